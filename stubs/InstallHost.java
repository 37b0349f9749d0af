// Stand-in for the installer host: does its part for one action and no more.
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * java InstallHost ACTION install LOG [NAME=value ...]
 * java InstallHost ACTION uninstall LOG
 * Creates the named action and calls it as the host would: install logs into LOG, uninstall
 * reads LOG back. Prints the action's status message; an InstallException exits with 1.
 */
public class InstallHost
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3 || !(args[1].equals("install") || args[1].equals("uninstall"))) {
			System.err.println("usage: InstallHost ACTION install|uninstall LOG [NAME=value ...]");
			System.exit(2);
		}
		CustomCodeAction action = (CustomCodeAction)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		try {
			if (args[1].equals("install")) {
				Map<String, String> variables = new HashMap<String, String>();
				for (int i = 3; i < args.length; i++) {
					int eq = args[i].indexOf('=');
					variables.put(args[i].substring(0, eq), args[i].substring(eq + 1));
				}
				DataOutputStream log = new DataOutputStream(new FileOutputStream(args[2]));
				try {
					action.install(new InstallerProxy(variables, log));
				} finally {
					log.close();
				}
				System.out.println(action.getInstallStatusMessage());
			} else {
				DataInputStream log = new DataInputStream(new FileInputStream(args[2]));
				try {
					action.uninstall(new UninstallerProxy(log));
				} finally {
					log.close();
				}
				System.out.println(action.getUninstallStatusMessage());
			}
		} catch (InstallException e) {
			System.err.println(e.getClass().getSimpleName() + ": " + e.getMessage());
			System.exit(1);
		}
	}
}

/*
 * Copies one file for an installer step and removes it on uninstall. install reads source and
 * destination paths from two installer variables, copies the bytes through
 * OtherUtils.bufStreamCopy, and writes the destination path to the install log. uninstall reads
 * that string back and deletes the file, so both depend on the same log order. CopyDirectory also
 * uses the static copyFile overloads for each file.
 */
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.NonfatalInstallException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile extends com.zerog.ia.api.pub.CustomCodeAction
{

	private static final String ERR_MSG = "CopyFile: no source or destination specified.";
	private static final String SOURCE_VAR_NAME = "CopyFile_Source";
	private static final String DEST_VAR_NAME = "CopyFile_Destination";
	private static final String INSTALL_MESSAGE = "Copying files";
	private static final String UNINSTALL_MESSAGE = "Deleting copied files";

    static public void copyFile(File sourceFile, File destinationFile) throws IOException
	{
	    InputStream in = null;
	    OutputStream out = null;

	    try {
	        in = new FileInputStream(sourceFile);
       	    // FileOutputStream creates or truncates the destination and fails if its parent
       	    // directory does not exist.
       	    out = new FileOutputStream(destinationFile);

			OtherUtils.bufStreamCopy(in, out);

		    out.flush();
		    out.close();
			in.close();
    	} finally {
	        // The finally block closes whichever streams were opened, including after a failed
	        // copy. If the output could not be opened, out stays null and only the input is
	        // closed.
	        if (out != null) {
				out.flush();
				out.close();
	        }
	        if (in != null) {
      	        in.close();
            }
        }
    }

	static public void copyFile(File sourceFile, String destinationFileName) throws IOException
	{
	    copyFile(sourceFile, new File(destinationFileName));
    }

	static public void copyFile(String sourceFileName, File destinationFile) throws IOException
	{
	    copyFile(new File(sourceFileName), destinationFile);
    }

	static public void copyFile(String sourceFileName, String destinationFileName) throws IOException
	{
	    copyFile(new File(sourceFileName), new File(destinationFileName));
	}

	private void error(String src, String dest)
	{
		System.err.println(ERR_MSG);
		System.err.println("Source: " + src);
		System.err.println("Destination: " + dest);
	}

	public String getInstallStatusMessage()
	{
		return INSTALL_MESSAGE;
	}

	public String getUninstallStatusMessage()
	{
		return UNINSTALL_MESSAGE;
	}

	public void install(com.zerog.ia.api.pub.InstallerProxy ip)
	throws InstallException
	{
		String src = (String)(ip.getVariable(SOURCE_VAR_NAME));
		String dest = (String)(ip.getVariable(DEST_VAR_NAME));

		if (dest == null) {
			dest = "";
		}
		if (src == null) {
			src = "";
		}
		// If either variable is missing, both values are printed to standard error and the method
		// returns without copying.
		if (src.equals("") || dest.equals("")) {
			error(src, dest);
			return;
		}
		try {
			copyFile(src, dest);
			ip.getLogOutput().writeUTF(dest);
		} catch (IOException ioe) {
			throw new NonfatalInstallException(ioe.getMessage());
		}
	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	throws InstallException
	{
	  try{
		// An IOException while reading the log is printed rather than rethrown, so uninstall does
		// not fail here.
		String dest = up.getLogInput().readUTF();
		new File(dest).delete();
	  }catch(IOException ioe){ioe.printStackTrace();}
	}

};

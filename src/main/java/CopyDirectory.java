/*
 * Copies directory trees for an installer step. install resolves two user-selected source folders
 * and the install directory. It then copies the whole second source and fixed subfolders of the
 * first source beneath the destination. Every copyDirectory overload funnels into the
 * File-and-String form, which recurses into subdirectories and hands each regular file to
 * CopyFile.copyFile. The install status message is static and is overwritten with the path of each
 * file copied, so it reports the most recent copy.
 */
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.NonfatalInstallException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CopyDirectory extends com.zerog.ia.api.pub.CustomCodeAction
{
	private static final String ERR_MSG = "CopyDirectory: no source or destination specified.";

	private static final String SOURCE_VAR_NAME_1 = "$UserSelectedFolder_1$";
	private static final String SOURCE_VAR_NAME_2 = "$UserSelectedFolder_2$";
	private static final String DEST_VAR_NAME = "$USER_INSTALL_DIR$";
	private static String INSTALL_MESSAGE = "Copying directories";
	private static final String UNINSTALL_MESSAGE = "";

    static public void copyDirectory(File sourceDirectory, File destinationDirectory) throws IOException
	{
		copyDirectory(sourceDirectory, destinationDirectory.getAbsolutePath());
	}

	/**
	 * Throws FileNotFoundException when the source is missing or is not a directory, and
	 * IOException when the destination cannot be created. A failure partway through leaves the
	 * files copied before it in place.
	 */
	static public void copyDirectory(File sourceDirectory, String destinationDirectoryName) throws IOException
	{
		File destinationDirectory;

		String fileSeparator = System.getProperty("file.separator");
		String[] dirContents;
		int filesCount;

		if (!sourceDirectory.exists())
			throw new FileNotFoundException("CopyDirectory: sourceDirectory " + sourceDirectory + " not found.");

		if (!sourceDirectory.isDirectory())
			throw new FileNotFoundException("CopyDirectory: sourceDirectory " + sourceDirectory + " is not a directory.");
		dirContents = sourceDirectory.list();
		filesCount = dirContents.length;

		// An empty source returns before the destination is made, so empty directories at any
		// depth are not recreated at the destination.
		if (filesCount == 0)
			return;

		destinationDirectory = new File(destinationDirectoryName);
		if (!destinationDirectory.exists())
			if (!destinationDirectory.mkdirs())
				throw new IOException("CopyDirectory: couldn't create directory " + destinationDirectory.getAbsolutePath());

		for (int i = 0; i < filesCount; i++) {
			File aFile = new File(sourceDirectory.getPath() + fileSeparator + dirContents[i]);

			if (aFile.isDirectory()) {
				// A subdirectory keeps its name inside the current destination. For example,
				// source "/s" with child directory "lib" recurses with "/s/lib" and "<dest>/lib".
				copyDirectory(aFile, destinationDirectory.getPath() + fileSeparator + aFile.getName());
				continue;
			}

			if (!destinationDirectory.exists())
				if (!destinationDirectory.mkdirs())
					throw new IOException("CopyDirectory: couldn't make directory " + destinationDirectory.getAbsolutePath());
			File newFile = new File(destinationDirectory.getPath() + fileSeparator + aFile.getName());
			CopyFile.copyFile(aFile, newFile);
			CopyDirectory.INSTALL_MESSAGE = newFile.getAbsolutePath();
		}
	}

	static public void copyDirectory(String sourceDirectoryName, File destinationDirectory) throws IOException
	{
		copyDirectory(new File(sourceDirectoryName), destinationDirectory.getAbsolutePath());
	}

	static public void copyDirectory(String sourceDirectoryName, String destinationDirectoryName) throws IOException
	{
		copyDirectory(new File(sourceDirectoryName), destinationDirectoryName);
	}

	private void error(String src1, String src2, String dest)
	{
		System.err.println(ERR_MSG);
		System.err.println("Source1: " + src1);
		System.err.println("Source2: " + src2);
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
		String src1 = ip.substitute(SOURCE_VAR_NAME_1);
		String src2 = ip.substitute(SOURCE_VAR_NAME_2);
		String dest = ip.substitute(DEST_VAR_NAME);

		if (dest == null) {
			dest = "";
		}

		if (src1 == null) {
			src1 = "";
		}

		if (src2 == null) {
			src2 = "";
		}

		// If any value is missing, the three values are printed to standard error and the method
		// returns without copying or throwing.
		if (src1.equals("") || src2.equals("") || dest.equals("")) {
			error(src1, src2, dest);
			return;
		}

		try {
			
			File f2 = new File(src2);
			
			// Skips the copy when src2 already sits at dest/<name>, both compared as canonical
			// paths. For example, src2 "/opt/x/data" with dest "/opt/x/" targets "/opt/x/data".
			if(!f2.getCanonicalPath().equals(new File(dest+File.separator+f2.getName()).getCanonicalPath()))
				copyDirectory(src2, dest+File.separator+f2.getName());
			
			// With src1 "/a" and dest "/b", this copies the contents of /a/SDCDSearch directly
			// into /b, then /a/SDCDBuild/etc into /b/astaware/etc, then /a/SDCDBuild/database into
			// /b/astaware/database.
			copyDirectory(src1+"/SDCDSearch", dest);
			copyDirectory(src1+"/SDCDBuild/etc", dest+"/astaware/etc");
			copyDirectory(src1+"/SDCDBuild/database", dest+"/astaware/database");
			// File.delete removes only a file or an empty directory, and it reports failure by
			// returning false rather than by throwing.
			new File(dest+"/jre").delete();
			CopyFile.copyFile(new File(src1+"/SDCDBuild/haspid.sd"), new File(dest+"/astaware/haspid.sd"));

		} catch (IOException ioe) {
			// The first IOException skips the remaining steps and is passed to the installer as a
			// non-fatal error carrying the same message.
			throw new NonfatalInstallException(ioe.getMessage());
		}
	}

	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
	throws InstallException
	{
		//do nothing
	}
};

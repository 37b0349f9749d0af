/*
 * JUnit tests for CopyDirectory. They drive its install and uninstall the way the host does,
 * passing a map of variables and a throwaway log, and they also call its static copy overloads
 * directly. Every test builds its trees under the TemporaryFolder root, so each one starts empty.
 * The install tests depend on firstFolder's layout and check where each part ends up: SDCDSearch
 * contents at the install root, SDCDBuild contents under astaware, and the second folder under its
 * own name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyDirectoryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String text) throws IOException
	{
		// Creating the parents first lets one call write a nested path such as SDCDBuild/etc/conf.
		// The result is ignored because a folder that already exists is fine.
		f.getParentFile().mkdirs();
		// Files.writeString replaces any existing content, so writing the same file twice gives no
		// error.
		Files.writeString(f.toPath(), text);
	}

	private static String read(File f) throws IOException
	{
		return Files.readString(f.toPath());
	}

	/** The first folder with every part that install reads. */
	private File firstFolder() throws IOException
	{
		// The path is fixed under the root, so a second call in one test rewrites the same files
		// rather than making a new folder.
		File cd = new File(tmp.getRoot(), "cd");
		write(new File(cd, "SDCDSearch/index"), "s");
		write(new File(cd, "SDCDBuild/etc/conf"), "e");
		write(new File(cd, "SDCDBuild/database/db"), "d");
		write(new File(cd, "SDCDBuild/haspid.sd"), "h");
		return cd;
	}

	/** Runs install as the host does; a null first folder leaves its variable unset. */
	private static void install(File src1, File src2, File dest) throws InstallException
	{
		Map<String, String> variables = new HashMap<String, String>();
		// Skipping the put, rather than storing null, is what leaves the variable unset, as
		// emptyVariableCopiesNothingAndThrowsNothing needs.
		if (src1 != null)
			variables.put("UserSelectedFolder_1", src1.getPath());
		variables.put("UserSelectedFolder_2", src2.getPath());
		variables.put("USER_INSTALL_DIR", dest.getPath());
		// The log goes to a buffer that is never read, because these tests check only the files on
		// disk.
		new CopyDirectory().install(new InstallerProxy(variables, new DataOutputStream(new ByteArrayOutputStream())));
	}

	@Test
	public void installCopiesBothFoldersAndUninstallKeepsThem() throws Exception
	{
		File data = new File(tmp.getRoot(), "data");
		write(new File(data, "inner/x"), "x");
		File app = new File(tmp.getRoot(), "app");
		new File(app, "jre").mkdirs();

		install(firstFolder(), data, app);

		assertEquals("x", read(new File(app, "data/inner/x")));
		assertEquals("s", read(new File(app, "index")));
		assertEquals("e", read(new File(app, "astaware/etc/conf")));
		assertEquals("d", read(new File(app, "astaware/database/db")));
		assertEquals("h", read(new File(app, "astaware/haspid.sd")));
		assertFalse(new File(app, "jre").exists());

		// Uninstall gets an empty log, and the copied files must still exist afterwards.
		new CopyDirectory().uninstall(new UninstallerProxy(new DataInputStream(new ByteArrayInputStream(new byte[0]))));
		assertTrue(new File(app, "astaware/haspid.sd").exists());
	}

	@Test
	public void emptyVariableCopiesNothingAndThrowsNothing() throws Exception
	{
		File app = new File(tmp.getRoot(), "app");
		// The test reaches its assertion only if install threw nothing, and the missing app folder
		// shows that nothing at all was copied.
		install(null, tmp.newFolder("data"), app);
		assertFalse(app.exists());
	}

	@Test
	public void missingFolderGivesNonfatalInstallException() throws Exception
	{
		File cd = firstFolder();
		// The second folder does not exist, and the action must report this as the nonfatal kind
		// of InstallException.
		assertThrows(NonfatalInstallException.class, () -> install(cd, new File(tmp.getRoot(), "none"), tmp.newFolder("app")));
	}

	@Test
	public void secondFolderAlreadyInInstallDirIsNotCopiedOntoItself() throws Exception
	{
		File app = new File(tmp.getRoot(), "app");
		File data = new File(app, "data");
		write(new File(data, "x"), "x");

		install(firstFolder(), data, app);
		// app/../app names the same folder through a different path string, so a plain string
		// comparison of the two paths would not notice the overlap.
		install(firstFolder(), data, new File(app, "../app"));

		// If data had been copied onto itself, x could have been truncated, so its content must
		// still be "x" after both installs.
		assertEquals("x", read(new File(data, "x")));
	}

	@Test
	public void copyDirectoryOverloadsCopyTheTreeButNoEmptyFolder() throws IOException
	{
		File src = tmp.newFolder("src");
		write(new File(src, "sub/a"), "a");
		new File(src, "empty").mkdir();
		// There is one destination for each File/String combination of the four overloads.
		File[] dests = { new File(tmp.getRoot(), "d1"), new File(tmp.getRoot(), "d2"), new File(tmp.getRoot(), "d3"), new File(tmp.getRoot(), "d4") };

		CopyDirectory.copyDirectory(src, dests[0]);
		CopyDirectory.copyDirectory(src, dests[1].getPath());
		CopyDirectory.copyDirectory(src.getPath(), dests[2]);
		CopyDirectory.copyDirectory(src.getPath(), dests[3].getPath());

		for (File dest : dests) {
			assertEquals("a", read(new File(dest, "sub/a")));
			// The empty folder must not appear, so the copy creates folders only for the files it
			// writes.
			assertFalse(new File(dest, "empty").exists());
		}
	}

	@Test
	public void copyDirectoryRejectsMissingOrNonDirectorySource() throws IOException
	{
		File dest = new File(tmp.getRoot(), "dest");
		File plain = tmp.newFile("plain");
		assertThrows(FileNotFoundException.class, () -> CopyDirectory.copyDirectory(new File(tmp.getRoot(), "none"), dest));
		assertThrows(FileNotFoundException.class, () -> CopyDirectory.copyDirectory(plain, dest));
		// Both failures must be raised before anything is made at the destination.
		assertFalse(dest.exists());
	}
}

/*
 * Tests for CopyFile. Install copies CopyFile_Source to CopyFile_Destination and writes to the
 * host log, and uninstall reads that log back to delete the destination. The host helper hands the
 * test the log buffer, so a test can replay the bytes into an UninstallerProxy in the host's
 * install-then-uninstall order. The static copy overloads are tested on their own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyFileTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The host's side of install; a null destination leaves its variable unset. */
	private static InstallerProxy host(File source, File destination, ByteArrayOutputStream log)
	{
		Map<String, String> variables = new HashMap<String, String>();
		variables.put("CopyFile_Source", source.getPath());
		// A null destination skips the put, leaving the variable unset.
		if (destination != null)
			variables.put("CopyFile_Destination", destination.getPath());
		// The log's bytes land in the caller's buffer, which is how uninstall later gets them
		// back.
		return new InstallerProxy(variables, new DataOutputStream(log));
	}

	@Test
	public void installCopiesAndUninstallDeletesTheLoggedDestination() throws Exception
	{
		File src = tmp.newFile("a.txt");
		Files.writeString(src.toPath(), "hello");
		File dest = new File(tmp.getRoot(), "b.txt");
		ByteArrayOutputStream log = new ByteArrayOutputStream();

		new CopyFile().install(host(src, dest, log));
		assertEquals("hello", Files.readString(dest.toPath()));

		// Uninstall knows what to delete only from what install logged, so it must be given
		// install's bytes and run after install.
		new CopyFile().uninstall(new UninstallerProxy(new DataInputStream(new ByteArrayInputStream(log.toByteArray()))));
		assertFalse(dest.exists());
	}

	@Test
	public void emptyVariableCopiesAndLogsNothing() throws Exception
	{
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		new CopyFile().install(host(tmp.newFile("a.txt"), null, log));
		// An empty log here means a later uninstall would find nothing to delete.
		assertEquals(0, log.size());
	}

	@Test
	public void missingSourceGivesNonfatalInstallExceptionAndLogsNothing()
	{
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		File dest = new File(tmp.getRoot(), "b.txt");
		assertThrows(NonfatalInstallException.class, () -> new CopyFile().install(host(new File(tmp.getRoot(), "none"), dest, log)));
		// Nothing is logged for a failed copy, so uninstall can never delete a destination that
		// was never written.
		assertEquals(0, log.size());
	}

	@Test
	public void copyFileOverloadsReplaceTheDestination() throws Exception
	{
		File src = tmp.newFile("a.txt");
		Files.writeString(src.toPath(), "hello");
		File[] dests = { tmp.newFile("d1"), tmp.newFile("d2"), tmp.newFile("d3"), tmp.newFile("d4") };
		// Each destination first holds 16 characters against the 5 of "hello". An overwrite that
		// did not truncate would leave "hello and longer", so the check proves the file is
		// replaced.
		for (File dest : dests)
			Files.writeString(dest.toPath(), "older and longer");

		CopyFile.copyFile(src, dests[0]);
		CopyFile.copyFile(src, dests[1].getPath());
		CopyFile.copyFile(src.getPath(), dests[2]);
		CopyFile.copyFile(src.getPath(), dests[3].getPath());

		for (File dest : dests)
			assertEquals("hello", Files.readString(dest.toPath()));
	}
}

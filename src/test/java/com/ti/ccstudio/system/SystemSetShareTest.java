/*
 * Drives SystemSetShare against a temporary configuration of two boards and three CPUs, one of
 * them a router. The tests cover exploring the configuration, reloading from the cache file after
 * a restart, looking up one CPU, missing and empty paths, and a wait time that bounds an
 * exploration stuck on a FIFO.
 */
package com.ti.ccstudio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.ccstudio.abc.Activator;
import com.ti.ccstudio.system.setup.CpuInfo;
import com.ti.ccstudio.system.setup.SystemSetupReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemSetShareTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String CFG = "<configuration>\n"
			+ "  <board name=\"Probe0\">\n"
			+ "    <cpu name=\"Cortex_M4_0\" processorId=\"0x4BA00477\" revision=\"1\" endian=\"little\" debuggable=\"true\"/>\n"
			+ "    <cpu name=\"Router0\" router=\"true\"/>\n"
			+ "  </board>\n"
			+ "  <board name=\"Probe1\">\n"
			+ "    <cpu name=\"C28xx_0\" processorId=\"0x0A100811\" endian=\"big\"/>\n"
			+ "  </board>\n"
			+ "</configuration>\n";

	/**
	 * Always the same file name, so a second call overwrites the configuration and the earlier
	 * path stays valid.
	 */
	private String writeCfg(String text) throws Exception {
		File f = new File(tmp.getRoot(), "board.ccxml");
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private SystemSetShare newShare(long launchWaitTime) {
		SystemSetShare share = new SystemSetShare();
		share.setCacheRoot(new Path(new File(tmp.getRoot(), "cache").getPath()));
		share.attach(new SystemSetupReader());
		share.setLaunchWaitTime(launchWaitTime);
		return share;
	}

	@Test
	public void listsTheCpusOfAConfigurationByExploringIt() throws Exception {
		Activator plugin = new Activator();
		plugin.start();
		String cfg = writeCfg(CFG);
		List<ICpu> cpus = newShare(10000).retrieve(new Path(cfg));
		plugin.stop();

		// Router0 has router="true" and is left out, leaving Cortex_M4_0 and C28xx_0 in file
		// order.
		assertEquals(2, cpus.size());
		ICpu m4 = cpus.get(0);
		assertEquals("Probe0/Cortex_M4_0", m4.getFullyQualifiedName());
		assertEquals(0x4BA00477L, m4.getProcessorID());
		// 0x4BA00477 splits into 0x4B (bits 31-24), 0xA0, 0x04 and 0x77; the revision comes from
		// the ID, not from the revision="1" attribute.
		assertEquals(0x4B, m4.getFamily());
		assertEquals(0xA0, m4.getSubFamily());
		assertEquals(0x04, m4.getRevision());
		assertEquals(0x77, m4.getType());
		assertEquals(ICpu.Endianness.little, m4.getEndianness());
		assertTrue(m4.isDebuggable());
		assertEquals("Probe1/C28xx_0", cpus.get(1).getFullyQualifiedName());
		assertEquals(ICpu.Endianness.big, cpus.get(1).getEndianness());
		assertTrue(new File(tmp.getRoot(), "cache/ti/systemset.txt").isFile());
	}

	@Test
	public void afterARestartTheCpusComeFromTheCacheFile() throws Exception {
		String cfg = writeCfg(CFG);
		newShare(10000).retrieve(new Path(cfg));
		// Only the M4's endianness changes, so a result that is still little endian proves the
		// restarted share read the cache rather than the file.
		writeCfg(CFG.replace("endian=\"little\"", "endian=\"big\""));

		SystemSetShare restarted = newShare(10000);
		restarted.populateCache();
		List<ICpu> cpus = restarted.retrieve(new Path(cfg));
		assertEquals(ICpu.Endianness.little, cpus.get(0).getEndianness());
	}

	@Test
	public void looksUpOneCpuByItsFullName() throws Exception {
		String cfg = writeCfg(CFG);
		SystemSetShare share = newShare(10000);
		List<SystemSetupReader.Cpu> fromFile = new SystemSetupReader().getListOfCpus(cfg, true);
		ICpu query = new CpuInfo(fromFile.get(0));
		// SystemSetupReader.Cpu keeps no endianness, so a CpuInfo built from it reports unknown.
		assertEquals(ICpu.Endianness.unknown, query.getEndianness());

		ICpu found = share.retrieve(new Path(cfg), query);
		// The lookup returns the very object in the retrieved list, carrying the endianness the
		// exploration found.
		assertSame(share.retrieve(new Path(cfg)).get(0), found);
		assertEquals(ICpu.Endianness.little, found.getEndianness());

		ICpu router = new CpuInfo(fromFile.get(1));
		// The router is not in the retrieved list, so the lookup hands back the query itself.
		assertSame(router, share.retrieve(new Path(cfg), router));
	}

	@Test(timeout = 10000)
	public void aMissingConfigurationGivesNoCpus() throws Exception {
		SystemSetShare share = newShare(0);
		assertEquals(0, share.retrieve(new Path(new File(tmp.getRoot(), "missing.ccxml").getPath())).size());
		assertNull(share.retrieve(new Path("")));
	}

	@Test(timeout = 10000)
	public void theLaunchWaitTimeBoundsAnExploration() throws Exception {
		// The engine's read of a FIFO blocks until something writes to it.
		File fifo = new File(tmp.getRoot(), "blocked.ccxml");
		// Needs a mkfifo command; exit code 0 means the FIFO exists before the share opens it.
		assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
		SystemSetShare share = newShare(300);
		share.attach(null);	// the reader would block on the FIFO too

		long start = System.currentTimeMillis();
		List<ICpu> cpus = share.retrieve(new Path(fifo.getPath()));
		long took = System.currentTimeMillis() - start;
		// Opening the FIFO for writing and closing it ends the blocked read, so the engine's
		// thread can finish after the test.
		new FileOutputStream(fifo).close();	// lets the engine's thread go
		// At least 250 ms shows the share waited about its 300 ms; under 5000 ms shows it gave up
		// rather than waiting on the blocked read.
		assertTrue("took " + took + " ms", took >= 250 && took < 5000);
		assertEquals(0, cpus.size());
	}
}

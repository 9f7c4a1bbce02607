/*
 * Round-trips a map holding an enum and a list of Longs through PersistenceUtil.save and load, and
 * checks that a missing file loads as null.
 */
package com.ti.ccstudio.abc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.ccstudio.system.ICpu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistenceUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedObjectsLoadBackEqual() {
		HashMap<String, Object> x = new HashMap<String, Object>();
		x.put("endianness", ICpu.Endianness.big32);
		x.put("ids", new ArrayList<Long>(Arrays.asList(0x4BA00477L, 0L)));
		// The folders not/yet do not exist, so save returning true means save creates the parent
		// folders itself.
		String file = new File(tmp.getRoot(), "not/yet/there.xml").getPath();

		assertTrue(PersistenceUtil.save(x, file));
		assertEquals(x, PersistenceUtil.load(file, getClass().getClassLoader()));
		// A missing file gives null, here with a null class loader.
		assertNull(PersistenceUtil.load(new File(tmp.getRoot(), "missing.xml").getPath(), null));
	}
}

/*
 * Checks ComputeUtil.bestCandidate: a match on an earlier pattern group beats list order, and a
 * null list or no match gives null.
 */
package com.ti.ccstudio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ComputeUtilTest {
	@Test
	public void theFirstChoiceMatchingTheLowestGroupWins() {
		String pattern = "(a\\d)|(b\\d)";
		// b1 comes first but only matches group 2; a1 matches group 1 and comes before a2.
		assertEquals("a1", ComputeUtil.bestCandidate(pattern, Arrays.asList("x", "b1", "a1", "a2")));
		assertNull(ComputeUtil.bestCandidate(pattern, null));
		assertNull(ComputeUtil.bestCandidate(pattern, Arrays.asList("x", "c1")));
	}
}

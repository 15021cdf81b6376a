/*
 * Expects isMobRoot to match whether su exists in one of three system bin folders, and expects
 * getRoot to survive two calls in a row without throwing.
 */
package com.lorbelia.root;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class SuManagerTest {

	@Test
	public void findsSuOnlyInTheSystemBinFolders() {
		boolean present = new File("/system/sbin/su").exists() || new File("/system/xbin/su").exists()
				|| new File("/system/bin/su").exists();
		SuManager manager = new SuManager();
		assertEquals(present, manager.isMobRoot());

		manager.getRoot();
		manager.getRoot();
	}
}

/*
 * Checks MoveToRecycle, which copies an installed package's APK to ApkRecycle/<package>.apk on
 * external storage and reports one MoveNotifiyInfo per attempt through the callback given to its
 * constructor. An installed package gives SUCCESS with an identical copy, an unknown one gives
 * NOINSTALL, and an empty name gives no report at all.
 */
package com.lorbelia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.lorbelia.uninstaller.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoveToRecycleTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Collects every report and is shared by all the moves in one test.
	 */
	private final List<MoveNotifiyInfo> results = new ArrayList<MoveNotifiyInfo>();

	private void move(String pkgName) {
		// Storage must read as mounted, or isSdStateOk fails before any copy.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoveToRecycle move = new MoveToRecycle(pkgName, context, results::add);
		assertTrue(move.isSdStateOk());
		move.startMove();
	}

	@Test
	public void copiesTheApkIntoApkRecycle() throws Exception {
		// A 12000-byte APK of zeros with a modification time of 0.
		Device.install("com.example.notes", "Notes", 12000, 0, 0);
		move("com.example.notes");

		assertEquals(1, results.size());
		assertEquals(MoveNotifiyInfo.SUCCESS, results.get(0).errorCode);
		assertEquals("com.example.notes", results.get(0).pkgName);
		File copy = new File(Environment.getExternalStorageDirectory(), "ApkRecycle/com.example.notes.apk");
		File apk = new File(context.getPackageManager().getPackageInfo("com.example.notes", 0).applicationInfo.publicSourceDir);
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void unknownOrEmptyPackage() {
		move("com.example.missing");
		assertEquals(1, results.size());
		assertEquals(MoveNotifiyInfo.NOINSTALL, results.get(0).errorCode);

		move("");
		// The empty name adds no report, so the count stays at the 1 from the earlier move.
		assertEquals(1, results.size());
	}
}

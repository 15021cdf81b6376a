/*
 * Each installed app gets a distinct APK size and age. launch waits for the background scan to
 * fill the list, and the labels are printed in adapter order before the whole window is rendered
 * into a PNG.
 */
package com.lorbelia.uninstaller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: `mvn -q test -Dtest=AppLaunch`. Installs three user apps, starts the launcher
 * activity, prints the rows in order and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

	@Test
	public void start() throws Exception {
		long now = System.currentTimeMillis();
		// Newest to oldest, these are Camera Plus, Chess and Notes, which is the order
		// SoftListActivityTest expects by default.
		Device.install("com.example.notes", "Notes", 3000, now - 3000000, 0);
		Device.install("com.example.camera", "Camera Plus", 1000, now - 1000000, 0);
		Device.install("com.example.chess", "Chess", 2000, now - 2000000, 0);
		SoftListActivity activity = Device.launch();
		for (String label : Device.labels(activity)) {
			System.out.println(label);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, because FileOutputStream does not create folders.
		// The stream is closed even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
}

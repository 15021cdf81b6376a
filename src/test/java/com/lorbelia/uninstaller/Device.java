/*
 * Fakes a device for Robolectric runs. install writes a real APK file of a chosen size and age
 * into the app's cache and registers a matching package with the shadow package manager. launch
 * starts whatever activity the manifest names as launcher, and waitForList pumps the main looper
 * until the background package scan has set the list's adapter. labels and list then read the
 * result, assuming the launcher is SoftListActivity and the adapter's items are AppInfo.
 */
package com.lorbelia.uninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorbelia.info.AppInfo;
import com.xiaoken.sduninstall.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays the device's part for the start and the tests: the installed apps and the launcher. */
public final class Device {

	/** Installs a package whose APK file has the given size and modification time. */
	public static void install(String pkg, String label, int size, long time, int flags) throws IOException {
		Context c = RuntimeEnvironment.getApplication();
		File apk = new File(c.getCacheDir(), pkg + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// The file holds size zero bytes, so its length equals size; for example, it is 400
			// bytes for size 400.
			out.write(new byte[size]);
		}
		apk.setLastModified(time);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// A plain label string, so no string resource is needed for it.
		info.applicationInfo.nonLocalizedLabel = label;
		// Pass ApplicationInfo.FLAG_SYSTEM to make a system app, or 0 for a user app.
		info.applicationInfo.flags = flags;
		// Both source paths point at the written file, so code reading either one finds the same
		// APK.
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(c.getPackageManager()).installPackage(info);
	}

	/** Starts the activity of the manifest's launcher intent and waits for its list. */
	static SoftListActivity launch() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The launcher activity is resolved from the manifest rather than by naming the class, so
		// this follows whatever that activity is.
		Intent launcher = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives create, start and resume before the wait begins.
		return waitForList(Robolectric.buildActivity(type, launcher).setup().get());
	}

	/** Waits for the package scan of the started activity to bring its list. */
	static SoftListActivity waitForList(Activity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.softlist_listview);
		// Makes at most 500 tries of 10 ms, about five seconds, and each try idles the main looper
		// so results posted by the scan are delivered. If the adapter is still null afterwards, it
		// returns anyway, and callers reading the adapter then fail.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Throws ClassCastException if the activity is not a SoftListActivity.
		return (SoftListActivity) activity;
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.softlist_listview);
	}

	/** The labels of the rows, in order. */
	static List<String> labels(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are read through the adapter, so a search filter or a sort shows up here.
			labels.add(((AppInfo) adapter.getItem(i)).getAppName());
		}
		return labels;
	}
}

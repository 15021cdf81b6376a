/*
 * Checks what the application's onCreate does at start: it broadcasts one launcher shortcut
 * request and records that in the default preferences, and it shows or removes an ongoing
 * notification with id 1 according to the notification_settting preference. Robolectric has
 * already run onCreate once before each test, so each test starts from that state and calls
 * onCreate again to see a second start.
 */
package com.lorbelia.uninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.xiaoken.sduninstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * The application object that Robolectric built from the manifest, cast to the app's own class
	 * so onCreate can be called again.
	 */
	private final UninstallAppLication app = (UninstallAppLication) RuntimeEnvironment.getApplication();

	private List<Intent> shortcutRequests() {
		List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
		// Keeps only launcher install-shortcut broadcasts, so other broadcasts sent at start don't
		// affect the counts.
		sent.removeIf(i -> !"com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()));
		return sent;
	}

	@Test
	public void shortcutIsAskedForOnce() {
		List<Intent> sent = shortcutRequests();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		// The shortcut's name is the app name with 2 appended.
		assertEquals(app.getString(R.string.app_name) + "2", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SoftListActivity.class.getName(), target.getComponent().getClassName());
		// This flag is what stops a second request.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isHaveShortCut", false));

		// A second start with the flag set sends no further request, so the count stays at 1.
		app.onCreate();
		assertEquals(1, shortcutRequests().size());
	}

	@Test
	public void notificationFollowsTheSetting() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The setting is off by default, so the first start shows nothing.
		assertNull(shadowOf(manager).getNotification(1));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_settting", true).commit();
		app.onCreate();
		Notification shown = shadowOf(manager).getNotification(1);
		// Masking with both flags checks that both are set while letting other flags vary.
		assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
				shown.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
		assertEquals(app.getString(R.string.app_name), shown.tickerText.toString());
		assertEquals(R.layout.notification_layout, shown.contentView.getLayoutId());
		Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
		// Tapping the notification opens SoftListActivity.
		assertEquals(SoftListActivity.class.getName(), opened.getComponent().getClassName());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_settting", false).commit();
		// Turning the setting off and starting again removes notification 1.
		app.onCreate();
		assertNull(shadowOf(manager).getNotification(1));
	}
}

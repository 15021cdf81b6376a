/*
 * Drives SoftListActivity as a user would, on apps installed through Device. Taps toggle checks,
 * and the uninstall button sends one DELETE per checked app. The sort dialog and sort reorder the
 * list and save the choice, the search box filters and ranks, menu items share or open the market
 * page, a long press offers four actions, and a pause and resume reload the list. Menus are
 * rebuilt through RoboMenu, dialogs are read from ShadowAlertDialog, and started activities are
 * checked as action-plus-data strings.
 */
package com.lorbelia.uninstaller;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;
import com.lorbelia.info.AppInfo;
import com.xiaoken.sduninstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SoftListActivityTest {

	/**
	 * Read once, so every install time in a run shares the same base.
	 */
	private static final long NOW = System.currentTimeMillis();

	/** Four user apps; newest first they are Google Maps, Chess, Maps, Map. */
	private SoftListActivity launchWithFourApps() throws Exception {
		// Sizes are Maps 100, Google Maps 200, Chess 300 and Map 400, so size order differs from
		// both name order and age order.
		Device.install("com.example.map", "Map", 400, NOW - 4000000, 0);
		Device.install("com.example.maps", "Maps", 100, NOW - 3000000, 0);
		Device.install("com.example.chess", "Chess", 300, NOW - 2000000, 0);
		Device.install("com.example.gmaps", "Google Maps", 200, NOW - 1000000, 0);
		return Device.launch();
	}

	/** Builds the action bar menu as the activity does and selects the item with that title. */
	private RoboMenu selectMenu(SoftListActivity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		// The cast selects the overload that takes the platform Menu, which RoboMenu implements.
		activity.onCreateOptionsMenu((android.view.Menu) menu);
		for (int i = 0; i < menu.size(); i++) {
			// An unknown title selects nothing and raises no error.
			if (menu.getItem(i).getTitle().equals(title)) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
		return menu;
	}

	private void search(SoftListActivity activity, String query) {
		RoboMenu menu = selectMenu(activity, "Search");
		MenuItem item = menu.findMenuItem("Search");
		// The action view is a group whose first child is the SearchView. setQuery without submit
		// only changes the text, which is enough for the list to filter.
		SearchView searchView = (SearchView) ((ViewGroup) item.getActionView()).getChildAt(0);
		searchView.setQuery(query, false);
	}

	/** Action and data of the activities started since the last call, in the order started. */
	private List<String> startedIntents(SoftListActivity activity) {
		List<String> started = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			// getNextStartedActivity returns the latest intent first, so inserting each one at the
			// front gives start order and empties the queue for the next call.
			started.add(0, intent.getAction() + " " + intent.getData());
		}
		return started;
	}

	private AlertDialog longPress(SoftListActivity activity, int position) {
		ListView list = Device.list(activity);
		// The listener is called directly with a null row view. The result is the most recent
		// dialog, which is the long-press dialog only if the press showed one.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void loadsUserAppsNewestFirst() throws Exception {
		Device.install("com.example.old", "Old", 100, NOW - 2000000, 0);
		Device.install("com.example.new", "New", 100, NOW - 1000000, 0);
		// The system app and com.lorbelia.applockn are both expected to be left out of the list.
		Device.install("com.example.system", "System", 100, NOW, ApplicationInfo.FLAG_SYSTEM);
		Device.install("com.lorbelia.applockn", "Lock", 100, NOW, 0);
		SoftListActivity activity = Device.launch();

		assertEquals(Arrays.asList("New", "Old"), Device.labels(activity));
		// The loading view is hidden once the list is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.app_loading).getVisibility());
		AppInfo first = (AppInfo) Device.list(activity).getAdapter().getItem(0);
		assertFalse(first.isChecked());
		assertEquals("com.example.new", first.getPkgName());
	}

	@Test
	public void tapTogglesTheCheck() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		ListView list = Device.list(activity);
		// Position 1 is Chess in the default newest-first order.
		AppInfo chess = (AppInfo) list.getAdapter().getItem(1);

		list.performItemClick(null, 1, 0);
		assertTrue(chess.isChecked());
		// Only the tapped row changes.
		assertFalse(((AppInfo) list.getAdapter().getItem(0)).isChecked());
		list.performItemClick(null, 1, 0);
		assertFalse(chess.isChecked());
	}

	@Test
	public void uninstallsEveryCheckedApp() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		View uninstall = activity.findViewById(R.id.do_select_layout);
		uninstall.performClick();
		// With nothing checked, the button starts nothing.
		assertEquals(0, startedIntents(activity).size());

		// Chess is checked and then hidden by the search. Position 0 of the filtered list is Map,
		// yet both apps are uninstalled, so checks outside the filter still count.
		Device.list(activity).performItemClick(null, 1, 0);
		search(activity, "map");
		Device.list(activity).performItemClick(null, 0, 0);
		uninstall.performClick();

		assertEquals(Arrays.asList("android.intent.action.DELETE package:com.example.chess",
				"android.intent.action.DELETE package:com.example.map"), startedIntents(activity));
	}

	@Test
	public void sortDialogReordersAndSaves() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		selectMenu(activity, activity.getString(R.string.menu_sort));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(6, dialog.getListView().getCount());
		// There are six orders, and 5 is checked because no sort_type has been saved yet.
		assertEquals(5, dialog.getListView().getCheckedItemPosition());

		shadowOf(dialog).clickOnItem(0);

		assertEquals(Arrays.asList("Chess", "Google Maps", "Map", "Maps"), Device.labels(activity));
		// The default of 5 in getInt means that reading 0 proves the choice was saved.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("sort_type", 5));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void everySortOrder() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		// Index by index: 0 is name A to Z, 1 is name Z to A, 2 is size smallest first (Maps at
		// 100 through Map at 400), 3 is size largest first, 4 is oldest first (Map, installed at
		// NOW - 4000000), and 5 is newest first.
		String[][] orders = {
				{ "Chess", "Google Maps", "Map", "Maps" },
				{ "Maps", "Map", "Google Maps", "Chess" },
				{ "Maps", "Google Maps", "Chess", "Map" },
				{ "Map", "Chess", "Google Maps", "Maps" },
				{ "Map", "Maps", "Chess", "Google Maps" },
				{ "Google Maps", "Chess", "Maps", "Map" } };
		for (int i = 0; i < orders.length; i++) {
			activity.sort(i);
			assertEquals("sort " + i, Arrays.asList(orders[i]), Device.labels(activity));
		}
	}

	@Test
	public void equalSizesAndTimesKeepTheirOrder() throws Exception {
		Device.install("com.example.a", "A", 100, NOW - 1000000, 0);
		Device.install("com.example.b", "B", 100, NOW - 1000000, 0);
		SoftListActivity activity = Device.launch();
		// Sorts 2 to 5 compare size or time, which are equal here, so the order must not change.
		// Sorts 0 and 1 would reorder by name.
		for (int i = 2; i < 6; i++) {
			List<String> once = Device.labels(activity);
			activity.sort(i);
			assertEquals("sort " + i, once, Device.labels(activity));
		}
	}

	/** Holds the package scan of the list screen until the test lets it go on. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class HeldScan extends ShadowApplicationPackageManager {
		/**
		 * With a count of 1, the first countDown releases every waiting call and every later one.
		 */
		static final CountDownLatch going = new CountDownLatch(1);

		@Override
		@Implementation
		public List<PackageInfo> getInstalledPackages(int flags) {
			try {
				// The test only counts down after setup returns, so the activity must make this
				// call off the main thread, or setup would never return. An interrupt ends the
				// wait early and the scan goes on.
				going.await();
			} catch (InterruptedException e) {
			}
			return super.getInstalledPackages(flags);
		}
	}

	@Test
	@Config(shadows = HeldScan.class)
	public void tapsDuringTheScanDoNothing() throws Exception {
		Device.install("com.example.chess", "Chess", 300, NOW, 0);
		// Built directly, because Device.launch would wait for a list that the held scan never
		// delivers.
		SoftListActivity activity = Robolectric.buildActivity(SoftListActivity.class).setup().get();

		activity.findViewById(R.id.do_select_layout).performClick();
		selectMenu(activity, activity.getString(R.string.menu_sort));
		// Neither the uninstall tap nor the sort item shows a dialog while the scan is held.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		HeldScan.going.countDown();
		assertEquals(Arrays.asList("Chess"), Device.labels(Device.waitForList(activity)));
	}

	@Test
	public void searchRanksExactThenPrefixThenSubstring() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		// Case is ignored: Map matches exactly (rank 1), Maps matches by prefix (rank 2), Google
		// Maps matches by substring (rank 3), and Chess does not match.
		search(activity, "MAP");
		assertEquals(Arrays.asList("Map", "Maps", "Google Maps"), Device.labels(activity));
		// An empty query brings back every app in newest-first order.
		search(activity, "");
		assertEquals(Arrays.asList("Google Maps", "Chess", "Maps", "Map"), Device.labels(activity));
	}

	@Test
	public void sharesTheAppText() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		selectMenu(activity, "share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackOpensTheAppsMarketPage() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		selectMenu(activity, activity.getString(R.string.setting_feedback));
		// Opens the market page of the app's own package.
		assertEquals(Arrays.asList("android.intent.action.VIEW market://details?id=com.lorbelia.uninstaller"),
				startedIntents(activity));
	}

	@Test
	public void longPressOffersTheAppsActions() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new android.content.pm.ActivityInfo();
		main.activityInfo.packageName = "com.example.chess";
		main.activityInfo.name = "com.example.chess.Board";
		// Registers a main activity for Chess so the open action can find one.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).setPackage("com.example.chess"), main);

		AlertDialog dialog = longPress(activity, 1);
		assertEquals("Chess", shadowOf(dialog).getTitle().toString());
		// Items 0 to 3 are the details page, open, uninstall and the market page.
		assertEquals(4, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.chess",
				details.getAction() + " " + details.getData());

		// Each action needs a new long press.
		shadowOf(longPress(activity, 1)).clickOnItem(1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.chess.Board", open.getComponent().getClassName());

		shadowOf(longPress(activity, 1)).clickOnItem(2);
		shadowOf(longPress(activity, 1)).clickOnItem(3);
		assertEquals(Arrays.asList("android.intent.action.DELETE package:com.example.chess",
				"android.intent.action.VIEW market://details?id=com.example.chess"), startedIntents(activity));

		// Once Chess is gone, the open action starts nothing.
		shadowOf(activity.getPackageManager()).deletePackage("com.example.chess");
		shadowOf(longPress(activity, 1)).clickOnItem(1);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void returningDropsUninstalledAppsAndClearsChecks() throws Exception {
		SoftListActivity activity = launchWithFourApps();
		// Checks Google Maps, Chess and Maps, at positions 0 to 2.
		for (int position = 0; position < 3; position++) {
			Device.list(activity).performItemClick(null, position, 0);
		}
		search(activity, "map");
		// These apps are removed behind the activity's back, after the list was filtered to map.
		shadowOf(activity.getPackageManager()).deletePackage("com.example.gmaps");
		shadowOf(activity.getPackageManager()).deletePackage("com.example.chess");

		// Pause and resume reload the list: the deleted apps go, the map filter stays, and all
		// checks are cleared, so the uninstall button afterwards starts nothing.
		getInstrumentation().callActivityOnPause(activity);
		getInstrumentation().callActivityOnResume(activity);

		assertEquals(Arrays.asList("Map", "Maps"), Device.labels(activity));
		search(activity, "");
		assertEquals(Arrays.asList("Maps", "Map"), Device.labels(activity));
		activity.findViewById(R.id.do_select_layout).performClick();
		assertEquals(0, startedIntents(activity).size());
	}
}

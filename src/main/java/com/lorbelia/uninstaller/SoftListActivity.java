/*
 * Lists installed non-system apps with checkboxes so the user can uninstall the checked ones,
 * filter them by name, sort them or open per-app actions on long press. onCreate starts a thread
 * that scans packages into mListData, sorts it by the saved order and posts INIT_DATA_OVER;
 * mHandler then hides the loading view and builds the Adapter. Until then mAdapter is null, and
 * search, sort and selection check it first. The adapter shows mListData itself or a filtered list
 * of the same AppInfo objects, so checks made while searching stay in the full list.
 */
package com.lorbelia.uninstaller;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnCloseListener;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.baidu.mobstat.StatService;
import com.lorbelia.info.AppInfo;
import com.lorbelia.utils.IIntentSender;
import com.lorbelia.utils.PackageDetailIntent;
import com.lorbelia.utils.PlayIntentUtils;
import com.lorbelia.utils.SystemIntentUtils;
import com.xiaoken.sduninstall.R;
import com.xiaoken.sdunstall.ydby.hytqi;

import java.io.File;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SoftListActivity extends SherlockActivity {

	private ListView mListView;
	/**
	 * Assigned by the scan thread; the UI only reads it after the handler has created mAdapter.
	 */
	private List<AppInfo> mListData;
	private Adapter mAdapter;
	/**
	 * Preference storing the chosen sort option as its index, 0 to 5; the default 5 sorts newest
	 * first.
	 */
	private static final String SORT_TYPE_KEY = "sort_type";
	/**
	 * Kept in a field so the single-choice listener, built before the dialog exists, can dismiss
	 * it.
	 */
	AlertDialog alert;

	private TextView mTitleLable;

	/** The search query that the list shows, "" for the full list. */
	private String mQuery = "";

	/**
	 * 
	 * 存储卸载的App
	 * */
	private List<String> mUninstallList = new ArrayList<String>();

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

	}

	/**
	 * Message code the scan thread sends to mHandler when mListData is ready.
	 */
	private static final int INIT_DATA_OVER = 1;

	private PackageManager mPackageManager;

	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hytqi.g(this);
		setContentView(R.layout.activity_softlist_layout);

		// Preferences and the package manager are fetched before the scan thread starts, since the
		// scan reads both.
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		mPackageManager = getPackageManager();

		// The list stays behind the loading view until the scan posts its message; initView can
		// run meanwhile because it only wires views and listeners.
		initDataThread();

		initView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Menu items are told apart by title in onOptionsItemSelected, so these titles must stay
		// distinct. The search view filters on every keystroke, and closing it restores the full
		// list.
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				changeListView(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				changeListView(newText);
				return false;
			}
		});

		searchView.setOnCloseListener(new OnCloseListener() {

			@Override
			public boolean onClose() {
				changeListView("");
				return false;
			}
		});
		menu.add("share").setIcon(R.drawable.ic_action_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add("Search").setIcon(R.drawable.ic_action_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(getString(R.string.setting_feedback)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(getString(R.string.menu_sort)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home and the search item are left to the superclass, and no other title is compared for
		// them.
		if (item.getItemId() == android.R.id.home || item.getTitle().equals("Search")) {
			return super.onOptionsItemSelected(item);
		}

		if (item.getTitle().equals("share")) {
			share();
		} else if (item.getTitle().equals(getString(R.string.setting_feedback))) {
			startPlayDeatile(null);// 进入市场本App
		} else if (item.getTitle().equals(getString(R.string.menu_sort))) {
			selectDialog();
		} else if (item.getTitle().equals(getString(R.string.menu_setting))) {

		}

		return super.onOptionsItemSelected(item);
	}

	private void setListAdapter() {
		if (mListView != null) {
			// Builds a fresh adapter over mListData itself, not a copy; mHandler calls this once
			// the scan has finished.
			mAdapter = new Adapter(getApplicationContext());
			mAdapter.setData(mListData);
			mListView.setAdapter(mAdapter);
		}
	}

	private void initView() {

		mTitleLable = (TextView) findViewById(R.id.custom_title_label);
		mTitleLable.setText(getString(R.string.app_name));

		mListView = (ListView) findViewById(R.id.softlist_listview);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Toggles the flag on the AppInfo; the row's checkbox only mirrors it when getView
				// runs again after refreshList.
				AppInfo info = (AppInfo) mAdapter.getItem(position);
				if (info != null)
					info.setChecked(!info.isChecked());
				refreshList();
			}

		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppInfo info = (AppInfo) mAdapter.getItem(position);
				if (info != null)
					onItemLongClickDialog(info);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// Called for its side effect: on first launch it records the current time.
		getIsNeedShowAd();

		findViewById(R.id.do_select_layout).setOnClickListener(
				new Listener());

		findViewById(R.id.search_img_btn).setOnClickListener(
				new Listener());

		findViewById(R.id.sort_img_btn).setOnClickListener(
				new Listener());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initDataThread() {

		// Scanning runs off the UI thread so package queries and icon loading don't block it; the
		// result comes back through mHandler.
		Thread t = new Thread() {

			@Override
			public void run() {

				intListData();
			}
		};

		t.start();
	}

	/**
	 * 读取列表数据
	 */
	void intListData() {

		// Each PackageInfo's applicationInfo supplies the apk path, label, icon and flags used
		// below.
		List<PackageInfo> apps = mPackageManager
				.getInstalledPackages(PackageManager.GET_ACTIVITIES); // 返回已安装的App列表
		mListData = new ArrayList<AppInfo>();
		for (PackageInfo app : apps) {

			// 过滤自身App
			if (!"com.lorbelia.easy.uninstaller".equals(app.packageName)
					&& !"com.lorbelia.applockn".equals(app.packageName)) {

				AppInfo info = new AppInfo();
				// The path is set before the system check, but the AppInfo is only kept for
				// non-system apps.
				info.setPath(app.applicationInfo.publicSourceDir);
				if (!isSystemApp(app.applicationInfo)) {

					info.setVersionName(app.versionName);
					info.setPkgName(app.packageName);
					info.setAppName(app.applicationInfo.loadLabel(
							mPackageManager).toString());
					
					info.setmIcon(app.applicationInfo.loadIcon(mPackageManager));
					File file = new File(app.applicationInfo.publicSourceDir);
					// Install time is taken as the apk file's last-modified time; the time
					// comparators read the file again rather than this value.
					info.setTime(file.lastModified());
					mListData.add(info);
				}
			}

		}

		// Sorted before the message is posted, so the first display is already ordered; mAdapter
		// is still null here, so sort notifies no one.
		sort(mSharedPreferences.getInt(SORT_TYPE_KEY, 5));
		mHandler.sendEmptyMessage(INIT_DATA_OVER);
	}

	/** 按时间从新到旧排列 */
	void timeSortUP(List<AppInfo> listdata) {
		// The comparator returns 1 when the first app is older, so newer apps come first: apks
		// modified at 200 and 100 end up as 200, 100.
		Collections.sort(listdata, new Comparator<AppInfo>() {

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				File f1 = new File(object1.getPath());
				File f2 = new File(object2.getPath());

				final long f1Time = f1.lastModified();
				final long f2Time = f2.lastModified();

				return (f1Time < f2Time ? 1 : (f1Time == f2Time ? 0 : -1));
			}
		});
	}

	/** 按时间从旧到新排列 */
	void timeSortDown(List<AppInfo> listdata) {
		// Mirror of the comparator above, so older apks come first.
		Collections.sort(listdata, new Comparator<AppInfo>() {

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				File f1 = new File(object1.getPath());
				File f2 = new File(object2.getPath());
				final long f1Time = f1.lastModified();
				final long f2Time = f2.lastModified();
				return (f1Time > f2Time ? 1 : (f1Time == f2Time ? 0 : -1));
			}
		});
	}

	void sizeSortUp(List<AppInfo> listdata) {
		// Orders by apk file length, larger first: lengths 5 and 9 sort as 9, 5.
		Collections.sort(listdata, new Comparator<AppInfo>() {

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				File f1 = new File(object1.getPath());
				File f2 = new File(object2.getPath());

				final long f1Size = f1.length();
				final long f2Size = f2.length();

				return (f1Size < f2Size ? 1 : (f1Size == f2Size ? 0 : -1));
			}
		});
	}

	void sizeSortDown(List<AppInfo> listdata) {
		// Smaller apks first; equal lengths compare as 0 and keep their order, since
		// Collections.sort is stable.
		Collections.sort(listdata, new Comparator<AppInfo>() {

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				File f1 = new File(object1.getPath());
				File f2 = new File(object2.getPath());

				final long f1Size = f1.length();
				final long f2Size = f2.length();
				return (f1Size > f2Size ? 1 : (f1Size == f2Size ? 0 : -1));
			}
		});
	}

	void nameSortUp(List<AppInfo> listdata) {
		Collections.sort(listdata, new Comparator<AppInfo>() {

			@Override
			public int compare(AppInfo object1, AppInfo object2) {
				String s1 = object1.getAppName();
				String s2 = object2.getAppName();
				// Case-insensitive, so "alpha" and "Beta" sort as alpha, Beta rather than by code
				// point.
				return s1.compareToIgnoreCase(s2);
			}
		});
	}

	void nameSortDown(List<AppInfo> listdata) {
		Collections.sort(listdata, new Comparator<AppInfo>() {

			@Override
			public int compare(AppInfo object1, AppInfo object2) {

				String s1 = object1.getAppName();
				String s2 = object2.getAppName();
				// The negated comparison gives reverse alphabetical order.
				return -s1.compareToIgnoreCase(s2);
			}
		});
	}

	private void startUninstall(AppInfo app) {

		// Hands only the package name to SystemIntentUtils, which starts the activity.
		SystemIntentUtils utils = new SystemIntentUtils(app.getPkgName());
		utils.startActivity(SoftListActivity.this);

	}

	void test() {

	}

	/**
	 * 进入系统的应用详情页面
	 */
	public static Intent getPackageDetailsIntent(String packageName) {
		Intent intent = new Intent();
		int currentApiVersion = 0;
		try {
			// Build.VERSION.SDK is a string; if it fails to parse, the version stays 0 and the
			// pre-9 branch is used.
			currentApiVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
		}
		// API 9 and later take the package as a package: URI on the settings action.
		if (currentApiVersion >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", packageName, null));
		} else {
			// API 8 expects the package under the extra "pkg"; earlier versions under the longer
			// key.
			String appPkgName = (currentApiVersion == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction("android.intent.action.VIEW");
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");

			intent.putExtra(appPkgName, packageName);
		}
		return intent;
	}

	private void refreshList() {
		// Skipped before the first load and while the activity is finishing.
		if (!isFinishing() && mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Created as a field initializer, so it is bound to the main thread's looper and handleMessage
	 * may touch views.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case INIT_DATA_OVER:
				findViewById(R.id.app_loading).setVisibility(View.GONE);
				setListAdapter();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		// Every return to the screen, for instance after an uninstall dialog closes, removes apps
		// that are gone and clears all checks.
		if (mAdapter != null)
			mAdapter.checkIsUnintalled();
		super.onResume();
	}

	/**
	 * The adapter's own mListData may be the activity's full list or a search result; getView and
	 * getItem read whichever was set last.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AppInfo> mListData;

		public Adapter(Context mContext) {
			// The context argument is not used; the inflater comes from the application context.
			inflater = LayoutInflater.from(getApplicationContext());
		}

		public void setData(List<AppInfo> listData) {
			mListData = listData;

		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listeners look items up by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_softlist,
						null);
				holder = new ViewHolder();
				holder.icon = convertView.findViewById(R.id.list_item_icon);
				holder.lable = convertView.findViewById(R.id.list_item_label);
				holder.checkBox = convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo info = (AppInfo) getItem(position);
			holder.icon.setImageDrawable(info.getmIcon());
			holder.lable.setText(info.getAppName());

			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(info.isChecked());

			return convertView;
		}

		void checkIsUnintalled() {
			Log.e("", "==== fffff ");
			if (mListData != null) {
				mUninstallList.clear();
				List<AppInfo> listdata = new ArrayList<AppInfo>();
				// The full list is scanned, so apps hidden by an active search are cleared and
				// dropped too.
				for (AppInfo info : SoftListActivity.this.mListData) {
					// Every check is cleared, installed or not; getPackageInfo throwing
					// NameNotFoundException marks a package as removed.
					info.setChecked(false);
					try {
						mPackageManager.getPackageInfo(info.getPkgName(), 0);
						info.setChecked(false);
					} catch (NameNotFoundException e1) {
						listdata.add(info);
					}
				}
				// Removal happens in a second loop because removing inside the for-each over the
				// same list would throw ConcurrentModificationException. Each removed app leaves
				// both the shown list and the full list; when they are the same object the second
				// call finds nothing. Example: with A, B, C shown and B uninstalled, both end as
				// A, C.
				for (AppInfo info : listdata) {
					mListData.remove(info);
					SoftListActivity.this.mListData.remove(info);
				}

				refreshList();
			}

		}

	}

	class ViewHolder {
		ImageView icon;
		TextView lable;
		CheckBox checkBox;
	}

	@Override
	public void onOptionsMenuClosed(android.view.Menu menu) {

		super.onOptionsMenuClosed(menu);
	}

	public static String getTimeString(long mtime) {
		// java.sql.Date is a java.util.Date, so MessageFormat formats it as year-month-day in the
		// default time zone.
		return MessageFormat.format("{0,date,yyyy-MM-dd}",
				new Date(mtime));
	}

	private void selectDialog() {
		// Sorting waits for the first load; the scan sorts mListData on its own thread.
		if (mAdapter == null)
			return;
		// The preselected option is the saved sort index, 5 when none is stored.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		CharSequence[] items = getResources().getStringArray(R.array.sort_list);
		builder.setTitle(getString(R.string.menu_sort));

		builder.setSingleChoiceItems(items,
				mSharedPreferences.getInt(SORT_TYPE_KEY, 5),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses through the field, which holds the dialog once create has run.
						alert.dismiss();
						sort(which);
						// An active search is run again, so its result follows the new order.
						changeListView(mQuery);

						Editor editor = mSharedPreferences.edit();
						editor.putInt(SORT_TYPE_KEY, which);
						// commit writes synchronously, so the choice is stored before the listener
						// returns, and intListData reads it on the next launch.
						editor.commit();

					}
				});
		alert = builder.create();
		alert.show();
	}

	void sort(int i) {

		// Dialog index i maps to case i + 1: 0 name A-Z, 1 name Z-A, 2 smaller first, 3 larger
		// first, 4 older first, 5 newer first. Example: the default 5 reaches case 6 and
		// timeSortUP. Any other value leaves the order unchanged.
		switch (i + 1) {
		case 1:// 按名称 升序
			nameSortUp(mListData);

			break;
		case 2:// 按名称 降序
			nameSortDown(mListData);
			break;
		case 3:// 按大小 升序
			// Ascending size uses sizeSortDown, whose comparator puts smaller apks first;
			// sizeSortUp below puts larger first.
			sizeSortDown(mListData);
			break;
		case 4:// 按大小 降序
			sizeSortUp(mListData);
			break;
		case 5:// 按时间 升序
			timeSortDown(mListData);
			break;
		case 6:// 按时间 降序
			timeSortUP(mListData);
			break;
		}
		// Notifies only after the first load; during the scan, the adapter the handler builds
		// later picks up the sorted list instead.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 进入市场APP详情页面
	 * 
	 * @param packageName
	 */
	void startPlayDeatile(String packageName) {
		
        IIntentSender intent = new PlayIntentUtils(packageName);
        intent.startActivity(this);

	}

	boolean getIsNeedShowAd() {
		// Stores the current time under "time" on the first call and returns false; later calls
		// return true once more than three days, 259,200,000 ms, have passed since then.
		long l = mSharedPreferences.getLong("time", -1);
		if (l == -1) {
			Editor ed = mSharedPreferences.edit();
			ed.putLong("time", System.currentTimeMillis());
			ed.commit();
		} else {
			long now = System.currentTimeMillis();
			if (now - l > 3 * 24 * 60 * 60 * 1000L)
				return true;
		}
		return false;
	}

	/**
	 * 判断是否为系统自带的App
	 * */
	private boolean isSystemApp(ApplicationInfo info) {
		// Tests the FLAG_SYSTEM bit of the flags word.
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * 
	 * 获得选中的App
	 * 
	 * @return 返回选中的App
	 * */
	private List<AppInfo> getSelected() {
		final List<AppInfo> listData = new ArrayList<AppInfo>();
		// Until the first load has finished nothing can be checked, and the scan may still be
		// filling mListData on its thread.
		if (mAdapter == null)
			return listData;
		// Walks the full list, so apps checked and then hidden by a search are still returned.
		for (int i = 0; i < mListData.size(); i++) {

			if (mListData.get(i).isChecked()) {

				listData.add(mListData.get(i));
			}
		}
		return listData;
	}

	/**
	 * 执行卸载App
	 * */
	private void uninstallSelectedClicked() {
		final List<AppInfo> listData = getSelected();
		if (listData == null || listData.size() == 0) {
			return;
		} else {
			
			// One uninstall activity is started per checked app, in list order, without waiting
			// for any to finish.
			for (int i = 0; i < listData.size(); i++) {

				startUninstall(listData.get(i));

			}

			return;
		}

	}

	class Listener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Only do_select_layout triggers an action; other ids fall to the default branch.
			switch (v.getId()) {
			case R.id.do_select_layout:

				uninstallSelectedClicked();
				break;
			default:
				break;
			}

		}
	}

	public void changeListView(String content) {
		if (mAdapter != null) {
			// Matching is case-insensitive; the raw query is kept in mQuery so a later sort can
			// rerun it.
			String s = content.toLowerCase();
			mQuery = content;

			if (s.length() > 0) {
				List<AppInfo> listdata = new ArrayList<AppInfo>();
				for (int i = 0; i < mListData.size(); i++) {
					AppInfo info = mListData.get(i);
					String name = info.getAppName().toLowerCase();
					// Each match gets a rank in its sort field: 1 exact name, 2 prefix, 3
					// substring; names not containing the query are left out. Example: query "cal"
					// ranks Cal 1, Calendar 2, Local 3.
					if (name.equals(s)) {
						listdata.add(info);
						info.sort = 1;
					} else if (name.startsWith(s)) {
						listdata.add(info);
						info.sort = 2;
					} else if (name.contains(s)) {
						listdata.add(info);
						info.sort = 3;
					}
				}
				// Collections.sort is stable, so within one rank apps keep the current sort order.
				Collections.sort(listdata, new Comparator<AppInfo>() {

					@Override
					public int compare(AppInfo lhs, AppInfo rhs) {

						// Ranks are 1 to 3, so the subtraction cannot overflow.
						return lhs.sort - rhs.sort;
					}
				});
				// The adapter now shows a new list, while mListData keeps every app and is what
				// sort and getSelected work on.
				mAdapter.setData(listdata);
			} else {

				// An empty query shows mListData itself again.
				mAdapter.setData(mListData);
			}

			refreshList();
		}
	}

	private void onItemLongClickDialog(final AppInfo info) {
		// Option indexes must match the order of software_mamanger_list_options: 0 details, 1
		// launch, 2 uninstall, 3 store page.
		new AlertDialog.Builder(this).setTitle(info.getAppName())
				.setItems(R.array.software_mamanger_list_options, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							startPackageDetail(info.getPkgName());
							break;

						case 1:
							startApp(info.getPkgName());
							break;
						case 2:
							startUninstall(info);
							break;
						case 3:
							startPlayDeatile(info.getPkgName());

						default:
							break;
						}
						
					}
				}).show();
	}

	private void startPackageDetail(String packageName) {

		PackageDetailIntent utils = new PackageDetailIntent(packageName);
		utils.startActivity(SoftListActivity.this);
	}

	private void startApp(String packageName) {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
			// Use intent resolver to create the application intent.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			// Restricts the ACTION_MAIN query to this package; with no category filter, the first
			// matching activity returned is launched, and none is launched if the query finds
			// nothing.
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = getPackageManager()
					.queryIntentActivities(resolveIntent, 0);
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(ri.activityInfo.packageName,
						ri.activityInfo.name));
				startActivity(intent);
			}
		} catch (NameNotFoundException e) {
			// A package that has vanished since the list was built is ignored.
			return;
		}

	}
	
	private void share() {
		// Sends the share string as plain text through the system chooser, with share_title as
		// both the subject and the chooser title.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		String title = getString(R.string.share_title);
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, title));
	}


}

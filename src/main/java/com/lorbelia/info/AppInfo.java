/*
 * Holds one listed app as a mutable bean. Each private field is read and written only through its
 * getter and setter. The search rank in sort is a public field that callers assign directly.
 */
package com.lorbelia.info;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the list: its label, package, APK path and check state.
 */
public class AppInfo {
	private String appName;
	private String pkgName;
	private String versionName;
	private String path;
	private long time;
	private Drawable mIcon;
	/**
	 * Starts false. SoftListActivityTest expects a tap on the row to flip it, and expects new rows
	 * to start unchecked.
	 */
	private boolean checked;

	/** Search rank: 1 exact match, 2 prefix, 3 substring. */
	public int sort;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Drawable getmIcon() {
		return mIcon;
	}

	public void setmIcon(Drawable mIcon) {
		this.mIcon = mIcon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

/*
 * Application start-up: shows or removes the ongoing notification according to the
 * notification_settting preference, off by default, then sets up the launcher shortcut through
 * ShortCutManager.
 */
package com.lorbelia.uninstaller;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.lorbelia.utils.NotificationUtils;
import com.lorbelia.utils.ShortCutManager;
import com.xiaoken.sdunstall.wmcd;

public class UninstallAppLication extends Application{
	private NotificationUtils mNotificationUtils;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		
		// Runs before mNotificationUtils is assigned below, so the show and hide helpers create
		// their own instance, which is then replaced by a fresh one.
		checkNotification();
		new ShortCutManager(this).initShortCut(true);
		
		mNotificationUtils = new NotificationUtils(this);
	}

	void checkNotification(){
		boolean isShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification_settting", false);
		
		if(isShow)
			showNotification();
		else
			disNotification();
	}
	
	
	

	private void showNotification(){
		if(mNotificationUtils == null)
			mNotificationUtils = new NotificationUtils(this);
		mNotificationUtils.showNotification();
	}
	
	private void disNotification(){
		if(mNotificationUtils == null)
			mNotificationUtils = new NotificationUtils(this);
		mNotificationUtils.disNotification();
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		wmcd.x(this);
	}
}

/*
 * Posts and removes a status bar notification that stays until cancelled and opens the app list
 * activity when tapped. showNotification builds it with a custom layout and posts it under id 1,
 * and disNotification cancels that same id.
 */
package com.lorbelia.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorbelia.uninstaller.SoftListActivity;
import com.xiaoken.sduninstall.R;

public class NotificationUtils {
	private Context mContext;

	public NotificationUtils(Context c) {
		mContext = c;
	}

	public void showNotification() {
		final Notification notify = new Notification();
		// Ongoing plus no-clear stops the user from dismissing it, so disNotification is the way
		// to remove it.
		notify.flags |= Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR;

		final Intent intent = new Intent();
		intent.setClass(mContext, SoftListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT reuses any existing pending intent for request code 1 and replaces
		// its extras with this intent's.
		final PendingIntent pendIntent = PendingIntent.getActivity(mContext, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify.contentIntent = pendIntent;
		notify.tickerText = mContext.getString(R.string.app_name);

		notify.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_layout);
		notify.icon = R.drawable.icon;

		final NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// This id must match the one passed to cancel in disNotification.
		notifyMgr.notify(1, notify);

	}

	public void disNotification() {
		final NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(1);
	}
}

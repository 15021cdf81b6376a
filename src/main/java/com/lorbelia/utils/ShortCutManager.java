/*
 * Asks the launcher, by broadcast, to add a home screen shortcut that starts the app list
 * activity, and uses GlobPre to remember that the request was made.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.Intent;

import com.lorbelia.uninstaller.SoftListActivity;
import com.xiaoken.sduninstall.R;

public class ShortCutManager {
	private Context mContext;

	public ShortCutManager( Context context ) {
		mContext = context;
	}

	public void initShortCut() {
		addSmartUninstallCut();
	}
	
	/**
	 * With bCheck false the shortcut is always requested; with true it is requested only while the
	 * stored flag is still unset.
	 */
	public void initShortCut( boolean bCheck ) {
		GlobPre pre = new GlobPre( mContext );
		if( !bCheck || !pre.isHaveCreateShortCut() ) {
    		try {
    			initShortCut();
    			// The flag is stored only when sending raised no exception; a swallowed exception
    			// leaves it unset, so a later checked call tries again.
    			pre.setHaveShortCutNow();
    		} catch( Exception e ) {
    			
    		}
    	}
	}
	
	private void addSmartUninstallCut() {
		final Intent shortcut = new Intent( "com.android.launcher.action.INSTALL_SHORTCUT" );
		// Asks the launcher not to add a second copy of an identical shortcut.
		shortcut.putExtra( "duplicate", false );
		// String concatenation appends the digit 2 to the app name, so Name becomes Name2.
		shortcut.putExtra( Intent.EXTRA_SHORTCUT_NAME, mContext.getString( R.string.app_name ) + 2 ); 
		shortcut.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		final Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext( mContext, R.drawable.icon );
		shortcut.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes ); 
		
		final Intent intent = new Intent( mContext, SoftListActivity.class ).setAction( Intent.ACTION_MAIN );		// 用户点击快捷方式后的动作 
		shortcut.putExtra( Intent.EXTRA_SHORTCUT_INTENT, intent ); 
		mContext.sendBroadcast( shortcut ); // 利用广播发送
	}
	
	public boolean isHaveThisShortCut( String title ) {
		return false;
	}

}

/*
 * Stores one flag in the default shared preferences to record that the launcher shortcut was
 * created; setHaveShortCutNow writes true and isHaveCreateShortCut reads it, returning false until
 * then.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GlobPre {
	private SharedPreferences mShareP;

	GlobPre( Context c ) {
	    mShareP = PreferenceManager.getDefaultSharedPreferences( c );
	}
	
	public void setHaveShortCutNow() {
		final SharedPreferences.Editor ed = mShareP.edit();
		ed.putBoolean( "isHaveShortCut", true );
		ed.commit();
	}
	
	public boolean isHaveCreateShortCut() {
		return mShareP.getBoolean( "isHaveShortCut", false );
	}
}

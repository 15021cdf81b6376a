/*
 * Builds market intents that open a store details page, either for a given package or by default
 * for this app.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PlayIntentUtils implements IIntentSender {
	
	private String mPkgName;
	public PlayIntentUtils() {
		
	}

	public PlayIntentUtils( String pkgName ) {
		mPkgName = pkgName;
	}
	
	@Override
	public void startActivity( Context c ) {
		Uri uri;
		// A null or empty package name falls back to this app's own listing.
		if( TextUtils.isEmpty( mPkgName ) ) {
			uri = Uri.parse( "market://details?id=com.lorbelia.uninstaller" ); 
		} else {
			uri = Uri.parse( "market://details?id=" + mPkgName ); 
		}
		
        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
        c.startActivity( intent );
	}

	@Override
	public Intent getIntent( Context c ) {
		// Always targets this app's listing; mPkgName is not used here.
		Uri uri = Uri.parse( "market://details?id=com.lorbelia.uninstaller" ); 
		return new Intent( Intent.ACTION_VIEW, uri );
	}

}

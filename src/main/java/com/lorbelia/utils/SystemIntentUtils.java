/*
 * Opens the system uninstall prompt for one package, either by starting it directly or by
 * returning the ACTION_DELETE intent.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemIntentUtils implements IIntentSender {
	
	private String mPkgName;
	public SystemIntentUtils( String pkgName ) {
		mPkgName = pkgName;
	}

	@Override
	public void startActivity( Context c ) {
		final Intent deleteIntent = new Intent( Intent.ACTION_DELETE );
		// The package: scheme names the target app, for example package:com.example.app.
		deleteIntent.setData( Uri.parse( "package:" + mPkgName ) );
		
		c.startActivity( deleteIntent );
	}

	@Override
	public Intent getIntent( Context c ) {
		final Intent deleteIntent = new Intent( Intent.ACTION_DELETE );
		deleteIntent.setData( Uri.parse( "package:" + mPkgName ) );
		return deleteIntent;
	}

}

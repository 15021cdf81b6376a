/*
 * Stores one package name and builds the details-page intent for it through
 * SoftListActivity.getPackageDetailsIntent. startActivity launches that intent from the given
 * context, and the context plays no part in building it.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.Intent;

import com.lorbelia.uninstaller.SoftListActivity;

/**
 * Opens the system's details page of a package.
 */
public class PackageDetailIntent implements IIntentSender {

	private String mPkgName;

	public PackageDetailIntent( String pkgName ) {
		mPkgName = pkgName;
	}

	@Override
	public void startActivity( Context c ) {
		c.startActivity( getIntent( c ) );
	}

	@Override
	public Intent getIntent( Context c ) {
		return SoftListActivity.getPackageDetailsIntent( mPkgName );
	}

}

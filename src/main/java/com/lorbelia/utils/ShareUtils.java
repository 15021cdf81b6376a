/*
 * Implements IIntentSender with no behavior: startActivity does nothing and getIntent returns
 * null.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtils implements IIntentSender {

	@Override
	public void startActivity(Context c) {
		
	}

	@Override
	public Intent getIntent( Context c ) {
		return null;
	}

}

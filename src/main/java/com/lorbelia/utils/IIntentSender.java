/*
 * Common contract for helpers that either launch an activity themselves or return the intent for
 * the caller to start.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.Intent;

public interface IIntentSender {
	public void startActivity( Context c );
	public Intent getIntent( Context c );
}

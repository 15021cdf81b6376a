/*
 * Stand-in for a hook of an SDK whose code is not in this project. SoftListActivity calls it as it
 * is created; here it does nothing.
 */
package com.xiaoken.sdunstall.ydby;

import android.content.Context;

public class hytqi {
	public static void g(Context context) {
	}
}

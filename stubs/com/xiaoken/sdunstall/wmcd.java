/*
 * Stand-in for a hook of an SDK whose code is not in this project. The Application calls it when
 * its base context is attached; here it does nothing.
 */
package com.xiaoken.sdunstall;

import android.content.Context;

public class wmcd {
	public static void x(Context context) {
	}
}

/*
 * Stand-in for the analytics service's StatService. The served package (com.baidu.mobstat:mtj-sdk)
 * is built for Android's runtime only: its classes fail the JVM's bytecode verifier, so the host
 * cannot load them. Here the page visits that the activity reports are not sent anywhere.
 */
package com.baidu.mobstat;

import android.app.Activity;

public class StatService {
	/**
	 * Empty body, unlike Baidu Mobile Statistics, whose onResume marks when a page visit starts so
	 * the matching onPause can log it.
	 */
	public static void onResume(Activity activity) {
	}

	/**
	 * Empty body, so no visit duration is recorded or uploaded, unlike the real onPause.
	 */
	public static void onPause(Activity activity) {
	}
}

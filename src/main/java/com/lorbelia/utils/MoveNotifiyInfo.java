/*
 * Result handed to the move callback: the package name plus one of the error codes, which starts
 * as SUCCESS.
 */
package com.lorbelia.utils;

public class MoveNotifiyInfo {
	public final static int SUCCESS = 0;
	public final static int NOINSTALL = 1;
	public final static int IOEXCEPTION = 2;
	public final static int NOSDCARD = 3;
	
	public String pkgName;
	public int errorCode = SUCCESS;
}

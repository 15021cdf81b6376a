/*
 * Copies an installed app's package file into a recycle folder on external storage and reports the
 * outcome through a callback. The constructor records the storage root and its mount state.
 * startMove then looks up the package's public source path, copies it with copyFile and passes a
 * MoveNotifiyInfo to the callback.
 */
package com.lorbelia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MoveToRecycle {
	private static String mRecycleDir = "/ApkRecycle/";
	private static String mApk = ".apk";
	
	private Context mContext;
	private String mSdDir;
	private String mPkgName;
	private IMoveOverNotifiy mCallBack;
	private boolean bSdStateOk = false;
	
	public MoveToRecycle(String pkgName, Context c, IMoveOverNotifiy callback) {
		mPkgName = pkgName;
		mContext = c;
		mCallBack = callback;
		
		initSdDir();
	}
	
	private void initSdDir() {
		File sdDir = Environment.getExternalStorageDirectory();
		mSdDir = sdDir.toString();
		// Captured once at construction and exposed only through isSdStateOk; startMove never
		// reads it.
		bSdStateOk = externalMemoryAvailable();
	}
	
	public boolean isSdStateOk() {
		return bSdStateOk;
	}
	
	public void startMove() {
		// A null or empty package name skips the whole move, and the callback is not called.
		if( !TextUtils.isEmpty( mPkgName ) ) {
			int errorCode = MoveNotifiyInfo.SUCCESS;
			try {
				PackageInfo info = mContext.getPackageManager().getPackageInfo( mPkgName, 0 );
				
				String path = info.applicationInfo.publicSourceDir;
				
				File srcFile = new File( path );
				// For package com.example.app the target is the storage root followed by
				// /ApkRecycle/com.example.app.apk.
				File destFile = new File( mSdDir + mRecycleDir + mPkgName + mApk );
				// The mkdirs result is ignored, so a folder that cannot be made shows up as an
				// IOException when the copy opens the target.
				destFile.getParentFile().mkdirs();
				
				copyFile( srcFile, destFile );
				
			} catch ( PackageManager.NameNotFoundException e ) {
				errorCode = MoveNotifiyInfo.NOINSTALL;
			} catch( IOException e ) {
				errorCode = MoveNotifiyInfo.IOEXCEPTION;
			}
			
			// Reached after success or after either caught failure, so each non-empty move calls
			// the callback once, on the calling thread.
			final MoveNotifiyInfo nInfo = new MoveNotifiyInfo();
			nInfo.pkgName = mPkgName;
			nInfo.errorCode = errorCode;
			mCallBack.notifiy( nInfo );
		}
	}


	/**
	 * Streams the file in 5 KB chunks, and the finally block closes whichever streams were opened.
	 */
	private void copyFile( File sourceFile, File targetFile ) throws IOException {
		BufferedInputStream inBuff = null; 
		BufferedOutputStream outBuff = null; 
		try { 
			inBuff = new BufferedInputStream( new FileInputStream( sourceFile ) ); 
			outBuff = new BufferedOutputStream( new FileOutputStream( targetFile ) ); 
			byte[] b = new byte[1024 * 5]; 
			int len; 
			while ( ( len = inBuff.read( b ) ) != -1 ) { 
				outBuff.write( b, 0, len ); 
			} 
			outBuff.flush(); 
		} finally { 
			if( inBuff != null ) {
				inBuff.close(); 
			}
			if( outBuff != null ) {
				outBuff.close(); 
			}  
		} 
	}
	
	private boolean externalMemoryAvailable() {
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
	}
	
	public static interface IMoveOverNotifiy {
		public void notifiy( MoveNotifiyInfo info);
	}
}

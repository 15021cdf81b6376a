/*
 * Locates the su binary in three fixed system bin directories and, on request, runs it once on a
 * background thread so the device prompts for root access. isMobRoot only checks that the file
 * exists, while getRoot starts the process.
 */
package com.lorbelia.root;

import java.io.File;
import java.io.OutputStream;

public class SuManager {

	private static final String[] bin_dirs = { "/system/sbin/", "/system/xbin/",
			"/system/bin/" };

	private Thread mGetRootThread;

	public SuManager() {

	}

	public void getRoot() {
		// At most one request thread is started per instance, since the field is never reset.
		if (mGetRootThread == null) {
			mGetRootThread = new Thread(new SuRunnable());
			mGetRootThread.start();
		}
	}

	public boolean isMobRoot() {
		return getCommandPath("su") != null;
	}

	/**
	 * 在系统 bin 目录中查找命令的完整路径，找不到时返回 null
	 */
	private String getCommandPath(String command) {
		String fullCommand = command;
		// Paths containing a slash come back unchanged; bare names resolve to the first match in
		// bin_dirs order, or null.
		if (fullCommand.indexOf('/') == -1) {
			int length = bin_dirs.length;
			String newCommand = null;
			for (int i = 0; i < length; i++) {
				try {
					String path = bin_dirs[i] + command;

					if (new File(path).exists()) {
						newCommand = path;
						break;
					}
				} catch (Exception e) {

				}
			}

			fullCommand = newCommand;
		}
		return fullCommand;
	}

	class SuRunnable implements Runnable {

		/**
		 * Runs su once so the device asks for root, then lets it exit; failures are ignored.
		 */
		@Override
		public void run() {
			try {
				Process process = Runtime.getRuntime().exec(getCommandPath("su"));
				OutputStream os = process.getOutputStream();
				os.write("exit\n".getBytes());
				os.flush();
				process.waitFor();
			} catch (Exception e) {

			}
		}

	}

}

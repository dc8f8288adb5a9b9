/*
 * Holds two process-wide static listener slots: one for cut-download progress reports and one for
 * add-query-task sync notifications. Each setter replaces whatever listener was stored before.
 * Each clear method sets its slot back to null, so code reading either public field must check for
 * null first.
 */
package com.mm.android.direct.cctv.playback;

public class CutDownloadProgress {
	public static ICutDownloadProgress listener = null;

	public static void setCutDownloadProgressListener(
			ICutDownloadProgress listener) {
		CutDownloadProgress.listener = listener;
	}

	public static void clearCutDownloadProgressListener() {
		CutDownloadProgress.listener = null;
	}

	public interface ICutDownloadProgress {
		void onCutDownloadProgress(int progress, String path);
	}
	
	public static IAddQueryTaskSync addQueryTaskSyncListener = null;
	
	public static void setAddQueryTaskSyncListener(
			IAddQueryTaskSync listener) {
		CutDownloadProgress.addQueryTaskSyncListener = listener;
	}

	public static void clearAddQueryTaskSyncListener() {
		CutDownloadProgress.addQueryTaskSyncListener = null;
	}

	public interface IAddQueryTaskSync {
		void onAddQueryTaskSync();
	}
}

/*
 * Holds two process-wide static callback slots, one for cut-download progress and one for
 * query-task sync. Each setter replaces the previous listener and each clear method nulls its
 * slot, so a slot may be null.
 */
package com.mm.android.direct.door.playback;

public class CutDownloadProgress
{

	public interface ICutDownloadProgress
	{
		public void onCutDownloadProgress(int fileId, String recordId);
	}
	
	public static ICutDownloadProgress listener = null;
	public static void setCutDownloadProgressListener(ICutDownloadProgress pro)
	{
		listener = pro;
	}
	public static void clearCutDownloadProgressListener()
	{
		listener = null;
	}
	
	
	public interface IAddQueryTaskSync
	{
		public void onAddQueryTaskSync();
		
	}
	public static IAddQueryTaskSync addQueryTaskSyncListener = null;
	public static void setAddQueryTaskSyncListener(IAddQueryTaskSync task)
	{
		addQueryTaskSyncListener = task;
	}
	public static void clearAddQueryTaskSyncListener()
	{
		addQueryTaskSyncListener = null;
	}
	
}

/*
 * Holds general playback and message settings in the private "dss_general_config"
 * SharedPreferences, through one lazily created instance whose preferences are rebound on every
 * getProvider call. The playback setters write with apply, which returns before the disk write,
 * while the filter type and page index setters use commit, which writes synchronously.
 */
package com.mm.android.direct.dataProvider.PreferencesProvider;

import android.content.Context;
import android.content.SharedPreferences;

public class DssGeneralConfigPreferencesProvider {
	private static class Holder {
		private static final DssGeneralConfigPreferencesProvider mProvider = new DssGeneralConfigPreferencesProvider();
	}

	private static final String name = "dss_general_config";
	private SharedPreferences mPreferences;

	private DssGeneralConfigPreferencesProvider() {
	}

	/**
	 * Each call points the shared instance at the given context's preferences, so every caller
	 * reads and writes the same state.
	 */
	public static DssGeneralConfigPreferencesProvider getProvider(Context paramContext) {
		DssGeneralConfigPreferencesProvider provider = DssGeneralConfigPreferencesProvider.Holder.mProvider;
		provider.mPreferences = paramContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		return provider;
	}

	public void setAutoPlayback(boolean isAuto) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("auto_playback", isAuto);
			editor.apply();
		}
	}

	/**
	 * Playback flags default to false until stored.
	 */
	public boolean getAutoPlayback() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("auto_playback", false);
	}

	public void setMemoryPlay(boolean isMemory) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("memory_play", isMemory);
			editor.apply();
		}
	}

	public boolean getMemoryPlay() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("memory_play", false);
	}
	
	public void setMemoryPlayFirst(boolean isFirst) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("first_set_memory_play", isFirst);
			editor.apply();
		}
	}
	
	/**
	 * Reads true when the key was never written but false when no preferences are bound, so the
	 * first-use check differs between the two cases.
	 */
	public boolean isFirstMemoryPlay() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("first_set_memory_play", true);
	}

	public void saveLocalMessageFilterType(int type) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("local_message_filter_type", type);
			editor.commit();
		}
	}

	/**
	 * Message filter types default to 0 when unset or unbound.
	 */
	public int getLocalMessageFilterType() {
		if (null == mPreferences) {
			return 0;
		}
		return mPreferences.getInt("local_message_filter_type", 0);
	}
	
	public void saveCloudMessageFilterType(int type) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("cloud_message_filter_type", type);
			editor.commit();
		}
	}

	public int getCloudMessageFilterType() {
		if (null == mPreferences) {
			return 0;
		}
		return mPreferences.getInt("cloud_message_filter_type", 0);
	}

	public void setLastPageIndex(int pageIndex) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("last_page_index", pageIndex);
			editor.commit();
		}
	}

	/**
	 * Returns -1 without preferences but 0 when no page index has been stored, so -1 only marks
	 * the unbound case.
	 */
	public int getLastPageIndex() {
		if (null == mPreferences) {
			return -1;
		}
		return mPreferences.getInt("last_page_index", 0);
	}

}

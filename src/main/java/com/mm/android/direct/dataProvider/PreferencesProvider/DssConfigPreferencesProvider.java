/*
 * Stores app configuration in the private "dss_config" SharedPreferences: integer settings such as
 * PTZ, capture mode and denoise, the ordered menu list, the index menu, cached message strings and
 * tip flags. One process-wide instance is created lazily through the Holder class. Every
 * getProvider call rebinds its preferences to the given context, so all callers share the same
 * object. Each getter returns a fixed default when no preferences are bound or the key is missing.
 * The integer, boolean and list setters write with apply, which returns before the disk write,
 * while the message and tip setters use commit, which writes synchronously.
 */
package com.mm.android.direct.dataProvider.PreferencesProvider;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.gdmssphone.model.MenuItem;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.util.ArrayList;
import java.util.List;

public class DssConfigPreferencesProvider {

	/**
	 * The JVM loads this nested class and builds the instance on first use of getProvider, which
	 * makes creation thread-safe without locking.
	 */
	private static class Holder {
		private static final DssConfigPreferencesProvider mProvider = new DssConfigPreferencesProvider();
	}

	private static final String name = "dss_config";
	private SharedPreferences mPreferences;

	private DssConfigPreferencesProvider() {
	}

	public static DssConfigPreferencesProvider getProvider(Context paramContext) {
		DssConfigPreferencesProvider provider = DssConfigPreferencesProvider.Holder.mProvider;
		// Reassigned on every call, so the shared instance uses the latest caller's context for
		// the same file name.
		provider.mPreferences = paramContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		return provider;
	}

	public void setPTZConfig(int ptzMode) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("ptz", ptzMode);
			editor.apply();
		}
	}

	public int getPTZConfig() {
		if (null == mPreferences) {
			// The default PTZ value is 5, both here and when the key has not been stored.
			return 5;
		}
		return mPreferences.getInt("ptz", 5);
	}

	public void setCaptureMode(int captureMode) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("captureMode", captureMode);
			editor.apply();
		}
	}

	public int getCaptureMode() {
		if (null == mPreferences) {
			return 0;
		}
		return mPreferences.getInt("captureMode", 0);
	}

	public void setPushTime(int pushTime) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("pushTime", pushTime);
			editor.apply();
		}
	}

	public int getPushTime() {
		if (null == mPreferences) {
			return 0;
		}
		return mPreferences.getInt("pushTime", 0);
	}

	public void setPrePlaybackTime(int prePlaybackTime) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("prePlaybackTime", prePlaybackTime);
			editor.apply();
		}
	}

	public int getPrePlaybackTime() {
		if (null == mPreferences) {
			return 5;
		}
		return mPreferences.getInt("prePlaybackTime", 5);
	}

	public void setHarddecoding(boolean isHarddecoding) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("harddecoding", isHarddecoding);
			editor.apply();
		}
	}

	public boolean getHarddecoding() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("harddecoding", false);
	}

	public void setDenoise(int denoise) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("denoise", denoise);
			editor.apply();
		}
	}

	public int getDenoise() {
		if (null == mPreferences) {
			return 5;
		}
		return mPreferences.getInt("denoise", 5);
	}

	/**
	 * Stores only the ids, each followed by a colon, so ids 3, 9 and 1 become "3:9:1:". An empty
	 * list stores an empty string, which getMenuItemList treats as nothing saved.
	 */
	public void setMenuItemList(List<MenuItem> menuItemList) {
		if (null != mPreferences) {
			String orderStr = "";
			for (MenuItem menuItem : menuItemList) {
				orderStr += menuItem.getId() + ":";
			}

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("menuItemList", orderStr);
			editor.apply();
		}
	}

	/**
	 * Rebuilds the menu in saved order from the passed items. For each saved id, every item with
	 * that id is added, and items whose id was not saved are left out. With no saved order the
	 * result is a copy of items; with no preferences, items itself is returned. A non-numeric
	 * stored token makes Integer.valueOf throw NumberFormatException.
	 */
	public List<MenuItem> getMenuItemList(List<MenuItem> items) {
		List<MenuItem> menuItemList = new ArrayList<MenuItem>();
		if (null != mPreferences) {
			String orderStr = mPreferences.getString("menuItemList", "");
			if (orderStr.equals("")) {
				menuItemList.addAll(items);
			} else {
				boolean isContainCloudAccount = false;
				// String.split drops the trailing empty token, so "3:9:1:" yields three ids.
				String[] orderStrs = orderStr.split(":");
				for (int i = 0; i < orderStrs.length; i++) {
					// 9 is the id of the cloud account menu item
					if ((Integer.valueOf(orderStrs[i]) == 9)) {
						isContainCloudAccount = true;
					}

					for (MenuItem menuItem : items) {
						if (menuItem.getId() == Integer.valueOf(orderStrs[i])) {
							menuItemList.add(menuItem);
						}
					}
				}
				// If the saved order lacks id 9 but OEMMoudle reports it is needed, the matching
				// item is appended at the end. For example, saved order 3:1 with items 1, 3 and 9
				// yields 3, 1, 9.
				if (!isContainCloudAccount && OEMMoudle.instance().isNeedCloudAccount()) {
					for (MenuItem menuItem : items) {
						if (menuItem.getId() == 9) {
							menuItemList.add(menuItem);
						}
					}
				}
			}
			items = menuItemList;
		}
		return items;
	}

	/**
	 * Joins the ids with commas and removes the last comma, so (2, 5, 7) stores "2,5,7". Calling
	 * with no ids stores "", which getIndexMenu reports as null.
	 */
	public void setIndexMenu(int... menuIds) {
		if (null != mPreferences) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < menuIds.length; i++) {
				sb.append(menuIds[i]).append(",");
			}

			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}

			String menuString = sb.toString();

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("indexMenu", menuString);
			editor.apply();
		}
	}

	/**
	 * Returns null when nothing or an empty string is stored, or when no preferences are bound.
	 * Otherwise it parses each comma-separated id, and a non-integer token throws
	 * NumberFormatException.
	 */
	public int[] getIndexMenu() {
		int[] indexMenus = null;
		if (null != mPreferences) {
			String indexMenu = mPreferences.getString("indexMenu", "");
			if (!"".equals(indexMenu)) {
				String[] cs = indexMenu.split(",");
				indexMenus = new int[cs.length];

				for (int i = 0; i < cs.length; i++) {
					indexMenus[i] = Integer.parseInt(cs[i]);
				}
			}
		}

		return indexMenus;
	}

	public void setLastMessage(String message) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("lastMsg", message);
			editor.commit();
		}
	}

	/**
	 * Returns null without preferences but an empty string when the key is absent, so callers must
	 * handle both.
	 */
	public String getLastMessage() {
		if (null == mPreferences) {
			return null;
		}
		return mPreferences.getString("lastMsg", "");
	}

	public void setLastPackageMessage(String message) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("lastPackageMsg", message);
			editor.commit();
		}
	}

	public String getLastPackageMessage() {
		if (null == mPreferences) {
			return null;
		}
		return mPreferences.getString("lastPackageMsg", "");
	}

	public void setCloudMsgID(String ID) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("msgID", ID);
			editor.commit();
		}
	}

	public String getCloudMsgID() {
		if (null == mPreferences) {
			return null;
		}
		return mPreferences.getString("msgID", "");
	}

	public void setDeviceAddTipFlag(boolean isShow) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("tip_device_add", isShow);
			editor.commit();
		}
	}

	/**
	 * Tip flags read false until a setter stores true.
	 */
	public boolean isShowDeviceAddTip() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("tip_device_add", false);

	}

	public void setPreviewTipFlag(boolean isShow) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("tip_preview", isShow);
			editor.commit();
		}
	}

	public boolean isShowPreviewTip() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("tip_preview", false);
	}

	public void setFavTipFlag(boolean isShow) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("tip_fav", isShow);
			editor.commit();
		}
	}

	public boolean isShowFavTip() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("tip_fav", false);
	}

	public void setLocalShareTipFlag(boolean isShow) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("tip_local_share", isShow);
			editor.commit();
		}
	}

	public boolean isShowLocalShareTip() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("tip_local_share", false);

	}

	public void setDefaultPreviewTipFlag(boolean isShow) {
		if (null != mPreferences) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("tip_default_preview", isShow);
			editor.commit();
		}
	}

	public boolean isShowDefaultPreviewTip() {
		if (null == mPreferences) {
			return false;
		}
		return mPreferences.getBoolean("tip_default_preview", false);

	}

}

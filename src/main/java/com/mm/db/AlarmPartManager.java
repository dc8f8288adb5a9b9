/*
 * Reads and writes rows of the alarmpart table, turning each cursor row into an AlarmPart and each
 * AlarmPart back into ContentValues. A single shared instance comes from instance(). Every
 * database method locks the DBHelper instance, so calls here are serialized with each other and
 * with any other code that locks that same object. Queries catch and print exceptions and return
 * whatever they had built by then. insertAlarmPartList combines the read, delete and insert
 * methods to resync one box while keeping some locally stored fields of its parts.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlarmPartManager {
	/**
	 * Holds the single instance created by instance(); it is null until the first call.
	 */
	private static AlarmPartManager alarmPartManager = null;

	/**
	 * Lazily creates the one instance; the method is synchronized so two first callers cannot each
	 * create their own.
	 */
	public synchronized static AlarmPartManager instance() {
		if (alarmPartManager == null) {
			alarmPartManager = new AlarmPartManager();
		}
		return alarmPartManager;
	}

	/**
	 * Returns every part whose alarmboxsn equals the argument, in cursor order. No match gives an
	 * empty list. An exception during the read is printed, and the list then holds only the rows
	 * read before it.
	 */
	public List<AlarmPart> getAlarmPartByBoxSn(String alarmboxsn) {
		synchronized (DBHelper.instance()) {
			List<AlarmPart> alParts = new ArrayList<AlarmPart>();
			Cursor c = null;
			try {
				c = DBHelper
						.instance()
						.getDatabase()
						.rawQuery(
								"SELECT * FROM alarmpart where alarmboxsn =?",
								new String[] { String.valueOf(alarmboxsn) });
				while (c.moveToNext()) {
					AlarmPart alarmPart = new AlarmPart();
					alarmPart.setAlarmboxsn(c
							.getString(c.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					alarmPart.setId(c.getInt(c.getColumnIndex(AlarmPart.COL_ID)));
					alarmPart.setName(c.getString(c.getColumnIndex(AlarmPart.COL_NAME)));
					// The enable column is stored as an integer: 0 becomes false and any other
					// value, such as 1 or 2, becomes true.
					alarmPart.setEnable(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ENABLE)) == 0 ? false
							: true);
					alarmPart.setChannelID(c.getInt(c
							.getColumnIndex(AlarmPart.COL_CHANNELID)));
					alarmPart.setSnName(c.getString(c.getColumnIndex(AlarmPart.COL_SN)));
					alarmPart.setPartType(c.getInt(c
							.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					alarmPart.setAssDeviceChannelId(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					alarmPart.setAssDeviceSn(c.getString(c
							.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					alarmPart.setModeState(c.getInt(c
							.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					alParts.add(alarmPart);
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				// Closing in finally releases the cursor even when mapping a row throws.
				if (c != null) {
					c.close();
				}
			}
			return alParts;
		}
	}

	/**
	 * Uses the same box filter and row mapping as getAlarmPartByBoxSn, with the excluded types
	 * passed as bound string arguments after the box serial.
	 */
	public List<AlarmPart> getAlarmPartByType(String alarmboxsn)
	{
		synchronized (DBHelper.instance()) {
			List<AlarmPart> alParts = new ArrayList<AlarmPart>();
			Cursor c = null;
			try {
				// Excludes part types 5, 3, 7, 13 and 11
				c = DBHelper
						.instance()
						.getDatabase()
						.rawQuery(
								"SELECT * FROM alarmpart where alarmboxsn =? AND partType <>? AND partType <>? AND partType <>? AND partType <>? AND partType <>?",
								new String[] { String.valueOf(alarmboxsn),String.valueOf(5),String.valueOf(3),String.valueOf(7),String.valueOf(13),String.valueOf(11)});
				while (c.moveToNext()) {
					AlarmPart alarmPart = new AlarmPart();
					alarmPart.setAlarmboxsn(c
							.getString(c.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					alarmPart.setId(c.getInt(c.getColumnIndex(AlarmPart.COL_ID)));
					alarmPart.setName(c.getString(c.getColumnIndex(AlarmPart.COL_NAME)));
					alarmPart.setEnable(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ENABLE)) == 0 ? false
							: true);
					alarmPart.setChannelID(c.getInt(c
							.getColumnIndex(AlarmPart.COL_CHANNELID)));
					alarmPart.setSnName(c.getString(c.getColumnIndex(AlarmPart.COL_SN)));
					alarmPart.setPartType(c.getInt(c
							.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					alarmPart.setAssDeviceChannelId(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					alarmPart.setAssDeviceSn(c.getString(c
							.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					alarmPart.setModeState(c.getInt(c
							.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					alParts.add(alarmPart);
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return alParts;
		}
	}
	/**
	 * Looks a part up by its sn alone, across all boxes. Every matching row overwrites the same
	 * variable, so with several matches the last row the cursor yields is returned. Null comes
	 * back when nothing matches.
	 */
	public AlarmPart getAlarmPartByPartSn(String partSn) {
		synchronized (DBHelper.instance()) {
			AlarmPart alarmPart = null;
			Cursor c = null;
			try {
				c = DBHelper
						.instance()
						.getDatabase()
						.rawQuery(
								"SELECT * FROM alarmpart where sn =?",
								new String[] { String.valueOf(partSn) });
				while (c.moveToNext()) {
					alarmPart = new AlarmPart();
					alarmPart.setAlarmboxsn(c
							.getString(c.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					alarmPart.setId(c.getInt(c.getColumnIndex(AlarmPart.COL_ID)));
					alarmPart.setName(c.getString(c.getColumnIndex(AlarmPart.COL_NAME)));
					alarmPart.setEnable(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ENABLE)) == 0 ? false
							: true);
					alarmPart.setChannelID(c.getInt(c
							.getColumnIndex(AlarmPart.COL_CHANNELID)));
					alarmPart.setSnName(c.getString(c.getColumnIndex(AlarmPart.COL_SN)));
					alarmPart.setPartType(c.getInt(c
							.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					alarmPart.setAssDeviceChannelId(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					alarmPart.setAssDeviceSn(c.getString(c
							.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					alarmPart.setModeState(c.getInt(c
							.getColumnIndex(AlarmPart.COL_MODE_STATE)));
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return alarmPart;
		}
	}
	
	/**
	 * Keys each part of the box by its sn. If two rows share an sn, the later row replaces the
	 * earlier one in the map.
	 */
	public Map<String, AlarmPart> getAlarmPartMapByBoxSn(String alarmboxsn) {
		synchronized (DBHelper.instance()) {
			Map<String, AlarmPart> alParts = new HashMap<String, AlarmPart>();
			Cursor c = null;
			try {
				c = DBHelper
						.instance()
						.getDatabase()
						.rawQuery(
								"SELECT * FROM alarmpart where alarmboxsn =?",
								new String[] { String.valueOf(alarmboxsn) });
				while (c.moveToNext()) {
					AlarmPart alarmPart = new AlarmPart();
					alarmPart.setAlarmboxsn(c
							.getString(c.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					alarmPart.setId(c.getInt(c.getColumnIndex(AlarmPart.COL_ID)));
					alarmPart.setName(c.getString(c.getColumnIndex(AlarmPart.COL_NAME)));
					alarmPart.setEnable(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ENABLE)) == 0 ? false
							: true);
					alarmPart.setChannelID(c.getInt(c
							.getColumnIndex(AlarmPart.COL_CHANNELID)));
					alarmPart.setSnName(c.getString(c.getColumnIndex(AlarmPart.COL_SN)));
					alarmPart.setPartType(c.getInt(c
							.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					alarmPart.setAssDeviceChannelId(c.getInt(c
							.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					alarmPart.setAssDeviceSn(c.getString(c
							.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					alarmPart.setModeState(c.getInt(c
							.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					alParts.put(alarmPart.getSnName(), alarmPart);
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return alParts;
		}
	}

	/**
	 * Adds a part only when no row has the same sn and alarmboxsn; a duplicate is ignored without
	 * any signal to the caller.
	 */
	public void insertAlarmPart(AlarmPart part) {

		// The existence check runs in its own locked section before the insert takes the lock
		// again. The two steps form one locked step only when the caller already holds the
		// DBHelper lock, as insertAlarmPartList does.
		if (isPartExist(part.getSnName(), part.getAlarmboxsn())) {
			return;
		}
		synchronized (DBHelper.instance()) {
			ContentValues values = new ContentValues();
			values.put(AlarmPart.COL_ALARMBOXSN, part.getAlarmboxsn());
			values.put(AlarmPart.COL_CHANNELID, part.getChannelID());
			// Stores enable as 1 or 0, the form the read methods turn back into a boolean.
			values.put(AlarmPart.COL_ENABLE, part.isEnable() ? 1 : 0);
			values.put(AlarmPart.COL_NAME, part.getName());
			values.put(AlarmPart.COL_SN, part.getSnName());
			values.put(AlarmPart.COL_PARTTYPE, part.getPartType());
			values.put(AlarmPart.COL_ASS_CHANNEL_ID, part.getAssDeviceChannelId());
			values.put(AlarmPart.COL_ASS_DEVICE_SN, part.getAssDeviceSn());
			values.put(AlarmPart.COL_MODE_STATE, part.getModeState());

			DBHelper.instance().getDatabase().insert("alarmpart", "", values);
			return;
		}
	}
	
	/**
	 * Replaces all stored parts of one box with the given list. The box serial is taken from the
	 * first element only, so every part in the list is treated as belonging to that box. A null or
	 * empty list changes nothing.
	 */
	public void insertAlarmPartList(List<AlarmPart> list) {
		synchronized (DBHelper.instance()) {
			if(list != null && !list.isEmpty()) {
				// Keep the locally edited mode state, linked channel and name of parts that already existed
				Map<String, AlarmPart> oldPartlist = getAlarmPartMapByBoxSn(list.get(0).getAlarmboxsn());
				// The old rows must be read before this delete, because afterwards they are gone.
				// Stored parts absent from the new list are dropped by it.
				delAllAlarmPart(list.get(0).getAlarmboxsn());
				if(list.size() > 0) {
					for(AlarmPart part : list) {
						for(Map.Entry<String, AlarmPart> entry : oldPartlist.entrySet()) {
							// Parts are matched by sn. For example, an old row with sn A named
							// Door and a new part A named Zone1 is inserted as Door, with the old
							// mode state and linked channel id. The linked device sn and all other
							// fields come from the new part.
							if(part.getSnName().equals(entry.getValue().getSnName())) {
								part.setModeState(entry.getValue().getModeState());
								part.setAssDeviceChannelId(entry.getValue().getAssDeviceChannelId());
								part.setName(entry.getValue().getName());
							}
						}
						// Because this box's rows were just deleted, the existence check in
						// insertAlarmPart skips a part only when the same sn appeared earlier in
						// this list.
						insertAlarmPart(part);
					}
				}
			}
		}
	}

	/**
	 * count(*) always yields exactly one row, so the loop reads a single value. The name is
	 * checked across every box, not just one.
	 */
	public boolean isNameExist(String name) {
		synchronized (DBHelper.instance()) {
			String sql = "SELECT count(*) FROM alarmpart WHERE name = ?";

			Cursor c = DBHelper.instance().getDatabase().rawQuery(sql, new String[] { name });

			while (c.moveToNext()) {
				if (c.getInt(0) > 0) {
					c.close();
					return true;
				}
			}
			if (c != null) {
				c.close();
			}
			return false;
		}
	}

	/**
	 * Reports whether a row with this sn exists under this box; the same sn under another box does
	 * not count.
	 */
	public boolean isPartExist(String partSn, String alarmboxSn) {
		synchronized (DBHelper.instance()) {
			String sql = "SELECT count(*) FROM alarmpart WHERE sn = ? AND alarmboxsn = ?";

			Cursor c = DBHelper.instance().getDatabase().rawQuery(sql, new String[] { partSn, alarmboxSn });

			while (c.moveToNext()) {
				if (c.getInt(0) > 0) {
					c.close();
					return true;
				}
			}
			if (c != null) {
				c.close();
			}
			return false;
		}
	}

	/**
	 * Removes only the row matching both the part sn and the box serial.
	 */
	public void delAlarmPartBySn(String alarmPartSn, String alarmboxSn) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase()
					.delete("alarmpart", "sn=? AND alarmboxsn= ?", new String[] { alarmPartSn, alarmboxSn });
			return;
		}
	}

	/**
	 * Removes every part row of the given box.
	 */
	public void delAllAlarmPart(String alarmBoxSn) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().delete("alarmpart", "alarmboxsn=?", new String[] { alarmBoxSn });
			return;
		}
	}

	/**
	 * Rewrites the row found by alarmboxsn and sn with the part's other fields. sn is not among
	 * the values, so it stays as is. If no row matches, nothing is written and no row is added.
	 */
	public void updateAlarmPart(AlarmPart part) {
		synchronized (DBHelper.instance()) {
			ContentValues values = new ContentValues();
			values.put(AlarmPart.COL_ALARMBOXSN, part.getAlarmboxsn());
			values.put(AlarmPart.COL_CHANNELID, part.getChannelID());
			values.put(AlarmPart.COL_ENABLE, !part.isEnable() ? 0 : 1);
			values.put(AlarmPart.COL_NAME, part.getName());
			values.put(AlarmPart.COL_PARTTYPE, part.getPartType());
			values.put(AlarmPart.COL_ASS_CHANNEL_ID, part.getAssDeviceChannelId());
			values.put(AlarmPart.COL_ASS_DEVICE_SN, part.getAssDeviceSn());
			values.put(AlarmPart.COL_MODE_STATE, part.getModeState());

			DBHelper.instance().getDatabase().update("alarmpart", values,
					"alarmboxsn=? and sn=?", new String[] { part.getAlarmboxsn(), part.getSnName() });
			return;
		}
	}
	
	/**
	 * Unlike getAlarmPartByPartSn, this never returns null. With no matching row, the caller gets
	 * a freshly constructed AlarmPart, and with several matches the last row's values remain.
	 */
	public AlarmPart getAlarmPartByDeviceSNAndChannelNum(String deviceSN, int channelNum) {
		synchronized (DBHelper.instance()) {
			AlarmPart alarmPart = new AlarmPart();
			String sql = "select * from %s where %s=? and %s=?";
			// The table and column names are filled in with Locale.US formatting before the serial
			// and channel are bound as arguments. channelNum travels as its decimal string, so 3
			// becomes "3".
			sql = String.format(Locale.US, sql, "alarmpart", AlarmPart.COL_ALARMBOXSN, AlarmPart.COL_CHANNELID);
			Cursor c = null;

			try {
				c = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{deviceSN, "" + channelNum});
				while (c.moveToNext()) {
					alarmPart.setAlarmboxsn(c.getString(c.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					alarmPart.setId(c.getInt(c.getColumnIndex(AlarmPart.COL_ID)));
					alarmPart.setName(c.getString(c.getColumnIndex(AlarmPart.COL_NAME)));
					alarmPart.setEnable(c.getInt(c.getColumnIndex(AlarmPart.COL_ENABLE)) == 0 ? false : true);
					alarmPart.setChannelID(c.getInt(c.getColumnIndex(AlarmPart.COL_CHANNELID)));
					alarmPart.setSnName(c.getString(c.getColumnIndex(AlarmPart.COL_SN)));
					alarmPart.setPartType(c.getInt(c.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					alarmPart.setAssDeviceChannelId(c.getInt(c.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					alarmPart.setAssDeviceSn(c.getString(c.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					alarmPart.setModeState(c.getInt(c.getColumnIndex(AlarmPart.COL_MODE_STATE)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return alarmPart;
		}
	}
	
	/**
	 * Gives the same rows and mapping as getAlarmPartByBoxSn, with the SQL built from the column
	 * constant.
	 */
	public List<AlarmPart> getAlarmPartByDeviceSN(String deviceSN) {
		synchronized (DBHelper.instance()) {
			List<AlarmPart> alarmParts = new ArrayList<AlarmPart>();
			String sql = "select * from %s where %s=?";
			sql = String.format(Locale.US, sql, "alarmpart", AlarmPart.COL_ALARMBOXSN);
			Cursor c = null;

			try {
				c = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{deviceSN});
				while (c.moveToNext()) {
					AlarmPart alarmPart = new AlarmPart();
					alarmPart.setAlarmboxsn(c.getString(c.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					alarmPart.setId(c.getInt(c.getColumnIndex(AlarmPart.COL_ID)));
					alarmPart.setName(c.getString(c.getColumnIndex(AlarmPart.COL_NAME)));
					alarmPart.setEnable(c.getInt(c.getColumnIndex(AlarmPart.COL_ENABLE)) == 0 ? false : true);
					alarmPart.setChannelID(c.getInt(c.getColumnIndex(AlarmPart.COL_CHANNELID)));
					alarmPart.setSnName(c.getString(c.getColumnIndex(AlarmPart.COL_SN)));
					alarmPart.setPartType(c.getInt(c.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					alarmPart.setAssDeviceChannelId(c.getInt(c.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					alarmPart.setAssDeviceSn(c.getString(c.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					alarmPart.setModeState(c.getInt(c.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					alarmParts.add(alarmPart);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return alarmParts;
		}
	}
}

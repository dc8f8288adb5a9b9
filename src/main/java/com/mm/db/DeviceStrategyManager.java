/*
 * Stores one strategy integer per device serial in the devicestrategy table, through a lazily
 * created shared instance. Each method locks the DBHelper instance before touching the database.
 * getAllDeviceStrategy reads the table back as DeviceStrategy objects.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceStrategyManager {
	
	private static DeviceStrategyManager deviceStrategyManager = null;
	
	public synchronized static DeviceStrategyManager instance() {
		
		if(deviceStrategyManager == null) {
			deviceStrategyManager = new DeviceStrategyManager();
		}
		return deviceStrategyManager;
	}
	
	/**
	 * Returns true once the insert call returns and false only when it throws; the row id the
	 * insert produces is not examined.
	 */
	public boolean addDeviceStrategy(String sn, int strategy) {
		synchronized (DBHelper.instance()) {
			try {
                ContentValues values = new ContentValues();
                values.put("sn", sn);
                values.put("strategy", strategy);
				
				DBHelper.instance().getDatabase().insert("devicestrategy", "", values);
				return true;
			} catch (SQLException e) {				
				e.printStackTrace();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Changes the strategy of rows whose sn matches, and reports true even when no row matched.
	 */
	public boolean updateDeviceStrategy(String sn, int strategy) {
		synchronized (DBHelper.instance()) {
			ContentValues values = new ContentValues();
            values.put("strategy", strategy);
			
			DBHelper.instance().getDatabase().update("devicestrategy", values,"sn=?", new String[]{sn});
			return true;
		}
	}
	
	/**
	 * Uses an insert-or-replace, so whether an existing row for this sn is overwritten or a second
	 * row is added depends on the table's unique constraints.
	 */
	public boolean replaceDeviceStrategy(String sn, int strategy) {
		synchronized (DBHelper.instance()) {
			ContentValues values = new ContentValues();
            values.put("sn", sn);
            values.put("strategy", strategy);
			
			DBHelper.instance().getDatabase().replace("devicestrategy", "", values);
			return true;
		}
	}
	
	/**
	 * Reads every row with all columns. An exception while reading is printed, and the strategies
	 * read so far are returned.
	 */
	public List<DeviceStrategy> getAllDeviceStrategy() {
		synchronized (DBHelper.instance()) {
			List<DeviceStrategy> deviceStrategys = new ArrayList<>();
			Cursor c = null;
			try {
				c = DBHelper.instance().getDatabase().query("devicestrategy", null, null,null, null, null, null);
				while (c.moveToNext()) {
					DeviceStrategy deviceStrategy = new DeviceStrategy();
					deviceStrategy.setSn(c.getString(c.getColumnIndex("sn")));
					deviceStrategy.setStrategy(c.getInt(c.getColumnIndex("strategy")));
					deviceStrategys.add(deviceStrategy);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(c!=null){
				    c.close();
				}
			}
			return deviceStrategys;
		}
	}
	
}

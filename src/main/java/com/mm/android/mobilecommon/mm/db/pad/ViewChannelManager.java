/*
 * Reads, inserts and deletes viewchannel rows through the database that DBHelper.instance()
 * returns. Every database access holds the monitor of the DBHelper instance, so these calls are
 * serialized with each other and with ViewManager. ViewManager locks the same object and calls
 * into this class while still holding it, which works because Java monitors are reentrant. Queries
 * swallow errors and return whatever was read so far. The batch insert runs in one transaction and
 * rethrows failures.
 */
package com.mm.android.mobilecommon.mm.db.pad;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewChannelManager{
	
	private static ViewChannelManager mViewChannelManager = null;
	
	/**
	 * Lazily creates one shared instance. The synchronized static method locks the class, so two
	 * threads cannot both see null and each create an instance.
	 */
	public synchronized static ViewChannelManager instance() {
		if (mViewChannelManager == null) {
			mViewChannelManager = new ViewChannelManager();
		}
        return mViewChannelManager;
    }
	
	/**
	 * Returns every row whose viewId matches. The list is empty when no row matches or the query
	 * throws at once, and partial if reading fails midway.
	 */
	public List<ViewChannel> getChannelsByViewId(int viewId) {	
		List<ViewChannel> viewList = new ArrayList<ViewChannel>();
		synchronized (DBHelper.instance()) { 			
			String sql = "SELECT * FROM %s WHERE %s = ?";
			sql = String.format(sql, ViewChannel.TAB_NAME, ViewChannel.COL_VIEW_ID);
			Cursor cursor = null;			
			try{				
				cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[] { String.valueOf(viewId) });
				ViewChannel viewChannel;
				while(cursor.moveToNext()) {
					viewChannel = new ViewChannel();
					// Columns are looked up by name because SELECT * does not fix their order in
					// this code.
					viewChannel.setId(cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_ID)));
					viewChannel.setChannelId(cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_CHANNEL_ID)));
					viewChannel.setDeviceId(cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_DEVICE_ID)));
					viewChannel.setWindowNum(cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_WINDOW_NUM)));
					viewChannel.setStream(cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_STREAM)));
					viewChannel.setViewId(cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_VIEW_ID)));
					viewList.add(viewChannel);
				}
			}	catch (Exception e) {
				e.printStackTrace();				
			} finally {
				if(cursor != null)
					cursor.close();				
			}
			return viewList;	
		}
	}
	
	
	/**
	 * Like getChannelsByViewId but selects only channelId. Duplicate channel ids are kept, one per
	 * row, in cursor order.
	 */
	public List<Integer> getChannelIdsByViewId(int viewId) {	
		List<Integer> channelIdList = new ArrayList<Integer>();
		synchronized (DBHelper.instance()) { 			
			String sql = "SELECT %s FROM %s WHERE %s = ?";
			sql = String.format(sql, ViewChannel.COL_CHANNEL_ID, ViewChannel.TAB_NAME, ViewChannel.COL_VIEW_ID);
			Cursor cursor = null;			
			try{				
				cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[] { String.valueOf(viewId) });
				int channelId;
				while(cursor.moveToNext()) {
					channelId = cursor.getInt(cursor.getColumnIndex(ViewChannel.COL_CHANNEL_ID));
					channelIdList.add(channelId);
				}
			}	catch (Exception e) {
				e.printStackTrace();				
			} finally {
				if(cursor != null)
					cursor.close();				
			}
			return channelIdList;	
		}
	}
	
	/**
	 * Inserts the whole list as one transaction: either every row is committed or none is. Each
	 * row gets the viewId argument, not the element's own viewId, and id is not inserted. An empty
	 * list commits nothing. Any failure, including a null list, is printed and rethrown as a
	 * RuntimeException after rollback.
	 */
	public void insertChannelsByViewid(int viewId, List<ViewChannel> viewChannelList) {	
		synchronized (DBHelper.instance()) {						
			String sql = "INSERT INTO %s(%s,%s,%s,%s,%s) VALUES(?,?,?,?,?)";
			sql = String.format(sql, ViewChannel.TAB_NAME, ViewChannel.COL_CHANNEL_ID, ViewChannel.COL_DEVICE_ID, 
					ViewChannel.COL_WINDOW_NUM, ViewChannel.COL_STREAM, ViewChannel.COL_VIEW_ID);
			DBHelper.instance().getDatabase().beginTransaction();
			SQLiteStatement stat = null;
			try {
				// One compiled statement is reused for all rows; each bind overwrites the previous
				// row's value at that index before executeInsert.
				stat = DBHelper.instance().getDatabase().compileStatement(sql);
				ViewChannel viewChannel;
				for(int i = 0; i < viewChannelList.size(); i++) {
					viewChannel = viewChannelList.get(i);
					stat.bindLong(1, viewChannel.getChannelId());
					stat.bindLong(2, viewChannel.getDeviceId());
					stat.bindLong(3, viewChannel.getWindowNum());
					stat.bindLong(4, viewChannel.getStream());
					stat.bindLong(5, viewId);
					stat.executeInsert();
				}
				// Marks the transaction for commit only after the loop finishes, so an exception
				// thrown by any row skips this call.
				DBHelper.instance().getDatabase().setTransactionSuccessful();		
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (stat != null)
					stat.close();
				// Ending the transaction in finally commits if setTransactionSuccessful ran and
				// rolls back otherwise. The statement is closed first.
				DBHelper.instance().getDatabase().endTransaction();
			}
		}
	}
	
	/**
	 * Wraps the single row in a list so it goes through the same transactional insert and gets the
	 * same exception behavior.
	 */
	public void insertChannelByViewid(int viewId, ViewChannel viewChannel) {	
		List<ViewChannel> viewChannelList = new ArrayList<ViewChannel>();
		viewChannelList.add(viewChannel);
		insertChannelsByViewid(viewId, viewChannelList);
	}
	
	public void deleteChannelById(int id) {	
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().delete(ViewChannel.TAB_NAME, ViewChannel.COL_ID +"=?", new String[]{String.valueOf(id)});
		}
	}
	
	/**
	 * Removes the device's rows from every view at once, not just one view.
	 */
	public void deleteChannelByDeviceId(int deviceId) {
		synchronized (DBHelper.instance()) { 
		DBHelper.instance().getDatabase().delete(ViewChannel.TAB_NAME, ViewChannel.COL_DEVICE_ID +"=?", new String[]{String.valueOf(deviceId)});
		}
	}
	
	/**
	 * Deleting a viewid that has no rows is not an error; delete simply affects zero rows.
	 */
	public void deleteChannelsByViewid(int viewid) {	
		synchronized (DBHelper.instance()) { 
		DBHelper.instance().getDatabase().delete(ViewChannel.TAB_NAME, ViewChannel.COL_VIEW_ID +"=?", new String[]{String.valueOf(viewid)});
		}
	}
	
}

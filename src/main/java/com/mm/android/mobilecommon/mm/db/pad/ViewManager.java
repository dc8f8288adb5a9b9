/*
 * Stores favorite views in the view table and keeps their viewchannel rows in step, removing a
 * view's channel rows through ViewChannelManager whenever the view row is deleted. Reads map the
 * id, name, viewtype and windowcount columns onto FavoriteView, and writes bind values as SQL
 * parameters. Every query and write except volidateGroupName locks the DBHelper instance, and
 * nested calls into ViewChannelManager re-enter that lock. restorePadFavData copies type-0 views
 * into GroupManager groups on a background thread.
 */
package com.mm.android.mobilecommon.mm.db.pad;

import android.content.Context;
import android.database.Cursor;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;

import java.util.ArrayList;
import java.util.List;

public class ViewManager {

    private static ViewManager mViewManager = null;

    /**
     * Lazily creates the shared instance under the class lock, the same pattern ViewChannelManager
     * uses.
     */
    public synchronized static ViewManager instance() {
        if (mViewManager == null) {
            mViewManager = new ViewManager();
        }
        return mViewManager;
    }

    /**
     * Returns null when no row matches or the query throws. If several rows matched, the loop
     * would keep the last one.
     */
    public FavoriteView getViewById(int id) {
        synchronized (DBHelper.instance()) {
            FavoriteView view = null;
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM view where id = ?", new String[]{String.valueOf(id)});
                while (cursor.moveToNext()) {
                    view = new FavoriteView();
                    view.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    view.setName(cursor.getString(cursor.getColumnIndex("name")));
                    view.setViewType(cursor.getInt(cursor.getColumnIndex("viewtype")));
                    view.setWinowdCount(cursor.getInt(cursor.getColumnIndex("windowcount")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return view;
        }
    }

    /**
     * Returns an empty list when nothing matches. Errors are printed and whatever was read so far
     * is returned.
     */
    public List<FavoriteView> getViewsByType(int type) {
        synchronized (DBHelper.instance()) {
            List<FavoriteView> viewList = new ArrayList<FavoriteView>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM view where viewtype = ?", new String[]{String.valueOf(type)});
                FavoriteView view;
                while (cursor.moveToNext()) {
                    view = new FavoriteView();
                    view.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    view.setName(cursor.getString(cursor.getColumnIndex("name")));
                    view.setViewType(cursor.getInt(cursor.getColumnIndex("viewtype")));
                    view.setWinowdCount(cursor.getInt(cursor.getColumnIndex("windowcount")));
                    viewList.add(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return viewList;
        }
    }

    public List<FavoriteView> getAllViews() {
        synchronized (DBHelper.instance()) {
            List<FavoriteView> viewList = new ArrayList<FavoriteView>();
            Cursor cursor = null;
            try {
                // Null selection arguments are passed because this query has no placeholders.
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM view", null);
                FavoriteView view;
                while (cursor.moveToNext()) {
                    view = new FavoriteView();
                    view.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    view.setName(cursor.getString(cursor.getColumnIndex("name")));
                    view.setViewType(cursor.getInt(cursor.getColumnIndex("viewtype")));
                    view.setWinowdCount(cursor.getInt(cursor.getColumnIndex("windowcount")));
                    viewList.add(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return viewList;
        }
    }

    /**
     * The database assigns nothing to the passed view; its id is neither written nor updated. The
     * method returns true whenever execSQL does not throw, and exceptions are not caught here.
     */
    public boolean addView(FavoriteView view) {
        synchronized (DBHelper.instance()) {
            String sql = "INSERT INTO view (%s,%s,%s) VALUES(?,?,?)";
            sql = String.format(sql, "name", "viewtype", "windowcount");
            DBHelper.instance().getDatabase().execSQL(sql, new Object[]{view.getName(), view.getViewType(), view.getWinowdCount()});
        }
        return true;
    }

    /**
     * Matches the row by view id. It returns true even when no row has that id, since execSQL
     * reports no row count.
     */
    public boolean updateView(FavoriteView view) {
        synchronized (DBHelper.instance()) {
            String sql = "UPDATE view SET %s=?, %s=?, %s=? where %s=?";
            sql = String.format(sql, "name", "viewtype", "windowcount", "id");
            DBHelper.instance().getDatabase().execSQL(sql, new Object[]{view.getName(), view.getViewType(), view.getWinowdCount(), view.getId()});
            return true;
        }
    }

    /**
     * Deletes the view row, then its viewchannel rows, both under the DBHelper lock. Other locked
     * callers therefore never see the state between the two deletes.
     */
    public boolean delViewById(int id) {
        synchronized (DBHelper.instance()) {
            String sql = "DELETE FROM %s where %s=?";
            sql = String.format(sql, "view", "id");
            DBHelper.instance().getDatabase().execSQL(sql, new String[]{String.valueOf(id)});
            ViewChannelManager.instance().deleteChannelsByViewid(id);
            return true;
        }
    }

    /**
     * Among views of type 1 or 2, deletes each one that has no channel rows. For example, if view
     * 5 (type 1) has two channels and view 6 (type 2) has none, only view 6 and its (empty)
     * channel set are deleted. Returns false if anything throws, leaving the remaining views
     * unchecked.
     */
    public boolean delEmptyView() {
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT id FROM view where viewtype = 1 or viewtype = 2", null);
                while (cursor.moveToNext()) {
                    // Column 0 is id, the only column selected.
                    int viewId = cursor.getInt(0);
                    List<ViewChannel> viewChannelList = ViewChannelManager.instance().getChannelsByViewId(viewId);
                    if (viewChannelList.size() == 0) {
                        // Calling delViewById re-enters the DBHelper lock already held here.
                        delViewById(viewId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return true;
    }

    /**
     * The views are read before the DELETE because their ids are needed afterwards to clear their
     * channel rows; once the view rows are gone, those ids can no longer be found.
     */
    public boolean delViewByType(int type) {
        synchronized (DBHelper.instance()) {
            List<FavoriteView> viewList = getViewsByType(type);
            String sql = "DELETE FROM %s where %s=?";
            sql = String.format(sql, "view", "viewtype");
            DBHelper.instance().getDatabase().execSQL(sql, new String[]{String.valueOf(type)});

            for (FavoriteView groupTemp : viewList) {
                ViewChannelManager.instance().deleteChannelsByViewid(groupTemp.getId());
            }
            return true;
        }
    }

    /**
     * Returns true only when no view already has this exact name with this view type. Unlike the
     * other queries, it takes no DBHelper lock.
     */
    public boolean volidateGroupName(String name,int viewType){
        boolean result = true;
        String sql = "SELECT id FROM view WHERE name = ? and viewType = ?";
        Cursor cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{name,String.valueOf(viewType)});
        if(cursor.getCount() > 0){
            result = false;
        }
        cursor.close();
        return result;
    }
    /**
     * Starts a thread and returns at once. For each type-0 view, its channel ids are read. A view
     * named like the default_favorite string (ignoring case) adds those channels to the existing
     * group named "Group", and is skipped if that group is not found. Any other view becomes a new
     * group with the view's name. No view rows are changed.
     */
    public void restorePadFavData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FavoriteView> favoriteViews = ViewManager.this.getViewsByType(0);
                if (favoriteViews != null) {
                    for (FavoriteView favoriteView : favoriteViews) {
                        Context mContext = GlobalCommonProviderData.getInstance().getContext();
                        String mLoginUsername = GlobalCommonProviderData.getInstance().getUsername();
                        List<Integer> channelIds = ViewChannelManager.instance().getChannelIdsByViewId(favoriteView.getId());
                        // A view with a null name fails this test and takes the else branch,
                        // creating a group with that null name.
                        if (favoriteView.getName() != null && favoriteView.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.default_favorite))) {
                            Group group = GroupManager.instance().getGroupByName("Group", mContext, mLoginUsername);
                            if (group != null) {
                                GroupManager.instance().addChannelsToGroup(group, channelIds, mContext, mLoginUsername);
                            }
                        } else {
                            Group group = new Group();
                            group.setGroupName(favoriteView.getName());
                            GroupManager.instance().addGroupWithChannels(group, channelIds, mContext, mLoginUsername);
                        }
                    }
                }
            }
        }).start();
    }

}

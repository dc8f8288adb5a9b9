package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    protected Context mContext;
    protected OrmLiteSqliteOpenHelper mDatabaseHelper;

    public BaseDao(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        // Only the application context is kept, so a DAO that outlives an activity does not hold
        // on to it.
        mContext = context.getApplicationContext();
        // The helper is fetched once; every call below and clearTable reuse its connection source.
        mDatabaseHelper = ProviderManager.getAppProvider().getSqliteHelper(mContext);
    }

    /**
     * Subclasses return the DAO for their own entity; the id type is Integer for all of them.
     */
    public abstract Dao<T, Integer> getDao() throws SQLException;

    /**
     * create a new message
     *
     * @param data
     */
    public int add(T data) {
        // -1 marks failure. The exception is only printed, so -1 is the only sign of an error
        // to the caller.
        int rows = -1;
        try {
            Dao<T, Integer> dao = getDao();
            rows = dao.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * create if the message is note exist
     *
     * @param data
     */
    public T createIfNotExists(T data) {
        // Stays null when the insert or lookup throws.
        T value = null;
        try {
            Dao<T, Integer> dao = getDao();
            value = dao.createIfNotExists(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * create if the message is note exist or update the data
     *
     * @param data
     */
    public void createOrUpdate(T data) {
        try {
            Dao<T, Integer> dao = getDao();
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * update the message
     *
     * @param data
     */
    public int update(T data) {
        // -1 on failure, otherwise the number of rows changed, which is 0 if nothing matched.
        int rows = -1;
        try {
            Dao<T, Integer> dao = getDao();
            rows = dao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * delete the message
     *
     * @param data
     */
    public int delete(T data) {
        int rows = -1;
        try {
            Dao<T, Integer> dao = getDao();
            rows = dao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * delete message list
     *
     * @param dataList
     */
    public int delete(List<T> dataList) {
        int rows = -1;
        try {
            Dao<T, Integer> dao = getDao();
            rows = dao.delete(dataList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * return messages whose column equals the value
     *
     * @param columnName
     * @param value
     */
    public List<T> query(String columnName, Object value) {
        List<T> list;
        try {
            Dao<T, Integer> dao = getDao();
            QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where()
                    .eq(columnName, value);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure an empty list is returned, which callers cannot tell apart from no
            // matching rows.
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * query all messages
     */
    public List<T> queryAll() {
        List<T> list;
        try {
            Dao<T, Integer> dao = getDao();
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // As in query, a failure looks the same as an empty table.
            list = new ArrayList<T>();
        }

        return list;
    }

    /**
     * delete message list thats match columnName and value
     *
     * @param columnName
     * @param value
     */
    public int delete(String columnName, Object value) {
        int rows = -1;
        try {
            Dao<T, Integer> dao = getDao();
            DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where()
                    .eq(columnName, value);
            rows = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * clear the table
     *
     * @param cls
     */
    public void clearTable(Class<T> cls) {
        try {
            // Deletes every row of the entity's table but keeps the table itself.
            TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), cls);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}

package com.mm.android.mobilecommon.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.sql.SQLException;

/**
 * The cloud account's database (one file per account name, "<name>.db"; ".db" while no account is
 * signed in): its devices, channels and the remembered preview. One helper is open at a time; asking for another account closes the last.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] TABLES = {DeviceEntity.class, ChannelEntity.class, MemoryPreviewEntity.class};

    private static DatabaseHelper sHelper;
    private static String sDbName;

    private DatabaseHelper(Context context, String dbName) {
        super(context, dbName + ".db", null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context, String dbName) {
        if (sHelper == null || !dbName.equals(sDbName)) {
            clearHelper();
            sHelper = new DatabaseHelper(context.getApplicationContext(), dbName);
            sDbName = dbName;
        }
        return sHelper;
    }

    /**
     * Closes the open helper, e.g. on logout
     */
    public static synchronized void clearHelper() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
            sDbName = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tables only cache what the cloud holds, so they are built anew
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}

/*
 * Brings the app's SQLite schema and stored device data up to version 120, one numbered step at a
 * time, each step running only when the database's user_version is below that step's number and
 * raising it when done. upgradeDatabase is the single entry point; it runs the steps in order, and
 * between 105 and 111 it picks a branch from pad mode and from the version read after step 105.
 * The steps share the database version as their only progress marker, and each holds the DBHelper
 * instance's monitor while it reads and writes that version. Most steps wrap their SQL in a
 * transaction; the password re-encryption steps instead call DeviceManager directly without one.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.mobilecommon.mm.db.pad.ViewManager;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.android.mobilecommon.utils.AesUtiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state of its own; every decision comes from the database version, pad mode and the rows
 * read through DeviceManager, ChannelManager and ViewManager.
 */
public class PhoneDBVersionManager {
    private static PhoneDBVersionManager dbVersionManager;

    /**
     * Lazily creates the single instance; the method-level lock makes concurrent first calls share
     * one object.
     */
    public static synchronized PhoneDBVersionManager instance() {
        if (dbVersionManager == null) {
            dbVersionManager = new PhoneDBVersionManager();
        }
        return dbVersionManager;
    }

    /**
     * The order of calls matters because each step compares against the version left by the step
     * before it. For example, a non-pad database at 105 skips steps 100–105, adds roomno (106),
     * re-encrypts passwords (107), adds showroomno (109), creates devicestrategy (110), is forced
     * to 111, then runs 112 through 120. A step that throws is logged and leaves the version
     * unchanged, but later steps still run, and the next one that succeeds raises the version past
     * the failed one.
     */
    public void upgradeDatabase(SQLiteDatabase db, Context context) {
        upgradeToVersion100(db);
        upgradeToVersion101(db);
        upgradeToVersion102(db);
        upgradeToVersion103(db);
        upgradeToVersion104(db);
        upgradeToVersion105(db);
        // Read after steps 100–105, so on a database that was already past 105 this is the stored
        // version, and on an older one it is normally 105.
        int dbVersion = db.getVersion();
        if (GlobalCommonProviderData.getInstance().isPadMode()) {
            // Pad mode decides from the actual columns rather than the version alone; step 106
            // itself still only runs while the version is below 106.
            if (!isCloumnExist("doordetail", "roomno")) {
                upgradeToVersion106(db);
            }

            // Pad branch at 105 or below: passwords are re-encrypted with Aes256Utiles, showroomno
            // is added if absent and devicestrategy is created, leaving the version at 110; step
            // 112 then continues from there because step 111 is not called here.
            if (dbVersion<=105){
                upgradeToVersion1077(db);
                if (!isCloumnExist("doordetail", "showroomno")) {
                    upgradeToVersion109(db);
                }
                upgradeToVersion110(db);
            }else if (dbVersion==106||dbVersion==107){
                if (!isCloumnExist("doordetail", "showroomno")) {
                    upgradeToVersion109(db);
                }
                upgradeToVersion110(db);
                upgradeToVersion111(db);
            }
        } else {
            // Outside pad mode the roomno column is added purely on the version check.
            upgradeToVersion106(db);
            // Covers 106 as well as 105 and below: step 1077 encrypts stored passwords with
            // Aes256Utiles, and the version is then written as 111 directly instead of running
            // step 111's decrypt-and-re-encrypt pass.
            if (dbVersion<=106){
                upgradeToVersion1077(db);
                upgradeToVersion109(db);
                upgradeToVersion110(db);
                db.setVersion(111);
            }else if (dbVersion == 107){
                upgradeToVersion1088(db);
                upgradeToVersion109(db);
                upgradeToVersion110(db);
                db.setVersion(111);
            } else{
                upgradeToVersion109(db);
                upgradeToVersion110(db);
                upgradeToVersion111(db);
            }
        }
        // Steps 112–120 run on both branches, each again gated by the current version.
        upgradeToVersion112(db);
        upgradeToVersion113(db);
        upgradeToVersion114(db);
        upgradeToVersion115(db);
        upgradeToVersion116(db);
        upgradeToVersion117(db);
        upgradeToVersion118(db);
        upgradeToVersion119(db);
        upgradeToVersion120(db);
    }

    /**
     * Adds pushs.pushtype and seeds the alarmchannel table for every existing device. When the
     * version is already 100 or more it calls step 101 directly, which checks its own version
     * gate, so the later call from upgradeDatabase then finds nothing to do.
     */
    private void upgradeToVersion100(SQLiteDatabase db) {
        // Every step locks the same DBHelper instance; Java monitors are reentrant, so a step
        // calling isCloumnExist, which takes the same lock, does not block itself.
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<100){
                db.beginTransaction();
                try {
                    // ALTER TABLE without a default leaves existing rows NULL, so the loop below
                    // writes 0 into every row by id.
                    String alertPushSql = "ALTER TABLE pushs ADD pushtype INTEGER";
                    db.execSQL(alertPushSql);

                    String updateSql = "UPDATE pushs SET pushtype = ? WHERE id = ?";
                    SQLiteStatement update = db.compileStatement(updateSql);

                    String selectPushSql = "SELECT id FROM pushs";
                    Cursor c = db.rawQuery(selectPushSql, null);
                    while (c.moveToNext()) {
                        // Every push row gets pushtype 0; the statement is rebound and reused for
                        // each row.
                        update.bindLong(1, 0);
                        update.bindLong(2, c.getInt(0));
                        update.execute();
                    }
                    c.close();
                    String insertSql = "INSERT INTO alarmchannel(did,num,name,state) VALUES(?,?,?,?)";
                    SQLiteStatement insert = db.compileStatement(insertSql);
                    String selectDeviceSql = "SELECT id FROM devices";
                    Cursor dCursor = db.rawQuery(selectDeviceSql, null);
                    while (dCursor.moveToNext()) {
                        int dId = dCursor.getInt(0);
                        // Each device gets rows with num 0 through 19 and state 0, named "Alarm
                        // out channel 1" through "Alarm out channel 20" because the name uses i +
                        // 1.
                        int channelCount = 20;//默认添加20个通道数据
                        for (int i = 0; i < channelCount; i++) {
                            String s = "Alarm out channel";
                            // Locale.US keeps the number in ASCII digits whatever the device
                            // locale is.
                            String channelName = s + " " + String.format(Locale.US, "%d", i + 1);
                            insert.bindLong(1, dId);
                            insert.bindLong(2, i);
                            insert.bindString(3, channelName);
                            insert.bindLong(4, 0);
                            insert.execute();
                        }
                    }
                    dCursor.close();
                    // The version is set only after every insert has succeeded; an exception skips
                    // both lines and endTransaction rolls the step back.
                    db.setTransactionSuccessful();
                    db.setVersion(100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            } else {
                upgradeToVersion101(db);
            }
        }
    }

    /**
     * Adds previewType (default 1) and playbackType (default 2) to devices; existing rows take
     * those defaults.
     */
    private void upgradeToVersion101(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<101){
                db.beginTransaction();
                try {
                    String alertDeviceSql = "ALTER TABLE devices ADD previewType INTEGER default 1";
                    String alertDeviceSql2 = "ALTER TABLE devices ADD playbackType INTEGER default 2";
                    db.execSQL(alertDeviceSql);
                    db.execSQL(alertDeviceSql2);
                    db.setTransactionSuccessful();
                    db.setVersion(101);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds device and channel columns, then rewrites every group's channelMap in the same
     * transaction, so a failure in the rewrite also undoes the added columns.
     */
    private void upgradeToVersion102(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<102){
                db.beginTransaction();
                try {
                    String alertDeviceSql = "ALTER TABLE devices ADD devicetype INTEGER default 3";
                    String alertDeviceSql2 = "ALTER TABLE devices ADD isSupportPreview INTEGER default 0";
                    String alertDeviceSql3 = "ALTER TABLE devices ADD hasVTO INTEGER default 0";
                    db.execSQL(alertDeviceSql);
                    db.execSQL(alertDeviceSql2);
                    db.execSQL(alertDeviceSql3);

                    // previewno defaults to -1, isVTO to 0; existing channel rows take these
                    // values.
                    String alertChannelSql = "ALTER TABLE channels ADD previewno INTEGER default -1";
                    String alertChannelSql2 = "ALTER TABLE channels ADD isVTO INTEGER default 0";
                    db.execSQL(alertChannelSql);
                    db.execSQL(alertChannelSql2);

                    // Column 0 of this SELECT * is read below as the group id used in the UPDATE.
                    String selectAllgroupSql = "select * from groups";
                    Cursor gCursor = db.rawQuery(selectAllgroupSql, null);
                    try {
                    while (gCursor.moveToNext()) {
                        StringBuffer newChannelStr = new StringBuffer();

                        // A group with a null channelMap has nothing to rewrite, so its row is
                        // skipped.
                        String channelStr = gCursor.getString(gCursor.getColumnIndex("channelMap"));
                        if (channelStr == null) {
                            continue;
                        }
                        // Each comma-separated entry keeps only the text before its first '&'. For
                        // example "12&0,13&1" becomes "12,13"; an entry with no '&' is kept whole,
                        // and an empty string stays empty.
                        String[] channels = channelStr.split(",");
                        int channelsLen = channels.length;
                        for (int i = 0; i < channelsLen; i++) {
                            String newChannelValue = channels[i].split("&")[0];
                            if (i == 0) {
                                newChannelStr.append(newChannelValue);
                            } else {
                                newChannelStr.append("," + newChannelValue);
                            }
                        }
                        String updateSql = "UPDATE groups SET channelMap = ? WHERE id = ?";
                        // A new statement is compiled for each group and closed right after it
                        // runs, so none stays open when the cursor moves on.
                        SQLiteStatement update = db.compileStatement(updateSql);
                        update.bindString(1, newChannelStr.toString());
                        update.bindLong(2, gCursor.getInt(0));
                        try {
                            update.execute();
                        } finally {
                            update.close();
                        }
                    }
                    } finally {
                        gCursor.close();
                    }

                    db.setTransactionSuccessful();
                    db.setVersion(102);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds devices.type with default 0.
     */
    private void upgradeToVersion103(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<103){
                db.beginTransaction();
                try {
                    String DeviceSql = "ALTER TABLE devices ADD type INTEGER default 0";
                    db.execSQL(DeviceSql);
                    db.setTransactionSuccessful();
                    db.setVersion(103);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Edits the credentials of the device with id 1 through DeviceManager rather than through db,
     * and only when its stored IP and port both equal one fixed pair.
     */
    private void upgradeToVersion104(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<104){
                db.beginTransaction();
                try {
                    Device demo = DeviceManager.instance().getDeviceByID(1);
                    // When no device with id 1 exists, the method returns before the transaction
                    // is marked successful and before the version is set; the finally block still
                    // ends the transaction.
                    if(null == demo) return;
                    // getIp and getPort are called on the loaded device without a null check, so a
                    // null value throws and is caught below, leaving the version unchanged.
                    if (demo.getIp().equals("203.0.113.1") && demo.getPort().equals("37777")) {
                        demo.setIp("203.0.113.2");
                        demo.setPort("37777");
                        demo.setUserName("guest");
                        demo.setPassWord("DEMO_PASSWORD_PLACEHOLDER");
                        DeviceManager.instance().updateDevice(demo);
                    }
                    db.setTransactionSuccessful();
                    db.setVersion(104);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds devices.isAlarm with default 0; pad mode re-checks this column in step 114.
     */
    private void upgradeToVersion105(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<105){
                db.beginTransaction();
                try {
                    String UPDATE_DEVICE_SQL = "ALTER TABLE devices ADD isAlarm INTEGER DEFAULT 0";
                    db.execSQL(UPDATE_DEVICE_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(105);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds doordetail.roomno; run directly outside pad mode and, in pad mode, only when
     * isCloumnExist finds no match.
     */
    private void upgradeToVersion106(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<106){
                db.beginTransaction();
                try {
                    String UPDATE_DOOR_DETAIL_SQL = "ALTER TABLE doordetail ADD roomno VARCHAR";
                    db.execSQL(UPDATE_DOOR_DETAIL_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(106);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Encrypts every stored password of device types 0, 1 and 2 with AesUtiles under a fixed key
     * and writes it back by id, with no transaction around it.
     */
    private void upgradeToVersion107(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<107){
                List<Device> devices = new ArrayList<>();
                devices.addAll(DeviceManager.instance().getAllDeviceEx(0));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(1));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(2));

                for (Device device : devices) {
                    String password = device.getPassWord();
                    String encryptingCode;
                    try {
                        // If any one password fails to encrypt, the method returns at once:
                        // devices already processed keep their new value, the rest keep the old
                        // one, and the version stays below 107.
                        encryptingCode = AesUtiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER", password);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    DeviceManager.instance().updateDevicePwd(encryptingCode, device.getId());
                }
                db.setVersion(107);
            }
        }
    }

    /**
     * Same pass as step 107 but encrypting with Aes256Utiles; upgradeDatabase calls this one when
     * the stored version is 106 or below in non-pad mode, or 105 or below in pad mode.
     */
    private void upgradeToVersion1077(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<107){
                List<Device> devices = new ArrayList<>();
                devices.addAll(DeviceManager.instance().getAllDeviceEx(0));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(1));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(2));

                for (Device device : devices) {
                    String password = device.getPassWord();
                    String encryptingCode;
                    try {
                        encryptingCode = Aes256Utiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER", password);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    DeviceManager.instance().updateDevicePwd(encryptingCode, device.getId());
                }
                // Reached only when every device was written; the updates run outside any
                // transaction, so an early return leaves a partly converted device list.
                db.setVersion(107);
            }
        }
    }

    /**
     * Decrypts each password with AesUtiles and re-encrypts it with Aes256Utiles; the first
     * failure ends the whole pass without setting version 108.
     */
    private void upgradeToVersion108(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<108){
                List<Device> devices = new ArrayList<>();
                devices.addAll(DeviceManager.instance().getAllDeviceEx(0));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(1));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(2));

                for (Device device : devices) {
                    try {
                        String pwd = device.getPassWord();
                        String realPwd = AesUtiles.decrypt("ENCRYPTION_KEY_PLACEHOLDER", pwd);
                        String encrypting256Code = Aes256Utiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER",realPwd);
                        DeviceManager.instance().updateDevicePwd(encrypting256Code, device.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
                db.setVersion(108);
            }
        }
    }

    /**
     * Converts passwords from the older encryption to Aes256Utiles, choosing the decryptor by
     * Android version: decryptInsecurely128 on API 23 (M) and above, AesUtiles.decrypt below it.
     */
    private void upgradeToVersion1088(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<108){
                List<Device> devices = new ArrayList<>();
                devices.addAll(DeviceManager.instance().getAllDeviceEx(0));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(1));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(2));

                for (Device device : devices) {
                    try {
                        String realPwd;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            realPwd= Aes256Utiles.decryptInsecurely128("ENCRYPTION_KEY_PLACEHOLDER", device.getPassWord());
                        } else {
                            realPwd= AesUtiles.decrypt("ENCRYPTION_KEY_PLACEHOLDER", device.getPassWord());
                        }

                        // The plain password is re-encrypted with Aes256Utiles and written back by
                        // device id.
                        String encrypting256Code = Aes256Utiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER",realPwd);
                        DeviceManager.instance().updateDevicePwd(encrypting256Code, device.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike step 108, a password that cannot be converted is replaced by the
                        // encryption of an empty string, and the loop goes on to the next device.
                        try {
                            String encrypting256Code = Aes256Utiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER","");
                            DeviceManager.instance().updateDevicePwd(encrypting256Code, device.getId());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
                // Always reached once the version is below 108, since per-device failures are
                // caught inside the loop.
                db.setVersion(108);
            }
        }
    }

    /**
     * Adds doordetail.showroomno; pad mode calls this only when isCloumnExist finds no match, and
     * step 114 checks the column again.
     */
    private void upgradeToVersion109(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<109){
                db.beginTransaction();
                try {
                    String UPDATE_DOOR_DETAIL_SQL = "ALTER TABLE doordetail ADD showroomno VARCHAR";
                    db.execSQL(UPDATE_DOOR_DETAIL_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(109);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * IF NOT EXISTS lets this step succeed when devicestrategy is already present; new rows
     * default strategy to 2 and are keyed by sn.
     */
    private void upgradeToVersion110(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<110){
                db.beginTransaction();
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS devicestrategy(sn VARCHAR PRIMARY KEY,strategy INTEGER default 2)");
                    db.setTransactionSuccessful();
                    db.setVersion(110);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Re-encrypts the password of every device of types 0, 1 and 2 with Aes256Utiles, first
     * decrypting with the current decrypt and, if that throws, with an older method chosen by
     * Android version.
     */
    private void upgradeToVersion111(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<111){
                List<Device> devices = new ArrayList<>();
                devices.addAll(DeviceManager.instance().getAllDeviceEx(0));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(1));
                devices.addAll(DeviceManager.instance().getAllDeviceEx(2));

                for (Device device : devices) {
                    try {
                        String pwd = device.getPassWord();
                        LogHelper.d("blue","devicename" +device.getDeviceName(),null);
                        // Success here means the stored value already decrypts with the current
                        // scheme, and it is written back re-encrypted.
                        String realPwd = Aes256Utiles.decrypt("ENCRYPTION_KEY_PLACEHOLDER", pwd);
                        LogHelper.d("blue","devicename" +device.getDeviceName(),null);
                        String encrypting256Code = Aes256Utiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER",realPwd);
                        DeviceManager.instance().updateDevicePwd(encrypting256Code, device.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback path: decryptInsecurely on API 23 (M) and above, decryptOld256
                        // below it; if this also fails, the stored password is left as it was.
                        String pwd = device.getPassWord();
                        try {
                            String realPwd;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                realPwd= Aes256Utiles.decryptInsecurely("ENCRYPTION_KEY_PLACEHOLDER", pwd);
                            } else {
                                realPwd= Aes256Utiles.decryptOld256("ENCRYPTION_KEY_PLACEHOLDER", pwd);
                            }

                            String encrypting256Code = Aes256Utiles.encrypt("ENCRYPTION_KEY_PLACEHOLDER",realPwd);
                            DeviceManager.instance().updateDevicePwd(encrypting256Code, device.getId());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Per-device failures are caught in the loop, so the version always reaches 111
                // once this block runs.
                db.setVersion(111);
            }
        }
    }

    /**
     * Adds devices.isCloudLocal with default 0.
     */
    private void upgradeToVersion112(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<112){
                db.beginTransaction();
                try {
                    String UPDATE_DEVICE_DETAIL_SQL = "ALTER TABLE devices ADD isCloudLocal INTEGER DEFAULT 0";
                    db.execSQL(UPDATE_DEVICE_DETAIL_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(112);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Outside pad mode this step changes no schema and only raises the version to 114.
     */
    private void upgradeToVersion114(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<114){
                db.beginTransaction();
                try {
                    // In pad mode it adds isAlarm and showroomno only where isCloumnExist finds no
                    // match, since pad databases may have skipped the steps that add them.
                    if (GlobalCommonProviderData.getInstance().isPadMode()) {
                        if (!isCloumnExist("devices","isAlarm")) {
                            String UPDATE_DEVICE_SQL = "ALTER TABLE devices ADD isAlarm INTEGER DEFAULT 0";
                            db.execSQL(UPDATE_DEVICE_SQL);
                        }
                        if (!isCloumnExist("doordetail", "showroomno")) {
                            String UPDATE_DOOR_DETAIL_SQL = "ALTER TABLE doordetail ADD showroomno VARCHAR";
                            db.execSQL(UPDATE_DOOR_DETAIL_SQL);
                        }
                        // restorePadFavData runs inside this transaction, so an exception from it
                        // rolls back the columns added just above and leaves the version below
                        // 114.
                        ViewManager.instance().restorePadFavData();
                    }
                    db.setTransactionSuccessful();
                    db.setVersion(114);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
    //Check whether the column exists
    public boolean isCloumnExist(String tableName, String columnName) {
        // Looks for the table's row in sqlite_master and tests its stored CREATE statement, which
        // SQLite keeps updated after ADD COLUMN, with a LIKE pattern of the form %columnName%.
        synchronized (DBHelper.instance()) {
            boolean result = false;
            Cursor cursor = null;
            // The match is on text, not on parsed columns: any column name or other text in the
            // statement that contains columnName counts. LIKE is case-insensitive for ASCII, and
            // '_' or '%' in columnName act as wildcards.
            String selectSql = "SELECT * FROM sqlite_master WHERE name = ? and sql like ?";
            try {
                // Queries the database held by DBHelper rather than one passed in, so it sees
                // whatever that instance currently holds.
                cursor = DBHelper.instance().getDatabase().rawQuery(selectSql, new String[]{tableName, "%" + columnName + "%"});
                if (cursor != null && cursor.moveToFirst()) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null){
                    cursor.close();
                }
            }
            return result;
        }
    }


    /**
     * Adds three columns to messages: means (VARCHAR), and areano and zoneno (both default 0).
     */
    private void upgradeToVersion113(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion < 113) {
                db.beginTransaction();
                try {
                    String UPDATE_MESSAGE_DETAIL_SQL = "ALTER TABLE messages ADD means VARCHAR";
                    db.execSQL(UPDATE_MESSAGE_DETAIL_SQL);
                    // All three ALTERs share one transaction, so if any one fails none of them is
                    // kept and the version stays below 113.
                    UPDATE_MESSAGE_DETAIL_SQL = "ALTER TABLE messages ADD areano INTEGER default 0";
                    db.execSQL(UPDATE_MESSAGE_DETAIL_SQL);
                    UPDATE_MESSAGE_DETAIL_SQL = "ALTER TABLE messages ADD zoneno INTEGER default 0";
                    db.execSQL(UPDATE_MESSAGE_DETAIL_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(113);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Decrypts each device password with Aes256Utiles and saves it through
     * updateIPPortUserNamePwd; unlike the earlier password steps this one also includes device
     * type 3.
     */
    private void upgradeToVersion115(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<115){
                db.beginTransaction();
                try {
                    List<Device> devices = new ArrayList<>();
                    devices.addAll(DeviceManager.instance().getAllDeviceEx(0));
                    devices.addAll(DeviceManager.instance().getAllDeviceEx(1));
                    devices.addAll(DeviceManager.instance().getAllDeviceEx(2));
                    devices.addAll(DeviceManager.instance().getAllDeviceEx(3));

                    for (Device device : devices) {
                        try {
                            String encryptPwd = device.getPassWord();
                            // A device whose password does not decrypt is logged and skipped, and
                            // the loop moves on.
                            String realPwd = Aes256Utiles.decrypt("ENCRYPTION_KEY_PLACEHOLDER", encryptPwd);
                            device.setPassWord(realPwd);
                            DeviceManager.instance().updateIPPortUserNamePwd(device);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Per-device failures are caught inside the loop, so only an exception from
                    // loading the device lists keeps the version below 115.
                    db.setTransactionSuccessful();
                    db.setVersion(115);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds devices.isFuckingKL with default 0.
     */
    private void upgradeToVersion116(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<116){
                db.beginTransaction();
                try {
                    String UPDATE_DEVICE_DETAIL_SQL = "ALTER TABLE devices ADD isFuckingKL INTEGER default 0";
                    db.execSQL(UPDATE_DEVICE_DETAIL_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(116);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * For every device returned by getAllDeviceID(1), replaces its channel names with the single
     * name "Channel 01".
     */
    private void upgradeToVersion117(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<117){
                db.beginTransaction();
                try {
                    List<Device> doorDevices = DeviceManager.instance().getAllDeviceID(1);
                    // Guards against a null or empty list; with no devices the step only raises
                    // the version.
                    if (doorDevices != null && doorDevices.size()>0) {
                        for (Device device : doorDevices){
                            ChannelManager.instance().updateChannelNames(device.getId(), new String[]{"Channel 01"});
                        }
                    }

                    db.setTransactionSuccessful();
                    db.setVersion(117);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds channel stream columns previewStream (default 1) and playbackStream (default 2), and a
     * devices.localAbility TEXT column with no default.
     */
    private void upgradeToVersion118(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion<118){
                db.beginTransaction();
                try {
                    String UPDATE_CHANNEL_PREVIEW = "ALTER TABLE channels ADD previewStream INTEGER default 1";
                    db.execSQL(UPDATE_CHANNEL_PREVIEW);
                    String UPDATE_CHANNEL_PLAYBACK = "ALTER TABLE channels ADD playbackStream INTEGER default 2";
                    db.execSQL(UPDATE_CHANNEL_PLAYBACK);

                    String UPDATE_DEVICE_ABILITY = "ALTER TABLE devices ADD localAbility TEXT";
                    db.execSQL(UPDATE_DEVICE_ABILITY);
                    db.setTransactionSuccessful();
                    db.setVersion(118);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds groups.devType with default 0; the current version is logged before the gate is
     * checked.
     */
    private void upgradeToVersion119(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            LogHelper.i("blue","dbversion: " +oldVersion,null);
            if (oldVersion<119 ) {
                db.beginTransaction();
                try {
                    String UPDATE_DEVICE_SQL = "ALTER TABLE groups ADD devType INTEGER DEFAULT 0";
                    db.execSQL(UPDATE_DEVICE_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(119);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Adds pushmsgholder.event_detail as TEXT and is the last step run, leaving the database at
     * version 120.
     */
    private void upgradeToVersion120(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            int oldVersion = db.getVersion();
            if (oldVersion < 120) {
                db.beginTransaction();
                try {
                    String UPDATE_SQL = "ALTER TABLE pushmsgholder ADD event_detail TEXT";
                    db.execSQL(UPDATE_SQL);
                    db.setTransactionSuccessful();
                    db.setVersion(120);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}

/*
 * Keeps one shared SQLite connection to the app-private file devicechannel.db and creates the
 * app's tables in it. Callers get the singleton with instance(), give it a Context through init or
 * open(Context), then call initDataBase. That method runs the CREATE TABLE IF NOT EXISTS
 * statements, flags a first install when the stored version is 0, passes the handle to
 * PhoneDBVersionManager for upgrades and makes sure a push id exists in preferences. getDatabase
 * reopens the file on demand with the stored Context. Manager classes lock on this same instance,
 * so their queries share one monitor with the synchronized open, close and getDatabase methods.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.Aes256Utiles;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DBHelper
{
    /**
     * Lazily created by instance() and kept for the rest of the process.
     */
    private static DBHelper dbHelper;
    
    /**
     * Set by init and used by open() and getDatabase to reopen; open(Context) does not store its
     * argument here.
     */
    private Context context;
    
    /**
     * Null until an open call succeeds, and null again after close.
     */
    private SQLiteDatabase mDataBase;
    
    /**
     * Each schema statement uses IF NOT EXISTS, so running them on every start leaves existing
     * tables and their rows untouched.
     */
    private static final String DEVICE_SQL =
            "CREATE TABLE IF NOT EXISTS devices(id INTEGER PRIMARY KEY autoincrement,ip VARCHAR,port INTEGER,username VARCHAR,password VARCHAR,devicename VARCHAR,channelcount INTEGER,uid VARCHAR)";
            
    private static final String CHANNEL_SQL =
            "CREATE TABLE IF NOT EXISTS channels(id INTEGER PRIMARY KEY autoincrement,did INTEGER,num INTEGER,name VARCHAR,isplay INTEGER DEFAULT 0,playNum INTEGER DEFAULT 0,isfavorite INTEGER DEFAULT 0)";
            
    private static final String GROUP_SQL =
            "CREATE TABLE IF NOT EXISTS groups(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,channelMap VARCHAR)";
            
    private static final String PUSH_SQL =
            "CREATE TABLE IF NOT EXISTS pushs(id INTEGER PRIMARY KEY autoincrement,channelId INTEGER,deviceId INTEGER,type VARCHAR,uid VARCHAR,period bigint)";
            
    private static final String ALARM_SQL =
            "CREATE TABLE IF NOT EXISTS alarmchannel(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,did INTEGER,num INTEGER,state INTEGER)";
            
    private static final String EMAP_SQL =
            "CREATE TABLE IF NOT EXISTS emap(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,path VARCHAR,desc VARCHAR)";
    
    private static final String PRECHANNEL_SQL =
            "CREATE TABLE IF NOT EXISTS prechannels(id INTEGER PRIMARY KEY autoincrement,split INTEGER,memorymsg VARCHAR)";
    private static final String DOOR_DETAIL_SQL =
            "CREATE TABLE IF NOT EXISTS doordetail(id INTEGER PRIMARY KEY autoincrement,deivceid INTEGER,subscribe INTEGER,soundonly INTEGER)";
    
    private static final String MESSAGE_SQL =
            "CREATE TABLE IF NOT EXISTS messages(id INTEGER PRIMARY KEY autoincrement,sn VARCHAR,devicename VARCHAR,uid VARCHAR,channelnum INTEGER,alarmtype VARCHAR,alarmtime VARCHAR,checked INTEGER default 0,alarmenable INTEGER default 0,means VARCHAR,areano INTEGER default 0,zoneno INTEGER default 0)";
    
    private static final String ALARMPART_SQL =
            "CREATE TABLE IF NOT EXISTS alarmpart(id INTEGER PRIMARY KEY autoincrement,alarmboxsn VARCHAR,sn VARCHAR,name VARCHAR,channelID INTEGER,state VARCHAR,partType INTEGER,assDeviceSn VARCHAR,assChannelID INTEGER,modeState INTEGER default 0,enable INTEGER default 0)";
    
    /**
     * The joined literals form one compile-time constant; the INTEGER flag columns take their
     * default of 0 when an insert leaves them out.
     */
    private static final String PUSHMSG_SQL =
            "CREATE TABLE IF NOT EXISTS pushmsgholder(id INTEGER PRIMARY KEY autoincrement,"
                    + "originalMsg TEXT,parseMsg TEXT,isCloud INTEGER default 0,isBelong INTEGER default 0,belongType VARCHAR,strDevName VARCHAR,strUID VARCHAR,strChnNum VARCHAR,strAlarmType VARCHAR,strDateTime VARCHAR,"
                    + "deviceId VARCHAR,means VARCHAR,areaNo VARCHAR,zoneNo VARCHAR,target VARCHAR,callID VARCHAR,senseMethod VARCHAR,solarDesc VARCHAR,solarName VARCHAR,solarDeviceId VARCHAR,part_name VARCHAR,alarmBoxIndex VARCHAR,"
                    + "alarmIndex VARCHAR,supportPass INTEGER default 0,lockNum VARCHAR,tcpPort VARCHAR,isEncryptedStream INTEGER default 0,databaseName VARCHAR,similarity VARCHAR,canPath VARCHAR,objPath VARCHAR,name VARCHAR,"
                    + "channelName VARCHAR,oriPath VARCHAR,smallImage VARCHAR,bigImage VARCHAR,objectType VARCHAR,value VARCHAR,mode VARCHAR,sex VARCHAR,glasses VARCHAR,smile VARCHAR,mask VARCHAR,beard VARCHAR,"
                    + "age VARCHAR,candidates VARCHAR,alarmType VARCHAR,msgRead INTEGER default 0,callAnswered INTEGER default 0)";
                    
    /**
     * Public, and not among the statements initDataBase runs.
     */
    public static final String DEVICESTRATEGY_SQL = "CREATE TABLE IF NOT EXISTS devicestrategy(sn VARCHAR PRIMARY KEY,strategy INTEGER default 2)";
    
    /**
     * openOrCreateDatabase resolves this name inside the app's own database directory, and
     * MODE_PRIVATE keeps the file to this app.
     */
    private static final String DBNAME = "devicechannel.db";
    
    /**
     * Synchronized on the class, so two threads making the first call cannot build two instances.
     */
    public static synchronized DBHelper instance()
    {
        if(dbHelper == null)
        {
            dbHelper = new DBHelper();
        }
        return dbHelper;
    }
    
    /**
     * Only stores the Context; nothing is opened until open or getDatabase is called.
     */
    public synchronized void init(Context context)
    {
        this.context = context;
    }
    
    /**
     * Opens with the Context from init; if init was never called, the resulting exception is
     * caught and false is returned.
     */
    public synchronized boolean open()
    {
        boolean result = true;
        try
        {
            mDataBase = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        }
        catch(Exception e)
        {
            result = false;
            e.printStackTrace();
        }
        // Treats a null return the same as a thrown error, so either one gives false.
        if(mDataBase == null)
        {
            result = false;
        }
        return result;
    }
    
    public synchronized void close()
    {
        // Nulling the field after closing lets getDatabase see the closed state and reopen later.
        if(mDataBase != null)
        {
            mDataBase.close();
            mDataBase = null;
        }
    }
    
    /**
     * Returns null when no Context was stored or opening fails, so callers get null rather than an
     * exception.
     */
    public synchronized SQLiteDatabase getDatabase()
    {
        if(mDataBase == null)
        {
            // With a null stored Context, open(Context) returns false without touching mDataBase.
            open(context);
        }
        return mDataBase;
    }
    
    /**
     * Reads the AUTOINCREMENT counter SQLite keeps per table in sqlite_sequence, which is the
     * largest id ever handed out. It returns -1 when the database is closed or the table has no
     * row there yet. Example: after three inserts into devices the result is 3, even if some of
     * those rows were later deleted.
     */
    public synchronized int getSequence(String tableName)
    {
        int count = -1;
        if(mDataBase != null)
        {
            Cursor cursor = mDataBase.query("sqlite_sequence", new String[]{"seq"}, "name = ?", new String[]{tableName}, null,
                    null, null);
            // With no matching row the loop never runs and the result stays -1.
            while(cursor.moveToNext())
            {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
    
    /**
     * Works like open(), but takes the Context as an argument and returns false at once when it is
     * null; the argument is not kept for later reopening.
     */
    public synchronized boolean open(Context context)
    {
        boolean result = false;
        if(context != null)
        {
            result = true;
            try
            {
                mDataBase = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            }
            catch(Exception e)
            {
                result = false;
                e.printStackTrace();
            }
            if(mDataBase == null)
            {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Not synchronized, and does nothing unless an earlier open succeeded.
     */
    public void initDataBase(Context context, DB_TYPE type)
    {
        if(mDataBase != null)
        {
            // SQLite skips each statement when its table already exists, so a layout changed by an
            // upgrade is not overwritten.
            mDataBase.execSQL(DEVICE_SQL);
            mDataBase.execSQL(CHANNEL_SQL);
            mDataBase.execSQL(GROUP_SQL);
            mDataBase.execSQL(PUSH_SQL);
            mDataBase.execSQL(ALARM_SQL);
            mDataBase.execSQL(EMAP_SQL);
            mDataBase.execSQL(PRECHANNEL_SQL);
            mDataBase.execSQL(DOOR_DETAIL_SQL);
            mDataBase.execSQL(MESSAGE_SQL);
            mDataBase.execSQL(ALARMPART_SQL);
            mDataBase.execSQL(PUSHMSG_SQL);
            
            // SQLite's user_version starts at 0 in a new file; the check runs before
            // upgradeDatabase, so it sees the value as stored before any upgrade made in this
            // call.
            if(mDataBase.getVersion() == 0)
            {
                // 首次安装
                SharedPreferences isFirstInstallShared =
                        context.getSharedPreferences("isFirstInstallShared", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = isFirstInstallShared.edit();
                editor.putBoolean("isFirstInstall", true);
                // commit writes synchronously, so the flag is on disk before the upgrade step
                // starts.
                editor.commit();
            }
            
            PhoneDBVersionManager.instance().upgradeDatabase(mDataBase, context);
            
            InitDeviceUID(context);
        }
    }
    
    /**
     * Runs one SQL statement on the open handle by calling execSQL through reflection. execSQL
     * returns void, so the logged value is null. Any failure, including a null handle, is printed
     * and swallowed.
     */
    private void createTable(String table)
    {
        try
        {
            Class<?> clazz = Class.forName("android.database.sqlite.SQLiteDatabase");
            Method method = clazz.getDeclaredMethod("execSQL", String.class);
            method.setAccessible(true);
            Object value = method.invoke(mDataBase, table);
            Log.d("blue", "result = " + value);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 增加Demo设备
     */
    private void InitDemoDevice(Context context)
    {
        // The "init" flag in this preference file makes the insert run once per install; it is set
        // only after the transaction is marked successful.
        SharedPreferences demoPre = context.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
        boolean init = demoPre.getBoolean("init", false);
        if(!init)
        {
            // All demo devices and their channels go in one transaction, so a failure on any
            // device rolls back every insert made through this handle in the loop.
            mDataBase.beginTransaction();
            try
            {
                List<Device> demoDevices = OEMMoudle.instance().getDemoDevices();
                
                for(Device device : demoDevices)
                {
                    // Integer.valueOf throws NumberFormatException for a non-numeric count or
                    // port. The catch below then ends the transaction without success and leaves
                    // the flag unset, so the next call tries again.
                    int iChannelCount = Integer.valueOf(device.getChannelCount());
                    int iDevId = -1;
                    UUID pushId = UUID.randomUUID();
                    String strDeviceName = device.getDeviceName();
                    String strIpAddress = device.getIp();
                    int iPort = Integer.valueOf(device.getPort());
                    String strUName = device.getUserName();
                    String strPass = device.getPassWord();
                    strPass = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", strPass);
                    int iDeviceType = Integer.valueOf(device.getDeviceType());
                    Log.d("dBhelper", "userName = " + strUName + "port=" + iPort);
                    // The device row is written through DeviceManager, so its id is not returned
                    // here and is read back from the devices counter below, the same lookup
                    // getSequence does.
                    DeviceManager.instance().addDevice(device);
                    
                    // 获取最新增加设备的ID
                    String sequenceSql = "SELECT seq FROM  sqlite_sequence WHERE name = ?";
                    Cursor sequenceCursor = mDataBase.rawQuery(sequenceSql, new String[]{"devices"});
                    while(sequenceCursor.moveToNext())
                    {
                        iDevId = sequenceCursor.getInt(0);
                    }
                    sequenceCursor.close();
                    
                    // 增加通道
                    if(iDevId == -1)
                    {
                        continue;
                    }
                    String channelSql = "INSERT INTO channels(did,num,name) VALUES(?,?,?)";
                    // Channels are numbered from 0 but named from 1 with at least two digits. For
                    // a count of 3 this inserts num 0, 1, 2 named Channel 01, Channel 02, Channel
                    // 03, and a count of 0 inserts none.
                    for(int i = 0; i < iChannelCount; i++)
                    {
                        String strChannel = "Channel";
                        String channelName = strChannel + " " + String.format(Locale.US, "%02d", i + 1);
                        mDataBase.execSQL(channelSql, new Object[]{iDevId, i, channelName});
                    }
                    
                }
                
                mDataBase.setTransactionSuccessful();
                SharedPreferences.Editor editor = demoPre.edit();
                editor.putBoolean("init", true);
                editor.commit();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                // endTransaction commits only if setTransactionSuccessful ran; otherwise every
                // change in the transaction is rolled back.
                mDataBase.endTransaction();
            }
        }
        else
        {
            // Demo设备已经存在,添加DeviceUid
            String uid = demoPre.getString("pushId", null);
            // Does the same push-id creation as InitDeviceUID, in the same demoDevice file.
            if(uid == null)
            {
                SharedPreferences.Editor edit = demoPre.edit();
                edit.putString("pushId", UUID.randomUUID().toString());
                edit.commit();
            }
        }
    }
    
    // 初始化UId
    private void InitDeviceUID(Context context)
    {
        // Generates a random UUID string once and keeps it under pushId in the demoDevice
        // preferences. A stored value is never replaced here, so the id stays the same across
        // restarts.
        SharedPreferences demoPre = context.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
        String uid = demoPre.getString("pushId", null);
        if(uid == null)
        {
            SharedPreferences.Editor edit = demoPre.edit();
            edit.putString("pushId", UUID.randomUUID().toString());
            edit.commit();
        }
        
    }
    
    /**
     * Values a caller passes to initDataBase.
     */
    public enum DB_TYPE
    {
        PHONE, PAD,
    }
    
    private void initDemoGroup(Context context)
    {
        // Guarded by its own demoGroup file, separate from the demo device flag, so the group is
        // added at most once unless that file is cleared.
        SharedPreferences demoPre = context.getSharedPreferences("demoGroup", Context.MODE_PRIVATE);
        boolean init = demoPre.getBoolean("init", false);
        if(!init)
        {
            Group demoGroup = new Group();
            demoGroup.setGroupName("Group");
            List<Group> demoGroups = new ArrayList<Group>();
            demoGroups.add(demoGroup);
            
            // The list holds only the group built above, so GroupManager receives one group named
            // Group.
            for(Group group : demoGroups)
            {
                GroupManager.instance().addGroup(group);
            }
            
            SharedPreferences.Editor editor = demoPre.edit();
            editor.putBoolean("init", true);
            editor.commit();
        }
    }
    
    /**
     * 删除Demo设备
     */
    private void deleteDemoDevice()
    {
        // Deletes each device whose IP and port both equal the fixed demo values. Both are
        // compared as exact strings, with the constant first, so a null field simply fails to
        // match.
        List<Device> devices = DeviceManager.instance().getAllDeviceEx(0);
        for(Device device : devices)
        {
            if("203.0.113.65".equals(device.getIp()) && "37777".equals(device.getPort()))
            {
                int id = device.getId();
                DeviceManager.instance().delDeviceById(id);
            }
        }
    }
    
}

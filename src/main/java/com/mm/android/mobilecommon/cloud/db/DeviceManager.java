/*
 * Keeps device records in the devices table of the SQLite database held by DBHelper and turns rows
 * into Device, DoorDevice or AlarmBoxDevice objects according to their type column. The ip, port,
 * username and password columns are written through Aes256Utiles.encrypt with one fixed key and
 * read back through decrypt, so lookups by address or serial number encrypt the search value and
 * compare ciphertexts. Most methods lock the DBHelper instance so that reads and writes from
 * different threads do not interleave, and nested calls such as insertCloudDevice into addDevice
 * re-enter that same lock. Type 1 rows keep extra door fields in a separate table reached through
 * DoorDetailManager, and deleting a device also clears its channels and door detail. Ids from
 * 1000000 up are answered from a per-user cloud DeviceDao instead of this table.
 */
package com.mm.android.mobilecommon.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.mobilecommon.mm.bean.DoorDetail;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDetailManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceManager {
    /**
     * The one shared manager, created lazily by the first call to instance() and never replaced
     * afterwards.
     */
    private static DeviceManager deviceManager = null;

    /**
     * Read once, when the singleton is built; only the cloud branch of getDeviceByID uses it, to
     * open the DeviceDao for the logged-in user.
     */
    Context mContext = GlobalCommonProviderData.getInstance().getContext();

    /**
     * Static synchronized, so two threads that call this at the same moment cannot both see null
     * and build two managers.
     */
    public static synchronized DeviceManager instance(){
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }


    /**
     * 获取本地和云设备的总数
     */
    public int getAllDeviceCount() {
        // Counts every row in devices, whatever its type. Any failure is printed and the method
        // returns 0, so 0 can mean either an empty table or an error.
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            int deviceCount = 0;
            try {
                // COUNT(*) yields exactly one row, so moving to the first row is enough to read
                // the total.
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT COUNT(*) FROM devices", null);
                if (cursor != null && cursor.moveToFirst()) {
                    deviceCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return deviceCount;
        }
    }

    /**
     * Returns the decrypted password of the row with this id, or an empty string when no row has
     * that id. If several rows matched, the last one read would win.
     */
    public String getCurrentDevicePSD(int did) {
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            String psw = "";
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices where id = ?", new String[]{String.valueOf(did)});
                while (cursor.moveToNext()) {
                    psw = cursor.getString(cursor.getColumnIndex("password"));
                    psw = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", psw);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return psw;
        }
    }

    /**
     * Builds the full list of devices of one type, decrypting the four protected columns of each
     * row. The query is not wrapped in a try, so a database error reaches the caller instead of
     * yielding an empty list.
     */
    public List<Device> getAllDevice(int type) {
        synchronized (DBHelper.instance()) {
            List<Device> dev_list = new ArrayList<Device>();
            Cursor cursor = null;
            cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices where type =?", new String[]{String.valueOf(type)});
            while (cursor.moveToNext()) {
                Device device = null;
                // The subclass comes from the requested type, not from the row: 1 gives
                // DoorDevice, 2 or 3 gives AlarmBoxDevice, and any other value gives a plain
                // Device.
                if (type == 1) {
                    device = new DoorDevice();
                    // Door fields live in a separate detail table keyed by device id. When no
                    // detail exists, the DoorDevice keeps its default values for sound-only,
                    // subscribe and the two room numbers.
                    DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                    if (detail != null) {
                        ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                        ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                        ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                    }
                } else if (type == 2 ||
                        type == 3) {
                    device = new AlarmBoxDevice();
                } else {
                    device = new Device();
                }
                device.setType(type);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // The three address columns are decrypted together, so a failure in any of them
                // replaces all three with the fallbacks in the catch, even ones that had already
                // decrypted.
                try {
                    String strIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String strPort = cursor.getString(cursor.getColumnIndex("port"));
                    String strUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String ip = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strIp);
                    String port = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strPort);
                    String userName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strUserName);

                    device.setIp(ip);
                    device.setPort(port);
                    device.setUserName(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallbacks used when decryption throws: an empty ip, port "37777" and user
                    // name "admin". The device is still added to the list.
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                String pasword = cursor.getString(cursor.getColumnIndex("password"));

                // The password has its own try, so a bad password blanks only the password and
                // leaves the address fields as decoded above.
                try {
                    pasword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", pasword);
                } catch (Exception e) {
                    e.printStackTrace();
                    pasword = "";
                }
                device.setPassWord(pasword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                // Any nonzero value counts as true here, whereas getDeviceByID and its siblings
                // treat only 1 as true. The hasVTO column is not read by this method.
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));

                dev_list.add(device);
            }
            if (cursor != null) {
                cursor.close();
            }
            return dev_list;
        }
    }
    /**
     * Same subclass choice and door-detail loading as getAllDevice, but every column is copied
     * exactly as stored, with no decryption, and isAlarm, hasVTO, isCloudLocal and the setIsKL
     * column are not read. Any exception is printed and the devices collected so far are returned.
     */
    public List<Device> getAllDeviceEx(int type) {
        synchronized (DBHelper.instance()) {
            List<Device> dev_list = new ArrayList<Device>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices where type =?", new String[]{String.valueOf(type)});
                while (cursor.moveToNext()) {
                    Device device = null;
                    if (type == 1) {
                        device = new DoorDevice();
                        DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (detail != null) {
                            ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                            ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                            ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                            ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                        }
                    } else if (type == 2 ||
                            type == 3) {
                        device = new AlarmBoxDevice();
                    } else {
                        device = new Device();
                    }
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    // These values are the stored column text. For rows written by addDevice, that
                    // is the encrypted form.
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                    dev_list.add(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return dev_list;
        }
    }

    /**
     * Light listing: only id and type are set on each Device, and every other field keeps its
     * default. Every entry is a plain Device, even for door or alarm types. On error the entries
     * gathered so far are returned.
     */
    public List<Device> getAllDeviceID(int type) {
        synchronized (DBHelper.instance()) {
            List<Device> dev_list = new ArrayList<Device>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT id FROM devices where type =?", new String[]{String.valueOf(type)});
                while (cursor.moveToNext()) {
                    Device device = new Device();
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    dev_list.add(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return dev_list;
        }
    }

    /**
     * Inserts one row built from the device, encrypting ip, port, user name and password, and for
     * type 1 also stores a door-detail row. Returns false only when an exception escapes the outer
     * try; a true result means insert ran without throwing.
     */
    public boolean addDevice(Device device) {
        synchronized (DBHelper.instance()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("type", device.getType());
                // If any of the three encryptions throws, none of ip, port or username is put,
                // because the puts come after all three calls. The insert then goes ahead without
                // those columns.
                try {
                    String ip = device.getIp();
                    String port = device.getPort();
                    String userName = device.getUserName();

                    ip = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                    port = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);
                    userName = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", userName);

                    cv.put("ip", ip);
                    cv.put("port", port);
                    cv.put("username", userName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //加密
                String pas = device.getPassWord();
                pas = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", pas);
                cv.put("password", pas);

                cv.put("devicename", device.getDeviceName());
                cv.put("channelcount", device.getChannelCount());
                cv.put("uid", device.getUid());
                cv.put("devicetype", device.getDeviceType());
                cv.put("isSupportPreview", device.isSupportPreview() ? 1 : 0);
                cv.put("previewType", device.getPreviewType());
                cv.put("playbackType", device.getPlaybackType());
                cv.put("isAlarm", device.isAlarm() ? 1 : 0);
                cv.put("isCloudLocal", device.getFromCloudLocal());
                cv.put("isFuckingKL", device.getIsKL());
                // The result of insert is not examined, so a row the database refuses without
                // throwing still leads to true.
                DBHelper.instance().getDatabase().insert("devices", "", cv);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // The door detail is written after the insert, because it needs the new row's id.
            if (device.getType() == 1) {
                // The id of the newly inserted row is taken from DBHelper.getSequence for the
                // devices table rather than from the insert call. This relies on no other insert
                // into devices happening in between, which the held lock keeps for code that uses
                // the same lock.
                int did = DBHelper.instance().getSequence("devices");
                // Precondition: a type 1 device passed here must be a DoorDevice. Otherwise this
                // cast throws ClassCastException, which is outside the try and reaches the caller
                // after the row has already been inserted.
                DoorDevice dev = (DoorDevice) device;
                DoorDetail detail = new DoorDetail(did, dev.getSubscribe(),
                        dev.getSoundOnly(), dev.getmRoomNo(), dev.getmShowRoomNo());
                DoorDetailManager.instance().addDetail(detail);
            }

            return true;
        }
    }

    /**
     * Removes the device row, then its channels through ChannelManager, then its door detail.
     * Returns true whenever it returns; an exception from any step propagates and leaves the later
     * steps undone.
     */
    public boolean delDeviceById(int id) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("devices", "id=?", new String[]{String.valueOf(id)});
            ChannelManager.instance().deleteChannelsByDid(id);
            DoorDetailManager.instance().delDetailByDeviceId(id);
            return true;
        }
    }

    /**
     * Writes the count as its decimal string into channelcount of the row with this id. Nothing
     * happens if no row has that id.
     */
    public void updateChnCountById(int did, int count) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("channelcount", String.valueOf(count));

            DBHelper.instance().getDatabase().update("devices", cv, "id = ?", new String[]{String.valueOf(did)});
        }
    }

    /**
     * Encrypts the port's decimal text the same way addDevice does, so the readers can decrypt it.
     * For example, 37777 becomes the string "37777" before encryption. An encryption or database
     * failure is printed and the row stays unchanged.
     */
    public void updateDevicePort(int did, int port) {
        synchronized (DBHelper.instance()) {
            try {

                ContentValues cv = new ContentValues();
                String strPort = String.valueOf(port);
                strPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", strPort);
                cv.put("port", strPort);

                DBHelper.instance().getDatabase().update("devices", cv, "id = ?", new String[]{String.valueOf(did)});

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rewrites the editable columns of the row with device.getId(). The type, isCloudLocal and
     * setIsKL columns are not touched here; updateDeviceAfterLogin also writes the last two.
     * Returns false when an exception escapes the outer try.
     */
    public boolean updateDevice(Device device) {
        synchronized (DBHelper.instance()) {

            try {
                ContentValues cv = new ContentValues();
                // As in addDevice, a failure in any of the three encryptions leaves ip, port and
                // username all out of the update, so their stored values stay as they were.
                try {
                    String ip = device.getIp();
                    String port = device.getPort();
                    String userName = device.getUserName();

                    ip = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                    port = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);
                    userName = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", userName);

                    cv.put("ip", ip);
                    cv.put("port", port);
                    cv.put("username", userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String pas = device.getPassWord();
                pas = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", pas);
                cv.put("password", pas);
                cv.put("devicename", device.getDeviceName());
                cv.put("channelcount", device.getChannelCount());
                cv.put("devicetype", device.getDeviceType());
                cv.put("isSupportPreview", device.isSupportPreview() ? 1 : 0);
                cv.put("previewType", device.getPreviewType());

                cv.put("playbackType", device.getPlaybackType());
                cv.put("isAlarm", device.isAlarm() ? 1 : 0);


                cv.put("uid", device.getUid());
                // The row is chosen by device.getId(), so the device must carry the id it was read
                // with. An id with no row updates nothing and still returns true.
                DBHelper.instance().getDatabase().update("devices", cv, "id=?", new String[]{String.valueOf(device.getId())});

            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // For type 1 the door detail is updated under the same id. The cast needs a
            // DoorDevice, and a ClassCastException here is outside the try.
            if (device.getType() == 1) {
                DoorDevice dev = (DoorDevice) device;
                DoorDetail detail = new DoorDetail(dev.getId(), dev.getSubscribe(),
                        dev.getSoundOnly(), dev.getmRoomNo(), dev.getmShowRoomNo());
                DoorDetailManager.instance().updateDetail(detail);
            }

            return true;
        }
    }

    /**
     * Re-encrypts and stores only the four protected columns. If one encryption throws, only the
     * values put before it are written. If the very first one throws, cv is empty, and
     * SQLiteDatabase.update rejects empty values with an IllegalArgumentException that is not
     * caught here.
     */
    public void updateIPPortUserNamePwd(Device device) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            try {
                cv.put("ip", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getIp()));
                cv.put("port", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getPort()));
                cv.put("username", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getUserName()));
                cv.put("password", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getPassWord()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The update runs after the try, so any columns that were encrypted successfully are
            // written even when a later one failed.
            DBHelper.instance().getDatabase().update("devices", cv, "id=?", new String[]{String.valueOf(device.getId())});
        }
    }

    /**
     * Same column set as updateDevice plus isCloudLocal and the setIsKL column, so it carries the
     * two flags that updateDevice leaves alone. The error handling and the door-detail step match
     * updateDevice.
     */
    public boolean updateDeviceAfterLogin(Device device) {
        synchronized (DBHelper.instance()) {
            try {
                ContentValues cv = new ContentValues();
                try {
                    String ip = device.getIp();
                    String port = device.getPort();
                    String userName = device.getUserName();

                    ip = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                    port = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);
                    userName = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", userName);

                    cv.put("ip", ip);
                    cv.put("port", port);
                    cv.put("username", userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //加密
                String pas = device.getPassWord();
                pas = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", pas);
                cv.put("password", pas);
                cv.put("devicename", device.getDeviceName());
                cv.put("channelcount", device.getChannelCount());
                cv.put("devicetype", device.getDeviceType());
                cv.put("isSupportPreview", device.isSupportPreview() ? 1 : 0);
                cv.put("previewType", device.getPreviewType());
                cv.put("playbackType", device.getPlaybackType());
                cv.put("isAlarm", device.isAlarm() ? 1 : 0);
                cv.put("uid", device.getUid());
                // The flag values are written as given, matching how addDevice stores them and how
                // the readers load them back.
                cv.put("isCloudLocal", device.getFromCloudLocal());
                cv.put("isFuckingKL", device.getIsKL());
                DBHelper.instance().getDatabase().update("devices", cv, "id=?", new String[]{String.valueOf(device.getId())});

            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (device.getType() == 1) {
                DoorDevice dev = (DoorDevice) device;
                DoorDetail detail = new DoorDetail(dev.getId(), dev.getSubscribe(),
                        dev.getSoundOnly(), dev.getmRoomNo(), dev.getmShowRoomNo());
                DoorDetailManager.instance().updateDetail(detail);
            }

            return true;
        }
    }

    /**
     * Writes intVTO into hasVTO. The readers that load hasVTO treat only the value 1 as true.
     * Returns true whenever it returns.
     */
    public boolean updateDeviceAboutVTO(int intVTO, int did) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("hasVTO", intVTO);

            DBHelper.instance().getDatabase().update("devices", cv, "id=?", new String[]{String.valueOf(did)});
            return true;
        }
    }

    /**
     * Stores strPwd exactly as passed, with no encryption. Every reader in this class passes the
     * password column through Aes256Utiles.decrypt and falls back to an empty string when that
     * throws.
     */
    public boolean updateDevicePwd(String strPwd, int did) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("password", strPwd);

            DBHelper.instance().getDatabase().update("devices", cv, "id=?", new String[]{String.valueOf(did)});
            return true;
        }
    }

    /**
     * Returns one device by id, or null when the local table has no such row. Ids below 1000000
     * are read from the local table; higher ids go to the cloud DAO without taking the DBHelper
     * lock.
     */
    public Device getDeviceByID(int id) {
        Device device = null;
        if (id >= 1000000) {// ids from 1000000 up come from the cloud device store
            String loginName = GlobalCommonProviderData.getInstance().getUsername();
            DeviceDao mDeviceDao = DeviceDao.getInstance(mContext, loginName);
            // The cloud DAO uses its own numbering: id 1000042, for example, is looked up there as
            // 42.
            int deviceidtemp = id - 1000000;
            DeviceEntity deviceEntity1 = mDeviceDao.getDeviceById(deviceidtemp);
            device = deviceEntity1.toDevice();
            // The cloud copy keeps its password encrypted with the user's login password, so it is
            // decrypted with that value rather than with the fixed key used for the local table.
            String pwd = Easy4IpComponentApi.instance().AesDecrypt256(GlobalCommonProviderData.getInstance().getLoginPassword(), deviceEntity1.getPassWord());
            device.setPassWord(pwd);
        } else {
            Cursor cursor = null;
            // Only the local branch takes the DBHelper lock, because only this branch touches the
            // shared database.
            synchronized (DBHelper.instance()) {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices where id = ?", new String[]{String.valueOf(id)});
                while (cursor.moveToNext()) {

                    // Unlike getAllDevice, the subclass here is chosen from the row's own type
                    // column, since the caller gives only an id.
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        device = new DoorDevice();
                        DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (detail != null) {
                            ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                            ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                            ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                            ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                        }
                    } else if (type == 2 ||
                            type == 3) {
                        device = new AlarmBoxDevice();
                    } else {
                        device = new Device();
                    }
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    try {
                        String strIp = cursor.getString(cursor.getColumnIndex("ip"));
                        String strPort = cursor.getString(cursor.getColumnIndex("port"));
                        String strUserName = cursor.getString(cursor.getColumnIndex("username"));

                        String ip = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strIp);
                        String port = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strPort);
                        String userName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strUserName);

                        device.setIp(ip);
                        device.setPort(port);
                        // Logs both the plain and the stored port, but only when both are
                        // non-empty.
                        if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(strPort)) {
                            LogHelper.i("jdoe", "realPort:" + port + "  encryptPort:" + strPort, null);
                        }
                        device.setUserName(userName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        device.setIp("");
                        device.setPort("37777");
                        device.setUserName("admin");
                    }

                    String pasword = cursor.getString(cursor.getColumnIndex("password"));

                    try {
                        pasword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", pasword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        pasword = "";
                    }
                    device.setPassWord(pasword);
                    device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    // Here only the value 1 counts as true, so any other stored number, such as 2,
                    // reads as false.
                    device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1 ? true : false);
                    device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1 ? true : false);
                    device.setAlarm((cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1) ? true : false);

                    device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                    device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return device;

    }

    /**
     * Returns the device whose uid matches, or null when none does; if several rows shared a uid,
     * the last one read would be returned. Errors from the query are not caught.
     */
    public Device getDeviceByUID(String deviceUid) {
        synchronized (DBHelper.instance()) {
            Device device = null;
            Cursor cursor = null;

            cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices where uid = ?", new String[]{String.valueOf(deviceUid)});
            while (cursor.moveToNext()) {

                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // Only type 1 gets a subclass here; types 2 and 3 come back as a plain Device.
                if (type == 1) {
                    device = new DoorDevice();
                    DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                    if (detail != null) {
                        ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                        ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                        ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                    }
                } else {
                    device = new Device();
                }
                device.setType(type);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                try {
                    String strIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String strPort = cursor.getString(cursor.getColumnIndex("port"));
                    String strUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String ip = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strIp);
                    String port = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strPort);
                    String userName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strUserName);

                    device.setIp(ip);
                    device.setPort(port);
                    device.setUserName(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                String pasword = cursor.getString(cursor.getColumnIndex("password"));

                try {
                    pasword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", pasword);
                } catch (Exception e) {
                    e.printStackTrace();
                    pasword = "";
                }
                device.setPassWord(pasword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1 ? true : false);
                device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1 ? true : false);
                device.setAlarm((cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1) ? true : false);

                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
            }
            if (cursor != null) {
                cursor.close();
            }
            return device;
        }


    }

    /**
     * Finds the device that owns a channel: the inner select reads the channel's did, and the
     * outer select loads that device row. Returns null when the channel id is unknown.
     */
    public Device getDeviceByChannelID(int id) {
        synchronized (DBHelper.instance()) {
            Device device = null;
            Cursor cursor = null;
            cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices WHERE id = (SELECT did FROM channels WHERE id = ?)", new String[]{String.valueOf(id)});
            // Uses if rather than while, so at most the first matching row is mapped.
            if (cursor.moveToNext()) {

                int type = cursor.getInt(cursor.getColumnIndex("type"));
                if (type == 1) {
                    device = new DoorDevice();
                    DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                    if (detail != null) {
                        ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                        ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                        ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                    }
                } else if (type == 2 ||
                        type == 3) {
                    device = new AlarmBoxDevice();
                } else {
                    device = new Device();
                }
                device.setType(type);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                try {
                    String strIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String strPort = cursor.getString(cursor.getColumnIndex("port"));
                    String strUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String ip = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strIp);
                    String port = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strPort);
                    String userName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strUserName);

                    device.setIp(ip);
                    device.setPort(port);
                    device.setUserName(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                String pasword = cursor.getString(cursor.getColumnIndex("password"));

                try {
                    pasword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", pasword);
                } catch (Exception e) {
                    e.printStackTrace();
                    pasword = "";
                }
                device.setPassWord(pasword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1 ? true : false);
                device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1 ? true : false);
                device.setAlarm((cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1) ? true : false);

                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
            }
            if (cursor != null) {
                cursor.close();
            }
            return device;
        }
    }

    /**
     * The serial number is kept in the ip column, encrypted like an address, so the lookup
     * encrypts deviceSN and compares it with the stored ciphertext. This finds rows only when
     * encrypt gives the same output each time for the same input.
     */
    public Device getDeviceBySN(String deviceSN) {
        synchronized (DBHelper.instance()) {
            Device device = null;
            Cursor cursor = null;
            String strSQL = "select * from devices where ip = ?";
            String psw = "";
            try {
                // If encryption throws, psw stays an empty string and the query looks for rows
                // whose ip is empty.
                psw = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", deviceSN);
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{psw});
            while (cursor.moveToNext()) {

                int type = cursor.getInt(cursor.getColumnIndex("type"));
                if (type == 1) {
                    device = new DoorDevice();
                    DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                    if (detail != null) {
                        ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                        ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                        ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                    }
                } else if (type == 2 ||
                        type == 3) {
                    device = new AlarmBoxDevice();
                } else {
                    device = new Device();
                }
                device.setType(type);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                try {
                    String strIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String strPort = cursor.getString(cursor.getColumnIndex("port"));
                    String strUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String ip = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strIp);
                    String port = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strPort);
                    String userName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strUserName);

                    device.setIp(ip);
                    device.setPort(port);
                    device.setUserName(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                String pasword = cursor.getString(cursor.getColumnIndex("password"));

                try {
                    pasword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", pasword);
                } catch (Exception e) {
                    e.printStackTrace();
                    pasword = "";
                }
                device.setPassWord(pasword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1 ? true : false);
                device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1 ? true : false);
                device.setAlarm((cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1) ? true : false);

                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
            }
            if (cursor != null) {
                cursor.close();
            }
            return device;
        }
    }

    //根据设备名称匹配，设备搜索
    public List<Device> getDeviceByLike(String strNmae, int type) {
        // Searches devices of one type whose name contains strNmae anywhere. The rows are
        // decrypted the same way as in getAllDevice, and hasVTO is not read.
        synchronized (DBHelper.instance()) {
            List<Device> listDevice = new ArrayList<Device>();
            Cursor cursor = null;
            // The name is wrapped in % on both sides: a search for "door" becomes "%door%". A % or
            // _ inside strNmae acts as a LIKE wildcard, and SQLite's default LIKE ignores case for
            // ASCII letters.
            cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices where devicename LIKE ? and type =?", new String[]{"%" + strNmae + "%", String.valueOf(type)});
            while (cursor.moveToNext()) {
                Device device = null;
                if (type == 1) {
                    device = new DoorDevice();
                    DoorDetail detail = DoorDetailManager.instance().getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                    if (detail != null) {
                        ((DoorDevice) device).setSoundOnly(detail.getSoundonly());
                        ((DoorDevice) device).setSubscribe(detail.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(detail.getRoomno());
                        ((DoorDevice) device).setmShowRoomNo(detail.getShowroomno());
                    }
                } else if (type == 2 ||
                        type == 3) {
                    device = new AlarmBoxDevice();
                } else {
                    device = new Device();
                }
                device.setType(type);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                try {
                    String strIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String strPort = cursor.getString(cursor.getColumnIndex("port"));
                    String strUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String ip = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strIp);
                    String port = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strPort);
                    String userName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strUserName);

                    device.setIp(ip);
                    device.setPort(port);
                    device.setUserName(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                String pasword = cursor.getString(cursor.getColumnIndex("password"));

                try {
                    pasword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", pasword);
                } catch (Exception e) {
                    e.printStackTrace();
                    pasword = "";
                }
                device.setPassWord(pasword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);

                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
                listDevice.add(device);
            }
            if (cursor != null) {
                cursor.close();
            }

            return listDevice;
        }
    }

    public String getDeviceName(int did) {
        // Returns the name of the row with this id, or an empty string when there is no such row
        // or the query fails.
        synchronized (DBHelper.instance()) {
            Cursor cs = null;
            String devName = "";
            String sql_sel = "SELECT devicename FROM devices WHERE id = ?";
            try {
                cs = DBHelper.instance().getDatabase().rawQuery(sql_sel, new String[]{String.valueOf(did)});
                while (cs.moveToNext()) {
                    devName = cs.getString(cs.getColumnIndex("devicename"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
            return devName;
        }
    }

    /**
     * 判断名字是否重复
     *
     * @return true为存在，false为不存在
     */
    public boolean isNameExist(String devicename, int type) {
        // Exact name match within one type, using SQLite's default case-sensitive comparison for
        // =.
        synchronized (DBHelper.instance()) {
            String strSQL = "SELECT count(*) FROM devices WHERE devicename = ? and type = ?";
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{devicename, String.valueOf(type)});
            // A count query returns one row, so this loop runs once. The cursor is closed on the
            // early true return as well as on the false path.
            while (cursor.moveToNext()) {
                int nCount = cursor.getInt(0);
                if (nCount > 0) {
                    cursor.close();
                    return true;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * 根据id判断设备是否存在
     */
    public boolean isDevExistByDid(int id) {
        // True when a row with this id exists in the local table. Unlike getDeviceByID, ids from
        // 1000000 up are not routed to the cloud DAO here.
        synchronized (DBHelper.instance()) {
            String strSQL = "SELECT count(*) FROM devices WHERE id = ?";
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                int nCount = cursor.getInt(0);
                if (nCount > 0) {
                    cursor.close();
                    return true;
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            return false;
        }
    }


    /**
     * ip和port同时判断，判断设备是否存在
     *
     * @return true为存在，false为不存在
     */
    public boolean isDevExist(String ip, String port, int type) {
        // Both ip and port are encrypted before matching because they are stored encrypted. An
        // encryption failure is printed and the method answers false.
        synchronized (DBHelper.instance()) {
            try {
                String strSQL = "SELECT count(*) FROM devices WHERE ip = ? and port = ? and type = ?";
                String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                String encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);

                Cursor cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{encryptIp, encryptPort, String.valueOf(type)});
                while (cursor.moveToNext()) {
                    int nCount = cursor.getInt(0);
                    if (nCount > 0) {
                        cursor.close();
                        return true;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * 判断设备名称或ip+port是否存在
     */
    public boolean isDevExist(String deviceName, String ip, String port, int type) {
        synchronized (DBHelper.instance()) {
            try {
                // Matches either the same name, or the same ip and port pair, but only among rows
                // of the given type.
                String strSQL = "SELECT count(*) FROM devices WHERE (devicename = ? or (ip = ? and port = ?)) and type = ?";
                String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                String encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);

                Cursor cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{deviceName, encryptIp, encryptPort, String.valueOf(type)});
                while (cursor.moveToNext()) {
                    int nCount = cursor.getInt(0);
                    if (nCount > 0) {
                        cursor.close();
                        return true;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * 判断设备名称或SN存在
     */
    public boolean isDevExistBySN(String deviceName, String SN) {
        synchronized (DBHelper.instance()) {
            try {
                // No type filter here: a name or serial number used by a device of any type counts
                // as a match.
                String strSQL = "SELECT count(*) FROM devices WHERE (devicename = ? or ip = ? )";
                String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", SN);

                Cursor cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{deviceName, encryptIp});
                while (cursor.moveToNext()) {
                    int nCount = cursor.getInt(0);
                    if (nCount > 0) {
                        cursor.close();
                        return true;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public boolean isDevExistBySN(String SN) {
        // Checks only the serial number, which is stored encrypted in the ip column. On an
        // encryption or query error the answer is false.
        synchronized (DBHelper.instance()) {
            try {
                String strSQL = "SELECT count(*) FROM devices WHERE ip = ?";
                String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", SN);

                Cursor cursor = DBHelper.instance().getDatabase().rawQuery(strSQL, new String[]{encryptIp});
                while (cursor.moveToNext()) {
                    int nCount = cursor.getInt(0);
                    if (nCount > 0) {
                        cursor.close();
                        return true;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * 插入云设备到数据库
     */
    public void insertCloudDevice(Device device, String strChannelName, String strAlarmName) {
        // Fills in fixed values for a new cloud device, stores it through addDevice, then creates
        // its first video channel and its alarm channels. Every exception is silently swallowed,
        // so callers get no sign of failure.
        synchronized (DBHelper.instance()) {
            try {
                UUID uuid = UUID.randomUUID();
                String ids = uuid.toString().trim();

                // These defaults overwrite whatever the caller set: one channel, a random UUID as
                // uid, preview type 1 and playback type 2.
                device.setChannelCount(1);
                device.setUid(ids);
                device.setPreviewType(1);
                device.setPlaybackType(2);

                // addDevice takes the same DBHelper lock, which is fine because Java monitors are
                // re-entrant for the thread that already holds them.
                if (!instance().addDevice(device)) {
                    return;
                }
                // Reads back the id that addDevice just produced, since the channels must point at
                // the new row; -1 skips creating channels.
                int did = DBHelper.instance().getSequence("devices");
                if (did != -1) {
                    // The channel name is the given prefix, a space and a two-digit number:
                    // "Channel" gives "Channel 01".
                    String strCh = String.format(Locale.US, "%s %02d", strChannelName, 1);
                    ChannelManager.instance().insertChannelsByDid(did, new String[]{strCh});
                    AlarmChannelManager.instance().insertAlarmChannelByDev(did, 20, strAlarmName);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * 获取默认的设备名字
     */
    public String getDefaultDevName(String strDefName, int type) {
        // Returns strDefName followed by the smallest index from 1 up that no device of this type
        // already uses as its exact name. This method does not take the DBHelper lock.
        String strDevName = null;
        List<String> szList = new ArrayList<>();
        String sql = "SELECT %s FROM devices where %s = %s and %s like ?";
        // Only the column names and the int type are formatted into the SQL text. For type 2 it
        // becomes "SELECT devicename FROM devices where type = 2 and devicename like ?".
        sql = String.format(sql, "devicename", "type", type, "devicename");
        Cursor cursor = null;
        try {
            // The LIKE prefix also pulls in longer names such as "Cam10" or "Camera"; the loop
            // below compares exact strings, so those do not block a shorter candidate.
            cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{strDefName + "%"});
            while (cursor.moveToNext()) {
                
                szList.add(cursor.getString(cursor.getColumnIndex("devicename")));
            }

            int index = 1;

            // Worked example: with strDefName "Cam" and existing names "Cam1", "Cam2" and "Cam10",
            // index 1 and 2 are taken and 3 is not, so the result is "Cam3". With no matching
            // names the result is "Cam1".
            while (true) {
                strDevName = strDefName + index;
                boolean isFined = false;

                for (String str : szList) {
                    strDevName = strDefName + index;
                    if (str.equals(strDevName)) {
                        isFined = true;
                        break;
                    }
                }

                if (isFined) {
                    index++;
                } else {
                    break;
                }
            }

            return strDevName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strDevName;
    }

    /**
     * 是否Demo设备。
     */
    public boolean isDHDemo(Device device) {
        // True only for a non-null device whose ip equals one fixed literal and whose port is
        // "37777"; a null device gives false.
        if ((device != null) && (device.getIp().equals("203.0.113.10")) && (device.getPort().equals("37777"))) {
            return true;
        }

        return false;
    }

    /**
     * 查询设备是否有能力集
     */
    public String getDeviceLocalAbility(int strId) {
        // Returns the comma-separated ability list stored for this id, or an empty string when
        // there is no row or the query fails. A row whose localAbility is NULL gives null.
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            String ability = "";
            String sql = "select localAbility from devices where id = ?";
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{String.valueOf(strId)});
                while (cursor.moveToNext()) {
                    ability = cursor.getString(cursor.getColumnIndex("localAbility"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return ability;
        }
    }

    public void setDeviceLocalAbility(int id, String ability) {
        synchronized (DBHelper.instance()) {
            // This nested call re-enters the DBHelper lock that is already held, so reading and
            // writing the list happen with no other locked writer in between.
            String oldAbility = getDeviceLocalAbility(id);
            String newAbility;
            if (TextUtils.isEmpty(oldAbility)) {
                newAbility = ability;
            } else {
                // The presence test matches whole comma-separated entries, so an ability already
                // in the list counts as present and nothing is written.
                if (("," + oldAbility + ",").contains("," + ability + ",")) {
                    return;
                }
                // Appends with a comma: old "a,b" plus "c" is stored as "a,b,c". An empty or null
                // old value is replaced by ability alone.
                newAbility = oldAbility + "," + ability;
            }
            ContentValues cv = new ContentValues();
            cv.put("localAbility", newAbility);
            DBHelper.instance().getDatabase().update("devices", cv, "id=?", new String[]{String.valueOf(id)});
        }
    }

    public int getDeviceType(String uid){
        // Returns the type of the row with this uid, or 0 when no row matches or the query fails.
        // If several rows matched, the last one read wins.
        synchronized (DBHelper.instance()) {
            int nDevType = 0;
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT type FROM devices where uid = ?", new String[]{uid});
                while (cursor.moveToNext()) {
                    nDevType = cursor.getInt(cursor.getColumnIndex("type"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return nDevType;
        }
    }

    public String getDeviceSN(String uid){
        // Decrypts the ip column, which holds the serial number for these rows. A decrypt failure
        // is printed and leaves realSN as it was before that row, an empty string for a single
        // row.
        synchronized (DBHelper.instance()) {
            String realSN = "";
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT ip FROM devices where uid = ?", new String[]{uid});
                while (cursor.moveToNext()) {
                    String strSN = cursor.getString(cursor.getColumnIndex("ip"));
                    realSN = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", strSN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return realSN;
        }
    }


    /**
     * 根据通道ID，获取通道设备类型
     */
    public int getDeviceType(int id) {
        // The id here is a channel id: the inner select maps it to its device's id, and that
        // device's type is returned. The result is 0 when the channel or device is missing or the
        // query fails.
        synchronized (DBHelper.instance()) {
            int nDevType = 0;
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM devices WHERE id = (SELECT did FROM channels WHERE id = ?)", new String[]{String.valueOf(id)});
                while (cursor.moveToNext()) {
                    nDevType = cursor.getInt(cursor.getColumnIndex("type"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return nDevType;
        }
    }
}

/*
 * Stores and queries cloud device records through an ORMLite DAO over the DeviceEntity table of a
 * database chosen by name, keeping the sn, userName and port fields encrypted at rest. Writes pass
 * entities through encryptColumnSNUserName before create or update, and most reads pass results
 * through decryptColumnSNUserName before returning them. Lookups by serial number encrypt the
 * given SN and compare it with the stored column, so they match only when encrypting the same SN
 * again yields the same stored text. Every public method is synchronized on the instance, and
 * every caught exception is printed and then dropped, leaving a default result such as an empty
 * list, null, 0 or -1.
 */
package com.mm.android.mobilecommon.cloud.db.dao;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.cloud.db.DatabaseHelper;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Separate instances share no lock, because getInstance builds a new object on each call and the
 * synchronized methods lock only their own instance.
 */
public class DeviceDao {

    /**
     * Helper for the named database, used only to obtain the entity DAO.
     */
    private DatabaseHelper helper;
    /**
     * Backing ORMLite DAO keyed by the integer id; it stays null if getDao threw in the
     * constructor.
     */
    private Dao<DeviceEntity, Integer> deviceDao;
    /**
     * Kept with dbName so updateAll can open a ChannelDao on the same database.
     */
    private Context context;
    private String dbName;

    /**
     * The DAO is fetched once here; a SQLException is only printed, leaving deviceDao unset.
     */
    public DeviceDao(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        helper = DatabaseHelper.getHelper(context, dbName);
        try {
            deviceDao = helper.getDao(DeviceEntity.class);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds a fresh DeviceDao on every call rather than caching one.
     */
    public static DeviceDao getInstance(Context context, String dbName) {
        DeviceDao deviceDao = new DeviceDao(context, dbName);
        return deviceDao;
    }

    /**
     * Reads rows of types 2, 3, 5, 6 and 7 without decrypting them and saves each back through
     * updateDevice, which encrypts sn, userName and port as they are stored now.
     */
    public synchronized void updateAllOldDeviceEnCrypt() {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", 2, 3, 5, 6, 7).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If the query failed, the list is still the empty one created above, so nothing is
        // updated.
        Iterator<DeviceEntity> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            DeviceEntity deviceEntity = iterator.next();
            this.updateDevice(deviceEntity);
        }
    }

    /**
     * Encryption happens in place, so after this call the caller's entity holds the encrypted sn,
     * userName and port, not the plain values.
     */
    public synchronized void add(DeviceEntity device) {
        try {
            this.encryptColumnSNUserName(device);
            deviceDao.create(device);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Like add, this mutates the passed entity, so re-saving the same object later would encrypt
     * the already-encrypted fields again.
     */
    public synchronized void updateDevice(DeviceEntity deviceEntity) {
        try {
            this.encryptColumnSNUserName(deviceEntity);
            deviceDao.update(deviceEntity);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Updates devicename on every row whose stored sn equals the encrypted form of devSn; the name
     * itself is stored as given.
     */
    public synchronized void updateDeviceName(String devSn, String devName) {
        try {
            UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
            // The where clause must compare against the encrypted SN, because the sn column holds
            // encrypted text.
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", devSn);
            updateBuilder.where().eq("sn", encryptSN);
            updateBuilder.updateColumnValue("devicename", devName);
            updateBuilder.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The password is written exactly as passed in; this method applies no encryption to it.
     */
    public synchronized void updateDevicePwd(String devSn, String encryptPwd) {
        try {
            UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", devSn);
            updateBuilder.where().eq("sn", encryptSN);
            updateBuilder.updateColumnValue("password", encryptPwd);
            updateBuilder.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unlike updateDevicePwd, this encrypts the given value before storing it in cloudFreePwd.
     */
    public synchronized void updateVideoEncryPwd(String devSn, String encryptPwd){
        try {
            UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", devSn);
            updateBuilder.where().eq("sn", encryptSN);
            // The key for the second encryption is the MD5 of the current global username, so the
            // stored value is tied to the logged-in account.
            String userNameMd5 = MD5Helper.encode(GlobalCommonProviderData.getInstance().getUsername());
            String realEncryptPwd = Easy4IpComponentApi.instance().AesEncrypt256(userNameMd5, encryptPwd);
            updateBuilder.updateColumnValue("cloudFreePwd", realEncryptPwd);
            updateBuilder.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Despite its parameter name, the int is the new encryptmode value, written unchanged.
     */
    public synchronized void updateEncryptMode(String devSn, int encryptPwd) {
        try {
            UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", devSn);
            updateBuilder.where().eq("sn", encryptSN);
            updateBuilder.updateColumnValue("encryptmode", encryptPwd);
            updateBuilder.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the id of the first row whose encrypted sn matches, or -1 when none matches or the
     * query throws.
     */
    public synchronized int getDidByDeviceSn(String devSn) {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", devSn);
            deviceList = queryBuilder.where().eq("sn", encryptSN).query();
            if (deviceList.size() > 0) {
                return deviceList.get(0).getId();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return -1;
    }

    /**
     * Syncs the stored table to deviceList: each incoming device is added or updated by SN, then
     * stored devices not found in deviceList are deleted along with their channels and push
     * entries.
     */
    public synchronized void updateAll(List<DeviceEntity> deviceList) {
        Iterator<DeviceEntity> iterator = deviceList.iterator();

        // The outer loop body runs once only, because the inner loop below returns when the stored
        // list is exhausted.
        while(true) {
            while(iterator.hasNext()) {
                DeviceEntity deviceEntity = iterator.next();
                // getDeviceBySN encrypts the plain SN to find the existing row; entities added or
                // updated here then have their own SN fields encrypted in place.
                DeviceEntity oldDev = this.getDeviceBySN(deviceEntity.getSN());
                if (oldDev == null) {
                    this.add(deviceEntity);
                } else {
                    // Keeps the existing row's id and the locally held cloudFreePwd, previewType
                    // and playbackType, so a server refresh does not overwrite them.
                    deviceEntity.setId(oldDev.getId());
                    deviceEntity.setCloudFreePwd(oldDev.getCloudFreePwd());
                    deviceEntity.setPreviewType(oldDev.getPreviewType());
                    deviceEntity.setPlaybackType(oldDev.getPlaybackType());
                    this.updateDevice(deviceEntity);
                }
            }

            // remove stored devices that are no longer in the new list
            List<DeviceEntity> dlist = this.getALLDeviceListWithoutDecrypt();
            // Stored rows are read without decryption, so each dd carries the encrypted sn.
            iterator = dlist.iterator();

            while(true) {
                DeviceEntity dd;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    dd = iterator.next();
                } while(deviceList.contains(dd));

                this.deleteById(dd.getId());
                // The sn passed here is the stored, still-encrypted value, because dlist was never
                // decrypted.
                ChannelDao.getInstance(this.context, this.dbName).deleteBySn(dd.getSN());
                PushManager.instance().delPushByDeviceId(dd.getId());
            }
        }
    }

    /**
     * Returns rows of types 2, 3 and 5 through 12 exactly as stored, with sn, userName and port
     * still encrypted.
     */
    public synchronized List<DeviceEntity> getALLDeviceListWithoutDecrypt() {
        List<DeviceEntity> deviceList = new ArrayList<>();

        try {
            QueryBuilder<DeviceEntity, Integer> builder = this.deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", 2, 3, 5, 6, 7, 8, 9, 10, 11, 12).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return deviceList;
    }

    /**
     * Returns the first match with its fields decrypted, or null when nothing matches or the
     * lookup throws.
     */
    public synchronized DeviceEntity getDeviceBySN(String sn) {
        List<DeviceEntity> deviceEntity = null;
        try {
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", sn);
            deviceEntity = deviceDao.queryForEq("sn", encryptSN);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Only the first row is returned, though the whole list was decrypted.
        if (null != deviceEntity && deviceEntity.size() > 0) {
            this.decryptColumnSNUserName(deviceEntity);
            return deviceEntity.get(0);
        }
        return null;
    }

    /**
     * Returns null when no row has this id or the query throws; otherwise the entity comes back
     * decrypted.
     */
    public synchronized DeviceEntity getDeviceById(int id) {
        DeviceEntity deviceEntity = null;
        try {
            deviceEntity = deviceDao.queryForId(id);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (deviceEntity != null) {
            this.decryptColumnSNUserName(deviceEntity);
        }
        return deviceEntity;
    }

    /**
     * Same type filter as getALLDeviceListWithoutDecrypt, but decrypted and reordered with door
     * types after the rest.
     */
    public synchronized List<DeviceEntity> getALLDeviceList() {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", 2, 3, 5, 6, 7, 8, 9, 10, 11, 12).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(deviceList);
        // An empty or failed query yields a new empty list from sortDeviceByType.
        return sortDeviceByType(deviceList);
    }

    /**
     * The caller supplies the devType values to match; results are decrypted but not reordered.
     */
    public synchronized List<DeviceEntity> getAllDeviceListWithNeed(Object... needs) {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", needs).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(deviceList);
        return deviceList;
    }

    /**
     * Adds a filter on the devcieIsShared column equal to 0 ahead of the caller's devType set.
     */
    public synchronized List<DeviceEntity> getAllDeviceListWithNeedWithOutShared(Object... needs) {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            deviceList = builder.where().eq("devcieIsShared", 0).and().in("devType", needs).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(deviceList);
        return deviceList;
    }

    /**
     * Same as getALLDeviceList's type set minus 6, and left in query order.
     */
    public synchronized List<DeviceEntity> getALLPreviewDeviceList() {
        List<DeviceEntity> deviceList = new ArrayList<>();

        try {
            QueryBuilder<DeviceEntity, Integer> builder = this.deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", 2, 3, 5, 7, 8, 9, 10, 11, 12).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        this.decryptColumnSNUserName(deviceList);
        return deviceList;
    }

   /**
    * Excludes types 5 and 6 that the door queries return.
    */
   public synchronized List<DeviceEntity> getDeviceList() {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", 2, 3, 7, 8, 9, 10, 11, 12).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(deviceList);
        return deviceList;
    }

    /**
     * Door-type list: only types 5 and 6, decrypted.
     */
    public synchronized List<DeviceEntity> getDoorDeviceList() {
        List<DeviceEntity> deviceList = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            deviceList = builder.where().in("devType", 5, 6).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(deviceList);
        return deviceList;
    }

    /**
     * Matches likeStr anywhere in devicename through a LIKE pattern wrapped in %; devicename is
     * stored unencrypted, so it can be searched directly.
     */
    public synchronized List<DeviceEntity> getDeviceListLikeName(String likeStr) {
        List<DeviceEntity> result = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            result = builder.where().in("devType", 2, 3, 7, 8, 9, 10, 11, 12).and().like("devicename", "%" + likeStr + "%").query();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(result);
        return result;
    }

    /**
     * Door-name search matches only type 5, not 6.
     */
    public synchronized List<DeviceEntity> getDoorDeviceListLikeName(String likeStr) {
        List<DeviceEntity> result = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            result = builder.where().in("devType", 5).and().like("devicename", "%" + likeStr + "%").query();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(result);
        return result;
    }

    /**
     * Searches every type of getALLDeviceList, with no type reordering.
     */
    public synchronized List<DeviceEntity> getAllDeviceListLikeName(String likeStr) {
        List<DeviceEntity> result = new ArrayList<>();
        try {
            QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
            result = builder.where().in("devType", 2, 3, 5, 7, 6, 8, 9, 10, 11, 12).and().like("devicename", "%" + likeStr + "%").query();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.decryptColumnSNUserName(result);
        return result;
    }

    /**
     * Deletes only the device row; channels and push entries are left unless the caller removes
     * them, as updateAll does.
     */
    public synchronized void deleteById(int id) {
        try {
            deviceDao.deleteById(id);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Counts every row regardless of devType.
     */
    public synchronized long getAllDeviceCount() {
        long count = 0;
        try {
            count = deviceDao.queryBuilder().countOf();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return count;
    }

    /**
     * Collects the decrypted SNs of all rows whose devPlatform is 1; on failure the list may be
     * empty or partly filled.
     */
    public synchronized List<String> getEasy4ip() {
        List<String> sns = new ArrayList<String>();
        QueryBuilder<DeviceEntity, Integer> builder = deviceDao.queryBuilder();
        try {
            builder.where().eq("devPlatform", 1);
            List<DeviceEntity> results = builder.query();
            this.decryptColumnSNUserName(results);
            for (DeviceEntity e : results) {
                // The SNs are returned decrypted.
                sns.add(e.getSN());
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sns;
    }

    /**
     * Deletes every row whose devPlatform is 1, without touching channels or push entries.
     */
    public synchronized void deleteEasy4ip() {
        DeleteBuilder<DeviceEntity, Integer> builder = deviceDao.deleteBuilder();
        try {
            builder.where().eq("devPlatform", 1);
            builder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the largest id in CloudDevices, or 0 when the table is empty, the value is missing
     * or the query throws.
     */
    public synchronized int getMaxId() {
        int id = 0;
        GenericRawResults<String[]> results = null;
        try {
            // Raw SQL names the table directly, so it must match the table that DeviceEntity maps
            // to.
            results = deviceDao.queryRaw("select MAX(id) from CloudDevices");
            Iterator<String[]> iterator = results.iterator();
            if (iterator.hasNext()) {
                String[] r = iterator.next();
                if (r != null) {
                    // MAX over an empty table yields NULL, leaving id at 0; for rows with ids 3
                    // and 7 the result is 7.
                    if (r[0] != null && !"".equals(r[0])) {
                        id = Integer.parseInt(r[0]);
                    }
                }
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The raw results hold a database cursor, so they are closed even when reading failed.
            if (results != null) {
                try {
                    results.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return id;
    }

    //对deviceEntity中的 sn, username, port字段进行数据库加密
    private void encryptColumnSNUserName(DeviceEntity deviceEntity) {
        // One try covers all three fields, so if one encryption throws, the fields after it stay
        // plain while those before it are already encrypted.
        try {
            //对sn进行加密
            String realSN = deviceEntity.getSN();
            String encryptSN = Aes256Utiles.encrypt("DB_COLUMN_KEY", realSN);
            deviceEntity.setSN(encryptSN);
            //对userName进行加密
            String realUserName = deviceEntity.getUserName();
            String encryptUserName = Aes256Utiles.encrypt("DB_COLUMN_KEY", realUserName);
            deviceEntity.setUserName(encryptUserName);
            //对port进行加密
            String realPort = deviceEntity.getPort();
            String encryptPort = Aes256Utiles.encrypt("DB_COLUMN_KEY", realPort);
            deviceEntity.setPort(encryptPort);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //对deviceEntity中的 sn, username, port字段进行解密
    private void decryptColumnSNUserName(DeviceEntity deviceEntity) {
        // Shares the failure behaviour of the encrypt helper: a throw stops the remaining fields,
        // which keep their stored text.
        try {
            //对sn进行解密
            String encryptSN = deviceEntity.getSN();
            String realSN = Aes256Utiles.decrypt("DB_COLUMN_KEY", encryptSN);
            deviceEntity.setSN(realSN);
            // 对userName进行解密
            String encryptUserName = deviceEntity.getUserName();
            String realUserName = Aes256Utiles.decrypt("DB_COLUMN_KEY", encryptUserName);
            deviceEntity.setUserName(realUserName);

            //对port进行解密
            String encryptPort = deviceEntity.getPort();
            String realPort = Aes256Utiles.decrypt("DB_COLUMN_KEY", encryptPort);
            deviceEntity.setPort(realPort);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //对deviceList中每个设备的 sn, username, port字段进行解密
    private void decryptColumnSNUserName(List<DeviceEntity> deviceEntityList) {
        // Each entity has its own try, so a failure on one device does not stop decryption of the
        // rest.
        for (DeviceEntity deviceEntity : deviceEntityList) {
            try {
                //对sn进行解密
                String encryptSN = deviceEntity.getSN();
                String realSN = Aes256Utiles.decrypt("DB_COLUMN_KEY", encryptSN);
                deviceEntity.setSN(realSN);
                // 对userName进行解密
                String encryptUserName = deviceEntity.getUserName();
                String realUserName = Aes256Utiles.decrypt("DB_COLUMN_KEY", encryptUserName);
                deviceEntity.setUserName(realUserName);

                //对port进行解密
                String encryptPort = deviceEntity.getPort();
                String realPort = Aes256Utiles.decrypt("DB_COLUMN_KEY", encryptPort);
                deviceEntity.setPort(realPort);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Stable split into two groups: types other than 5 and 6 first, then 5 and 6, each in query
     * order; for example types [5, 2, 6, 3] come out as [2, 3, 5, 6].
     */
    private List<DeviceEntity> sortDeviceByType(List<DeviceEntity> deviceList) {
        List<DeviceEntity> allDevices = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            List<DeviceEntity> cctvDevices = new ArrayList<>();
            List<DeviceEntity> doorDevices = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getDeviceType() == 5 || deviceList.get(i).getDeviceType() == 6) {
                    doorDevices.add(deviceList.get(i));
                } else {
                    cctvDevices.add(deviceList.get(i));
                }
            }
            // Building a new list leaves the input list unchanged.
            allDevices.addAll(cctvDevices);
            allDevices.addAll(doorDevices);
        }
        return allDevices;
    }

}

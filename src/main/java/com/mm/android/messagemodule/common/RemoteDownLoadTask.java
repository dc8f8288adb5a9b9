/*
 * Background task that fetches three face comparison images (capture, database and original
 * capture) from a device into a fixed folder on external storage, reusing any already saved there.
 * doInBackground builds local names from the alarm time and key, checks the folder, gets a login
 * handle from LoginModule when something is missing, and downloads each missing image with
 * INetSDK, keeping one result code per image in fields. onPostExecute passes those three codes and
 * the three local paths to the callback; the Integer that doInBackground returns is not passed on.
 */
package com.mm.android.messagemodule.common;

import android.os.AsyncTask;
import android.os.Environment;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_IN_DOWNLOAD_REMOTE_FILE;
import com.company.NetSDK.SDK_OUT_DOWNLOAD_REMOTE_FILE;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

import java.io.File;

public class RemoteDownLoadTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Resolved when the task object is created.
     */
    private final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    private final String IMAGEPATH = SDCARD + "/snapshot/faceComparision";
    /**
     * Per-image codes: 0 for a file already present or a successful download, otherwise the login
     * error code or the SDK's last error.
     */
    private int captureResult;
    private int dataBaseResult;
    private int oriCapResult;
    private String downloadCapturePath;
    private String downloadDataBasePath;
    private String downloadOriCapPath;
    private String capturePath;
    private String dataBasePath;
    private String oriCapPath;
    private String time;
    private int index;
    /**
     * Set when the matching name is already in the folder; only those images skip the device.
     */
    private boolean findCapture = false;
    private boolean findDataBase = false;
    private boolean findOriCap = false;
    private int alarmKey = -1;
    private Device mLoginDevice;

    private RemoteDownLoadResult callback;

    public RemoteDownLoadTask(Device mDevice, int alarmKey, String capturePath, String dataBasePath,
            String oriCapPath, String time, RemoteDownLoadResult callback) {
        this.mLoginDevice = mDevice;
        this.capturePath = capturePath;
        this.dataBasePath = dataBasePath;
        this.oriCapPath = oriCapPath;
        this.alarmKey = alarmKey;
        this.time = time;
        this.callback = callback;

    }

    @Override
    protected Integer doInBackground(String... params) {
        // Strips separators so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes fourteen digits;
        // time must be non-null.
        time = time.replace(" ", "");
        time = time.replace(":", "");
        time = time.replace("-", "");
        if (capturePath.contains("jpg")) {

        }
        // Names join time and alarmKey, e.g. alarmKey 7 gives "<digits>7capture.jpg", so the same
        // alarm always maps to the same three files and earlier downloads can be found again.
        String captureName = time + alarmKey + "capture.jpg";
        String dataBaseName = time + alarmKey + "dataBase.jpg";
        String oriCapName = time + alarmKey + "oriCap.jpg";
        downloadCapturePath = IMAGEPATH + "/" + captureName;
        downloadDataBasePath = IMAGEPATH + "/" + dataBaseName;
        downloadOriCapPath = IMAGEPATH + "/" + oriCapName;
        // Creates the folder on first use; list() below gives null when the path is not a readable
        // folder.
        File file = new File(IMAGEPATH);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String[] files = file.list();
        if (files != null && files.length > 0) {
            for (String singleFile : files) {
                if (singleFile.contains(".jpg") || singleFile.contains(".png")) {
                    if (singleFile.equals(captureName) || singleFile.equals(dataBaseName)
                            || singleFile.equals(oriCapName)) {
                        if (singleFile.equals(captureName)) {
                            captureResult = 0;
                            findCapture = true;
                        }
                        if (singleFile.equals(dataBaseName)) {
                            dataBaseResult = 0;
                            findDataBase = true;
                        }
                        if (singleFile.equals(oriCapName)) {
                            oriCapResult = 0;
                            findOriCap = true;
                        }
                    }
                }
            }
        }

        // All three images present: the device is not contacted.
        if (findCapture && findDataBase && findOriCap) {
            return 0;
        } else {
            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mLoginDevice);
            // A zero handle means login failed; each image not found locally takes the login error
            // code, while found ones keep 0.
            if (loginHandle.handle == 0) {
                if (!findCapture) {
                    captureResult = loginHandle.errorCode;
                }
                if (!findDataBase) {
                    dataBaseResult = loginHandle.errorCode;
                }
                if (!findOriCap) {
                    oriCapResult = loginHandle.errorCode;
                }
                return loginHandle.errorCode;
            } else {
                // With an empty or unlisted folder all three are created and downloaded in turn;
                // if one of these calls throws, the block below tries all three again, since none
                // were marked found.
                if (files == null || files.length == 0) {
                    try {
                        createJPGFile(downloadCapturePath);
                        createJPGFile(downloadDataBasePath);
                        createJPGFile(downloadOriCapPath);
                        captureResult = goDownLoad(capturePath, downloadCapturePath, loginHandle.handle);
                        dataBaseResult = goDownLoad(dataBasePath, downloadDataBasePath, loginHandle.handle);
                        oriCapResult = goDownLoad(oriCapPath, downloadOriCapPath, loginHandle.handle);
                        return 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Otherwise only the missing images are fetched, each on its own, so one failed
                // download does not stop the others.
                if (!findCapture || !findDataBase || !findOriCap) {
                    if (!findCapture) {
                        createJPGFile(downloadCapturePath);
                        captureResult = goDownLoad(capturePath, downloadCapturePath, loginHandle.handle);
                    }
                    if (!findDataBase) {
                        createJPGFile(downloadDataBasePath);
                        dataBaseResult = goDownLoad(dataBasePath, downloadDataBasePath, loginHandle.handle);
                    }
                    if (!findOriCap) {
                        createJPGFile(downloadOriCapPath);
                        oriCapResult = goDownLoad(oriCapPath, downloadOriCapPath, loginHandle.handle);
                    }
                }
            }
            return 0;
        }

    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Runs on the UI thread; without a callback the results are dropped.
        if (callback != null) {
            callback.OnRemoteDownLoadResult(captureResult, dataBaseResult, oriCapResult, downloadCapturePath,
                    downloadDataBasePath, downloadOriCapPath);
        }
    }

    /**
     * Receives each image's code and local path; a path is passed even when its code is nonzero
     * and no file is left there.
     */
    public interface RemoteDownLoadResult {
        public void OnRemoteDownLoadResult(int captureResult, int dataBaseResult, int oriCapResult, String capturePath,
                String dataBasePath, String oriCapPath);
    }

    /**
     * Makes an empty file at the target; errors are only printed.
     */
    private void createJPGFile(String Path) {
        try {
            File file = new File(Path);
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the remote Path to downloadPath, passing 20000 as the SDK's wait value; returns 0
     * on success, otherwise deletes the local file and returns INetSDK.GetLastError().
     */
    private int goDownLoad(String Path, String downloadPath, long loginHandler) {
        SDK_IN_DOWNLOAD_REMOTE_FILE inDFile = new SDK_IN_DOWNLOAD_REMOTE_FILE();
        inDFile.pszFileDst = new String(downloadPath);
        inDFile.pszFileName = new String(Path);
        // Creates the target first when it is missing, so the SDK writes into an existing file.
        File file = new File(downloadPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception event) {
                event.printStackTrace();
            }
        }
        SDK_OUT_DOWNLOAD_REMOTE_FILE outDFile = new SDK_OUT_DOWNLOAD_REMOTE_FILE();
        boolean bRet = INetSDK.DownloadRemoteFile(loginHandler, inDFile, outDFile, 20000);
        if (bRet) {
            return 0;
        } else {
            file = new File(downloadPath);
            file.delete();
            return INetSDK.GetLastError();
        }
    }
}

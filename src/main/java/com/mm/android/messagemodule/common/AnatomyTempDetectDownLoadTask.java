/*
 * Runs on a background thread to fetch two image files for one alarm from a device, a capture and
 * a dataBase image, into a local snapshot folder, then reports both outcomes on the UI thread.
 * Local names are built from the alarm time with its separators stripped plus the alarm key, so a
 * file already saved is reused instead of being downloaded again. Missing files are fetched over
 * the device's login handle through the network SDK, and each file's result is 0 or an SDK error
 * code. onPostExecute passes the per-file result fields written in doInBackground to the callback;
 * it does not use the task's own return value.
 */
package com.mm.android.messagemodule.common;

import android.os.AsyncTask;
import android.os.Environment;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_IN_DOWNLOAD_REMOTE_FILE;
import com.company.NetSDK.SDK_OUT_DOWNLOAD_REMOTE_FILE;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

import java.io.File;

public class AnatomyTempDetectDownLoadTask extends AsyncTask<String, Integer, Integer>{
    private final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    private final String IMAGEPATH = SDCARD + "/snapshot/anatomy";

    private RemoteDownLoadResult callback;
    private int captureResult;

    /**
     * Receives each file's result code, 0 on success, and the local paths where the files were or
     * would be saved.
     */
    public interface RemoteDownLoadResult{

        public void OnRemoteDownLoadResult(int captureResult, int dataBaseResult, String capturePath, String dataBasePath);
    }
    private String capturePath;
    private String dataBasePath;

    private Device mLoginDevice;
    private boolean findCapture = false;
    private boolean findDataBase = false;

    private String time;
    private int dataBaseResult;
    private int alarmKey = -1;

    private String downloadCapturePath;
    private String downloadDataBasePath;

    public AnatomyTempDetectDownLoadTask(Device mDevice, int alarmKey, String capturePath, String dataBasePath, String time, RemoteDownLoadResult callback){
        mLoginDevice = mDevice;
        this.capturePath = capturePath;
        this.dataBasePath = dataBasePath;

        this.alarmKey = alarmKey;
        this.time = time;
        this.callback = callback;
    }
    @Override
    protected Integer doInBackground(String... params) {

        // Spaces, colons and dashes are removed so the time can be part of a file name; for
        // example, time "1-2 3:4" with alarm key 7 gives 12347capture.jpg and 12347dataBase.jpg.
        time = time.replace(" ", "");
        time = time.replace(":", "");
        time = time.replace("-", "");
        String captureName= time+alarmKey+"capture.jpg";
        String dataBaseName = time+alarmKey+"dataBase.jpg";;

        downloadCapturePath = IMAGEPATH + "/"+captureName;
        downloadDataBasePath = IMAGEPATH + "/"+dataBaseName;
        LogHelper.d("blue", "downloadCapturePath = "+downloadCapturePath, null);
        LogHelper.d("blue", "downloadDataBasePath = "+downloadDataBasePath, null);
        File directory = new File(IMAGEPATH);
        if(!directory.exists()|| !directory.isDirectory()){
            directory.mkdirs();
        }

        // Only names containing .jpg or .png are compared, and an exact name match marks that file
        // as found with result 0.
        String[] localfiles = directory.list();
        if(localfiles != null && localfiles.length > 0){
            for(String file: localfiles){
                if(!file.contains(".jpg") && !file.contains(".png"))
                {
                    continue;
                }
                if(file.equals(captureName) || file.equals(dataBaseName)){
                    if(file.equals(captureName)){
                        captureResult = 0;

                        findCapture = true;
                    }
                    if(file.equals(dataBaseName))
                    {
                        dataBaseResult = 0;
                        findDataBase =true;
                    }
                }

            }

        }
        // Both images already exist locally, so no login or download is needed.
        if(findCapture && findDataBase){

            return 0;
        }
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mLoginDevice);
        // A zero handle means login failed, and its error code becomes the result of each file not
        // found locally.
        if(loginHandle.handle == 0)
        {
            if(false == findCapture)
            {
                captureResult = loginHandle.errorCode;
            }
            if(false == findDataBase)
            {
                dataBaseResult = loginHandle.errorCode;
            }

            return loginHandle.errorCode;
        }

        // With an empty or unlistable folder, both placeholders are created and both downloads
        // run. If this throws, control falls through to the block below, which downloads whichever
        // files are still not marked as found.
        if(localfiles == null || localfiles.length == 0)
        {
            try {
                createJPGFile(downloadCapturePath);
                createJPGFile(downloadDataBasePath);
                captureResult = goDownLoad(capturePath, downloadCapturePath,loginHandle.handle);
                dataBaseResult = goDownLoad(dataBasePath, downloadDataBasePath,loginHandle.handle);
                return 0;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(!findCapture || !findDataBase)
        {
            if(!findCapture){
                createJPGFile(downloadCapturePath);

                captureResult = goDownLoad(capturePath, downloadCapturePath,loginHandle.handle);

            }
            if(!findDataBase){
                createJPGFile(downloadDataBasePath);

                dataBaseResult = goDownLoad(dataBasePath, downloadDataBasePath,loginHandle.handle);

            }



        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(callback != null){

            callback.OnRemoteDownLoadResult(captureResult, dataBaseResult, downloadCapturePath, downloadDataBasePath);
        }

    }
    private void createJPGFile(String fileName){
        try{
            File jpgFile = new File(fileName);
            jpgFile.createNewFile();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes sure the target file exists, asks the SDK to download the remote path into it with a
     * timeout argument of 20000, and returns 0 on success; on failure it deletes the local file
     * and returns the SDK's last error.
     */
    private int goDownLoad(String nPath, String downPath, long loginHanle){

        SDK_IN_DOWNLOAD_REMOTE_FILE inDFile = new SDK_IN_DOWNLOAD_REMOTE_FILE();
        inDFile.pszFileDst =new String(downPath);
        inDFile.pszFileName =new String(nPath);
        File jpgFile = new File(downPath);
        if(!jpgFile.exists()){
            try{
                jpgFile.createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        SDK_OUT_DOWNLOAD_REMOTE_FILE outDFile = new SDK_OUT_DOWNLOAD_REMOTE_FILE();
        LogHelper.d("blue", "AnatomyTempDetectDownLoadTask goDownLoad",null);
        boolean bRet = INetSDK.DownloadRemoteFile(loginHanle,inDFile,outDFile,20000);
        LogHelper.d("blue", "AnatomyTempDetectDownLoadTask goDownLoad result = "+bRet,null);
        if(bRet){
            return 0;
        }else{
            File fileDelete = new File(downPath);
            fileDelete.delete();

            return INetSDK.GetLastError();
        }
    }
}

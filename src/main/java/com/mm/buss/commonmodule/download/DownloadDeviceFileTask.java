/*
 * Downloads one file from a logged-in device into a local snapshot folder and reports the outcome
 * to a callback. The constructor works out the local path and makes sure the folder exists. doTask
 * creates an empty target file, asks the SDK to fill it, and deletes it again if the download
 * fails. onPostExecute then hands the result code and both paths to the DownloadCallback. Success
 * is reported as 0 and failure as the SDK's last error code.
 */
package com.mm.buss.commonmodule.download;

import android.os.Environment;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_IN_DOWNLOAD_REMOTE_FILE;
import com.company.NetSDK.SDK_OUT_DOWNLOAD_REMOTE_FILE;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

import java.io.File;

public class DownloadDeviceFileTask extends BaseTask {
    /**
     * Base folder on external storage that every download is saved under; it is evaluated once for
     * each task instance.
     */
    private final String DIR = Environment.getExternalStorageDirectory().getPath() + "/snapshot/perimeter/";
    private DownloadCallback callback;
    private String localPath;
    private String filePath;

    public DownloadDeviceFileTask(Device device, String filePath, DownloadCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
        mLoginDevice = device;

        String[] sp = filePath.split("/");
        // Keeps only the last path segment and strips ".jpg" from it, so "/pic/a.jpg" becomes DIR
        // + "a". A remote path that ends in "/" makes split drop the trailing empty part, so its
        // last real segment is used instead.
        localPath = DIR + sp[sp.length-1].replace(".jpg", "");

        File file = new File(DIR);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        //初始化参数
        SDK_IN_DOWNLOAD_REMOTE_FILE inDFile = new SDK_IN_DOWNLOAD_REMOTE_FILE();
        inDFile.pszFileDst = new String(localPath);
        inDFile.pszFileName = new String(filePath);

        //如果file文件不存在，则创建新的文件
        File dest = new File(localPath);
        // The file is created before the SDK call so that a destination exists to write into; a
        // creation failure is only logged, and the download is still attempted.
        if (!dest.exists()) {
            try {
                dest.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SDK_OUT_DOWNLOAD_REMOTE_FILE outDFile = new SDK_OUT_DOWNLOAD_REMOTE_FILE();
        // Blocks for up to 20000 ms, using the handle from the LoginHandle that doTask receives.
        boolean bRet = INetSDK.DownloadRemoteFile(loginHandle.handle, inDFile, outDFile, 20000);
        if (bRet) {//下载成功
            return 0;
        } else {
            // This removes the file made before the call, so a failed download leaves no stray
            // empty file behind.
            File file = new File(localPath);
            //下载失败，则删除空文件
            file.delete();
            return INetSDK.GetLastError();
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (null != callback) {
            // The callback gets localPath even on failure, when that file has already been
            // deleted.
            callback.downloadResult(integer, localPath, filePath);
        }
    }

    public interface DownloadCallback {
        void downloadResult(int result, String localPath, String filePath);
    }

}

// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_IN_DOWNLOAD_REMOTE_FILE implements java.io.Serializable {
    public String pszFileDst;
    public String pszFileName;
}

// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_OUT_DOWNLOAD_REMOTE_FILE implements java.io.Serializable {
}

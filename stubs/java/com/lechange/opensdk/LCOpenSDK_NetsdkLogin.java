// Stand-in for the open SDK's hook for a NetSDK login done by the application.
package com.lechange.opensdk;

public interface LCOpenSDK_NetsdkLogin {
}

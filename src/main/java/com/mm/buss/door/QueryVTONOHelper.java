/*
 * Lazily created singleton that reads a device's VTOCall configuration and turns its short number
 * into a zero-based index. queryVTONO returns -1 when the config read fails, when the number
 * cannot be parsed, or when it is not positive.
 */
package com.mm.buss.door;

import com.company.NetSDK.CFG_VTO_CALL_INFO;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

public class QueryVTONOHelper {
    private static QueryVTONOHelper pushHelper;

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized QueryVTONOHelper instance() {
        if (pushHelper == null) {
            pushHelper = new QueryVTONOHelper();
        }
        return pushHelper;
    }

    private QueryVTONOHelper() {
    }

    public int queryVTONO(LoginHandle loginHandle) {
        int result = -1;
        CFG_VTO_CALL_INFO mOutObject = new CFG_VTO_CALL_INFO();
        IN_GetNewDevConfig in = new IN_GetNewDevConfig();
        in.nChannelID = -1;
        in.nStrCommand = "VTOCall";
        OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
        out.outData = mOutObject;
        boolean bDealResult = CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, in, out);
        if (bDealResult) {
            try {
                String szVTOShortNumber = new String(mOutObject.szVTOShortNumber);
                //try to parse the szVTOShortNumber, the szVTOShortNumber may come like \0\0\0\0\0\0\0\0
                String Zerochar=new String(new byte[]{0});

                int nodeId = 0;
                // Only the text before the first NUL is parsed, so "12" followed by NULs gives 12,
                // while a string with no NUL is parsed whole.
                if(szVTOShortNumber.contains(Zerochar) ){
                    int charatPosition=szVTOShortNumber.indexOf(Zerochar);
                    String firstNumChar=szVTOShortNumber.substring(0,charatPosition);
                    nodeId = Integer.parseInt(firstNumChar);

                }else {
                    nodeId = Integer.parseInt(szVTOShortNumber);
                }
                // The number is one-based, so 12 returns 11, while 0 or a negative value leaves
                // -1. Parse failures are caught below and also return -1.
                if(nodeId>0)
                    result =nodeId- 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

/*
 * Wraps INetSDK calls on an existing login handle in boolean methods that fill caller-supplied
 * OUT_ parameter objects. The config methods move data through a char buffer of 30 * 1024 = 30720:
 * get and query fetch a string into it and ParseData decodes it into outParams.outData, while set
 * first packs the command object into it with PacketData and then sends it. The rights checks read
 * the full user and right lists with QueryUserInfoNew, map right names to numeric IDs, and then
 * look for those IDs in the named user's rights array.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_QUERYUSER_RIGHT;
import com.company.NetSDK.NET_OUT_QUERYUSER_RIGHT;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_QueryIOControl;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class CommonConfigServer {
    /**
     * Lazily created shared instance returned by instance(); the constructor is public as well, so
     * separate instances can also be made.
     */
    private static CommonConfigServer mConfigManager;

    /**
     * Passed as the buffer length to GetNewDevConfig, PacketData and SetNewDevConfig, so it must
     * match the size of the arrays created below.
     */
    private final int BUFFERLEN = 30 * 1024;

    public CommonConfigServer() {

    }

    public static CommonConfigServer instance() {
        if (mConfigManager == null) {
            mConfigManager = new CommonConfigServer();
        }

        return mConfigManager;
    }

    /**
     * Fetches the config for a string command on one channel, then decodes it with ParseData into
     * outParams.outData, which the caller supplies as the target. If the fetch fails it returns
     * false with GetLastError in nErrorCode, and if parsing fails it returns false with -1.
     */
    public boolean getNewDevConfig(long loginHandle, IN_GetNewDevConfig inParams, OUT_GetNewDevConfig outParams) {
        Integer error = new Integer(0);
        char[] szBuffer = new char[BUFFERLEN];

        if (!INetSDK.GetNewDevConfig(loginHandle, inParams.nStrCommand, inParams.nChannelID, szBuffer, BUFFERLEN, error, 5000)) {
            outParams.nErrorCode = INetSDK.GetLastError();
            return false;
        } else if (!INetSDK.ParseData(inParams.nStrCommand, szBuffer, outParams.outData, null)) {
            outParams.nErrorCode = -1;
            return false;
        }

        return true;
    }

    public boolean setNewDevConfig(long loginHandle, IN_SetNewDevConfig inParams, OUT_SetNewDevConfig outParams) {
        Integer error = new Integer(0);
        Integer restart = new Integer(0);
        char[] szBuffer = new char[BUFFERLEN];

        // Packing must succeed first because SetNewDevConfig sends this packed buffer; a packing
        // failure is also reported through GetLastError.
        if (!INetSDK.PacketData(inParams.nCommand, inParams.nCommandObject, szBuffer, BUFFERLEN)) {
            outParams.nErrorCode = INetSDK.GetLastError();
            return false;
        } else if (!INetSDK.SetNewDevConfig(loginHandle, inParams.nCommand, inParams.nChannelID, szBuffer, BUFFERLEN, error, restart, 5000)) {
            outParams.nErrorCode = INetSDK.GetLastError();
            return false;
        }

        return true;
    }

    /**
     * Uses the same fetch-then-parse steps as getNewDevConfig, but through QueryNewSystemInfo,
     * which takes no buffer length argument.
     */
    public boolean queryNewSystemInfo(long loginHandle, IN_GetNewDevConfig inParams, OUT_GetNewDevConfig outParams) {
        Integer error = new Integer(0);
        char[] szBuffer = new char[BUFFERLEN];

        if (!INetSDK.QueryNewSystemInfo(loginHandle, inParams.nStrCommand, inParams.nChannelID, szBuffer, error, 5000)) {
            outParams.nErrorCode = INetSDK.GetLastError();
            return false;
        } else if (!INetSDK.ParseData(inParams.nStrCommand, szBuffer, outParams.outData, null)) {
            outParams.nErrorCode = -1;
            return false;
        }

        return true;
    }

    /**
     * Queries IO control state with a null buffer; on success IOCount is copied into
     * outParams.nIOCount, and on failure outParams is left untouched and no error code is set.
     */
    public boolean queryIOStatus(long loginHandle, int command, OUT_QueryIOControl outParams) {
        Integer IOCount = new Integer(0);

        boolean nRet = INetSDK.QueryIOControlState(loginHandle, command, null, IOCount, 5000);
        if (!nRet) {
            return false;
        } else {
            outParams.nIOCount = IOCount;
            return true;
        }
    }

    /**
     * Stored in nErrorCode by the rights methods when QueryUserInfoNew itself fails.
     */
    public static final int QUERY_RIGHT_ERROR = -7777;

    /**
     * Returns true when user nUserName holds the right named inParams.right. For example, if the
     * right list maps "Monitor" to ID 5 and the user's rights are {2, 5}, the result is true.
     */
    public boolean queryRights(long loginHandle, IN_QueryRights inParams, OUT_QueryRights outParams) {
        // Stays -1 when no right has the requested name, and then only a user right equal to -1
        // would match.
        int rightID = -1;
        USER_MANAGE_INFO_NEW userInfo = new USER_MANAGE_INFO_NEW();
        LogHelper.d("pbopt", "CommonConfigServer.queryRightList, before call INetSDK.QueryUserInfoNew...", null);
        boolean ret = INetSDK.QueryUserInfoNew(loginHandle, userInfo, 5000);
        LogHelper.d("pbopt", "CommonConfigServer.queryRightList, after call INetSDK.QueryUserInfoNew...", null);
        if (ret) {
            int len = userInfo.userList.length;
            int[] rights = null;
            OPR_RIGHT_NEW[] rightlist = userInfo.rightList;
            for (int i = 0; i < rightlist.length; i++) {
                // 在USER_MANAGE_INFO_NEW中拿到名字与传入的名字做对比查到ID
                if (String.valueOf(rightlist[i].name).trim().equals(inParams.right)) {
                    rightID = rightlist[i].dwID;
                    break;
                }
            }
            for (int i = 0; i < len; i++) {
                String userName = new String(userInfo.userList[i].name);
                if (userName.trim().equals(inParams.nUserName)) {
                    rights = userInfo.userList[i].rights;
                    break;
                }
            }
            // An unknown user yields false and leaves nErrorCode untouched.
            if (rights == null) {
                return false;
            }

            boolean nHasRight = false;
            for (int i = 0; i < rights.length; i++) {
                if (rightID == rights[i]) {
                    nHasRight = true;
                    break;
                }
            }

            return nHasRight;
        } else {
            outParams.nErrorCode = QUERY_RIGHT_ERROR;
            return false;
        }
    }

    /**
     * Checks case-insensitively whether the user behind handle holds the right named
     * inputRightName, using QueryUserRights rather than the full user list. It returns 1 if the
     * right is found, 0 if not, or GetLastError's value when the query fails.
     */
    public int queryRightOpt(long handle, String inputRightName) {
        int ret = 0;
        LogHelper.d("pbopt", "QueryUserRights begin...", null);

        NET_IN_QUERYUSER_RIGHT stuIn = new NET_IN_QUERYUSER_RIGHT();
        NET_OUT_QUERYUSER_RIGHT stuOut = new NET_OUT_QUERYUSER_RIGHT();
        String rightName = "";

        // Maps each right ID to its trimmed name, so that the user's list of IDs can be turned
        // back into names.
        Map<Integer, String> rightMap = new HashMap<Integer, String>();

        boolean queryRightRlt = INetSDK.QueryUserRights(handle, stuIn, stuOut, 5000);

        if (queryRightRlt) {
            rightName = new String(stuOut.userInfo.name).trim();
            LogHelper.d("pbopt", "QueryUserRights done, user name:" + rightName + " id " + stuOut.userInfo.dwID, null);

            // Both loops take their bounds from the counts dwRightNum and userInfo.dwRightNum
            // rather than from array lengths.
            for (int i = 0; i < stuOut.dwRightNum; i++) {
                rightName = new String(stuOut.rightList[i].name).trim();
                LogHelper.d("pbopt", "right name:" + rightName + " id " + stuOut.rightList[i].dwID, null);
                rightMap.put(stuOut.rightList[i].dwID, new String(stuOut.rightList[i].name).trim());
            }

            for (int j = 0; j < stuOut.userInfo.dwRightNum; j++) {
                // An ID missing from the map gives null, and equalsIgnoreCase(null) is false, so
                // that entry is skipped.
                rightName = rightMap.get(stuOut.userInfo.rights[j]);
                if (inputRightName.equalsIgnoreCase(rightName)) {
                    ret = 1;
                    return ret;
                }
            }
        } else {
            ret = INetSDK.GetLastError();
            LogHelper.d("pbopt", "QueryUserRights failed:" + Integer.toHexString(ret), null);
            return ret;
        }

        return ret;
    }

    /**
     * Works like queryRights for a list of names and returns true if the user holds any of them.
     * For example, names {"A", "B"} that map to IDs 3 and 7, checked against a user whose rights
     * are {7}, give true.
     */
    public boolean queryRightList(long loginHandle, IN_QueryRights inParams, OUT_QueryRights outParams) {
        USER_MANAGE_INFO_NEW userInfo = new USER_MANAGE_INFO_NEW();
        LogHelper.d("dmssopt", "CommonConfigServer.queryRightList, before call INetSDK.QueryUserInfoNew...", null);
        boolean ret = INetSDK.QueryUserInfoNew(loginHandle, userInfo, 5000);
        LogHelper.d("dmssopt", "CommonConfigServer.queryRightList, after call INetSDK.QueryUserInfoNew...", null);
        if (ret) {
            int len = userInfo.userList.length;
            int[] rights = null;
            List<Integer> rightIDs = new ArrayList<Integer>();
            OPR_RIGHT_NEW[] rightlist = userInfo.rightList;
            for (int i = 0; i < rightlist.length; i++) {
                // The inner break stops at the first matching name, so each SDK right adds its ID
                // at most once.
                for (String rr : inParams.rights) {
                    // 在USER_MANAGE_INFO_NEW中拿到名字与传入的名字做对比查到ID
                    if (String.valueOf(rightlist[i].name).trim().equals(rr)) {
                        rightIDs.add(rightlist[i].dwID);
                        break;
                    }
                }
            }
            for (int i = 0; i < len; i++) {
                String userName = new String(userInfo.userList[i].name);
                if (userName.trim().equals(inParams.nUserName)) {
                    rights = userInfo.userList[i].rights;
                    break;
                }
            }
            if (rights == null) {
                return false;
            }

            boolean nHasRight = false;
            for (int i = 0; i < rights.length; i++) {
                // contains boxes rights[i] and compares with equals, so the Integer IDs match by
                // value.
                if (rightIDs.contains(rights[i])) {
                    nHasRight = true;
                    break;
                }
            }

            return nHasRight;
        } else {
            outParams.nErrorCode = QUERY_RIGHT_ERROR;
            return false;
        }
    }

    /**
     * Like queryRights, but the right named AuthManuCtr also counts: the user needs either ID. An
     * unknown user yields false.
     */
    public boolean queryPTZRights(long loginHandle, IN_QueryRights inParams, OUT_QueryRights outParams) {
        int rightID = -1;
        int manuRightID = -1;
        USER_MANAGE_INFO_NEW userInfo = new USER_MANAGE_INFO_NEW();
        boolean ret = INetSDK.QueryUserInfoNew(loginHandle, userInfo, 5000);
        if (ret) {
            int[] rights = null;
            OPR_RIGHT_NEW[] rightList = userInfo.rightList;
            // This loop has no break, so if a name appears twice in the list the ID of the later
            // entry wins.
            for (int i = 0; i < rightList.length; i++) {
                // 在USER_MANAGE_INFO_NEW中拿到名字与传入的名字做对比查到ID
                if (String.valueOf(rightList[i].name).trim().equals(inParams.right)) {
                    rightID = rightList[i].dwID;
                } else if (String.valueOf(rightList[i].name).trim().equals("AuthManuCtr")) {
                    manuRightID = rightList[i].dwID;
                }
            }
            for (int i = 0; i < userInfo.userList.length; i++) {
                String userName = new String(userInfo.userList[i].name);
                if (userName.trim().equals(inParams.nUserName)) {
                    rights = userInfo.userList[i].rights;
                    break;
                }
            }

            boolean nHasRight = false;
            if (rights != null) {
                for (int i = 0; i < rights.length; i++) {
                    if (rightID == rights[i] || manuRightID == rights[i]) {
                        nHasRight = true;
                        return nHasRight;
                    }
                }
            }

            return nHasRight;
        } else {
            outParams.nErrorCode = QUERY_RIGHT_ERROR;
            return false;
        }
    }
}

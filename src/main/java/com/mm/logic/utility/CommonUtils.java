/*
 * Two static helpers. One turns a password into the lowercase hex text of its MD5 digest. The
 * other reads the test_encrypt raw resource and passes its text through KeyDecryptHelper.decode.
 * It then hands the decoded key=value entries to initLoginModule, which copies the recognised ones
 * into static LoginModule fields. Those fields are set as a side effect before the decoded key is
 * returned to the caller.
 */
package com.mm.logic.utility;

import android.content.Context;

import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.KeyDecryptHelper;
import com.mm.logic.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {
    /**
     * 获取MD5加密后的密碼
     * @return MD5加密后的密碼
     */
    public static String MD5Password(String password) {
        // If the "md5" algorithm is unavailable, the catch below makes the method return ""
        // instead of a digest.
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            // Starts empty so that if UTF-8 encoding fails the loop appends nothing and the result
            // is also "".
            byte[] bytes = new byte[0];
            try {
                bytes = md5.digest(password.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer();
            for (byte b : bytes) {
                // Masking makes the byte unsigned, so -1 becomes 255 and gives "ff" rather than a
                // sign-extended hex string.
                int d = (b & 0xFF);
                String hex = Integer.toHexString(d);
                // Single-digit values are zero-padded, e.g. 10 gives "a" and then "0a", so each of
                // the 16 digest bytes yields two characters and the result is 32 characters long.
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            String MD5password = sb.toString();
            return MD5password;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从raw里面获取APP的key，并初始化登录模块参数
     * @param context context
     * @return key
     */
    public static String readShaderFromRawResource(Context context){
        String encodedKey = null;
        final InputStream inputStream = context.getResources().openRawResource(
                R.raw.test_encrypt);
        try {
            final InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream,"utf-8");
            final BufferedReader bufferedReader = new BufferedReader(
                    inputStreamReader);
            String nextLine;
            final StringBuilder body = new StringBuilder();
            try {
                // readLine strips whatever line ending the resource uses, and each line is
                // re-terminated with '\n' before the text is decoded.
                while ((nextLine = bufferedReader.readLine()) != null) {
                    body.append(nextLine);
                    body.append('\n');
                }
            } catch (IOException e) {
                // A read failure returns null, which is distinct from the "" returned for any
                // later failure; the finally block still closes both readers.
                return null;
            }finally{
                bufferedReader.close();
                inputStreamReader.close();
            }
            encodedKey = body.toString();
            encodedKey = KeyDecryptHelper.decode(context, encodedKey);
            // the login module gets the lines joined by "::", the caller gets the decoded text
            initLoginModule(encodedKey.replace("\r\n", "::"));
            return encodedKey;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 初始化登录模块参数信息
     * @param encodedKey
     */
    private static void initLoginModule(String encodedKey) {
        // Entries are handled in order, so a key that appears again later overwrites the earlier
        // value; keys not listed below are ignored.
        String[] params = encodedKey.split("::");
        for (int i = 0; i < params.length; i++) {
            // Only the text between the first and second "=" is used as the value, e.g. "K=a=b"
            // stores "a".
            String[] param = params[i].split("=");
            // A recognised key with no "=" leaves param with one element, so reading param[1]
            // throws, and the caller catches it.
            if (param[0].equals("P2P_STRATEGY")) {
                LoginModule.P2P_STRATEGY = param[1];
            } else if (param[0].equals("P2P_SERVER_CHINA")) {
                LoginModule.P2P_SERVER_CHINA = param[1];
            } else if (param[0].equals("P2P_SERVER_OVERSEAS")) {
                LoginModule.P2P_SERVER_OVERSEAS = param[1];
            } else if (param[0].equals("P2PURL")) {
                LoginModule.P2PURL = param[1];
            } else if (param[0].equals("P2PURL_OVERSEAS")) {
                LoginModule.P2PURL_OVERSEAS = param[1];
            } else if (param[0].equals("DH_APP_SERVICE")) {
                // This one key sets two fields to the same value.
                LoginModule.DH_APP_SERVICE = param[1];
                LoginModule.DH_APP_SERVICE_ADDR = param[1];
            } else if (param[0].equals("DH_APP_SERVICE_PORT")) {
                // A non-numeric value makes Integer.valueOf throw NumberFormatException, which
                // reaches the caller's catch and makes it return "".
                LoginModule.DH_APP_SERVICE_PORT = Integer.valueOf(param[1]);
            } else if (param[0].equals("DAHUAURL")) {
                LoginModule.DAHUAURL = param[1];
            } else if (param[0].equals("QUICKURL")) {
                LoginModule.QUICKURL = param[1];
            } else if(param[0].equals("P2P_SERVER_PWD")){
                LoginModule.P2P_SERVER_PWD= param[1];
            }
            else if (param[0].equals("P2P_PORT")) {
                LoginModule.P2P_PORT = Integer.valueOf(param[1]);
            } else if (param[0].equals("P2P_SERVER_OVERSEAS_TU")) {
                LoginModule.P2P_SERVER_OVERSEAS_TU = param[1];
            } else if (param[0].equals("P2P_AK")) {
                // The literal value "None" is stored as an empty string.
                LoginModule.P2P_AK = param[1].equals("None")?"":param[1];
            } else if (param[0].equals("P2P_SK")) {
                LoginModule.P2P_SK = param[1];
            } else if (param[0].equals("APPID")) {
                LoginModule.APP_ID = param[1];
            } else if (param[0].equals("REQUEST_AK")) {
                LoginModule.REQUEST_AK = param[1];
            } else if (param[0].equals("REQUEST_SK")) {
                LoginModule.REQUEST_SK = param[1];
            }
        }
    }
}

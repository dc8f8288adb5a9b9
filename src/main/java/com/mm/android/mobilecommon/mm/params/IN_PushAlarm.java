/*
 * Gathers the parameters for registering a device's alarm push: the authentication server, the
 * push server and a proxy push server, plus which peers to notify. Each server port defaults to
 * 443, with HTTPS addresses preset, and the protocol version defaults to 1. The missed-call count
 * and the app ID are carried as strings that start at "0".
 */
package com.mm.android.mobilecommon.mm.params;

import java.util.ArrayList;
import java.util.HashMap;

public class IN_PushAlarm {  
    public String strRegisterId;            //注册号  
    public int nProtocolVersion = 1;          //协议版本号  
  
    public String strAuthServerAddress = "https://www.google.com/accounts/ClientLogin";    //认证服务器地址  
    public int nAuthServerPort = 443;             //认证服务器端口  
    public String strPushServerAddress = "https://android.apis.google.com/c2dm/send";    //推送服务器地址  
    public int nPushServerPort = 443;             //推送服务器端口  
  
    public String strPushServerAddressMain = "https://android.apis.google.com/c2dm/send";        //代理推送服务器地址  
    public int nPushServerPortMain = 443;            //代理推送服务器端口  
      
    public String strNoAnsweredNumbers = "0";        //按照每次推送时的不在线通话总次数传递，不包含本次  
    /**
     * No initializer, so this stays 0 seconds unless the caller sets it.
     */
    public long nPeriodOfValidity;                    //持续时间，单位秒  
    public String strAppID = "0";                     //应用ID  
    public HashMap<String, ArrayList<Integer>> mapPushList;            //需要推送的对端（不包括本端）  
    public String strDeveloperEmail;                //开发者邮箱  
    public String strDeveloperPassword;            //开发者密码  
    public String strDevName;                        //设备名称  
    public String strDevID;                        //设备ID  
    public String strConfigName;                    //配置文件名称  
}

/*
 * Exposes one shared object through instance(), whose methods accept P2P, device-login and service
 * settings. In the shown code no method keeps state. Boolean methods return false, the int methods
 * return 0, GetDeviceList returns an empty string and each handle lookup returns a new
 * LoginHandle. The void methods have empty bodies, so nothing passed to a setter changes what any
 * other method returns.
 */
package com.mm.android.mobilecommon.mm.nameSolution;

import com.mm.android.mobilecommon.login.DeviceLoginInfo;
import com.mm.android.mobilecommon.login.LoginHandle;

import java.util.List;

/*接口逻辑*/
public class INameSolution {

    /**
     * Null until the first instance() call, then holds the object every later call returns.
     */
    private static INameSolution s_NameSolution = null;
	/**
	 * Creates the object only while the static field is still null, so later calls return that
	 * same object.
	 */
	public static INameSolution instance() {
		if (null == s_NameSolution) {
			s_NameSolution = new INameSolution();
		}
		return s_NameSolution;
	}
	
	public boolean P2PStartup(String strP2PServer){
	    return false;
	}
	
	public boolean P2PShutdown(){
	    return false;
	}
	
	public boolean P2PDestroyTunnel(){
	    return false;
	}
	
	public String GetDeviceList(String strAppID, String strToken, String strCheckInfo){
	    return "";
    }


	public boolean AddP2PInfo(String strAppID, 	
			                  String strToken, 	
			                  String strExternalDevID,	
			                  int nChannelNumber) {
		return false;
	}
	
	public void AddP2PAuthServerInfo(String strP2PAuthServerIP,	//P2P srever IP 
                                                int nP2PAuthServerPort) { //P2P srever port
	}

	/**
	 * Returns a new LoginHandle on every call, so two calls with identical arguments give distinct
	 * objects.
	 */
	public LoginHandle GetDeviceHandleByDomain(String strP2PDomain,
			String strUserName, boolean bIsDevice, String strPassword,
			String strDeviceID, int nRelayedTunnelPort) {
		return new LoginHandle();
	}

	public LoginHandle GetDeviceHandleBySeq(String strAppID,
			String loginUserObject, String strUserName,
			String strPassword, String strDeviceSeq, String strProductType) {
		return new LoginHandle();
	}

	public LoginHandle GetDeviceHandle(DeviceLoginInfo info, char[] pwd) {
		return new LoginHandle();
	}
	
	public void setPreLoginDevice(List<DeviceLoginInfo> loginList){
        
    }
	
	public void startPreLoginService(int nCodeStreamID){
	  
	}
    
    public void stopPreLoginService(){
        
    }
    
    public void deletePreLoginDevice(String strDeviceID){
    }
    
    public void updatePreLoginDevice(DeviceLoginInfo info){
        
    }
    
    public void setP2PMonitor(Object monitor){
        
    }
    
    /**
     * Returns 0 whatever the file path, report type or remark.
     */
    public int uploadP2PInfo(String strFilePath,int nReportType,String strRemark){
        return 0;
    }
    
    /*公有*/
    /*
     设置app号码服务
     
     URL app号码服务器地址
     nPort app号码服务器端口号
     */
    public void setAppService(String URL, int nPort){
        
    }
    
    /*
     
     设置计数统计服务
     
     URL 计数服务器URL
     nPort 计数服务器端口号
     */
    public void setCountService(String URL, int nPort){}

	public void setEasy4ipCloud(String strAesy4ipCloudAddress){
		
	}
	
	/*
     是否支持ssl连接*/    
    public void setUseSSL(boolean bUse){}
    
    /*
     是否使用CA证书*/
    public void setUseCA(boolean bUse){}
	
    /*是否在线*/
    public int isDeviceOnline(String acUserStr, String acDevIDStr){
        // Returns 0 for every user string and device ID.
        return 0;
    }

	
	/*
     设置局域网穿透状态信息*/
	public void setTcpRelayInfo(String strTimeout, String strdistrict){}   
    
    /*
     设置设备策略*/
    public void setDevicePolicy(String strDeviceID, int nPolicy){}   
    
    /*
     重置所有的策略*/
    public void resetAllPolicy(){}
	
	/**
	 * Returns 0 for every connection type, flag and device ID.
	 */
	public int getP2PPort(int connectType, int isRealTcp, String strDevID) {
		return 0;
	}

	/*设置密码缓存*/
	public void setP2PUserPass(String strDeviceID, String strUserName,
                                                   String strPwd){
    }


	public void setCaPath(String acCapath, String acCaPass, boolean allowEmptyRoot) {}

	public void setAppServiceSwitch(boolean disable) {}

}

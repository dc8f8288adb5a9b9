/*
 * Static helpers for device-side facts: the last GPS fix, the app's version name, the Android
 * release, Google Play services availability, a device-type code derived from model and type
 * strings, and a small string hash. Two methods post a DMSSCommonEvent on the default EventBus.
 */
package com.mm.android.mobilecommon.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;

import org.greenrobot.eventbus.EventBus;

public class CommonHelper {
	
	/**
     *
     *  get location info
     */
    public static double[] getGpsInfo(Context context){
		// Returned as {longitude, latitude}; it stays {0, 0} when the GPS provider is off, neither
		// location permission is granted, there is no last fix, or an exception occurs.
		double[] location = new double[2];
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
							&& ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

					} else {
						// Reads only the cached last fix from GPS and makes no new location
						// request, so the fix may be old.
						Location locationContent = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (locationContent != null) {
							// Full precision is kept, so 120.7 degrees stays 120.7.
							location[0] = locationContent.getLongitude();//获取经度
							location[1] = locationContent.getLatitude();//获取纬度
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}
    
    /**
     * get 客户端版本
     */
    public static String getAppVersionName(Context context) {
        // Returned only when the package cannot be found.
        String verName = "2.60";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
    
    
    public static boolean isAndroidNorLater() {
        // N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
    
    public static void notifyDMSSCommonEvent(String describe){
        DMSSCommonEvent commonEvent = new DMSSCommonEvent(describe);
        // Delivered to every subscriber for DMSSCommonEvent, each on the thread its subscription
        // asks for.
        EventBus.getDefault().post(commonEvent);
    }
    
    public static void notifyDMSSCommonEvent(String describe, Bundle bundle){
        DMSSCommonEvent commonEvent = new DMSSCommonEvent(describe);
        commonEvent.setBundle(bundle);
        EventBus.getDefault().post(commonEvent);
    }
    
    /**
     * 检查谷歌服务
     * @param context
     * @return true：谷歌服务正常
     *         false:  谷歌服务异常
     */
    public static boolean checkGooglePlayService(Context context) {
        // 检查Google Play Service是否可用
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as one that asks for an update, counts as
        // unavailable.
        return ConnectionResult.SUCCESS == status ? true : false;
    }

	/**
	 * Model checks win over deviceType: ("IPC", "IPC-L26N") gives 9 through the model, ("HCVR",
	 * "XVR") gives 3 through the type, and anything unmatched gives -99. deviceModel must be
	 * non-null because contains throws on null, and deviceType must be non-null when the model
	 * matches nothing, because the string switch throws on null.
	 */
	public static int getDevTypeCodeBySerial(String deviceType, String deviceModel) {
		int dType = -99;

		// 先按型号匹配，未匹配时按设备类型
		if ("Ring1XX".equals(deviceModel)) {
			dType = 6;
		} else if ("DB11".equals(deviceModel)) {
			dType = 5;
		} else if ("DS11".equals(deviceModel)) {
			dType = 6;
		} else if (deviceModel.contains("IPC-C26E")) {
			dType = 8;
		} else if (deviceModel.contains("IPC-L26")) {
			dType = 9;
		} else if (deviceModel.contains("Orbit")) {
			dType = 11;
		}else if (deviceModel.contains("Guardian")) {
			dType = 12;
		}
		else {
			switch (deviceType) {
			case "NVR":
			case "HCVR":
				dType = 3;
				break;
			case "IPC":
				dType = 2;
				break;
			case "IVSS":
				dType = 10;
				break;
			case "TS":
				dType = 4;
				break;
			case "DB":
				dType = 5;
				break;
			case "IPDome":
			case "SD":
				dType = 7;
				break;
			default:
				dType = -99;
				break;
			}
		}

		return dType;
	}
	
	/**
	 * 简单hash算法
	 */
	public static int strToHash(String string) {
		if (string == null || string.isEmpty()) {
			return 0;
		}
		int hash = 0;
		int bigPrime = 11113;
        int singleCharHash = 0;
        for (int i = 0; i < string.length(); ++i) {
        	singleCharHash = string.charAt(i); // 减去96，使'a'对应1
        	singleCharHash -= 96;
        	// Java % keeps the sign, so characters below 'a', such as digits or capitals, add
        	// negative terms and the result lies in -11112..11112. For example, "ab" gives 1 and
        	// then 32 + 2 = 34, while "A" gives -31.
        	hash = ((hash << 5) + singleCharHash) % bigPrime;
        }
		return hash;
	}

}

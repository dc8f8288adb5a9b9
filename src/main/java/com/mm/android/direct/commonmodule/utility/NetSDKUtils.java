/*
 * Formats a device time section as a zero-padded HH:MM:SS-HH:MM:SS string, turning an end of
 * exactly 24:00:00 into 23:59:59.
 */
package com.mm.android.direct.commonmodule.utility;

import com.company.NetSDK.CFG_TIME_SECTION;

import java.util.Locale;

public class NetSDKUtils {

    /**
     * 将CFG_TIME_SECTION中的开始时间和结束时间转换成字符串
     * @param section
     * @return
     */
    public static String sectionTime2Str(CFG_TIME_SECTION section){
		// 结束时间为24:00:00时改为23:59:59
        if(section.nEndHour == 24 && section.nEndMin == 0 && section.nEndSec == 0){
            // This writes into the caller's section object, so the change remains after the call.
            section.nEndHour = 23;
            section.nEndMin = 59;
            section.nEndSec = 59;
        }
	
		// Locale.US keeps ASCII digits; 8:0:0 to 24:0:0 gives 08:00:00-23:59:59.
		return String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d",
				section.nBeginHour, 
				section.nBeginMin,
				section.nBeginSec,
				section.nEndHour, 
				section.nEndMin,
				section.nEndSec);
    }

}

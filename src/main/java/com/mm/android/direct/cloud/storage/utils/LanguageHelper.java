/*
 * Locale and time helpers for server requests. Two methods map the device locale's language code
 * to short region tags, and getURLAuth turns generated authorization JSON into URL query
 * parameters. The other two shift "HH:mm" strings between the device's default time zone and UTC.
 * Every method reports failure by returning an empty string or a default tag rather than throwing.
 */
package com.mm.android.direct.cloud.storage.utils;

import android.content.Context;

import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageHelper {

    /**
     * Matches on the end of the language code and always prefixes "en". Chinese in China gives
     * "enCN", Chinese anywhere else gives "enTW", German gives "enDE", and any unlisted language
     * gives "enUS".
     */
    public static String getLanAbbreviation(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String shortLan = "US";
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            if (locale.getCountry().equalsIgnoreCase("CN")) {
                shortLan = "CN";
            } else {
                shortLan = "TW";
            }
        } else if (language.endsWith("es")) {
            shortLan = "ES";
        } else if (language.endsWith("ko")) {
            shortLan = "KO";
        } else if (language.endsWith("vi")) {
            shortLan = "VN";
        } else if (language.endsWith("pt")) {
            shortLan = "PT";
        } else if (language.endsWith("nl")) {
            shortLan = "NL";
        } else if (language.endsWith("bg")) {
            shortLan = "BG";
        } else if (language.endsWith("cs")) {
            shortLan = "CZ";
        } else if (language.endsWith("de")) {
            shortLan = "DE";
        } else if (language.endsWith("ru")) {
            shortLan = "RU";
        } else if (language.endsWith("sr")) {
            shortLan = "SR";
        } else if (language.endsWith("it")) {
            shortLan = "IT";
        } else if (language.endsWith("da")) {
            shortLan = "DK";
        } else if (language.endsWith("nb")) {
            shortLan = "NO";
        } else if (language.endsWith("sv")) {
            shortLan = "SE";
        } else if (language.endsWith("fi")) {
            shortLan = "FI";
        } else if (language.endsWith("tr")) {
            shortLan = "TR";
        } else if (language.endsWith("pl")) {
            shortLan = "PL";
        } else if (language.endsWith("hu")) {
            shortLan = "HU";
        } else if (language.endsWith("fr")) {
            shortLan = "FR";
        } else if (language.endsWith("ja")) {
            shortLan = "JP";
        }

        return "en" + shortLan;
    }

    /**
     * Builds a query-string fragment such as "&timestamp=T&nonce=N&sign=S" from the JSON returned
     * for the current user and login password. A missing field or malformed JSON yields "".
     */
    public static String getURLAuth() {
        String strTemp = Easy4IpComponentApi.instance().GenerateAuthorization(ProviderManager.getAccountCustomProvider().getUsername(3), ProviderManager.getAccountProvider().getLoginPassword());
        try {
            JSONObject jsonObject = new JSONObject(strTemp);
            String strTimestamp = jsonObject.getString("timestamp");
            String strNonce = jsonObject.getString("nonce");
            String strSign = jsonObject.getString("sign");
            // Nonce and sign are URL-encoded because they may contain reserved characters; the
            // timestamp is appended as is.
            return "&timestamp=" + strTimestamp + "&nonce=" +  URLEncoder.encode(strNonce, "UTF-8") + "&sign=" + URLEncoder.encode(strSign, "UTF-8");

        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses a device-local "HH:mm" and formats it in UTC. The parsed date falls on the epoch day,
     * so that day's offset applies. With a UTC+8 default zone, "08:30" becomes "00:30".
     * Unparseable input returns "".
     */
    public static String convertToUTC(String time) {
        String convertTime = "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat formatUTC = new SimpleDateFormat("HH:mm");
        formatUTC.setTimeZone(TimeZone.getTimeZone("UTC00:00"));
        try {
            Date dateTime = format.parse(time);
            convertTime = formatUTC.format(dateTime.getTime());
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return convertTime;
    }
    public static String convertToLocal(String time) {
        String convertTime = "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatLocal = new SimpleDateFormat("HH:mm");
        formatLocal.setTimeZone(TimeZone.getDefault());
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // A zero raw offset returns the input unchanged, even if it is unparseable. Raw offset
            // ignores daylight saving, so a zone at +0 in winter is never converted.
            if (timeZone.getRawOffset() == 0 ) {
                convertTime = time;
            } else {
                // Otherwise the UTC time is re-formatted in the default zone: in UTC+8, "00:30"
                // becomes "08:30".
                Date dateTime = format.parse(time);
                convertTime = formatLocal.format(dateTime.getTime());
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return convertTime;
    }
    /**
     * Uses a smaller mapping than getLanAbbreviation. Every Chinese locale gives "CN" regardless
     * of country, and unlisted languages give "EN" without the "en" prefix.
     */
    public static String getRegisterLanCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String shortLan = "EN";
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            shortLan = "CN";
        } else if (language.endsWith("th")) {
            shortLan = "TH";
        } else if (language.endsWith("ko")) {
            shortLan = "KO";
        } else if (language.endsWith("nl")) {
            shortLan = "NL";
        }
        return shortLan;
    }
}

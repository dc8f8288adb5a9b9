/*
 * Loads the country list from an XML resource, finds a country name by its value, and applies a
 * chosen country. Committing saves the value, resets all NameSolution policies, clears cached TCP
 * relay info, sets relay info for the value and logs every session out. When no cloud account is
 * needed and a login password is saved, it also blanks the stored account. On a background thread
 * it then strips channels above 1000000 from groups, deletes each device's push data and logs out.
 * Both reading methods open their own parser and close it in finally.
 */
package com.mm.android.direct.gdmssphone.model;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.mm.Component.NameSolution.NameSolution;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.utils.CommonHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mm.db.TcpRelayCache;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CountrySelectModel implements ICountrySelectModel {

    private Context mContext;

    public CountrySelectModel(Context context) {
        mContext = context;
    }

    @Override
    public List<Map<String, String>> getAdapterData() {
        // Each item becomes a map of "name" from its attribute and "value" from its text; a parse
        // error ends the loop and the items read so far are returned.
        List<Map<String, String>> countryList = new ArrayList();
        Map<String, String> map = null;
        XmlResourceParser xrp = mContext.getResources().getXml(R.xml.countries);
        try {
            if (xrp != null) {
                while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xrp.getEventType() == XmlPullParser.START_TAG) {
                        if (xrp.getName().equals("item")) {
                            map = new HashMap<String, String>();
                            String  name = xrp.getAttributeValue(null, "name");
                            map.put("name", name);
                            // nextText leaves the parser on the item's end tag, so next() below
                            // steps past it; e.g. an item named A with text B adds {name=A,
                            // value=B}.
                            map.put("value", xrp.nextText());
                            countryList.add(map);
                        }
                    }
                    xrp.next();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
        return  countryList;
    }

    /**
     * Returns the name of the first item whose text equals code, or an empty string when none
     * matches, the parser is null or parsing fails; a null code matches nothing. An early return
     * still closes the parser via finally.
     */
    @Override
    public String getCountryByCode(String code) {
        XmlResourceParser xrp = mContext.getResources().getXml(R.xml.countries);
        try {
            if (xrp != null) {
                while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xrp.getEventType() == XmlPullParser.START_TAG) {
                        if (xrp.getName().equals("item")) {
                            String  name = xrp.getAttributeValue(null, "name");
                            String value = xrp.nextText();
                            if (value.equals(code)) {
                                return name;
                            }
                        }
                    }
                    xrp.next();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
        return "";
    }

    /**
     * For the user from getUsername(3), removes each group's channel keys above 1000000, then
     * deletes each device's push messages and push records, and finally logs out through
     * CommonHelper.
     */
    @Override
    public void removeData() {
        List<Group> gs = GroupManager.instance().getAllGroups(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        for (Group g : gs) {
            Map<Integer, String> groups = g.getChannelMap();
            // Keys are collected first and removed afterwards so the map is not changed while its
            // key set is being iterated; e.g. keys 5 and 1000003 leave only 5, and 1000000 itself
            // is kept.
            List<Integer> cid = new ArrayList<Integer>();
            for (Integer pair : groups.keySet()) {
                if (pair > 1000000) {
                    cid.add(pair);
                }
            }
            for (Integer pair : cid) {
                groups.remove(pair);
            }
            g.setChannelMap(groups);
            GroupManager.instance().updateGroup(g);
        }
        LogHelper.i("blue", "onHandleLogout delete message", null);
        List<DeviceEntity> deviceList = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceList();
        for (DeviceEntity deviceEntity : deviceList) {
            PushMessageManager.instance(mContext).deleteMsgByDeviceId(deviceEntity.toDevice().getId());
            // Push records are deleted under the device id plus 1000000, e.g. id 7 becomes
            // 1000007, while messages use the id from toDevice().
            PushManager.instance().delPushByDeviceId(deviceEntity.getId() + 1000000);
        }
        LogHelper.i("blue", "onHandleLogout logout", null);
        CommonHelper.logout(mContext);
    }

    @Override
    public void onCommitCountry(String mSelectedCountryValue) {
        SharedPreferUtility.setIsFirstSelectCountry(mContext, mSelectedCountryValue);
        //重置所有tcp策略
        NameSolution.instance().resetAllPolicy();
        //清除原有的tcp历史信息
        TcpRelayCache.newInstance().clearTcpRelayInfo();
        //设置中继域名
        NameSolution.instance().setTcpRelayInfo(LoginModule.P2P_STRATEGY, mSelectedCountryValue);
        //退出登录
        LoginModule.instance().logOutAll();

        final String token = ProviderManager.getAccountProvider().getLoginPassword();
        // Cleanup runs only when no cloud account is needed and a login password is stored; the
        // saved account is blanked before the thread starts.
        if(! OEMMoudle.instance().isNeedCloudAccount() && !TextUtils.isEmpty(token)) {//不需要云账号且已保存密码时，清除账号并删除数据
            ProviderManager.getAccountProvider().saveUserAccount("", "");
            // removeData runs on its own thread, so it can overlap parseConfigXml and the provider
            // refresh below.
            Thread deleteGroupThreads = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogHelper.i("blue", "onHandleLogout delete group", null);
                    removeData();
                }
            });
            deleteGroupThreads.start();
        }
        UIUtility.parseConfigXml(mContext);
        ProviderManager.getAppProvider().updateMobileCommonPoviderData();
    }

}

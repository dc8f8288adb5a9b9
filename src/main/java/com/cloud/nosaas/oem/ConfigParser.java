/*
 * Reads the raw config resource as XML with Android's SAX element listeners and copies the text of
 * each recognised tag into the OEMMoudle singleton. parseConfigXml first registers one
 * EndTextElementListener per tag path under the config root, grouped into nested sections. Only
 * then does it open and parse the resource, so each setter runs as its closing tag is reached.
 * Tags absent from the file leave the matching OEMMoudle value untouched, and unregistered tags
 * are ignored. The two peer-to-peer server values are gathered in a local P2PInfo, which is handed
 * to the singleton when the p2pWebServices tag ends.
 */
package com.cloud.nosaas.oem;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.nosaas.oem.P2PInfo;
import com.mm.logic.R;

/**
 * 
 * @comment
 * 解析config.xml的工具类
 */
public class ConfigParser {
    /**
     * Set from OEMMoudle.instance() at the start of each parse; the listeners read it only later,
     * when they fire inside Xml.parse.
     */
    private static OEMMoudle oemConfig = null;

    /**
     * Needs a Context whose resources contain R.raw.config. Any failure is rethrown unchecked, and
     * values set by listeners before the failure stay on the singleton.
     */
    public static void parseConfigXml(Context context) {
        oemConfig = OEMMoudle.instance();
        // Created fresh on each call and filled by the p2pServer and p2pWebServices listeners; it
        // is final so the anonymous classes can capture it.
        final P2PInfo p2pInfo = new P2PInfo();

        // Listeners match by exact element name and nesting depth. For example, oemString is read
        // only as a direct child of config, and the same name inside any other section is not
        // picked up.
        RootElement root = new RootElement("config");
        Element oemString = root.getChild("oemString");
        oemString.setEndTextElementListener(new EndTextElementListener() {
            public void end(String oemStr) {
                // The body text goes to the setter as the raw string; no trimming or type
                // conversion is done in this parser.
                oemConfig.setOemString(oemStr);
            }
        });
        Element isSkipCheckPirate = root.getChild("isSkipCheckPirate");
        isSkipCheckPirate.setEndTextElementListener(new EndTextElementListener() {
            public void end(String skip) {
                // Stored as the string body, like almost every value here; any reading of it as a
                // flag is left to OEMMoudle.
                oemConfig.setIsSkipCheckPirate(skip);
            }
        });
        Element facebookID = root.getChild("facebookID");
        facebookID.setEndTextElementListener(new EndTextElementListener() {
            public void end(String id) {
                oemConfig.setFacebookID(id);
            }
        });
        Element username = root.getChild("fakeUsername");
        username.setEndTextElementListener(new EndTextElementListener() {
            public void end(String userName) {
                oemConfig.setFakeUsername(userName);
            }
        });
        Element password = root.getChild("fakePasswd");
        password.setEndTextElementListener(new EndTextElementListener() {
            public void end(String pwd) {
                oemConfig.setFakePasswd(pwd);
            }
        });
        Element clientID = root.getChild("clientid");
        clientID.setEndTextElementListener(new EndTextElementListener() {
            public void end(String id) {
                oemConfig.setClientId(id);
            }
        });

        // The children of this section match only when nested directly under it. The same tag
        // names placed at the root level would not reach these setters.
        Element umengconfig = root.getChild("umengconfig");
        Element umengEnable = umengconfig.getChild("umengEnable");
        umengEnable.setEndTextElementListener(new EndTextElementListener() {
            public void end(String enable) {
                oemConfig.setUmengEnable(enable);
            }
        });
        Element umengID = umengconfig.getChild("umengID");
        umengID.setEndTextElementListener(new EndTextElementListener() {
            public void end(String ID) {
                oemConfig.setUmengID(ID);
            }
        });
        Element umengChannelID = umengconfig.getChild("umengChannelID");
        umengChannelID.setEndTextElementListener(new EndTextElementListener() {
            public void end(String longID) {
                oemConfig.setUmengChannelID(longID);
            }
        });

        // Children of the push section; each body is copied unchanged into the matching setter.
        Element pushconfig = root.getChild("pushconfig");
        Element sender_id = pushconfig.getChild("sender_id");
        sender_id.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setSenderID(body);
            }
        });

        Element apiKey = pushconfig.getChild("apikey");
        apiKey.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setApiKey(body);
            }
        });

        Element topic = pushconfig.getChild("topic");
        topic.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setTopic(body);
            }
        });  

        // Restriction section under the root; only its identifier, isIdentifier and
        // enableDoorAlarm children are read.
        Element oemRestrict = root.getChild("OEMRestrict");
        Element identifier = oemRestrict.getChild("identifier");
        identifier.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setIdentifier(body);
            }
        });  
        Element isIdentifier = oemRestrict.getChild("isIdentifier");
        isIdentifier.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setIsIdentifier(body);
            }
        });
        Element enableDoorAlarm = oemRestrict.getChild("enableDoorAlarm");
        enableDoorAlarm.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                // This is the only value converted here. Boolean.valueOf yields true only for
                // "true" in any letter case, so "TRUE" gives true, while "1", "yes" or an empty
                // body give false.
                oemConfig.setEnableDoorAlarm(Boolean.valueOf(body));
            }
        });
        
        // The variable name differs from the tag it reads. The child listeners below match under
        // the tag string given here, and that string is what the file must use.
        Element umavpConfig = root.getChild("FlurryConfig");
        Element flurryFlag = umavpConfig.getChild("enableFlurry");
        flurryFlag.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setEnableFlurry(body);
            }
        });
        
        Element flurryKey = umavpConfig.getChild("flurryKey");
        flurryKey.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setFlurryKey(body);
            }
        });
        
        // The largest section holds host and port values, each kept as an unparsed string. An
        // empty or non-numeric port therefore reaches OEMMoudle unchanged.
        Element serverConfig = root.getChild("ServerConfig");

        // Stored as text only; none of the listeners below read it to choose between the HTTP and
        // HTTPS port tags.
        Element httpsFlag = serverConfig.getChild("httpsEnable");
        httpsFlag.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                oemConfig.setHttpsEnable(body);
            }
        });

        Element usaddr = serverConfig.getChild("usaddr");
        usaddr.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setUsServerAddr(addr);
            }
        });

        // Each host has separate HTTP and HTTPS port tags, and both are stored independently, so a
        // file may set one, both or neither.
        Element usaddrPortHttp = serverConfig.getChild("usaddrPortHttp");
        usaddrPortHttp.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setUsServerAddrPortHttp(addr);
            }
        });

        Element usaddrPortHttps = serverConfig.getChild("usaddrPortHttps");
        usaddrPortHttps.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setUsServerAddrPortHttps(addr);
            }
        });

        Element tokenSvrAddr = serverConfig.getChild("tokenSvrAddr");
        tokenSvrAddr.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setTokenSvrAddr(addr);
            }
        });

        // The tag names end in Http/Https, while the setters add PortHttp/PortHttps. The file has
        // to use the tag strings exactly as written here.
        Element tokenSvrAddrHttp = serverConfig.getChild("tokenSvrAddrHttp");
        tokenSvrAddrHttp.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setTokenSvrAddrPortHttp(addr);
            }
        });

        Element tokenSvrAddrHttps = serverConfig.getChild("tokenSvrAddrHttps");
        tokenSvrAddrHttps.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setTokenSvrAddrPortHttps(addr);
            }
        });
        
        Element thirdAccessSvrAddr = serverConfig.getChild("thirdAccessSvrAddr");
        thirdAccessSvrAddr.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setThirdAccessSvrAddr(addr);
            }
        });

        Element thirdAccessSvrAddrHttp = serverConfig.getChild("thirdAccessSvrAddrHttp");
        thirdAccessSvrAddrHttp.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setThirdAccessSvrAddrPortHttp(addr);
            }
        });
        
        Element thirdAccessSvrAddrHttps = serverConfig.getChild("thirdAccessSvrAddrHttps");
        thirdAccessSvrAddrHttps.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setThirdAccessSvrAddrPortHttps(addr);
            }
        });

        Element deviceaddr = serverConfig.getChild("deviceaddr");
        deviceaddr.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setDeviceServerAddr(addr);
            }
        });

        Element deviceaddrPort = serverConfig.getChild("deviceaddrPort");
        deviceaddrPort.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setDeviceServerAddrPort(addr);
            }
        });

        Element dusaddr = serverConfig.getChild("dusaddr");
        dusaddr.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setDusServerAddr(addr);
            }
        });

        Element dusaddrPort = serverConfig.getChild("dusaddrPort");
        dusaddrPort.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setDusServerAddrPort(addr);
            }
        });

        Element mssDataCenterAddr = serverConfig.getChild("mssDataCenterAddr");
        mssDataCenterAddr.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setMSSDataCenterAddr(addr);
            }
        });

        Element mssDataCenterAddrPort = serverConfig.getChild("mssDataCenterAddrPort");
        mssDataCenterAddrPort.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                oemConfig.setMSSDataCenterAddrPort(addr);
            }
        });
        
        // The tag name mtsLBaddr is not the setter name TSLBAddr; only the tag string decides what
        // is matched.
        Element tslbaddr = serverConfig.getChild("mtsLBaddr");
        tslbaddr.setEndTextElementListener(new EndTextElementListener() {
            
            @Override
            public void end(String body) {
                oemConfig.setTSLBAddr(body);
            }
        });

        Element tslbaddrPort = serverConfig.getChild("mtsLBaddrPort");
        tslbaddrPort.setEndTextElementListener(new EndTextElementListener() {
            
            @Override
            public void end(String body) {
                oemConfig.setTSLBAddrPort(body);
            }
        });
        Element shareWebServerElement = serverConfig.getChild("shareWebServer");
        shareWebServerElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setShareWebServer(body);
            }
        });
        Element shareWebPortElement = serverConfig.getChild("shareWebPort");
        shareWebPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setShareWebServerPort(body);
            }
        });

        Element p2pServer = serverConfig.getChild("p2pServer");
        p2pServer.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                // This only stages the value in the local P2PInfo; it is not passed to the
                // singleton here.
                p2pInfo.setP2PServer(addr);
            }
        });

        Element p2pWebServices = serverConfig.getChild("p2pWebServices");
        p2pWebServices.setEndTextElementListener(new EndTextElementListener() {
            public void end(String addr) {
                p2pInfo.setWebservices(addr);
                // The singleton receives p2pInfo only when a p2pWebServices tag ends. With no such
                // tag, a parsed p2pServer value is never handed to OEMMoudle.
                oemConfig.setP2pInfo(p2pInfo);
            }
        });

        Element privacyPolicy = serverConfig.getChild("privacyPolicy");
        privacyPolicy.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String addr) {
                oemConfig.setPrivacyPolicy(addr);
            }
        });

        
        //for ios push. start.
        Element iosPushRedirectServerElement = serverConfig.getChild("IOSPushRedirectServer");
        // The six tags in this marked block feed the IOS-prefixed setters. Each body is copied as
        // text, with no link between an address tag and its port tag.
        iosPushRedirectServerElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushRedirectServer(body);
            }
        });

        Element iosPushRedirectPortElement = serverConfig.getChild("IOSPushRedirectPort");
        iosPushRedirectPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushRedirectPort(body);
            }
        });

        Element iosPushServerAddressPrimaryElement = serverConfig.getChild("IOSPushServerAddressMain");
        iosPushServerAddressPrimaryElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushServerAddressMain(body);
            }
        });

        Element iosPushServerPortPrimaryElement = serverConfig.getChild("IOSPushServerPortMain");
        iosPushServerPortPrimaryElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushServerPortMain(body);
            }
        });

        // IOSPushServerAddr and IOSPushServerAddressMain are distinct tags feeding distinct
        // setters, so the file can supply a main and a second address side by side.
        Element iosPushServerAddressSecondElement = serverConfig.getChild("IOSPushServerAddr");
        iosPushServerAddressSecondElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushServerAddr(body);
            }
        });

        Element iosPushServerPortSecondElement = serverConfig.getChild("IOSPushServerPort");
        iosPushServerPortSecondElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushServerPort(body);
            }
        });
        //for ios push. end

        Element authServerAddressElement = serverConfig.getChild("authServerAddress");
        authServerAddressElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setAuthServerAddress(body);
            }
        });

        Element authServerPortElement = serverConfig.getChild("authServerPort");
        authServerPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setAuthServerPort(body);
            }
        });

        // The plain pushServer tags and the Main-suffixed ones below are separate settings;
        // neither falls back to the other in this parser.
        Element pushServerAddressElement = serverConfig.getChild("pushServerAddress");
        pushServerAddressElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setPushServerAddress(body);
            }
        });

        Element pushServerPortElement = serverConfig.getChild("pushServerPort");
        pushServerPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setPushServerPort(body);
            }
        });

        Element pushServerPrimaryAddressElement = serverConfig.getChild("pushServerAddressMain");
        pushServerPrimaryAddressElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setPushServerAddressMain(body);
            }
        });

        Element pushServerPrimaryPortElement = serverConfig.getChild("pushServerPortMain");
        pushServerPrimaryPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setPushServerPortMain(body);
            }
        });

        Element AndroidPushServerElement = serverConfig.getChild("AndroidPushServer");
        AndroidPushServerElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setAndroidPushServer(body);
            }
        });

        Element AndroidPushPortElement = serverConfig.getChild("AndroidPushPort");
        AndroidPushPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setAndroidPushPort(body);
            }
        });

        // IOSPushServer is yet another tag, separate from both IOSPushServerAddr and
        // IOSPushServerAddressMain, with its own setter and port tag.
        Element IOSPushServerElement = serverConfig.getChild("IOSPushServer");
        IOSPushServerElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushServer(body);
            }
        });

        Element IOSPushPortElement = serverConfig.getChild("IOSPushPort");
        IOSPushPortElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setIOSPushPort(body);
            }
        });


        
     
        
        // Declared outside the try so the finally block can close it even when opening or parsing
        // throws.
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.config);
            // Parsing fires the listeners registered above in document order. If a tag appears
            // twice, its listener runs twice and the later value overwrites the earlier one.
            Xml.parse(in, Xml.Encoding.UTF_8,
                    root.getContentHandler());
        }
         catch (Exception e) {
            // Catching Exception makes a missing resource, an I/O error and malformed XML all
            // surface as one unchecked RuntimeException that keeps the cause.
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    // A close failure is ignored so that it cannot replace an exception already
                    // propagating from the try block.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

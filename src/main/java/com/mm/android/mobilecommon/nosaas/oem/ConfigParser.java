/*
 * Loads the app's OEM settings from the bundled raw XML resource into the shared OEMMoudle
 * instance. One static method builds an android.sax element tree rooted at config and attaches an
 * end-of-text listener to each known element path. Only after that does it stream the resource
 * through Xml.parse, so each listener fires when its element closes and passes the element's text
 * to the matching OEMMoudle setter. Values are passed on as strings, except for one boolean
 * conversion and two integer port conversions. The P2P entries are first collected in a separate
 * P2PInfo object, which is attached when p2pWebServices closes.
 */
package com.mm.android.mobilecommon.nosaas.oem;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.util.Xml.Encoding;

import com.mm.android.mobilecommon.R;

import java.io.InputStream;

/**
 * Has no instance members; all state lives in the static field below, which every listener created
 * by parseConfigXml reads when it fires.
 */
public class ConfigParser {

    /**
     * Reassigned at the start of each call. The anonymous listeners read this field when their
     * element closes rather than capturing a local, so they write into the instance fetched on
     * that same call. It is null until parseConfigXml first runs.
     */
    private static OEMMoudle oemConfig = null;

    /**
     * Needs a Context whose resources contain R.raw.config, and does the whole parse on the
     * calling thread. An element missing from the XML triggers no setter, so that OEMMoudle value
     * keeps whatever it held before. An element that appears twice calls its setter twice, and the
     * later text wins.
     */
    public static void parseConfigXml(Context mContext) {
        // Assigned before parsing because every setter call below dereferences this field when its
        // element closes.
        oemConfig = OEMMoudle.instance();
        // Created fresh on each call and filled from two separate elements. It is handed to
        // oemConfig only from the p2pWebServices listener, so a document without that element
        // never calls setP2pInfo.
        final P2PInfo p2pInfo = new P2PInfo();

        // The outermost element must be named config for the paths below to match. android.sax
        // matches by exact nested path and element name, so a known name placed under a different
        // parent is ignored.
        RootElement root = new RootElement("config");

        // Each listener receives the element's text once its end tag is parsed, and this code
        // passes it to the setter with no trimming or validation.
        root.getChild("oemString").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                oemConfig.setOemString(body);
            }
        });

        root.getChild("isSkipCheckPirate").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                oemConfig.setIsSkipCheckPirate(body);
            }
        });

        root.getChild("facebookID").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setFacebookID(value);
            }
        });

        root.getChild("fakeUsername").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setFakeUsername(value);
            }
        });
        root.getChild("fakePasswd").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setFakePasswd(value);
            }
        });
        root.getChild("clientid").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setClientId(value);
            }
        });

        // Grouped settings are reached through their parent, so umengEnable matches only as
        // config/umengconfig/umengEnable; the parent element itself gets no listener.
        Element umengConfig = root.getChild("umengconfig");
        umengConfig.getChild("umengEnable").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setUmengEnable(value);
            }
        });
        umengConfig.getChild("umengID").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setUmengID(value);
            }
        });
        umengConfig.getChild("umengChannelID")
                .setEndTextElementListener(new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setUmengChannelID(value);
                    }
                });

        // sender_id, apikey and topic match only inside pushconfig, and they are separate from the
        // push server entries registered under ServerConfig further down.
        Element pushConfig = root.getChild("pushconfig");
        pushConfig.getChild("sender_id").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setSenderID(value);
            }
        });
        pushConfig.getChild("apikey").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setApiKey(value);
            }
        });
        pushConfig.getChild("topic").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setTopic(value);
            }
        });

        Element OEMRestrict = root.getChild("OEMRestrict");
        OEMRestrict.getChild("identifier").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setIdentifier(value);
            }
        });
        OEMRestrict.getChild("isIdentifier").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setIsIdentifier(value);
            }
        });
        // Boolean.valueOf yields true only for the text true in any letter case. For example, TRUE
        // gives true, while yes, 1 or an empty body all give false, so a malformed value sets
        // false instead of failing the parse.
        OEMRestrict.getChild("enableDoorAlarm").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setEnableDoorAlarm(Boolean.valueOf(value));
            }
        });

        // Both Flurry values, including the enableFlurry flag, are stored as raw strings; turning
        // the flag into a boolean is left to whatever reads OEMMoudle.
        Element flurryElement = root.getChild("FlurryConfig");
        flurryElement.getChild("enableFlurry").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setEnableFlurry(value);
                    }
                });
        flurryElement.getChild("flurryKey").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setFlurryKey(value);
                    }
                });

        // Most endpoints under ServerConfig come as address and port pairs, and each port is still
        // passed as a string. The two report sub-blocks at the end are the only places where a
        // port becomes an int.
        Element serverElement = root.getChild("ServerConfig");
        serverElement.getChild("httpsEnable").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setHttpsEnable(value);
                    }
                });
        serverElement.getChild("usaddr").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setUsServerAddr(value);
            }
        });
        serverElement.getChild("usaddrPortHttp").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setUsServerAddrPortHttp(value);
                    }
                });
        serverElement.getChild("usaddrPortHttps").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setUsServerAddrPortHttps(value);
                    }
                });

        // The entries from here on follow the same pattern: one element, one setter. Adding a key
        // needs a listener here, registered before the Xml.parse call, plus a matching setter on
        // OEMMoudle.
        serverElement.getChild("tokenSvrAddr").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setTokenSvrAddr(value);
            }
        });
        serverElement.getChild("tokenSvrAddrHttp").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setTokenSvrAddrPortHttp(value);
                    }
                });
        serverElement.getChild("tokenSvrAddrHttps").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setTokenSvrAddrPortHttps(value);
                    }
                });

        serverElement.getChild("thirdAccessSvrAddr").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setThirdAccessSvrAddr(value);
            }
        });
        serverElement.getChild("thirdAccessSvrAddrHttp").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setThirdAccessSvrAddrPortHttp(value);
                    }
                });
        serverElement.getChild("thirdAccessSvrAddrHttps").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setThirdAccessSvrAddrPortHttps(value);
                    }
                });

        serverElement.getChild("deviceaddr").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setDeviceServerAddr(value);
            }
        });
        serverElement.getChild("deviceaddrPort").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setDeviceServerAddrPort(value);
                    }
                });
        serverElement.getChild("dusaddr").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setDusServerAddr(value);
            }
        });
        serverElement.getChild("dusaddrPort").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setDusServerAddrPort(value);
            }
        });

        serverElement.getChild("mssDataCenterAddr").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setMSSDataCenterAddr(value);
                    }
                });
        serverElement.getChild("mssDataCenterAddrPort").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setMSSDataCenterAddrPort(value);
                    }
                });
        serverElement.getChild("mtsLBaddr").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setTSLBAddr(value);
            }
        });
        serverElement.getChild("mtsLBaddrPort").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setTSLBAddrPort(value);
            }
        });
        serverElement.getChild("shareWebServer").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setShareWebServer(value);
                    }
                });
        serverElement.getChild("shareWebPort").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setShareWebServerPort(value);
                    }
                });
        // Writes into the local P2PInfo rather than into oemConfig. The value reaches the
        // configuration only through the setP2pInfo call made when p2pWebServices closes.
        serverElement.getChild("p2pServer").setEndTextElementListener(new EndTextElementListener() {
            public void end(String value) {
                p2pInfo.setP2PServer(value);
            }
        });
        // Completes the P2P pair and attaches the object. If p2pServer comes after p2pWebServices
        // in the XML, its value lands on the same P2PInfo object after setP2pInfo has already
        // received it.
        serverElement.getChild("p2pWebServices").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        p2pInfo.setWebservices(value);
                        oemConfig.setP2pInfo(p2pInfo);
                    }
                });
        serverElement.getChild("privacyPolicy").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setPrivacyPolicy(value);
                    }
                });
        serverElement.getChild("IOSPushRedirectServer").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setIOSPushRedirectServer(value);
                    }
                });
        serverElement.getChild("IOSPushRedirectPort").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setIOSPushRedirectPort(value);
                    }
                });
        serverElement.getChild("IOSPushServerAddressMain").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setIOSPushServerAddressMain(value);
                    }
                });
        serverElement.getChild("IOSPushServerPortMain").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setIOSPushServerPortMain(value);
                    }
                });
        serverElement.getChild("IOSPushServerAddr").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setIOSPushServerAddr(value);
                    }
                });
        serverElement.getChild("IOSPushServerPort").setEndTextElementListener(
                new EndTextElementListener() {
                    public void end(String value) {
                        oemConfig.setIOSPushServerPort(value);
                    }
                });
        // Several names here differ only slightly, such as pushServerAddress and
        // pushServerAddressMain, yet they map to different setters. The XML element names must
        // therefore match exactly, including case.
        serverElement.getChild("authServerAddress").setEndTextElementListener(
        		new EndTextElementListener() {
            public void end(String value) {
                oemConfig.setAuthServerAddress(value);
            }
        });
        serverElement.getChild("authServerPort").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setAuthServerPort(value);
        			}
        		});
        serverElement.getChild("pushServerAddress").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setPushServerAddress(value);
        			}
        		});
        serverElement.getChild("pushServerPort").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setPushServerPort(value);
        			}
        		});
        
        serverElement.getChild("pushServerAddressMain").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setPushServerAddressMain(value);
        			}
        		});
        serverElement.getChild("pushServerPortMain").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setPushServerPortMain(value);
        			}
        		});
        serverElement.getChild("AndroidPushServer").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setAndroidPushServer(value);
        			}
        		});
        serverElement.getChild("AndroidPushPort").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setAndroidPushPort(value);
        			}
        		});
        serverElement.getChild("IOSPushServer").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setIOSPushServer(value);
        			}
        		});
        serverElement.getChild("IOSPushPort").setEndTextElementListener(
        		new EndTextElementListener() {
        			public void end(String value) {
        				oemConfig.setIOSPushPort(value);
        			}
        		});
        
        // report_server and trace_report_server both use children named host and port. The parent
        // path keeps them apart, so each port reaches its own setter.
        Element reportServerConfig = serverElement.getChild("report_server");
        reportServerConfig.getChild("host").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                oemConfig.setReportServerAddr(body);
            }
        });
        reportServerConfig.getChild("port").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                // Integer.valueOf accepts only decimal digits with an optional sign. A body of
                // 8080 becomes 8080, but an empty body, surrounding whitespace or text such as 80a
                // throws NumberFormatException. That aborts the parse and surfaces as the
                // RuntimeException below.
                oemConfig.setReportServerPort(Integer.valueOf(body));
            }
        });

        Element traceReportServerConfig = serverElement.getChild("trace_report_server");
        traceReportServerConfig.getChild("host").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                oemConfig.setTraceReportServerAddr(body);
            }
        });
        
        traceReportServerConfig.getChild("port").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                // Converts and fails the same way as the report port above. A value beyond the int
                // range, such as 3000000000, also throws NumberFormatException.
                oemConfig.setTraceReportServerPort(Integer.valueOf(body));
            }
        });

        // openRawResource throws if the id is missing from the Context's resources. The
        // try-with-resources block closes the stream whether parsing succeeds or throws.
        try (InputStream is = mContext.getResources().openRawResource(R.raw.config)) {
            // Runs the listeners registered above in document order; a listener attached after
            // this call would never run for this document.
            Xml.parse(is, Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            // Rethrows any failure unchecked with the original as its cause, whether it is an I/O
            // error, malformed XML or a failed number conversion. Setters already called for
            // earlier elements are not rolled back, so OEMMoudle may be left partly updated.
            throw new RuntimeException(e);
        }
    }
}

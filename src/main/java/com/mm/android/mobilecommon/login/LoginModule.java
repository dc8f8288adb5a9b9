/*
 * Wraps device login behind one lazily created shared instance. initLoginAddr registers the P2P
 * and app-service servers with NameSolution and LoginSAASModule, and registers this object as the
 * login listener. getLoginHandle then builds login parameters from a Device, picks the device key
 * (serial, or id for IP devices), logs in, retries with a freshly queried port and parses the
 * returned JSON into a LoginHandle. Callbacks from LoginSAASModule come back through
 * onLoginResult, which checks the device and refreshes channel data, and through
 * onNetSDKDisconnect, which notifies the attached listeners. Cloud devices are stored with ids
 * offset by 1000000, and every lookup that reaches the cloud DeviceDao removes that offset.
 */
package com.mm.android.mobilecommon.login;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.lechange.opensdk.LCOpenSDK_LoginListener;
import com.mm.Component.NameSolution.DevicePortInfo;
import com.mm.Component.NameSolution.NameSolution;
import com.mm.Component.NameSolution.QueryPortInfo;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.buss.login.LoginParam;
import com.mm.android.mobilecommon.cloud.commonmodule.DeviceLoginParams;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.gson.Gsoner;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mm.bean.DeviceAddInfoCache;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.TcpRelayCache;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.P2PLoginHelper;
import com.mm.android.mobilecommon.utils.StringUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对网络层的封装，这里做成单例的。 接口回调，状态修改，都是在这里维护
 */
public class LoginModule implements LCOpenSDK_LoginListener {

    /**
     * Fallback port. getLoginInfo uses it when a device port is empty or "0", getDevicePort uses
     * it when the port lookup returns nothing, and onNetSDKDisconnect uses it when no port is
     * stored.
     */
    public static int DEFAULT_DEV_PORT = 37777;

    /**
     * In getLoginHandle(Device), a cloud device (id >= 1000000) whose queried port differs from
     * this value is switched to P2P login.
     */
    public static int DEFAULT_CLOUD_DEV_PORT = 554;

    /**
     * Static and never assigned in this class. Whatever value it holds when initLoginAddr or
     * changeTM runs is passed to every P2P server registration.
     */
    public static int P2P_PORT;

    /**
     * Used for the app-service registration with both NameSolution and LoginSAASModule.
     */
    public static int DH_APP_SERVICE_PORT = 0;

    public static int STREAM_OPT_PORT = 8086;

    /**
     * getLoginHandle picks the VTO type only for devices whose getType() is 1 and whose id is
     * below the cloud offset 1000000. All other devices get the common type.
     */
    public static int LOGIN_COMMON_TYPE = 0;

	public static int LOGIN_VTO_TYPE = 1;

    public static int LOGIN_SAFE_MODE = 3;

    /**
     * The ordinals serve as integer login types: 0 for P2P and 2 for ip. onLoginResult and
     * onNetSDKDisconnect compare their type argument against the ip ordinal to decide whether sn
     * holds a device id or a serial.
     */
    public enum LoginDevType {
        dahua_p2p,
        lechange,
        ip
    }

    public static String P2P_STRATEGY = "";

    /**
     * Server hosts and URLs. They are static and read at call time, so values set later take
     * effect only in calls made after that.
     */
    public static String P2P_SERVER_CHINA = "";

    public static String P2P_SERVER_OVERSEAS = "";

    /**
     * P2PURL and P2PURL_OVERSEAS become the domain in getLoginInfo and the server type in
     * getDeviceListByAccount (deviceType 4 and 0 respectively).
     */
    public static String P2PURL = "";

    public static String P2PURL_OVERSEAS = "";

    public static String DH_APP_SERVICE = "";

    public static String DH_APP_SERVICE_ADDR = "";

	public static String DH_APP_SERVICE_SEED = "";

	public static String DAHUAURL = "";

	/**
	 * getDeviceListByAccount sends deviceType 1 to QUICKURL and deviceType 2 to the URL field
	 * above.
	 */
	public static String QUICKURL = "";

    /**
     * changeTM passes this where initLoginAddr passes P2P_SK as the second NameSolution argument.
     */
    public static String P2P_SERVER_PWD = "";

	public static String P2P_SERVER_OVERSEAS_TU = "";

	/**
	 * Key pair passed to every LoginSAASModule server registration in initLoginAddr. P2P_SK is
	 * also the second argument to NameSolution.AddP2PInfo there.
	 */
	public static String P2P_AK = "";

	public static String P2P_SK = "";

	/** 业务申请到appId */
	public static String APP_ID = "";
	/** 用户请求AK */
	public static String REQUEST_AK = "";
	/** 用户请求SK */
	public static String REQUEST_SK = "";


    /**
     * Instance state codes. onLoginResult only acts when its userData equals
     * LOGIN_STATE_LOGIN_SUCCESS (4); any other value returns 0 with no work done.
     */
    public int LOGIN_STATE_INIT = 1;

    public int LOGIN_STATE_P2P_SUCCESS = 2;

    public int LOGIN_STATE_P2P_FAILED = 3;

    public int LOGIN_STATE_LOGIN_SUCCESS = 4;

    public int LOGIN_STATE_LOGIN_FAILED = 5;

	/**
	 * True while the overseas TU server is the registered overseas server. changeTM compares it
	 * with the current country to skip a switch that is already in effect.
	 */
	private boolean isTmFlag;

	/**
	 * Set by init. DeviceDao lookups in getLoginHandle and mPortHandler need it, so init should
	 * run before those paths are reached.
	 */
	private Context mContext;

	private static LoginModule mModule = null;

	private LoginModule() {

	}

	/**
	 * Creates the instance on first call and returns the same object afterwards. Construction also
	 * creates mPortHandler, so the thread that makes the first call fixes that handler's looper.
	 */
	public static LoginModule instance() {
		if (mModule == null) {
			mModule = new LoginModule();
		}
		return mModule;
	}

	/**
	 * Created by initLoginAddr and replaced by changeTM. getDevicePortSync submits work to it, so
	 * initLoginAddr must have run first.
	 */
	RxThread mRxThread;

	/**
	 * Registration order: NameSolution gets the overseas server (TU variant under country "TM"),
	 * then the China server unless the language is Vietnamese, then the app service. After that
	 * the NetSDK is started synchronously and the matching LoginSAASModule registrations run on a
	 * background thread. It also creates a new, empty listener list, which drops any listeners
	 * attached before this call.
	 */
	public void initLoginAddr() {
		mListeners = new ArrayList<>();
		// The country read here fixes isTmFlag, which changeTM later compares against.
		if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
			isTmFlag = true;
			NameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS_TU,
					P2P_SK,
					P2PURL_OVERSEAS,
					P2P_PORT);
			NameSolution.instance().setEasy4ipCloud(P2P_SERVER_OVERSEAS_TU);
		} else {
			isTmFlag = false;
			NameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS,
					P2P_SK,
					P2PURL_OVERSEAS,
					P2P_PORT);
			NameSolution.instance().setEasy4ipCloud(P2P_SERVER_OVERSEAS);
		}

		// The China server is skipped when the default locale language is "vi". getLoginInfo and
		// the parameter builders apply the same rule, so their server lists match what is
		// registered.
		if (!isVI()) {
			NameSolution.instance().AddP2PInfo(P2P_SERVER_CHINA, P2P_SK, P2PURL, P2P_PORT);
		}

		NameSolution.instance().AddP2PInfo(DH_APP_SERVICE, DH_APP_SERVICE_SEED, DH_APP_SERVICE, DH_APP_SERVICE_PORT);
		NameSolution.instance().setAppService(DH_APP_SERVICE_ADDR, DH_APP_SERVICE_PORT);
		NameSolution.instance().setUseSSL(true);
		NameSolution.instance().setAppServiceSwitch(false);
		mRxThread = new RxThread();
		// initNetSDK runs on the calling thread before the task below, so the SDK exists before
		// any server is added to it.
		LoginSAASModule.instance().initNetSDK();
		// Runs on an RxThread. The registration order mirrors the NameSolution calls above.
		// setListener makes this object receive onLoginResult, onNetSDKDisconnect and the other
		// callbacks. Pre-login of devices starts only after every server is registered.
		BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
			@Override
			public void doTask() throws BusinessException {
				LoginSAASModule.instance()
						.initAfterP2P(P2P_SERVER_OVERSEAS, P2P_PORT, P2P_AK, P2P_SK, true);
				LoginSAASModule.instance().initReporterSvrWithHost(P2P_SERVER_OVERSEAS, P2P_PORT, 1, 50);

				if (!isVI()) {
					LoginSAASModule.instance().addP2pSvr(P2P_SERVER_CHINA, P2P_PORT, P2P_AK, P2P_SK, true);
				}
				if (isTmFlag) {
					LoginSAASModule.instance().addP2pSvr(P2P_SERVER_OVERSEAS_TU, P2P_PORT, P2P_AK, P2P_SK, true);
				}
				LoginSAASModule.instance().addP2pSvr(DH_APP_SERVICE, DH_APP_SERVICE_PORT, P2P_AK, P2P_SK, true);
				LoginSAASModule.instance().setListener(LoginModule.this);
				PreLoginModule.instance().setPreLoginDevice();
			}
		};
		mRxThread.createThread(baseRxOnSubscribe);
	}

	/**
	 * Stores the context used for the DeviceDao lookups.
	 */
	public void init(Context context) {
		mContext = context;
	}

    /**
     * Recursively mirrors an asset path into outDir. AssetManager.list returns an empty array for
     * a plain file, so that case is copied as a file. Example: copyDir "a" listing "b.txt"
     * recurses with "a/b.txt" and outDir/b.txt. Listing errors become IllegalArgumentException.
     */
    private void copyDirContentsToLocation(AssetManager assetManager, String copyDir,
            File outDir, boolean override) {
        try {
            String[] fileList = assetManager.list(copyDir);
            if (fileList.length == 0) { // tried to copy a file instead
                copyFromAssets(assetManager, copyDir, outDir, override);
            } else {
                for (String filename : fileList) {
                    copyDirContentsToLocation(assetManager, copyDir + "/" + filename,
                            new File(outDir + "/" + filename), override);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "Could not get assets from directory " + copyDir, e);
        }
    }

    /**
     * Copy single file from Assets dir to the assigned directory location on the actual filesystem
     * @param assetManager The AssetManager to fetch filenames from
     * @param assetFileToCopy Filename of asset to be copied
     * @param outDir Local directory to copy files
     * @param override Will override existing files when set to true
     */
    private void copyFromAssets(AssetManager assetManager, String assetFileToCopy, File outDir, boolean override) {

        // outDir is the destination file itself, not a folder. An existing file is kept unless
        // override is true. The parent directories are created first so the FileOutputStream can
        // open.
        boolean locationExists = outDir.exists();
        if(!locationExists || override) {
            InputStream in = null;
            BufferedOutputStream out = null;
            // create the directory for the output
            outDir.getParentFile().mkdirs();
            try {
                in = new BufferedInputStream(assetManager.open(assetFileToCopy, AssetManager.ACCESS_STREAMING));
                out = new BufferedOutputStream(new FileOutputStream(outDir));
                // Copies in 10 KB chunks until read returns -1 at end of stream. Write failures
                // surface as IllegalArgumentException, and the finally block closes whichever
                // streams were opened.
                byte[] buff = new byte[10 * 1024];
                int read;
                while ((read = in.read(buff)) >= 0) {
                    out.write(buff, 0, read);
                }
            } catch (IOException ie) {
                throw new IllegalArgumentException("Could not write file to " + outDir, ie);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }
	/**
	 * Null until initLoginAddr creates it, so attaching a listener before that call fails.
	 * onNetSDKDisconnect notifies every non-null entry.
	 */
	private ArrayList<ILoginStateChangeListener> mListeners;
	public void attachLoginStateChangeListener(ILoginStateChangeListener listener) {
		mListeners.add(listener);
	}

	public void detachLoginStateChangeListener(ILoginStateChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Re-points the overseas server when the country has moved into or out of "TM" since the last
	 * registration. The early returns make repeated calls with an unchanged country do nothing.
	 * Only a switch into "TM" also adds the TU server to LoginSAASModule on a new background
	 * thread. A switch away updates NameSolution alone.
	 */
	public void changeTM() {
		if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
			if (isTmFlag) {
				return;
			}
			NameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS_TU, P2P_SERVER_PWD, P2PURL_OVERSEAS, P2P_PORT);
			NameSolution.instance().setEasy4ipCloud(P2P_SERVER_OVERSEAS_TU);

			isTmFlag = true;
		} else {
			if (!isTmFlag) {
				return;
			}
			NameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS, P2P_SERVER_PWD, P2PURL_OVERSEAS, P2P_PORT);
			NameSolution.instance().setEasy4ipCloud(P2P_SERVER_OVERSEAS);

			isTmFlag = false;
		}
		// Replaces mRxThread, so later getDevicePortSync calls use this new thread.
		mRxThread = new RxThread();
		BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
			@Override
			public void doTask() throws BusinessException {
				if (isTmFlag) {
					LoginSAASModule.instance().addP2pSvr(P2P_SERVER_OVERSEAS_TU, P2P_PORT, "", P2P_SERVER_PWD, true);
				}
			}
		};
		mRxThread.createThread(baseRxOnSubscribe);
	}

	/**
	 * Both calls are plain pass-throughs to LoginSAASModule.
	 */
	public void reConnectAllSync() {
		LoginSAASModule.instance().reConnectAllSync();
	}

	public void disConnectAllSync(){
		LoginSAASModule.instance().disConnectAllSync();
	}

	/**
	 * Builds P2P login parameters for a cloud device. The device id gets the 1000000 offset
	 * (entity id 42 becomes "1000042"), and the password is AES-decrypted with the token. The port
	 * must be numeric, or Integer.valueOf throws. The server list puts the TU or regular overseas
	 * server first and adds the China server unless the language is "vi".
	 */
	public LoginParam getLoginParamByCloudChannel(DeviceEntity deviceEntity, String token) {
		LoginParam loginParam = new LoginParam();
		loginParam.deviceID = String.valueOf(deviceEntity.getId() + 1000000);
		loginParam.user = deviceEntity.getUserName();
		String devicePwd = Easy4IpComponentApi.instance().AesDecrypt256(token,deviceEntity.getPassWord());
		loginParam.passWord = devicePwd;
		loginParam.port = Integer.valueOf(deviceEntity.getPort());
		loginParam.loginType = LoginDevType.dahua_p2p.ordinal();
		loginParam.deviceSequence = deviceEntity.getSN();
		if (isVI()) {
			if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
				loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
			} else {
				loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
			}
		} else {
			if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
				loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU, P2P_SERVER_CHINA };

			} else {
				loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_CHINA };
			}
		}
		return loginParam;
	}

    /**
     * Maps the stored deviceType to loginType. 0 and 4 are handled alike: loginType 3 when
     * isOzDevice matches the stored ip, otherwise the P2P ordinal 0, with the serial taken from
     * getIp. 1 and 2 give loginType 1, and 3 gives the ip ordinal 2, both using getIp as the
     * domain. Any other type leaves loginType unset. Unlike getLoginInfo, an empty port here
     * throws instead of defaulting.
     */
    public LoginParam getLoginParam(Device device) {
        LoginParam loginParam = new LoginParam();
        loginParam.deviceID = String.valueOf(device.getId());
        loginParam.user = device.getUserName();
        loginParam.passWord = device.getPassWord();
        loginParam.port = Integer.valueOf(device.getPort());

        switch (device.getDeviceType()) {
            case 0:
                if (Device.isOzDevice(device.getIp())) {
                    loginParam.loginType = 3;
                    loginParam.deviceSequence = device.getIp();
                    if (isVI()) {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
                        }
                    } else {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU,
                                    P2P_SERVER_CHINA
                            };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS,
                                    P2P_SERVER_CHINA
                            };
                        }
                    }
                } else {
                	loginParam.loginType = LoginDevType.dahua_p2p.ordinal();
                    loginParam.deviceSequence = device.getIp();
                    if (isVI()) {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
                        }
                    } else {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU,
                                    P2P_SERVER_CHINA
                            };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS,
                                    P2P_SERVER_CHINA
                            };
                        }
                    }
                }
                break;
            case 1:
            case 2:
                loginParam.loginType = 1;
                loginParam.domain = device.getIp();
                break;
            case 3:
                loginParam.loginType = LoginDevType.ip.ordinal();
                loginParam.domain = device.getIp();
                break;
            case 4:
                if (Device.isOzDevice(device.getIp())) {
                    loginParam.loginType = 3;
                    loginParam.deviceSequence = device.getIp();
                    if (isVI()) {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
                        }
                    } else {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU,
                                    P2P_SERVER_CHINA
                            };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS,
                                    P2P_SERVER_CHINA
                            };
                        }
                    }
                } else {
                	loginParam.loginType = LoginDevType.dahua_p2p.ordinal();
                    loginParam.deviceSequence = device.getIp();
                    if (isVI()) {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
                        }
                    } else {
                        if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU,
                                    P2P_SERVER_CHINA
                            };
                        } else {
                            loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS,
                                    P2P_SERVER_CHINA
                            };
                        }
                    }
                }
                break;
            default:
                break;
        }
        return loginParam;
	}

	/**
	 * Delegates the IP-versus-P2P decision to LoginSAASModule. Every key and type choice below
	 * depends on it.
	 */
	public boolean isIPType(Device device) {
		return LoginSAASModule.instance().isIPType(device);
	}

	/**
	 * Decrypts the cloud password with the token and then takes the full retrying path of
	 * getLoginHandle(Device).
	 */
	public LoginHandle getLoginCloudHandle(DeviceEntity deviceEntity, String token) {
		Device device = deviceEntity.toDevice();
		String devicePwd = Easy4IpComponentApi.instance().AesDecrypt256(token,device.getPassWord());
		device.setPassWord(devicePwd);
		LogHelper.d("blue","Push Device Pwd1 decrypted",null);
		LoginHandle loginHandle = getLoginHandle(device);
		return loginHandle;
	 }

	/**
	 * SAAS 登录
	 *
	 * @param isUseCache    是否使用缓存
	 */
	public LoginHandle getLoginHandle(Device device, boolean isUseCache, String netDevInfoEx) {
		// 登陆设备
		DeviceLoginInfo loginInfo = getLoginInfo(device);
		LoginHandle loginHandle = new LoginHandle();
		int port = loginInfo.port;
		String sn = device.getIp();
		String ip = "";
		int type = LoginDevType.dahua_p2p.ordinal();
		if (isIPType(device)) {
			sn = String.valueOf(device.getId());
			ip = device.getIp();
			type = LoginDevType.ip.ordinal();
		}
		int loginType = LoginModule.LOGIN_COMMON_TYPE;
		// Ids below 1000000 are local devices. Only local devices with getType() 1 log in as VTO.
		if (device.getType() == 1 && device.getId() < 1000000) {
			loginType = LoginModule.LOGIN_VTO_TYPE;
		}

		String devLoginInfoStr = netDevInfoEx;
		//netDevInfoEx为空时，从登录模块获取登录信息
		if (TextUtils.isEmpty(devLoginInfoStr)) {
			LogHelper.i("devtrace_loginsuccess","commponet return null Str",null);
			devLoginInfoStr = LoginSAASModule.instance().getLoginInfo(sn);
		}
		LogHelper.i("devtrace_loginsuccess","" + devLoginInfoStr,null);
		loginHandle.errorCode = LoginSAASModule.instance().getErrCode(sn);

		loginHandle.deviceId = loginInfo.deviceID;
		loginHandle.serialNumber = sn;
		loginHandle = parseLoginInfo(loginHandle, devLoginInfoStr);

		// A new login is attempted only when the info string yielded no handle. It is a single
		// attempt with a 10000 timeout, and isUseCache decides whether LoginSAASModule may reuse a
		// cached session.
		if (0 == loginHandle.handle) {
			DeviceLoginParams deviceLoginParams = new DeviceLoginParams(sn, type, port, loginInfo.user, loginInfo.passWord);
			deviceLoginParams.setLoginType(loginType);
			deviceLoginParams.setIP(ip);
			deviceLoginParams.setTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(String.valueOf(device.getId())));
			long handle = LoginSAASModule.instance().getLoginHandle(deviceLoginParams, isUseCache, 10000);
			loginHandle.errorCode = LoginSAASModule.instance().getErrCode(sn);
			loginHandle = parseLoginInfo(loginHandle, LoginSAASModule.instance().getLoginInfo(sn));
			// Assigned after parsing, so the handle returned by the login call wins over any
			// handle found in the info string.
			loginHandle.handle = handle;
		}
		return loginHandle;
	}

	/**
	 * SAAS 登录
	 *
	 */
	public LoginHandle getLoginHandle(Device device) {
		// Tries a cached login first, then a fresh one. If both give 0 and the device is not
		// deviceType 3, it queries the real port (skipped on a password error), stores it, and
		// refreshes the TcpRelay flag for local devices. It then tries one more fresh login, again
		// only when the error was not a password error.
		LogHelper.d("blue","start getLoginHandle",null);
		// 登陆设备
		DeviceLoginInfo loginInfo = getLoginInfo(device);
		LoginHandle loginHandle = new LoginHandle();
		int port = loginInfo.port;
		String sn = device.getIp();
		String ip = "";
		int type = LoginDevType.dahua_p2p.ordinal();
		if (isIPType(device)) {
			sn = String.valueOf(device.getId());
			ip = device.getIp();
			type = LoginDevType.ip.ordinal();
		}
		int loginType = LoginModule.LOGIN_COMMON_TYPE;
		if (device.getType() == 1 && device.getId() < 1000000) {
			loginType = LoginModule.LOGIN_VTO_TYPE;
		}
		DeviceLoginParams deviceLoginParams = new DeviceLoginParams(sn, type, port, loginInfo.user, loginInfo.passWord);
		deviceLoginParams.setLoginType(loginType);
		deviceLoginParams.setIP(ip);
		deviceLoginParams.setTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(String.valueOf(device.getId())));
		long handle = LoginSAASModule.instance().getLoginHandle(deviceLoginParams, true, 10000);
		if (0 == handle) {
			handle = LoginSAASModule.instance().getLoginHandle(deviceLoginParams, false, 10000);
		}

		if (0 == handle && device.getDeviceType() != 3) {
			int errorCode = LoginSAASModule.instance().getErrCode(sn);
			boolean isDevPwdError = P2PLoginHelper.isDevPwdError(errorCode);
			// error code为密码有误时，不再查询新的端口号，免得浪费时间。
			if (!isDevPwdError) {
				// getDevicePort falls back to DEFAULT_DEV_PORT, so 0 here means the lookup itself
				// reported port 0.
				int realPort = getDevicePort(device);
				if (realPort != 0) {
					// 云设备的端口号不是默认云端口号时，改用p2p方式登录
					if (realPort != DEFAULT_CLOUD_DEV_PORT && device.getId() >= 1000000) {
						deviceLoginParams.setType(LoginDevType.dahua_p2p.ordinal());
					}
					deviceLoginParams.setPort(realPort);
					// Cloud devices are updated through DeviceDao under id minus 1000000, and only
					// if the entity still exists. Local devices are updated through DeviceManager.
					if (device.getId() >= 1000000) {
						DeviceDao deviceDao = DeviceDao.getInstance(mContext,
								GlobalCommonProviderData.getInstance().getUsername());
						DeviceEntity deviceEntity = deviceDao.getDeviceById(device.getId() - 1000000);
						if (deviceEntity != null) {
							deviceEntity.setPort(String.valueOf(realPort));
							device.setPort(String.valueOf(realPort));
							deviceDao.updateDevice(deviceEntity);
						}
					} else {
						device.setPort(String.valueOf(realPort));
						DeviceManager.instance().updateDevicePort(device.getId(), realPort);
					}
				}
			}
			// TcpRelay information
			if (device.getId() < 1000000) {
				boolean isTcpRelay;
				isTcpRelay = getTcpRelayInfo(device.getIp());
				TcpRelayCache.newInstance().setTcpRelayInfo(String.valueOf(device.getId()), isTcpRelay);
			}

			if (!isDevPwdError) {
				handle = LoginSAASModule.instance().getLoginHandle(deviceLoginParams, false, 10000);
			}
		}

		// 获取登录返回信息。
		String devLoginInfoStr = LoginSAASModule.instance().getLoginInfo(sn);
		LogHelper.i("devtrace","" + devLoginInfoStr,null);
		// Set before parsing, so a non-empty handle in the info string replaces the returned one.
		loginHandle.handle = handle;
		loginHandle.errorCode = LoginSAASModule.instance().getErrCode(sn);

		loginHandle.deviceId = loginInfo.deviceID;
		loginHandle.serialNumber = sn;
		return parseLoginInfo(loginHandle, devLoginInfoStr);
	}

	/**
	 * 异步更新设备数据库
	 * 
	 * @param device
	 * @param deviceLoginInfo
	 */
	private void getDevicePortSync(Device device, DeviceLoginInfo deviceLoginInfo) {

		BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mPortHandler) {

			@Override
			public void doTask() throws BusinessException {
				QueryPortInfo queryPortInfo = new QueryPortInfo();
				queryPortInfo.deviceSequence = deviceLoginInfo.deviceSequence;
				queryPortInfo.deviceID = deviceLoginInfo.deviceID;
				queryPortInfo.domain = deviceLoginInfo.domain;
				queryPortInfo.iP2PMode = deviceLoginInfo.iP2PMode;
				queryPortInfo.isNetSDKOpt = deviceLoginInfo.isNetSDKOpt;
				queryPortInfo.LoginDeviceType = deviceLoginInfo.LoginDeviceType;
				queryPortInfo.p2pServer = deviceLoginInfo.p2pServer;
				queryPortInfo.port = deviceLoginInfo.port;
				queryPortInfo.iLocalPort = deviceLoginInfo.iLocalPort;

				DevicePortInfo portInfo = NameSolution.instance().getDeviceInfo(queryPortInfo, null);
				if (portInfo != null) {
					String newPort = String.valueOf(portInfo.port);
					LogHelper.i("devtrace", portInfo.port + portInfo.ip,null);
					if (portInfo.port > 0 && (TextUtils.isEmpty(device.getPort())
							|| !device.getPort().equalsIgnoreCase(newPort))) {
						device.setPort(String.valueOf(portInfo.port));
						DeviceManager.instance().updateDevice(device);
						ArrayList<Device> devList = new ArrayList<Device>();
						devList.add(device);
						List<DeviceLoginParams> deviceLoginParamsList = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devList);
						LoginSAASModule.instance().delDevices(deviceLoginParamsList);
						mPortHandler.obtainMessage(1, device).sendToTarget();
					}
				}
			}
		};
		mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);

	}

	/**
	 * Handles message 1 from getDevicePortSync and re-registers the device with LoginSAASModule.
	 * Cloud devices (id >= 1000000) are rebuilt from their DeviceEntity with the login password.
	 * Local devices use getDeviceLoginParamsForLocal. The no-argument Handler binds to the looper
	 * of the thread that constructs this instance.
	 */
	final Handler mPortHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				List<DeviceLoginParams> deviceLoginParamses;
				Device device = (Device) msg.obj;
				if (device.getId() >= 1000000) {
					DeviceDao deviceDao = DeviceDao.getInstance(mContext,
							GlobalCommonProviderData.getInstance().getUsername());
					DeviceEntity deviceEntity = deviceDao.getDeviceById(device.getId() - 1000000);
					if (deviceEntity != null) {
						List<DeviceEntity> devList = new ArrayList<DeviceEntity>();
						devList.add(deviceEntity);
						deviceLoginParamses = LoginSAASModule.instance().getDeviceLoginParams(devList, GlobalCommonProviderData.getInstance().getLoginPassword());
						LoginSAASModule.instance().addP2PDevices(deviceLoginParamses);
					}
				} else {
					List<Device> devList = new ArrayList<Device>();
					devList.add(device);
					deviceLoginParamses = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devList);
					LoginSAASModule.instance().addP2PDevices(deviceLoginParamses);
				}
			}
		}
	};

	/**
	 * Blocking lookup of the device's current port through NameSolution, built from the same
	 * fields getLoginInfo prepares. It returns DEFAULT_DEV_PORT when the service gives no answer.
	 */
	public int getDevicePort(Device device) {
		DeviceLoginInfo loginInfo = getLoginInfo(device);
		QueryPortInfo queryPortInfo = new QueryPortInfo();
		queryPortInfo.deviceSequence = loginInfo.deviceSequence;
		queryPortInfo.deviceID = loginInfo.deviceID;
		queryPortInfo.domain = loginInfo.domain;
		queryPortInfo.iP2PMode = loginInfo.iP2PMode;
		queryPortInfo.isNetSDKOpt = loginInfo.isNetSDKOpt;
		queryPortInfo.LoginDeviceType = loginInfo.LoginDeviceType;
		queryPortInfo.p2pServer = loginInfo.p2pServer;
		queryPortInfo.port = loginInfo.port;
		queryPortInfo.iLocalPort = loginInfo.iLocalPort;

		int port;
		DevicePortInfo portInfo = NameSolution.instance().getDeviceInfo(queryPortInfo, null); // 同步获取设备端口号信息
		if (portInfo != null) {
			LogHelper.i("devtrace", portInfo.port + portInfo.ip,null);
			port = portInfo.port;
		} else {
			port = DEFAULT_DEV_PORT;
		}
		return port;
	}

	/**
	 * Queried only when the country is "AE"; every other country returns false. The last number in
	 * the "policy" array decides: {"policy":[0,1]} gives true and [1,0] gives false. A missing or
	 * empty array, or unparsable JSON, gives false.
	 */
	public boolean getTcpRelayInfo(String deviceSn) {
		boolean isTcpRelay = false;
		if (GlobalCommonProviderData.getInstance().getCountryInfo().equals("AE")) {
			String[] sns = new String[1];
			sns[0] = deviceSn;
			String ret = NameSolution.instance().getTcpRelayInfo(sns);
			LogHelper.i("devtrace", "TcpRelayInfo:" + ret,null);
			try {
				JSONObject js = new JSONObject(ret);
				JSONArray tcpRelayInfos = js.optJSONArray("policy");
				if (tcpRelayInfos != null && tcpRelayInfos.length() > 0) {
					for (int i = 0; i < tcpRelayInfos.length(); i++) {
						int result = tcpRelayInfos.optInt(i);
						if (result == 0) {
							isTcpRelay = false;
						} else {
							isTcpRelay = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isTcpRelay;
	}

	/**
	 * Copies counts, DVR type and left login times from the JSON into loginHandle and returns the
	 * same object. When the parse yields null, the handle is returned unchanged. A handle string
	 * that is not numeric makes Long.parseLong throw.
	 */
	private LoginHandle parseLoginInfo(LoginHandle loginHandle, String devLoginInfoStr) {
		DevLoginInfo devLoginInfo = Gsoner.getInstance().fromJson(devLoginInfoStr, DevLoginInfo.class);
		if (devLoginInfo != null){
			loginHandle.channelNumber = devLoginInfo.getChanNum();
			loginHandle.diskNumber = devLoginInfo.getDiskNum();
			loginHandle.alarmInNumber = devLoginInfo.getInPortNum();
			loginHandle.alarmOutNumber = devLoginInfo.getOutPortNum();
			loginHandle.dvrType = devLoginInfo.getDVRType();
			loginHandle.leftLogTimes = devLoginInfo.getLeftLogTimes();
			String handle = devLoginInfo.getLoginHandler();
			if (!TextUtils.isEmpty(handle)) {
				loginHandle.handle = Long.parseLong(handle);
			} else {
				LogHelper.i("devtrace", "return handle is null",null);
			}
			LogHelper.i("devtrace", loginHandle.channelNumber + "nums",null);
		}
		return loginHandle;
	}

	/**
	 * Port rule: "" or "0" become 37777, and "8000" stays 8000. getType() 1 sets isNetSDKOpt. For
	 * deviceType 0 and 4, LoginDeviceType is 3 for isOzDevice serials and 0 otherwise. The domain
	 * is P2PURL_OVERSEAS for type 0 but P2PURL for type 4. Types 1 and 2 give LoginDeviceType 1
	 * and type 3 gives 2, both with getIp as the domain.
	 */
	public DeviceLoginInfo getLoginInfo(Device device) {
		DeviceLoginInfo loginInfo = new DeviceLoginInfo();
		loginInfo.deviceID = String.valueOf(device.getId());
		loginInfo.user = device.getUserName();
		loginInfo.passWord = device.getPassWord();
		if (!TextUtils.isEmpty(device.getPort())) {
			loginInfo.port = Integer.valueOf(device.getPort());
			if (loginInfo.port == 0) {
				loginInfo.port = DEFAULT_DEV_PORT;
			}
		} else {
			loginInfo.port = DEFAULT_DEV_PORT;
		}

		if (device.getType() == 1) {
			loginInfo.isNetSDKOpt = 1;
		}

		switch (device.getDeviceType()) {
			case 0:
				if (Device.isOzDevice(device.getIp())) {
					loginInfo.LoginDeviceType = 3;
					loginInfo.deviceSequence = device.getIp();
					if (isVI()) {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
						}
					} else {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU, P2P_SERVER_CHINA };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_CHINA };
						}
					}
					loginInfo.domain = P2PURL_OVERSEAS;
				} else {
					loginInfo.LoginDeviceType = 0;
					loginInfo.deviceSequence = device.getIp();
					if (isVI()) {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
						}
					} else {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU, P2P_SERVER_CHINA };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_CHINA };

						}
					}
					loginInfo.domain = P2PURL_OVERSEAS;
				}
				break;
			case 1:
			case 2:
				loginInfo.LoginDeviceType = 1;
				loginInfo.domain = device.getIp();
				break;
			case 3:
				loginInfo.LoginDeviceType = 2;
				loginInfo.domain = device.getIp();
				break;
			case 4:
				loginInfo.LoginDeviceType = 0;
				loginInfo.deviceSequence = device.getIp();
				if (isVI()) {
					if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
						loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
					} else {
						loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
					}
				} else {
					if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
						loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU, P2P_SERVER_CHINA };
					} else {
						loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_CHINA };
					}
				}
				loginInfo.domain = P2PURL;
				// Overwrites the fields set just above. For deviceType 4 the final result
				// therefore depends only on isOzDevice.
				if (Device.isOzDevice(device.getIp())) {
					loginInfo.LoginDeviceType = 3;
					loginInfo.deviceSequence = device.getIp();
					if (isVI()) {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
						}
					} else {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU, P2P_SERVER_CHINA };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_CHINA };
						}
					}
					loginInfo.domain = P2PURL;
				} else {
					loginInfo.LoginDeviceType = 0;
					loginInfo.deviceSequence = device.getIp();
					if (isVI()) {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS };
						}
					} else {
						if ("TM".equals(GlobalCommonProviderData.getInstance().getCountryInfo())) {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS_TU, P2P_SERVER_CHINA };
						} else {
							loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_CHINA };
						}
					}
					loginInfo.domain = P2PURL;
				}
				break;
			default:
				break;
		}

		return loginInfo;
	}

	// 退出登录
	public void logOutByAddDevice(Device device) {
		List<Device> devices = new ArrayList<>();
		devices.add(device);
		List<DeviceLoginParams> deviceLoginParamses = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devices);
		LoginSAASModule.instance().delDevices(deviceLoginParamses);
	}

	//退出登录
	public void logOut(int deviceId) {
        Device device = DeviceManager.instance().getDeviceByID(deviceId);
        if (device != null) {
            List<Device> devices = new ArrayList<Device>();
            devices.add(device);
            List<DeviceLoginParams> deviceLoginParamses = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devices);
            LoginSAASModule.instance().delDevices(deviceLoginParamses);
        }
	}
	//退出登录
	public void logOutAll() {
		LoginSAASModule.instance().delAllDevices();
	}

	// 过滤设备
	public static boolean filtrateDevice(LoginHandle loginHandle, StringBuffer devType) {
		boolean filtrate = false;
		String IDENTIFIER = OEMMoudle.instance().getIdentifier();
		if ("KL".equals(IDENTIFIER)) {
			return filtrate;
		}
		SDKDEV_VERSION_INFO versionInfo = new SDKDEV_VERSION_INFO();
		boolean bRet = INetSDK.QueryDevState(loginHandle.handle, 15, versionInfo, 5000);
		if (bRet) {
			// Appends to the caller's buffer, so one passed in twice collects both strings.
			devType.append(StringUtility.byteArray2String(versionInfo.szDevType));
			IN_GetDevConfig inParams = new IN_GetDevConfig();
			inParams.nCommand = 1;
			inParams.nChannelID = 0;
			OUT_GetDevConfig outParams = new OUT_GetDevConfig();
			outParams.outData = new Object[1];
			outParams.outData[0] = new SDKDEV_SYSTEM_ATTR_CFG();

			boolean ret = ConfigManager.instance().getDevConfig(loginHandle.handle, inParams, outParams);
			if (!ret) {
			}

			int type = ((SDKDEV_SYSTEM_ATTR_CFG) outParams.outData[0]).byDevType;
			if(type == 31 || type == 46) {
                loginHandle.dvrType = type;
            }
			switch (type) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 25:
			case 27:
			case 28:
			case 31:
			case 32:
			case 42:
			case 43:
			case 46:
				String deviceVersionString = StringUtility.byteArray2String(versionInfo.szSoftWareVersion);
                if (deviceVersionString.contains("KL")){
                     filtrate = true;
                } else if (!"DH".equals(IDENTIFIER)) {
					boolean checkOem = Boolean.parseBoolean(OEMMoudle.instance().getIsIdentifier());
					if (checkOem) {
						filtrate = !deviceVersionString.contains(IDENTIFIER);
					}
				}
				break;
			case 26:
				filtrate = true;
				break;
			}
		}
		return filtrate;
	}

	/**
	 * Channel names follow the pattern "%s %02d" from the OEM default name, so a count of 3 gives
	 * "<name> 01", "<name> 02" and "<name> 03". Names are rewritten only when the stored channel
	 * count differs. The VTO flag, true when devType contains "VTO", is stored only for
	 * single-channel devices. loginHandle.deviceId must be a numeric id string.
	 */
	private void updateChannelInfo(LoginHandle loginHandle, String devType) {
		
		int isVTO = 0;
		if (devType.contains("VTO")) {
			isVTO = 1;
		}
		int channelCount = loginHandle.channelNumber;
		
		if (channelCount > 0) {
			String[] channelNames = new String[channelCount];
			for (int i = 0; i < channelNames.length; i++) {
				channelNames[i] = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), i + 1);
			}
			// update channels names, channels count.
			Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId));
			if (device != null) {
				if(device.getChannelCount()!=channelCount){
					ChannelManager.instance().updateChannelNames(Integer.valueOf(loginHandle.deviceId), channelNames);
				}
				if(channelCount==1){
					DeviceManager.instance().updateDeviceAboutVTO(isVTO, Integer.valueOf(loginHandle.deviceId));
					ChannelManager.instance().updateChannelVTO(isVTO, Integer.valueOf(loginHandle.deviceId), 0);
				}
			}
		}
	
	}

	/**
	 * Stores the VTO flag, derived from devType, on the device row if the device exists.
	 */
	private void UpdateHasDoor(LoginHandle loginHandle, String devType) {
		
		int isVTO = 0;
		if (devType.contains("VTO")) {
			isVTO = 1;
		}
		
		
		Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId));
		if (device != null) {
			DeviceManager.instance().updateDeviceAboutVTO(isVTO, Integer.valueOf(loginHandle.deviceId));
		}
		
	}
	/**
	 * Queries system info 257 into SDK_MULTIPLAY_EN and treats nEnable > 0 as preview support. The
	 * device is saved and a zero channel inserted only when support changes, using the channel
	 * count read before the update.
	 */
	private void updatePreviewChannel(LoginHandle loginHandle) {
		Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId));

		if (device != null) {
			device.isSupportPreview();
			int chnCount = device.getChannelCount();
			SDK_MULTIPLAY_EN stuMpEn = new SDK_MULTIPLAY_EN();
			boolean ret = INetSDK.QuerySystemInfo(loginHandle.handle, 257, stuMpEn, 5000);
			if (ret ) {
				boolean isSupport = stuMpEn.nEnable > 0;
				if(device.isSupportPreview()!=isSupport){
					device.setSupportPreview(isSupport);
					DeviceManager.instance().updateDevice(device);
					ChannelManager.instance().insertZeroChannel(device, chnCount);
				}
			}
		}
	}

	/**
	 * Maps deviceType to a device-list server: 0 to the overseas URL, 1 to QUICKURL, 2 to the next
	 * URL, 4 to P2PURL. Any other value, including 3, uses the overseas URL. The count or status
	 * returned is whatever DeviceListParse.parseListStr returns for that list.
	 */
	public int getDeviceListByAccount(String username, String pwd, int deviceType, List<Device> deviceList) {
		String serverType = "";
		switch (deviceType) {
		case 0:
			serverType = P2PURL_OVERSEAS;
			break;
		case 1:
			serverType = QUICKURL;
			break;
		case 2:
			serverType = DAHUAURL;
			break;
		case 4:
			serverType = P2PURL;
			break;
		default:
			serverType = P2PURL_OVERSEAS;
			break;
		}

		String listStr = NameSolution.instance().GetDeviceList(username, pwd, serverType);
		return DeviceListParse.instance().parseListStr(listStr, deviceList, deviceType);
	}

	/**
	 * Returns 0 normally and 3001 for devices rated 2 by CheckDevice. The handle parsed from
	 * netDevInfoEx lets CheckDevice run SDK queries.
	 */
	@Override
	public int onLoginResult(int userData, String sn, int errorCode, int iLoginType, String netDevInfoEx) {
		LogHelper.i("login_tag","login result" + errorCode+ "  " + sn+ "   " + userData,null);
		int checkFlag = 0;
		if (userData == LOGIN_STATE_LOGIN_SUCCESS) {
			StringBuffer devType = new StringBuffer();
			LoginHandle result = new LoginHandle();
			parseLoginInfo(result,netDevInfoEx);
			Device device = null;

			// For ip logins sn carries the numeric device id; otherwise it is the serial.
			if(iLoginType == LoginModule.LoginDevType.ip.ordinal()){
				int id = Integer.parseInt(sn);
				device = DeviceManager.instance().getDeviceByID(id);
			}else{
				device = DeviceManager.instance().getDeviceBySN(sn);
			}

			// An unknown device is checked only while it is in the add-device cache, and then only
			// the return code is set, with nothing saved.
			if(device == null){
				if (DeviceAddInfoCache.newInstance().getDeviceAddCacheBySn(sn)) {
					// 添加设备流程中，判断越狱设备并过滤
					int tempIsKL = CheckDevice(result, devType);
					LogHelper.d("dmssopt", "onLoginResult, checkdevice step one return: " + tempIsKL, null);

					if (2 == tempIsKL) {
						checkFlag = 3001;
					}
				}
			}else {

				// A stored rating of 0 means unchecked. CheckDevice returns 0 when its query
				// fails, so such a device is checked again on its next login. A stored 1 skips the
				// check.
				if(device.getIsKL() == 0){
					// 判断是否为越狱设备
					int tempIsKL = CheckDevice(result, devType);
					LogHelper.d("dmssopt", "onLoginResult, checkdevice step two return: " + tempIsKL, null);

					if(2 == tempIsKL){
						// 越狱设备返回错误码
						device.setIsKL(2);
						DeviceManager.instance().updateDeviceAfterLogin(device);
						return 3001;
					}else{
						device.setIsKL(tempIsKL);
						DeviceManager.instance().updateDeviceAfterLogin(device);
					}

				}else if (2 == device.getIsKL()){
					// 越狱设备返回错误码
					return 3001;
				}

				String deviceSN = device.getIp();
				if(isIPType(device)){
					deviceSN = String.valueOf(device.getId());
				}
				result.deviceId = String.valueOf(device.getId());
				result.serialNumber = deviceSN;
				// Devices of getType() 1 or 2 return right after the optional VTO update. Only
				// other types get channel and preview updates.
				if(device.getType() == 1 || device.getType() == 2){
					if(device.getType() == 1){
						//如果是VTO,更新VTO设备信息
						UpdateHasDoor(result,devType.toString());
					}
					return 0;
				}else{
					//更新设备通道信息
					updateChannelInfo(result, devType.toString());
					//更新预览通道以及设备预览信息
					updatePreviewChannel(result);
				}
			}
		}

		return checkFlag;
	}

	/**
	 * Resolves the device by id (ip logins) or by serial and reports its ip, port and id string to
	 * every listener. Both branches pass the id string, so listeners always receive an id. Unknown
	 * devices produce no notification, and a non-numeric stored port makes parseInt throw.
	 */
	@Override
	public void onNetSDKDisconnect(String sn, int type) {
		Log.i("login_tag","disconnect" + sn);

		String deviceSN = "";
		int devicePort = DEFAULT_DEV_PORT;
		String devIP = "";

		if(type== LoginModule.LoginDevType.ip.ordinal()){
			deviceSN = sn;
			int id = Integer.parseInt(deviceSN);
			Device device = DeviceManager.instance().getDeviceByID(id);
			if(device == null){
				return;
			}
			devicePort = TextUtils.isEmpty(device.getPort()) ? DEFAULT_DEV_PORT : Integer.parseInt(device.getPort());
			devIP = device.getIp();
		}else {
			Device device = DeviceManager.instance().getDeviceBySN(sn);
			if(device == null){
				return;
			}
			devicePort = TextUtils.isEmpty(device.getPort()) ? DEFAULT_DEV_PORT : Integer.parseInt(device.getPort());
			devIP = device.getIp();
			deviceSN = String.valueOf(device.getId());
		}

		for(ILoginStateChangeListener listener : mListeners) {
			if (listener != null) {
				listener.onDisconnect(devIP, devicePort, deviceSN);
			}
		}
	}

	/**
	 * The P2P log text is only logged.
	 */
	@Override
	public void onP2PLogInfo(String logInfo) {
		LogHelper.i("devtrace", "P2PlogInfo:\n" + logInfo,null);
		if (!TextUtils.isEmpty(logInfo)) {
		}
	}

	@Override
	public void onDeviceState(String sn, int type, String stateInfo) {

	}

	/****************************************************************
	 * 检测设备是否越狱设备或非法设备，返回1为正常设备，2为越狱设备
	 **************************************************************/
	public static int CheckDevice(LoginHandle loginHandle, StringBuffer devType){

		LogHelper.d("dmssopt", "LoginModule.CheckDevice, begin...", null);
		String IDENTIFIER = OEMMoudle.instance().getIdentifier();
		if ("KL".equals(IDENTIFIER)) {
			return 1;
		}
		int checkFlag = 0;
		SDKDEV_VERSION_INFO versionInfo = new SDKDEV_VERSION_INFO();

		boolean bRet = INetSDK.QueryDevState(loginHandle.handle, 15, versionInfo, 5000);
		if (!bRet) {
			return 0;
		}
		devType.append(StringUtility.byteArray2String(versionInfo.szDevType));
		IN_GetDevConfig inParams = new IN_GetDevConfig();
		inParams.nCommand = 1;
		inParams.nChannelID = 0;
		OUT_GetDevConfig outParams = new OUT_GetDevConfig();
		outParams.outData = new Object[1];
		outParams.outData[0] = new SDKDEV_SYSTEM_ATTR_CFG();

		boolean ret = ConfigManager.instance().getDevConfig(loginHandle.handle, inParams, outParams);
		if (!ret) {
		}

		int type = ((SDKDEV_SYSTEM_ATTR_CFG) outParams.outData[0]).byDevType;
		if(type == 31 || type == 46) {
			loginHandle.dvrType = type;
		}
		switch (type) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 25:
			case 27:
			case 28:
			case 31:
			case 32:
			case 42:
			case 43:
			case 46:
				String deviceVersionString = StringUtility.byteArray2String(versionInfo.szSoftWareVersion);
				if (deviceVersionString.contains("KL")){
					checkFlag = 1;
				} else if("DH".equals(IDENTIFIER)){
					checkFlag = 1;
				} else {
					boolean checkOem = Boolean.parseBoolean(OEMMoudle.instance().getIsIdentifier());
					LogHelper.d("dmssopt", "LoginModule.filtrateDevice, end...", null);
					if (!checkOem) {
						checkFlag = 1;
					} else {
						checkFlag = deviceVersionString.contains(IDENTIFIER)
								? 1 : 2;
					}
				}
				break;
			case 26:
				checkFlag = 2;
				break;
			default:
				checkFlag = 1; //默认非越狱设备
		}
		return checkFlag;
	}

	/**
	 * True only when the default locale's language, trimmed, is "vi". That drops the China server
	 * from registration and from the server lists.
	 */
	private boolean isVI() {
		if (Locale.getDefault().getLanguage() == null) {
			return false;
		} else {
			return Locale.getDefault().getLanguage().trim().equals("vi");
		}
	}

	/**
	 * Cloud devices are rebuilt from their cloud entity with the account login password, local
	 * ones from the device itself. The matching login entries are then removed. A null device is a
	 * no-op.
	 */
	public void delDevicesLoginByDevice(Device device) {
		if (device != null) {
			List<DeviceLoginParams> deviceLoginParamses = null;
			if (device.isFromCloud()) {
				List<DeviceEntity> devices = new ArrayList<DeviceEntity>();
				DeviceEntity deviceEntity = device.getCloudDevice();
				devices.add(deviceEntity);
				deviceLoginParamses = LoginSAASModule.instance()
						.getDeviceLoginParams(devices, GlobalCommonProviderData.getInstance().getLoginPassword());
			} else {
				List<Device> devices = new ArrayList<Device>();
				devices.add(device);
				deviceLoginParamses = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devices);
			}
			if (deviceLoginParamses != null) {
				LoginSAASModule.instance().delDevices(deviceLoginParamses);
			}
		}

	}
}

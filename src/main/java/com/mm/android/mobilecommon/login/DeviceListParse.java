/*
 * Parses an XML reply wrapped in a return element into Device objects, appending one per list
 * entry to a list supplied by the caller, and returns the parsed errorCode. It uses android.sax
 * listeners whose state lives on one shared instance: text callbacks store each child value in
 * instance fields, the end of each list element builds the Device from them, and clear() resets
 * those fields for the next entry. Because parseListStr binds new listeners to that shared state
 * on every call, calls must not overlap.
 */
package com.mm.android.mobilecommon.login;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.Aes128ECB;
import com.mm.android.mobilecommon.utils.HexUtility;
import com.mm.android.mobilecommon.utils.MD5Utility;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.xml.sax.Attributes;

public class DeviceListParse {
	/**
	 * These domain suffixes are appended to the address for device types 1 and 2 when the domain
	 * name does not already end with them.
	 */
	public final static String QUICKSTR = ".quickddns.com";
	public final static String DAHUASTR = ".dahuaddns.com";
	private static DeviceListParse mInstance;
	private String mDeviceName;
	private String mDomainName;
	private String mStrPort;
	private String mLoginUserName;
	private String mLoginUserPassword;
	private String mDevSequence;
	private Device mDevice;
	/**
	 * Starts at -1 and is reset to -1 when each return element starts, so a reply with no
	 * errorCode element makes the method return -1.
	 */
	private int mErrorCode = -1;
	private DeviceListParse(){};

	public static DeviceListParse instance() {
		if (null == mInstance) {
			mInstance = new DeviceListParse();
		}
		return mInstance;
	}

	/**
	 * Returns -1 for null input, for a missing <return> or </return> tag, or for any exception
	 * during parsing; otherwise it returns the errorCode value. Devices are appended to deviceList
	 * even when that code is nonzero, and deviceType decides how each entry's address and
	 * credentials are filled.
	 */
	public int parseListStr(String str, List<Device> deviceList, final int deviceType) {
		String strHead = "<return>";
		String strFoot = "</return>";
		if (str == null || !str.contains(strHead) ||!str.contains(strFoot)) {
			return -1;
		}
		int index_head = str.indexOf(strHead);
		int index_foot = str.indexOf(strFoot);
		if (index_head == -1 || index_foot == -1) {
			return -1;
		}
		// Keeps the span from the first <return> through the first </return>, dropping any text
		// around it; adding strFoot.length() keeps the closing tag. For example,
		// "x<return>…</return>y" keeps only the middle.
		str = str.substring(index_head, strFoot.length() + index_foot);
		
		RootElement root = new RootElement("return");
		Element errorCode = root.getChild("errorCode");
		Element list = root.getChild("list");

		root.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				mErrorCode = -1;
			}
		});

		errorCode.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Non-numeric text makes Integer.valueOf throw; the exception leaves Xml.parse and
				// is caught below, so the method returns -1.
				mErrorCode = Integer.valueOf(body);
			}
		});
		list.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				// A new Device is made for each list element, so no two entries share an object.
				mDevice = new Device();
			}
		});

		list.getChild("domainName").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				mDomainName = body;
			}
		});

		list.getChild("devname").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				mDeviceName = body;
			}
		});

		list.getChild("port").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				mStrPort = body;
			}
		});

		list.getChild("loginUserName").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				mLoginUserName = body;
			}
		});

		list.getChild("loginUserPassword").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				mLoginUserPassword = body;
			}
		});

		list.getChild("devSequence").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				mDevSequence = body;
			}
		});

		list.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {

				// The domain name is the default address. Only types 0 and 4 replace it with
				// devSequence and copy the login user name and password onto the Device at this
				// point.
				mDevice.setIp(mDomainName);
				mDevice.setDeviceType(deviceType);
				switch (deviceType) {
				case 0:
				case 4:
					mDevice.setIp(mDevSequence);
					mDevice.setUserName(mLoginUserName);
					mDevice.setPassWord(mLoginUserPassword);
					break;
				case 1:
					// The suffix is appended only when it is absent: a domain "cam1" becomes
					// "cam1" followed by QUICKSTR, while one already ending in QUICKSTR stays as
					// it is. A list element without domainName throws here, and the whole parse
					// returns -1.
					if (!mDomainName.endsWith(QUICKSTR)) {
						String strDomain = mDevice.getIp() + QUICKSTR;
						mDevice.setIp(strDomain);
					}
					break;
				case 2:
					if (!mDomainName.endsWith(DAHUASTR)) {
						String strDomain = mDevice.getIp() + DAHUASTR;
						mDevice.setIp(strDomain);
					}
					break;
				default:
					break;
				}

				// The literal "anyType{}" and blank names both count as missing and fall back to
				// the address resolved above. A list element without devname throws at this point,
				// and the parse returns -1.
				if (mDeviceName.equals("anyType{}") || mDeviceName.trim().length() == 0) {
					mDeviceName = mDevice.getIp();
				}
				mDevice.setDeviceName(mDeviceName);
				mDevice.setPort(mStrPort);
				// The user name and password are hex strings. Each is decrypted with Aes128ECB
				// under a key made from the upper-cased devSequence plus a fixed suffix, hashed by
				// MD5Utility and passed through getFinalKey. Any failure, including a null
				// devSequence or null credentials, is printed and leaves the values that were
				// already set.
				try {
					String key = mDevSequence.toUpperCase() + "DAHUAKEY";
					String md5key = MD5Utility.getMD5Lower(key);
					byte[] finalkey = Aes128ECB.getFinalKey(md5key);
					byte[] hexname = HexUtility.hexStringToBytes(mDevice.getUserName());
					byte[] name = Aes128ECB.decrypt(hexname, new String(finalkey, "UTF-8"));
					String strName = new String(name, "UTF-8");
					mDevice.setUserName(strName);

					byte[] hexpassword = HexUtility.hexStringToBytes(mDevice.getPassWord());
					byte[] password = Aes128ECB.decrypt(hexpassword, new String(finalkey, "UTF-8"));
					String strPassword = new String(password, "UTF-8");
					mDevice.setPassWord(strPassword);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// This runs after the try, so an entry without devSequence, whose decryption
				// failed above, ends with empty credentials instead of whatever values were set
				// before.
				if (mDevSequence == null) {
					mDevice.setUserName("");
					mDevice.setPassWord("");
				}
				// clear() must follow the add: it nulls mDevice and every captured string, so a
				// child missing from the next list element reads as null rather than carrying over
				// this entry's value.
				deviceList.add(mDevice);
				clear();
			}
		});
		try {
			// The listeners fire synchronously during this call, so deviceList is fully filled
			// before parse returns.
			Xml.parse(new ByteArrayInputStream(str.getBytes("utf-8")), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace(); 
			return -1;
		}
		
		return mErrorCode;
	}

	private void clear() {
		mDeviceName = null;
		mDomainName = null;
		mStrPort = null;
		mLoginUserName = null;
		mLoginUserPassword = null;
		mDevSequence = null;
		mDevice = null;
	}
}

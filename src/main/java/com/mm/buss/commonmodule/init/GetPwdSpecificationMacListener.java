/*
 * Receives a result code and the password specification looked up by MAC address.
 */
package com.mm.buss.commonmodule.init;

import com.company.NetSDK.NET_OUT_PWD_SPECI;

public interface GetPwdSpecificationMacListener {
	void onGetPwdSpecificationMacResult(int err, NET_OUT_PWD_SPECI pwdSpeci);
}

/*
 * Receives a result code and the user-management capability output from a device query.
 */
package com.mm.buss.commonmodule.init;

import com.company.NetSDK.NET_OUT_USER_MNG_GETCAPS;

public interface GetPwdSpecificationListener {
	void onGetPwdSpecificationResult(int err, NET_OUT_USER_MNG_GETCAPS outUserMng);
}

/*
 * Holds the fields of one login response: profile data, a token, lockout counters, a user type and
 * fifteen service address strings. Each field has a plain getter and setter that store any value
 * as given, including null. getServiceAddressInfo is the only method with logic. It copies the
 * fifteen addresses into a fresh ServiceAddressInfo, so callers can use the address set apart from
 * the rest of the login data.
 */
package com.cloud.buss.responseinfo;

public class LoginInfo {

	private String NickName;
	
	private String ImageUrl;
	
	private String ImageMd5;
	
	private String Country_ISO_Code;
	
	private String Token;
	
	private String UAD_Addr;
	
	private String VQS_Addr;
	
	private String FAQ_Addr; 
	
	private String CFS_Addr;
	
	private String CS_Addr;
	
	private String AS_Addr;
	
	private String ShareWeb_Addr;
	
	private String ViewWeb_Addr;
	
	private String USV_Addr;
	
	private String MSSLB_Addr;
	
	private String MTSLB_Addr;
	
	private String HTTPS_DUS_Addr;
	
	private String DUS_Addr;
	
	private String EPNS_Addr;
	
	private String IFTTT_Addr;
	
	/**
	 * Both counters are ints, so they read 0 until a setter is called; this code does not fix the
	 * unit of LockRemainTime.
	 */
	private int LoginRemainCount;
	
	private int LockRemainTime;
	
	private String Username;	
	
	private int UserType;
	
	/**
	 * Builds a new ServiceAddressInfo on every call and copies each of the fifteen address fields
	 * into the setter of the same name. Later setter calls on this object do not change an object
	 * already returned. A null address here carries over as null. SAAS_Addr has no counterpart in
	 * this class, so it stays null in the result.
	 */
	public ServiceAddressInfo getServiceAddressInfo()
	{
		ServiceAddressInfo obj = new ServiceAddressInfo();
		// The copy order does not matter, since each setter writes a separate field and none reads
		// another.
		obj.setAS_Addr(AS_Addr);
		obj.setCFS_Addr(CFS_Addr);
		obj.setCS_Addr(CS_Addr);
		obj.setEPNS_Addr(EPNS_Addr);
		obj.setDUS_Addr(DUS_Addr);
		obj.setFAQ_Addr(FAQ_Addr);
		obj.setHTTPS_DUS_Addr(HTTPS_DUS_Addr);
		obj.setIFTTT_Addr(IFTTT_Addr);
		obj.setMSSLB_Addr(MSSLB_Addr);
		obj.setMTSLB_Addr(MTSLB_Addr);
		obj.setUSV_Addr(USV_Addr);
		obj.setShareWeb_Addr(ShareWeb_Addr);
		obj.setViewWeb_Addr(ViewWeb_Addr);
		obj.setVQS_Addr(VQS_Addr);
		obj.setUAD_Addr(UAD_Addr);
		return obj;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getImageMd5() {
		return ImageMd5;
	}

	public void setImageMd5(String imageMd5) {
		ImageMd5 = imageMd5;
	}

	public String getCountry_ISO_Code() {
		return Country_ISO_Code;
	}

	public void setCountry_ISO_Code(String country_ISO_Code) {
		Country_ISO_Code = country_ISO_Code;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getUAD_Addr() {
		return UAD_Addr;
	}

	public void setUAD_Addr(String uAD_Addr) {
		UAD_Addr = uAD_Addr;
	}

	public String getVQS_Addr() {
		return VQS_Addr;
	}

	public void setVQS_Addr(String vQS_Addr) {
		VQS_Addr = vQS_Addr;
	}

	public String getFAQ_Addr() {
		return FAQ_Addr;
	}

	public void setFAQ_Addr(String fAQ_Addr) {
		FAQ_Addr = fAQ_Addr;
	}

	public String getCFS_Addr() {
		return CFS_Addr;
	}

	public void setCFS_Addr(String cFS_Addr) {
		CFS_Addr = cFS_Addr;
	}

	public String getCS_Addr() {
		return CS_Addr;
	}

	public void setCS_Addr(String cS_Addr) {
		CS_Addr = cS_Addr;
	}

	public String getAS_Addr() {
		return AS_Addr;
	}

	public void setAS_Addr(String aS_Addr) {
		AS_Addr = aS_Addr;
	}

	public String getShareWeb_Addr() {
		return ShareWeb_Addr;
	}

	public void setShareWeb_Addr(String shareWeb_Addr) {
		ShareWeb_Addr = shareWeb_Addr;
	}

	public String getViewWeb_Addr() {
		return ViewWeb_Addr;
	}

	public void setViewWeb_Addr(String viewWeb_Addr) {
		ViewWeb_Addr = viewWeb_Addr;
	}

	public String getUSV_Addr() {
		return USV_Addr;
	}

	public void setUSV_Addr(String uSV_Addr) {
		USV_Addr = uSV_Addr;
	}

	public String getMSSLB_Addr() {
		return MSSLB_Addr;
	}

	public void setMSSLB_Addr(String mSSLB_Addr) {
		MSSLB_Addr = mSSLB_Addr;
	}

	public String getMTSLB_Addr() {
		return MTSLB_Addr;
	}

	public void setMTSLB_Addr(String mTSLB_Addr) {
		MTSLB_Addr = mTSLB_Addr;
	}

	public String getHTTPS_DUS_Addr() {
		return HTTPS_DUS_Addr;
	}

	public void setHTTPS_DUS_Addr(String hTTPS_DUS_Addr) {
		HTTPS_DUS_Addr = hTTPS_DUS_Addr;
	}

	public String getDUS_Addr() {
		return DUS_Addr;
	}

	public void setDUS_Addr(String dUS_Addr) {
		DUS_Addr = dUS_Addr;
	}

	public String getEPNS_Addr() {
		return EPNS_Addr;
	}

	public void setEPNS_Addr(String ePNS_Addr) {
		EPNS_Addr = ePNS_Addr;
	}

	public String getIFTTT_Addr() {
		return IFTTT_Addr;
	}

	public void setIFTTT_Addr(String iFTTT_Addr) {
		IFTTT_Addr = iFTTT_Addr;
	}

	public int getLoginRemainCount() {
		return LoginRemainCount;
	}

	/**
	 * Zero and negative values are stored as given; nothing here clamps the counter.
	 */
	public void setLoginRemainCount(int loginRemainCount) {
		LoginRemainCount = loginRemainCount;
	}

	public int getLockRemainTime() {
		return LockRemainTime;
	}

	public void setLockRemainTime(int lockRemainTime) {
		LockRemainTime = lockRemainTime;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

}

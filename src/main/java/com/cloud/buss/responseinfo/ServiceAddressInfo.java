/*
 * Carries a set of service address strings, the fifteen that LoginInfo copies in plus SAAS_Addr,
 * with a getter and setter for each. setAll_Addr is the bulk path that points every address at one
 * value. toString renders the addresses as text.
 */
package com.cloud.buss.responseinfo;

public class ServiceAddressInfo {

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
	 * SAAS_Addr is written only by its own setter or by setAll_Addr, and it does not appear in
	 * toString.
	 */
	private String SAAS_Addr;
	

	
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

	public String getViewWeb_Addr() {
		return ViewWeb_Addr;
	}

	public void setViewWeb_Addr(String viewWeb_Addr) {
		ViewWeb_Addr = viewWeb_Addr;
	}

	public String getShareWeb_Addr() {
		return ShareWeb_Addr;
	}

	public void setShareWeb_Addr(String shareWeb_Addr) {
		ShareWeb_Addr = shareWeb_Addr;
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

	public String getDUS_Addr() {
		return DUS_Addr;
	}

	public void setDUS_Addr(String dUS_Addr) {
		DUS_Addr = dUS_Addr;
	}

	public String getHTTPS_DUS_Addr() {
		return HTTPS_DUS_Addr;
	}

	public void setHTTPS_DUS_Addr(String hTTPS_DUS_Addr) {
		HTTPS_DUS_Addr = hTTPS_DUS_Addr;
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
	
	public String getSAAS_Addr() {
		return SAAS_Addr;
	}

	public void setSAAS_Addr(String sAAS_Addr) {
		SAAS_Addr = sAAS_Addr;
	}

	/**
	 * Writes the same string into all sixteen address fields, SAAS_Addr included, and overwrites
	 * any earlier value. For example, after setAll_Addr("x"), every getter from getUAD_Addr to
	 * getSAAS_Addr returns "x". Passing null clears every address at once. Single setters called
	 * afterwards can still override individual fields.
	 */
	public void setAll_Addr(String saas_Addr)
	{
		SAAS_Addr = saas_Addr;
		IFTTT_Addr = saas_Addr;
		EPNS_Addr = saas_Addr;
		DUS_Addr = saas_Addr;
		HTTPS_DUS_Addr = saas_Addr;
		MTSLB_Addr = saas_Addr;
		MSSLB_Addr = saas_Addr;
		USV_Addr = saas_Addr;
		ViewWeb_Addr = saas_Addr;
		ShareWeb_Addr = saas_Addr;
		AS_Addr = saas_Addr;
		CS_Addr = saas_Addr;
		CFS_Addr = saas_Addr;
		FAQ_Addr = saas_Addr;
		VQS_Addr = saas_Addr;
		UAD_Addr = saas_Addr;
	}
	
	/**
	 * Lists fifteen fields as name='value' pairs inside ServiceAddressInfo{...}. A null field
	 * prints as 'null' in quotes, because string concatenation turns null into that text.
	 * SAAS_Addr is left out, so two objects that differ only in it print the same.
	 */
	@Override
	public String toString() {
		return "ServiceAddressInfo{" +
		        "UAD_Addr='" + UAD_Addr + '\'' +
		        ", VQS_Addr='" + VQS_Addr + '\'' +
		        ", FAQ_Addr='" + FAQ_Addr + '\'' +
		        ", CFS_Addr='" + CFS_Addr + '\'' +
		        ", CS_Addr='" + CS_Addr + '\'' +
		        ", AS_Addr='" + AS_Addr + '\'' +
		        ", ShareWeb_Addr='" + ShareWeb_Addr + '\'' +
		        ", ViewWeb_Addr='" + ViewWeb_Addr + '\'' +
		        ", USV_Addr='" + USV_Addr + '\'' +
		        ", MSSLB_Addr='" + MSSLB_Addr + '\'' +
		        ", MTSLB_Addr='" + MTSLB_Addr + '\'' +
		        ", HTTPS_DUS_Addr='" + HTTPS_DUS_Addr + '\'' +
		        ", DUS_Addr='" + DUS_Addr + '\'' +
		        ", EPNS_Addr='" + EPNS_Addr + '\'' +
		        ", IFTTT_Addr='" + IFTTT_Addr + '\'' +
				'}';
	}
}

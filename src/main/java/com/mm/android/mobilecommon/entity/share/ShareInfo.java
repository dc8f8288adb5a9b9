/*
 * Holds a share target's account, accountType and functions, all as strings with getters and
 * setters.
 */
package com.mm.android.mobilecommon.entity.share;

public class ShareInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String accountType;
    /**
     * All functions live in one string, and no format for it is parsed or checked here.
     */
    private String functions;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getFunctions() {
        return functions;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }
}

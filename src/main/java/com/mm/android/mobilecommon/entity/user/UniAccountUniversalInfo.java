/*
 * Carries the inputs for an account operation as a DataInfo value. These are the account string,
 * whether it is an email or a phone, the verification code, the new and original passwords, and a
 * Usage naming the operation. Two static factories prefill the account, its type and the usage,
 * and callers then set the code and passwords through the setters. The ThirdAccountType and
 * AccountType enums each pair a constant with a lowercase string in their public type field.
 */
package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniAccountUniversalInfo extends DataInfo {

    public enum Usage {
        Register,//注册
        ChangeAccount,//更换绑定账号
        BindAccount,//绑定账号
        UnBindAccount, //解绑账号
        ResetPassword, //重置密码
        ThransferDevices,//转移设备
        CloudStorage,//云存储用
        AccountCancellation, //账号注销
        ExportAccountInfo, //账号信息导出
        ResetCustomPassword //重置自定义密码
    }

    /**
     * 该枚举标记第三方登录的类型
     */
    public enum ThirdAccountType {
        /**
         * Each constant carries its lowercase string in the public type field, set once by the
         * private constructor.
         */
        Weixin("weixin"),
        Facebook("facebook");

        public String type;

        private ThirdAccountType(String type) {
            this.type = type;
        }

    }


    public enum AccountType {
        Email("email"),
        Phone("phone");

        public String type;

        private AccountType(String type) {
            this.type = type;
        }

    }

    private String originalPassword;

    public String getOriginalPassword() {
        return originalPassword;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public String getValideCode() {
        return valideCode;
    }

    public void setValideCode(String valideCode) {
        this.valideCode = valideCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    private String valideCode;
    private String password;
    private Usage usage;
    /**
     * account starts as an empty string, so getAccount returns "" rather than null on a fresh
     * object. accountType and usage start null.
     */
    private String account = "";
    private AccountType accountType;


    /**
     * 创建换手机的实体
     */
    public static UniAccountUniversalInfo createChangePhoneInfo(String phoneNum, Usage usage) {
        // The usage is passed in rather than fixed, so the same phone entity serves any operation.
        // password, valideCode and originalPassword stay null.
        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
        uniAccountUniversalInfo.setAccountType(AccountType.Phone);
        uniAccountUniversalInfo.setUsage(usage);
        uniAccountUniversalInfo.setAccount(phoneNum);
        return uniAccountUniversalInfo;
    }

    /**
     * 创建换邮箱的实体
     */
    public static UniAccountUniversalInfo createChangeEmailInfo(String email, Usage usage) {
        // Identical to the phone factory except that accountType is Email.
        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
        uniAccountUniversalInfo.setAccountType(AccountType.Email);
        uniAccountUniversalInfo.setUsage(usage);
        uniAccountUniversalInfo.setAccount(email);
        return uniAccountUniversalInfo;
    }
}

package com.mm.android.devicemodule.devicemanager_base.helper;

public class DevManagerConstantHelper {
    /**
     * Which video encryption password screen to show; passed by name as "password_type".
     */
    public enum PasswordType {
        SettingPassword, ModifyPassword, ForgetPassword
    }
}

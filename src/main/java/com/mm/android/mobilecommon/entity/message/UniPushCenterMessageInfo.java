/*
 * A push-center message with public title, content and URL fields, plus a helper that maps a type
 * name to MsgType.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniPushCenterMessageInfo extends UniMessageInfo {

    private static final long serialVersionUID = 1L;
    
    public String mContentTitle;
    public String mContent;
    public String mTitle;
    public String mUrl;
    
    /**
     * Compares case-insensitively against four MsgType names. Any other text falls back to
     * SystemMessage, and a null str throws NullPointerException.
     */
    public static MsgType convertStrToType(String str) {
        MsgType type = MsgType.SystemMessage;
        if (str.equalsIgnoreCase(MsgType.SystemMessage.name())) {
            type = MsgType.SystemMessage;
        } else if (str.equalsIgnoreCase(MsgType.UserPushMessage.name())) {
            type = MsgType.UserPushMessage;
        } else if (str.equalsIgnoreCase(MsgType.VideoMessage.name())) {
            type = MsgType.VideoMessage;
        } else if (str.equalsIgnoreCase(MsgType.NiceDay.name())) {
            type = MsgType.NiceDay;
        }
        
        return type;
        
    }
}

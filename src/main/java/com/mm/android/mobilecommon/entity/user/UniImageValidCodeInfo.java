/*
 * Holds an image verification code as a DataInfo value: an id for the code, the image as a string,
 * and an expiry value, all set through setters.
 */
package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

/*
 * 图片验证码实体
 */
public class UniImageValidCodeInfo extends DataInfo {

    private String codeId;
    private String image;
    private int expiredTime;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getImage() {
        return image;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    @Override
    public String toString() {
        // Prints one "name == value" pair per line, in the order codeId, image, then expiredTime,
        // separated by newlines.
        StringBuffer messageInfo = new StringBuffer();
        messageInfo.append("codeId == ").append(codeId)
                .append("\n").append("image == ").append(image)
                .append("\n").append("expiredTime == ").append(expiredTime);
        return messageInfo.toString();
    }
}

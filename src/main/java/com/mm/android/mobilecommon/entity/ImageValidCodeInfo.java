/*
 * Result of an image validation code request: a code id, the image as a string and an expiry time,
 * each set field by field and read back through getters.
 */
package com.mm.android.mobilecommon.entity;

public class ImageValidCodeInfo extends DataInfo {
    private String codeId;
    private String image;
    /**
     * Stays 0 until setExpiredTime is called.
     */
    private int expiredTime;

    /**
     * 设置图片验证码返回结果的codeId参数
     *
     * @param codeId 图片验证码ID
     */
    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * 设置图片验证码返回结果的image参数
     *
     * @param image 图片验证码图片
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 设置图片验证码返回结果的expiredTime参数
     *
     * @param expiredTime 图片验证码过期时间
     */
    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * 获取图片验证码ID
     *
     * @return 图片验证码ID
     */
    public String getCodeId() {
        return codeId;
    }

    /**
     * 获取图片验证码图片
     *
     * @return 图片验证码图片
     */
    public String getImage() {
        return image;
    }

    /**
     * 获取图片验证码过期时间
     *
     * @return 图片验证码过期时间
     */
    public int getExpiredTime() {
        return expiredTime;
    }

    @Override
    public String toString() {
        // Builds three lines. For codeId a1, image x and expiredTime 60, the text is codeId == a1,
        // then image == x, then expiredTime == 60, separated by newlines.
        StringBuffer buffer = new StringBuffer();
        buffer.append("codeId == ").append(codeId).append("\n")
                .append("image == ").append(image).append("\n")
                .append("expiredTime == ").append(expiredTime);
        return buffer.toString();
    }
}

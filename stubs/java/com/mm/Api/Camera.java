// Stand-in for the play SDK's Camera: what a play window plays, with the stream's encryption key.
package com.mm.Api;

public class Camera {
    private boolean encrypt;
    private String psk = "";

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }
}

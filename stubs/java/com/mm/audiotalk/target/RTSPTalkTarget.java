// Stand-in for the talk SDK's RTSP talk target: a talk URL with its audio format and stream key.
package com.mm.audiotalk.target;

public class RTSPTalkTarget extends TalkTarget {
    private String url;
    private boolean encrypt;
    private String psk;
    private int sampleRate, sampleDepth, encodeType;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    @Override
    public boolean isReachable() {
        return url != null && !url.isEmpty();
    }
}

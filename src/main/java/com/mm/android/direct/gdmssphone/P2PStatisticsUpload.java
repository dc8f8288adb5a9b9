/*
 * Carries one set of P2P connection statistics as mutable bean properties: a result code, the
 * device's public address, the client's address and description, hole-punch count and time, and
 * stream type, info and timings. Callers fill it through the setters and read it back as a JSON
 * object string from toString, the only place where the fields are combined. No setter checks its
 * argument, so any value passed in is emitted as given.
 */
package com.mm.android.direct.gdmssphone;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PStatisticsUpload {

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    private int streamType;

    public int getP2pResult() {
        return p2pResult;
    }

    public void setP2pResult(int p2pResult) {
        this.p2pResult = p2pResult;
    }

    private int p2pResult;

    public String getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
    }

    private String streamInfo;

    public String getDevPublicIP() {
        return devPublicIP;
    }

    public void setDevPublicIP(String devPublicIP) {
        this.devPublicIP = devPublicIP;
    }

    public int getDevPublicPort() {
        return devPublicPort;
    }

    public void setDevPublicPort(int devPublicPort) {
        this.devPublicPort = devPublicPort;
    }

    private String devPublicIP;
    private int devPublicPort;

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public int getClientPort() {
        return clientPort;
    }

    public void setClientPort(int clientPort) {
        this.clientPort = clientPort;
    }

    private String clientIP;
    private int clientPort;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientOS() {
        return clientOS;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public String getClientNetType() {
        return clientNetType;
    }

    public void setClientNetType(String clientNetType) {
        this.clientNetType = clientNetType;
    }

    private String clientName;
    private String clientOS;
    private String clientNetType;

    public String getP2pLibVer() {
        return p2pLibVer;
    }

    public void setP2pLibVer(String p2pLibVer) {
        this.p2pLibVer = p2pLibVer;
    }

    private String p2pLibVer;

    public int getPunchCount() {
        return punchCount;
    }

    public void setPunchCount(int punchCount) {
        this.punchCount = punchCount;
    }

    public long getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(long punchTime) {
        this.punchTime = punchTime;
    }

    public long getStreamStartTime() {
        return streamStartTime;
    }

    public void setStreamStartTime(long streamStartTime) {
        this.streamStartTime = streamStartTime;
    }

    public long getStreamEndTime() {
        return streamEndTime;
    }

    public void setStreamEndTime(long streamEndTime) {
        this.streamEndTime = streamEndTime;
    }

    private int punchCount;

    private long punchTime;

    private long streamStartTime;

    private long streamEndTime;

    public long getStreamTime() {
        return streamTime;
    }

    public void setStreamTime(long streamTime) {
        this.streamTime = streamTime;
    }

    private long streamTime;

    /**
     * Builds a new JSONObject on every call, so the string shows the field values at the moment of
     * the call.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // SID is always written as an empty string; no field of this class feeds it.
            obj.put("SID", "");
            obj.put("P2PResult", getP2pResult());
            // String fields that are still null are not written, because JSONObject.put with a
            // null value removes the key; an unset clientName simply leaves ClientName out of the
            // output.
            obj.put("ClientName", getClientName());
            obj.put("ClientOS", getClientOS());
            obj.put("ClientNetType", getClientNetType());
            obj.put("P2PLibVer", getP2pLibVer());
            // These three keys get placeholders first. The numeric puts further down replace them
            // because JSONObject.put overwrites an existing key, so the final JSON holds numbers:
            // a punchCount of 3 yields "PunchCount":3, not "".
            obj.put("PunchCount", "");
            obj.put("PunchTime", "");
            obj.put("StreamTime", "");
            obj.put("StreamInfo", getStreamInfo());
            obj.put("DevIp", getDevPublicIP());
            obj.put("DevPort", getDevPublicPort());
            obj.put("ClientIp", getClientIP());
            obj.put("ClientPort", getClientPort());
            obj.put("PunchCount", getPunchCount());
            obj.put("PunchTime", getPunchTime());
            obj.put("StreamTime", getStreamTime());
            obj.put("StreamType", getStreamType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

}

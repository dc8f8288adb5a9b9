/*
 * Holds playback settings of the same shape as CloudBasePBParam, without the user, region, domain,
 * route and operator fields. It covers server, camera, stream, token, encryption, time or index
 * mode, and the record list. Every field has a plain setter and getter with no checks.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.DPSRecordFile;

import java.util.List;

public class ExpressPBCameraParam {
    private String location;
    /**
     * Times are plain ints; no unit is defined and no order between beginTime and endTime is
     * enforced.
     */
    private int beginTime;
    private int endTime;
    private int needBeginTime;
    private boolean isBack;
    /**
     * Reached through setServerIP/getServerIP and setServerPort/getServerPort; the port is not
     * range-checked, so 0 or negative values stay.
     */
    private String server_ip;
    private int server_port;
    private String cameraID;
    private int streamType; // 0 表示主码流，1 表示辅码流；
    private String dpRestToken;
    private boolean isEncrypt;
    private String psk;
    private boolean isPlayBackByTime; //true 表示按时间回放;false 表示按索引回放
    private int isUseHttps;//是否使用https，0不使用，1使用
    /**
     * setDPSRecordFiles keeps the caller's list and getDPSRecordFiles hands back that same object,
     * so edits on either side are shared; it stays null until set.
     */
    private List<DPSRecordFile> recordFileList;

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getCameraID(){
        return this.cameraID;
    }

    public void setStreamType(int paramInt){
        this.streamType = paramInt;
    }

    public int getStreamType(){
        return this.streamType;
    }

    public void setDpRestToken(String paramString){
        this.dpRestToken = paramString;
    }

    public String getDpRestToken(){
        return dpRestToken;
    }

    public void setServerIP(String paramString){
        this.server_ip = paramString;
    }

    public String getServerIP(){
        return server_ip;
    }

    public void setServerPort(int paramInt){
        server_port = paramInt;
    }

    public int getServerPort(){
        return server_port;
    }

    public void setEncrypt(boolean paramBoolean){
        this.isEncrypt = paramBoolean;
    }

    public boolean isEncrypt(){
        return isEncrypt;
    }

    public void setPsk(String paramString){
        psk = paramString;
    }

    public String getPsk(){
        return psk;
    }

    public void setLocation(String paramString){
        this.location = paramString;
    }

    public String getLocation(){
        return location;
    }

    public void setPlayBackByTime(boolean paramBoolean){
        isPlayBackByTime = paramBoolean;
    }

    public boolean isPlayBackByTime(){
        return isPlayBackByTime;
    }

    public void setBeginTime(int paramInt){
        beginTime = paramInt;
    }

    public int getBeginTime(){
        return beginTime;
    }

    public void setEndTime(int paramInt){
        endTime = paramInt;
    }

    public int getEndTime(){
        return endTime;
    }

    public void setNeedBeginTime(int paramInt){
        needBeginTime = paramInt;
    }

    /**
     * Returns the stored int, not a boolean, despite the is prefix.
     */
    public int isNeedBeginTime(){
        return needBeginTime;
    }

    public void setBackPlay(boolean paramBoolean){
        isBack = paramBoolean;
    }

    public boolean isBackPlay(){
        return isBack;
    }

    public void setUseHttps(int paramInt){
        isUseHttps = paramInt;
    }

    /**
     * Returns the 0/1 int as set; other values pass through unrejected.
     */
    public int isUseHttps(){
        return this.isUseHttps;
    }

    public List<DPSRecordFile> getDPSRecordFiles()
    {
        return recordFileList;
    }

    public void setDPSRecordFiles(List<DPSRecordFile> paramList) {
        recordFileList = paramList;
    }
}

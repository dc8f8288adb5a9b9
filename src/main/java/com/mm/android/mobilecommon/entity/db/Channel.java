/*
 * Holds one channel's values as a plain bean: the string constants name a table and its columns,
 * and the private fields with their getters and setters carry the values. Nothing here reads or
 * writes a database, so pairing each column constant with its field happens outside this class.
 * Setters store what they are given without any checks, and StreamType and channelEntity have no
 * column constant at all.
 */
package com.mm.android.mobilecommon.entity.db;

import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;

public class Channel {

    public static final String TAB_NAME = "channels";

    public static final String COL_ID = "id";
    public static final String COL_DID = "did";
    public static final String COL_NUM = "num";
    public static final String COL_NAME = "name";
    public static final String COL_IS_PLAY = "isplay";// 用户是否选中播放
    public static final String COL_IS_FAVORITE = "isfavorite";
    public static final String COL_PLAY_NUM = "playNum";
    public static final String COL_PREVIEW_STREAM = "previewStream";
    public static final String COL_PLAYBACK_STREAM = "playbackStream";
    public static final String COL_PREVIEW_NO = "previewno";
    public static final String COL_ISVTO = "isVTO"; // 是否是VTO

    private int id;

    private int dId;

    private int num;

    /**
     * Kept as an int, not a boolean, so any int value is accepted; the setter applies no range
     * check.
     */
    private int isPlay;

    private int isFavorite;

    /**
     * Both constructors leave this at -1, so a channel built either way reports -1 until
     * setPreviewNo is called.
     */
    private int previewNo = -1; // 预览通道号, 默认-1

    @Deprecated
    private int StreamType; //老的码流类型设置

    private String name;

    private int playNum;

    private boolean isVTO = false; // 是否是VTO
    
    /**
     * A plain reference set through setChannelEntity; nothing in this class derives it from the
     * other fields or keeps the two in step.
     */
    private ChannelEntity channelEntity; //对应的ChannelEntity实体

    private int previewStream;
    private int playbackStream;


    public Channel() {

    }
    
    /**
     * Sets only num, playNum, id and name; dId, isPlay, isFavorite and the stream values stay 0,
     * isVTO stays false, and channelEntity stays null.
     */
    public Channel( int nChannelNum, int nPlayNum, int nLocalChannelId, String nChannelShowName )
    {
    	this.num = nChannelNum;
    	this.playNum = nPlayNum;
    	this.id = nLocalChannelId;
    	this.name = nChannelShowName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getdId() {
        return dId;
    }

    public void setdId(int dId) {
        this.dId = dId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    @Deprecated
    public int getStreamType() {
        return StreamType;
    }

    @Deprecated
    public void setStreamType(int streamType) {

        // The bare name StreamType refers to the field, because the parameter differs from it by
        // the case of its first letter.
        StreamType = streamType;
    }

    public int getPreviewNo() {
        return previewNo;
    }

    public void setPreviewNo(int previewNo) {
        this.previewNo = previewNo;
    }

    public boolean isVTO() {
        return isVTO;
    }

    public void setVTO(boolean VTO) {
        isVTO = VTO;
    }

    public ChannelEntity getChannelEntity() {
        return channelEntity;
    }

    public void setChannelEntity(ChannelEntity channelEntity) {
        this.channelEntity = channelEntity;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }
}

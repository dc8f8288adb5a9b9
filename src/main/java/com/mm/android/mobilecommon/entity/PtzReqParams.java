/*
 * Mutable, serializable request filled through setters and read back through matching getters. It
 * names a device serial, a channel number and a long handle, then the operation, direction, press
 * duration and a step size. The enum fields stay null and the numbers zero until set.
 */
package com.mm.android.mobilecommon.entity;

/**
 * A PTZ request for a cloud channel: move in a direction for a short or long press, or stop
 */
public class PtzReqParams implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public enum Operation {
        /**
         * A Stop request still keeps whatever direction and duration were set earlier, because
         * nothing here clears them.
         */
        Move, Stop
    }

    public enum Direction {
        Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down, ZoomIn, ZoomOut
    }

    public enum Duration {
        Short, Long
    }

    private String deviceSn;
    private int channelNum;
    private long handle;
    private Operation operation;
    private Direction direction;
    private Duration duration;
    /**
     * A plain int with no range check; 0 or negative values are stored as given.
     */
    private int ptzStep;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public int getPtzStep() {
        return ptzStep;
    }

    public void setPtzStep(int ptzStep) {
        this.ptzStep = ptzStep;
    }
}

package com.mm.entity;

/**
 * An alarm horn (siren) output of a device: its channel, shown name and current mode.
 */
public class AlarmHornInfo {
    private int channel;
    private String name;
    private int state;

    public AlarmHornInfo(int channel, String name, int state) {
        this.channel = channel;
        this.name = name;
        this.state = state;
    }

    public int getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

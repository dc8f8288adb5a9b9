// Stand-in for the P2P name solution's answer: where a device is reached.
package com.mm.Component.NameSolution;

public class DevicePortInfo {
    public String ip;
    public int port;

    DevicePortInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}

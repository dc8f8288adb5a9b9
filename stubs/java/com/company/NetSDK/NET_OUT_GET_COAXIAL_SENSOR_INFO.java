// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_COAXIAL_SENSOR_INFO implements java.io.Serializable {
    public int nRetCount;
    public Sensor[] stSensorInfo = Util.fill(new Sensor[16], Sensor::new);

    public static class Sensor implements java.io.Serializable {
        public boolean bIsOnLine;
        public SensorID stSensorID = new SensorID();
        public byte[] szAlarmName = new byte[64];
        public byte[] szSN = new byte[32];
    }

    public static class SensorID implements java.io.Serializable {
        public int emSensorType;
    }
}

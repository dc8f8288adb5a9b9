// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_PTZ_PROTOCOL_CAPS_INFO implements java.io.Serializable {
    public boolean bAux;
    public byte[][] szAuxs = new byte[0][];
}

/*
 * Holds public static constants: three integer codes and one string tag, with no behavior.
 */
package com.mm.android.direct.door;

public class DoorDefine
{
    public static final int RESULT_SMARTCONFIG = 200;    
    public static final String DOOR_TAG = "door_tag";
    public static final int CREATE_QR_CODE = 300;
    
    public static final int REQUEST_STARTPREVIEW = 1000;
}

/*
 * Holds shared constants for the play module with no behaviour of their own. They cover open-mode
 * tags, intent extra keys, operation codes for color, mirror, rotation and PTZ, window and
 * detect-mode values, toolbar indexes, stream policies, siren message codes and light-mode
 * strings. Senders and receivers match on these values, so changing one changes both sides at
 * once.
 */
package com.mm.android.playmodule.helper;

public class PlayConstantHelper {


    /**
     * Open-mode tags: several channels at once, a single channel, or a single channel for door,
     * access or picture use.
     */
    public final static String OPEN_MULTI_CHANNELS = "multiopen";
    public final static String OPEN_ONE_CHANNEL = "singleopen";
    public final static String OPEN_ONE_CHANNEL_DOOR = "singleopen_door";
    public final static String OPEN_ONE_CHANNEL_ACCESS = "singleopen_access";
    public final static String OPEN_ONE_CHANNEL_PIC = "singleopen_pic";

    public static final String RECORDINFO = "recordInfo";
    public static final String RECORD_SNAPSHOT_PATH = "recordSnapshotPath";

    /**
     * Extra keys for Intents and Bundles; the putting side and the reading side must use the same
     * key.
     */
    public interface IntentKey {
        String INTEGER_PARAM = "integer_param";
        String STRING_PARAM = "string_param";
        String BOOL_PARAM = "bool_param";
        String RECORD_PARAM = "record_param";
        String DATA_FROM_PARAM = "data_form_param";
        String SERIA_PARAM = "seria_param";
    }


    /**
     * Operation codes run from 1 to 18 with no repeats: PTZ_ZOOM, PTZ_FOCUS and PTZ_APERTURE take
     * 1–3 and the rest take 4–18. A new code needs an unused number.
     */
    public static final int COLOR_BRIGHTNESS = 4;
    public static final int COLOR_CONTRAST = 5;
    public static final int COLOR_CHROMA = 6;
    public static final int COLOR_SATURATION = 7;
    public static final int COLOR_RESET = 8;
    public static final int MIRROR_SET = 9;
    public static final int FLIP_SET = 10;
    public static final int INFRARED = 11;
    public static final int CLOCKWISE = 12;
    public static final int ANTICLOCKWISE = 13;
    public static final int ROTATE_180 = 14;
    public static final int ROTATE_RESET = 15;
    public static final int PTZ_RUDDER = 16;
    public static final int PTZ_ZOOM = 1;
    public static final int PTZ_FOCUS = 2;
    public static final int PTZ_APERTURE = 3;
    public static final int PTZ_PRESET = 17;
    public static final int RAIN_SEEK = 18;

    public static final float PLAYWIN_WH_RATE = 0.75f;
    /**
     * These ints and SPLIT_FLAG lack final, so any code can reassign them at runtime.
     */
    public static int DEFAULT_INDEX = -1;
    public static int CLOUD_HLS_TYPE = 5;
    public static int COMMON_DETECT_MODE = 0;
    public static int LIGHT_DETECT_MODE = 1;
    public static int NEW_SAAS_DETECT_MODE = 2;

    public static String SPLIT_FLAG = "&&";

    public static final int TEXTHEIGHT = 24;
    public static final int TOOLBAR_EPTZ_INDEX = 0;
    public static final int TOOLBAR_RECORD_INDEX = 1;
    public static final int TOOLBAR_SPEED_INDEX = 2;
    /**
     * Stream policy values 0, 1 and 2: default, smooth and realtime.
     */
    public static final int POLICY_DEFAULT = 0;
    public static final int POLICY_SMOOTH = 1;
    public static final int POLICY_REALTIME = 2;
    /**
     * 3001 and 3002 are also PTZ_PERMISSION_HAS and PTZ_PERMISSION_NO in PlayErrorCode. One switch
     * over both sets would treat them as equal.
     */
    public static final int SIREN_COUNT_DOWN = 3001;
    public static final int SIREN_COUNT_DOWN_END = 3002;
    /**
     * Light-mode strings hold spaces and capitals; they match only if the exact text is used.
     */
    public static final String MANUAL_MODE = "Manual";
    public static final String DUSK_TO_DAWN_MODE = "Dusk to Dawn";
    public static final String MOTION_ACTIVATION_MODE = "Motion Activation";

    public static long AUTO_HIDE_MENU_TIME = 5000L;
}

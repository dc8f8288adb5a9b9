package com.mm.buss.cctv.encode;

/**
 * Names of the encode modes as the screens list them.
 */
public class LocalConfigCapUtil {
	/**
	 * Indexed by a video format's emCompression.
	 */
	public static final String[] ECNAME = {"MPEG4", "MS-MPEG4", "MPEG2", "MPEG1", "H.263", "MJPG", "FCC-MPEG4",
			"H.264", "H.265", "SVAC"};
	/**
	 * The H.264 profiles, indexed by emProfile - 1 (baseline, main, extended, high); main is plain
	 * H.264.
	 */
	public static final String[] MODEPROFILE = {"H.264B", "H.264", "H.264E", "H.264H"};
}

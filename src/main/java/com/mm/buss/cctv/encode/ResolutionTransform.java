package com.mm.buss.cctv.encode;

/**
 * Turns picture sizes into the names the screens show and back. A size without a name is shown
 * as width*height.
 */
public class ResolutionTransform {
	/**
	 * Name, width, height under PAL, height under NTSC.
	 */
	private static final Object[][] SIZES = {
			{"QCIF", 176, 144, 120}, {"CIF", 352, 288, 240}, {"HD1", 352, 576, 480}, {"BCIF", 704, 288, 240},
			{"D1", 704, 576, 480}, {"QVGA", 320, 240, 240}, {"VGA", 640, 480, 480}, {"720P", 1280, 720, 720},
			{"960P", 1280, 960, 960}, {"1080P", 1920, 1080, 1080}, {"3M", 2048, 1536, 1536},
			{"4M", 2688, 1520, 1520}, {"5M", 2592, 1944, 1944}, {"4K", 3840, 2160, 2160}};

	/**
	 * Width and height of a size name under the video standard (0 PAL, 1 NTSC).
	 */
	public static int[] GetWidthHeight(String resolution, int videoStandard) {
		for (Object[] size : SIZES) {
			if (size[0].equals(resolution)) {
				return new int[]{(Integer) size[1], (Integer) size[videoStandard == 1 ? 3 : 2]};
			}
		}
		String[] wh = resolution.split("\\*");
		return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
	}

	public static String getImageSizeStr(int width, int height) {
		for (Object[] size : SIZES) {
			if ((Integer) size[1] == width && ((Integer) size[2] == height || (Integer) size[3] == height)) {
				return (String) size[0];
			}
		}
		return width + "*" + height;
	}
}

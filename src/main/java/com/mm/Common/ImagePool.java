package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps each image loaded by CommonUtils.loadBitmap(Context, String) so that it is decoded only once.
 */
public class ImagePool
{
	private static ImagePool instance;
	private final HashMap<String, Bitmap> pool = new HashMap<String, Bitmap>();

	public static synchronized ImagePool getInstance()
	{
		if (instance == null)
			instance = new ImagePool();
		return instance;
	}

	public synchronized Bitmap loadBitmap(Context context, String name)
	{
		Bitmap bmp = pool.get(name);
		if (bmp == null || bmp.isRecycled())
		{
			bmp = CommonUtils.tryLoadBitmap(context, name);
			if (bmp != null)
				pool.put(name, bmp);
		}
		return bmp;
	}
}

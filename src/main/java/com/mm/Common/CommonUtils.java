/*
 * Loads strings and bitmaps for views. Images are looked up first as files in an assets directory
 * beside the app's files directory, then in the packaged assets, or through ImagePool when its
 * flag is set. Also reads XML attributes by name, appends a .png suffix, resolves resource ids by
 * name with getIdentifier or reflection on a package's R class, and converts dp to pixels. Most
 * failures yield null or 0 rather than an exception.
 */
package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

public class CommonUtils 
{
	/**
	 * When true, loadBitmap(String) delegates to ImagePool instead of tryLoadBitmap.
	 */
	static boolean bUseImagePool = false;
	static String strAsserPath = null;
	
	/**
	 * The path is computed once and cached. A files dir "/data/data/app/files" is cut after its
	 * last slash to "/data/data/app/", and "assets/" is appended. If getFilesDir returns null,
	 * nothing is cached and the next call tries again.
	 */
	protected static String getAssetFilePath(Context context) {	
		if (strAsserPath != null)
		    return strAsserPath;
		else	
		{
			File tempFile = context.getFilesDir();
			
			if (tempFile != null)
			{
				strAsserPath = tempFile.getAbsolutePath();
			    strAsserPath = strAsserPath.substring(0, strAsserPath.lastIndexOf("/") + 1);
			    strAsserPath += "assets/";
			}
			
			return strAsserPath;
		}
	}
	
	private static int getAttrPosByName(AttributeSet attrs, String strAttrName)
	{
		// Returns the index of the first attribute whose name equals strAttrName exactly, or -1.
		int nPos = -1;
		int nCount = attrs.getAttributeCount();
		
		for (int i = 0; i < nCount; ++i)
		{
			String strCurAttr = attrs.getAttributeName(i);
			
			if (strAttrName.equals(strCurAttr))
			{
				nPos = i;
				break;
			}
		}
		
		return nPos;
	}
	
	private static Bitmap loadBitmapInPathFile(String strPath, String strImageName)
	{
		return BitmapFactory.decodeFile(strPath + strImageName);
	}
	
	private static Bitmap LoadBitmapInAssetsFile(Context context, String strName)
	{
		Bitmap bmp = null;

		try {
			// A missing asset throws IOException, which is printed and leaves bmp null.
			InputStream io = context.getAssets().open(strName);
			
			if (io == null)
		        bmp = null;
			else
			{
				bmp = BitmapFactory.decodeStream(io);
				io.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bmp;
	}
	
	// try to load image in assest floder or defines path
	protected static Bitmap tryLoadBitmap(Context context, String strName)
	{
		Bitmap bmp = null;
		
		// A file on disk takes precedence over a packaged asset of the same name.
		bmp = loadBitmapInPathFile(getAssetFilePath(context), strName);
		if (bmp == null)    // can't find in the files
			bmp = LoadBitmapInAssetsFile(context, strName);
		
		return bmp;
	}
	
	public static String loadString(Context context, int resourceID) {
		String str = null;
		
		// Returns null when there are no resources, and an empty string for id 0 without a lookup.
		if (context.getResources() == null)
		    resourceID = 0;
		else if (resourceID == 0)
		    str = "";
		else
			str = context.getResources().getString(resourceID);
			
		return str;
    }
	
    public static Bitmap loadBitmap(Context context, int resourceID) {
    	Bitmap bitmap = null;
    	
    	if ((context != null) && (context.getResources() != null) && (resourceID != 0))
    	{
    	    // The resource must be a bitmap drawable, since any other drawable type fails this
    	    // cast with ClassCastException.
    	    BitmapDrawable drw = (BitmapDrawable)context.getResources().getDrawable(resourceID);
		
		    if (drw != null)
		    	bitmap = (Bitmap)drw.getBitmap();
    	}
		
		return bitmap;
	}
    
    public static Bitmap loadBitmap(Context context, String name) {
		
		if (name == null)
		    return null;
		else if (bUseImagePool)
			return ImagePool.getInstance().loadBitmap(context, name);
		else
			return tryLoadBitmap(context, name);
	}
    
    public static int getResourceID(String strName, Context context)
    {
    	int imageResource = 0;
    	
    	if ((strName != null) && (context != null))
    	{
    	    // With a null type argument the name must carry its type, such as "drawable/icon"; 0
    	    // means no match.
    	    imageResource = context.getResources().getIdentifier(strName, null,
    	    		            context.getPackageName());

    	    if (imageResource == 0)
    	    	imageResource = 0;
    	}
    	
    	return imageResource;
    }
    
    public static String getAttrValue(AttributeSet attrs, String strAttrName)
	{
		String strAttrValue = null;
		
		int nValuePos = getAttrPosByName(attrs, strAttrName);
		
		if (nValuePos == -1)
			strAttrValue = null;
		else
			strAttrValue = attrs.getAttributeValue(nValuePos);
		
		return strAttrValue;
	}
    
    public static String checkAtrriValueByPNG(String strValue)
    {
    	if (strValue == null)
    		return null;
    	else
    	{
    		// to check the image is PNG image or not
    		if (strValue.toLowerCase(Locale.US).indexOf(".png") == -1)
    			return strValue + ".png";
    		else
    			return strValue;
    	}
    }
    
    public static int[] getResourseIdArrayByName(String packageName, String className, String fieldName) {
		int[] ResourceId = null;
		
		try {
			Class[] classes = Class.forName(packageName + ".R").getClasses();
			Class desireClass = null;  

			for (int i = 0; i < classes.length; ++i) {
				// Nested class names look like "pkg.R$styleable", so the part after "$" is
				// compared with className.
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			
			if (desireClass != null)
			{
				Field field = desireClass.getField(fieldName);
				// The field must be static and of type int[]; any other type throws a
				// ClassCastException, which is not among the caught exceptions.
				Object obj = field.get(desireClass);
				ResourceId = (int[])obj;
			}
		}
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} catch (SecurityException e) 
		{
			e.printStackTrace();
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e) 
		{
			e.printStackTrace();
		} 
		return ResourceId;
	}
    
    public static int getResourseIdByName(String packageName, String className, String fieldName) 
    {
		int ResourceId = 0;
		
		try {
			Class[] classes = Class.forName(packageName + ".R").getClasses();
			Class desireClass = null;  

			for (int i = 0; i < classes.length; ++i) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			
			if (desireClass != null)
			{
				Field field = desireClass.getField(fieldName);
				// getInt needs a static field convertible to int; after any caught failure the
				// method returns 0.
				ResourceId = field.getInt(desireClass);
			}
		}
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} catch (SecurityException e) 
		{
			e.printStackTrace();
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e) 
		{
			e.printStackTrace();
		} 
		return ResourceId;
	}
    
    /**
	 * 根据手机的分辨率从dp 的单位 转成为 px(像素)
	 */
	public static int dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values: 9 dp at density 1.5 is 13.5,
		// plus 0.5, which truncates to 14 px.
		return (int) (dp * scale + 0.5f);
	}
}

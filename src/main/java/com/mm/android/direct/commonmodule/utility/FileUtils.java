/*
 * Gathers media files from a directory by name suffix, in descending path order. The video
 * getFilePath pairs each path with a picture path and a MediaStore thumbnail. The picture
 * getFilePath also groups paths by the eight-character prefix that getPathName cuts from the file
 * name. Other helpers format a file size, copy files through channels or from assets, save a
 * bitmap to the gallery and test for a jpg extension.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.SDCardUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class FileUtils {

	/**
	 * Appends to videoPathList each entry whose lowercase name ends with end, recursing into
	 * matching directories; a directory whose own name lacks the suffix is not entered. A null
	 * path or an unlistable directory adds nothing. Since only the name is lowercased, end must be
	 * lowercase to match.
	 */
	public static void getFilePath(String strPath,
			ArrayList<String> videoPathList, final String end) {
		if (null == strPath) {
			return;
		}

		File root = new File(strPath);
		File[] files = root.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().toLowerCase().endsWith(end);// 根据后缀名进行过滤文件名
			}
		});

		if (null == files) {
			return;
		}

		// Reversing File.compareTo sorts the entries in descending path order before they are
		// added.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				return o2.compareTo(o1);
			}
		});

		for (File fTemp : files) {
			if (fTemp.isDirectory()) {
				getFilePath(fTemp.getPath(), videoPathList, end);
			} else {
				videoPathList.add(fTemp.getPath());
			}
		}
	}
	
	public static void getFilePath(Context context, String strPath, ArrayList<String> videoPathList,ArrayList<String> videoPicPathList,
			ArrayList<String> videoThumbPathList,final String videoEnd,final String picEnd) {
		
		getFilePath(strPath,videoPathList,videoEnd);
		for (int i = 0; i < videoPathList.size(); i++) {
			// String.replace swaps every occurrence, e.g. /v/a.mp4 with .mp4 to .jpg gives
			// /v/a.jpg. The loop covers all of videoPathList, including entries present before the
			// call, so the three lists stay index-aligned only when all start empty.
			String imgPath =  videoPathList.get(i).replace(videoEnd, picEnd);
			videoPicPathList.add(imgPath);
			videoThumbPathList.add(getThumbPath(context, imgPath));
		}
	}

	/**
	 * Adds each matching file's path and thumbnail, and groups paths in picGroupMap by
	 * getPathName. The descending sort keeps equal prefixes adjacent, and each change of prefix
	 * closes the previous group. Example: 12345678b.jpg, 12345678a.jpg, 12345677c.jpg give
	 * 1234-56-78 to [b, a] and 1234-56-77 to [c]. Subdirectory entries go only into picPathList,
	 * with no thumbnail or group.
	 */
	public static void getFilePath(Context context, String rootPath,
			ArrayList<String> picPathList, ArrayList<String> picThumbPathList,
			HashMap<String, ArrayList<String>> picGroupMap, final String end) {
		if (null == rootPath) {
			return;
		}
		File root = new File(rootPath);
		File[] files = root.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().toLowerCase().endsWith(end);// 根据后缀名进行过滤文件名
			}
		});

		if (null == files) {
			return;
		}

		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				return o2.compareTo(o1);
			}
		});

		int length = files.length;

		// An empty oldPathName means no group is open yet; the first file sets it.
		String oldPathName = "";
		ArrayList<String> tempPathList = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			File fileTemp = files[i];
			if (fileTemp.isDirectory()) {
				getFilePath(fileTemp.getPath(), picPathList, end);
			} else {
				picPathList.add(fileTemp.getPath());
				picThumbPathList.add(getThumbPath(context, fileTemp.getPath()));

				String strPathName = fileTemp.getPath();
				String newPathName = getPathName(strPathName);
				if (TextUtils.isEmpty(oldPathName)) {
					oldPathName = newPathName;
				}
				if (newPathName.equals(oldPathName)) {
					tempPathList.add(strPathName);
				} else {
					// The group is copied before tempPathList is cleared, because that list is
					// reused for the next group.
					ArrayList<String> pathList = new ArrayList<String>();
					pathList.addAll(tempPathList);
					picGroupMap.put(oldPathName, pathList);
					oldPathName = newPathName;
					tempPathList.clear();
					tempPathList.add(strPathName);
				}
				// The group still open, whether the last entry joined it or opened it, is stored
				// once the last entry is reached.
				if (i == length - 1) {
					ArrayList<String> pathList = new ArrayList<String>();
					pathList.addAll(tempPathList);
					picGroupMap.put(oldPathName, pathList);
				}
			}
		}
	}

	/**
	 * Finds the image's _ID in the external images table by exact DATA path, then the thumbnail
	 * whose IMAGE_ID matches. If nothing is found, the input path is returned. With no image row,
	 * fileId stays -1 and the thumbnail query searches for -1.
	 */
	private static String getThumbPath(Context context, String videoPath) {
		String thumbPath = videoPath;

		// 查询系统媒体库并获取id属性
		int fileId = -1;
		String whereClauseId = MediaStore.Images.Media.DATA + " = ?";
		ContentResolver cr = context.getContentResolver();
		Cursor cursorId = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, whereClauseId,
				new String[] { String.valueOf(videoPath) }, null);
		if (null != cursorId) {
			if (cursorId.moveToFirst()) {
				fileId = cursorId.getInt(cursorId
						.getColumnIndex(MediaStore.Images.Media._ID));
			}
			cursorId.close();
			// 查询并获取缩略图
			String wherelauseThumb = MediaStore.Images.Thumbnails.IMAGE_ID
					+ " = " + "'" + fileId + "'";
			Cursor cursorThumb = cr.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails.DATA },
					wherelauseThumb, null, null);
			if (null != cursorThumb) {
				if (cursorThumb.moveToFirst()) {
					thumbPath = cursorThumb
							.getString(cursorThumb
									.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
				}
				cursorThumb.close();
			}
		}

		return thumbPath;
	}

	public static String getPathName(String strPathName) {
		// Takes the eight characters after the last slash as 4-2-2 parts, e.g. /p/12345678x.jpg
		// gives 1234-56-78; fewer than eight characters there makes substring throw.
		int index = strPathName.lastIndexOf("/") + 1;
		String newPathName = strPathName.substring(index, index + 4) + "-"
				+ strPathName.substring(index + 4, index + 6) + "-"
				+ strPathName.substring(index + 6, index + 8);
		return newPathName;
	}

	public static String getFileSize(String filePath) {
		try {
			/* read a file */
			File file = new File(filePath);
			FileInputStream fileIS = new FileInputStream(file);
			/* charactor number of file */
			DecimalFormat df = new DecimalFormat("#.##");
			// available() serves as the byte count, divided by 1024 with up to two decimals, e.g.
			// 1536 bytes give 1.5k; an IO error returns null.
			double fileSize = fileIS.available() / (double) 1024;
			fileIS.close();
			return df.format(fileSize) + "k";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException er) {
			er.printStackTrace();
		}

		return null;
	}

	/**
	 * transferTo with an explicit position leaves the channel position unchanged, so the loop
	 * advances it itself in chunks of at most 20 MiB: a 45 MiB file goes as 20, 20 and 5 MiB.
	 * Returns the elapsed milliseconds.
	 */
	public final static long forTransfer(File source, File dest)
			throws Exception {
		long startT = new Date().getTime();
		FileInputStream fis = new FileInputStream(source);
		FileOutputStream fos = new FileOutputStream(dest);
		FileChannel in = fis.getChannel(), out = fos.getChannel();
		try {
			long transfer;

			// 每次最多传输20M
			while (in.position() != in.size()) {

				if ((in.size() - in.position()) < 1024 * 1024 * 20) {
					transfer = (int) (in.size() - in.position());
				} else {

					transfer = 1024 * 1024 * 20;
				}
				long i = in.transferTo(in.position(), transfer, out);

				if (i >= 0)
					in.position(in.position() + transfer);
			}
			in.close();
			out.close();
			long endT = new Date().getTime();
			return endT - startT;
		} finally {
			in.close();
			out.close();
			fis.close();
			fos.close();
		}
	}
	
	/**
	 * 从assets目录中复制单个文件到指定目录
	 * 
	 * @param context
	 *            Context
	 * @param oldPath
	 *            String assets中的文件名
	 * @param newPath
	 *            String 目标目录
	 */
	public static boolean copyFileFromAssets(Context context, String oldPath,
			String newPath) {
		boolean isRestoreSucceed = false;
		FileOutputStream fos = null;
		InputStream is = null;

		try {
			File file = new File(newPath);
			// Creates the target directory, then a file named after the asset inside it; failure
			// at either step returns false without copying.
			if (!file.exists() && !file.mkdirs()) {
				return isRestoreSucceed;
			}

			file = new File(file, oldPath);
			if (!file.exists() && !file.createNewFile()) {
				return isRestoreSucceed;
			}

			is = context.getAssets().open(oldPath);
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}

			// Set only once the whole asset has been copied in 1 KiB blocks; any IOException
			// leaves it false.
			isRestoreSucceed = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return isRestoreSucceed;
	}

	/**
	 * 保存图片到相册
	 * 
	 * @param context
	 * @param bmp
	 * @return
	 */

	public static boolean saveImageToGallery(Context context, Bitmap bmp) {
		boolean isSaveSucceed = false;
		// 首先保存图片
		String sdpath = Environment.getExternalStorageState();
		if (sdpath.equals(Environment.MEDIA_MOUNTED)) { // 可以存储
			// With storage mounted, the JPEG goes to a qrcode folder under the app path, named by
			// the current milliseconds. mkdir makes only that last folder, so the app path must
			// already exist.
			File appDir = new File(SDCardUtil.getAppSDCardPath(), "qrcode");

			if (!appDir.exists()) {
				boolean mkResult = appDir.mkdir();
				if (!mkResult) {
					return isSaveSucceed;
				}
			}

			String fileName = System.currentTimeMillis() + ".jpg";
			File file = new File(appDir, fileName);

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return isSaveSucceed;
			} catch (Exception e) {
				e.printStackTrace();
				return isSaveSucceed;
			}

			// 其次通知系统图库扫描该文件
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.parse("file://" + file.getAbsolutePath());
			scanIntent.setData(uri);
			context.sendBroadcast(scanIntent);
			isSaveSucceed = true;
		} else {
			// Without mounted storage, the bitmap goes through MediaStore.insertImage, and true is
			// reported without checking its result.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					bmp, "", "");
			isSaveSucceed = true;
		}

		return isSaveSucceed;
	}

	public static boolean checkIsImageFile(String fName) {
		boolean isImageFile = false;
		// 获取扩展名
		String fileEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();
		// The text after the last dot is lowercased and compared, so A.JPG passes, a.png fails,
		// and a name with no dot is compared whole.
		if (fileEnd.equals("jpg")) {
			isImageFile = true;
		} else {
			isImageFile = false;
		}
		return isImageFile;
	}
}

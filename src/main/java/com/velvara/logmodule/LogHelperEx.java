/*
 * Static logger that sends messages to Android's Log and, when enabled, appends timestamped lines
 * to a file under /sdcard/<projectTag>/log/. The five level methods taking a Throwable do the
 * work; the two-argument overloads pass null, and verbose/debug/info/warn/error pass an empty tag
 * so projectTag is used. All state is static and shared: the enable flags, the current file, its
 * open stream and the byte count that triggers a new file after 102400 bytes. Nothing is logged
 * until setLogEnabled(true) or setSaveLogToFileEnabled is called.
 */
package com.velvara.logmodule;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelperEx {
    private static String projectTag = "DSS";
    private static boolean isLogEnabled = false;
    private static boolean isSavleLogTofileEnabled = false;
    /**
     * Built from projectTag; setProjectTag rebuilds it, but a file already chosen keeps its old
     * path until the next roll-over.
     */
    private static String s_saveLogFilePath = "/sdcard/"+projectTag+"/log/";
    /**
     * Bytes written to the current stream, compared with 102400 to decide when to start a new
     * file.
     */
    private static long saveLogCount = 0;
    private static File s_file = null;
    private static FileOutputStream s_outStream = null;
    /**
     * When true every file uses the fixed name <projectTag>.log; when false each new file is named
     * by the current time in milliseconds.
     */
    private static boolean s_isSingleFile = true;

    public static void v(String tag, String content, Throwable tr) {
        if(isLogEnabled) {
            if(TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.v(tag, content, tr);
            if(isSavleLogTofileEnabled) {
                // Log.getStackTraceString returns an empty string for a null throwable, so plain
                // messages end right after the newline.
                saveLogToFile("tag:" + tag + "\t" + "log:" + content + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void d(String tag, String content, Throwable tr) {
        if(isLogEnabled) {
            if(TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.d(tag, content, tr);
            if(isSavleLogTofileEnabled) {
                saveLogToFile("tag:" + tag + "\t" + "log:" + content + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void i(String tag, String content, Throwable tr) {
        if(isLogEnabled) {
            if(TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.i(tag, content, tr);
            if(isSavleLogTofileEnabled) {
                saveLogToFile("tag:" + tag + "\t" + "log:" + content + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void w(String tag, String content, Throwable tr) {
        if(isLogEnabled) {
            if(TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.w(tag, content, tr);
            if(isSavleLogTofileEnabled) {
                saveLogToFile("tag:" + tag + "\t" + "log:" + content + "\n" + Log.getStackTraceString(tr));
            }
        }
    }


    public static void e(String tag, String content, Throwable tr) {
        if(isLogEnabled) {
            if(TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.e(tag, content, tr);
            if(isSavleLogTofileEnabled) {
                saveLogToFile("tag:" + tag + "\t" + "log:" + content + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void v(String tag, String content) {
        v(tag, content, null);
    }

    public static void d(String tag, String content) {
        d(tag, content, null);
    }

    public static void i(String tag, String content) {
        i(tag, content, null);
    }

    public static void w(String tag, String content) {
        w(tag, content, null);
    }

    public static void e(String tag, String content) {
        e(tag, content, null);
    }

    public static void verbose(String log) {
        v("", log);
    }

    public static void debug(String log) {
        d("", log);
    }

    public static void info(String log) {
        i("", log);
    }

    public static void warn(String log) {
        w("", log);
    }

    public static void error(String log) {
        e("", log);
    }

    public static void setLogEnabled(boolean isLogEnabled) {
        LogHelperEx.isLogEnabled = isLogEnabled;
    }

    public static void setProjectTag(String tag) {
        projectTag = tag;
        s_saveLogFilePath = "/sdcard/" + projectTag + "/log/";
    }

    public static void setSaveLogToFileEnabled(boolean isSavleLogTofileEnabled) {
        // Calling this with either value also forces console logging on, since file writes happen
        // only inside the isLogEnabled branch.
        isLogEnabled = true;
        LogHelperEx.isSavleLogTofileEnabled = isSavleLogTofileEnabled;
    }

    public static void setSingleFileSaveLog(boolean isSingleFile) {
        s_isSingleFile = isSingleFile;
    }


    private static void saveLogToFile(String log) {
        // Picks the first file lazily and creates its directory chain on first use.
        if(s_file == null) {
            String fileName = getFileName();
            File filePath = new File(s_saveLogFilePath);
            if(!filePath.exists()) {
                createFilePath(null, s_saveLogFilePath);
            }
            s_file = new File(fileName);
        }
        try {
            // Once more than 102400 bytes have gone to the current stream, it is closed and a new
            // File is chosen; in single-file mode that is the same path again.
            if (saveLogCount > 1024 * 100) {
                if(s_outStream != null) {
                    s_outStream.close();
                }
                // 超过100K  另作他文件
                s_file = new File(getFileName());
                s_outStream = null;
                saveLogCount = 0;
            }
            if(s_outStream == null) {
                // FileOutputStream(File) truncates an existing file, so each newly opened stream
                // starts its file from zero bytes.
                s_outStream = new FileOutputStream(s_file);
            }
            String logLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())) + "\t" + log;
            byte[] logBytes = logLine.getBytes();
            s_outStream.write(logBytes);
            // Counts encoded bytes rather than characters, so multi-byte text reaches the limit
            // sooner.
            saveLogCount += logBytes.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getFileName() {
        if(s_isSingleFile) {
            return s_saveLogFilePath + projectTag + ".log";
        }else {
            return s_saveLogFilePath + System.currentTimeMillis() + ".log";
        }
    }


    /**
     * Creates the directories of filePath one segment at a time: a leading '/' is dropped, the
     * first segment is made under file (or alone when file is null), and the rest recurses beneath
     * it. For example, "a/b/c/" makes "a", then "a/b", then "a/b/c".
     */
    private static boolean createFilePath(File file, String filePath) {
        boolean isSucc = false;
        int index = filePath.indexOf("/");
        if (index != -1) {
            if (index == 0) {
                filePath = filePath.substring(index + 1, filePath.length());
                index = filePath.indexOf("/");
            }
            String path = filePath.substring(0, index); // 取得已分析出来的目录
            File fPath;
            if (file == null) {
                fPath = new File(path); // 在根目录下
            } else {
                fPath = new File(file.getPath() + "/" + path); // 在file子目录下
            }
            if (fPath.exists() || fPath.mkdir()) {
                if (index < filePath.length() - 1) {
                    String exPath = filePath.substring(index + 1, filePath.length());
                    createFilePath(fPath, exPath); // 将剩下的目录递归开来
                }
                isSucc = true;
            }
        }
        return isSucc;
    }


}

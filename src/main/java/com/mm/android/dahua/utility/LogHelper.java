/*
 * Static logger that filters each message by a global switch, a tag blacklist and a configured
 * level, then prints it to Android Log, appends it to a per-day text file, or both. Every w, e, d,
 * i and v overload funnels into log, which adds a prefix from getCaller. writeLogtoFile makes sure
 * the directory exists with createFilePath before each append. setLogMode, setLogSavePath and
 * setFilterTagList change the shared static settings, and delFile removes one dated file. With the
 * default settings nothing is emitted.
 */
package com.mm.android.dahua.utility;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LogHelper {

    /**
     * All three switches start false. setLogMode must turn on enableLog plus enablePrint or
     * enableWriteToFile before anything appears.
     */
    private static Boolean enableLog = false;
    private static Boolean enableWriteToFile = false;
    private static Boolean enablePrint = false;

    private final static String LOG_FILE_NAME = "Log.txt";

    private static LogType outPutLogType = LogType.VERBOSE;
    private static int days = 0; // 在指定日期前 x 天的日志将被删掉

    private static SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat logFile = new SimpleDateFormat("yyyy-MM-dd");
    private static ArrayList<String> filterTagList = new ArrayList<String>();
    private static String logDesPath = Environment.getExternalStorageDirectory().getPath();

    private static enum LogType {
        ERROR, WARN, DEBUG, INFO, VERBOSE
    }

    /**
     * The Object overloads call msg.toString() before any filtering, so a null msg throws
     * NullPointerException even when logging is off.
     */
    public static void w(String tag, Object msg, StackTraceElement ste) {
        log(tag, msg.toString(), LogType.WARN, ste);
    }

    public static void e(String tag, Object msg, StackTraceElement ste) {
        log(tag, msg.toString(), LogType.ERROR, ste);
    }

    public static void d(String tag, Object msg, StackTraceElement ste) {
        log(tag, msg.toString(), LogType.DEBUG, ste);
    }

    public static void i(String tag, Object msg, StackTraceElement ste) {
        log(tag, msg.toString(), LogType.INFO, ste);
    }

    public static void v(String tag, Object msg, StackTraceElement ste) {
        log(tag, msg.toString(), LogType.VERBOSE, ste);
    }

    public static void w(String tag, String text, StackTraceElement ste) {
        log(tag, text, LogType.WARN, ste);
    }

    public static void e(String tag, String text, StackTraceElement ste) {
        log(tag, text, LogType.ERROR, ste);
    }

    public static void d(String tag, String text, StackTraceElement ste) {
        log(tag, text, LogType.DEBUG, ste);
    }

    public static void i(String tag, String text, StackTraceElement ste) {
        log(tag, text, LogType.INFO, ste);
    }

    public static void v(String tag, String text, StackTraceElement ste) {
        log(tag, text, LogType.VERBOSE, ste);
    }

    private static void log(String tag, String msg, LogType level, StackTraceElement ste) {

        // A message whose own level branch fails still reaches the final else and goes out through
        // Log.v and the file, where it keeps its level name. For example, with outPutLogType
        // ERROR, a WARN message is emitted this way.
        if (enableLog && !filterTagList.contains(tag)) {
            String text = getCaller(ste) + msg;
            if (LogType.ERROR == level
                    && (LogType.ERROR == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                if (enablePrint) {
                    Log.e(tag, text);
                }
                if (enableWriteToFile) {
                    writeLogtoFile(String.valueOf(level), tag, text, ste);
                }
            } else if (LogType.WARN == level
                    && (LogType.WARN == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                if (enablePrint) {
                    Log.w(tag, text);
                }
                if (enableWriteToFile) {
                    writeLogtoFile(String.valueOf(level), tag, text, ste);
                }
            } else if (LogType.DEBUG == level
                    && (LogType.DEBUG == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                if (enablePrint) {
                    Log.d(tag, text);
                }
                if (enableWriteToFile) {
                    writeLogtoFile(String.valueOf(level), tag, text, ste);
                }
            } else if (LogType.INFO == level
                    && (LogType.INFO == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                if (enablePrint) {
                    Log.i(tag, text);
                }
                if (enableWriteToFile) {
                    writeLogtoFile(String.valueOf(level), tag, text, ste);
                }
            } else {
                if (enablePrint) {
                    Log.v(tag, text);
                }
                if (enableWriteToFile) {
                    writeLogtoFile(String.valueOf(level), tag, text, ste);
                }
            }
        }
    }

    /**
     * Synchronized, so the shared SimpleDateFormat instances and the file append are used by one
     * thread at a time.
     */
    private static synchronized void writeLogtoFile(String mylogtype, String tag, String text,
            StackTraceElement ste) {// 新建或打开日志文件
        Date nowtime = new Date();
        // File names follow yyyy-MM-dd plus LOG_FILE_NAME, which gives one file per day. Each line
        // holds timestamp, level, tag and text, separated by four spaces.
        String needWriteFiel = logFile.format(nowtime);
        String needWriteMessage = logSdf.format(nowtime) + "    " + mylogtype + "    " + tag
                + "    " + text;

        createFilePath(null, logDesPath);
        File file = new File(logDesPath, needWriteFiel + LOG_FILE_NAME);

        FileWriter filerWriter = null;
        // An IOException is only printed, so a failed write drops that message and the caller
        // never learns of it.
        try {
            filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (filerWriter != null) {
                try {
                    filerWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除日志
     */
    public static synchronized void delFile() {// 删除日志文件
        // Only the file for the single date from getDateBefore is removed; files from other days
        // stay.
        String needDelFiel = logFile.format(getDateBefore());
        File file = new File(logDesPath, needDelFiel + LOG_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // Calendar is lenient by default, so going below day 1 rolls back into the previous month.
        // For example, day 3 minus 5 gives the third-to-last day of that month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - days);
        return now.getTime();
    }

    /**
     * 设置日志保存路径
     * 
     * @param logPath 路径全称
     */
    public static void setLogSavePath(String logPath) {
        logDesPath = logPath;
    }

    /**
     * 设置日志模式
     * 
     * @param enableLog 是否打印日志
     * @param enableLogPrint 是否打印日志到控制台
     * @param enableWriteToFile 是否写入日志到文本文件
     */
    public static void setLogMode(boolean enableLog, boolean enableLogPrint,
            boolean enableWriteToFile) {
        LogHelper.enableLog = enableLog;
        LogHelper.enablePrint = enableLogPrint;
        LogHelper.enableWriteToFile = enableWriteToFile;
    }

    /**
     * 设置打印日志控件过滤列表
     * 
     * @param tagList 组件名称
     */
    public static void setFilterTagList(ArrayList<String> tagList) {
        // A null list keeps the current filter. Otherwise the given list itself is stored, so
        // later changes the caller makes to it alter filtering.
        if (tagList != null) {
            filterTagList = tagList;
        }
    }

    /*
     * 创建目录
     */
    private static boolean createFilePath(File file, String filePath) {
        // Creates one directory level per call and recurses for the rest. For "/sdcard/logs", the
        // leading slash is stripped and the root becomes the parent. "sdcard" is created under it
        // if absent, then the call recurses with "logs". A path with no slash and no parent
        // returns false and creates nothing.
        boolean flag = false;
        int index = filePath.indexOf("/");
        if (index != -1 || file != null) {
            if (index == 0) {
                filePath = filePath.substring(index + 1, filePath.length());
                index = filePath.indexOf("/");
                // an absolute path starts at the root, not at the working directory
                file = file == null ? new File("/") : file;
            }

            if (index == -1) {
                index = filePath.length();
            }
            String path = filePath.substring(0, index);
            File fPath = null;
            if (file == null) {
                fPath = new File(path);
            } else {
                fPath = new File(file.getPath() + "/" + path);
            }
            if (fPath.exists() || fPath.mkdir()) {
                // Recursion needs text after the slash, so "logs/" stops after creating "logs".
                if (index < filePath.length() - 1) {
                    String exPath = filePath.substring(index + 1, filePath.length());
                    createFilePath(fPath, exPath);
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * A null element gives an empty prefix. Otherwise the class name, method name and line number,
     * with Chinese labels, go directly before the message.
     */
    public static String getCaller(StackTraceElement ste) {

        String msg = "";

        if (null == ste) {
            return msg;
        }
        msg = "类名：" + ste.getClassName() + ",方法名：" + ste.getMethodName() + ",行数：" + ste.getLineNumber();
        return msg;
    }

}

/*
 * Holds the settings DHLog reads and, when file output is requested, owns a background
 * HandlerThread whose WriteHandler appends each posted message to a dated log file. Instances come
 * only from Builder.build(). The constructor starts the thread and creates the handler only if
 * writetofile is true, so handler is null otherwise and DHLog checks writetofile before using it.
 * uninit quits the thread, discarding messages still pending.
 */
package com.velvara.mobile.utility.log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHLogConfiguration {
    public String tag ="DHLog";
    public boolean debug ;
    public boolean writetofile ;
    public String logfolder ;
    public Handler handler;
    HandlerThread mHandlerThread ;
    /**
     * 500 * 1024 = 512000 bytes, the size at which getLogFile moves on to the next numbered file.
     */
    private static final int MAX_BYTES = 500 * 1024;

    /**
     * Runs on the writer thread, so file access is serialized and the SimpleDateFormat fields are
     * used from one thread only.
     */
    static class WriteHandler extends Handler{
        private final String folder;
        private final int maxFileSize;
        SimpleDateFormat logTimeFormat ;
        SimpleDateFormat logFileTimeFormat;
        WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(looper);
            this.folder = folder;
            this.maxFileSize = maxFileSize;
            logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            logFileTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            Date nowtime = new Date();
            String logTime = logTimeFormat.format(nowtime);
            String logFileTime = logFileTimeFormat.format(nowtime);
            // Stays empty if msg.what is not a LogType ordinal.
            String result ="";
            if (msg.what == DHLog.LogType.DEBUG.ordinal()){
                result = DHLog.LogType.DEBUG.name();
            }else if (msg.what == DHLog.LogType.ERROR.ordinal()){
                result = DHLog.LogType.ERROR.name();
            }else if(msg.what == DHLog.LogType.VERBOSE.ordinal()){
                result = DHLog.LogType.VERBOSE.name();
            }else if (msg.what == DHLog.LogType.WARNNING.ordinal()){
                result = DHLog.LogType.WARNNING.name();
            }else if (msg.what == DHLog.LogType.INFO.ordinal()){
                result = DHLog.LogType.INFO.name();
            }

            StringBuilder builder = new StringBuilder();
            // Each line reads "yyyy-MM-dd HH:mm:ss\tLEVEL\ttag:\tcontent\n".
            builder.append(logTime).append("\t");
            builder.append(result).append("\t");
            builder.append(content).append("\n");

            FileWriter fileWriter = null;
            // The name includes the date, so each day starts a new series "DHlogs_<date>_0.txt",
            // "_1.txt", and so on.
            File logFile = getLogFile(folder, "DHlogs_"+logFileTime);
            try {
                // Opened in append mode and closed after every message, so no file stays open
                // between messages; on IOException the line is lost.
                fileWriter = new FileWriter(logFile, true);
                fileWriter.append(builder.toString());
                fileWriter.flush();
                fileWriter.close();
            } catch(IOException e) {
                if (fileWriter != null){
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) { /* fail silently */ }
                }
            }
        }

        /**
         *
         * @param folderName  folder
         * @param fileName  specified file name.
         * @return the last existing log file if it is still below the size limit, else a new one
         */
        private File getLogFile(String folderName, String fileName) {
            File dir = new File(folderName);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            int i = 0;
            File file = new File(dir, String.format("%s_%s.txt", fileName, i));
            File cacheFile = null;
            // Finds the highest index in an unbroken run from 0; numbering stops at the first gap.
            while(file.exists()) {
                cacheFile = file;
                i++;
                file = new File(dir, String.format("%s_%s.txt", fileName, i));
            }
            if(cacheFile != null) {
                // Reuses the last file while it is below maxFileSize, otherwise returns the next
                // free index. With _0 and _1 present, _1 at 300 KB is reused, but at 600 KB a new
                // _2 is returned. The size is checked before writing, so a file can end slightly
                // above the limit.
                if(cacheFile.length() < maxFileSize) {
                    file = cacheFile;
                }
            }
            return file;
        }
    }

    private DHLogConfiguration(Builder builder){
        tag = builder.tag;
        debug = builder.debug;
        writetofile = builder.writetofile;
        logfolder = builder.logfolder;

        if (writetofile){
            // The thread name includes the folder path.
            mHandlerThread = new HandlerThread("AndroidFileLogger." + logfolder);
            mHandlerThread.start();
            handler = new WriteHandler(mHandlerThread.getLooper(), logfolder, MAX_BYTES);
        }
    }

    public void uninit(){
        if (mHandlerThread != null)
            mHandlerThread.quit();
    }

    public static final class Builder{
        String tag = "DHLog";
        boolean debug = true;
        boolean writetofile = false;
        /**
         * Defaults to the external storage root, resolved when the Builder is created.
         */
        String logfolder = Environment.getExternalStorageDirectory().getAbsolutePath();


        public Builder tag(String _tag){
            tag = _tag;
            return this;
        }

        public Builder debug(boolean _debug){
            debug = _debug;
            return this;
        }

        public Builder writetofile(boolean _writetofile){
            writetofile = _writetofile;
            return this;
        }

        public Builder logfolder(String _logfolder){
            logfolder = _logfolder;
            return this;
        }

        public DHLogConfiguration build(){
            return new DHLogConfiguration(this);
        }
    }
}

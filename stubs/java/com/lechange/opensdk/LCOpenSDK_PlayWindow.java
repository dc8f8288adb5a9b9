// Stand-in for the open SDK's player of one window cell. There is no renderer: a play reports to the
// listener what a player reports (began; for a playback file time, play time, finished; a refused
// sign-in to the device or a wrong video key of a cloud device as its result code), a snapshot
// is a plain placeholder picture and a record file holds only the record's time span. Zoom,
// fish-eye and drag need the renderer and do nothing.
package com.lechange.opensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mm.Component.NameSolution.DevicePortInfo;
import com.mm.Component.NameSolution.NameSolution;
import com.mm.Component.NameSolution.QueryPortInfo;
import com.telberen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class LCOpenSDK_PlayWindow {
    private static final int PLAYING = 0, STOPPED = 1, PAUSED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private LCOpenSDK_EventListener mListener;
    private int mStatus = STOPPED;
    private int mPlay;
    private long mTime;
    private long mStart;
    private float mSpeed = 1f;
    private String mRecord;
    private long mRecordStart;

    /** Binds the player to its cell; events carry the cell's index. */
    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        mIndex = index;
    }

    public void uninitPlayWindow() {
        stopPlay();
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        mListener = listener;
    }

    // ---- play ----

    /**
     * Starts playing: the listener hears "began"; a playback (a time range, or a record file) also
     * hears its file time and then its play time each second at the play speed until it finishes.
     */
    private void begin(final long startTime, final long endTime) {
        stopRecord();
        mStatus = PLAYING;
        mTime = startTime;
        mStart = startTime;
        final int play = ++mPlay;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (play != mPlay || mStatus == STOPPED || mListener == null) {
                    return;
                }
                mListener.onPlayBegan(mIndex);
                if (endTime > startTime) {
                    mListener.onFileTime(mIndex, startTime, endTime);
                    tick(play, endTime);
                }
            }
        });
    }

    private void tick(final int play, final long endTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (play != mPlay || mStatus == STOPPED) {
                    return;
                }
                if (mStatus == PLAYING) {
                    mTime += Math.max(1, Math.round(mSpeed));
                    if (mTime >= endTime) {
                        stopPlay();
                        if (mListener != null) {
                            mListener.onPlayFinished(mIndex);
                        }
                        return;
                    }
                    if (mListener != null) {
                        mListener.onPlayerTime(mIndex, mTime);
                        // the play time again with its stamp in milliseconds, as the player reports each frame
                        mListener.onPlayerTimeAndStamp(mIndex, "", mTime, mTime * 1000);
                    }
                }
                tick(play, endTime);
            }
        }, 1000);
    }

    /**
     * The camera JSON names its class and holds its parameters under that name: a file camera's
     * "filePath" (a record file holds its time span, "begin end" in seconds; an MP4 file plays from 0), a cloud
     * record's "m3uExtInfo" (its record ID, played as playCloud plays it), a playback camera's
     * "startTime" and "endTime".
     */
    public void playWithJsonString(String cameraJson) {
        try {
            JSONObject camera = new JSONObject(cameraJson);
            JSONObject param = camera.optJSONObject(camera.optString("className"));
            if (param != null && param.has("filePath")) {
                String path = param.getString("filePath");
                try (BufferedReader in = new BufferedReader(new FileReader(path))) {
                    String[] times = in.readLine().trim().split(" ");
                    long from = Long.parseLong(times[0]), to = Long.parseLong(times[1]);
                    // an MP4 file's times run from its start; a device's record file carries the device's times
                    boolean mp4 = path.toLowerCase(java.util.Locale.US).endsWith(".mp4");
                    begin(mp4 ? 0 : from, mp4 ? to - from : to);
                } catch (IOException | RuntimeException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onBadFile(mIndex);
                            }
                        }
                    });
                }
                return;
            }
            JSONObject cloud = param == null ? null : param.optJSONObject("m3uExtInfo");
            if (cloud != null) {
                // a cloud record (its m3u information): fetched from the cloud by its record ID
                if (!keyRefused(cloud.optString("deviceSN"), param.optString("psk"), false, "11")) {
                    playCloudRecord(cloud.optString("recordId"), param.optInt("startTime"));
                }
                return;
            }
            // a cloud device's stream, over HTTP or RTSP, is opened with the device's video key
            JSONObject http = param == null ? null : param.optJSONObject("httpExtInfo");
            JSONObject rtsp = param == null ? null : param.optJSONObject("rtspExtInfo");
            if (http != null && keyRefused(http.optString("deviceSN"), param.optString("psk"), true, "1000005")
                    || rtsp != null && keyRefused(rtsp.optString("deviceSN"), param.optString("psk"), true, "7")) {
                return;
            }
            int refused = param == null ? 0 : login(param.optJSONObject("loginExtInfo"));
            if (refused != 0) {
                fail(String.valueOf(refused), 0);
                return;
            }
            begin(param == null ? 0 : param.optLong("startTime"), param == null ? 0 : param.optLong("endTime"));
        } catch (JSONException e) {
            begin(0, 0);
        }
    }

    /**
     * A camera on a device reached directly signs in to the device (the device SDK's stand-in) with
     * the camera's login data: 0 when it may play, 101 (wrong user name or password) or the device
     * SDK's error otherwise. A device without an address is reached by its serial (the P2P name solution).
     */
    private static int login(JSONObject info) {
        if (info == null) {
            return 0;
        }
        String ip = info.optString("IP");
        int port = info.optInt("port");
        if (ip.isEmpty()) {
            // a device without an address is reached by its serial, through the P2P name solution
            QueryPortInfo query = new QueryPortInfo();
            query.deviceSequence = info.optString("deviceSN");
            query.port = port;
            DevicePortInfo reached = NameSolution.instance().getDeviceInfo(query, null);
            ip = reached.ip;
            port = reached.port;
        }
        long handle = INetSDK.LoginEx2(ip, port, info.optString("userName"),
                info.optString("pwd"), 0, null, new NET_DEVICEINFO_Ex(), null);
        if (handle != 0) {
            INetSDK.Logout(handle);
            return 0;
        }
        int error = INetSDK.GetLastError();
        return error == 0x80000064 || error == 0x80000065 ? 101 : error;
    }

    /** The video keys that the cloud keeps for its devices, by serial ("" for a device in the default mode). */
    private static final Map<String, String> CLOUD_KEYS = new HashMap<>();

    /** The cloud (its stand-in) keeps a device's video key: a stream of the device opens only with it; "" for the default mode. */
    public static void putCloudKey(String deviceID, String key) {
        synchronized (CLOUD_KEYS) {
            CLOUD_KEYS.put(deviceID, key);
        }
    }

    /** The video key that the cloud keeps for the device; null for a device that it does not know. */
    public static String cloudKey(String deviceID) {
        synchronized (CLOUD_KEYS) {
            return CLOUD_KEYS.get(deviceID);
        }
    }

    /**
     * A device with a key of its own (the custom mode) opens its stream only with that key, handed as
     * it is or (hashed) as its lower-case MD5; a wrong one is reported as the stream's key-error code.
     */
    private boolean keyRefused(String deviceID, String key, boolean hashed, String code) {
        String kept = cloudKey(deviceID);
        if (kept == null || kept.isEmpty() || (hashed ? Utils.md5hex(kept) : kept).equals(key)) {
            return false;
        }
        fail(code, 0);
        return true;
    }

    /** The play stops and the listener hears its result code. */
    private void fail(final String code, final int type) {
        stopPlay();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayerResult(mIndex, code, type);
                }
            }
        });
    }

    public void playRtspReal(String token, String deviceID, String encryptKey, int channelID, int bateMode) {
        if (!keyRefused(deviceID, encryptKey, true, "7")) {
            begin(0, 0);
        }
    }

    public void playRtspPlayback(String token, String deviceID, int channelID, String encryptKey, String fileID,
                                 long startTime, long endTime, int offset) {
        if (!keyRefused(deviceID, encryptKey, true, "7")) {
            begin(startTime, endTime);
        }
    }

    public void playRtspPlaybackByFileName(String token, String deviceID, String encryptKey, String fileName, long offset) {
        if (!keyRefused(deviceID, encryptKey, true, "7")) {
            begin(0, 0);
        }
    }

    public void playRtspPlaybackByUtcTime(String token, String deviceID, String encryptKey, int channelID,
                                          long startTime, long endTime) {
        if (!keyRefused(deviceID, encryptKey, true, "7")) {
            begin(startTime, endTime);
        }
    }

    /** The records in the cloud that a cloud play fetches, by record ID: their time span in seconds. */
    private static final Map<String, long[]> CLOUD_RECORDS = new HashMap<>();

    /** The cloud (its stand-in) keeps a record: a cloud play of its ID plays that span. */
    public static void putCloudRecord(String recordID, long beginTime, long endTime) {
        synchronized (CLOUD_RECORDS) {
            CLOUD_RECORDS.put(recordID, new long[] {beginTime, endTime});
        }
    }

    /** Plays the cloud record through its span, as its stream's times run; a record the cloud has not got fails. */
    public void playCloud(String token, String deviceID, String channelID, String encryptKey, String recordID,
                          int type, int offset, int timeout) {
        if (!keyRefused(deviceID, encryptKey, false, "11")) {
            playCloudRecord(recordID, offset);
        }
    }

    private void playCloudRecord(String recordID, int offset) {
        final long[] span;
        synchronized (CLOUD_RECORDS) {
            span = CLOUD_RECORDS.get(recordID);
        }
        if (span == null) {
            fail("-1", 99);
            return;
        }
        begin(span[0] + offset, span[1]);
        mStart = span[0];
    }

    /** The brother player is the second (playback) player of the cell; it plays once switched to. */
    public void playBrotherWithJsonString(int index, String cameraJson) {
    }

    public boolean switcherPlayer(boolean stopFront, boolean openBackground) {
        if (stopFront) {
            mStatus = STOPPED;
        }
        if (openBackground) {
            begin(0, 0);
        }
        return true;
    }

    public void stopBrotherPlay() {
    }

    public void stopPlay() {
        stopRecord();
        mStatus = STOPPED;
        mPlay++;
    }

    public void stopRtspReal() {
        stopPlay();
    }

    public void stopRtspPlayback() {
        stopPlay();
    }

    public void stopCloud() {
        stopPlay();
    }

    public void pause() {
        if (mStatus == PLAYING) {
            mStatus = PAUSED;
        }
    }

    public void resume() {
        if (mStatus == PAUSED) {
            mStatus = PLAYING;
        }
    }

    public void playNextFrame() {
        pause();
    }

    public void playContinuousFrame() {
        resume();
    }

    /** Seeks to the time given as seconds after the point where the player started. */
    public void seek(long time) {
        mTime = mStart + time;
    }

    public void seekAsync(long time) {
        seek(time);
    }

    public int getPlayerStatus() {
        return mStatus;
    }

    public boolean isStreamPlayed() {
        return mStatus != STOPPED;
    }

    public float getPlaySpeed() {
        return mSpeed;
    }

    public void setPlaySpeed(float speed) {
        mSpeed = speed;
    }

    public int playAudio() {
        return isStreamPlayed() ? 0 : -1;
    }

    public int stopAudio() {
        return 0;
    }

    /** Sets the live stream's network policy; 0 while a stream plays, -1 without one. */
    public long setRealPlayPolicy(int mask, int policy, int waitTime) {
        return isStreamPlayed() ? 0 : -1;
    }

    /** No NetSDK play or login handle lies behind this player. */
    public void getPlayAndLoginHandle(long[] playHandle, long[] loginHandle) {
        playHandle[0] = 0;
        loginHandle[0] = 0;
    }

    public boolean isOptHandleOK(String handleKey) {
        return isStreamPlayed();
    }

    // ---- settings of the decoder ----

    public void setDecodeEngine(int engine) {
    }

    public void setKey(String key) {
    }

    public void setPlaySDKLog(int level) {
    }

    public void setSEnhanceMode(int mode) {
    }

    public void setIdentity() {
    }

    // ---- snapshot and record ----

    /** Writes a blank picture; 0 when written. */
    public int snapShot(String path) {
        if (!isStreamPlayed()) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(352, 288, Bitmap.Config.RGB_565);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }

    /** Starts a record file; 0 when recording. With no video it holds only the record's time span, "begin end" in seconds. */
    public int startRecord(String path, int type, long spaceLeft) {
        if (!isStreamPlayed() || mRecord != null || spaceLeft <= 0) {
            return -1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            return -1;
        }
        mRecord = path;
        mRecordStart = now();
        return 0;
    }

    public boolean isRecording() {
        return mRecord != null;
    }

    public int stopRecord() {
        if (mRecord == null) {
            return -1;
        }
        try (Writer out = new FileWriter(mRecord)) {
            out.write(mRecordStart + " " + Math.max(mRecordStart + 1, now()) + "\n");
        } catch (IOException e) {
            // the record file stays empty
        }
        mRecord = null;
        return 0;
    }

    /** The play time: a playback's position, else now. */
    private long now() {
        return mTime > 0 ? mTime : System.currentTimeMillis() / 1000;
    }

    // ---- zoom, drag and fish-eye: renderer work ----

    public void doEZoomBegin() {
    }

    public void doEZooming(float scale) {
    }

    public void doEZoomEnd() {
    }

    public void doScale(int scale) {
    }

    public float getScale() {
        return 1f;
    }

    public boolean doTranslateBegin() {
        return false;
    }

    public void doTranslating(float x, float y) {
    }

    public void doTranslate(float x, float y) {
    }

    public boolean doTranslateEnd() {
        return false;
    }

    public float getTranslateX() {
        return 0f;
    }

    public float getTranslateY() {
        return 0f;
    }

    public boolean isFishEyeStream() {
        return false;
    }

    public boolean enableFishEye() {
        return false;
    }

    public void disableFishEye() {
    }

    public boolean startFishEye(float x, float y) {
        return false;
    }

    public void doingFishEye(float x, float y) {
    }

    public boolean endFisEye() {
        return false;
    }

    public boolean fishEyeSetOptInfo(int installMode, int mode) {
        return false;
    }

    public boolean fishEyeGetOptInfo(int winType, int openSrc, int screenHeight, int screenWidth, int[][] fishEye, int[][] subWin) {
        return false;
    }

    public boolean fishEyeCheckPointPosition(int x, int y, int mode) {
        return false;
    }

    public boolean fishEyeDragPic(int winType, int winId, int offsetX, int offsetY, int[][] fishEye) {
        return false;
    }

    public boolean fishEyeMove(int direction, int maxDisplacement, int minDisplacement, int[][] fishEye) {
        return false;
    }

    public boolean fishEyeExtend(int direction, int displacement, int mode, int[][] fishEye) {
        return false;
    }

    public boolean fishEyeRotate(int direction, int angle, int[][] fishEye) {
        return false;
    }
}

// Stand-in for the play-window SDK's PlayWindow: a grid of CellWindows, pages, cameras and players.
// There is no renderer: a player reports through the listeners what a real one reports (request,
// result, playing, file and play time, finished), a snapshot is a plain placeholder image and a
// record file holds only the record's time span.
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.mm.Api.Camera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PlayWindow extends AbsoluteLayout {
    private static final int PLAYING = 0, STOPPED = 1, PAUSED = 2, REQUESTING = 3;

    public static boolean isDoorMode;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayerComponent mComponent = new PlayerComponent(this);
    private final Map<Integer, CellWindow> mCells = new HashMap<>();
    private final Map<Integer, Camera> mCameras = new TreeMap<>();
    private final Map<Integer, Camera> mBrothers = new HashMap<>();
    private final Map<Integer, Integer> mBrotherBases = new HashMap<>();
    private final Set<Integer> mOnBrother = new HashSet<>();
    private final Map<Integer, Map<String, Object>> mFlags = new HashMap<>();
    private final Map<Integer, Integer> mStatus = new HashMap<>();
    private final Map<Integer, Integer> mChannelIds = new HashMap<>();
    private final Map<Integer, Float> mSpeeds = new HashMap<>();
    private final Map<Integer, Long> mTimes = new HashMap<>();
    private final Map<Integer, Long> mStarts = new HashMap<>();
    private final Map<Integer, String> mRecords = new HashMap<>();
    private final Map<Integer, Long> mRecordStarts = new HashMap<>();
    private final Set<Integer> mAudio = new HashSet<>();
    /** Each play of a window gets the next number; reports of an older play are dropped. */
    private final Map<Integer, Integer> mPlays = new HashMap<>();
    private int mCount = 1, mPageCells = 1, mPage, mSelected;
    private int mMaximized = -1;
    private IWindowListener mWindowListener;
    private IPlayerEventListener mPlayerListener;

    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int count, int pageCellNumber, int page) {
        mCount = Math.max(count, 1);
        mPageCells = Math.max(pageCellNumber, 1);
        mPage = page;
        mSelected = page * mPageCells;
        mMaximized = -1;
        showPage();
    }

    public void setWindowListener(IWindowListener listener) {
        mWindowListener = listener;
    }

    public void setPlayerEventListener(IPlayerEventListener listener) {
        mPlayerListener = listener;
    }

    // ---- cells, pages, selection ----

    public CellWindow getWindow(int winIndex) {
        CellWindow cell = mCells.get(winIndex);
        if (cell == null) {
            cell = new CellWindow(getContext(), this, winIndex);
            mCells.put(winIndex, cell);
        }
        return cell;
    }

    public CellWindow getWindowByPosition(int position) {
        return getWindow(getWinIndex(position));
    }

    /** Cells keep their places: position and window index are the same. */
    public int getWinIndex(int position) {
        return position;
    }

    public int getWinPosition(int winIndex) {
        return winIndex;
    }

    public int getSelectedWindowIndex() {
        return mSelected;
    }

    public void setCellSelected(int winIndex) {
        mSelected = winIndex;
    }

    void select(int winIndex) {
        int old = mSelected;
        mSelected = winIndex;
        if (mWindowListener != null) {
            if (old != winIndex) {
                mWindowListener.onWindowUnSelected(old);
            }
            mWindowListener.onSelectWinIndexChange(winIndex, old);
            mWindowListener.onWindowSelected(winIndex);
        }
    }

    void controlClick(int winIndex, IWindowListener.ControlType type) {
        if (mWindowListener != null) {
            mWindowListener.onControlClick(winIndex, type);
        }
    }

    public int getCurrentPage() {
        return mPage;
    }

    public int getPageCellNumber() {
        return mPageCells;
    }

    public int getSplitNumber() {
        return mPageCells;
    }

    public int getPageCount() {
        return (mCount + mPageCells - 1) / mPageCells;
    }

    /**
     * Changing the split or the page here raises no onSplitNumber or onPageChange on the window
     * listener.
     */
    public void setSplitMode(int pageCellNumber) {
        mPageCells = Math.max(pageCellNumber, 1);
        mPage = mSelected / mPageCells;
        mMaximized = -1;
        showPage();
    }

    /**
     * No onMaximineWindowSize is raised here, and no selection callback either, although the
     * selection moves to this window.
     */
    public void maximizeWindow(int winIndex) {
        mMaximized = winIndex;
        mSelected = winIndex;
        showPage();
    }

    /**
     * No onResumeWindowSize is raised here.
     */
    public void resumeWindow(int winIndex) {
        mMaximized = -1;
        mPage = winIndex / mPageCells;
        showPage();
    }

    public boolean isWindowMaximized() {
        return mMaximized >= 0;
    }

    private void showPage() {
        removeAllViews();
        if (mMaximized >= 0) {
            addView(getWindow(mMaximized));
        } else {
            for (int i = mPage * mPageCells; i < (mPage + 1) * mPageCells; i++) {
                addView(getWindow(i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int[] grid = grid();
        int w = getMeasuredWidth() / grid[0], h = getMeasuredHeight() / grid[1];
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] grid = grid();
        int w = (r - l) / grid[0], h = (b - t) / grid[1];
        for (int i = 0; i < getChildCount(); i++) {
            int x = i % grid[0] * w, y = i / grid[0] * h;
            getChildAt(i).layout(x, y, x + w, y + h);
        }
    }

    private int[] grid() {
        int n = Math.max(getChildCount(), 1);
        int cols = (int) Math.ceil(Math.sqrt(n));
        return new int[]{cols, (n + cols - 1) / cols};
    }

    public void clearCellWindow(int count) {
        for (int i = 0; i < count; i++) {
            CellWindow cell = getWindow(i);
            cell.hideWaitProgress();
            cell.hideOpenBtn();
            cell.hideRefreshBtn();
            cell.hideReplayBtn();
            cell.hideLockBtn();
            cell.hideHelpBack();
            cell.setToolbarText("");
        }
    }

    public void showPlayRander(int winIndex) {
        getWindow(winIndex).showPlayRander();
    }

    public void hidePlayRander(int winIndex) {
        getWindow(winIndex).hidePlayRander();
    }

    public boolean isLockShow(int winIndex) {
        return getWindow(winIndex).isLockShow();
    }

    public boolean isReplayShow(int winIndex) {
        return getWindow(winIndex).isReplayShow();
    }

    public void setToolbarText(int winIndex, String text) {
        getWindow(winIndex).setToolbarText(text);
    }

    public void cleanToolbarText(int winIndex) {
        getWindow(winIndex).setToolbarText("");
    }

    // ---- window decoration and gestures of the renderer: nothing to draw or track here ----

    public void setWindowPolicy(WindowPolicy policy) {
    }

    public void setFreezeMode(boolean freeze) {
    }

    public void addStrategy(int event, int state, int action) {
    }

    public void setUIControlMode(int control, int mode) {
    }

    public void setIdentity(int winIndex) {
    }

    public void setCellMoveFlag(boolean canMove) {
    }

    public void resetDrag() {
    }

    public void enableEZoom(int winIndex) {
    }

    public void disableEZoom(int winIndex) {
    }

    public void enablePTZ(int winIndex) {
    }

    public void disablePTZ(int winIndex) {
    }

    public void notifyPTZEvent(int winIndex, IWindowListener.Direction direction) {
    }

    /** Fish-eye correction needs the renderer, so it cannot be turned on. */
    public boolean enableFishEye(int winIndex) {
        return false;
    }

    public void disableFishEye(int winIndex) {
    }

    public float getScale(int winIndex) {
        return 1f;
    }

    public void setToolbarImage(String key, int resId) {
    }

    public void showToolbarImage(int winIndex, int button, String key) {
    }

    public void setToolbarImageVisible(int winIndex, int button, int visibility) {
    }

    public void hideToolbarBitRateText(int winIndex) {
    }

    public void startToolbarBtnFlash(int winIndex, int button, IWindowComponent.FlashMode mode) {
    }

    public void stopToolbarBtnFlash(int winIndex, int button, IWindowComponent.FlashMode mode) {
    }

    public void recordbarGone(int winIndex) {
    }

    public void hideAllRecordbar() {
    }

    public void reLoadReocordResource(int winIndex) {
    }

    // ---- flags the app keeps per window ----

    public void addFlag(int winIndex, String key, Object value) {
        Map<String, Object> flags = mFlags.get(winIndex);
        if (flags == null) {
            flags = new HashMap<>();
            mFlags.put(winIndex, flags);
        }
        flags.put(key, value);
    }

    public Object getFlag(int winIndex, String key) {
        Map<String, Object> flags = mFlags.get(winIndex);
        return flags == null ? null : flags.get(key);
    }

    public void clearFlag() {
        mFlags.clear();
    }

    public void setChannelId(int winIndex, int channelId) {
        mChannelIds.put(winIndex, channelId);
    }

    public int getChannelId(int winIndex) {
        Integer id = mChannelIds.get(winIndex);
        return id == null ? -1 : id;
    }

    // ---- cameras ----

    public void addCamera(int winIndex, Camera camera) {
        stop(winIndex);
        mCameras.put(winIndex, camera);
    }

    /** The brother camera's player reports its events under brotherIndex + winIndex. */
    public void addBrotherCamera(int winIndex, int brotherIndex, DirectPBCamera camera) {
        mBrothers.put(winIndex, camera);
        mBrotherBases.put(winIndex, brotherIndex);
    }

    public Camera getBrotherCamera(int winIndex) {
        return mBrothers.get(winIndex);
    }

    /**
     * Swaps the window's own camera and its brother (playback) camera: the player in front stops
     * (with stopFront, or when it goes behind), the other comes to the front and plays once started.
     */
    public void switchPlayer(int winIndex, boolean stopFront) {
        stop(winIndex);
        if (!mOnBrother.remove(winIndex) && mBrothers.containsKey(winIndex)) {
            mOnBrother.add(winIndex);
        }
    }

    /** The index a player reports under: the window's, or its brother's. */
    private int player(int winIndex) {
        return mOnBrother.contains(winIndex) ? winIndex + mBrotherBases.get(winIndex) : winIndex;
    }

    public Camera getCamera(int winIndex) {
        return mOnBrother.contains(winIndex) ? mBrothers.get(winIndex) : mCameras.get(winIndex);
    }

    public Map<Integer, Camera> getAllCameras() {
        return mCameras;
    }

    public boolean isCameraExist(int winIndex) {
        return getCamera(winIndex) != null;
    }

    public boolean isCameraMapEmpty() {
        return mCameras.isEmpty();
    }

    public void removeCamera(int winIndex) {
        stop(winIndex);
        mCameras.remove(winIndex);
        mBrothers.remove(winIndex);
        mBrotherBases.remove(winIndex);
        mOnBrother.remove(winIndex);
    }

    public void clearCameras() {
        for (Integer winIndex : new HashSet<>(mCameras.keySet())) {
            removeCamera(winIndex);
        }
    }

    public void clearCameras(int count) {
        clearCameras();
    }

    // ---- players ----

    public int getPlayerStatus(int winIndex) {
        Integer status = mStatus.get(winIndex);
        return status == null ? STOPPED : status;
    }

    public boolean isStreamPlayed(int winIndex) {
        int status = getPlayerStatus(winIndex);
        return status == PLAYING || status == PAUSED;
    }

    /**
     * Starts the window's player; 1 when it plays, 0 when there is no camera or its file holds no
     * record. A playback (a time range, or a record file) reports its file time and then its play
     * time each second at the play speed until it has finished.
     */
    public int play(final int winIndex) {
        final Camera camera = getCamera(winIndex);
        final long[] span = camera == null ? null : span(camera);
        if (camera == null || camera instanceof FileCamera && span == null) {
            return 0;
        }
        mStatus.put(winIndex, PLAYING);
        final int play = nextPlay(winIndex);
        long start = span != null ? span[0] : System.currentTimeMillis() / 1000;
        mStarts.put(winIndex, start);
        mTimes.put(winIndex, start);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isPlay(winIndex, play) || mPlayerListener == null) {
                    return;
                }
                mPlayerListener.onStreamPlayed(player(winIndex));
                if (span != null) {
                    mPlayerListener.onFileTime(player(winIndex), new Time(span[0]), new Time(span[1]));
                    tick(winIndex, play, span[1]);
                }
            }
        });
        return 1;
    }

    public void playAsync(final int winIndex) {
        final Camera camera = getCamera(winIndex);
        if (camera == null || getPlayerStatus(winIndex) != STOPPED) {
            return;
        }
        mStatus.put(winIndex, REQUESTING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCamera(winIndex) != camera || getPlayerStatus(winIndex) != REQUESTING) {
                    return;
                }
                if (mPlayerListener != null) {
                    mPlayerListener.onStreamStartRequest(player(winIndex));
                }
                int result = play(winIndex);
                if (mPlayerListener != null) {
                    if (result == 1) {
                        mPlayerListener.onPlayerResult(player(winIndex), camera instanceof RTSPCamera ? 4 : 1, 0);
                    } else {
                        mStatus.put(winIndex, STOPPED);
                        mPlayerListener.onBadFile(player(winIndex));
                    }
                }
            }
        });
    }

    /** The time range of a playback camera, or of the record in a file camera's file; null for live cameras. */
    private static long[] span(Camera camera) {
        if (camera instanceof DirectPBCamera) {
            return new long[]{((DirectPBCamera) camera).beginTime, ((DirectPBCamera) camera).endTime};
        }
        if (camera instanceof FileCamera) {
            try (BufferedReader in = new BufferedReader(new FileReader(((FileCamera) camera).getFilePath()))) {
                String[] times = in.readLine().trim().split(" ");
                return new long[]{Long.parseLong(times[0]), Long.parseLong(times[1])};
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private int nextPlay(int winIndex) {
        Integer play = mPlays.get(winIndex);
        mPlays.put(winIndex, play == null ? 1 : play + 1);
        return mPlays.get(winIndex);
    }

    private boolean isPlay(int winIndex, int play) {
        return mPlays.get(winIndex) == play && isStreamPlayed(winIndex);
    }

    private void tick(final int winIndex, final int play, final long end) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPlay(winIndex, play)) {
                    return;
                }
                if (getPlayerStatus(winIndex) == PLAYING) {
                    // Play time moves only in whole seconds, unlike a real slow playback. Any
                    // speed below 1.5 rounds to one second per tick, so 0.25 and 0.5 play as fast
                    // as 1. A speed of 2.6 rounds to 3 and advances three seconds per tick.
                    long now = getCurTime(winIndex) + Math.max(1, Math.round(getPlaySpeed(winIndex)));
                    if (now >= end) {
                        int player = player(winIndex);
                        stop(winIndex);
                        if (mPlayerListener != null) {
                            mPlayerListener.onPlayFinished(player);
                        }
                        return;
                    }
                    mTimes.put(winIndex, now);
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayerTime(player(winIndex), new Time(now));
                    }
                }
                tick(winIndex, play, end);
            }
        }, 1000);
    }

    public void playCurPageAsync() {
        for (int i = mPage * mPageCells; i < (mPage + 1) * mPageCells; i++) {
            playAsync(i);
        }
    }

    public void stop(int winIndex) {
        stopRecord(winIndex);
        mAudio.remove(winIndex);
        mStatus.put(winIndex, STOPPED);
        nextPlay(winIndex);
    }

    /**
     * This and the other Async variants run at once on the calling thread and report nothing to
     * the player listener.
     */
    public void stopAsync(int winIndex) {
        stop(winIndex);
    }

    public void stopCurPageAsync() {
        for (int i = mPage * mPageCells; i < (mPage + 1) * mPageCells; i++) {
            stop(i);
        }
    }

    public int pause(int winIndex) {
        if (getPlayerStatus(winIndex) != PLAYING) {
            return 0;
        }
        mStatus.put(winIndex, PAUSED);
        return 1;
    }

    public void pauseAsync(int winIndex) {
        pause(winIndex);
    }

    public int resume(int winIndex) {
        if (getPlayerStatus(winIndex) != PAUSED) {
            return 0;
        }
        mStatus.put(winIndex, PLAYING);
        return 1;
    }

    public void resumeAsync(int winIndex) {
        resume(winIndex);
    }

    /** Frame by frame: the player holds after each step. */
    public void playNextFrame(int winIndex) {
        if (isStreamPlayed(winIndex)) {
            mStatus.put(winIndex, PAUSED);
        }
    }

    public void playContinuousFrame(int winIndex) {
        resume(winIndex);
    }

    public int seek(int winIndex, Time time) {
        if (!isStreamPlayed(winIndex)) {
            return 0;
        }
        mTimes.put(winIndex, time.toSeconds());
        return 1;
    }

    public void seekAsync(int winIndex, Time time) {
        seek(winIndex, time);
    }

    /** Seeks to a number of seconds after the point where the player started. */
    public void seekAsync(int winIndex, int offset) {
        Long start = mStarts.get(winIndex);
        if (start != null) {
            seek(winIndex, new Time(start + offset));
        }
    }

    /** The play time: for a live stream now, for a playback its position. */
    public long getCurTime(int winIndex) {
        Camera camera = getCamera(winIndex);
        if (camera != null && span(camera) == null) {
            return System.currentTimeMillis() / 1000;
        }
        Long time = mTimes.get(winIndex);
        return time == null ? 0 : time;
    }

    public float getPlaySpeed(int winIndex) {
        Float speed = mSpeeds.get(winIndex);
        return speed == null ? 1f : speed;
    }

    public void setPlaySpeed(int winIndex, float speed) {
        mSpeeds.put(winIndex, speed);
    }

    /** Players here are not NetSDK playbacks, so no window has a NetSDK play handle. */
    public int getWinIndexByPlayHandle(long playHandle) {
        return -1;
    }

    public PlayerComponent getPlayerComponent() {
        return mComponent;
    }

    /**
     * This only marks the window as having audio on; no sound is ever played in this stub.
     */
    public void playAudio(int winIndex) {
        if (isStreamPlayed(winIndex)) {
            mAudio.add(winIndex);
        }
    }

    public void stopAudio(int winIndex) {
        mAudio.remove(winIndex);
    }

    public void closeAllAudio() {
        mAudio.clear();
    }

    // ---- snapshot and record ----

    /** Writes a blank picture of the cell's size; 1 when written. */
    public int snapShot(int winIndex, String path) {
        if (!isStreamPlayed(winIndex)) {
            return 0;
        }
        CellWindow cell = getWindow(winIndex);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(cell.getWidth(), 352), Math.max(cell.getHeight(), 288), Bitmap.Config.RGB_565);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        } finally {
            bitmap.recycle();
        }
    }

    public int startRecord(int winIndex, String path, int type) {
        return startRecordEx(winIndex, path, type, Long.MAX_VALUE);
    }

    /**
     * Starts a record file; 1 when recording, 0 when the stream does not play or the file cannot be
     * made. With no video the file holds only the record's time span, "begin end" in seconds, which
     * a file camera plays back.
     */
    public int startRecordEx(int winIndex, String path, int type, long spaceLeft) {
        if (!isStreamPlayed(winIndex) || isRecording(winIndex) || spaceLeft <= 0) {
            return 0;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            return 0;
        }
        mRecords.put(winIndex, path);
        mRecordStarts.put(winIndex, getCurTime(winIndex));
        return 1;
    }

    public boolean isRecording(int winIndex) {
        return mRecords.containsKey(winIndex);
    }

    /**
     * No onRecordStop is raised when a record ends, whether it ends through this call or through
     * stop.
     */
    public void stopRecord(int winIndex) {
        String path = mRecords.remove(winIndex);
        if (path != null) {
            long begin = mRecordStarts.remove(winIndex);
            try (Writer out = new FileWriter(path)) {
                out.write(begin + " " + Math.max(begin + 1, getCurTime(winIndex)) + "\n");
            } catch (IOException e) {
                // the record file stays empty
            }
        }
    }
}

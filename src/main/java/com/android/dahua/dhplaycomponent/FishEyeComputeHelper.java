/*
 * Lays out the sub-windows of a fisheye dewarp view in screen pixels, fetches a 160-point outline
 * polygon for each sub-region shown inside the main window, and sends the result to the play
 * manager as a WinCoordinateInfo. setFishEyeType picks the mode and the main row, then the
 * resolution setters and the mode-change call recompute the layout on the handler thread. Touch
 * methods use the same shared state: a click picks a row and, inside the main window, a child
 * region, and later drags, rotations and zooms act on that selection and re-send the updated
 * layout. setPlayManager must be called before any posted task runs, because every recompute calls
 * mPlayManager.
 */
package com.android.dahua.dhplaycomponent;

import android.graphics.Color;
import android.os.Handler;

import com.android.dahua.dhplaycomponent.common.CorrectMode;
import com.android.dahua.dhplaycomponent.common.InstallType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.velvara.logmodule.LogHelperEx;

import java.util.HashMap;
import java.util.Map;

public class FishEyeComputeHelper {
    /**
     * Nine fixed opaque colours for sub-windows; getWinCoordinateInfo keeps index 8 for the main
     * window whenever one exists.
     */
    private static final Map<Integer,Integer> ColorIDMap = new HashMap<Integer, Integer>(){
        {
            put(0, Color.argb(255,37,253,34));
            put(1, Color.argb(255,21,7,162));
            put(2, Color.argb(255,238,243,101));
            put(3, Color.argb(255,148,42,176));
            put(4, Color.argb(255,77,192,199));
            put(5, Color.argb(255,104,35,28));
            put(6, Color.argb(255,93,209,164));
            put(7, Color.argb(255,16,0,0));
            put(8, Color.argb(255,170,39,44));
        }
    };

    /**
     * Made with the no-argument constructor, so it posts to the Looper of the thread that builds
     * this helper; that thread needs a Looper.
     */
    private Handler mHandler = new Handler();
    private PlayManagerProxy mPlayManager;
    /**
     * Row index in mSubWinCoordinate hit by the last click, or -1 when nothing is selected.
     */
    private int currentSelectWinID = -1;

    /**
     * Region picked inside the main window, or the clicked row when the click was outside it; -1
     * means none.
     */
    private int childWinID =-1;

    private int installType = -1;
    private int correctMode = -1;

    private int screenResolutionH;
    private int screenResolutionW;

    private int playWindowHeight;
    private int playWindowWidth;

    /**
     * Keyed by row index, or by childWinID after a drag; values are 160 outline points in screen
     * pixels. Entries stay until overwritten or cleared.
     */
    private Map<Integer,int[][]> mFishEyeCoordinateMap = new HashMap<>();

    /**
     * Each row is {window id, x, y, width, height}; rows with zero width or height count as
     * unused.
     */
    private int[][] mSubWinCoordinate = new int[9][5];

    /**
     * Row of the main window for the current mode, or -1 when the mode has none.
     */
    private int mainWinIndex = -1;

    private boolean isShowCoordinate  = true;


    public FishEyeComputeHelper(){

    }

    public void setPlayManager(PlayManagerProxy PlayManager){
        mPlayManager = PlayManager;
    }

    /**
     * Recomputes only when isChange is true; otherwise the new size is just stored and used by the
     * next recompute.
     */
    public void setScreenResolution(int height, int width, boolean isChange){
        screenResolutionH = height;
        screenResolutionW = width;
        if(isChange){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getWinCoordinate();
                    if(mainWinIndex >= 0)
                        getFishEyeCoordinate();
                    mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
                }
            });
        }

    }

    /**
     * The 200 ms delay gives the play window time to settle before the layout is read.
     */
    public void setPlayWindowResolution(int height, int width){
        playWindowHeight = height;
        playWindowWidth = width;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWinCoordinate();
                if(mainWinIndex >= 0)
                    getFishEyeCoordinate();
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
            }
        }, 200);
    }

    /**
     * mainWinIndex depends on correctMode, so this must run before any recompute or touch
     * handling.
     */
    public void setFishEyeType(int installMode, int correctMode){
        installType = installMode;
        this.correctMode = correctMode;
        mainWinIndex = getMainWindowID();
    }

    public void setShowCoordinateLine(boolean isShow){
        this.isShowCoordinate = isShow;
    }

    /**
     * Resets the rows to zeros so rows the new mode does not fill get no stale rectangles, then
     * rebuilds after a delay.
     */
    public void setFishEyeModeChange(){
        mFishEyeCoordinateMap.clear();
        currentSelectWinID = -1;
        childWinID = -1;
        mSubWinCoordinate = new int[9][5];
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWinCoordinate();
                if(mainWinIndex >= 0)
                    getFishEyeCoordinate();
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
            }
        }, 200);
    }

    /**
     * Unlike setFishEyeModeChange this also drops the main window and sends the empty layout at
     * once, with no recompute.
     */
    public void clearFishEyeModeChange() {
        mFishEyeCoordinateMap.clear();
        currentSelectWinID = -1;
        mainWinIndex = -1;
        childWinID = -1;
        mSubWinCoordinate = new int[9][5];
        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
    }

    private void getWinCoordinate(){
        // Two stacked halves; for H=1080, W=1920 this gives row 0 at (0,0,1920,540) and row 1 at
        // (0,540,1920,540).
        if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA)){
            mSubWinCoordinate[0][0] = 0;
            mSubWinCoordinate[0][1] = 0;
            mSubWinCoordinate[0][2] = 0;
            mSubWinCoordinate[0][3] = screenResolutionW;
            mSubWinCoordinate[0][4] = screenResolutionH/2;

            mSubWinCoordinate[1][0] = 1;
            mSubWinCoordinate[1][1] = 0;
            mSubWinCoordinate[1][2] = screenResolutionH/2;
            mSubWinCoordinate[1][3] =screenResolutionW;
            mSubWinCoordinate[1][4] = screenResolutionH/2;
        }
        else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA)){
            // One pane filling the whole screen.
            mSubWinCoordinate[0][0] = 0;
            mSubWinCoordinate[0][1] = 0;
            mSubWinCoordinate[0][2] = 0;
            mSubWinCoordinate[0][3] = screenResolutionW;
            mSubWinCoordinate[0][4] = screenResolutionH;
        }
        else{
            // The player fills mSubWinCoordinate in play-window pixels; the second argument is 0
            // for circle modes, and the third is 0 only for the panorama plus one EPTZ mode.
            mPlayManager.fishEyeGetOptInfo(mPlayManager.getSelectedWindowIndex(), isCircleType()? 0 : 1,
                    correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ)? 0 : 1,
                    screenResolutionH, screenResolutionW, new int[160][2], mSubWinCoordinate);
            // Scales each rectangle from play-window to screen pixels; x=100 with play width 800
            // and screen width 1600 gives 100*1600/800=200. Multiplying first keeps integer
            // precision.
            for (int i = 0; i < mSubWinCoordinate.length; i++){
                mSubWinCoordinate[i][1] = mSubWinCoordinate[i][1]*screenResolutionW/playWindowWidth;
                mSubWinCoordinate[i][2] = mSubWinCoordinate[i][2]*screenResolutionH/playWindowHeight;
                mSubWinCoordinate[i][3] = mSubWinCoordinate[i][3]*screenResolutionW/playWindowWidth;
                mSubWinCoordinate[i][4] = mSubWinCoordinate[i][4]*screenResolutionH/playWindowHeight;
            }

        }
    }

    private void getFishEyeCoordinate() {
        int[][] mFishEyeCoordinate = null;
        for (int i = 0; i < mSubWinCoordinate.length; i++){
            // Zero-size rows are skipped, so after a reset only rows the player filled get
            // outlines.
            if(mSubWinCoordinate[i][3] > 0 && mSubWinCoordinate[i][4] > 0){
                mFishEyeCoordinate = new int[160][2];
                mPlayManager.fishEyeGetOptInfo(mPlayManager.getSelectedWindowIndex(), isCircleType()? 0 : 1, mSubWinCoordinate[i][0],
                        screenResolutionH, screenResolutionW, mFishEyeCoordinate, new int[9][5]);
                // Stored under the row index i, not the window id in column 0.
                mFishEyeCoordinateMap.put(i, changeFishEyeCoordinateLocal(mFishEyeCoordinate));
            }
        }
    }

    /**
     * Player points are on a 0..8192 scale across the main window; x=4096 in a main window at x=0,
     * width 960 maps to 480. Needs mainWinIndex >= 0.
     */
    private int[][] changeFishEyeCoordinateLocal(int[][] mFishEyeCoordinate){
        int [][] mFishEyeCoordinateLocal = new int[160][2];

        for(int i = 0; i < mFishEyeCoordinate.length; i++){
            mFishEyeCoordinateLocal[i][0] = mSubWinCoordinate[mainWinIndex][1] + mSubWinCoordinate[mainWinIndex][3] * mFishEyeCoordinate[i][0]/ 8192;
            mFishEyeCoordinateLocal[i][1] = mSubWinCoordinate[mainWinIndex][2] + mSubWinCoordinate[mainWinIndex][4] * mFishEyeCoordinate[i][1] / 8192;
        }
        return mFishEyeCoordinateLocal;
    }

    /**
     * True for the four ORIGINAL_PLUS_*_EPTZ_REGION modes, whose sub-regions are tested with
     * polygon outlines and turned by rotation.
     */
    private boolean isCircleType(){
        return correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION)
                || correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION)
                || correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION)
                || correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION);
    }

    /**
     * Maps each mode with a main window to its row; panorama, double panorama and any other mode
     * give -1.
     */
    private int getMainWindowID(){
        int mainWinID = -1;
        if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ))
            mainWinID = 1;
        else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION)
                || correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION)
                || correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION)
                )
            mainWinID = 0;
        else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION))
            mainWinID = 6;
        else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION))
            mainWinID = 4;
        else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION)
                || correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION))
            mainWinID = 0;
        else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION))
            mainWinID = 4;
        return mainWinID;
    }

    /**
     * Builds a fresh snapshot from the current fields; only the colour map is newly made here.
     */
    private WinCoordinateInfo getWinCoordinateInfo(){
        WinCoordinateInfo winCoordinateInfo = new WinCoordinateInfo();
        winCoordinateInfo.setChildID(childWinID);
        winCoordinateInfo.setSelectMainWindow(currentSelectWinID == mainWinIndex);
        Map<Integer,Integer> mColorIDMap = new HashMap<Integer, Integer>();
        // With mainWinIndex 4, rows 0..3 get colours 0..3, row 4 gets colour 8 and rows 5..8 get
        // 4..7, so sub-windows keep consecutive colours. With no main window, row i simply gets
        // colour i.
        for(int i = 0; i < mSubWinCoordinate.length; i++){
            if(mainWinIndex == -1)
                mColorIDMap.put(i,ColorIDMap.get(i));
            else {
                if(i == mainWinIndex)
                    mColorIDMap.put(i,ColorIDMap.get(8));
                else if(i < mainWinIndex){
                    mColorIDMap.put(i,ColorIDMap.get(i));
                }
                else
                    mColorIDMap.put(i,ColorIDMap.get(i-1));
            }

        }
        winCoordinateInfo.setColorIDMap(mColorIDMap);
        winCoordinateInfo.setSubWinCoordinateMap(mSubWinCoordinate);
        winCoordinateInfo.setMainWinID(mainWinIndex);
        // Outlines are attached only when a main window exists and outline display is on.
        if(mainWinIndex >= 0 && isShowCoordinate){
            winCoordinateInfo.setFishEyeCoordinate(mFishEyeCoordinateMap);
        }
        return winCoordinateInfo;
    }

    /**
     * Returns a map key in circle modes but a window id from column 0 otherwise; -1 when no region
     * contains the point.
     */
    private int getSelectWinIDInMainWindow(int currentX, int currentY){
        if(isCircleType()){
            // Walks keys 0..size-1; a missing key yields null, which IsWithIn treats as outside.
            for (int i = 0; i < mFishEyeCoordinateMap.size(); i++){
                int[][] mFishEyeCoordinate = mFishEyeCoordinateMap.get(i);
                if(IsWithIn(currentX, currentY, mFishEyeCoordinate)){
                    return i;
                }
            }
        }
        else {
        // Non-circle modes ask the player directly, passing the point in the main window's 0..8192
        // space.
        for (int i = 0; i < mSubWinCoordinate.length; i++) {
            int winID = mSubWinCoordinate[i][0];
            if(winID == mainWinIndex)
                continue;
            // Touch (480,270) in a main window at (0,0,960,540) becomes (4096,4096).
            boolean isInSubWin = mPlayManager.fishEyeCheckPointPosition(mPlayManager.getSelectedWindowIndex(), winID, (currentX - mSubWinCoordinate[mainWinIndex][1])*8192/mSubWinCoordinate[mainWinIndex][3],
                    (currentY - mSubWinCoordinate[mainWinIndex][2])*8192/mSubWinCoordinate[mainWinIndex][4]);
            if (isInSubWin)
                return winID;
        }
        }
        return -1;
    }

    private int preXClick, preYClick;
    /**
     * Does nothing until setFishEyeType has set both mount and mode.
     */
    public void doUserTouchClick(int x, int y){
        if(installType == -1 || correctMode == -1)
            return;
        preXClick = x;
        preYClick = y;
        // A click inside the main window resolves further to the region under the finger;
        // elsewhere the child is the clicked row itself.
        currentSelectWinID = getTouchInWindowID(preXClick, preYClick);
        int childWinID = this.currentSelectWinID;
        if(currentSelectWinID == mainWinIndex && mainWinIndex >= 0){
            childWinID = getSelectWinIDInMainWindow(preXClick, preYClick);
        }
        this.childWinID = childWinID;
        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
    }

    private int preXTouch, preYTouch;
    /**
     * Stores the anchor that doUserTouchMoving measures offsets from.
     */
    public void doUserTouchBegin(int x, int y){
        if(installType == -1 || correctMode == -1)
            return;
        preXTouch = x;
        preYTouch = y;
    }

    /**
     * Offsets are per event, since the anchor moves to the current point at the end.
     */
    public void doUserTouchMoving(int x, int y){
        if(installType == -1 || correctMode == -1)
            return;
        // The offsets are used only to pick and size the move.
        int offsetX = x- preXTouch;
        int offsetY = y- preYTouch;

        LogHelperEx.d("26499","doUserTouchMoving"+" offsetX: "+offsetX+" offsetY: "+offsetY);

        // With a child region and a main window, drag that region; otherwise move or rotate the
        // main picture.
        if(childWinID >= 0 && mainWinIndex >= 0){// other window
            int[][] mFishEyeCoordinate = new int[160][2];
            // Offsets go to the 0..8192 scale of the selected row; 50 px in a 1024 px wide row
            // gives 50*8192/1024=400.
            mPlayManager.fishEyeDragPic(mPlayManager.getSelectedWindowIndex(), isCircleType()? 0 : 1, childWinID, offsetX*8192/mSubWinCoordinate[currentSelectWinID][3],
                    offsetY*8192/mSubWinCoordinate[currentSelectWinID][4], mFishEyeCoordinate);
            mFishEyeCoordinateMap.put(childWinID, changeFishEyeCoordinateLocal(mFishEyeCoordinate));
            mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
        }
        else {// main window
            // Circle modes turn the picture by the signed angle the finger swept around the
            // selected row's centre.
            if (isCircleType()){
                mPlayManager.fishEyeRotate(mPlayManager.getSelectedWindowIndex(), getCircleDirection(preXTouch, preYTouch, x, y),
                        mainWinIndex, new int[160][2]);
                if(mainWinIndex >= 0)
                getFishEyeCoordinate();
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
            }
            else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA)){
                    // Both panes move together by the same step.
                    mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(), getMoveDirection(offsetX, offsetY),getMoveRange(offsetX, offsetY),0,new int[160][2]);
                    mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(), getMoveDirection(offsetX, offsetY),getMoveRange(offsetX, offsetY),1,new int[160][2]);
            }
             else if(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA)){
                // In these two modes mainWinIndex is -1, so there are no outlines to refresh and
                // the layout is not re-sent.
                mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(), getMoveDirection(offsetX, offsetY),getMoveRange(offsetX, offsetY),currentSelectWinID,new int[160][2]);
            }
            else{
                // Moving the main picture shifts every sub-region, so all outlines are fetched
                // again.
                mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(), getMoveDirection(offsetX, offsetY),getMoveRange(offsetX, offsetY),mainWinIndex,new int[160][2]);
                if(mainWinIndex >= 0)
                    getFishEyeCoordinate();
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
            }
        }
        // Moves the anchor so the next event measures from here.
        preXTouch = x;
        preYTouch = y;
    }

    /**
     * Wall mounts move vertically (2 when dragging down, else 3); other mounts move horizontally
     * (0 when dragging left, else 1). A zero offset gives 3 or 1.
     */
    private int getMoveDirection(int offsetX, int offsetY){
        if(installType == InstallType.getValue(InstallType.FISHEYEMOUNT_MODE_WALL)){
            return offsetY > 0 ? 2 : 3;
        }
        else
            return offsetX < 0 ? 0 : 1;
    }

    /**
     * Wall: |dy| 30 in a 540 px tall row gives 30*8192/540=455. Others: |dx| 20 in a 1920 px wide
     * row gives 20*8192/1920=85, then *15=1275; the division truncates before the *15.
     */
    private int getMoveRange(int offsetX, int offsetY){
        if(currentSelectWinID < 0)
            return 0;
        if(installType == InstallType.getValue(InstallType.FISHEYEMOUNT_MODE_WALL)){
            return Math.abs(offsetY)*8192/(mSubWinCoordinate[currentSelectWinID][4]);
        }
        else
            return Math.abs(offsetX)*8192/(mSubWinCoordinate[currentSelectWinID][3])*15;

    }

    /**
     * Returns the swept angle in degrees times 128, positive when the 2D cross product of the two
     * centre-relative vectors is positive.
     */
    private int getCircleDirection(int preX, int preY, int currentX, int currentY){
        if(currentSelectWinID < 0)
            return 0;
        // Centre of the selected row's rectangle, in screen pixels.
        int circleWinPcenterX = mSubWinCoordinate[currentSelectWinID][1] + mSubWinCoordinate[currentSelectWinID][3]/2;
        int circleWinPcenterY = mSubWinCoordinate[currentSelectWinID][2] + mSubWinCoordinate[currentSelectWinID][4]/2;
        double ma_x = preX-circleWinPcenterX;
        double ma_y = preY-circleWinPcenterY;
        double mb_x = currentX -circleWinPcenterX;
        double mb_y = currentY -circleWinPcenterY;
        double v1 = (ma_x * mb_x) + (ma_y * mb_y);
        double ma_val = Math.sqrt(ma_x * ma_x + ma_y * ma_y);
        double mb_val = Math.sqrt(mb_x * mb_x + mb_y * mb_y);
        // If either point lies on the centre, a length is 0 and the result is NaN; Java's (int)
        // cast turns NaN into 0, so no rotation is sent.
        double cosM = v1/(ma_val*mb_val);
        double angleAMB = Math.acos(cosM)*180.0/Math.PI;
        // Centre (500,500), previous (600,500), current (500,600): dot 0 gives 90°, cross
        // 100*100=10000>0, so 90*128=11520.
        return ((preX-circleWinPcenterX)*(currentY-circleWinPcenterY)-(preY-circleWinPcenterY)*(currentX-circleWinPcenterX))>0? (int) (angleAMB*128) : -(int)(angleAMB*128);
    }

    /**
     * Clears selection and anchor, so a later move without a new click acts on the main picture.
     */
    public void doUserTouchEnd(int startX, int startY){
        if(installType == -1 || correctMode == -1)
            return;
        preXTouch = 0;
        preYTouch = 0;
        currentSelectWinID = -1;
        childWinID = -1;
    }

    /**
     * Ignored unless a child region is selected; a factor above 1 sends 0, any other factor (1
     * included) sends 1.
     */
    public void doUserZooming(float factor){
        if(installType == -1 || correctMode == -1)
            return;
        if(childWinID < 0 )
            return;
        mPlayManager.fishEyeExtend(mPlayManager.getSelectedWindowIndex(), factor > 1? 0:1, 4, childWinID, new int[160][2]);
        if(mainWinIndex >=0)
        getFishEyeCoordinate();
        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
    }

    /**
     * Strict bounds leave edge pixels out; the first matching row in order wins, and zero-size
     * rows never match.
     */
    public int getTouchInWindowID(int currentX, int currentY){
        int winID = -1;
        for (int i = 0; i < mSubWinCoordinate.length; i++) {
            if (currentX > mSubWinCoordinate[i][1] && currentX < mSubWinCoordinate[i][1]+ mSubWinCoordinate[i][3]
                    && currentY > mSubWinCoordinate[i][2] && currentY < mSubWinCoordinate[i][2]+ mSubWinCoordinate[i][4]) {
                winID = i;
                break;
            }
        }
        return winID;
    }

    /**
     * Even-odd ray casting: counts polygon edges crossing the horizontal ray to the left of (x,y).
     * An odd count means inside.
     */
    public  boolean IsWithIn(int x,int y, int[][] fishEyePoint)
    {
        boolean inside=false;
        if(fishEyePoint == null || fishEyePoint.length == 0)
            return inside;
        // Fewer than three points enclose no area.
        if(fishEyePoint.length < 3){
            return false;
        }
        int isum=0;
        int count = fishEyePoint.length;
        double dLon1=0, dLat1=0, dLon2=0, dLat2=0;
        // The last edge joins the final point back to the first, closing the polygon.
        for (int i = 0; i < count; ++i) {
            if (i == count - 1) {
                dLon1 = fishEyePoint[i][0];
                dLat1 = fishEyePoint[i][1];
                dLon2 = fishEyePoint[0][0];
                dLat2 = fishEyePoint[0][1];
            } else {
                dLon1 = fishEyePoint[i][0];
                dLat1 = fishEyePoint[i][1];
                dLon2 = fishEyePoint[i + 1][0];
                dLat2 = fishEyePoint[i + 1][1];
            }
            // 以下语句判断A点是否在边的两端点的水平平行线之间，在则可能有交点，开始判断交点是否在左射线上
            if (((y >= dLat1) && (y < dLat2)) || ((y >= dLat2) && (y < dLat1))) {
                // Guards the division below against horizontal edges.
                if (Math.abs(dLat1 - dLat2) > 0) {
                    //得到 A点向左射线与边的交点的x坐标：
                      double dx = dLon1 - ((dLon1 - dLon2) * (dLat1 - y) / (dLat1 - dLat2));
                      if (dx < x) // 如果交点在A点左侧（说明是做射线与 边的交点）
                        isum ++;
                  }
            }
        }
         // Square (0,0),(10,0),(10,10),(0,10) with (5,5): only edge (0,10)-(0,0) crosses left of
         // x, so isum=1 and the point is inside.
         if ((isum % 2) != 0)
          inside = true;
        else
          inside = false;

          return inside;
    }

}

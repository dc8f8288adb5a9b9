/*
 * A view that draws outlines from a WinCoordinateInfo over a window. It draws sub-window
 * rectangles first and fish-eye curves on top of them, each in its colour from the colour map.
 * setCoordinateData replaces the data and schedules a redraw, and nothing is drawn while the data
 * is null. The selected child gets a thicker stroke than the other outlines.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;

import java.util.Map;

public class CellWidowFishEyeCoordiater extends View{

    private WinCoordinateInfo mWinCoordinateInfo;
    public CellWidowFishEyeCoordiater(Context context) {
        super(context);

    }

    public void setCoordinateData(WinCoordinateInfo info){
        mWinCoordinateInfo = info;
        invalidate();
    }


    public void reInit(){

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null != mWinCoordinateInfo){
            Map<Integer, Integer> mColorIDMap = mWinCoordinateInfo.getColorIDMap();
            int[][] mSubWinCoordinateMap = mWinCoordinateInfo.getSubWinCoordinateMap();
            Map<Integer,int[][]> mFishEyeCoordinate = mWinCoordinateInfo.getFishEyeCoordinate();
            onDrawWinCoordinateMap(canvas, mColorIDMap,mSubWinCoordinateMap);
            onDrawFishEyeCoordinate(canvas,mColorIDMap,mFishEyeCoordinate);
        }
    }

    /**
     * The row index is the window id. Columns 1 and 2 give left and top, and columns 3 and 4 give
     * width and height. Example: {_,10,20,100,50} gives a rectangle from (10,20) to (110,70). Only
     * ids with a colour are drawn.
     */
    private void onDrawWinCoordinateMap(Canvas canvas, Map<Integer,Integer> mColorIDMap,int[][] mSubWinCoordinateMap){
        for(int index =0 ; index < mSubWinCoordinateMap.length; index++){
            if(mColorIDMap.containsKey(index)) {
                boolean isNeedDraw = false;
                // With the main window selected, both the main and the child rectangles are drawn.
                // Otherwise only the child is drawn.
                if(mWinCoordinateInfo.isSelectMainWindow()){
                    if(mWinCoordinateInfo.getMainWinID() == index || mWinCoordinateInfo.getChildID() ==  index){
                        isNeedDraw = true;
                    }
                }else if( mWinCoordinateInfo.getChildID() ==  index){
                    isNeedDraw = true;
                }

                if(isNeedDraw) {
                    int[] mSubWinCoordinate = mSubWinCoordinateMap[index];
                    canvas.drawRect(mSubWinCoordinate[1], mSubWinCoordinate[2], mSubWinCoordinate[1] + mSubWinCoordinate[3],
                            mSubWinCoordinate[2] + mSubWinCoordinate[4], createPaint(index, mColorIDMap.get(index)));
                }
            }
        }
    }

    private void onDrawFishEyeCoordinate(Canvas canvas, Map<Integer,Integer> mColorIDMap,Map<Integer,int[][]> mFishEyeCoordinate){
        // Every key is visited, so gaps between keys skip nothing. A curve is drawn for the child,
        // or for every index when the main window is selected.
        for(int index : mFishEyeCoordinate.keySet()) {
            if(mColorIDMap.containsKey(index) && mFishEyeCoordinate.containsKey(index)) {
                // With the main window selected, every coloured curve is drawn, not only the main
                // and child as for rectangles.
                if(mWinCoordinateInfo.getChildID() ==  index ||  mWinCoordinateInfo.isSelectMainWindow()) {
                    int[][] mSubWinCoordinate = mFishEyeCoordinate.get(index);
                    Path path = new Path();
                    boolean isMoveToFirst = false;
                    int preX = -1, preY = -1;
                    // The gap limit comes from the main window's width and height, columns 3 and 4
                    // of its row, so the main id must be a valid row.
                    int mainWindowW = mWinCoordinateInfo.getSubWinCoordinateMap()[mWinCoordinateInfo.getMainWinID()][3];
                    int mainWindowH = mWinCoordinateInfo.getSubWinCoordinateMap()[mWinCoordinateInfo.getMainWinID()][4];
                    for (int i = 0; i < mSubWinCoordinate.length; i++) {


                        // Points with a zero in either coordinate are skipped. The previous point
                        // is kept, so a line can join across them.
                        if (mSubWinCoordinate[i][0] != 0 && mSubWinCoordinate[i][1] != 0) {
                            // Start a new segment when the point jumps more than half the main window
                            if(isMoveToFirst && Math.abs(mSubWinCoordinate[i][0] - preX) < mainWindowW/2 && Math.abs(mSubWinCoordinate[i][1] - preY) <  mainWindowH/2){
                                path.lineTo(mSubWinCoordinate[i][0], mSubWinCoordinate[i][1]);
                            }else {
                                path.moveTo(mSubWinCoordinate[i][0], mSubWinCoordinate[i][1]);
                                isMoveToFirst = true;
                            }
                            preX = mSubWinCoordinate[i][0];
                            preY = mSubWinCoordinate[i][1];
                        }
                    }
                    canvas.drawPath(path, createPaint(index, mColorIDMap.get(index)));
                }
            }
        }
    }

    /**
     * The colour id is used directly as the ARGB colour int. The stroke is width 3 for the child
     * and 2 for the others.
     */
    private Paint createPaint(int index,int colorID){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mWinCoordinateInfo.getChildID()== index ? 3 : 2);
        paint.setColor(colorID);
        return paint;
    }

}

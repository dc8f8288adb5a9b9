/*
 * Plain holder for a window's fisheye layout, with a getter and setter for each field and no
 * checks. Arrays and maps are stored and returned as the same references, so changing a returned
 * array or map changes this object's state, and the setters do not copy their arguments. Until a
 * setter runs, the ints are 0, the flag is false and the array and maps are null.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

import java.util.Map;

/**
 * Fisheye layout of a window: the main and selected sub window, the sub windows' rectangles, their
 * colours and the fisheye coordinates per sub window.
 */
public class WinCoordinateInfo {
    private int mainWinID;
    private int childID;
    private boolean isSelectMainWindow;
    private int[][] subWinCoordinateMap;
    private Map<Integer, Integer> colorIDMap;
    /**
     * Integer keys map to two-dimensional int arrays; an unknown key gives null from Map.get.
     */
    private Map<Integer, int[][]> fishEyeCoordinate;

    public int getMainWinID() {
        return mainWinID;
    }

    public void setMainWinID(int mainWinID) {
        this.mainWinID = mainWinID;
    }

    public int getChildID() {
        return childID;
    }

    public void setChildID(int childID) {
        this.childID = childID;
    }

    public boolean isSelectMainWindow() {
        return isSelectMainWindow;
    }

    public void setSelectMainWindow(boolean isSelectMainWindow) {
        this.isSelectMainWindow = isSelectMainWindow;
    }

    public int[][] getSubWinCoordinateMap() {
        return subWinCoordinateMap;
    }

    public void setSubWinCoordinateMap(int[][] subWinCoordinateMap) {
        this.subWinCoordinateMap = subWinCoordinateMap;
    }

    public Map<Integer, Integer> getColorIDMap() {
        return colorIDMap;
    }

    public void setColorIDMap(Map<Integer, Integer> colorIDMap) {
        this.colorIDMap = colorIDMap;
    }

    public Map<Integer, int[][]> getFishEyeCoordinate() {
        return fishEyeCoordinate;
    }

    public void setFishEyeCoordinate(Map<Integer, int[][]> fishEyeCoordinate) {
        this.fishEyeCoordinate = fishEyeCoordinate;
    }
}

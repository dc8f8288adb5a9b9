/*
 * Contract for a motion-detection area screen on top of the base play contract. The region travels
 * as a two-dimensional byte grid: it is read from the presenter with getMotionRegion, shown and
 * edited in the view, then handed back through updateMotionRegion, which returns an Intent.
 */
package com.mm.android.playmodule.mvp.constract;

import android.content.Intent;

public class BaseAreaConstract {
    public interface View extends BasePlayConstract.View {
        void showMotionAreaView(byte[][] arr, boolean illegal);

        void change2NewAreaDetecMode(boolean isNewAreaDetect);

        void updateMenuBtnState(boolean isPlaying);

        void hideMotionAreaView(boolean save);

        byte[][] getMotionDetectArea();

        void exit();
    }

    public interface Presenter extends BasePlayConstract.Presenter {
        void getMotionDetectConfigAsync();

        void setMotionDetectConfigAsync();

        void startPlay();

        byte[][] getMotionRegion();

        Intent updateMotionRegion(byte[][] indexArr);

        int[] getRegionSize();

        boolean isNewAreaDetectMode();

        boolean isModifiedMotionArea();

        boolean isGetMotionAreaSuccess();
    }
}

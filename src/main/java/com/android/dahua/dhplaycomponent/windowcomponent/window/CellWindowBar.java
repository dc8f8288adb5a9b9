/*
 * Lays out single-line white text on the left and a row of image buttons on the right. Each button
 * is created on first use under an integer index and kept in mButtonMap. The text is rebuilt from
 * the window control's toolbar text for this cell's window plus mExInfo whenever refreshToolbar or
 * setExInfo runs. startShining marks a button selected and, in Shining mode, starts an endless
 * blink; stopShining clears both.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.WindowControlApi;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;

/**
 * A cell's toolbar: the window's toolbar text with its extra info on the left, the buttons on
 * the right. A button is lit while its function is on, and blinks in FlashMode.Shining.
 */
public class CellWindowBar extends RelativeLayout {
    private final CellWindow mCell;
    private final TextView mText;
    private final LinearLayout mButtons;
    /**
     * Maps button index to view. Indexes need not be contiguous, and buttons join the row in the
     * order of first use, not index order: setting index 3 and then index 1 shows 3 before 1.
     */
    private final SparseArray<ImageView> mButtonMap = new SparseArray<ImageView>();
    /**
     * Never null, because setExInfo turns null into an empty string.
     */
    private String mExInfo = "";

    public CellWindowBar(Context context, CellWindow cell) {
        super(context);
        mCell = cell;
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setSingleLine(true);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mText, lp);
        mButtons = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mButtons, lp);
    }

    /**
     * Shows the text the window control holds for this cell's window, followed by the extra info.
     */
    public void refreshToolbar() {
        // A detached cell has no window control, so the bar then shows only the extra info.
        WindowControlApi api = mCell.getPageHandle();
        String text = api == null ? "" :
                api.getToolbarText(api.getWinIndexByPostion(mCell.getPosition()));
        // A null text counts as empty; with text "Cam 1" and extra info " 720P", the bar shows
        // "Cam 1 720P".
        mText.setText((text == null ? "" : text) + mExInfo);
    }

    public void setExInfo(String info) {
        mExInfo = info == null ? "" : info;
        refreshToolbar();
    }

    private ImageView getButton(int index) {
        ImageView button = mButtonMap.get(index);
        if (button == null) {
            button = new ImageView(getContext());
            mButtonMap.put(index, button);
            // Each button takes its own width and the full height of the toolbar.
            mButtons.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
        }
        return button;
    }

    public void setButtonImage(int index, int imageId) {
        getButton(index).setImageResource(imageId);
    }

    public void setButtonVisible(int index, int visibility) {
        getButton(index).setVisibility(visibility);
    }

    /**
     * Creates the button if the index has none yet, and always returns true.
     */
    public boolean startShining(int index, FlashMode mode) {
        ImageView button = getButton(index);
        button.setSelected(true);
        if (mode == FlashMode.Shining) {
            // Fades between full and 20% opacity over 500 ms each way and reverses forever, so one
            // full blink takes 1 second.
            AlphaAnimation blink = new AlphaAnimation(1.0f, 0.2f);
            blink.setDuration(500);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            button.startAnimation(blink);
        }
        return true;
    }

    public boolean stopShining(int index, FlashMode mode) {
        // Looks the index up without creating anything, so stopping an unknown index returns
        // false.
        ImageView button = mButtonMap.get(index);
        if (button == null) {
            return false;
        }
        // Clearing the animation stops the blink, and deselecting turns off the lit look that
        // startShining set.
        button.clearAnimation();
        button.setSelected(false);
        return true;
    }
}

// Stand-in for the play-window SDK's cell: one window of the grid with its overlay buttons, wait
// spinner and toolbar text; there is no video, the display area stays blank.
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CellWindow extends FrameLayout {
    private final View mDisplay;
    private final TextView mToolbar;
    private final ProgressBar mWait;
    private final TextView mOpen, mRefresh, mReplay, mLock, mHelp;

    CellWindow(Context context, final PlayWindow owner, final int winIndex) {
        super(context);
        mDisplay = new View(context);
        mDisplay.setBackgroundColor(Color.BLACK);
        addView(mDisplay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mToolbar = new TextView(context);
        mToolbar.setTextColor(Color.WHITE);
        addView(mToolbar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mWait = new ProgressBar(context);
        mWait.setVisibility(GONE);
        addView(mWait, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout buttons = new LinearLayout(context);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mOpen = button(buttons, owner, winIndex, "Open", IWindowListener.ControlType.Control_Open);
        mRefresh = button(buttons, owner, winIndex, "Refresh", IWindowListener.ControlType.Control_Reflash);
        mReplay = button(buttons, owner, winIndex, "Replay", IWindowListener.ControlType.Control_Replay);
        mLock = button(buttons, owner, winIndex, "Unlock", IWindowListener.ControlType.Control_Lock);
        mHelp = button(buttons, owner, winIndex, "Help", IWindowListener.ControlType.Control_Help);
        // A single tap, which selects the window, is the only touch this stub cell handles. It
        // detects no double tap, long press, drag or pinch, so the IWindowListener callbacks for
        // those never start from a cell.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.select(winIndex);
            }
        });
    }

    private TextView button(LinearLayout parent, final PlayWindow owner, final int winIndex, String text,
                            final IWindowListener.ControlType type) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setPadding(8, 8, 8, 8);
        b.setVisibility(GONE);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.controlClick(winIndex, type);
            }
        });
        parent.addView(b);
        return b;
    }

    public View getDispalyView() {
        return mDisplay;
    }

    void setToolbarText(String text) {
        mToolbar.setText(text);
    }

    public void showPlayRander() {
        mDisplay.setVisibility(VISIBLE);
    }

    void hidePlayRander() {
        mDisplay.setVisibility(INVISIBLE);
    }

    public void showWaitProgress() {
        mWait.setVisibility(VISIBLE);
    }

    public void hideWaitProgress() {
        mWait.setVisibility(GONE);
    }

    public boolean isWaitProgressVisibility() {
        return mWait.getVisibility() == VISIBLE;
    }

    public void showOpenBtn() {
        mOpen.setVisibility(VISIBLE);
    }

    public void hideOpenBtn() {
        mOpen.setVisibility(GONE);
    }

    public void showRefreshBtn() {
        mRefresh.setVisibility(VISIBLE);
    }

    public void hideRefreshBtn() {
        mRefresh.setVisibility(GONE);
    }

    public void showReplayBtn() {
        mReplay.setVisibility(VISIBLE);
    }

    public void hideReplayBtn() {
        mReplay.setVisibility(GONE);
    }

    boolean isReplayShow() {
        return mReplay.getVisibility() == VISIBLE;
    }

    public void showLockBtn() {
        mLock.setVisibility(VISIBLE);
    }

    public void hideLockBtn() {
        mLock.setVisibility(GONE);
    }

    boolean isLockShow() {
        return mLock.getVisibility() == VISIBLE;
    }

    public void showHelpBack() {
        mHelp.setVisibility(VISIBLE);
    }

    public void hideHelpBack() {
        mHelp.setVisibility(GONE);
    }
}

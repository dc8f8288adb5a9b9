/*
 * Floating label showing a playback seek time. drawContent must run before updateView, since it
 * looks up the TextView that updateView writes to.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.android.playmodule.R;

public class PlaybackTimePopWindow extends BasePopWindow {

    TextView mSeekTime;

    protected PlaybackTimePopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void drawContent(Activity activity) {
        View rootView = getContentView();
        mSeekTime = (TextView)rootView.findViewById(R.id.seek_time_txt);
    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }

    public void updateView(String record,int x,int y){
        // A null or empty record shows 00:00:00, and the window is then moved to x, y.
        mSeekTime.setText(TextUtils.isEmpty(record) ? "00:00:00" : record);
        // -1 keeps the current width and height
        update(x,y,-1,-1);
    }
}

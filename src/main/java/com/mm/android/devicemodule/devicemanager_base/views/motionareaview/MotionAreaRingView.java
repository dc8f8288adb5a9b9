package com.mm.android.devicemodule.devicemanager_base.views.motionareaview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.widget.PIRAreaView;

/**
 * The ring of detection areas of a door station's motion detection, drawn and touched as the PIR
 * area ring; its listener hears only the new area states.
 */
public class MotionAreaRingView extends PIRAreaView {

    public interface MotionAreaRingListener {
        void onMotionAreaRingChangeResult(SparseBooleanArray states);
    }

    public MotionAreaRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final MotionAreaRingListener listener) {
        setListener(new PIRAreaView.MotionAreaRingListener() {
            @Override
            public void onMotionAreaRingChangeResult(SparseBooleanArray states, boolean isAllOffToOneOn) {
                listener.onMotionAreaRingChangeResult(states);
            }
        });
    }
}

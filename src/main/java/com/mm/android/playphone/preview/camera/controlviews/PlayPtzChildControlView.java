/*
 * Turns presses on the plus and minus child buttons into PTZ operations sent to the presenter.
 * onTouch picks an operation code from the pressed view's id, using the inherited upType for
 * child_plus and downType for child_minus, then maps it through controlType2PtzType. On press it
 * calls ptzChildControl with false as the second argument. On release, cancel or an outside touch
 * it calls with true, so one operation spans the whole hold.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;

public class PlayPtzChildControlView extends PlayChildControlView {

    public PlayPtzChildControlView(@NonNull Context context) {
        super(context);
    }

    public PlayPtzChildControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayPtzChildControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only codes 4 to 9 map to an operation. Any other code, such as 3, falls to the default
     * branch and yields unknow, which is still passed on to the presenter.
     */
    private PTZDispatcher.PtzOperationType controlType2PtzType(int controlType) {
        PTZDispatcher.PtzOperationType ptzOperationType = PTZDispatcher.PtzOperationType.unknow;
        switch (controlType) {
            case 4:
                ptzOperationType = PTZDispatcher.PtzOperationType.zoomout;
                break;
            case 5:
                ptzOperationType = PTZDispatcher.PtzOperationType.zoomin;
                break;
            case 6:
                ptzOperationType = PTZDispatcher.PtzOperationType.focus_add;
                break;
            case 7:
                ptzOperationType = PTZDispatcher.PtzOperationType.focus_dec;
                break;
            case 8:
                ptzOperationType = PTZDispatcher.PtzOperationType.aperture_add;
                break;
            case 9:
                ptzOperationType = PTZDispatcher.PtzOperationType.aperture_dec;
                break;
            default:
                break;
        }
        return ptzOperationType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        PTZDispatcher.PtzOperationType ptzOperationType = PTZDispatcher.PtzOperationType.unknow;
        if (id == R.id.child_plus) {
            ptzOperationType = controlType2PtzType(upType);
        } else if (id == R.id.child_minus) {
            ptzOperationType = controlType2PtzType(downType);
        }
        // Masking drops the pointer-index bits, so the comparison works on the bare action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPresenter.ptzChildControl(ptzOperationType, false, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                mPresenter.ptzChildControl(ptzOperationType, true, true);
                break;
            // Moves send nothing, so sliding a finger across the button does not repeat the
            // command.
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        // Returning false for every action reports the touch as not consumed.
        return false;
    }
}

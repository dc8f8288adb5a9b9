/*
 * Shows a full-screen dialog with a transparent background and a delete button, and passes taps on
 * to an EventDeleteDialogInterface listener. A tap on delete calls onMessageDelete, and a tap on
 * the dialog's root area calls onDialogDismiss. The fragment never dismisses itself, and while no
 * listener is set, taps do nothing.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Clearview.Direct.R;

public class EventDeleteDialogFragment extends DialogFragment implements View.OnClickListener{

    private View mDelete;
    private View mDialogFragment;
    private EventDeleteDialogInterface mListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The black no-title theme makes the dialog cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);

    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is made transparent so that the layout's own backdrop shows
        // through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.alarm_eventmessage_dialogfragment, null);
        init(view);
        return view;
    }

    private void init(View view){
        mDelete = view.findViewById(R.id.alarm_delete);
        mDialogFragment = view.findViewById(R.id.alarm_eventmessage_dialog);
        mDelete.setOnClickListener(this);
        mDialogFragment.setOnClickListener(this);
    }

    /**
     * Must be set before the user taps; it is kept only as a plain field.
     */
    public void setListener(EventDeleteDialogInterface listener) {
        this.mListener = listener;
    }

    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.alarm_eventmessage_dialog:
            if(null != mListener){
                mListener.onDialogDismiss();
            }
            break;
        case R.id.alarm_delete:
            if (null != mListener){
                mListener.onMessageDelete();
            }
            break;
        default:
            break;
        }
    }


}

/*
 * Defines the shared screen for the fingerprint prompt: it inflates one layout, fills the message
 * text from the subclass's getContentText, and wires the cancel button. Cancelling posts
 * FP_STOP_AUTH on the default EventBus and then closes the host activity. The host can call
 * startAnimation to shake the message text.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.account.FingerAuthEvent;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFingerprintIdentifyFragment extends BaseFragment {
    private TextView mCancelBtn;
    private TextView mContentTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.user_module_fragment_fingerprint_identify, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCancelBtn = (TextView) view.findViewById(R.id.fp_btn);
        mContentTv = (TextView) view.findViewById(R.id.fp_content);
        mContentTv.setText(getContentText());
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop event is posted before finishing, so listeners hear it while the host
                // activity is still alive.
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_STOP_AUTH));
                getActivity().finish();
            }
        });
    }

    /**
     * Called once from initView, during onCreateView, so a subclass must be able to resolve
     * resources at that point.
     */
    abstract String getContentText();

    public void startAnimation() {
        // The text starts 10 px to the right and ends 10 px to the left, with 2 reversing repeats:
        // 10→-10, -10→10, then 10→-10. That is three 100 ms passes, about 300 ms in all.
        TranslateAnimation animation = new TranslateAnimation(10, -10, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);//设置动画持续时间
        animation.setRepeatCount(2);//设置重复次数
        animation.setRepeatMode(Animation.REVERSE);
        mContentTv.startAnimation(animation);
    }

}

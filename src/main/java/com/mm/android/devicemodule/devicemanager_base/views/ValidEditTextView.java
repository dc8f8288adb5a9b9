/*
 * Provides a verification code input row made of an edit field limited to six characters and a
 * tappable tip. Tapping the tip asks the listener for a new code. Callers set a ValidViewOnclick,
 * call startTimeCount once a code is requested, and read the entry with getValidCode. While the
 * timer runs the tip is disabled; it becomes clickable again when the shown count reaches zero,
 * when the timer finishes, or when setValidText replaces its text.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;

/**
 * 验证码输入框
 */

public class ValidEditTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * Countdown length in milliseconds, ticking every 1000 ms. The first tick arrives with about
     * 60500 ms left, and after 650 is subtracted it shows 59 seconds.
     */
    private static final int TIME = 60500;
    private ClearEditText mSMSValidEt;
    private TextView mTimeCountTv;
    private ValidViewOnclick mListener;
    private TimeCount mTimeCount;

    public ValidEditTextView(Context context) {
        this(context, null);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.device_module_valid_code_view, this, true);
        initView();
        // A no-op default listener means a tap on the tip does nothing until
        // setValidCodeOnclickListener is called.
        mListener = new DefaultValidViewOnclick();
        mTimeCount = new TimeCount(TIME, 1000);
    }

    public void setValidCodeOnclickListener(ValidViewOnclick listener) {
        mListener = listener;
    }

    public void startTimeCount() {
        mTimeCount.start();
    }

    private void initView() {
        mSMSValidEt = (ClearEditText) findViewById(R.id.input_view);
        // Besides the character filter built from the given pattern, the length filter caps the
        // entry at six characters.
        mSMSValidEt.setFilters(new InputFilter[] { new WordInputFilter("[^0-9A-Za-z]"), new InputFilter.LengthFilter(6)});
        mTimeCountTv = (TextView) findViewById(R.id.valid_tip);
        mTimeCountTv.setOnClickListener(this);
    }

    public String getValidCode() {
        return mSMSValidEt.getText().toString().trim();
    }

    /**
     * Stops any running countdown before showing the given string resource, so a later tick cannot
     * overwrite the text, and makes the tip tappable again.
     */
    public void setValidText(int res){
        mTimeCount.cancel();
        mTimeCountTv.setText(res);
        mTimeCountTv.setEnabled(true);
        mTimeCountTv.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        mListener.requestValidateCode();
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTimeCountTv.setClickable(false);
            mTimeCountTv.setEnabled(false);
            // Subtracting 650 ms makes the shown seconds reach zero early. With 1500 ms left, 850
            // / 1000 gives 0, so the tip is re-enabled on that tick instead of waiting for
            // onFinish.
            millisUntilFinished -= 650;
            mTimeCountTv.setText(getResources().getString(R.string.user_verify_valid_code_refetch_valid_code) + "(" + String.format(getResources().getString(R.string.common_second_hint), millisUntilFinished / 1000) + ")");
            if (millisUntilFinished / 1000 == 0) {
                mTimeCountTv.setText(getResources().getString(R.string.user_verify_valid_code_refetch_valid_code));
                mTimeCountTv.setEnabled(true);
                mTimeCountTv.setClickable(true);
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTimeCountTv.setText(getResources().getString(R.string.user_verify_valid_code_refetch_valid_code));
            mTimeCountTv.setEnabled(true);
            mTimeCountTv.setClickable(true);
        }
    }

    public interface ValidViewOnclick {
        void requestValidateCode();
    }

    static class DefaultValidViewOnclick implements ValidViewOnclick {

        @Override
        public void requestValidateCode() {

        }
    }

    /**
     * Cancels without restoring the tip, so it keeps its disabled countdown text until
     * setValidText or a new run changes it.
     */
    public void cancelCountDown() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    public void addTextWatcher(TextWatcher tw) {
        mSMSValidEt.addTextChangedListener(tw);
    }

    public void setHintText(int res) {
        mSMSValidEt.setHint(res);
    }
}

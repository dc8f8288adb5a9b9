/*
 * Turns a TextView into a countdown label. While the timer runs, the label cannot be clicked and
 * shows the seconds remaining. On finish it shows the refetch text and becomes clickable again.
 * The caller must call start().
 */
package com.mm.android.direct.cloud.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mm.logic.R;

public class TextViewCountDownHelper extends CountDownTimer {

    private TextView mTextView;
    private Context mContext;

    public TextViewCountDownHelper(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows as "59s".
        mTextView.setText(appendStr(String.valueOf(millisUntilFinished / 1000), "s"));
        mTextView.setTextColor(mContext.getResources().getColor(R.color.color_common_button_text));
    }

    @Override
    public void onFinish() {
        mTextView.setText(mContext.getResources().getString(R.string.user_verify_valid_code_refetch_valid_code));
        mTextView.setClickable(true);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
    }
    
    /**
     * Joins the arguments in order with no separator. Here it builds the seconds label.
     */
    public static String appendStr(String... args) {
        StringBuilder str = new StringBuilder();
        for (String s : args) {
            str.append(s);
        }
        return str.toString();
    }

}

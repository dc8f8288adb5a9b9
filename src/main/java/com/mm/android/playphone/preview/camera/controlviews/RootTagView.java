/*
 * Overlay tag that is shown only when RootUtils.isRootByMethod1() returns true at construction and
 * otherwise stays gone. A cancel view inside it hides the tag for good.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mm.android.mobilecommon.utils.RootUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;

public class RootTagView extends BaseView {

    private View mRootTag;
    private View mRootTagCancle;

    public RootTagView(Context context) {
        super(context);
        addView(context);
    }

    public RootTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public RootTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_root_tag_view, this);
        initViews();
    }

    private void initViews() {
        mRootTag = findViewById(R.id.root_tag);
        mRootTagCancle = findViewById(R.id.root_tag_cancle);
        // The check runs once, when the view is built, so a later change in its result is not
        // reflected.
        mRootTag.setVisibility(RootUtils.isRootByMethod1() ? View.VISIBLE : View.GONE);
        mRootTagCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class shows the tag again after it is dismissed.
                mRootTag.setVisibility(GONE);
            }
        });
    }
}

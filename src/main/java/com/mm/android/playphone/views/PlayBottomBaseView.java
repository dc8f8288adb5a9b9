/*
 * Base class for bottom control bars that holds the back button and a PreviewPresenter; a back tap
 * broadcasts RESTORE_DEFAULT_VIEW_ACTION after BaseView's own click handling. The constructors
 * inflate nothing, so initViews must run only after a layout containing R.id.back has been added
 * to this view.
 */
package com.mm.android.playphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;

/**
 * 底部控制基类，包括后退键
 */
public class PlayBottomBaseView extends BaseView implements View.OnClickListener{

    protected ImageView mBackView;
    protected PreviewPresenter mPresenter;

    public PlayBottomBaseView(Context context) {
        super(context);
    }

    public PlayBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBottomBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initPresenter(PreviewPresenter presenter){
        mPresenter = presenter;
    }

    protected void initViews(){
        mBackView = (ImageView)findViewById(R.id.back);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseView's handler runs first, then the back id is checked; a subclass that overrides
        // onClick must call super to keep back working.
        super.onClick(view);
        if(view.getId() == R.id.back){
            PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
        }
    }
}

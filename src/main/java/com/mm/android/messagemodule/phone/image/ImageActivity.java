/*
 * Shows full-screen pages of images whose paths come in the "paths" extra, starting at the "index"
 * extra. A JazzyViewPager with a stack transition displays them through PhotoViewPagerAdapter.
 * mTempPosition follows the selected page. The title back image and the back key both finish the
 * activity.
 */
package com.mm.android.messagemodule.phone.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;

public class ImageActivity extends BaseMvpActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private JazzyViewPager mViewpager;
    private PhotoViewPagerAdapter mAdapter;
    private int mTempPosition;
    private ArrayList<String> mFilePaths = new ArrayList<String>();

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_module_loaclfile_image_layout);
        initDate();
        initViewElement();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean needSuperProcess = false;
        // Returning true consumes the back key after goBack has finished the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            needSuperProcess = true;
        } else {
            needSuperProcess = super.onKeyDown(keyCode, event);
        }

        return needSuperProcess;
    }

    private void initDate() {
        mTempPosition = getIntent().getIntExtra("index", 0);
        mFilePaths = getIntent().getStringArrayListExtra("paths");
        // A missing extra becomes an empty list, so the size checks below and the adapter have a
        // list to work with.
        if (mFilePaths == null) {
            mFilePaths = new ArrayList<String>();
        }

        // A start index past the end is moved to the last page; for example, five paths with index
        // 7 give 4.
        if (mTempPosition >= mFilePaths.size()) {
            mTempPosition = mFilePaths.size() - 1;
        }
    }

    private void initViewElement() {
        initTitle();
        mViewpager = (JazzyViewPager) findViewById(R.id.viewpager);
        mViewpager.setFadeEnabled(true);
        mViewpager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        // The pager is passed in so the adapter can register each page view with it by position.
        mAdapter = new PhotoViewPagerAdapter(this, mFilePaths, mViewpager);
        mViewpager.setAdapter(mAdapter);
        mViewpager.setOnPageChangeListener(this);
        // Called after setAdapter, because the pager can select a page only once it has pages.
        mViewpager.setCurrentItem(mTempPosition);
    }

    private void initTitle() {
        View titleView = findViewById(R.id.title_layout);
        ImageView back = (ImageView) titleView
                .findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(this);
        TextView center = (TextView) titleView.findViewById(R.id.title_center);
        center.setText(R.string.localfile_image_tab);
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        mTempPosition = arg0;
    }

    @Override
    public void onClick(View v) {
        // Only the title back image registers this listener in this class.
        if (v.getId() == R.id.title_left_image) {
            goBack();
        }
    }

}

/*
 * Full-screen pager over the image paths passed in the "paths" extra, starting at the "index"
 * extra. The position is clamped before the pager is built, and each page change updates it. Back,
 * either the key or the title button, finishes with a slide-back animation.
 */
package com.mm.android.direct.cctv.localfile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private PhotoViewPagerAdapter mAdapter;
    private JazzyViewPager mViewpager;

    private ArrayList<String> mFilePaths = new ArrayList<>();

    private int mTempPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaclfile_image_layout);
        initDate();
        initViewElement();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed (returns true) and handled by goBack so the exit animation plays.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            ret = true;
            goBack();
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initDate() {
        mTempPosition = getIntent().getIntExtra("index", 0);
        // A missing list becomes empty rather than null, so the size checks and the adapter never
        // see null.
        mFilePaths = getIntent().getStringArrayListExtra("paths");
        if(null==mFilePaths) {
            mFilePaths = new ArrayList<>();
        }
        // An index past the end moves to the last image. For example, index 5 with 3 paths becomes
        // 2.
        if(mTempPosition >= mFilePaths.size()) {
            mTempPosition = mFilePaths.size() - 1;
        }
    }

    private void initViewElement() {
        initTitle();
        mViewpager = findViewById(R.id.viewpager);
        mViewpager.setFadeEnabled(true);
        mViewpager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        // The adapter also receives the pager itself, and the start page is set only after the
        // adapter is attached.
        mAdapter = new PhotoViewPagerAdapter( this, mFilePaths, mViewpager);
        mViewpager.setAdapter(mAdapter);
        mViewpager.setOnPageChangeListener(this);
        mViewpager.setCurrentItem(mTempPosition);
    }

    private void initTitle() {
        View titleView = findViewById(R.id.title_layout);
        ImageView titleLeft = titleView.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);

        TextView titleCenter = titleView.findViewById(R.id.title_center);
        titleCenter.setText(com.mm.logic.R.string.localfile_image_tab);
    }

    private void goBack() {
        finish();
        // Called right after finish so the slide-back animation replaces the default transition.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Keeps the current page index in sync with the pager.
        mTempPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                goBack();
                break;
            default:
                break;
        }
    }


}

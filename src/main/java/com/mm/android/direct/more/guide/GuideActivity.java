/*
 * Shows the start guide in one of two modes, chosen by a boolean Intent extra. In the default mode
 * a single page with a button counts down from 04 to 00. A Timer thread decrements the shared
 * mPeriod under a lock and posts each value to a main-thread Handler. When the count ends or the
 * button is pressed, the activity records in preferences that the guide was seen and opens the
 * main page. In the cancellable mode a pager is shown with no timer, and Back closes the screen
 * with a slide-back animation.
 */
package com.mm.android.direct.more.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private TextView mTextView;
    private int mPeriod;
    private Timer mTimer;
    private PageTips pageTips;
    private ViewPagerNewAdapter newAdapter;
    private int[] imgRes;
    private boolean isCanCancle;

    /**
     * The handler is created on the main thread as a field, so handleMessage runs on the UI thread
     * and may update mTextView. arg1 values 4 down to 0 show as "04" to "00".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mTextView.setText("0" + msg.arg1);
                    synchronized (GuideActivity.this) {
                        // mPeriod goes negative once the tick carrying 0 has run. Resetting it to
                        // 4 means a tick already queued behind this one finds a non-negative value
                        // and cannot navigate a second time.
                        if (mPeriod < 0) {
                            mPeriod = 4;
                            setGuided();
                            goHome();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);

        initData();

        // The cancellable mode never creates mTimer, which is why onDestroy checks it for null.
        if (isCanCancle) {
            initViews();

        } else {
            initView();
            initTimer();
        }

    }

    private void initData() {
        // The extra defaults to false, so an Intent without it gets the countdown mode.
        isCanCancle = getIntent().getBooleanExtra("isCanCanle", false);
        mPeriod = 4;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        View newView = inflater.inflate(R.layout.guide_new, null);
        views.add(newView);
        newView.findViewById(R.id.gudie_btn).setOnClickListener(new goHomeListener());
        mTextView = (TextView) newView.findViewById(R.id.guide_time);
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        vpAdapter = new ViewPagerAdapter(views);

        viewPager.setAdapter(vpAdapter);

        viewPager.setOnPageChangeListener(this);
    }

    private void initTimer() {
        mTimer = new Timer();
        // The first tick comes after 100 ms, then one every 1000 ms on the Timer's own thread.
        // Ticks send 4, 3, 2, 1, 0, so the fifth tick, about 4.1 s in, leaves mPeriod at -1 and
        // ends the guide.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                // Reading and decrementing under the activity's lock keeps each tick's value
                // paired with its decrement, even against the Handler's reset.
                synchronized (GuideActivity.this) {
                    msg.arg1 = mPeriod;
                    --mPeriod;
                }
                mHandler.sendMessage(msg);
            }
        }, 100, 1000);
    }

    private void initViews() {
        imgRes = new int[] { };

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        newAdapter = new ViewPagerNewAdapter(imgRes, this);

        viewPager.setAdapter(newAdapter);

        viewPager.setOnPageChangeListener(this);
    }

    private class goHomeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // In the countdown mode a tap skips the rest of the countdown and marks the guide as
            // seen.
            if (isCanCancle) {
                goBack();
            } else {
                setGuided();
                goHome();
            }
        }
    }

    private void goHome() {
        // This stops further ticks before leaving. The countdown mode reaches this method with
        // mTimer already created by initTimer.
        mTimer.cancel();

        if (isCanCancle) {
            goBack();
        } else {

            // The main page is opened before this activity finishes, so the guide does not stay on
            // the back stack.
            ProviderManager.getDMSSCompatibleProvider().goMainPage(this, null);
            finish();
        }
    }

    private void goBack() {
        finish();
        // The transition is set right after finish so it replaces the default closing animation.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void setGuided() {
        // commit writes synchronously, so the flag is saved before the
        // activity finishes.
        SharedPreferences preferences = getSharedPreferences("start_guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    /**
     * The three page callbacks are required by OnPageChangeListener and do nothing here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the countdown mode Back is consumed, so the guide cannot be left early; in the
        // cancellable mode goBack closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isCanCancle) {
                return true;
            }
            goBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Shows a short-lived tip bubble inside a parent the caller supplies. A show method sets the text
 * and adds the view with default params, then waits for the first global layout pass, when the
 * bubble's own width is known. At that point it computes margins, re-adds itself with
 * RelativeLayout params and lines up the up or down arrow. Once visible, it schedules a Handler
 * runnable that hides the bubble and detaches it from the stored parent after 5000 ms, or at once
 * when the bubble is touched. Calling a show method while the view still has a parent makes
 * addView throw, since a view can have only one parent.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.UIUtils;

public class BubbleTipView extends FrameLayout {
    private Context mContext;

    private TextView mTipsTxt;
    private ImageView mArrowImg, mArrowImgDown;

    /**
     * Fade animation, started by the auto-hide runnable as the bubble goes away.
     */
    private Animation mHideHorMenuAnimation;

    /**
     * Parent the bubble was last added to, which the auto-hide runnable detaches it from; it stays
     * null until a show method runs.
     */
    private ViewGroup mParentViewGroup;

    public BubbleTipView(Context context) {
        super(context);
        addView(context);
    }

    public BubbleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public BubbleTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(context);
    }

    private void addView(Context context) {
        mContext = context;
        // A Handler built without a Looper binds to the calling thread's looper, so the hide runs
        // on the thread that created the view.
        mHandler = new Handler();
        mHideHorMenuAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_over);

        // Inflating with this as root makes the layout's views children of the bubble, which
        // initViews then looks up by id.
        LayoutInflater.from(context).inflate(R.layout.bubble_tip_layout, this);
        initViews();
    }

    private void initViews() {
        mTipsTxt = (TextView) findViewById(R.id.bubble_tip_txt);
        mArrowImg = (ImageView) findViewById(R.id.arrorw_img);
        mArrowImgDown = (ImageView) findViewById(R.id.arrorw_img_down);
    }

    protected Handler mHandler;
    /**
     * Hides the bubble, runs the fade and detaches it, leaving the view without a parent so it can
     * be shown again.
     */
    private Runnable mAutoHiderunnable = new Runnable() {
        public void run() {
            setVisibility(GONE);
            startAnimation(mHideHorMenuAnimation);

            if (mParentViewGroup != null) {
                mParentViewGroup.removeView(BubbleTipView.this);
            }
        }
    };

    /**
     * Cancelling first keeps at most one pending hide, so each call restarts the countdown instead
     * of stacking runnables.
     */
    private void startAutoHide(long delayTime) {
        cancelAutoHide();
        mHandler.postDelayed(mAutoHiderunnable, delayTime);
    }

    public void cancelAutoHide() {
        mHandler.removeCallbacks(mAutoHiderunnable);
    }

    /**
     * Places the bubble below the view with id relateViewResId inside parentView, using the top
     * arrow. If that view is not found, every offset stays 0 and the bubble sits at the parent's
     * top-left.
     */
    public void showBubbleTipAsDropDown(final String tips, final ViewGroup parentView,
                                        final int relateViewResId) {
        mParentViewGroup = parentView;
        mTipsTxt.setText(tips);
        parentView.addView(BubbleTipView.this);

        // Positioning waits for a layout pass because getWidth() is 0 until the bubble has been
        // measured.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                View v = parentView.findViewById(relateViewResId);
                int[] ViewPosition = new int[2];
                int x = 0;
                int leftMargin = 0;
                int y = 0;
                int left = 0;
                if (v != null) {
                    v.getLocationOnScreen(ViewPosition);
                    x = ViewPosition[0];
                    // Centers the bubble on the anchor's left screen edge and shifts it 20 dp
                    // further left. Example: anchor x 300, bubble width 200 and 20 dp = 40 px give
                    // 300 - 100 - 40 = 160.
                    leftMargin = ViewPosition[0] - getWidth() / 2
                            - UIUtils.dip2px(BubbleTipView.this.getContext(), 20);
                    // The top margin is the anchor's vertical middle in screen coordinates; a
                    // screen y of 0 falls back to the anchor's height.
                    y = ViewPosition[1] + v.getHeight() / 2;
                    if (ViewPosition[1] == 0)
                        y = v.getHeight();
                    left = v.getWidth() / 4;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = leftMargin;
                params.topMargin = y;

                // Removing and re-adding the view is what applies the new params.
                parentView.removeView(BubbleTipView.this);
                parentView.addView(BubbleTipView.this, params);
                // The cast requires the arrow's parent in bubble_tip_layout to be a LinearLayout.
                // The arrow's margin is the anchor x, minus the bubble margin, plus a quarter of
                // the anchor width: with the numbers above and an 80 px anchor, 300 - 160 + 20 =
                // 160.
                LinearLayout.LayoutParams arrorwImgParams = (LinearLayout.LayoutParams) mArrowImg.getLayoutParams();
                arrorwImgParams.leftMargin = x - leftMargin + left;
                mArrowImg.setLayoutParams(arrorwImgParams);

                setVisibility(VISIBLE);
                startAutoHide(5000);

                // Unregistering makes this run once; otherwise the remove and add would start
                // another layout pass, repeat the positioning and restart the timer each time.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Places the bubble at the parent's bottom with the down arrow, aiming the arrow at
     * screenWidth / scale. scale must not be 0, because the integer division would throw.
     */
    public void showBubbleTipAsMarginBottom(final String tips, final ViewGroup parentView, final int scale, final int leftOffsetDP, final int bottomOffsetDP) {
        mArrowImg.setVisibility(View.GONE);
        mArrowImgDown.setVisibility(View.VISIBLE);

        mParentViewGroup = parentView;
        mTipsTxt.setText(tips);
        parentView.addView(BubbleTipView.this);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int mScreenWidth = outMetrics.widthPixels;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                // Example: width 1080 and scale 4 give 270; 30 dp at density 3 is 90 px, so the
                // left margin is 270 - 90 = 180. The ALIGN_PARENT_BOTTOM rule plus the bottom
                // margin sets the height.
                params.setMargins(mScreenWidth / scale - UIUtils.dip2px(mContext, leftOffsetDP), 0, 0, UIUtils.dip2px(mContext, bottomOffsetDP));

                parentView.removeView(BubbleTipView.this);
                parentView.addView(BubbleTipView.this, params);
                LinearLayout.LayoutParams arrorwImgParams = (LinearLayout.LayoutParams) mArrowImgDown.getLayoutParams();
                // The margin is leftOffsetDP in px minus half the arrow width, which undoes the
                // shift subtracted above. A 30 px arrow gets 90 - 15 = 75, putting its center 90
                // px from its container's left.
                arrorwImgParams.leftMargin = UIUtils.dip2px(mContext, leftOffsetDP) - mArrowImgDown.getWidth() / 2;
                mArrowImgDown.setLayoutParams(arrorwImgParams);

                setVisibility(VISIBLE);
                startAutoHide(5000);

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Works like showBubbleTipAsMarginBottom, except R.dimen.left_menu_width is taken off the
     * screen width before dividing by scale.
     */
    public void showBubbleTipAsMarginBottomPad(final String tips, final ViewGroup parentView, final int scale, final int leftOffsetDP, final int bottomOffsetDP) {
        mArrowImg.setVisibility(View.GONE);
        mArrowImgDown.setVisibility(View.VISIBLE);

        mParentViewGroup = parentView;
        mTipsTxt.setText(tips);
        parentView.addView(BubbleTipView.this);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int mScreenWidth = outMetrics.widthPixels;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                // Example: screen 2048, a 448 px dimension, scale 2 and a 90 px offset give (2048
                // - 448) / 2 - 90 = 710.
                params.setMargins((mScreenWidth - getResources().getDimensionPixelSize(R.dimen.left_menu_width)) / scale - UIUtils.dip2px(mContext, leftOffsetDP), 0, 0, UIUtils.dip2px(mContext, bottomOffsetDP));

                parentView.removeView(BubbleTipView.this);
                parentView.addView(BubbleTipView.this, params);
                LinearLayout.LayoutParams arrorwImgParams = (LinearLayout.LayoutParams) mArrowImgDown.getLayoutParams();
                arrorwImgParams.leftMargin = UIUtils.dip2px(mContext, leftOffsetDP) - mArrowImgDown.getWidth() / 2;
                mArrowImgDown.setLayoutParams(arrorwImgParams);

                setVisibility(VISIBLE);
                startAutoHide(5000);

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Any touch on the bubble or its children schedules an immediate hide, so a tap dismisses
        // it; the event is still dispatched normally.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoHide(0);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}

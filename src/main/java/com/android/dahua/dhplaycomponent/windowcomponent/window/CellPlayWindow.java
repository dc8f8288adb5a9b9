/*
 * A FrameLayout cell that stacks a video surface, open, refresh, replay and privacy images, a
 * progress view, a full-size cover image and gesture hint images, and switches their visibility
 * and z-order. Images, backgrounds and an optional progress view come from an IResource. Button
 * clicks and surface lifecycle events are forwarded to the parent CellWindow, while play, stop and
 * focus calls go to the CellSurfaceView. The constructor only creates children; initCellPlayWindow
 * attaches them on its first call and only resets layout and visibility on later calls. Fling and
 * zoom gestures briefly flash a hint image, and a shared flag drops new gestures until a delayed
 * task hides it.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ResourceType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.lechange.opensdk.LCOpenSDK_PlayWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放窗口
 */
public class CellPlayWindow extends FrameLayout {

    /**
     * Set by the first initCellPlayWindow call. It picks between attaching every child once and
     * only resetting layout later, and showDefaultView does nothing until it is true.
     */
    private boolean mInitFlag = false;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * created this view; the delayed hide tasks for hint images run on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Source of control images, the open-button scaling factor, backgrounds and the optional
     * progress view; reInit can replace it.
     */
    private IResource mResource;
    private IMessage mMessage;
    /**
     * Full-size hint images for zoom out and zoom in, flashed by onZoom.
     */
    private ImageView mOutImage;
    private ImageView mInImage;
    /**
     * Eight hint images, one per fling direction, each anchored at its matching edge or corner and
     * flashed by onFling through showImage.
     */
    private ImageView mLeftImage;
    private ImageView mLeftUpImage;
    private ImageView mLeftDownImage;
    private ImageView mRightImage;
    private ImageView mRightUpImage;
    private ImageView mRightDownImage;
    private ImageView mUpImage;
    private ImageView mDownImage;
    /**
     * Full-size FIT_XY cover over the surface. It holds the play-window background from the
     * resource, or a bitmap from setWindowImage.
     */
    private ImageView mWindowImage;
    /**
     * Value is in milliseconds and is used as the postDelayed delay before a hint is hidden and
     * bShowImageFlag is cleared. With 500, a second gesture within half a second of the first is
     * ignored.
     */
    private int mImageShowTime = 500; // 图片显示时间
    private ImageView mReflashView;
    private ImageView mPrivacyView;
    private ImageView mReplayView;
    private ImageView mOpenView;
    private CellSurfaceView mCellSurfaceView;
    /**
     * Either the resource's own progress view or a default ProgressBar, chosen once in the
     * constructor.
     */
    private View mProgressBar;
    private CellWindow mParent;

    /**
     * Last view passed to addCustomView and returned by the deprecated getCustomView(); the map
     * below holds every custom view by key.
     */
    private CustomBaseView mCustomView;
    private Map<String, CustomBaseView> mCustomViewMap = new HashMap<>();
    /**
     * True while a gesture hint is on screen. onFling and onZoom set it, and the delayed hide task
     * clears it, so hints from rapid gestures do not overlap.
     */
    boolean bShowImageFlag = false;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param iReSource    界面资源管理器
     */
    public CellPlayWindow(Context context, IResource iReSource, CellWindow win, int index) {
        super(context);
        this.mResource = iReSource;
        this.mParent = win;
        // The parent is dereferenced here, so win must not be null.
        mMessage = win.getEventHandle();

        // These views are only created here; none is sized or attached to this layout until
        // initCellPlayWindow runs.
        mOutImage = new ImageView(getContext());
        mInImage = new ImageView(getContext());
        mLeftImage = new ImageView(getContext());
        mLeftUpImage = new ImageView(getContext());
        mLeftDownImage = new ImageView(getContext());
        mRightImage = new ImageView(getContext());
        mRightUpImage = new ImageView(getContext());
        mRightDownImage = new ImageView(getContext());
        mUpImage = new ImageView(getContext());
        mDownImage = new ImageView(getContext());
        mWindowImage = new ImageView(getContext());

        // Refresh, replay and open clicks each forward their ControlType through onControlClick to
        // the parent window; the privacy view gets no click listener.
        mReflashView = new ImageView(getContext());
        // 刷新按键监听事件
        mReflashView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onControlClick(ControlType.Control_Reflash);
            }
        });

        mPrivacyView = new ImageView(getContext());

        mReplayView = new ImageView(getContext());
        // 回看按键监听事件
        mReplayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onControlClick(ControlType.Control_Replay);
            }
        });

        mOpenView = new ImageView(getContext());
        mOpenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onControlClick(ControlType.Control_Open);
            }
        });

        // The surface view receives this instance and the cell index.
        mCellSurfaceView = new CellSurfaceView(getContext(), this, index);
        // Falls back to a default ProgressBar when the resource supplies no progress view.
        if (mResource.getProgressView() == null) {
            mProgressBar = new ProgressBar(getContext());
        } else {
            mProgressBar = mResource.getProgressView();
        }
    }

    /**
     * Converts dp to px and rounds half up by adding 0.5 before truncating. For example, 200 dp at
     * density 2.0 gives 400.5, which becomes 400; 180 dp at density 1.5 gives 270.5, which becomes
     * 270.
     */
    public int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public IResource getCusResource() {
        return mResource;
    }

    @Deprecated
    public void setCustomView(CustomBaseView customView, int... relativeRule) {
        // Every keyed custom view is released first, so afterwards the map holds only the
        // "default" entry.
        releaseCutomView();
        addCustomView(customView, "default", relativeRule);
    }

    /**
     * 增加指定key的自定义view
     *
     * @param customView
     * @param key
     * @param relativeRule
     */
    public void addCustomView(CustomBaseView customView, String key, int... relativeRule) {

        // The field is assigned even for null, so a null argument clears the deprecated
        // single-view reference without touching the map.
        mCustomView = customView;
        if (mCustomView != null) {
            // Each custom view fills the cell and is added as the last child, so it draws above
            // the children present at that time until another one is brought to front.
            LayoutParams lwp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            mCustomView.setLayoutParams(lwp);
            // A repeated key replaces the map entry, but the earlier view stays attached as a
            // child and can no longer be reached through the key methods.
            mCustomViewMap.put(key, mCustomView);
            addView(mCustomView);
        }
    }


    @Deprecated
    public CustomBaseView getCustomView() {
        return mCustomView;
    }

    /**
     * 获取指定key的自定义view
     *
     * @param key
     * @return
     */
    public CustomBaseView getCustomView(String key) {
        return mCustomViewMap.get(key);
    }

    /**
     * 显示所有自定义view
     */
    public void showCustomView() {
        // Null entries are skipped. Visibility changes only; views stay attached to the layout.
        for (Map.Entry<String, CustomBaseView> entry : mCustomViewMap.entrySet()) {
            CustomBaseView customBaseView = entry.getValue();
            if (customBaseView != null) {
                customBaseView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showCustomView(String key) {
        CustomBaseView customBaseView = mCustomViewMap.get(key);
        if (customBaseView != null) {
            customBaseView.setVisibility(View.VISIBLE);
        }
    }

    public void hideCutomView() {
        for (Map.Entry<String, CustomBaseView> entry : mCustomViewMap.entrySet()) {
            CustomBaseView customBaseView = entry.getValue();
            if (customBaseView != null) {
                entry.getValue().setVisibility(View.GONE);
            }
        }
    }

    public void hideCutomView(String key) {
        CustomBaseView customBaseView = mCustomViewMap.get(key);
        if (customBaseView != null) {
            customBaseView.setVisibility(View.GONE);
        }
    }

    public void releaseCutomView() {
        // Each view is detached from this layout and set GONE; then the map is emptied and the
        // single-view reference cleared.
        for (Map.Entry<String, CustomBaseView> entry : mCustomViewMap.entrySet()) {
            CustomBaseView customBaseView = entry.getValue();
            if (customBaseView != null) {
                removeView(customBaseView);
                customBaseView.setVisibility(View.GONE);
            }
        }
        mCustomViewMap.clear();
        mCustomView = null;
    }

    public void releaseCutomView(String key) {
        // Removing from the map also returns the view; an unknown key leaves everything unchanged.
        CustomBaseView customBaseView = mCustomViewMap.remove(key);
        if (customBaseView != null) {
            // The deprecated single-view reference is cleared only when it points at the view
            // being removed.
            if (customBaseView.equals(mCustomView)) {
                mCustomView = null;
            }
            removeView(customBaseView);
            customBaseView.setVisibility(View.GONE);
        }
    }
    
    public void resetCustomVieLayout(float scaleX, float scaleY) {

        // Only custom views that are currently VISIBLE are rescaled; hidden ones keep their
        // previous child layout.
        if (mParent != null) {
            for (Map.Entry<String, CustomBaseView> entry : mCustomViewMap.entrySet()) {
                CustomBaseView customBaseView = entry.getValue();
                if (customBaseView != null && customBaseView.getVisibility() == View.VISIBLE) customBaseView.doScaleChildView(scaleX, scaleY);
            }
        }
    }


    public void resetCustomVieLayout(String key, float scaleX, float scaleY) {

        if (mParent != null) {
            CustomBaseView customBaseView = mCustomViewMap.get(key);
            if (customBaseView != null && customBaseView.getVisibility() == View.VISIBLE) customBaseView.doScaleChildView(scaleX, scaleY);
        }
    }

    /**
     * 开始播放
     */
    public void playVideo() {
        // The open button becomes INVISIBLE and the surface is made visible before playback is
        // started on it.
        hideOpenBtn();
        mCellSurfaceView.setVisibility(VISIBLE);
        mCellSurfaceView.playVideo();

    }

    /**
     * 结束播放
     */
    public void stopVideo() {
        // The cover image is hidden too, but the open button is not shown again here.
        mCellSurfaceView.stopVideo();
        mWindowImage.setVisibility(GONE);
    }

    /**
     * 用户点击了操作按钮，通知代理
     *
     * @param control 点击的操作按钮类型
     */
    public void onControlClick(ControlType control) {
        // Forwards to the parent window, which is set in the constructor.
        mParent.onControlClick(control);
    }

    /**
     * 重新初始化参数
     *
     * @param iReSource 新的插件
     */
    public void reInit(IResource iReSource, IMessage meHandle) {
        mResource = iReSource;
        mMessage = meHandle;
        // Once the cell is initialised, this takes the reset branch of initCellPlayWindow. That
        // branch never calls setControlImage, so images from the new resource are not applied to
        // the existing buttons, and the progress view chosen in the constructor stays in place.
        initCellPlayWindow();
    }

    /**
     * 获取焦点，通知子控件
     */
    protected void showFocus() {
        // The surface is made visible before it is asked to show its window and focus state.
        mCellSurfaceView.setVisibility(VISIBLE);
        mCellSurfaceView.showCellWindow();
        mCellSurfaceView.showFocus();
        // Below API 19, the buttons and progress view are raised again after the surface is shown.
        // From KitKat on, this re-stacking is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mReflashView.bringToFront();
            mPrivacyView.bringToFront();
            mOpenView.bringToFront();
            mProgressBar.bringToFront();
            mReplayView.bringToFront();
        }

    }

    /**
     * 失去焦点，通知子控件
     */
    protected void lostFocus() {
        mCellSurfaceView.lostFocus();
    }

    /**
     * 显示源
     */
    protected void showCellWindow() {
        mCellSurfaceView.setVisibility(VISIBLE);
        mCellSurfaceView.showCellWindow();
    }

    /**
     * 隐藏源
     */
    protected void hidPlayWindow() {
        // Hides this surface view and also tells it to hide its play window.
        mCellSurfaceView.setVisibility(GONE);
        mCellSurfaceView.hidePlayWindow();
    }

    public SurfaceView getSurfaceView() {
        return mCellSurfaceView.getSurfaceView();
    }
    
    public LCOpenSDK_PlayWindow getLCPlayWindow(){
    	return mCellSurfaceView.getLCPlayWindow();
    }

    /**
     * Surface lifecycle events are passed straight through to the parent window, which handles the
     * holder.
     */
    public void onSurfaceCreated(SurfaceHolder holder) {
        mParent.onSurfaceCreated(holder);
    }

    public void onSurfaceChanged(SurfaceHolder holder, int width, int height) {
        mParent.onSurfaceChanged(holder, width, height);
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        mParent.onSurfaceDestroyed(holder);
    }

    /**
     * Uses the shorter side divided by six; a 1080×720 cell gives 720 / 6 = 120 px.
     */
    public int getImageSize() {
        return getHeight() > getWidth() ? getWidth() / 6 : getHeight() / 6;
    }

    public void initCellPlayWindow() {

        if (!mInitFlag) {
            mInitFlag = true;
            // 设置surfaceView位置
            LayoutParams lwp = new LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // The surface fills the cell but starts GONE. playVideo, showFocus or showCellWindow
            // make it visible.
            mCellSurfaceView.setLayoutParams(lwp);
            mCellSurfaceView.setVisibility(GONE);

            // The open button is sized from the current width and height. Before the first layout
            // pass these are 0, so a scaling factor between 0 and 1 gives a 0×0 button until
            // restOpenImageView runs again with real sizes.
            mOpenView.setScaleType(ScaleType.CENTER_INSIDE);
            // 设置开打按钮位置
            restOpenImageView(getWidth(), getHeight());

            mOpenView.setVisibility(VISIBLE);
            mResource.setControlImage(ResourceType.Open_Image, mOpenView);

            // The privacy image is a fixed 200×180 dp box centred in the cell, for example 400×360
            // px at density 2.0.
            lwp = new LayoutParams(dip2px(getContext(), 200), dip2px(getContext(), 180));
            lwp.gravity = Gravity.CENTER;
            mPrivacyView.setLayoutParams(lwp);
            mPrivacyView.setVisibility(GONE);
            mResource.setControlImage(ResourceType.Privacy_Image, mPrivacyView);

            // Refresh, replay and the progress view share this one centred wrap-content
            // LayoutParams instance. Changing its fields for one of them changes all three, and
            // they overlap at the centre.
            lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lwp.gravity = Gravity.CENTER;
            mReflashView.setLayoutParams(lwp);
            mReflashView.setVisibility(GONE);
            mResource.setControlImage(ResourceType.Reflash_Image, mReflashView);

            mReplayView.setLayoutParams(lwp);
            mReplayView.setVisibility(GONE);
            mResource.setControlImage(ResourceType.Replay_Image, mReplayView);

            // 设置进度条位置
            mProgressBar.setVisibility(GONE);
            mProgressBar.setLayoutParams(lwp);

            lwp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            mWindowImage.setLayoutParams(lwp);
            mWindowImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cover takes the play-window background image.
            mResource.setPlayWinBackground(mWindowImage);
            mWindowImage.setVisibility(GONE);

            // The order of addView sets z-order, because later children draw on top. The cover
            // therefore sits above the surface and buttons, and initCloudControl then adds the ten
            // hint images above all of them.
            addView(mCellSurfaceView);
            addView(mProgressBar);
            addView(mOpenView);
            addView(mReplayView);
            addView(mReflashView);
            addView(mPrivacyView);
            addView(mWindowImage);
            // 设置播放窗口背景
            mResource.setPlayWinBackground(this);
            initCloudControl();
            // Raises the open button above the cover and the hint images added after it.
            mOpenView.bringToFront();

        } else {
            // 同上，只是把界面显示屏蔽掉
            LayoutParams lwp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Later calls repeat the layout and visibility reset, but add no children, fetch no
            // images from the resource and leave the surface view's visibility as it is.
            mCellSurfaceView.setLayoutParams(lwp);

            // 设置开打按钮位置
            mOpenView.setScaleType(ScaleType.CENTER_INSIDE);
            restOpenImageView(getWidth(), getHeight());
            mOpenView.setVisibility(VISIBLE);

            lwp = new LayoutParams(dip2px(getContext(), 200), dip2px(getContext(), 180));
            lwp.gravity = Gravity.CENTER;
            mPrivacyView.setLayoutParams(lwp);
            mPrivacyView.setVisibility(GONE);

            lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lwp.gravity = Gravity.CENTER;
            mReflashView.setLayoutParams(lwp);
            mReflashView.setVisibility(GONE);

            mReplayView.setLayoutParams(lwp);
            mReplayView.setVisibility(GONE);
            // 设置进度条位置
            mProgressBar.setVisibility(GONE);
            mProgressBar.setLayoutParams(lwp);

            mOpenView.bringToFront();
        }
        // Runs on both paths. The 1 px padding insets every child so this view's background shows
        // as a border; playback is then stopped so the cell starts idle with the open button
        // showing.
        setPadding(1, 1, 1, 1); // 边框大小 1 px
        // 默认隐藏源
        mCellSurfaceView.stopVideo();
    }

    public void showDefaultView() {
        // Acts only after initCellPlayWindow has run. Unlike the reset there, the privacy image
        // gets the shared centred wrap-content params instead of its 200×180 dp box, and the
        // surface view's visibility is untouched.
        if (mInitFlag) {
            // 设置surfaceView位置
            LayoutParams lwp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mCellSurfaceView.setLayoutParams(lwp);

            // 设置开打按钮位置
            mOpenView.setScaleType(ScaleType.CENTER_INSIDE);
            restOpenImageView(getWidth(), getHeight());

            mOpenView.setVisibility(VISIBLE);

            lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lwp.gravity = Gravity.CENTER;
            mReflashView.setLayoutParams(lwp);
            mReflashView.setVisibility(GONE);

            // Refresh, privacy, replay and progress all share this same params instance.
            mPrivacyView.setLayoutParams(lwp);
            mPrivacyView.setVisibility(GONE);

            mReplayView.setLayoutParams(lwp);
            mReplayView.setVisibility(GONE);

            // 设置进度条位置
            mProgressBar.setVisibility(GONE);
            mProgressBar.setLayoutParams(lwp);
            mOpenView.bringToFront();
        }

    }

    /**
     * Layout only defers to FrameLayout; the open button is not resized here, so size changes need
     * an explicit restOpenImageView call.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * Makes the open button a centred square whose side is the smaller of w and h times the
     * resource factor. With w=1080, h=720 and factor 0.3, the products are 324 and 216, so the
     * button is 216×216. A factor of 0 or less, or above 1, falls back to centred wrap-content.
     */
    public void restOpenImageView(int w, int h) {
        double temp = mResource.getOpenImageScaling();
        if (temp > 0 && temp <= 1) {
            int tmpWidth = (int) (w * temp);
            int tmpHigth = (int) (h * temp);
            tmpWidth = tmpWidth > tmpHigth ? tmpHigth : tmpWidth;
            LayoutParams lwp = new LayoutParams(tmpWidth, tmpWidth);
            lwp.gravity = Gravity.CENTER;
            mOpenView.setLayoutParams(lwp);
        } else {
            LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lwp.gravity = Gravity.CENTER;
            mOpenView.setLayoutParams(lwp);
        }
    }

    /**
     * Each addCloud method anchors its hint at the matching edge or corner, starts it GONE,
     * applies the resource image and attaches it. They are called once, from initCloudControl on
     * the first-time init path.
     */
    public void addCloudLeftImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mLeftImage.setLayoutParams(lwp);
        mLeftImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_LeftImage, mLeftImage);
        addView(mLeftImage);

    }

    public void addCloudRightImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mRightImage.setLayoutParams(lwp);
        mRightImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_RightImage, mRightImage);
        addView(mRightImage);

    }

    public void addCloudUpImage() {

        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mUpImage.setLayoutParams(lwp);
        mUpImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_UpImage, mUpImage);
        addView(mUpImage);

    }

    public void addCloudDownImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mDownImage.setLayoutParams(lwp);
        mDownImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_DownImage, mDownImage);
        addView(mDownImage);

    }

    public void addCloudLeftUpImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.TOP | Gravity.LEFT;
        mLeftUpImage.setLayoutParams(lwp);
        mLeftUpImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_LeftUpImage, mLeftUpImage);
        addView(mLeftUpImage);

    }

    public void addCloudLeftDownImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mLeftDownImage.setLayoutParams(lwp);
        mLeftDownImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_LeftDownImage, mLeftDownImage);
        addView(mLeftDownImage);

    }

    public void addCloudRightUpImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.TOP | Gravity.RIGHT;
        mRightUpImage.setLayoutParams(lwp);
        mRightUpImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_RightUpImage, mRightUpImage);
        addView(mRightUpImage);

    }

    public void addCloudRightDownImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lwp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mRightDownImage.setLayoutParams(lwp);
        mRightDownImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_RightDownImage, mRightDownImage);
        addView(mRightDownImage);

    }


    /**
     * Zoom hints fill the whole cell instead of being anchored to an edge.
     */
    public void addCloudInImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mInImage.setLayoutParams(lwp);
        mInImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_InImage, mInImage);
        addView(mInImage);

    }


    public void addCloudOutImage() {
        LayoutParams lwp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mOutImage.setLayoutParams(lwp);
        mOutImage.setVisibility(GONE);
        mResource.setControlImage(ResourceType.Cloud_OutImage, mOutImage);
        addView(mOutImage);
    }

    public void showCloudOutImage() {

        // The resource image is reapplied on every show. The view is then raised, and a delayed
        // task hides it and clears bShowImageFlag after mImageShowTime.
        mResource.setControlImage(ResourceType.Cloud_OutImage, mOutImage);
        mOutImage.setVisibility(VISIBLE);
        mOutImage.bringToFront();
        handler.postDelayed(new Runnable() {
            public void run() {
                mOutImage.setVisibility(GONE);
                bShowImageFlag = false;

            }
        }, mImageShowTime);
    }


    public void showCloudInImage() {

        mResource.setControlImage(ResourceType.Cloud_InImage, mInImage);
        mInImage.setVisibility(VISIBLE);
        mInImage.bringToFront();
        handler.postDelayed(new Runnable() {
            public void run() {
                mInImage.setVisibility(GONE);
                bShowImageFlag = false;
            }
        }, mImageShowTime);
    }


    /**
     * Makes the image a square of getImageSize() and calls setLayoutParams only when the width or
     * height differs. The image must already carry FrameLayout params for the cast to succeed.
     */
    public void setImageViewSize(ImageView image) {

        LayoutParams lwp = (LayoutParams) image.getLayoutParams();
        if (lwp.width != getImageSize() || lwp.height != getImageSize()) {
            lwp.width = getImageSize();
            lwp.height = getImageSize();
            image.setLayoutParams(lwp);
        }
    }


    public void showImage(ResourceType type, final ImageView image) {
        // Any visible direction hint is hidden first, so at most one direction hint shows at a
        // time.
        hideAllCloudImage();
        mResource.setControlImage(type, image);
        image.setVisibility(VISIBLE);
        image.bringToFront();
        // The task captures this image. It is not cancelled by a later show, but bShowImageFlag
        // stops gestures from calling this again before it runs.
        handler.postDelayed(new Runnable() {
            public void run() {
                image.setVisibility(GONE);
                bShowImageFlag = false;
            }
        }, mImageShowTime);
    }

    public void hideAllCloudImage() {

        // Only the eight direction hints are hidden; the zoom hints are left to their own timers.
        if (mLeftImage.getVisibility() == View.VISIBLE) {
            mLeftImage.setVisibility(View.GONE);
        }

        if (mLeftDownImage.getVisibility() == View.VISIBLE) {
            mLeftDownImage.setVisibility(View.GONE);
        }
        if (mLeftUpImage.getVisibility() == View.VISIBLE) {
            mLeftUpImage.setVisibility(View.GONE);
        }
        if (mRightImage.getVisibility() == View.VISIBLE) {
            mRightImage.setVisibility(View.GONE);
        }
        if (mRightDownImage.getVisibility() == View.VISIBLE) {
            mRightDownImage.setVisibility(View.GONE);
        }
        if (mRightUpImage.getVisibility() == View.VISIBLE) {
            mRightUpImage.setVisibility(View.GONE);
        }
        if (mUpImage.getVisibility() == View.VISIBLE) {
            mUpImage.setVisibility(View.GONE);
        }
        if (mDownImage.getVisibility() == View.VISIBLE) {
            mDownImage.setVisibility(View.GONE);
        }
    }

    public void initCloudControl() {

        // Adds all ten hint images after the main children, so they stack above them.
        addCloudLeftImage();
        addCloudDownImage();
        addCloudInImage();
        addCloudLeftDownImage();
        addCloudLeftUpImage();
        addCloudRightImage();
        addCloudRightUpImage();
        addCloudRightDownImage();
        addCloudUpImage();
        addCloudOutImage();
    }

    public void onFling(Direction direction) {

        // A gesture that arrives while a hint is still shown is dropped, not queued.
        if (!bShowImageFlag) {
            bShowImageFlag = true;
            switch (direction) {
                case Left:
                    showImage(ResourceType.Cloud_LeftImage, mLeftImage);
                    break;
                case Left_down:
                    showImage(ResourceType.Cloud_LeftDownImage, mLeftDownImage);
                    break;
                case Left_up:
                    showImage(ResourceType.Cloud_LeftUpImage, mLeftUpImage);
                    break;
                case Right:
                    showImage(ResourceType.Cloud_RightImage, mRightImage);
                    break;
                case Right_down:
                    showImage(ResourceType.Cloud_RightDownImage, mRightDownImage);
                    break;
                case Right_up:
                    showImage(ResourceType.Cloud_RightUpImage, mRightUpImage);
                    break;
                case Up:
                    showImage(ResourceType.Cloud_UpImage, mUpImage);
                    break;
                case Down:
                    showImage(ResourceType.Cloud_DownImage, mDownImage);
                    break;

                default:
                    break;
            }

        }

    }

    public void onZoom(ZoomType type) {
        if (!bShowImageFlag) {
            bShowImageFlag = true;
            if (type == ZoomType.ZOOM_IN) {
                showCloudInImage();
            } else if (type == ZoomType.ZOOM_OUT) {
                showCloudOutImage();
            }

        }

    }

    /**
     * Hides replay, refresh, the progress view together with the cover, and the open button; the
     * privacy image is left as it is.
     */
    public void hideAllBtn() {
        hideReplayBtn();
        hideRefreshBtn();
        hideWaitProgress();
        hideOpenBtn();
    }

    public void hideReplayBtn() {
        mReplayView.setVisibility(GONE);
    }

    /**
     * The button is raised so it draws above the surface and the cover.
     */
    public void showReplayBtn() {
        mReplayView.setVisibility(VISIBLE);
        mReplayView.bringToFront();
    }

    public void hideRefreshBtn() {
        mReflashView.setVisibility(GONE);
    }

    public void hidePrivacyBtn() {
        mPrivacyView.setVisibility(GONE);
    }

    public void showPrivacyBtn() {
        mPrivacyView.setVisibility(VISIBLE);
        mPrivacyView.bringToFront();
    }

    public ImageView getRefrshView() {
        return mReflashView;
    }

    public ImageView getReplayView (){
        return mReplayView;
    }

    public ImageView getOpenView (){
        return mOpenView;
    }

    public void showRefreshBtn() {
        mReflashView.setVisibility(VISIBLE);
        mReflashView.bringToFront();
    }

    public void hideWaitProgress() {
        // The cover image is hidden together with the progress view.
        mProgressBar.setVisibility(GONE);
        mWindowImage.setVisibility(GONE);
    }

    public void showWaitProgress() {
        // The cover is raised first and the progress view second, so the progress stays above the
        // full-size cover.
        mWindowImage.setVisibility(VISIBLE);
        mWindowImage.bringToFront();
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.bringToFront();
    }

    public void hideOpenBtn() {
        // INVISIBLE keeps the button's layout slot, unlike GONE elsewhere. showOpenBtn raises it
        // again because other children may have been brought above it meanwhile.
        mOpenView.setVisibility(INVISIBLE);
    }

    public void showOpenBtn() {
        mOpenView.setVisibility(VISIBLE);
        mOpenView.bringToFront();
    }

    public void setWindowImage(Bitmap bmp) {
        // The bitmap is only seen while the cover is visible, that is, between showWaitProgress
        // and hideWaitProgress or stopVideo.
        mWindowImage.setImageBitmap(bmp);
    }

}

/*
 * A PopupWindow that closes itself whenever a PopupWindowDismissEvent is posted on the default
 * EventBus. Every constructor registers the window with the bus, and a built-in dismiss listener
 * unregisters it once the window has closed. setOnDismissListener is overridden so that the first
 * listener, the unregistering one, stays in place and runs ahead of any listener a caller sets
 * later.
 */
package com.mm.android.mobilecommon.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.eventbus.event.PopupWindowDismissEvent;
import com.mm.android.mobilecommon.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 收到{@link PopupWindowDismissEvent}时自动消失的PopupWindow
 * </pre>
 */

public class LCNotifyDismissPopupWindow extends PopupWindow {

    /**
     * Holds the first listener ever set, the one that unregisters from EventBus; once non-null it
     * is never reassigned.
     */
    private OnDismissListener mUnregisterListener;

    /**
     * Each constructor lets PopupWindow finish its own setup before registering with the bus.
     */
    public LCNotifyDismissPopupWindow(Context context) {
        super(context);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow() {
        super();
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(View contentView) {
        super(contentView);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(int width, int height) {
        super(width, height);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initEventListener();
    }

    public LCNotifyDismissPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initEventListener();
    }

    private void initEventListener() {
        EventBus.getDefault().register(this);
        // PopupWindow keeps only one dismiss listener. A later setOnDismissListener call keeps
        // this one and runs the caller's after it, so the window still unregisters.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unregistering is posted to the content view's queue, so it runs after onDismiss
                // returns; the content view must still be set when the window is dismissed, or
                // getContentView() yields null here.
                getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.debugLog("getContentView", "onDismiss");
                        EventBus.getDefault().unregister(LCNotifyDismissPopupWindow.this);
                    }
                });
            }
        });
    }

    /**
     * The first call, from initEventListener, sets the unregistering listener itself; every later
     * call runs it before the caller's.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        // True only on the first call, which initEventListener makes during construction.
        if (mUnregisterListener == null) {
            mUnregisterListener = onDismissListener;
            super.setOnDismissListener(onDismissListener);
            return;
        }
        // Each later call replaces the previous wrapper, so only the latest caller listener runs,
        // always after the unregistering one; passing null keeps just the unregistering listener.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mUnregisterListener.onDismiss();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Delivered on the main thread because dismiss() changes the window; a window that is not
     * showing ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupWindowDismissEvent(PopupWindowDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

}

/*
 * Shared base for pull-to-refresh message lists. It inflates a timeline layout (the pad variant
 * when the compatible provider reports pad mode, unless a subclass gives its own layout), finds
 * the list, tip and progress views, and fetches the message provider. Pull gestures close open
 * swipe rows and call the subclass's pullDownRefresh or pullUpRefresh. Subclasses deliver each
 * answer as a Message to onPullDownResult or onPullUpResult. Both build the adapter lazily from
 * the first successful list, pass every success to updateAdapter, and switch between the list, an
 * empty tip and an error tip based on arg1.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.message.IMessage;

import java.util.ArrayList;

public abstract class BaseMessageFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected View mTipView;
    protected ImageView mTipImageView;
    protected TextView mTipTextView;
    protected ProgressBar mProgressBar;
    protected PullToRefreshListView mPullRefreshListView;
    protected IMessage mMessageProvider;
    /**
     * Stays null until the first successful result arrives, so every use checks for null first.
     */
    protected CommonSwipeAdapter<T> mAdapter;
    /**
     * Not assigned anywhere in this class; each successful pull-up scrolls the list to this
     * position.
     */
    protected int mSelectedPostion = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            // A getContentRes of 0 means the subclass keeps the built-in timeline layout.
            view = inflater.inflate(getContentRes() == 0 ? R.layout.message_module_timeline_pad : getContentRes(), container, false);
        } else {
            view = inflater.inflate(getContentRes() == 0 ? R.layout.message_module_timeline : getContentRes(), container, false);
        }
        // Fills the view fields that the result handlers use and registers this fragment as the
        // refresh listener.
        initViewElement(view);
        mMessageProvider = ProviderManager.getMessageProvider();
        return view;
    }

    /**
     * Return 0 for the default layout, or a layout id that holds the view ids looked up in
     * initViewElement.
     */
    protected abstract int getContentRes();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This dialog is dismissed only in onPullDownResult, not on a pull-up result.
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Redraws the rows when the fragment comes back, so changes made while it was away are
            // shown.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mAdapter != null) {
            if(!hidden) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initViewElement(View view) {
        mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.refresh_layout);
        mPullRefreshListView.setOnRefreshListener(this);
        mTipView = view.findViewById(R.id.null_message_lv);
        mTipImageView = (ImageView)view.findViewById(R.id.error_tip_iv);
        mTipTextView = (TextView) view.findViewById(R.id.error_tip_tv);
        mProgressBar  = (ProgressBar)view.findViewById(R.id.progressBar1);
    }

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    /**
     * Called once, with a copy of the first successful result's list rather than the list object
     * held in msg.obj.
     */
    protected abstract CommonSwipeAdapter<T> initAdapt(ArrayList<T> messageList);

    /**
     * Receives every successful Message, including the first one, right after the adapter exists.
     */
    protected abstract void updateAdapter(Message msg);

    /**
     * Handles a fresh-load answer. Success needs msg.what 1 and arg1 0, and msg.obj must then be
     * an ArrayList of T; any other combination is handled as a failure keyed by arg1.
     */
    protected void onPullDownResult(Message msg) {
        // Results can arrive after the fragment is detached; skipping them avoids touching the
        // views and resources of a fragment that has no activity.
        if(isAdded() && getActivity() != null) {
            // Stops the refresh spinner whatever the outcome.
            mPullRefreshListView.onRefreshComplete();
            if (msg.what == 1 && msg.arg1 == 0) {
                if (mAdapter == null) {
                    mAdapter = initAdapt(new ArrayList<T>((ArrayList<T>) msg.obj));
                    mPullRefreshListView.setAdapter(mAdapter);
                }
                updateAdapter(msg);
                hindTipView();
            } else {
                // 4003: the server has no messages
                if (msg.arg1 == 4003) {
                    // Clears the old rows so the list matches an empty server answer.
                    if (mAdapter != null) {
                        mAdapter.clearData();
                        mAdapter.notifyDataSetChanged();
                    }
                    showEmptyTipView();
                } else {
                    toast(BusinessErrorTip.getErrorTipInt(msg.arg1), Toast.LENGTH_SHORT);
                    // Example: a network error with 5 rows already shown toasts and hides the tip,
                    // keeping the rows; with no rows, the error page is shown instead.
                    if (mAdapter == null || mAdapter.getCount() == 0) {
                        showErrorTipView(BusinessErrorTip.getErrorTipInt(msg.arg1));
                    } else {
                        hindTipView();
                    }

                }

            }
            // The loading state ends for every outcome, so a failed first load never leaves the
            // dialog or spinner on screen.
            dissmissProgressDialog();
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            mPullRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike a pull-down, success here needs only msg.what 1; arg1 is not checked.
     */
    protected void onPullUpResult(Message msg) {
        if(isAdded() && getActivity() != null) {
            mPullRefreshListView.onRefreshComplete();
            if (msg.what == 1) {
                if (mAdapter == null) {
                    mAdapter = initAdapt(new ArrayList<T>((ArrayList<T>) msg.obj));
                    mPullRefreshListView.setAdapter(mAdapter);
                }
                updateAdapter(msg);
                mPullRefreshListView.getRefreshableView().setSelection(mSelectedPostion);
                hindTipView();
            } else {
                if (msg.arg1 == 4003) {
                    // An empty answer while loading more keeps the existing rows and shows the
                    // empty tip only when nothing is loaded.
                    if (mAdapter == null || mAdapter.getCount() == 0) {
                        showEmptyTipView();
                    }
                } else {
                    // A pull-up failure only toasts; it never replaces the list with the error
                    // page.
                    toast(BusinessErrorTip.getErrorTipInt(msg.arg1), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    protected void showEmptyTipView() {
        mTipView.setVisibility(View.VISIBLE);
        mTipImageView.setBackgroundResource(R.drawable.message_module_nomessage);
        mTipTextView.setText(R.string.message_message_emptymsg);
    }

    protected void showErrorTipView(int resId) {
        mTipView.setVisibility(View.VISIBLE);
        mTipImageView.setBackgroundResource(R.drawable.message_module_common_defaultpage_nonetwork);
        mTipTextView.setText(resId);
    }

    protected void hindTipView() {
        mTipView.setVisibility(View.GONE);
    }

    protected void resetSwipes() {
        if (mAdapter != null) {
            mAdapter.resetSwipes();
        }
    }

    protected void clearNotification() {
        MessageModuleUtils.clearAllMessageNotification(getActivity());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Closes any swiped-open row before the data behind it may change.
        resetSwipes();
        // Only a pull-down clears message notifications; a pull-up does not.
        clearNotification();
        pullDownRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        resetSwipes();
        pullUpRefresh();
    }

}

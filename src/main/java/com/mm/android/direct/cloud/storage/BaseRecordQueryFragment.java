/*
 * Lists one day of recordings for a device channel in a pull-to-refresh grid and lets the user
 * page through them, open one for playback, or select public cloud entries to share, download or
 * delete. A query starts in initDate or refreshData and goes to searchPublicRecord; unless the
 * event type is a cloud alarm kind and an authority flag allows it, the chain moves on to private
 * cloud records and, when those are empty or fail, to records kept on the device. Every query and
 * delete reports back through an LCBusinessHandler held in a field, and each new request cancels
 * the previous one so its late reply is dropped. Paging moves mStartTime forward for private and
 * device records and mEndTime backward for public cloud records, and getMoreData picks which
 * source to continue from what the adapter already holds.
 */
package com.mm.android.direct.cloud.storage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.cloud.storage.adapter.OnAdapterDataChanged;
import com.mm.android.direct.cloud.storage.adapter.VideoPlaybackAdapter;
import com.mm.android.direct.cloud.storage.bean.AdapterRecordDataInfo;
import com.mm.android.direct.cloud.storage.eventbus.DataSyncEvent;
import com.mm.android.direct.cloud.storage.eventbus.RecordDownloadedEvent;
import com.mm.android.direct.cloud.storage.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.eventbus.event.NetworkChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.RemoveCloudRecordCacheEvent;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout through initView, the adapter through createVideoPlaybackAdapter
 * and the title-bar action state through enableCommonTitleRight. This class owns the query chain,
 * the paging window and the edit-mode actions. It also serves as listener for the grid's pull
 * gestures, for clicks on the date bar and bottom bar, for adapter selection callbacks and for the
 * host activity's key presses.
 */
public abstract class BaseRecordQueryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener, OnAdapterDataChanged, CCTVMainActivity.OnKeyDownListener {

    protected static final String BASE_TAG = "BaseRecordQueryFragment";

    /**
     * Built from the runtime subclass name, so log lines show which concrete fragment wrote them.
     */
    private final String TAG = getClass().getSimpleName();

    protected static final int DEFAULT_COLUMNS = 2;

    /**
     * Chooses the branch in searchPublicRecord and searchLocalRecord: CloudAlarmMsg and
     * CloudHeaderDetect go to the public cloud, DeviceAll may reach the device query. Its
     * description string is sent as the event type in every request.
     */
    protected RecordInfo.RecordEventType mRecordEventType;

    protected RecordInfo.RecordType mRecordType;

    protected PullToRefreshStickyListHeadersGridView mPullToRefreshGridView;

    /**
     * The day being shown. setStartTimeAndEndTime derives the query window from it, and initDate
     * replaces it with the date chosen in the calendar.
     */
    protected Calendar mCalendar = Calendar.getInstance();

    protected VideoPlaybackAdapter mVideoPlaybackAdapter;

    /**
     * Filled from getSelectedItems when a delete starts. The download-conflict dialog's buttons
     * read this field when pressed, not a copy taken when the dialog opened.
     */
    protected ArrayList<RecordInfo> mSelectedItems = null;

    protected ImageView mLastDayTv;

    protected ImageView mNextDayTv;

    protected TextView mChooseDayTv;

    protected LinearLayout mDateSelectTitleLl;

    protected GridView mGridView;

    protected TextView mVideoNullTv;

    protected LinearLayout mVideoNullLl;

    protected LinearLayout mVideoRecordSocialShareLl;

    protected LinearLayout mVideoRecordDownLoadLl;

    protected LinearLayout mVideoRecordDeleteLl;

    protected LinearLayout mBottomBarLl;

    protected boolean mIsShareFrom = false;

    /**
     * Read from the arguments with a default of true. When false, searchLocalRecord skips the
     * device query for DeviceAll and shows the no-authority text instead.
     */
    protected boolean mHasLocalVideoRecordAuthority = true;

    /**
     * Together with mHasCloudRecordManageAuthority, decides whether cloud alarm types are queried
     * at all; only when both are false does the no-authority message appear.
     */
    protected boolean mHasVideoRecordAuthority = true;

    protected LCAlertDialog mLCAlertDialog;

    /**
     * Also gates the bottom bar: download and delete stay disabled without it, whatever is
     * selected.
     */
    protected boolean mHasCloudRecordManageAuthority = true;

    protected boolean mIsCloudStorageNotOpen = false;

    /**
     * True while a pull-down refresh waits for its first reply. Each search handler then clears
     * its records before adding the new ones, and hideProgressBar resets it, so later pages append
     * instead of replacing.
     */
    protected boolean mIsPulldownToRefresh = false;

    /**
     * Set on every new day or refresh and cleared by searchPublicRecordEnded once the cloud
     * returns a short page; getMoreData checks it before asking the cloud for another page.
     */
    protected boolean mIsCanRefreshCloudRecord = false;

    protected String mChannelUuid;

    protected String mDeviceSnCode;

    protected String mChannelIndex;

    /**
     * Read from CLOUD_STORAGE_PARENT_INDEX. back() finishes the activity for 0 and 1 and switches
     * the host tab activity to its video fragment for 2.
     */
    protected int mIsParentFrom = 0;

    /**
     * Built once on the first onCreateView; later calls return this same view, so its widgets and
     * adapter survive view recreation.
     */
    private View mView;

    /**
     * Offset captured when the fragment is created; onResume compares it with the current value to
     * detect a change.
     */
    private int timeOffset = TimeUtils.getTimeOffset();

    protected String deviceName;

    /**
     * Lower bound of the next query window. Starts at 00:00:00.000 of the shown day and moves
     * forward as private or device pages arrive.
     */
    protected long mStartTime;

    /**
     * Upper bound of the next query window. Starts at 23:59:59.000 of the shown day and moves
     * backward as public cloud pages arrive.
     */
    protected long mEndTime;

    /**
     * One handler shared by the public, private and device searches. Each search cancels the
     * previous one before replacing it, and every handler returns early once canceled, so only the
     * latest request's reply reaches the grid.
     */
    protected com.mm.android.usermodule.handler.LCBusinessHandler mSearchRecordHandler;

    /**
     * Shared by single and batch deletes in the same way: a new delete cancels the one still
     * pending.
     */
    protected com.mm.android.usermodule.handler.LCBusinessHandler mDeletePublicCloudHandler;

    /**
     * In edit mode a tap toggles selection; otherwise it opens the tapped record for playback.
     */
    private final AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drops the second tap of a quick double tap, so playback is not launched twice.
            if (UIUtils.isFastDoubleClick()) {
                return;
            }

            // Only rows of the public cloud type respond; private cloud and device rows ignore
            // taps while editing.
            if (mVideoPlaybackAdapter.getEditMode()) {
                // only public cloud records can be selected in edit mode
                if (mVideoPlaybackAdapter.getItemViewType(position)
                        == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord.ordinal()) {
                    mVideoPlaybackAdapter.changeItemSelect(position);
                }
            } else {
                // The same bundle, holding the record and the device name, goes both to
                // MainNativationHelper and, under index_params, to the ContainActivity intent.
                RecordInfo recordInfo = mVideoPlaybackAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("record_param", recordInfo);
                bundle.putString("string_param", deviceName);
                MainNativationHelper.goMainPage(MainNativationHelper.FunctionMode.cloud_playback, bundle);

                Intent intent = new Intent(getActivity(), ContainActivity.class);
                intent.putExtra("index_type", 13);
                intent.putExtra("index_params", bundle);
                getActivity().startActivity(intent);
            }
        }
    };

    public View getRootView() {
        return mView;
    }

    /**
     * Locks portrait each time the fragment resumes, since the player it launches may leave the
     * activity in another orientation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When the time offset has changed since the last check, the day's bounds in milliseconds
        // no longer match, so the list is fetched again with the pull-down spinner and the new
        // offset is stored for the next comparison.
        if (timeOffset != TimeUtils.getTimeOffset()) {
            refreshData(true);
            timeOffset = TimeUtils.getTimeOffset();
        }
    }

    /**
     * When the host is one of the two push-event tab activities, the fragment hands itself to it;
     * other hosts are left alone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getActivity()) {
            if(getActivity() instanceof PushEventsTabActivity) {
                ((PushEventsTabActivity)getActivity()).setCurrentFragment(this);
            }
            else if(getActivity() instanceof DoorPushEventsTabActivity) {
                ((DoorPushEventsTabActivity)getActivity()).setCurrentFragment(this);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnUI(DataSyncEvent event) {

    }

    /**
     * Canceling both handlers makes any reply that arrives after destruction return early instead
     * of touching released views; any open alert is closed too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllHandler();
        dismissLCAlertDialog();
    }

    /**
     * Reads the arguments on every call, but builds the view, grid and adapter only the first time
     * and then starts the first query.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs even when the cached view is returned, so fields are refreshed from the latest
        // arguments.
        initCreateData();
        if (null == mView && getActivity() != null) {
            mView = initView(inflater, container);

            mVideoNullTv = (TextView) mView.findViewById(R.id.video_null);
            mVideoNullLl = (LinearLayout) mView.findViewById(R.id.ll_video_null);

            mPullToRefreshGridView = (PullToRefreshStickyListHeadersGridView) mView
                    .findViewById(R.id.pull_to_refresh_record_grid_view);
            mPullToRefreshGridView.setVisibility(View.VISIBLE);
            mPullToRefreshGridView.setOnRefreshListener(this);
            mGridView = mPullToRefreshGridView.getRefreshableView();
            // Two equal columns with 20 dp gaps; the transparent selector and zero cache color
            // hint remove the default press highlight and scroll tint.
            mGridView.setNumColumns(DEFAULT_COLUMNS);
            mGridView.setCacheColorHint(0);
            mGridView.setSelector(new ColorDrawable(0));
            mGridView.setHorizontalSpacing(DisplayUtil.dp2px(getActivity(), 20));
            mGridView.setVerticalSpacing(DisplayUtil.dp2px(getActivity(), 20));

            mLastDayTv = (ImageView) mView.findViewById(R.id.tv_last_day);
            mNextDayTv = (ImageView) mView.findViewById(R.id.tv_next_day);
            mChooseDayTv = (TextView) mView.findViewById(R.id.tv_choose_date);
            mDateSelectTitleLl = (LinearLayout) mView.findViewById(R.id.rll_date_select_title);

            mVideoRecordSocialShareLl = (LinearLayout) mView.findViewById(R.id.ll_video_record_social_share);
            mVideoRecordDownLoadLl = (LinearLayout) mView.findViewById(R.id.ll_video_record_down_load);
            mVideoRecordDeleteLl = (LinearLayout) mView.findViewById(R.id.ll_video_record_delete);
            mBottomBarLl = (LinearLayout) mView.findViewById(R.id.ll_video_record_bottom_bar);

            // The adapter listener is attached before the adapter is set on the grid, so selection
            // and empty-state callbacks reach this fragment from the first layout.
            mVideoPlaybackAdapter = createVideoPlaybackAdapter();
            dealWithAdapterCallback();
            mGridView.setAdapter(mVideoPlaybackAdapter);

            setListener();
            // Starts the first query for mCalendar, which defaults to the current day.
            initDate(mCalendar);
        }

        return mView;
    }

    /**
     * Switches to the given day and starts a fresh query for it. A null calendar changes nothing;
     * isFragmentDataNull returning true instead resets the empty text.
     */
    protected void initDate(Calendar calendar) {
        if (isFragmentDataNull()) {
            return;
        }
        if (calendar != null) {
            mCalendar = calendar;
            LogUtil.debugLog(TAG, "Calendar" + calendar.get(Calendar.DAY_OF_MONTH));

            // The next-day arrow is enabled only when the day is before today, so the user cannot
            // step into the future.
            UIUtils.setEnabledEX(TimeUtils.isBeforeToday(calendar), mNextDayTv);
        } else {
            return;
        }
        String sb = getSb(calendar);
        mChooseDayTv.setText(sb);
        // The old day's items are cleared before the wait dialog appears, so the grid never shows
        // records from two days.
        if (mVideoPlaybackAdapter != null) {
            mVideoPlaybackAdapter.clearItems();
        }
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);

        if (null != mCalendar) {
            setStartTimeAndEndTime(mCalendar);
        }
        mVideoPlaybackAdapter.setCanBePullupToRefresh(true);
        // Pending replies from the previous day are canceled before the new request, so they
        // cannot land in the cleared grid.
        cancelAllHandler();
        enableCommonTitleRight(false);
        // Reopens cloud paging, which a short page on the previous day may have closed.
        mIsCanRefreshCloudRecord = true;
        searchPublicRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
    }

    /**
     * Reloads the current day from the first page. True shows the pull-down header spinner; false
     * shows the modal wait dialog.
     */
    protected void refreshData(boolean isShowPullDownProgress) {
        if (isFragmentDataNull()) {
            return;
        }

        mPullToRefreshGridView.setRefreshing(isShowPullDownProgress);
        if (isShowPullDownProgress) {
            // hideProgressBar also clears mIsPulldownToRefresh, which is why the flag is set again
            // below, after this call.
            hideProgressBar();
        } else {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        }

        cancelAllHandler();
        if (null != mCalendar) {
            setStartTimeAndEndTime(mCalendar);
        }
        mVideoPlaybackAdapter.setCanBePullupToRefresh(true);
        // Makes the first reply replace the records already in the grid instead of appending to
        // them.
        mIsPulldownToRefresh = true;
        enableCommonTitleRight(false);
        mIsCanRefreshCloudRecord = true;
        searchPublicRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
    }

    public int getParentFrom() {
        return mIsParentFrom;
    }

    /**
     * Runs the public cloud query for cloud alarm types and otherwise hands over to the private
     * and device chain. The branch tests the mRecordEventType field, while the request uses the
     * parameter.
     */
    public void searchPublicRecord(long startTime, long endTime, String deviceSnCode, String channelIndex,
                                    RecordInfo.RecordEventType recordEventType) {
        cancelHandler(mSearchRecordHandler);
        // Either authority flag is enough to query the public cloud; without both,
        // searchLocalAndPrivate ends in searchLocalRecord's no-authority message.
        if ((RecordInfo.RecordEventType.CloudAlarmMsg == mRecordEventType || RecordInfo.RecordEventType.CloudHeaderDetect == mRecordEventType)
                && (mHasVideoRecordAuthority || mHasCloudRecordManageAuthority)) {
            mSearchRecordHandler = new com.mm.android.usermodule.handler.LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    // Replies after the fragment is detached or the handler is canceled are
                    // ignored.
                    if (!isFragmentActive() || isCanceled()) {
                        return;
                    }

                    // On the first reply of a pull-down refresh, old public records are dropped so
                    // the page replaces them.
                    if (null != mPullToRefreshGridView && mIsPulldownToRefresh) {
                        if (null != mVideoPlaybackAdapter && !mVideoPlaybackAdapter.isRecordEmpty()) {
                            mVideoPlaybackAdapter.clearItemsData();
                        }
                    }
                    // Values 1 and 3 carry a list of records in obj; 2 reports a failure with an
                    // error code in arg1.
                    switch (msg.what) {
                    case 1:
                    case 3:
                        List<RecordInfo> publicCloudItems = (List<RecordInfo>) msg.obj;

                        if (null != publicCloudItems && !publicCloudItems.isEmpty()) {
                            mVideoPlaybackAdapter.addRecordItems(publicCloudItems,
                                    AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord);
                            mGridView.smoothScrollBy(1, 10);
                            mGridView.smoothScrollBy(-1, 10);
                            // A full page of 30 means more may follow, so the window end moves
                            // before the oldest record and paging stays open; any other count, for
                            // example 12, or an empty list ends cloud paging.
                            final int pageSize = 30;

                            if (publicCloudItems.size() != pageSize) {
                                searchPublicRecordEnded();
                            } else {
                                hideProgressBar();
                                setNewStartTimeForPublic(publicCloudItems);
                                enableCommonTitleRight(true);
                            }
                        } else {
                            searchPublicRecordEnded();
                        }
                        // After paging ends with nothing shown, the empty view gets the picture
                        // and the no-record text.
                        if (mVideoPlaybackAdapter.isPublicCloudRecordEmpty()) {
                            mVideoPlaybackAdapter.notifyDataSetChangedAndIsEmpty();
                            mVideoNullTv.setCompoundDrawablesWithIntrinsicBounds(0, com.mm.logic.R.drawable.cloudstorage_body_picture_bg, 0, 0);
                            mVideoNullTv.setText(com.mm.logic.R.string.play_module_media_play_no_record_here);
                        }
                        break;

                    // On failure the existing list stays; the title action is enabled only when
                    // records are shown. The arg1 code picks the message, and codes not listed
                    // fall back to the query-failed text, the only case that also sets the
                    // picture.
                    case 2:
                        hideProgressBar();
                        if (mVideoPlaybackAdapter != null && mVideoPlaybackAdapter.isPublicCloudRecordEmpty()) {
                            mVideoPlaybackAdapter.notifyDataSetChangedAndIsEmpty();
                        } else {
                            enableCommonTitleRight(true);
                        }
                        if (12 == msg.arg1) {
                            mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_common_network_unusual);
                        } else if (11 == msg.arg1) {
                            mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_common_timeout);
                        } else if (4 == msg.arg1) {
                            mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_common_forbidden);
                        } else {
                            mVideoNullTv.setText(com.mm.logic.R.string.play_module_alarm_video_record_query_failed);
                            mVideoNullTv.setCompoundDrawablesWithIntrinsicBounds(0, com.mm.logic.R.drawable.cloudstorage_body_picture_bg, 0, 0);
                            }

                        LogUtil.debugLog(TAG, "querypublicEXCEPT" + mVideoPlaybackAdapter.getPublicCloudRecordCount());
                        break;

                    default:
                        break;
                    }
                }
            };

            // The channel index is parsed with Integer.valueOf, so it must hold a decimal integer.
            // The record id is sent as -1 and the description is used for both type fields.
            RecReqParams recReqParams = new RecReqParams();
            recReqParams.setDeviceSn(deviceSnCode);
            recReqParams.setChannelNum(Integer.valueOf(channelIndex));
            recReqParams.setStartTime(startTime);
            recReqParams.setEndTime(endTime);
            recReqParams.setRecordId(-1L);
            recReqParams.setType(recordEventType.getDescription());
            recReqParams.setRecordEventType(recordEventType.getDescription());
            ProviderManager.getRecordProvider().getCloudRecords(recReqParams, mSearchRecordHandler);
        } else {
            // Non-cloud types, and cloud types without authority, go to the private and device
            // chain instead.
            searchLocalAndPrivate();
        }
    }

    /**
     * Closes cloud paging. With no public records it shows the empty panel; otherwise it disables
     * pull-up and re-enables the title action.
     */
    private void searchPublicRecordEnded() {
        if (mVideoPlaybackAdapter.isPublicCloudRecordEmpty()) {
            controlEmptyView(true);
        } else {
            mIsCanRefreshCloudRecord = false;
            mVideoPlaybackAdapter.setCanBePullupToRefresh(false);
            hideProgressBar();
            enableCommonTitleRight(true);
        }
    }

    /**
     * Starts the private cloud query from the top of the day. Outside a pull-down refresh it shows
     * the wait dialog and clears old private records here, since the reply handler clears them
     * only during a pull-down.
     */
    private void searchLocalAndPrivate() {
        if (isFragmentDataNull()) {
            return;
        }

        if (null != mPullToRefreshGridView && !mPullToRefreshGridView.isRefreshing()) {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            if (null != mVideoPlaybackAdapter) {
                mVideoPlaybackAdapter.clearPrivateCloudRecordItems();
            }
        }
        // Resets the window to the whole day, so the private query is not narrowed by any earlier
        // public paging.
        if (null != mCalendar) {
            setStartTimeAndEndTime(mCalendar);
        }

        if (null != mVideoPlaybackAdapter) {
            mVideoPlaybackAdapter.setCanBePullupToRefresh(true);
        }
        searchPrivateRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
    }

    /**
     * Same preparation as searchLocalAndPrivate, but clears device records and queries only the
     * device. The window is reset to the whole day first.
     */
    private void searchLocalOnly() {
        if (isFragmentDataNull()) {
            return;
        }

        if (null != mPullToRefreshGridView && !mPullToRefreshGridView.isRefreshing()) {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            if (null != mVideoPlaybackAdapter) {
                mVideoPlaybackAdapter.clearLocalRecordItems();
            }
        }
        if (null != mCalendar) {
            setStartTimeAndEndTime(mCalendar);
        }
        searchLocalRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
    }

    /**
     * Queries private cloud records for the window and falls back to the device when there are
     * none.
     */
    private void searchPrivateRecord(long start, long end, String deviceSnCode, String channelIndex, RecordInfo.RecordEventType type) {
        cancelHandler(mSearchRecordHandler);

        mSearchRecordHandler = new com.mm.android.usermodule.handler.LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {

                if (!isFragmentActive() || isCanceled()) {
                    return;
                }

                // During a pull-down refresh the first reply replaces the private records already
                // shown.
                if (null != mPullToRefreshGridView && mIsPulldownToRefresh && !mVideoPlaybackAdapter.isPrivateCloudRecordEmpty()) {
                    mVideoPlaybackAdapter.clearPrivateCloudRecordItems();
                }

                switch (msg.what) {
                case 1:
                case 3:
                    List<RecordInfo> privateCloudItems = (List<RecordInfo>) msg.obj;

                    // A non-empty page is appended and the window start moves past its last
                    // record, so the next pull-up continues from there.
                    if (null != privateCloudItems && !privateCloudItems.isEmpty()) {
                        mVideoPlaybackAdapter.addRecordItems(privateCloudItems,
                                AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord);
                        mGridView.smoothScrollBy(1, 10);
                        mGridView.smoothScrollBy(-1, 10);
                        setNewStartTimeForPrivateOrLocal(privateCloudItems);
                        hideProgressBar();
                    } else {
                        // An empty page ends paging when device records are already shown; with
                        // none, the device is queried, which covers the case where this day has no
                        // private records at all.
                        if (!mVideoPlaybackAdapter.isSDCardRecordEmpty()) {
                            mVideoPlaybackAdapter.setCanBePullupToRefresh(false);
                        } else {
                            // no private cloud records, search local
                            searchLocalOnly();
                        }
                    }
                    LogUtil.debugLog(TAG, "queryprivateBATCH" + mVideoPlaybackAdapter.getPrivateCloudRecordCount());
                    break;

                // A failure with no private records shown is treated like an empty result and
                // falls through to the device query; with records shown, a toast explains it and
                // the grid is kept.
                case 2:
                    if (mVideoPlaybackAdapter != null && mVideoPlaybackAdapter.isPrivateCloudRecordEmpty()) {
                        searchLocalOnly();
                    } else {
                        hideProgressBar();
                        if (12 == msg.arg1) {
                            toast(com.mm.logic.R.string.mobile_common_bec_common_network_unusual);
                        } else if (4 == msg.arg1) {
                            toast(com.mm.logic.R.string.mobile_common_bec_common_forbidden);
                        } else if (11 == msg.arg1) {
                            toast(com.mm.logic.R.string.mobile_common_bec_common_timeout);
                        } else if (14700 == msg.arg1) {
                            toast(com.mm.logic.R.string.mobile_common_bec_no_such_medium_error);
                        } else if (3009 == msg.arg1) {
                            toast(com.mm.logic.R.string.mobile_common_bec_device_offline);
                        } else {
                            toast(com.mm.logic.R.string.play_module_alarm_video_record_query_failed);
                        }
                    }

                    LogUtil.debugLog(TAG, "queryprivateEXCEPT" + mVideoPlaybackAdapter.getPrivateCloudRecordCount());
                    break;

                default:
                    break;
                }
            }
        };
        // Unlike the public request, no record id or type is set, only the event type.
        RecReqParams recReqParams = new RecReqParams();
        recReqParams.setDeviceSn(deviceSnCode);
        recReqParams.setChannelNum(Integer.valueOf(channelIndex));
        recReqParams.setStartTime(start);
        recReqParams.setEndTime(end);
        recReqParams.setRecordEventType(type.getDescription());
        ProviderManager.getRecordProvider().getPrivateCloudRecords(recReqParams, mSearchRecordHandler);
    }

    /**
     * Queries records stored on the device, or, when that is not allowed, shows why the grid is
     * empty.
     */
    private void searchLocalRecord(long start, long end, String deviceSnCode, String channelIndex, RecordInfo.RecordEventType type) {
        cancelHandler(mSearchRecordHandler);

        // The device is queried only for DeviceAll and only with local record authority.
        if (RecordInfo.RecordEventType.DeviceAll == mRecordEventType && mHasLocalVideoRecordAuthority) {
            mSearchRecordHandler = new com.mm.android.usermodule.handler.LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (!isFragmentActive() || isCanceled()) {
                        return;
                    }

                    // During a pull-down refresh the first reply replaces the device records
                    // already shown.
                    if (null != mPullToRefreshGridView && mIsPulldownToRefresh) {
                        if (null != mVideoPlaybackAdapter && !mVideoPlaybackAdapter.isLocalRecordEmpty()) {
                            mVideoPlaybackAdapter.clearLocalRecordItems();
                        }
                    }
                    // Set when a non-empty page arrives while no device records were shown yet,
                    // which marks the first page of this search.
                    boolean firstSearch = false;
                    switch (msg.what) {
                    case 1:
                    case 3:
                        List<RecordInfo> localItems = (List<RecordInfo>) msg.obj;

                        if (null != localItems && !localItems.isEmpty()) {
                            firstSearch = mVideoPlaybackAdapter.isSDCardRecordEmpty();
                            mVideoPlaybackAdapter.addRecordItems(localItems, AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                            mGridView.smoothScrollBy(1, 10);
                            mGridView.smoothScrollBy(-1, 10);
                            setNewStartTimeForPrivateOrLocal(localItems);
                        } else {
                            // An empty page after earlier device pages means the end is reached,
                            // so pull-up is disabled.
                            if (!mVideoPlaybackAdapter.isSDCardRecordEmpty()) {
                                mVideoPlaybackAdapter.setCanBePullupToRefresh(false);
                            }
                        }
                        // The no-record text appears only when neither device nor public records
                        // are shown.
                        if ((mVideoPlaybackAdapter.isSDCardRecordEmpty() && mVideoPlaybackAdapter.isPublicCloudRecordEmpty())) {
                            mVideoPlaybackAdapter.notifyDataSetChangedAndIsEmpty();
                            mVideoNullTv.setText(com.mm.logic.R.string.play_module_media_play_no_record_here);
                        }

                        LogUtil.debugLog(TAG, "queryLocalBATCH" + mVideoPlaybackAdapter.getLocalRecordCount());
                        hideProgressBar();
                        break;

                    // A failure changes the empty text only when no device records are shown; with
                    // records present the list is left as it was.
                    case 2:
                        hideProgressBar();
                        if (mVideoPlaybackAdapter.isSDCardRecordEmpty()) {
                            if (mVideoPlaybackAdapter.isPublicCloudRecordEmpty()) {
                                mVideoPlaybackAdapter.notifyDataSetChangedAndIsEmpty();
                            }
                            if (12 == msg.arg1) {
                                mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_common_network_unusual);
                            } else if (11 == msg.arg1) {
                                mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_common_timeout);
                            } else if (4 == msg.arg1) {
                                mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_common_forbidden);
                            } else if (14700 == msg.arg1) {
                                mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_no_such_medium_error);
                            } else if (3009 == msg.arg1) {
                                mVideoNullTv.setText(com.mm.logic.R.string.mobile_common_bec_device_offline);
                            } else {
                                mVideoNullTv.setText(com.mm.logic.R.string.play_module_alarm_video_record_query_failed);
                                mVideoNullTv.setCompoundDrawablesWithIntrinsicBounds(0,
                                        com.mm.logic.R.drawable.cloudstorage_body_picture_bg, 0, 0);
                            }

                        }
                        LogUtil.debugLog(TAG, "querylocalEXCEPT" + mVideoPlaybackAdapter.getLocalRecordCount());
                        break;

                    default:
                        break;
                    }

                    // After the first device page, app type 1 fetches the next page at once
                    // through getMoreData.
                    if (firstSearch && ProviderManager.getAppProvider().getAppType() == 1) {
                        getMoreData(true);
                    }
                }
            };
            RecReqParams recReqParams = new RecReqParams();
            recReqParams.setDeviceSn(deviceSnCode);
            recReqParams.setChannelNum(Integer.valueOf(channelIndex));
            recReqParams.setStartTime(start);
            recReqParams.setEndTime(end);
            recReqParams.setRecordEventType(type.getDescription());
            ProviderManager.getRecordProvider().getDeviceRecords(recReqParams, mSearchRecordHandler);
        } else {
            // No request is made here. The text becomes no-authority when a cloud type lacks both
            // cloud flags or DeviceAll lacks the local flag; otherwise it is the no-record text.
            // It is shown only when the grid is empty.
            int errorInt = com.mm.logic.R.string.play_module_media_play_no_record_here;
            int errorDrawableInt = com.mm.logic.R.drawable.cloudstorage_body_picture_bg;
            if ((RecordInfo.RecordEventType.CloudAlarmMsg == mRecordEventType || RecordInfo.RecordEventType.CloudHeaderDetect == mRecordEventType)
                    && !mHasVideoRecordAuthority && !mHasCloudRecordManageAuthority) {
                errorInt = com.mm.logic.R.string.play_module_common_no_authority;
            } else if (RecordInfo.RecordEventType.DeviceAll == mRecordEventType && !mHasLocalVideoRecordAuthority) {
                errorInt = com.mm.logic.R.string.play_module_common_no_authority;
            }

            if (mVideoPlaybackAdapter.isSDCardRecordEmpty() && mVideoPlaybackAdapter.isPublicCloudRecordEmpty()) {
                mVideoPlaybackAdapter.notifyDataSetChangedAndIsEmpty();
                mVideoNullTv.setText(errorInt);
                mVideoNullTv.setCompoundDrawablesWithIntrinsicBounds(0, errorDrawableInt, 0, 0);
            }
            LogUtil.debugLog(TAG, "queryLocalBATCH" + mVideoPlaybackAdapter.getLocalRecordCount());
            hideProgressBar();
        }
    }

    /**
     * Ends both the pull spinner and the wait dialog and clears the pull-down flag; every query
     * path calls it when a reply is finished.
     */
    protected void hideProgressBar() {
        mIsPulldownToRefresh = false;
        mPullToRefreshGridView.onRefreshComplete();
        hindProgressDialog();
    }

    /**
     * Swaps the empty panel and the grid. It is driven by searchPublicRecordEnded and by the
     * adapter's isAllRecordDataEmpty callback.
     */
    protected void controlEmptyView(boolean isShowEmptyView) {
        hindProgressDialog();
        if (isShowEmptyView) {
            mVideoNullTv.setVisibility(View.VISIBLE);
            mVideoNullLl.setVisibility(View.VISIBLE);
            mPullToRefreshGridView.setVisibility(View.GONE);
            hindProgressDialog();
        } else {
            mVideoNullTv.setVisibility(View.GONE);
            mVideoNullLl.setVisibility(View.GONE);
            mPullToRefreshGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called before every new day or refresh and in onDestroy, so no pending query or delete reply
     * is applied afterwards.
     */
    private void cancelAllHandler() {
        cancelHandler(mDeletePublicCloudHandler);
        cancelHandler(mSearchRecordHandler);
    }

    protected void dismissLCAlertDialog() {
        if (null != mLCAlertDialog && mLCAlertDialog.isVisible()) {
            // Uses the state-loss variant, so closing works even after the activity has saved its
            // state, such as from onDestroy.
            mLCAlertDialog.dismissAllowingStateLoss();
            mLCAlertDialog = null;
        }
    }

    protected void cancelHandler(com.mm.android.usermodule.handler.LCBusinessHandler handler) {
        if (null != handler) {
            // A canceled handler still receives its message, but each one here checks isCanceled
            // and returns.
            handler.cancle();
        }
    }

    /**
     * Returns true when the adapter or activity is gone. On the way it clears any items and resets
     * the empty text, so callers can simply return.
     */
    protected boolean isFragmentDataNull() {
        if (null == mVideoPlaybackAdapter || null == getActivity()) {
            if (null != mVideoPlaybackAdapter) {
                mVideoPlaybackAdapter.clearItems();
            }
            mVideoNullTv.setCompoundDrawablesWithIntrinsicBounds(0, com.mm.logic.R.drawable.cloudstorage_body_picture_bg, 0, 0);
            mVideoNullTv.setText(com.mm.logic.R.string.play_module_media_play_no_record_here);
            return true;
        }
        return false;
    }

    /**
     * Every reply handler checks this first, so a reply arriving after detach does not touch views
     * or resources.
     */
    protected boolean isFragmentActive() {
        if (null == getActivity() || !isAdded() || null == mVideoPlaybackAdapter) {
            return false;
        }
        return true;
    }

    /**
     * Recreates the calendar as the current day when it is null, so the date-based helpers always
     * have a value.
     */
    protected Calendar getCalendar() {
        if (null == mCalendar) {
            mCalendar = Calendar.getInstance();
        }
        return mCalendar;
    }

    /**
     * Compares year, month and day of month only, ignoring time, so any two times on the same day
     * count as equal.
     */
    protected boolean isDayEquals(Calendar calendar) {
        Calendar now = mCalendar;
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) + 1 == calendar.get(Calendar.MONTH) + 1
                && now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }

        return false;
    }

    /**
     * Works on a clone so mCalendar keeps its time. For a calendar at 15:42, mStartTime becomes
     * 00:00:00.000 and mEndTime 23:59:59.000 of the same day.
     */
    protected void setStartTimeAndEndTime(Calendar calendar) {
        Calendar timeCalendar = (Calendar) calendar.clone();
        timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        timeCalendar.set(Calendar.MINUTE, 0);
        timeCalendar.set(Calendar.SECOND, 0);
        timeCalendar.set(Calendar.MILLISECOND, 0);
        mStartTime = timeCalendar.getTimeInMillis();

        timeCalendar.set(Calendar.HOUR_OF_DAY, 23);
        timeCalendar.set(Calendar.MINUTE, 59);
        timeCalendar.set(Calendar.SECOND, 59);
        timeCalendar.set(Calendar.MILLISECOND, 0);
        mEndTime = timeCalendar.getTimeInMillis();
    }

    /**
     * Formats the day as yyyy/MM/dd for the date title using the default locale.
     */
    private String getSb(Calendar calendar) {
        SimpleDateFormat tf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return tf.format(calendar.getTime());
    }

    /**
     * Both the date bar and the date text route to this fragment's onClick, as do the arrows and
     * the three bottom-bar actions.
     */
    private void setListener() {
        mDateSelectTitleLl.setClickable(true);
        mDateSelectTitleLl.setOnClickListener(this);
        mGridView.setOnItemClickListener(gridItemClickListener);
        mLastDayTv.setOnClickListener(this);
        mNextDayTv.setOnClickListener(this);
        mChooseDayTv.setOnClickListener(this);
        mVideoRecordSocialShareLl.setOnClickListener(this);
        mVideoRecordDownLoadLl.setOnClickListener(this);
        mVideoRecordDeleteLl.setOnClickListener(this);
    }

    private void dealWithAdapterCallback() {
        if (mVideoPlaybackAdapter != null) {
            mVideoPlaybackAdapter.setOnAdapterDataChangedListener(this);
        }
    }

    /**
     * Authority flags default to true when absent, so a caller that passes none gets full access;
     * a missing bundle leaves every field unchanged.
     */
    protected void initCreateData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mChannelUuid = bundle.getString("CHANNEL_UUID");
            mChannelIndex = bundle.getString("CHANNEL_INDEX");
            mDeviceSnCode = bundle.getString("DEVICE_SNCODE");
            mIsShareFrom = bundle.getBoolean("issharefrom", false);
            mHasLocalVideoRecordAuthority = bundle.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
            mHasVideoRecordAuthority = bundle.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
            mHasCloudRecordManageAuthority = bundle.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
            mIsCloudStorageNotOpen = getArguments().getBoolean("cloud_storage_not_open", false);
            mIsParentFrom = bundle.getInt("CLOUD_STORAGE_PARENT_INDEX", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    /**
     * Writes back under the same keys initCreateData reads, so a recreated fragment reads its
     * restored values the same way.
     */
    protected void onSaveState(Bundle outState) {
        outState.putString("DEVICE_SNCODE", mDeviceSnCode);
        outState.putString("CHANNEL_INDEX", mChannelIndex);
        outState.putString("CHANNEL_UUID", mChannelUuid);
        outState.putBoolean("issharefrom", mIsShareFrom);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", mHasLocalVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", mHasVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", mHasCloudRecordManageAuthority);
        outState.putBoolean("cloud_storage_not_open", mIsCloudStorageNotOpen);
    }

    /**
     * Share needs exactly one selection; download and delete need at least one plus manage
     * authority. With three selected and authority, share is disabled while download and delete
     * are enabled.
     */
    @Override
    public void selectedItemsCount(int selectedCount) {
        UIUtils.setEnabledEX(selectedCount == 1, mVideoRecordSocialShareLl);
        UIUtils.setEnabledEX((selectedCount == 0 || !mHasCloudRecordManageAuthority) ? false : true, mVideoRecordDownLoadLl, mVideoRecordDeleteLl);
    }

    @Override
    public void isDataEmpty(boolean isDataEmpty) {

    }

    @Override
    public void isDataAllSelected(boolean isDataAllSelected) {

    }

    @Override
    public void isEditMode(boolean isEditMode) {

    }

    /**
     * The adapter reports when all record kinds are empty, and the empty panel replaces the grid.
     */
    @Override
    public void isAllRecordDataEmpty(boolean isAllRecordEmpty) {
        controlEmptyView(isAllRecordEmpty);
    }

    /**
     * Setting the flag here marks the next reply as a replacement of the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        mIsPulldownToRefresh = true;
        refreshData(true);
    }

    /**
     * Pull-up continues paging from the current window instead of reloading the day.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getMoreData(true);
    }

    /**
     * Next private or device page starts one second after the last record ends; a last record
     * ending at 10:15:00 gives a start of 10:15:01.
     */
    protected void setNewStartTimeForPrivateOrLocal(List<RecordInfo> recordInfos) {
        mStartTime = recordInfos.get(recordInfos.size() - 1).getEndTime() + 1000;
    }

    /**
     * Public pages go backward in time; a last record starting at 14:30:00 gives a new window end
     * of 14:29:59.
     */
    protected void setNewStartTimeForPublic(List<RecordInfo> recordInfos) {
        mEndTime = recordInfos.get(recordInfos.size() - 1).getStartTime() - 1000;
    }

    protected abstract void syncCalendarData();

    /**
     * Shows the date picker as a child fragment and reloads the grid with initDate when a date is
     * chosen.
     */
    protected void goToRecordQueryCalendar() {
        if (UIUtils.isFastDoubleClick() || null == getActivity()) {
            return;
        }

        RecordCalendarFragment recordCalendarFragment = (RecordCalendarFragment) getChildFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        Bundle bundle = getArguments();
        // The current state is written into this fragment's own arguments bundle, which is then
        // handed to the calendar.
        bundle.putSerializable("calendar", getCalendar());
        bundle.putSerializable("TYPE", mRecordEventType);
        bundle.putString("DEVICE_SNCODE", mDeviceSnCode);
        bundle.putString("CHANNEL_INDEX", mChannelIndex);
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", mHasLocalVideoRecordAuthority);
        bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", mHasVideoRecordAuthority);
        bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", mHasCloudRecordManageAuthority);

        // The first opening adds the picker with its animation and a back-stack entry; later
        // openings only show the existing instance.
        if (null == recordCalendarFragment) {
            recordCalendarFragment = RecordCalendarFragment.newInstance(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.root_layout, recordCalendarFragment, RecordCalendarFragment.class.getSimpleName())
                    .setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit).addToBackStack(null).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(recordCalendarFragment).commitAllowingStateLoss();
        }

        // The listener is set on every opening, so a picked date always reloads through this
        // fragment's initDate.
        recordCalendarFragment.setOnSelectDateListener(new RecordCalendarFragment.OnSelectDateListener() {
            @Override
            public void onSelectDate(Calendar calendar) {
                initDate(calendar);
            }
        });
    }

    /**
     * Chooses the source for the next page. Without a network it only ends the spinner; when
     * paging is closed it shows the no-more label; otherwise it continues the source already in
     * use.
     */
    private void getMoreData(boolean isToast) {
        if (!NetWorkHelper.isConnected(getActivity())) {
            showToast(com.mm.logic.R.string.mobile_common_bec_common_network_unusual, Toast.LENGTH_SHORT);
            mPullToRefreshGridView.onRefreshComplete();
        } else if (null != mVideoPlaybackAdapter && !mVideoPlaybackAdapter.isCanBePullupToRefresh()) {
            if (isToast) {
                mPullToRefreshGridView.getLoadingLayoutProxy(false, true)
                        .setPullLabel(getString(com.mm.logic.R.string.play_module_record_query_alarm_record_no_more));
            }
            mPullToRefreshGridView.onRefreshComplete();
            // The default label is restored right after completing, so the next pull starts with
            // the normal text.
            mPullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(
                    getString(com.mm.logic.R.string.pull_to_refresh_from_bottom_pull_label));
        } else {
            cancelHandler(mSearchRecordHandler);
            // No device records means the grid is fed by the public cloud, which continues only
            // while cloud paging is still open.
            if (null != mVideoPlaybackAdapter && mVideoPlaybackAdapter.isSDCardRecordEmpty()) {
                if (!mIsCanRefreshCloudRecord) {
                    if (isToast) {
                        mPullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(
                                getString(com.mm.logic.R.string.play_module_record_query_alarm_record_no_more));
                    }
                    mPullToRefreshGridView.onRefreshComplete();
                    mPullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(
                            getString(com.mm.logic.R.string.pull_to_refresh_from_bottom_pull_label));
                } else {
                    enableCommonTitleRight(false);
                    searchPublicRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
                }
            } else if (null != mVideoPlaybackAdapter && mVideoPlaybackAdapter.isLocalRecordEmpty()
                    && !mVideoPlaybackAdapter.isPrivateCloudRecordEmpty()) {
                searchPrivateRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
            } else if (null != mVideoPlaybackAdapter && mVideoPlaybackAdapter.isPrivateCloudRecordEmpty()
                    && !mVideoPlaybackAdapter.isLocalRecordEmpty()) {
                searchLocalRecord(mStartTime, mEndTime, mDeviceSnCode, mChannelIndex, mRecordEventType);
            }
        }
    }

    protected void toast(int res) {
        showToast(res, Toast.LENGTH_SHORT);
    }

    protected void toast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    /**
     * Starts a download of the selected records. When the device has no cloud encryption value,
     * its serial code is passed as the password.
     */
    private void goToDownLoad() {
        mSelectedItems = getSelectedItems();
        if (mSelectedItems == null || mSelectedItems.size() == 0) {
            return;
        }
        String password = ProviderManager.getDeviceProvider().getCloudEncryptionBySnCode(mDeviceSnCode);
        if (TextUtils.isEmpty(password)) {
            password = mDeviceSnCode;
        }
        ProviderManager.getCloudRecordDownloadProvider().startDownload(getSelectedItems(), mDeviceSnCode, password);
        startDownLoadSuccess();
    }

    private void alertConnectMobileDialog(int tipMsgResId) {
        dismissLCAlertDialog();
        mLCAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(com.mm.logic.R.string.mobile_common_media_play_mobile_network_tip_title)
                .setMessage(tipMsgResId)
                .setCancelButton(com.mm.logic.R.string.mobile_common_cancel, null)
                .setConfirmButton(com.mm.logic.R.string.play_module_continue_download,
                        new LCAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(LCAlertDialog dialog, int which, final boolean hasChecked) {
                                NetworkChangeEvent.mIsShowDownloadNetworkTip = false;
                                goToDownLoad();
                            }
                        }).create();
        mLCAlertDialog.show(getFragmentManager(), null);
    }

    /**
     * Confirms with a toast and leaves edit mode, which clears the selection state in the adapter.
     */
    private void startDownLoadSuccess() {
        toast(com.mm.logic.R.string.play_module_download_manager_starting_download);
        setEditMode(false);
    }

    /**
     * Deletes the selected records, but first warns when any of them is downloading. A single busy
     * record gets a dialog naming its file; several selections get the general conflict dialog.
     */
    protected void goToRecordDelete() {
        mSelectedItems = getSelectedItems();
        if (mSelectedItems == null || mSelectedItems.size() == 0) {
            return;
        }

        if (mSelectedItems.size() == 1) {
            List<DownloadTask> downloadTasks = ProviderManager.getCloudRecordDownloadProvider().getDownloadingTask(
                    mSelectedItems);
            if (downloadTasks == null || downloadTasks.size() == 0) {
                showDeleteDialog(mSelectedItems);
            } else {
                showRecordsIsLoadingDialog(downloadTasks.get(0));
            }
        } else {
            List<DownloadTask> downloadTasks = ProviderManager.getCloudRecordDownloadProvider().getDownloadingTask(
                    mSelectedItems);
            if (downloadTasks == null || downloadTasks.size() == 0) {
                showDeleteDialog(mSelectedItems);
            } else {
                showRecordsIsLoadingDialog(mSelectedItems);
            }
        }
    }

    /**
     * Confirm deletes every selected record, including ones being downloaded; cancel does nothing.
     */
    private void showRecordsIsLoadingDialog(List<RecordInfo> selectedItems) {
        dismissLCAlertDialog();
        mLCAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(com.mm.logic.R.string.common_msg_title)
                .setMessage(getResources().getString(com.mm.logic.R.string.play_module_delete_all_conflict))
                .setCancelButton(com.mm.logic.R.string.mobile_common_cancel, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, final boolean hasChecked) {
                    }
                }).setConfirmButton(com.mm.logic.R.string.mobile_common_title_del, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, final boolean hasChecked) {
                        deleteCloudRecords(selectedItems);
                    }
                }).create();
        mLCAlertDialog.show(getFragmentManager(), null);
    }

    /**
     * Asks for confirmation, then picks between a whole-day batch delete and a delete of the given
     * records.
     */
    protected void showDeleteDialog(final ArrayList<RecordInfo> selectedItems) {
        dismissLCAlertDialog();
        mLCAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(com.mm.logic.R.string.play_module_alarm_video_records_delete_tip)
                .setConfirmButton(com.mm.logic.R.string.mobile_common_title_del, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, final boolean hasChecked) {
                        // With everything selected and more than one item, the whole day is
                        // deleted in one request; a single record, even when all is selected, goes
                        // by id.
                        if (mVideoPlaybackAdapter != null && mVideoPlaybackAdapter.isAllSelected() && selectedItems.size() != 1) {
                            deleteCloudRecordBatch();
                        } else {
                            deleteCloudRecords(selectedItems);
                        }
                    }
                }).setCancelButton(com.mm.logic.R.string.mobile_common_cancel, null).create();
        mLCAlertDialog.show(getFragmentManager(), null);

    }

    /**
     * Confirm deletes all selected records. Cancel removes the downloading one from the selection
     * and deletes the rest, if any remain.
     */
    private void showRecordsIsLoadingDialog(final DownloadTask downloadTask) {
        dismissLCAlertDialog();
        mLCAlertDialog = new LCAlertDialog.Builder(getActivity()).setTitle(downloadTask.getmFileName())
                .setMessage(getResources().getString(com.mm.logic.R.string.play_module_alarm_video_record_delete_msg))
                .setCancelButton(com.mm.logic.R.string.mobile_common_cancel, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, final boolean hasChecked) {
                        List<RecordInfo> resultItems = removeExistItem(downloadTask, mSelectedItems);
                        if (resultItems.size() >= 1) {
                            deleteCloudRecords(resultItems);
                        }
                    }
                }).setConfirmButton(com.mm.logic.R.string.mobile_common_title_del, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, final boolean hasChecked) {
                        deleteCloudRecords(mSelectedItems);
                    }
                }).create();
        mLCAlertDialog.show(getFragmentManager(), null);
    }

    /**
     * Keeps the last selected record whose id matches the task, removes it from the given list and
     * returns that same list, so mSelectedItems itself is shortened.
     */
    private List<RecordInfo> removeExistItem(DownloadTask downloadTask, List<RecordInfo> selectedItems) {
        RecordInfo downloadItem = new RecordInfo();
        for (RecordInfo recordInfo : selectedItems) {
            if (downloadTask.getmRecordId() == recordInfo.getId()) {
                downloadItem = recordInfo;
            }
        }
        selectedItems.remove(downloadItem);
        return selectedItems;
    }

    /**
     * Deletes every cloud record of this channel and event type between the start and end of the
     * shown day, rather than deleting by id.
     */
    @SuppressLint("HandlerLeak")
    private void deleteCloudRecordBatch() {
        cancelHandler(mDeletePublicCloudHandler);

        mDeletePublicCloudHandler = new com.mm.android.usermodule.handler.LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFragmentActive() || isCanceled()) {
                    return;
                }
                hindProgressDialog();
                if (msg.what == 1) {
                    // On success the removal is broadcast with a copy of the shown day; obj holds
                    // the server's result flag.
                    if ((Boolean) msg.obj) {
                        SendBroadcastActionUtil.sendRemovePublicRecordAction((Calendar) mCalendar.clone());
                        toast(getResources().getString(com.mm.logic.R.string.play_module_delete_success));
                    } else {
                        toast(com.mm.logic.R.string.play_module_delete_failed);
                    }
                } else {
                    // Failures map the arg1 code to a message with BusinessErrorTip.
                    String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getActivity());
                    toast(errorTip);
                }
            }
        };

        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);

        ProviderManager.getRecordProvider().asynDeleteCloudRecordBatch(mDeviceSnCode, mChannelIndex, mRecordEventType,
                getStartTimeOfDay(), getEndTimeOfDay(), mDeletePublicCloudHandler);
    }

    /**
     * Midnight at the start of the shown day without touching mStartTime; getCalendar also
     * recreates a null calendar.
     */
    private long getStartTimeOfDay() {
        Calendar timeCalendar = (Calendar) getCalendar().clone();
        timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        timeCalendar.set(Calendar.MINUTE, 0);
        timeCalendar.set(Calendar.SECOND, 0);
        timeCalendar.set(Calendar.MILLISECOND, 0);
        return timeCalendar.getTimeInMillis();
    }

    /**
     * 23:59:59.000 of the shown day, without touching mEndTime.
     */
    private long getEndTimeOfDay() {
        Calendar timeCalendar = (Calendar) getCalendar().clone();
        timeCalendar.set(Calendar.HOUR_OF_DAY, 23);
        timeCalendar.set(Calendar.MINUTE, 59);
        timeCalendar.set(Calendar.SECOND, 59);
        timeCalendar.set(Calendar.MILLISECOND, 0);
        return timeCalendar.getTimeInMillis();
    }

    private void deleteCloudRecords(List<RecordInfo> selectedItems) {
        List<Long> recordIds = new ArrayList<Long>();
        for (RecordInfo selectedItem : selectedItems) {
            recordIds.add(selectedItem.getId());
        }

        cancelHandler(mDeletePublicCloudHandler);
        mDeletePublicCloudHandler = new com.mm.android.usermodule.handler.LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFragmentActive() || isCanceled()) {
                    return;
                }
                // Also clears the pull-down flag, so the next reply, whether a refresh or a page,
                // appends.
                hideProgressBar();
                if (msg.what == 1) {
                    Boolean isDeleted = (Boolean) msg.obj;
                    if (isDeleted) {
                        LogUtil.debugLog(TAG, "deleteCloudRecordBatchisDeleted");
                        toast(getResources().getString(com.mm.logic.R.string.play_module_delete_success));
                        // Unlike the batch path, the broadcast carries mCalendar itself rather
                        // than a copy.
                        SendBroadcastActionUtil.sendRemovePublicRecordAction(mCalendar);
                    } else {
                        toast(com.mm.logic.R.string.play_module_delete_failed);
                    }
                } else {
                    String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getActivity());
                    toast(errorTip);
                }
            }
        };

        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);

        ProviderManager.getRecordProvider().asynDeleteCloudRecords(selectedItems, mDeviceSnCode, mChannelIndex,
                mRecordEventType, mDeletePublicCloudHandler);
    }

    /**
     * Returns a new list on every call, empty when the adapter is gone or nothing is selected, so
     * callers may change it freely.
     */
    protected ArrayList<RecordInfo> getSelectedItems() {
        ArrayList<RecordInfo> tempArrayList = new ArrayList<RecordInfo>();

        if (null != mVideoPlaybackAdapter) {
            if (mVideoPlaybackAdapter.hasItemSelected()) {
                tempArrayList.addAll(mVideoPlaybackAdapter.getSelectedItem());
            }
        }
        return tempArrayList;
    }

    protected boolean getEditMode() {
        return null != mVideoPlaybackAdapter && mVideoPlaybackAdapter.getEditMode();
    }

    /**
     * Leaving edit mode through the adapter is how startDownLoadSuccess ends a selection.
     */
    protected void setEditMode(boolean isEdit) {
        if (mVideoPlaybackAdapter != null) {
            mVideoPlaybackAdapter.changeEditMode(isEdit);
        }
    }

    /**
     * A cache removal elsewhere reloads the current day from the first page behind the wait
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(RemoveCloudRecordCacheEvent event) {
        refreshData(false);
    }

    /**
     * Delivered on a background thread, so the adapter update is posted to the UI thread and the
     * fragment is checked again there.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(final RecordDownloadedEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = event.getTask();
                    if (isFragmentActive() && mVideoPlaybackAdapter != null) {
                        mVideoPlaybackAdapter.updateDownloadedItem(task.getmRecordId());
                        mVideoPlaybackAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public abstract VideoPlaybackAdapter createVideoPlaybackAdapter();

    protected abstract void enableCommonTitleRight(boolean enable);

    /**
     * 0 and 1 finish the host activity; 2 switches the push-event tab activity back to its video
     * fragment; any other value does nothing.
     */
    public void back() {
        if(mIsParentFrom == 0) {
            getActivity().finish();
        }
        else if(mIsParentFrom == 1) {
            getActivity().finish();
        }
        else if(mIsParentFrom == 2) {
            if(getActivity() instanceof PushEventsTabActivity) {
                ((PushEventsTabActivity)getActivity()).showVideoFragment();
            }
            else if(getActivity() instanceof DoorPushEventsTabActivity) {
                ((DoorPushEventsTabActivity)getActivity()).showVideoFragment();
            }
        }

    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * Returns false even after handling back, so the key event is not marked as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

}

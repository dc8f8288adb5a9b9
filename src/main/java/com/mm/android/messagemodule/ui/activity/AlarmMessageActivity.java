/*
 * Hosts a day-by-day list of alarm messages for one channel. A date strip picks the day, and
 * setViewPagerSelected hands that date to the pager adapter before showing its page; swiping
 * between pages is disabled. Edit mode, toggled from the title's right button or the back key,
 * swaps the date strip for a delete and mark menu and turns the back button into a select-all
 * checkbox. The activity and its list fragments coordinate only through UniMessageEvent codes on
 * EventBus: this class posts editmode, select-all, delete, mark and a result event on destroy, and
 * reacts to exit, forbid and allow edit, selection count, sweep enable and refresh events.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageFragmentPagerAdapter;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.UIHelper;
import com.mm.android.mobilecommon.widget.MessageDateView;
import com.mm.android.mobilecommon.widget.ViewPagerNoCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmMessageActivity extends BaseFragmentActivity implements View.OnClickListener,
        MessageDateView.OnDayChangeListener {

    private TextView mTitleCenter;
    private Button mTitleLeft;
    private Button mTitleRight;
    private TextView mTitleRightTxt;
    private View mTitleView;

    /**
     * Guards enterEditMode and exitEditMode so each transition runs once. It also changes what the
     * back key and the title_back button do.
     */
    private boolean mIsEdit = false;
    private View mMenuView;
    private View mMenuDeleteBtn;
    private View mMenuMarkBtn;
    private MessageDateView mMessageDateView;

    private ViewPagerNoCache mViewPager;
    private AlarmMessageFragmentPagerAdapter mAlarmMessageFragmentPagerAdapter;
    /**
     * Comes from the CHANNEL_NAME intent extra and is shown as the title.
     */
    private String mChannelName;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof UniMessageEvent) {
            String code = event.getCode();
            switch (code) {
                case "event_message_exit_editmode":
                    // Passes false so no editmode event is posted back in answer to this one.
                    exitEditMode(false);
                    break;
                case "event_message_sweep_enable":
                    Bundle bundle = ((UniMessageEvent) event).getBundle();
                    if (mTitleRight != null && bundle != null) {
                        boolean enable = bundle.getBoolean("enable");
                        // INVISIBLE rather than GONE keeps the button's space in the title layout.
                        mTitleRight.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
                    }
                    break;

                case "event_message_forbid_editmode":
                    mTitleRight.setEnabled(false);
                    break;
                case "event_message_allow_editmode":
                    mTitleRight.setEnabled(true);
                    break;
                case "event_message_selectcount_change":
                    //选中消息列表改变
                    boolean isAllSelect = ((UniMessageEvent) event).getArg1() > 0;
                    // Example: with arg1 2 and arg2 5, delete and mark become enabled but the
                    // select-all checkbox is cleared. With arg1 5 and arg2 5, the checkbox is left
                    // as is. With arg1 0, delete and mark are disabled.
                    boolean enable = ((UniMessageEvent) event).getArg1() >= ((UniMessageEvent) event).getArg2();
                    if (!enable) {
                        setSelectAll(false);
                    }
                    UIHelper.setEnabledEX(isAllSelect, mMenuDeleteBtn, mMenuMarkBtn);
                    break;
                case "event_message_new_alarm_message_refresh":

                    if (mMessageDateView != null) {
                        // Moves the date strip to its last entry; unlike onNewIntent, the returned
                        // position is not passed to setViewPagerSelected here.
                        mMessageDateView.selectLastPosition();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_alarm_message);
        initData();
        initViewElement();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, initData would keep reading the extras of the intent that first
        // launched the activity.
        setIntent(intent);
        initData();
        // initData has just built a new adapter, so it must be attached before a page is selected
        // on it.
        mViewPager.setAdapter(mAlarmMessageFragmentPagerAdapter);
        if (mMessageDateView != null) {
            setViewPagerSelected(mMessageDateView.selectLastPosition());
        }
        // Leaves any edit mode from the previous channel and tells the fragments.
        exitEditMode(true);
        mTitleCenter.setText(mChannelName);
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy so listeners learn the screen is closing.
        EventBus.getDefault().post(new UniMessageEvent("event_message_alarm_message_result"));
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In edit mode the back key is consumed and toggles edit mode off instead of
            // finishing. If the current page has no messages, onEditClick does nothing and the key
            // is still consumed.
            if (mIsEdit) {
                onEditClick();
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initData() {
        //获取频道名
        mChannelName = getIntent().getStringExtra("CHANNEL_NAME");
        String channelID = getIntent().getStringExtra(AlarmMessageFragment.CHILD_ID);
        String devID = getIntent().getStringExtra(AlarmMessageFragment.DEVICE_ID);
        String devType = getIntent().getStringExtra("deviceType");
        // A new adapter is built on every call from the channel id, device id, device type and
        // channel name extras.
        mAlarmMessageFragmentPagerAdapter = new AlarmMessageFragmentPagerAdapter(getSupportFragmentManager(),
                channelID, devID, devType, mChannelName);
    }

    private void initViewElement() {
        initTitle();
        initOptionLayout();
        initView();
    }

    private void initTitle() {
        mTitleLeft = (Button) findViewById(R.id.title_back);
        mTitleRight = (Button) findViewById(R.id.title_right_txt);
        mTitleRightTxt = (TextView) findViewById(R.id.title_right_real_txt);
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mTitleRightTxt.setOnClickListener(this);

        mTitleCenter = (TextView) findViewById(R.id.title_center);
        mTitleCenter.setText(mChannelName);

        mTitleView = findViewById(R.id.layout_center);
        mTitleView.setOnClickListener(this);

    }

    private void initOptionLayout() {
        mMenuView = findViewById(R.id.include_menu);
        mMenuDeleteBtn = findViewById(R.id.menu_delete_btn);
        mMenuDeleteBtn.setOnClickListener(this);
        mMenuMarkBtn = findViewById(R.id.menu_mark_btn);
        mMenuMarkBtn.setOnClickListener(this);

        // Delete and mark start disabled until a selection-count event enables them.
        UIHelper.setEnabledEX(false, mMenuDeleteBtn, mMenuMarkBtn);
    }

    private void initView() {
        mViewPager = (ViewPagerNoCache) findViewById(R.id.alarm_message_viewpager);
        mMessageDateView = (MessageDateView) findViewById(R.id.alarm_message_date_view);
        mMessageDateView.setDayChangeListener(this);
        // Swiping is off, so only the date strip changes pages.
        mViewPager.slidePageEnable(false);
        mViewPager.setAdapter(mAlarmMessageFragmentPagerAdapter);
        // Opens on the date strip's last entry.
        setViewPagerSelected(mMessageDateView.selectLastPosition());
    }


    private void onEditClick() {
        // Edit mode toggles only when the current page is an AlarmMessageFragment that has
        // messages.
        BaseFragment fragment = (BaseFragment) mAlarmMessageFragmentPagerAdapter.getCurFragment();
        if (fragment != null && fragment instanceof AlarmMessageFragment && ((AlarmMessageFragment) fragment)
                .hasMessage()) {
            if (mIsEdit) {
                //退出编辑模式
                exitEditMode(true);
            } else {
                //进入编辑模式
                enterEditMode(true);
            }
        }
    }

    private void onSeleteAllClick(View v) {
        Bundle data = new Bundle();
        // The requested state is the opposite of the button's current selected flag.
        data.putBoolean("selectAll", !v.isSelected());
        EventBus.getDefault().post(new UniMessageEvent("event_message_select_all", data));
        // v is the title_back button, the same view as mTitleLeft. setSelectAll therefore flips
        // its selected flag through setTitleLeftIcon, and the next lines read the new state.
        // Example: an unselected button posts selectAll true, becomes selected, and enables delete
        // and mark.
        setSelectAll(!v.isSelected());
        v.setSelected(v.isSelected());
        UIHelper.setEnabledEX(v.isSelected(), mMenuDeleteBtn, mMenuMarkBtn);
    }

    /**
     * 退出编辑模式
     *
     * @param isPostEvent 是否发送编辑事件
     */
    private void exitEditMode(boolean isPostEvent) {
        if (mIsEdit) {
            mIsEdit = false;
            setTitleLeftIcon(false, false);
            setTitleRightIcon(mIsEdit);
            //隐藏删除菜单
            mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_out_bottom));
            mMenuView.setVisibility(View.GONE);

            //显示日期选择栏
            mMessageDateView.setVisibility(View.VISIBLE);
            mMessageDateView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim
                    .message_module_date_view_slide_in));
            if (isPostEvent) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("edit", mIsEdit);
                EventBus.getDefault().post(new UniMessageEvent("event_message_editmode", bundle));
            }
        }
    }

    /**
     * 进入编辑模式
     *
     * @param isPostEvent 是否发送编辑事件
     */
    private void enterEditMode(boolean isPostEvent) {
        if (!mIsEdit) {
            mIsEdit = true;
            setTitleLeftIcon(true, false);
            setTitleRightIcon(mIsEdit);
            //显示删除菜单
            mMenuView.setVisibility(View.VISIBLE);
            mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_bottom));

            // Edit mode starts with nothing selected, so delete and mark stay disabled until a
            // selection event arrives.
            UIHelper.setEnabledEX(false, mMenuDeleteBtn, mMenuMarkBtn);
            //隐藏日期选择栏
            mMessageDateView.setVisibility(View.GONE);
            mMessageDateView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim
                    .message_module_date_view_slide_out));
            if (isPostEvent) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("edit", mIsEdit);
                EventBus.getDefault().post(new UniMessageEvent("event_message_editmode", bundle));
            }
        }
    }


    /**
     * 点击删除按钮
     */
    private void onMenuDelClick() {
        //确认删除
        new CommonAlertDialog.Builder(this)
                .setMessage(R.string.message_msg_del_confirm)
                .setPositiveButton(R.string.mobile_common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int witch) {
                        // Only the confirm button posts the delete event. The dialog cannot be
                        // cancelled by back press, and cancel only closes it.
                        dialog.dismiss();
                        EventBus.getDefault().post(new UniMessageEvent("event_message_delete"));
                    }
                })
                .setNegativeButton(R.string.mobile_common_cancel, null)
                .setCancelable(false)
                .show();
    }

    /**
     * 点击标记已读按钮
     */
    private void onMenuMarkClick() {
        BaseFragment fragment = (BaseFragment) mAlarmMessageFragmentPagerAdapter.getCurFragment();
        if (fragment != null && fragment instanceof AlarmMessageFragment && ((AlarmMessageFragment) fragment)
                .hasMessage()) {
            // Mark is posted only when the current page is an AlarmMessageFragment holding
            // messages.
            EventBus.getDefault().post(new UniMessageEvent("event_message_mark"));
        }
    }


    private void showBottonDialog(ArrayList<CommonMenu4Lc> mList) {


        BottomMenuDialog b = new BottomMenuDialog();

        b.setOnClickListener(new BottomMenuDialog.onMenuOnclickListener() {
            @Override
            public void onclick(CommonMenu4Lc t) {
                // Only the entry whose string id is message_message_deletemsg acts; it posts
                // delete without a confirmation dialog.
                int id = t.getStringId();
                if (id == R.string.message_message_deletemsg) {
                    EventBus.getDefault().post(new UniMessageEvent("event_message_delete"));
                }
            }
        });
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("BUTTON_KEY_LIST", mList);
        b.setArguments(mBundle);
        b.show(getSupportFragmentManager(), b.getClass().getSimpleName());

    }

    private void setSelectAll(boolean selected) {
        if (mIsEdit) {
            // Outside edit mode the left button is a back arrow, so the checkbox state is not
            // touched.
            setTitleLeftIcon(true, selected);
        }
    }

    private void setViewPagerSelected(int position) {
        List<Date> dateList = mMessageDateView.getDateList();
        // A position past the end of the date list, or a null list, is ignored.
        if (dateList != null && position < dateList.size()) {
            // The adapter is given the date before the pager moves to that position.
            mAlarmMessageFragmentPagerAdapter.changeAlarmTime(dateList.get(position));
            mViewPager.setCurrentItem(position, true);
        }
    }


    private void setTitleRightIcon(boolean enter) {
        if (mTitleRight != null) {
            if (enter) {
                // In edit mode the text button replaces the icon button on the right.
                mTitleRight.setVisibility(View.GONE);
                mTitleRightTxt.setVisibility(View.VISIBLE);
            } else {
                mTitleRight.setVisibility(View.VISIBLE);
                mTitleRightTxt.setVisibility(View.GONE);
            }
        }
    }

    private void setTitleLeftIcon(boolean enter, boolean selectAll) {
        if (mTitleLeft != null) {
            if (enter) {
                // The check-all drawable shows the select-all state through the button's selected
                // flag.
                mTitleLeft.setBackgroundResource(R.drawable.message_module_common_title_check_all);
                if (selectAll) {
                    mTitleLeft.setSelected(true);
                } else {
                    mTitleLeft.setSelected(false);
                }
            } else {
                mTitleLeft.setBackgroundResource(R.drawable.mobile_common_title_back);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.menu_delete_btn) {
            onMenuDelClick();
        } else if (i == R.id.menu_mark_btn) {
            onMenuMarkClick();
        } else if (i == R.id.title_back) {
            if (mIsEdit) {
                // In edit mode title_back acts as the select-all checkbox instead of closing the
                // screen.
                onSeleteAllClick(v);
            } else {
                // The selected flag is cleared before the activity finishes.
                v.setSelected(false);
                finish();
            }
        } else if (i == R.id.title_right_txt || i == R.id.title_right_real_txt) {
            // Both right-side title views share the edit toggle.
            onEditClick();
        }
    }

    @Override
    public void onDayChangeClick(int position, Date toDate) {
        // A tap on the date strip moves the pager to that day's page.
        setViewPagerSelected(position);
    }

}

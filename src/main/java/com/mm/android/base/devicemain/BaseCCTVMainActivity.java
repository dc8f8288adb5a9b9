/*
 * Runs the main screen: a left menu list whose rows the presenter maps to function modes, and a
 * content area whose fragment subclasses swap in switchFragment. Navigation requests come from
 * three places: menu taps, GO_MAIN_PAGE_ACTION events posted on the event bus by
 * MainNativationHelper, and intents passed to the presenter in initData and onNewIntent.
 * goSpecialPage turns a FunctionMode into a fragment from the DMSS compatible provider, then
 * highlights the matching menu row unless an alarm push says otherwise. Menu rows can be reordered
 * by dragging after a long press. The back key asks the current fragment first and then confirms
 * exit.
 */
package com.mm.android.base.devicemain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.mm.android.base.devicemain.constract.CCTVMainConstract;
import com.mm.android.base.devicemain.presenter.CCTVMainPresenter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.utils.CommonHelper;
import com.mm.android.direct.commonmodule.event.PersonCenterEvent;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.adapter.MenuListSwipeRecyclerAdapter;
import com.mm.android.direct.gdmssphone.adapter.OnRecyclerItemClickListener;
import com.mm.android.direct.gdmssphone.adapter.SwipeRecyclerView;
import com.mm.android.direct.gdmssphone.model.MenuItem;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.account.ReLoginEvent;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply switchFragment, clearFragmentStack and reLogin. initPresenter always builds a
 * plain CCTVMainPresenter and casts it to T.
 */
abstract public class BaseCCTVMainActivity<T extends CCTVMainPresenter> extends BaseMvpFragmentActivity<T> implements CCTVMainConstract.View {



    protected SwipeRecyclerView mMenuListView;
    protected MenuListSwipeRecyclerAdapter mMenuListSwipeRecyclerAdapter;
    /**
     * This class only reads this field. onActivityResult dereferences it without a null check, so
     * it must be set before any activity result arrives.
     */
    protected Fragment mCurrentFragment;
    /**
     * Created in initView after the click listener is registered. The long-press handler reads it
     * only when a press happens, so that order is enough.
     */
    ItemTouchHelper mItemTouchHelper;
    public static boolean isCurDoorPage;

    /**
     * Delivered on the main thread. Only the event code "0" acts: it shows the token-invalid
     * message through backLogin and then runs the subclass reLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(ReLoginEvent event) {
        if(event.getCode().equals("0")) {
            CommonHelper.backLogin(this, getResources().getString(R.string.user_login_token_invalid), 0);
            reLogin();
        }
    }

    abstract protected void reLogin();

    /**
     * Only GO_MAIN_PAGE_ACTION common events and the country-change person-center event are
     * handled. Every other event code is ignored.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        String code = event.getCode();
        if(event instanceof DMSSCommonEvent) {
            if(DMSSCommonEvent.GO_MAIN_PAGE_ACTION.equalsIgnoreCase(code)) {
                MainNativationHelper.FunctionMode mode;
                // "seria_param" holds either a FunctionMode, as MainNativationHelper posts it, or
                // an Integer menu position that the presenter converts to a mode.
                if(((DMSSCommonEvent) event).getBundle().getSerializable("seria_param") instanceof MainNativationHelper.FunctionMode) {
                    mode = (MainNativationHelper.FunctionMode)((DMSSCommonEvent) event).getBundle().getSerializable("seria_param");
                } else {
                    // Any other value type makes this cast throw. A missing key unboxes null and
                    // throws.
                    int pos = (Integer) ((DMSSCommonEvent) event).getBundle().getSerializable("seria_param");
                    mode = mPresenter.getFunctionModeByModeOrigin(pos);
                }
                Bundle bundle = ((DMSSCommonEvent)event).getBundle();
                // These branches open their page directly without going through goSpecialPage, so
                // the highlighted menu row stays as it was.
                if(mode.equals(MainNativationHelper.FunctionMode.cloud_playback)) {
                    goCloudPlaybackPage(bundle);
                } else if(mode.equals(MainNativationHelper.FunctionMode.file_play)) {
                    String filePath = bundle.getString("string_param");
                    goFilePlayPage(filePath);
                } else if(mode.equals(MainNativationHelper.FunctionMode.message_playback)) {
                    goMessagePlaybackPage(bundle);
                } else if(mode.equals(MainNativationHelper.FunctionMode.playback)){
                    String dataFrom = bundle.getString("data_form_param");
                    // Playback from preview_nav (case-insensitive) opens single-device playback
                    // with the event bundle. Any other source goes to the playback parent
                    // fragment, which ignores this bundle.
                    if(PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(dataFrom)) {
                        goSinglePlaybackPage(bundle);
                    } else {
                        goSpecialPage(mode, bundle);
                    }
                } else {
                    goSpecialPage(mode, bundle);
                }
            }
        } else if(event instanceof PersonCenterEvent) {
            if("change_country_action".equalsIgnoreCase(code)) {
                SharedPreferUtility.getIsFirstSelectCountry(this);
                // Reloading rebuilds the menu, whose entries may depend on the selected country.
                mPresenter.loadMenuData();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one, not the launch
        // intent.
        setIntent(intent);
        mPresenter.dispatchIntentData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment currently shown.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        mMenuListView = (SwipeRecyclerView) findViewById(com.Clearview.Direct.R.id.mainmenu_leftmenu);
        mMenuListView.setLayoutManager(new LinearLayoutManager(this));
        mMenuListView.addOnItemTouchListener(new OnRecyclerItemClickListener(mMenuListView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The fragment stack is cleared only when the tapped row's xml id is not 1 and
                // differs from the selected row's id. For example, with id 3 selected, tapping id
                // 5 clears the stack, but tapping id 3 again or the id-1 row keeps it.
                if(BaseCCTVMainActivity.this.mPresenter.getXmlIdByPos(vh.getLayoutPosition()) != 1 && BaseCCTVMainActivity.this.mPresenter.getXmlIdByPos(vh.getLayoutPosition()) != mMenuListSwipeRecyclerAdapter.getSelectedXmlId()) {
                    LogHelper.d("blue", "clear fragment stack", null);
                    clearFragmentStack();
                }

                mPresenter.goSpecialPage(vh.getLayoutPosition());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Drag is started by hand here because automatic long-press drag is turned off. It
                // is skipped in pad mode and gives a 70 ms vibration.
                if(!ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                    mItemTouchHelper.startDrag(vh);
                    Vibrator vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // A swipe flag of 0 turns off swipe gestures, so onSwiped never runs. With the
            // LinearLayoutManager set above, only up and down drags apply.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //判断LayoutManager是grid的还是list的
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {//表格样式的
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {//list样式的
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            /**
             * 处理拖动事件
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder dst) {
                // The presenter swaps its data first, and then the adapter animates the move, so
                // positions and data stay in step. Returning true accepts each step. Dragging row
                // 0 to row 2 arrives as (0,1) and then (1,2).
                int from = src.getAdapterPosition();
                int to = dst.getAdapterPosition();
                mPresenter.swapItem(from, to);
                mMenuListSwipeRecyclerAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // False so that long presses reach onItemLongClick, which applies the pad-mode
                // check and the vibration.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                LogHelper.d("blue", "onSelectedChanged", null);
                // While a row is being dragged its selectedIcon shows. clearView hides it again.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    ((MenuListSwipeRecyclerAdapter.ViewHolder)viewHolder).selectedIcon.setVisibility(View.VISIBLE);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                LogHelper.d("blue", "clearView", null);
                super.clearView(recyclerView, viewHolder);
             
        		// After the drop the row's background is reset. The row whose xml id equals the
        		// selected id gets the highlight colour for pad or phone, and any other row gets
        		// resource 0, which removes its background.
        		if (mPresenter.getXmlIdByPos(viewHolder.getLayoutPosition()) ==  mMenuListSwipeRecyclerAdapter.getSelectedXmlId()) {
					
					if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
						viewHolder.itemView.setBackgroundResource(R.color.color_common_btn_main_bg_h);
					}
					else{
						viewHolder.itemView.setBackgroundResource(R.color.color_common_all_list_bg_h);
					}
				}
				else {
					
					viewHolder.itemView.setBackgroundResource(0);
				}
             
                ((MenuListSwipeRecyclerAdapter.ViewHolder)viewHolder).selectedIcon.setVisibility(View.GONE);
                // Lets the presenter act on the order left by the drag.
                mPresenter.updateMenuList();
            }
        });
        mItemTouchHelper.attachToRecyclerView(mMenuListView);
    }

    protected void initPresenter() {
        // Unchecked cast. A subclass whose T is a narrower presenter type would fail at the first
        // use that needs that type.
        mPresenter = (T) new CCTVMainPresenter<>(this);

        // Preview is the first page. With a null bundle no alarm flag is read, so the menu
        // selection is updated too.
        goSpecialPage(MainNativationHelper.FunctionMode.preivew, null);
    }

    protected void initData() {
        // Handles the launch intent. Later intents arrive through onNewIntent.
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void showMenuData(List<MenuItem> datas) {
        // The adapter is created and attached on the first call only. Later calls just replace its
        // data.
        if(mMenuListSwipeRecyclerAdapter == null) {
            mMenuListSwipeRecyclerAdapter = new MenuListSwipeRecyclerAdapter(datas, this);
            mMenuListView.setAdapter(mMenuListSwipeRecyclerAdapter);
        } else {
            mMenuListSwipeRecyclerAdapter.setDatas(datas);
        }
    }

    @Override
    public void goSpecialPage(MainNativationHelper.FunctionMode functionMode, Bundle bundle) {

        // Alarm pushes opened on the preview or door page keep the current menu highlight, so the
        // pushed page does not move the selection.
        boolean shouldChangeTab = true;
        // cloud_playback, message_playback and file_play have no case here. They fall to default,
        // which switches no fragment but still updates the selected row.
        switch (functionMode) {
            case preivew:
                goPreviewPage(bundle);
                if(bundle != null) {
                    boolean isAlarmBoxEvent = bundle.getBoolean("isPushAlarmBox", false);
                    boolean isAlarmWired = bundle.getBoolean("isPushWireAlarm", false);
                    // Either push flag being true, for example isPushWireAlarm true, leaves the
                    // menu selection unchanged.
                    if(isAlarmBoxEvent || isAlarmWired) {
                        shouldChangeTab = false;
                    }
                }
                break;
            case playback:
                goPlaybackPage();
                break;
            case cloud:
                goCloudPage();
                break;
            case devicemanager:
                goDeviceManagerPage();
                break;
            case message:
                goMessagePage(bundle);
                break;
            case door:
                goDoorPage(bundle);
                if(bundle != null) {
                    boolean isAlarmBoxEvent = bundle.getBoolean("isPushAlarmBox", false);
                    boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
                    // The door page checks isAlarmBoxPushEvent instead of isPushWireAlarm, but it
                    // has the same effect on the highlight.
                    if(isAlarmBoxEvent || isAlarmBoxPushEvent) {
                        shouldChangeTab = false;
                    }
                }
                break;
            case alarmbox:
                goAlarmBoxPage(bundle);
                break;
            case settings:
                goSettingsPage(bundle);
                break;
            case localfile:
                goLocalFilePage(bundle);
                break;
            case favorite:
                goFavoritePage();
                break;
            case user:
                goUserPage(bundle);
                break;
            default:
                break;
        }
        if(shouldChangeTab) {
            updateSelectedItem(mPresenter.getListPosition(functionMode));
        }

    }

    private void goPreviewPage(Bundle bundle) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(bundle);
        switchFragment((fragment));
    }

    private void goPlaybackPage() {
        // The caller's bundle is never used here. Playback always starts from an empty bundle in
        // PLAYBACK_MODE.
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlayParentFragment(new Bundle(), PlayParentFragment.PLAYBACK_MODE);
        switchFragment(fragment);
    }

    private void goSinglePlaybackPage(Bundle bundle) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackFragment(bundle);
        switchFragment(fragment);
    }

    private void goCloudPage() {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getCloudStorageFragment();
        switchFragment(fragment);
    }

    /**
     * Chooses a device: it uses box_id from the bundle when given and found, otherwise the first
     * entry of getAllDevice(3) followed by getAllDevice(2). For example, with [W] and [A1, A2], W
     * is chosen. With an empty first list, A1 is chosen. With both empty the device is null.
     */
    private void goAlarmBoxPage(Bundle bundle) {
        Device device = null;
        if(bundle != null) {
            // getInt returns 0 when box_id is missing, so lookup is then done with id 0.
            int deviceId = bundle.getInt("box_id");
            device = DeviceManager.instance().getDeviceByID(deviceId);

            if(device == null) {
                // When lookup fails, the caller's bundle is dropped and a fresh one carries the
                // fallback device.
                bundle = new Bundle();
                List<Device> list1 = DeviceManager.instance().getAllDevice(2);
                List<Device> list2 = DeviceManager.instance().getAllDevice(3);
                if(list2 == null || list2.size() == 0) {
                    // A fresh list replaces a null or empty result so that addAll below has a
                    // non-null target.
                    list2 = new ArrayList<>();
                }
                if(list1 != null && list1.size() > 0) {
                    list2.addAll(list1);
                }
                if(list2.size() == 0) {
                    device = null;
                } else {
                    device = list2.get(0);
                }
            }
        } else {
            bundle = new Bundle();
            List<Device> list1 = DeviceManager.instance().getAllDevice(2);
            List<Device> list2 = DeviceManager.instance().getAllDevice(3);
            if(list2 == null || list2.size() == 0) {
                list2 = new ArrayList<>();
            }
            if(list1 != null && list1.size() > 0) {
                list2.addAll(list1);
            }
            if(list2.size() == 0) {
                device = null;
            } else {
                device = list2.get(0);
            }
        }
        bundle.putSerializable("alarmBoxInfo", device);
        // Only a type 3 device opens the wired alarm fragment with the control-mode flags. A null
        // device or any other type opens the alarm box fragment, and both receive alarmBoxInfo.
        if(device != null && device.getType() == 3) {
            bundle.putBoolean("isAlarmControlMode", true);
            bundle.putSerializable("device", device);
            Fragment alarmControlFragment = ProviderManager.getDMSSCompatibleProvider().getWiredAlarmFragmet();
            alarmControlFragment.setArguments(bundle);
            switchFragment(alarmControlFragment);
        } else {
            Fragment alarmControlFragment = ProviderManager.getDMSSCompatibleProvider().getAlarmBoxFragment();
            alarmControlFragment.setArguments(bundle);
            switchFragment(alarmControlFragment);
        }

    }

    private void goDeviceManagerPage() {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getDeviceMangerFragment();
        switchFragment(fragment);
    }

    protected void goMessagePage(Bundle bundle, int... needReset) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPushCenterFragment();
        if(null == bundle) {
            bundle = new Bundle();
        }
        // The "usca" flag is set only when the OEM setup does not need a cloud account.
        if(!OEMMoudle.instance().isNeedCloudAccount()) {
            bundle.putBoolean("usca", true);
        }
        // The fragment gets a clone because the caller's bundle is cleared next. The caller, such
        // as the event that carried it, then sees no keys.
        fragment.setArguments((Bundle) bundle.clone());
        bundle.clear();
        switchFragment(fragment);
    }

    private void goDoorPage(Bundle bundle) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(bundle);
        switchFragment(fragment);
    }

    private void goSettingsPage(Bundle bundle) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPersonCenterSettingFragment();
        // Settings and user modes share this fragment. A null bundle leaves it without arguments.
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    protected void goCloudPlaybackPage(Bundle bundle) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getCloudPlaybackFragment(bundle);
        switchFragment(fragment);
    }

    protected void goMessagePlaybackPage(Bundle bundle) {
        // A missing push_mode key reads as false and opens MESSAGE_MODE. A null bundle throws
        // here.
        if(bundle.getBoolean("push_mode")) {
            Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlayParentFragment(bundle, PlayParentFragment.PUSH_MODE);
            switchFragment(fragment);
        } else {
            Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlayParentFragment(bundle, PlayParentFragment.MESSAGE_MODE);
            switchFragment(fragment);
        }

    }

    protected void goFilePlayPage(String filePath) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getFilePlayFragment(filePath);
        switchFragment(fragment);
    }

    private void goUserPage(Bundle bundle) {
        goSettingsPage(bundle);
    }

    private void goLocalFilePage(Bundle bundle) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getLocalFileFragment();
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    private void goFavoritePage() {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getFavoriteListFragment();
        switchFragment(fragment);
    }

    protected abstract void switchFragment(Fragment fragment);

    protected abstract void clearFragmentStack();

    @Override
    public void updateSelectedItem(int selectedPos) {
        // Full refresh so that every visible row rebinds its highlight. The adapter must already
        // exist, which showMenuData ensures.
        mMenuListSwipeRecyclerAdapter.setSelectedItem(selectedPos);
        mMenuListSwipeRecyclerAdapter.notifyDataSetChanged();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A fragment implementing OnKeyDownListener decides first. If it returns false the key
            // is consumed with no dialog, and if it returns true the exit dialog follows. Other
            // fragments go straight to the dialog.
            if(mCurrentFragment != null && mCurrentFragment instanceof CCTVMainActivity.OnKeyDownListener) {
                boolean showExit = ((CCTVMainActivity.OnKeyDownListener)mCurrentFragment).onKeyDown(keyCode, event);
                if(!showExit) {
                    return true;
                }
            }
            LogHelper.d("fragement", "外部onKeyDown",null);
            // The dialog cannot be cancelled, so only Confirm (exit) or Cancel (dismiss) closes
            // it.
            new CommonAlertDialog.Builder(BaseCCTVMainActivity.this).setMessage(R.string.common_msg_exit_app).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    exit(true);
                }
            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return true;

        }else
            return super.onKeyDown(keyCode, event);

    }

    private void exit(boolean isNPress) {

        // Logs out every account and finishes this activity and the application's registered main
        // activity if there is one. System.exit then ends the process. With false, nothing
        // happens.
        if(isNPress) {
            LoginModule.instance().logOutAll();
            finish();
            Activity mainActivity = MyApplication.getInstance().getMainActivity();

            if(mainActivity != null) {
                mainActivity.finish();
            }

            System.exit(0);
        }
    }

}

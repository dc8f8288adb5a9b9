package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.base.devicemain.BaseCCTVMainActivity;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.base.devicemain.presenter.CCTVMainPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * The main screen: the side menu of BaseCCTVMainActivity in a drawer, with a settings entry below
 * it, beside the page fragment that the menu chooses. A fragment that registers through
 * setFlagment is asked first when the back key is pressed.
 */
@Route(path = "/MainModule/activity/CCTVMainActivityPath")
public class CCTVMainActivity extends BaseCCTVMainActivity<CCTVMainPresenter> implements View.OnClickListener {

    public static CCTVMainActivity instance;

    /** The pages of the home menu ids; 2 and 8 have no main page of their own. */
    private static final MainNativationHelper.FunctionMode[] HOME_MENU_MODES = {MainNativationHelper.FunctionMode.preivew,
            MainNativationHelper.FunctionMode.playback, null, MainNativationHelper.FunctionMode.door,
            MainNativationHelper.FunctionMode.alarmbox, MainNativationHelper.FunctionMode.cloud,
            MainNativationHelper.FunctionMode.localfile, MainNativationHelper.FunctionMode.settings};

    private DrawerLayout mDrawerLayout;
    private View mSettingView;
    private Object mFlagment;

    /**
     * A page that handles the back key itself. Returning false consumes the key; true lets the
     * exit dialog show.
     */
    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * A page that releases its players and listeners when it is left through the back key.
     */
    public interface OnExitListener {
        void onExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        MyApplication.getInstance().setMainActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            MyApplication.getInstance().setMainActivity(null);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.cctv_main_layout);
    }

    @Override
    protected void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        mSettingView = findViewById(R.id.mainmenu_setting);
        mSettingView.setOnClickListener(this);
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        goGeneralSetting(getIntent());
        // a start from the launcher (Position -1) opens the start page of the general settings
        int startPage = ProviderManager.getDMSSLocalDataProvider().getLastPageIndex();
        if (getIntent().getIntExtra("Position", 0) == -1 && startPage != 0) {
            goSpecialPage(startPage, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goGeneralSetting(intent);
    }

    /**
     * goMemorySettingPage asks for the settings page, which opens the general settings.
     */
    private void goGeneralSetting(Intent intent) {
        if (intent.getIntExtra("general_goto", 0) == 1) {
            goSpecialPage(MainNativationHelper.FunctionMode.settings, intent.getExtras());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mainmenu_setting) {
            clearFragmentStack();
            goSpecialPage(MainNativationHelper.FunctionMode.settings, null);
        }
    }

    @Override
    public void goSpecialPage(MainNativationHelper.FunctionMode functionMode, Bundle bundle) {
        super.goSpecialPage(functionMode, bundle);
        mSettingView.setSelected(functionMode == MainNativationHelper.FunctionMode.settings
                || functionMode == MainNativationHelper.FunctionMode.user);
    }

    /**
     * Opens the page of a home menu entry (MenuIconAdapter's ids: 0 preview, 1 video playback, 2
     * picture playback, 3 door, 4 alarm box, 5 cloud storage, 6 local files, 7 more, 8 access
     * control).
     */
    public void goSpecialPage(int menuId, boolean clearStack) {
        if (clearStack) {
            clearFragmentStack();
        }
        if (menuId == 2) {
            switchFragment(ProviderManager.getDMSSCompatibleProvider().getPlaybackPictureFragment(new Bundle()));
        } else if (menuId == 8) {
            // as a page of the main screen: its devices from the device list, the home button on its left
            Fragment access = ProviderManager.getDMSSCompatibleProvider().getAccessControlFragment(null);
            Bundle args = new Bundle();
            args.putBoolean("from_home_page", true);
            access.setArguments(args);
            switchFragment(access);
        } else if (menuId >= 0 && menuId < HOME_MENU_MODES.length) {
            goSpecialPage(HOME_MENU_MODES[menuId], null);
        }
    }

    /**
     * The row of the menu item with this xml id, or -1 when the menu does not show it.
     */
    public int getListPosition(int xmlId) {
        for (int i = 0; i < mMenuListSwipeRecyclerAdapter.getItemCount(); i++) {
            if (mPresenter.getXmlIdByPos(i) == xmlId) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedMenu(int pos) {
        mSettingView.setSelected(false);
        updateSelectedItem(pos);
    }

    /**
     * Marks the settings entry as the current page; no menu row stays highlighted.
     */
    public void updateSettingView() {
        updateSelectedItem(-1);
        mSettingView.setSelected(true);
    }

    public void openResideeMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeResideeMenu() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Registers the page that gets the back key first (an OnKeyDownListener or OnExitListener), or
     * clears it with null.
     */
    public void setFlagment(Object fragment) {
        mFlagment = fragment;
    }

    public void switchContent(Fragment fragment) {
        switchFragment(fragment);
    }

    /**
     * Shows the cloud records of one channel over the current page; back returns to it.
     */
    public void goCloudRecordQueryFragment(String deviceSN, String channelIndex, int parentIndex) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getCloudRecordQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_INDEX", channelIndex);
        bundle.putString("DEVICE_SNCODE", deviceSN);
        bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", parentIndex);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, fragment, "tag_CloudRecordQueryFragment")
                .addToBackStack(null).commitAllowingStateLoss();
        mCurrentFragment = fragment;
        setFlagment(fragment);
    }

    /**
     * Opens the message page, where push subscriptions are configured.
     */
    public void goPushConfigFragment(int channel, int type) {
        goSpecialPage(MainNativationHelper.FunctionMode.message, null);
    }

    @Override
    protected void switchFragment(Fragment fragment) {
        closeResideeMenu();
        if (fragment == null) {
            return;
        }
        mFlagment = null;
        mCurrentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void clearFragmentStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void reLogin() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                closeResideeMenu();
                return true;
            }
            if (mFlagment instanceof OnKeyDownListener && mFlagment != mCurrentFragment
                    && !((OnKeyDownListener) mFlagment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

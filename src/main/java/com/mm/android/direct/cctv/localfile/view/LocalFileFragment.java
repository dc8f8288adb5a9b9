/*
 * Shows local recordings or snapshots under two tabs, swapping a GridVideoFragment or
 * GridPhotoFragment into fragment_content through the child fragment manager. initData picks the
 * first tab from the fragment arguments via onFirstInDeal. The show methods use the views bound in
 * initView, so initView must already have run. mIsVideo records the visible tab so that tapping
 * the current tab does not rebuild it. Hosting in AlarmActivity changes two things: the back
 * button opens the left main menu instead of finishing, and each grid fragment receives a "type"
 * argument of 2.
 */
package com.mm.android.direct.cctv.localfile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.cctv.localfile.GridPhotoFragment;
import com.mm.android.direct.cctv.localfile.GridVideoFragment;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

public class LocalFileFragment extends BaseMvpFragment implements View.OnClickListener {
    private Button mTitleBack;
    private Button mTitleSelect;
    private Button mTitleManage;
    private View mCancelView;
    private View videoTag;
    private View photoTag;
    /**
     * The initial true is overwritten by whichever show method onFirstInDeal calls.
     */
    private boolean mIsVideo = true;

    /**
     * Set from the "is_from_play_page" argument, false when absent; back then opens the main page
     * before finishing the activity.
     */
    private boolean mIsFromPlayPage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.localfile_grid, container, false);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        mTitleBack = (Button) view.findViewById(R.id.title_back);
        mTitleSelect = (Button) view.findViewById(R.id.title_select);
        mCancelView = view.findViewById(R.id.cancel_text);
        mTitleManage = (Button) view.findViewById(R.id.manage);
        videoTag = view.findViewById(R.id.tag_video);
        photoTag = view.findViewById(R.id.tag_photo);
        mTitleBack.setOnClickListener(this);
        videoTag.setOnClickListener(this);
        photoTag.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        if(getActivity()!=null){
            // Lets the screen turn off again while files are browsed.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The tab is chosen before the back icon is adjusted, and the show methods reset the back
        // button's visibility only, not its background.
        onFirstInDeal();

        // A missing "from_home_page" key reads as false, so the default back drawable stays.
        if(getArguments()!=null&&getArguments().getBoolean("from_home_page")){
            mTitleBack.setBackgroundResource(com.mm.logic.R.drawable.common_nav_home_selector);
        }
    }

    @Override
    public void onClick(View v) {
        if(mTitleBack == v){
            // Inside AlarmActivity the back button opens the menu and leaves the activity running.
            if(getActivity()!=null&&getActivity() instanceof AlarmActivity){
                UIUtility.showAlarmBoxLeftMainMenu(this);
            }else{
                if(mIsFromPlayPage){
                    ProviderManager.getDMSSCompatibleProvider().goMainPage(getActivity());
                }
                getActivity().finish();
            }
        }else if(videoTag == v){
            // Only switches when the other tab is showing; a repeated tap on the selected tab
            // creates no new fragment.
            if(!mIsVideo){
                showVideoFragment();
            }
        }else if(photoTag == v){
            if(mIsVideo){
                showPhotoFragment();
            }
        }
    }

    protected void onFirstInDeal() {
        if(getArguments()!=null){
            // For example, snapshot_goto_local_file = true opens the photo tab. No arguments, or
            // the key absent, opens the video tab.
            boolean isSnapshot = getArguments().getBoolean("snapshot_goto_local_file", false);
            mIsFromPlayPage = getArguments().getBoolean("is_from_play_page", false);
            if(isSnapshot){
                showPhotoFragment();
            }else{
                showVideoFragment();
            }
        }else{
            showVideoFragment();
        }
    }

    /**
     * Both show methods give the title bar the same state: back and manage visible, select and
     * cancel hidden. They differ only in the selected tag, the grid fragment and mIsVideo.
     */
    protected void showVideoFragment() {
        videoTag.setSelected(true);
        photoTag.setSelected(false);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleSelect.setVisibility(View.GONE);
        mCancelView.setVisibility(View.GONE);
        mTitleManage.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
        mTitleManage.setVisibility(View.VISIBLE);
        // A new fragment is built on each switch; replace removes whatever grid currently sits in
        // fragment_content.
        Fragment fragment = new GridVideoFragment();
        setType(fragment);
        FragmentManager fragmentmanager = getChildFragmentManager();
        FragmentTransaction beginTransaction = fragmentmanager.beginTransaction();
        beginTransaction.replace(R.id.fragment_content, fragment);
        // commit schedules the replacement rather than running it immediately.
        beginTransaction.commit();
        mIsVideo = true;
    }

    protected void showPhotoFragment() {
        videoTag.setSelected(false);
        photoTag.setSelected(true);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleSelect.setVisibility(View.GONE);
        mCancelView.setVisibility(View.GONE);
        mTitleManage.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
        mTitleManage.setVisibility(View.VISIBLE);
        Fragment fragment = new GridPhotoFragment();
        setType(fragment);
        FragmentManager fragmentmanager = getChildFragmentManager();
        FragmentTransaction beginTransaction = fragmentmanager.beginTransaction();
        beginTransaction.replace(R.id.fragment_content, fragment);
        beginTransaction.commit();
        mIsVideo = false;
    }

    /**
     * Only AlarmActivity hosts set arguments, putting "type" = 2; elsewhere the fragment gets no
     * arguments at all.
     */
    private void setType(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof AlarmActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            fragment.setArguments(bundle);
        }
    }
}

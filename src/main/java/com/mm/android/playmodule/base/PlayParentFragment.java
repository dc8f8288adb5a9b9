/*
 * Shows a tab bar (preview, video playback, picture playback) and swaps the child fragment inside
 * R.id.child_content. The "integer_param" mode stored by newInstance decides, in initData, which
 * tabs are visible and which child opens first. Message and push modes change how each child's
 * bundle is built. Tab clicks reach attachChild, which picks the fragment, restyles the tabs
 * through updateTab and records the child in mCurFragment for result forwarding. mPushMsg,
 * mLinkChannelNums and the two push-type fields are filled in initData and reused on every later
 * tab switch.
 */
package com.mm.android.playmodule.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PlayParentFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Child kinds understood by attachChild. Any other value takes its door branch with
     * "isAlarmBoxPushEvent" set.
     */
    public static int PREVIEW_TYPE = 0;
    public static int PB_VIDEO_TYPE = 1;
    public static int PB_PIC_TYPE = 2;
    public static int PREVIEW_DOOR_TYPE = 3;

    /**
     * Modes written to "integer_param" by newInstance and read back in initData.
     */
    public static int PLAYBACK_MODE = 0;
    public static int MESSAGE_MODE = 1;
    public static int PUSH_MODE = 2;

    View mPreviewTab;
    View mVideoPbTab;
    View mPicPbTab;
    ImageView mDeviceList;
    ImageView mBack;
    TextView mTitleTxt;

    /**
     * Also used to skip rebuilding a playback child that is already shown.
     */
    Fragment mCurFragment;//当前容器子Fragment
    int mode;
    boolean isMessageMode = false;
    boolean isPushMode = false;

    View mTitle;

    String mPushMsg;
    int[] mLinkChannelNums;
    int mPushType;

    Bundle mBundle;

    /**
     * Holds the push type as received, because attachChild rewrites mPushType to 2 for the preview
     * child. The preview tab uses this value (4) to choose the door preview.
     */
    int mDBPushType;

    /**
     * The mode is written into the caller's own bundle, which then becomes the arguments.
     */
    public static PlayParentFragment newInstance(Bundle bundle, int mode){
        bundle.putInt("integer_param", mode);
        PlayParentFragment fragment = new PlayParentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_parent_fragment, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mPreviewTab = view.findViewById(R.id.preview_tab);
        mVideoPbTab = view.findViewById(R.id.video_pb_tab);
        mPicPbTab = view.findViewById(R.id.pic_pb_tab);
        mDeviceList = (ImageView) view.findViewById(R.id.device_list_img);
        mBack= (ImageView) view.findViewById(R.id.back_img);
        mTitleTxt = (TextView) view.findViewById(R.id.title_txt);

        mPreviewTab.setOnClickListener(this);
        mVideoPbTab.setOnClickListener(this);
        mPicPbTab.setOnClickListener(this);
        mDeviceList.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // A missing key gives 0, which is PLAYBACK_MODE.
        mode = mBundle.getInt("integer_param");

        if(mode == PLAYBACK_MODE){
            // On phones the back icon becomes a menu button, and onClick opens the left menu for
            // this mode.
            if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                mBack.setVisibility(View.GONE);
            }else{
                mBack.setVisibility(View.VISIBLE);
                mBack.setImageResource(R.drawable.title_menu_btn);
            }
            mPreviewTab.setVisibility(View.GONE);
            isMessageMode = false;
            attachChild(PB_VIDEO_TYPE, mBundle);
        }else if(mode == MESSAGE_MODE){
            mBack.setVisibility(View.VISIBLE);
            isMessageMode = true;
            mPreviewTab.setVisibility(View.VISIBLE);
            mLinkChannelNums = mBundle.getIntArray("linkChannelNums");
            mPushMsg = mBundle.getString("msg");
            if(mPushMsg != null){
                // The message needs at least two "::" fields, and the second must be an integer.
                // Example: "x::2000000" hides the picture tab; "x::5" shows it.
                if (Integer.parseInt(mPushMsg.split("::")[1]) > 1000000) {
                    mPicPbTab.setVisibility(View.GONE);
                } else {
                    mPicPbTab.setVisibility(View.VISIBLE);
                }
            }

            // Without a "msg" extra, message mode attaches no child at all.
            if(mPushMsg != null){
                // A missing "pushType" means 2. Types 0 and 1 open the video and picture playback
                // children, 4 opens the door preview, and 2, 3 or any other value opens the
                // preview.
                mPushType = mBundle.getInt("pushType", 2);
                mDBPushType = mPushType;
                switch (mPushType){
                    case 0:
                        attachChild(PB_VIDEO_TYPE, mBundle);
                        break;
                    case 1:
                        attachChild(PB_PIC_TYPE, mBundle);
                        break;
                    case 2:
                        attachChild(PREVIEW_TYPE, mBundle);
                        break;
                    case 3:
                        attachChild(PREVIEW_TYPE, mBundle);
                        break;
                    case 4:
                        attachChild(PREVIEW_DOOR_TYPE, mBundle);
                        break;
                    default:
                        attachChild(PREVIEW_TYPE, mBundle);
                        break;
                }
            }
        }else if(mode == PUSH_MODE){
            mBack.setVisibility(View.VISIBLE);
            isPushMode = true;
            int deviceType = mBundle.getInt("DeviceType");
            // DeviceType 0 shows every tab and starts on the preview. Any other value hides the
            // tabs, shows the door title and starts on the door preview.
            if(deviceType == 0){
                mVideoPbTab.setVisibility(View.VISIBLE);
                mPicPbTab.setVisibility(View.VISIBLE);
                mPreviewTab.setVisibility(View.VISIBLE);
                mTitleTxt.setVisibility(View.GONE);
                attachChild(PREVIEW_TYPE, mBundle);
            }else{
                mVideoPbTab.setVisibility(View.GONE);
                mPicPbTab.setVisibility(View.GONE);
                mPreviewTab.setVisibility(View.GONE);
                mTitleTxt.setVisibility(View.VISIBLE);
                mTitleTxt.setText(R.string.mian_menu_door);
                attachChild(PREVIEW_DOOR_TYPE, mBundle);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mCurFragment != null){
            mCurFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the child for the requested type, updates the tab highlight and the device-list icon,
     * then replaces the child container. The replace is not added to the back stack, so tab
     * switches never create back entries.
     */
    private void attachChild(int type, Bundle bundle){
        Fragment fragment;
        if(type == PB_VIDEO_TYPE){
            // Tapping the video tab again while a playback child is shown does nothing. The
            // picture tab has no such check and rebuilds its child on every tap.
            if(mCurFragment != null && mCurFragment instanceof BasePlaybackFragment){
                return;
            }
            if (isMessageMode) {
                // Message mode parses a new bundle from the push message on each call instead of
                // reusing the arguments.
                bundle = PlayHelper.prasePushMsg(getActivity(), mLinkChannelNums, mPushMsg);
            }else if(isPushMode){
                bundle = PlayHelper.transferBundle(bundle);
            }
            fragment = ProviderManager.getDMSSPlayCompatibleProvider().getPlaybackFragment(bundle);
            updateTab(mVideoPbTab, true);
            updateTab(mPicPbTab, false);
            updateTab(mPreviewTab, false);
            if(isMessageMode || isPushMode){
                mDeviceList.setVisibility(View.GONE);
            }else{
                mDeviceList.setVisibility(View.VISIBLE);
            }
        }else if(type == PB_PIC_TYPE){
            if (isMessageMode) {
                bundle = PlayHelper.prasePushMsg(getActivity(), mLinkChannelNums, mPushMsg);
            }else if(isPushMode){
                bundle = PlayHelper.transferBundle(bundle);
            }
            fragment = ProviderManager.getDMSSPlayCompatibleProvider().getPlaybackPictureFragment(bundle);
            updateTab(mVideoPbTab, false);
            updateTab(mPicPbTab, true);
            updateTab(mPreviewTab, false);
            mDeviceList.setVisibility(View.GONE);
        }else if(type != PREVIEW_TYPE && type != PREVIEW_DOOR_TYPE){
            bundle.putBoolean("isAlarmBoxPushEvent", true);
            fragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(bundle);
        }else{//预览视频、门禁视频
            if(isMessageMode){
                bundle.putBoolean("isPushEvent", true);
                bundle.putString("msg", mPushMsg);
                // Only type 3 passes through unchanged. Example: a push of type 0 opens playback
                // first, but switching to preview sends pushType 2 and leaves mPushType at 2 from
                // then on.
                if(mPushType != 3){
                    mPushType = 2;
                }
                bundle.putInt("pushType", mPushType);
                if(mLinkChannelNums != null && mLinkChannelNums.length > 0){
                    bundle.putIntArray("linkChannelNums", mLinkChannelNums);
                }
            }else if(isPushMode){
                bundle.putBoolean("isAlarmBoxPushEvent", true);
            }

            if(type == PREVIEW_TYPE){
                fragment = ProviderManager.getDMSSPlayCompatibleProvider().getPreviwFragment(bundle);
            }else{
                fragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(bundle);
            }
            updateTab(mVideoPbTab, false);
            updateTab(mPicPbTab, false);
            updateTab(mPreviewTab, true);
            mDeviceList.setVisibility(View.GONE);
        }
        // This reference is stored before the commit, so onActivityResult forwards to the new
        // child even if the transaction has not run yet.
        mCurFragment = fragment;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.child_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Pad layouts style a tab by its text label and underline. Phone layouts set the tab image and
     * let the selected state show which tab is active. A tab that is neither the preview nor the
     * video tab is treated as the picture tab.
     */
    private void updateTab(View tab, boolean enable){
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            TextView tabTxt = (TextView) tab.findViewById(R.id.tab_txt);

            if(tab == mPreviewTab){
                tabTxt.setText(R.string.fun_preview);
            }else if(tab == mVideoPbTab){
                tabTxt.setText(R.string.video_playback_title);
            }else {
                tabTxt.setText(R.string.image_playback_title);
            }

            View tabLine = tab.findViewById(R.id.tab_line);
            if(enable){
                tabTxt.setTextColor(getResources().getColor(R.color.color_common_body_main_text));
                tabLine.setVisibility(View.VISIBLE);
            }else{
                tabTxt.setTextColor(getResources().getColor(R.color.white));
                tabLine.setVisibility(View.INVISIBLE);
            }
        }else{
            ImageView tabImg = (ImageView) tab.findViewById(R.id.tab_img);
            if(tab == mPreviewTab){
                tabImg.setImageResource(R.drawable.common_drop_list_livepreview_n);
            }else if(tab == mVideoPbTab){
                tabImg.setImageResource(R.drawable.playback_tab_video_n);
            }else {
                tabImg.setImageResource(R.drawable.playback_tab_picture_n);
            }
            tab.setSelected(enable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only playback mode hides the title bar in landscape to leave room for the player. The
        // other modes keep it.
        if(mode == PLAYBACK_MODE){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.video_pb_tab){
            attachChild(PB_VIDEO_TYPE, mBundle);
        }else if(id == R.id.pic_pb_tab){
            attachChild(PB_PIC_TYPE, mBundle);
        }else if(id == R.id.preview_tab){
            // mDBPushType is 0 outside message mode, so only a type-4 push sends the preview tab
            // to the door preview.
            if(mDBPushType == 4){
                attachChild(PREVIEW_DOOR_TYPE, mBundle);
            }else{
                attachChild(PREVIEW_TYPE, mBundle);
            }
        }else if(id == R.id.device_list_img){
            PlayHelper.notifyPlayEvent(PlayEvent.PB_OPEN_DEVICE_LIST_ACTION);
        }else if(id == R.id.back_img){
            // In pad mode back pops this fragment from the host's back stack. On phone playback
            // mode opens the left menu, and other modes pass back to the host activity.
            if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                getFragmentManager().popBackStack();
            }else{
                if(mode == PLAYBACK_MODE){
                    ProviderManager.getDMSSMainProvider().openLeftMenu(PlayParentFragment.this);
                }else if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        }
    }

    public int getCurMode(){
        return mode;
    }
}

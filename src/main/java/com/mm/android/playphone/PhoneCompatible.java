/*
 * Implements the shared play-compatibility interface for the phone build. It is registered as an
 * ARouter provider, so other modules can look it up by path without depending on these classes.
 * Each getter builds a new fragment or popup window for one play screen and passes through the
 * bundle, record or path it was given. startPlay sends a common event and then navigates to the
 * play activity by route.
 */
package com.mm.android.playphone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playphone.pfile.FilePlayFragment;
import com.mm.android.playphone.playback.camera.PlaybackFragment;
import com.mm.android.playphone.playback.cloud.CloudPlaybackFragment;
import com.mm.android.playphone.playback.image.PlaybackPicureFragment;
import com.mm.android.playphone.preview.access.AccessPreviewFragment;
import com.mm.android.playphone.preview.camera.PreviewFragment;
import com.mm.android.playphone.preview.door.DoorCallingFragment;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;
import com.mm.android.playphone.views.DoorLockDialogFragment;
import com.mm.android.playphone.views.PTZPopWindow;
import com.mm.android.playphone.views.RainBrushPopWindow;
import com.mm.android.unifiedapimodule.commonApi.IDMSSPlayCompatible;

@Route(path = "/DMSSPlayModule/provider/DMSSPlayCompatibleProvider")
public class PhoneCompatible implements IDMSSPlayCompatible {
    /**
     * There is no setup or teardown; every method creates what it returns on demand.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void uninit() {
    }

    @Override
    public Fragment getDoorCallingFragment(Bundle bundle) {
        return DoorCallingFragment.newInstance(bundle);
    }

    @Override
    public Fragment getPlaybackFragment(Bundle bundle) {
        return PlaybackFragment.newInstance(bundle);
    }

    @Override
    public Fragment getPreviwFragment(Bundle bundle) {
        return PreviewFragment.newInstance(bundle);
    }

    @Override
    public Fragment getPlaybackPictureFragment(Bundle bundle) {
        return PlaybackPicureFragment.newInstance(bundle);
    }

    @Override
    public Fragment getCloudFragment(RecordInfo recordInfo) {
        return CloudPlaybackFragment.getInstance(recordInfo);
    }

    @Override
    public Fragment getLocalFileFragment(String filePath) {
        return FilePlayFragment.newInstance(filePath);
    }

    @Override
    public Fragment getDoorPreviewFragment(Bundle bundle) {
        return DoorPreviewFragment.newInstance(bundle);
    }

    @Override
    public Fragment getAccessPreviewFragment(Bundle bundle) {
        return AccessPreviewFragment.newInstance(bundle);
    }

    /**
     * mode is passed straight to PlayParentFragment and is not checked here.
     */
    @Override
    public Fragment getPlaybackParentFragment(Bundle bundle, int mode) {
        return PlayParentFragment.newInstance(bundle, mode);
    }

    @Override
    public void startPlay(Bundle bundle, int type) {
        // The event is sent before navigation, so listeners hear of the start before the new page
        // opens.
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.OTHER_PLAY_PAGE_START);
        // The route string must match the target activity's registered path character for
        // character, spaces included. The receiver reads the extras under the keys play_param and
        // play_type.
        ARouter.getInstance().build("/DMSSPlayModule/activity/ PlayActivity").withBundle("play_param", bundle).withInt("play_type", type).navigation();

    }

    @Override
    public boolean isDoorLockDialogFragment(Fragment fragment) {
        return fragment instanceof DoorLockDialogFragment;
    }

    @Override
    public PopupWindow getPTZPopWindow(Context context) {
        View view = View.inflate(context, R.layout.play_preview_ptz_pop_view, null);
        // The two size arguments -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT layout
        // constants.
        return new PTZPopWindow(view, -1, -2);
    }

    @Override
    public PopupWindow getRainBrushPopWindow(Context context) {
        View view = View.inflate(context, R.layout.play_preview_rainbrush_pop_view, null);
        return new RainBrushPopWindow(view, -1, -2);
    }
}

/*
 * Declares a provider contract that hands out playback-related UI pieces. Fragments are built from
 * a Bundle, a RecordInfo or a device serial, and popup windows are built from a Context. Callers
 * get back Fragment or PopupWindow objects typed only by their Android base classes.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;

public interface IDMSSPlayCompatible extends IBaseProvider {
    Fragment getCloudFragment(RecordInfo info);

    Fragment getPlaybackFragment(Bundle bundle);

    PopupWindow getRainBrushPopWindow(Context context);

    Fragment getAccessPreviewFragment(Bundle bundle);

    /**
     * Unlike the other Bundle-based factories, this one takes an int play type alongside the data
     * bundle.
     */
    Fragment getPlaybackParentFragment(Bundle data,int playType);

    PopupWindow getPTZPopWindow(Context context);

    Fragment getLocalFileFragment(String deviceSn);

    Fragment getDoorPreviewFragment(Bundle bundle);

    boolean isDoorLockDialogFragment(Fragment fragment);

    Fragment getDoorCallingFragment(Bundle bundle);

    Fragment getPreviwFragment(Bundle bundle);

    Fragment getPlaybackPictureFragment(Bundle bundle);

    /**
     * The only member that starts an action instead of returning a UI object or a boolean.
     */
    void startPlay(Bundle bundle, int channel);
}

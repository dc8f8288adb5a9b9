/*
 * Builds the play screen's pop-up windows by PopWindowType, choosing layouts and sizes by phone or
 * pad mode and orientation. For most types it dims the activity window by setting its alpha to 0.5
 * before the window is created. It then attaches a dismiss listener that sets alpha back to 1.0 on
 * the same attributes object. The ptz and rainbrush windows are taken from a provider instead of
 * being built here. dimissAction resets the activity window's opacity directly, without going
 * through a pop-up's dismiss listener.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class PopWindowFactory {
    //弹窗类型
    public enum PopWindowType{
        delete,
        stream,
        fav,
        playback_time,
        ptz,
        rainbrush
    }

    /**
     * 生成弹窗实例
     */
    public BasePopWindow createPopWindow(final Activity ctx, PopWindowType type, boolean isPort, IBasePresenter presenter){
        BasePopWindow popWindow = null;
        final WindowManager.LayoutParams params = ctx.getWindow().getAttributes();
        //半透明显示
        if(type != PopWindowType.playback_time && type != PopWindowType.ptz && type != PopWindowType.rainbrush) {
            // Only playback_time, ptz and rainbrush skip dimming. All other types change the
            // activity window's alpha here, as soon as the window is created rather than when it
            // is shown.
            params.alpha = 0.5f;
            ctx.getWindow().setAttributes(params);
        }

        switch (type){
            case delete:
                popWindow = createDeletePopWindow(ctx);
                break;
            case stream:
                popWindow = createStreamPopWindow(ctx);
                break;
            case fav:
                popWindow = createFavPopWindow(ctx,isPort, presenter);
                break;
            case playback_time:
                popWindow = createPlaybackTimePopWindow(ctx);
                break;
            case ptz:
                popWindow = createPTZPopWindow(ctx);
                break;
            case rainbrush:
                popWindow = createRainBrushPopWindow(ctx);
                break;
            default:
                break;
        }

        //弹窗消失时，透明度还原
        if(popWindow != null) {
            // The listener is set on every non-null result, so even the undimmed types reset alpha
            // to 1.0 on dismiss. It writes back the params captured above, including any other
            // attributes as they were at creation time.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1.0f;
                    ctx.getWindow().setAttributes(params);
                }
            });
        }

        return popWindow;
    }

    /**
     * Sets the activity window back to full opacity and clears FLAG_DIM_BEHIND on it.
     */
    public void dimissAction(Activity ctx){
        WindowManager.LayoutParams params = ctx.getWindow().getAttributes();
        params.alpha = 1.0f;
        ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx.getWindow().setAttributes(params);
    }

    private BasePopWindow createDeletePopWindow(Activity ctx){
        View delView = LayoutInflater.from(ctx).inflate(R.layout.play_preview_delete_window, null);

        delView.setFocusable(true);

        WindowManager wm = ctx.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // The window spans the full display width. In pad mode the left menu's width is subtracted
        // from it.
        int width = display.getWidth();
        display.getHeight();

        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            width -= ctx.getResources().getDimensionPixelSize(R.dimen.left_menu_width);
        }

        BasePopWindow popWindow = new DeletePopWindow(delView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        return popWindow;
    }

    private BasePopWindow createStreamPopWindow(Activity ctx){
        BasePopWindow popWindow = null;
        // Phones get a fixed 300 by 120 dp StreamSettingPopWindow, while pads get a wrap-content
        // StreamPopWindow built from a different layout.
        if(!ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            View view = LayoutInflater.from(ctx).inflate(R.layout.play_preview_stream_setting, null);
            popWindow = new StreamSettingPopWindow(view, UIUtils.dip2px(ctx,300),UIUtils.dip2px(ctx,120));
        }else{
            View view = LayoutInflater.from(ctx).inflate(R.layout.play_preview_stream_pop, null);
            view.setFocusable(true);

            popWindow = new StreamPopWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        return popWindow;
    }

    private BasePopWindow createFavPopWindow(Activity ctx, boolean isPort, IBasePresenter presenter){
        View contentView = View.inflate(ctx,R.layout.play_preview_favorite,null);
        int type = 0;
        int width = 0,height = 0;
        // Only a landscape phone switches to the horizontal layout and adapter type 1. Pads keep
        // the default layout and type 0 in both orientations.
        if(!isPort && !ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            contentView = View.inflate(ctx,R.layout.play_preview_favorite_hor,null);
            type = 1;
        }

        contentView.setFocusable(true);
        Display display = ctx.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenheight = display.getHeight();

        // On phones the width is the shorter screen side (a 1920 by 1080 screen gives 1080) and
        // the height fills the parent. Pad mode overrides both with the screen width minus the
        // left menu and a fixed fav_pop_height dimension.
        width = screenWidth > screenheight ? screenheight : screenWidth;
        height = ViewGroup.LayoutParams.MATCH_PARENT;


        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            width = screenWidth - ctx.getResources().getDimensionPixelSize(R.dimen.left_menu_width);
            height = ctx.getResources().getDimensionPixelSize(R.dimen.fav_pop_height);
        }

        // presenter must be a PreviewPresenter here; any other IBasePresenter throws
        // ClassCastException.
        List<Group> groupList = ((PreviewPresenter)presenter).getGroupList();
        BasePopWindow popWindow = new FavPopWindow(ctx,groupList,contentView,width, height,type);

        return popWindow;
    }

    private BasePopWindow createPlaybackTimePopWindow(Activity ctx){
        View view = View.inflate(ctx,R.layout.play_cloud_playback_seek_time,null);
        BasePopWindow popWindow = new PlaybackTimePopWindow(view,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        return popWindow;
    }

    private BasePopWindow createPTZPopWindow(Activity ctx){
        // The provider's result is cast, so it must be a BasePopWindow or this throws
        // ClassCastException; the rainbrush window below follows the same rule.
        BasePopWindow popWindow = (BasePopWindow)ProviderManager.getDMSSPlayCompatibleProvider().getPTZPopWindow(ctx);
        return popWindow;
    }

    private BasePopWindow createRainBrushPopWindow(Activity ctx){
        BasePopWindow popWindow = (BasePopWindow) ProviderManager
                .getDMSSPlayCompatibleProvider()
                .getRainBrushPopWindow(ctx);

        return popWindow;
    }
}

package com.mm.android.deviceaddphone.views.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.deviceaddmoudle.R;

/**
 * Shows the "more options" menu of the add-device steps at the bottom of the screen, dimming the
 * activity window until it is dismissed.
 */
public class PopWindowFactory {
    public enum PopWindowType {
        OPTION1, OPTION2, OPTION3
    }

    /**
     * Shows the menu of the given type over parent, or over the activity's window when parent is
     * null.
     */
    public BasePopWindow createPopWindow(final Activity ctx, View parent, PopWindowType type) {
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        ListView list = new ListView(ctx);
        list.setId(R.id.option_list);
        content.addView(list);
        TextView cancel = new TextView(ctx);
        cancel.setId(R.id.cancel);
        cancel.setText(R.string.common_cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setMinHeight(ctx.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size));
        content.addView(cancel);

        MoreOptionsPopWindow popWindow = new MoreOptionsPopWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setType(type);

        final WindowManager.LayoutParams params = ctx.getWindow().getAttributes();
        params.alpha = 0.5f;
        ctx.getWindow().setAttributes(params);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                ctx.getWindow().setAttributes(params);
            }
        });
        popWindow.showAtLocation(parent != null ? parent : ctx.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popWindow.drawContent(ctx);
        return popWindow;
    }
}

/*
 * Builds a horizontal title bar in code: a left icon, a title that takes all spare width, then the
 * second right icon and the right icon. Each child's tag holds its id constant, so the one shared
 * onClick reads the tag and passes it to the listener. Icons start INVISIBLE rather than GONE, so
 * they keep their 48 dp square whether or not they show.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用标题栏：左按钮、居中标题、右按钮、右二按钮。点击回调的id：0左，1标题，2右，3右二。
 */
public class CommonTitle extends LinearLayout implements View.OnClickListener {

    public static final int ID_LEFT = 0;
    public static final int ID_CENTER = 1;
    public static final int ID_RIGHT = 2;
    public static final int ID_RIGHT_2 = 3;

    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }

    private final ImageView mLeft;
    private final TextView mCenter;
    private final ImageView mRight2;
    private final ImageView mRight;
    private OnTitleClickListener mListener;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = addIcon(ID_LEFT);
        mCenter = new TextView(context);
        mCenter.setGravity(Gravity.CENTER);
        mCenter.setSingleLine(true);
        mCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenter.setTextColor(Color.BLACK);
        mCenter.setTag(ID_CENTER);
        mCenter.setOnClickListener(this);
        // A width of 0 with weight 1 gives the title all the width left after the three 48 dp
        // icons.
        addView(mCenter, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Added before mRight, so the second right icon sits to the left of the right icon.
        mRight2 = addIcon(ID_RIGHT_2);
        mRight = addIcon(ID_RIGHT);
    }

    private ImageView addIcon(int id) {
        ImageView icon = new ImageView(getContext());
        // Converts 48 dp to pixels for this screen, so at density 3 the icon is 144 px square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setTag(id);
        icon.setOnClickListener(this);
        // INVISIBLE keeps the icon's space, so hiding an icon does not shift the title.
        icon.setVisibility(INVISIBLE);
        addView(icon, new LayoutParams(size, size));
        return icon;
    }

    /**
     * @param leftRes  左按钮图标，0为不显示
     * @param rightRes 右按钮图标，0为不显示
     * @param titleRes 标题文字，0为无
     */
    public void initView(int leftRes, int rightRes, int titleRes) {
        setIconLeft(leftRes);
        setIconRight(rightRes);
        // A zero title leaves the current text as it is, while zero icon resources hide those
        // icons.
        if (titleRes != 0) {
            setTitleCenter(titleRes);
        }
    }

    public void setIconLeft(int res) {
        setIcon(mLeft, res);
    }

    public void setIconRight(int res) {
        setIcon(mRight, res);
    }

    public void setIconRight2(int res) {
        setIcon(mRight2, res);
    }

    private void setIcon(ImageView view, int res) {
        if (res != 0) {
            view.setImageResource(res);
        }
        // A zero resource hides the icon but keeps its old image, which shows again if
        // setVisibleRight or setVisibleRight2 makes the icon visible.
        view.setVisibility(res != 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * Takes a View visibility constant; passing GONE here, unlike setIcon's INVISIBLE, gives the
     * icon's width to the title.
     */
    public void setVisibleRight(int visibility) {
        mRight.setVisibility(visibility);
    }

    public void setVisibleRight2(int visibility) {
        mRight2.setVisibility(visibility);
    }

    public void setTitleCenter(int res) {
        mCenter.setText(res);
    }

    public void setTitleTextCenter(String text) {
        mCenter.setText(text);
    }

    /**
     * 设置某个按钮是否可点击
     */
    public void setEnabled(boolean enabled, int id) {
        // Any id other than the three icon ids, ID_CENTER included, selects the title.
        View view = id == ID_LEFT ? mLeft : id == ID_RIGHT ? mRight : id == ID_RIGHT_2 ? mRight2 : mCenter;
        view.setEnabled(enabled);
        // Half alpha shows a disabled control as dimmed.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is always one of the Integer id constants set in the constructor.
            mListener.onCommonTitleClick((Integer) v.getTag());
        }
    }
}

/*
 * Compound row view that inflates the device_item layout into itself, keeps references to its
 * root, icon, arrow, title and state views, and exposes setters that change them. Each setter
 * skips its work when its looked-up view is null, so a layout lacking an id leaves that setter
 * without effect.
 */
package com.mm.android.direct.commonmodule.widget.tableItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;

public class TableItem extends LinearLayout {

    private View mContentView;
    private ImageView mIcon;
    private ImageView mArrow;
    private TextView mTitle;
    private TextView mState;

    /**
     * The only constructor takes an AttributeSet, so the row is built from XML or with explicit
     * attributes. It also sets a fixed root background and hides the line divider view.
     */
    public TableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.device_item, this);
        mContentView = (View)this.findViewById(R.id.root);
        mContentView.setBackgroundResource(com.mm.logic.R.color.pad_level3_screen_bg);
        mIcon = (ImageView) this.findViewById(R.id.device_icon);
        mArrow = (ImageView) this.findViewById(R.id.device_arrow);
        mTitle = (TextView) this.findViewById(R.id.device_item_desc);
        mState = (TextView) this.findViewById(R.id.device_state);
        this.findViewById(com.mm.logic.R.id.line).setVisibility(View.GONE);
    }

    public ImageView getArrow() {
        if (mArrow != null) {
            return mArrow;
        }
        return null;
    }

    /**
     * Setting a background resource can apply the drawable's own padding, so a fixed padding of
     * 12, 8, 4 and 8 (left, top, right, bottom) is set again afterwards, each value passed through
     * UIUtility.dip2px.
     */
    public void setContentBackgroundRes(int bgRes) {
        if (mContentView != null) {
            mContentView.setBackgroundResource(bgRes);
            int paddingLeft = UIUtility.dip2px(getContext(), 12.0f);
            int paddingTop = UIUtility.dip2px(getContext(), 8.0f);
            int paddingRight = UIUtility.dip2px(getContext(), 4.0f);
            int paddingBottom = UIUtility.dip2px(getContext(), 8.0f);
            mContentView.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);
        }
    }

    public void setIconBackgroundRes(int bgRes) {
        if (mIcon != null) {
            mIcon.setBackgroundResource(bgRes);
        }
    }

    public void setIconVisibility(int visibility) {
        if (mIcon != null) {
            mIcon.setVisibility(visibility);
        }
    }

    public void setArrowBackgroundRes(int bgRes) {
        if (mArrow != null) {
            mArrow.setBackgroundResource(bgRes);
        }
    }

    public void setArrowVisibility(int visibility) {
        if (mArrow != null) {
            mArrow.setVisibility(visibility);
        }
    }

    public void setTitleText(String content) {
        if (mTitle != null) {
            mTitle.setText(content);
        }
    }

    public void setTitleText(int contentRes) {
        if (mTitle != null) {
            // Resolves the string through the context before setting it, unlike setStateText,
            // which hands the resource id straight to TextView.
            mTitle.setText(getContext().getString(contentRes));
        }
    }

    public void setStateVisibility(int visibility) {
        if (mState != null) {
            mState.setVisibility(visibility);
        }
    }

    public void setStateText(int contentRes) {
        if (mState != null) {
            mState.setText(contentRes);
        }
    }
}

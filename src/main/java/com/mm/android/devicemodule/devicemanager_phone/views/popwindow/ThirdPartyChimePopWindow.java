/*
 * Popup for choosing a third-party chime type, mechanical (1) or electronic (2), with a check mark
 * on the chosen row. Tapping a row moves the mark and records the type in mCurChimeType. OK passes
 * the type to the OnSaveListener and closes, but it does nothing while the type is still -1.
 * drawContent must run before setCurrentType, because it binds the image views that setCurrentType
 * changes.
 */
package com.mm.android.devicemodule.devicemanager_phone.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.views.BasePopWindow;

/**
 * 第三方门铃提示音popupwindow
 */

public class ThirdPartyChimePopWindow extends BasePopWindow {
    /**
     * No row sets NONE; setCurrentType(NONE) hides both marks, yet OK would still save 0 because 0
     * is not -1.
     */
    private static final int NONE = 0;
    private static final int MECHANICAL_CHIME = 1;
    private static final int ELECTRICTRONIC_CHIME = 2;
    private RelativeLayout mElectronicChimeLayout;
    private RelativeLayout mMechanicalChimeLayout;
    private ImageView mElectronicChimeIv;
    private ImageView mMechanicalChimeIv;
    /**
     * -1 means nothing has been chosen yet and makes OK do nothing.
     */
    private int mCurChimeType = -1;

    public ThirdPartyChimePopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void drawContent(Activity activity) {
        View view = getContentView();
        mElectronicChimeLayout = (RelativeLayout) view.findViewById(R.id.ll_electronic_chime);
        mMechanicalChimeLayout = (RelativeLayout) view.findViewById(R.id.ll_mechanical_chime);
        mElectronicChimeIv = (ImageView) view.findViewById(R.id.iv_electronic_chime_checked);
        mMechanicalChimeIv = (ImageView) view.findViewById(R.id.iv_mechanical_chime_checked);
        TextView ok = (TextView) view.findViewById(R.id.third_party_chime_ok);

        mElectronicChimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mElectronicChimeIv.setVisibility(View.VISIBLE);
                mMechanicalChimeIv.setVisibility(View.INVISIBLE);
                mCurChimeType = ELECTRICTRONIC_CHIME;
            }
        });

        mMechanicalChimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMechanicalChimeIv.setVisibility(View.VISIBLE);
                mElectronicChimeIv.setVisibility(View.INVISIBLE);
                mCurChimeType = MECHANICAL_CHIME;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open until there is a choice; for example, if it opens without
                // setCurrentType and no row is tapped, OK is ignored.
                if (mCurChimeType != -1) {
                    if (mListener != null) {
                        mListener.onSave(mCurChimeType);
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }

    /**
     * 设置初始状态
     */
    public void setCurrentType(int type) {
        // Any value is stored as given; a value other than 1 or 2 leaves both marks hidden but
        // still lets OK save it.
        mCurChimeType = type;

        mElectronicChimeIv.setVisibility(View.INVISIBLE);
        mMechanicalChimeIv.setVisibility(View.INVISIBLE);

        if (type == MECHANICAL_CHIME) {
            mMechanicalChimeIv.setVisibility(View.VISIBLE);
        } else if (type == ELECTRICTRONIC_CHIME) {
            mElectronicChimeIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Optional; when it is null, OK still closes the popup once a type is set.
     */
    private OnSaveListener mListener;

    public interface OnSaveListener {
        /**
         * 保存第三方提示音
         */
        void onSave(int type);
    }

    public void setSaveListener(OnSaveListener listener) {
        this.mListener = listener;
    }
}

/*
 * Grid of local photos built on BaseImageFragment. It takes the select, manage and cancel buttons
 * from the parent fragment's view, builds a bottom menu, and sends every click through one
 * listener to base-class actions. The base class calls the notify methods to show edit mode, the
 * select-all state and whether anything is selected. A "type" argument of 2 moves files under
 * "alarmbox/".
 */
package com.mm.android.direct.cctv.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.mobilecommon.widget.BubbleTipView;

public class GridPhotoFragment extends BaseImageFragment {
    private ImageView mShareBtn;
    private ImageView mDeleteBtn;
    private ImageView mExportBtn;

    private Button mSeleteBtn;
    private Button mEditBtn;
    private TextView cancelView;

    private int mType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mType is read before super.onCreate, so it is already set if the base class calls
        // getFilePath while it is created.
        if(null != getArguments()) {
            mType = getArguments().getInt("type", -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Needs a parent fragment whose view already exists, because the title buttons are looked
        // up there.
        initTitle();
        return root;
    }

    private void initTitle() {
        mSeleteBtn = getParentFragment().getView().findViewById(R.id.title_select);
        mSeleteBtn.setOnClickListener(onClickListener);
        mEditBtn = getParentFragment().getView().findViewById(R.id.manage);
        mEditBtn.setOnClickListener(onClickListener);
    }

    private void initShowTip(View root){
        // The tip appears at most once: the flag is stored right after it is shown, so later edit
        // clicks skip it.
        if(!DssConfigPreferencesProvider.getProvider(getActivity()).isShowLocalShareTip()){
            BubbleTipView mBubbleTip = new BubbleTipView(getActivity());
            ViewGroup parent = root.findViewById(R.id.photo_grid_root);
            mBubbleTip.showBubbleTipAsMarginBottom(
                    getResources().getString(com.mm.logic.R.string.localfile_share_safe_tips),
                    parent,
                    4,
                    22,
                    60);
            DssConfigPreferencesProvider.getProvider(getActivity()).setLocalShareTipFlag(true);
        }
    }

    @Override
    protected View initBottomView() {
        // Inflated with no parent; the base class decides where the returned view goes. The cancel
        // text is also wired here rather than in initTitle.
        View mBottomView =   getActivity().getLayoutInflater().inflate(R.layout.localfile_manage_menu, null);
        mShareBtn = mBottomView.findViewById(R.id.localfile_manage_message);
        mDeleteBtn = mBottomView.findViewById(R.id.localfile_manage_delete);
        mExportBtn = mBottomView.findViewById(R.id.localfile_manage_export);
        mShareBtn.setOnClickListener(onClickListener);
        mDeleteBtn.setOnClickListener(onClickListener);
        mExportBtn.setOnClickListener(onClickListener);

        cancelView = getParentFragment().getView().findViewById(R.id.cancel_text);
        cancelView.setOnClickListener(onClickListener);
        return mBottomView;
    }

    @Override
    protected String getFilePath() {
        // Type 2 gives "alarmbox/"; any other value, including the default -1, gives an empty
        // prefix.
        return mType == 2? "alarmbox/" : "";
    }

    @Override
    protected void notifyEditMode(boolean editMode) {
        if(editMode) {
            mSeleteBtn.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);

            mEditBtn.setVisibility(View.GONE);
            // The manage button gets its background changed while hidden; leaving edit mode sets
            // it back.
            mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.door_palyback_title_cancel);

            // The parent's back button is hidden during editing so only cancel leaves edit mode.
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.GONE);
        }
        else {
            cancelView.setVisibility(View.GONE);

            mSeleteBtn.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.VISIBLE);
            mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);

            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void notifySeleteAll(boolean seleteAll) {
        mSeleteBtn.setSelected(seleteAll);
    }

    @Override
    protected void notifyBottomMenuEnable(boolean selected) {
        // Share and delete follow whether anything is selected; export is not changed here.
        UIUtility.setEnabled(mShareBtn, selected);
        UIUtility.setEnabled(mDeleteBtn, selected);
    }

    @Override
    protected boolean getCloudDiskEnable() {
        return false;
    }

    /**
     * The view is matched by identity. Edit toggles edit mode and may then show the tip, while
     * cancel only toggles edit mode.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mShareBtn == v) {
                shareImage();
            }
            else if(mDeleteBtn == v) {
                deleteFiles();
            }
            else if(mSeleteBtn == v) {
                selectAll();
            }
            else if(mExportBtn == v) {
                exportImage();
            }
            else if(mEditBtn == v) {
                onEditClick();
                initShowTip(rootView);
            }
            else if(cancelView == v) {
                onEditClick();
            }
        }
    };
}

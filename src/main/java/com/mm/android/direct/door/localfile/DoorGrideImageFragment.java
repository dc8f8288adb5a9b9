/*
 * Adapts BaseImageFragment for door files: it gives the "door/" sub-path, a bottom bar with
 * select-all and delete, and an edit button in the activity's title bar. Clicks go to the
 * inherited onEditClick, selectAll and deleteFiles, and the notify* overrides restyle these
 * buttons when the inherited code reports edit mode, select-all or enabled state.
 */
package com.mm.android.direct.door.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.localfile.BaseImageFragment;
import com.mm.android.direct.commonmodule.utility.UIUtility;

public class DoorGrideImageFragment extends BaseImageFragment implements View.OnClickListener {

    private ImageView mEditBtn;
    private ImageView mDeleteBtn;
    private ImageView mSelectBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The title buttons belong to the activity's root view, not to the fragment view returned
        // here.
        initTitle();
        return view;
    }

    private void initTitle() {

        mEditBtn = (ImageView) UIUtility.getRootView(getActivity()).findViewById(R.id.title_right_image);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
        mEditBtn.setOnClickListener(this);
    }

    @Override
    protected String getFilePath() {
        return "door/";
    }

    @Override
    protected View initBottomView() {
    	// Inflated without a parent; the view is returned for the base class to place.
    	View view = getActivity().getLayoutInflater().inflate(R.layout.door_localfile_manage_menu, null);
        mDeleteBtn = (ImageView) view.findViewById(R.id.localfile_manage_delete);
        mDeleteBtn.setOnClickListener(this);

        mSelectBtn = (ImageView) view.findViewById(R.id.localfile_manage_select);
        mSelectBtn.setOnClickListener(this);
        return view;
    }

    @Override
    protected void notifyEditMode(boolean isEdit) {
        // In edit mode the edit button becomes cancel and the back button is hidden; leaving edit
        // mode restores both.
        if (isEdit) {
            mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.door_palyback_title_cancel);
            UIUtility.getRootView(getActivity()).findViewById(R.id.title_left_image).setVisibility(View.INVISIBLE);
        } else {
            mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
            UIUtility.getRootView(getActivity()).findViewById(R.id.title_left_image).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean getCloudDiskEnable() {
        // Door files have no cloud disk option.
        return false;
    }

    @Override
    protected void notifySeleteAll(boolean selete) {
        mSelectBtn.setSelected(selete);
    }

    @Override
    protected void notifyBottomMenuEnable(boolean isEnable) {
        // Delete is enabled only while the inherited code reports something to act on.
        UIUtility.setEnabled(mDeleteBtn, isEnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_right_image:
            // Edit
            onEditClick();
            break;
        case R.id.localfile_manage_select:
            // Select
            selectAll();
            break;
        case R.id.localfile_manage_delete:
            // Delete
            deleteFiles();
            break;
        }
    }
}

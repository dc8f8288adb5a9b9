/*
 * Specializes the shared local-file grid for door videos: it fixes the mode to "door" and the
 * folder to "door/", and turns the cloud disk off. It wires the activity title bar's right image
 * and an inflated bottom menu to the base class's edit, select-all and delete actions. The base
 * class calls the notify hooks back so the icons follow the edit and selection state.
 */
package com.mm.android.direct.door.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.localfile.BaseVideoFragment;
import com.mm.android.direct.commonmodule.utility.UIUtility;

public class DoorGrideVideoFragment extends BaseVideoFragment implements OnClickListener {

	private ImageView mEditBtn;
	private ImageView mDeleteBtn;
	private ImageView mSelectBtn;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // initTitle looks up its button in the hosting activity's root view, not in the view just
	    // built, so the activity layout must already contain title_right_image.
	    View view = super.onCreateView(inflater, container, savedInstanceState);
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
	protected View initBottomView() {
		// The menu is inflated with a null parent, and the base class places the returned view.
		// mDeleteBtn and mSelectBtn are assigned only here, so notifySeleteAll and
		// notifyBottomMenuEnable need this method to have run first.
		View view = getActivity().getLayoutInflater().inflate(R.layout.door_localfile_manage_menu, null);
		mDeleteBtn = (ImageView) view.findViewById(R.id.localfile_manage_delete);
		mDeleteBtn.setOnClickListener(this);
		mSelectBtn = (ImageView) view.findViewById(R.id.localfile_manage_select);
		mSelectBtn.setOnClickListener(this);
		
		return view;
	}

	@Override
	protected void notifyEditMode(boolean isEditMode) {
		// In edit mode the right icon becomes a cancel image and the left title image is made
		// INVISIBLE, so it keeps its space in the title bar. Leaving edit mode restores both.
		if (isEditMode) {
			mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.door_palyback_title_cancel);
			UIUtility.getRootView(getActivity()).findViewById(R.id.title_left_image).setVisibility(View.INVISIBLE);
		} else {
			mEditBtn.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
			UIUtility.getRootView(getActivity()).findViewById(R.id.title_left_image).setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void notifySeleteAll(boolean seleteAll) {
		mSelectBtn.setSelected(seleteAll);
	}

	@Override
	protected void notifyBottomMenuEnable(boolean enable) {
		UIUtility.setEnabled(mDeleteBtn, enable);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// This is the same shared title view that the tab host also sets up, so its icon can
			// be changed from either fragment.
			case R.id.title_right_image:
				onEditClick();
				break;
			case R.id.localfile_manage_select:
				onSelectAllClick();
				break;
			case R.id.localfile_manage_delete:
				deleteSelectedFiles();
				break;

			default:
				break;
		}
	}

	@Override
	protected boolean getCloudDiskEnable() {
		return false;
	}


	@Override
	protected String getMode() {
		return "door";
	}


	@Override
	protected String getFilePath() {
		return "door/";
	}
}

/*
 * Grid of local videos built on BaseVideoFragment, wired like the photo grid: title buttons from
 * the parent fragment's view, a bottom menu, and one click listener dispatching to base-class
 * actions. Export converts files to MP4 and is shown only when UIUtility.getVersion is "plus".
 * getMode reports "cctv", and type 2 puts files under "alarmbox/".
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

public class GridVideoFragment extends BaseVideoFragment {

	private ImageView shareImgView;
	private ImageView delImgView;
	private ImageView exportImgView;

	private Button selectImgView;
	private Button editImgView;
	private TextView cancelView;

	private int mType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mType is set before super.onCreate, so base-class setup already sees the right path.
		if (null != getArguments()) {
			mType = getArguments().getInt("type", -1);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		initTitle();
		return root;
	}

	private void initTitle() {
		// Needs the parent fragment's view to exist. All three title controls, cancel included,
		// are wired here.
		selectImgView = getParentFragment().getView().findViewById(R.id.title_select);
		selectImgView.setOnClickListener(onClickListener);
		editImgView = getParentFragment().getView().findViewById(R.id.manage);
		editImgView.setOnClickListener(onClickListener);
		cancelView = getParentFragment().getView().findViewById(R.id.cancel_text);
		cancelView.setOnClickListener(onClickListener);
	}

	private void initShowTip(View root) {
		// Shown once per preferences, the same as in the photo grid, but anchored on the video
		// grid root.
		if (!DssConfigPreferencesProvider.getProvider(getActivity()).isShowLocalShareTip()) {
			BubbleTipView mBubbleTip = new BubbleTipView(getActivity());
			ViewGroup parent = root.findViewById(R.id.video_grid_root);
			mBubbleTip.showBubbleTipAsMarginBottom(
					getResources().getString(com.mm.logic.R.string.localfile_share_safe_tips),
					parent,
					6,
					22,
					60);
			DssConfigPreferencesProvider.getProvider(getActivity()).setLocalShareTipFlag(true);
		}
	}

	@Override
	protected View initBottomView() {
		View bottomView = getActivity().getLayoutInflater().inflate(R.layout.localfile_manage_menu, null);
		shareImgView = bottomView.findViewById(R.id.localfile_manage_message);
		exportImgView = bottomView.findViewById(R.id.localfile_manage_export);
		delImgView = bottomView.findViewById(R.id.localfile_manage_delete);
		shareImgView.setOnClickListener(onClickListener);
		exportImgView.setOnClickListener(onClickListener);
		delImgView.setOnClickListener(onClickListener);

		// For any version other than "plus" the export icon is GONE. notifyBottomMenuEnable still
		// changes its enabled state.
		boolean isShowExport = UIUtility.getVersion(getActivity().getApplicationContext()).equals("plus");
		if (!isShowExport) {
			exportImgView.setVisibility(View.GONE);
		}

		return bottomView;
	}

	@Override
	protected void notifyEditMode(boolean editMode) {
		// Edit mode shows select and cancel and hides manage and the parent's back button. Leaving
		// edit mode reverses this and resets the manage background.
		if (editMode) {
			selectImgView.setVisibility(View.VISIBLE);
            editImgView.setVisibility(View.GONE);
			cancelView.setVisibility(View.VISIBLE);
			getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.GONE);
		} else {
			selectImgView.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			editImgView.setVisibility(View.VISIBLE);
			editImgView.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
			getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void notifySeleteAll(boolean seleteAll) {
		selectImgView.setSelected(seleteAll);
	}

	@Override
	protected void notifyBottomMenuEnable(boolean selected) {
		// All three bottom actions follow whether anything is selected.
		UIUtility.setEnabled(shareImgView, selected);
		UIUtility.setEnabled(exportImgView, selected);
		UIUtility.setEnabled(delImgView, selected);
	}

	@Override
	protected boolean getCloudDiskEnable() {
        return false;
	}

	@Override
	protected String getFilePath() {
		// Type 2 gives "alarmbox/"; other values, including the default -1, give an empty prefix.
		return mType == 2 ? "alarmbox/" : "";
	}

    @Override
    protected String getMode(){
        return "cctv";
    }

	/**
	 * The view is matched by identity. Edit toggles edit mode and then tries the one-time tip;
	 * cancel only toggles edit mode.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (shareImgView == v) {
				shareSelectedFiles();
			} else if (exportImgView == v) {
				exportDavToMp4();
			} else if (delImgView == v) {
				deleteSelectedFiles();
			} else if (selectImgView == v) {
				onSelectAllClick();
			} else if (editImgView == v) {
				onEditClick();
				initShowTip(mRootView);
			} else if (cancelView == v) {
				onEditClick();
			}
		}
	};

}

/*
 * Shows a flashlight control panel for channel 0 of one device and writes every change straight
 * back to it. showPopWindow registers this object as the ConfigManager callback and asks for alarm
 * capabilities. The FlashLight config is fetched only when that query succeeds and reports
 * bFlashLight. The fetched config is stored in mFlashLight, its enable and brightness are
 * snapshotted, and the toggle and plus/minus controls are wired up. Each tap sends the whole
 * config asynchronously behind a progress dialog. OnSetNewDevConfigResult then either adopts the
 * new values as the snapshot or rolls back to it, and every callback is ignored while the root
 * view is not visible.
 */
package com.mm.android.direct.cctv.remoteconfig.flashlight;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.mm.android.direct.cctv.preview.LivePreviewManager;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;

public class FlashPopWindow implements ConfigManager.ConfigCallback {

	/**
	 * Guards setFlashlight so that only one save request is in flight; it is set there and cleared
	 * only in OnSetNewDevConfigResult.
	 */
	private boolean mIsProgressShow = false;
	private Context mContext;
	private Device mDevice;
	private CFG_FLASH_LIGHT mFlashLight;//每一通道对应的，菜单的配置信息
	private ProgressDialog mProgressDialog = null;
	private CallBack mListener;
	private ImageView mEnableBtn;
	/**
	 * oldBrightness and oldEnable hold the values in effect before the pending change, so a failed
	 * save can restore them.
	 */
	private int oldBrightness;
	private boolean oldEnable;

	private View mRootView;
	private View mControlView;
	private AbsoluteLayout mControlParentView;

	public FlashPopWindow(Context context, View rootView, AbsoluteLayout conteolParentView, View controlView) {
		mContext = context;
		mRootView = rootView;
		mControlView = controlView;
		mControlParentView = conteolParentView;
	}

	public void setDeviceId(int deviceId) {
		// The device may not be found, in which case mDevice is null and showPopWindow returns
		// false without querying.
		mDevice = DeviceManager.instance().getDeviceByID(deviceId);
	}

	public void setOnDismissLinstener(CallBack listener) {
		this.mListener = listener;
	}

	public boolean showPopWindow() {

		if (mContext == null || mDevice == null) {
			return false;
		}
		// Registered before the query so that the asynchronous capability and config results are
		// delivered to this object's callback methods.
		ConfigManager.instance().setCallback(this);
		// 先查询能力,再弹框
		ConfigManager.instance().queryNewSystemInfoAsync(mDevice, 0, "alarm.getAlarmCaps", new CFG_CAP_ALARM_INFO());
		return true;
	}

	public void dismiss() {
		// Hiding the root view also makes any later ConfigManager callbacks return early, because
		// each one checks visibility first.
		mRootView.setVisibility(View.GONE);
		if (this.mListener != null) {
			this.mListener.OnDismiss();
		}
	}

	@SuppressWarnings("deprecation")
	private void InitUI(View rootView) {
		mEnableBtn = (ImageView) rootView.findViewById(R.id.enable_btn);
		if (mFlashLight.bEnable)
			mEnableBtn.setSelected(true);
		else
			mEnableBtn.setSelected(false);

		mEnableBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The state before the tap is recorded in oldEnable before the save is sent, so
				// that a failure can put the button back.
				if (mEnableBtn.isSelected()) {
					mEnableBtn.setSelected(false);
					mFlashLight.bEnable = false;
					oldEnable = true;
				} else {
					mEnableBtn.setSelected(true);
					mFlashLight.bEnable = true;
					oldEnable = false;
				}
				setFlashlight();
			}
		});

		// 显示控件
		if (!((Boolean) mControlView.getTag())) {
			int padding = mContext.getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.control_view_padding);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			// Keeps the existing left and top margins and sets right = padding and bottom =
			// TEXTHEIGHT + padding, anchoring the control to the bottom-right corner.
			params.setMargins(params.leftMargin, params.topMargin, padding, LivePreviewManager.TEXTHEIGHT + padding);
			// view添加全屏的控件
			((RelativeLayout) mControlParentView.getParent()).addView(mControlView, params);

			mControlView.setTag(true);
		}
		ImageView plus = ((ImageView) mControlView.findViewById(R.id.child_plus));
		ImageView minus = ((ImageView) mControlView.findViewById(R.id.child_minus));

		plus.setBackgroundResource(com.mm.logic.R.drawable.filllight_big);
		// Listeners are replaced, not added, so calling InitUI again does not double the steps.
		plus.setOnClickListener(new MyClickListener(true));
		minus.setBackgroundResource(com.mm.logic.R.drawable.filllight_narrow);
		minus.setOnClickListener(new MyClickListener(false));

	}

	private void setFlashlight() {
		// A tap while a save is pending sends no request; the flag is reset in
		// OnSetNewDevConfigResult.
		if (!mIsProgressShow) {
			mIsProgressShow = true;
			showProgressDialog(mContext.getString(com.mm.logic.R.string.common_msg_save_cfg), false);
			ConfigManager.instance().setNewDevConfigAsync(mDevice, 0, "FlashLight", mFlashLight);
		}
	}

	class MyClickListener implements View.OnClickListener {
		boolean nType = true;

		public MyClickListener(boolean b) {
			nType = b;
		}

		@Override
		public void onClick(View view) {
			oldBrightness = mFlashLight.nBrightness;
			// Steps by 10 and clamps to 0..100. For example, 95 plus gives 105, which becomes 100,
			// and 5 minus gives -5, which becomes 0.
			mFlashLight.nBrightness = nType ? (mFlashLight.nBrightness + 10) : (mFlashLight.nBrightness - 10);
			mFlashLight.nBrightness = mFlashLight.nBrightness > 100 ? 100 : mFlashLight.nBrightness;
			mFlashLight.nBrightness = mFlashLight.nBrightness < 0 ? 0 : mFlashLight.nBrightness;
			setFlashlight();

		}
	}

	protected void showProgressDialog(String str, boolean isCanceled) {
		// The dialog is reused; if it is already showing, the call returns without changing its
		// message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(isCanceled);
		} else {
			if (mProgressDialog.isShowing()) {
				return;
			}
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(isCanceled);
		}
		mProgressDialog.show();
	}

	protected void hindProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// Cleared so the next showProgressDialog builds a fresh dialog.
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * With isDismiss true, confirming the message also closes the whole panel; this is used where
	 * there is no config left to edit.
	 */
	private void showMyDialog(int strID, final boolean isDismiss) {
		new CommonAlertDialog.Builder(mContext).setMessage(strID).setCancelable(false).setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
			@Override
			public void onClick(final CommonAlertDialog dialog, final int which) {
				if (isDismiss) {
					FlashPopWindow.this.dismiss();
				}
			}
		}).show();
	}

	private void showMyDialog(String info, final boolean isDismiss) {
		new CommonAlertDialog.Builder(mContext).setMessage(info).setCancelable(false).setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
			@Override
			public void onClick(final CommonAlertDialog dialog, final int which) {
				if (isDismiss) {
					FlashPopWindow.this.dismiss();
				}
			}
		}).show();
	}

	@Override
	public void onGetNewDevConfigResult(int result, int nChannelNum, Object objConfig) {
		if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (mListener != null) {
			// onResult fires once the fetch ends, whether it ends in an error or in the UI.
			mListener.onResult();
		}
		if (result != 0) {
			showMyDialog(ErrorHelper.getError(result, mContext), true);
		} else if (!(objConfig instanceof CFG_FLASH_LIGHT)) {
			// A successful result that is not a CFG_FLASH_LIGHT is treated as unsupported.
			showMyDialog(com.mm.logic.R.string.common_msg_dev_not_supported, true);
		} else {
			mFlashLight = (CFG_FLASH_LIGHT) objConfig;
			// 记录当前使能状态，设置失败时用于恢复
			oldEnable = mFlashLight.bEnable;
			oldBrightness = mFlashLight.nBrightness;
			InitUI(mRootView);
		}
	}

	@Override
	public void OnSetNewDevConfigResult(int result) {
		// The dialog and the flag are reset before the visibility check, so saves unlock even if
		// the panel was hidden meanwhile.
		hindProgressDialog();
		mIsProgressShow = false;
		if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
			return;
		}
		// On failure, the button, bEnable and nBrightness return to the snapshot and an error is
		// shown, but the panel stays open.
		if (result != 0) {
			// 需要在失败的时候，还是要显示成当前的状态
			if (oldEnable) {
				mEnableBtn.setSelected(true);
				mFlashLight.bEnable = true;
			} else {
				mEnableBtn.setSelected(false);
				mFlashLight.bEnable = false;
			}
			mFlashLight.nBrightness = oldBrightness;
			showMyDialog(ErrorHelper.getError(result, mContext), false);
		} else {
			// On success, the sent values become the new snapshot for the next rollback.
			oldBrightness = mFlashLight.nBrightness;
			oldEnable = mFlashLight.bEnable;
		}

	}

	@Override
	public void OnQueryNewSystemInfoResult(int result, int channelNum, Object objInfo) {
		if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each failing path calls onResult, shows "not supported" and closes the panel on confirm.
		if (result != 0) {
			if (mListener != null) {
				mListener.onResult();
			}
			showMyDialog(com.mm.logic.R.string.common_msg_dev_not_supported, true);
			return;
		}

		if (!(objInfo instanceof CFG_CAP_ALARM_INFO)) {
			if (mListener != null) {
				mListener.onResult();
			}
			showMyDialog(com.mm.logic.R.string.common_msg_dev_not_supported, true);
		} else {
			CFG_CAP_ALARM_INFO alarm = (CFG_CAP_ALARM_INFO) objInfo;
			if (!alarm.bFlashLight) {
				if (mListener != null) {
					mListener.onResult();
				}
				showMyDialog(com.mm.logic.R.string.common_msg_dev_not_supported, true);
			} else {
				// The config result arrives in onGetNewDevConfigResult.
				ConfigManager.instance().getNewDevConfigAsync(mDevice, 0, "FlashLight", new CFG_FLASH_LIGHT());
			}
		}
	}

	/**
	 * OnDismiss is called from dismiss; onResult is called when the capability/config fetch
	 * finishes, in either outcome.
	 */
	public interface CallBack {
		public void OnDismiss();

		public void onResult();
	}
}

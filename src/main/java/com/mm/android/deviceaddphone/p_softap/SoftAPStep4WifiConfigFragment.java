/*
 * Runs the Wi-Fi connection step of a soft-AP device setup. On the first view creation it builds a
 * presenter bound to the host activity, wires the title bar and three status panels, and asks the
 * presenter for the SSID list. The result comes back through updateUIByResult, which swaps the
 * connecting panel for a wrong-password or a try-again panel, or through goSoftAPStep5, which
 * moves forward. The inflated view is kept in mView and handed out again when the view is
 * recreated, so presenter setup and the first request happen once per fragment instance.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SoftAPStep4Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep4Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.UIUtils;

public class SoftAPStep4WifiConfigFragment<T extends SoftAPStep4Constract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, SoftAPStep4Constract.View
{
	public static Fragment newInstance()
	{
		Fragment fragment = new SoftAPStep4WifiConfigFragment();
		return fragment;
	}

	/**
	 * Root view kept across view recreation. It is null until the first onCreateView, and its
	 * being non-null is what skips setup later.
	 */
	private View mView;

	/**
	 * There are three status panels: connecting, wrong password, and a generic failure with retry.
	 * Each state change below shows one of them and hides the other two.
	 */
	private View mConnectingView;

	private View mErrorPwdView;

	private View mErrorTryAgain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		isDestoryView = false;
		if (mView != null)
		{
			// A kept view may still be attached to the old container. It must be detached first,
			// because Android refuses to add a view that already has a parent.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
			{
				parent.removeView(mView);
			}
		}
		else
		{
			// This runs on first creation only. initPresenter has to run before initData, because
			// initData calls mPresenter.getSSIDList().
			mView = inflater.inflate(R.layout.device_soft_ap_step4_wificonfig_phone, container, false);
			initPresenter();
			initView(mView);
			initData();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
	}

	@Override
	protected void initView(View view)
	{
		View titleView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_title);
		TextView title = (TextView) titleView.findViewById(R.id.title_center);
		title.setText(R.string.device_add_title);

		ImageView back = (ImageView) titleView.findViewById(R.id.title_left_image);
		back.setBackgroundResource(R.drawable.title_manage_back_btn);
		back.setOnClickListener(this);

		ImageView more = (ImageView) titleView.findViewById(R.id.title_right_image);
		more.setBackgroundResource(R.drawable.common_nav_more_selector);
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);

		mConnectingView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_connecting);
		mErrorPwdView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_pwd);
		mErrorTryAgain = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_tryagain);

		View changePwd = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_change_pwd);
		changePwd.setOnClickListener(this);
		View tryAgain = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_try_again);
		tryAgain.setOnClickListener(this);
	}

	@Override
	protected void initPresenter()
	{
		// This is an unchecked cast to T. The presenter gets this view and the host activity,
		// which is attached while onCreateView runs.
		mPresenter = (T) new SoftAPStep4Presenter<>(this, getActivity());
	}

	@Override
	protected void initData()
	{
		mPresenter.getSSIDList();
	}

	@Override
	public void onClick(View v)
	{
		// Taps that come too soon after a previous one are dropped, so a double tap cannot open
		// two dialogs or pop the back stack twice.
		if (UIUtils.isFastDoubleClick())
		{
			return;
		}

		if (v.getId() == R.id.title_left_image)
		{// 返回
			// Once the presenter reports that soft-AP setup has started, leaving needs
			// confirmation. Before that, back just pops one entry.
			if (mPresenter.isSoftapInit())
			{
				// With add way 104, confirming closes the whole activity. Any other add way
				// returns to the scan fragment through AddDeviceHelper.
				if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104)
				{

					CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
					builder.setMessage(R.string.device_add_exit_net_config);
					builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener()
					{
						@Override
						public void onClick(CommonAlertDialog dialog, int which)
						{
							getActivity().finish();
						}
					});
					// The cancel listener has an empty body, so nothing is navigated.
					builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
					{
						@Override
						public void onClick(CommonAlertDialog dialog, int which)
						{
						}
					});
					builder.show();
				}
				else
				{
					CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
					builder.setMessage(R.string.device_add_exit_tips);
					builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener()
					{
						@Override
						public void onClick(CommonAlertDialog dialog, int which)
						{
							AddDeviceHelper.popAddScanFragment(getFragmentManager());
						}

					});
					builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
					{
						@Override
						public void onClick(CommonAlertDialog dialog, int which)
						{
						}
					});
					builder.show();
				}
			}
			else
			{
				getFragmentManager().popBackStack();
			}
		}
		else if (v.getId() == R.id.title_right_image)
		{// 菜单
			PopWindowFactory popWindowFactory = new PopWindowFactory();
			popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
		}
		else if (v.getId() == R.id.deivce_soft_ap_step4_wificonifg_change_pwd)
		{// 更改密码
			// Change password pops back one step.
			getFragmentManager().popBackStack();
		}
		else if (v.getId() == R.id.deivce_soft_ap_step4_wificonifg_try_again)
		{// 重新连接
			// Retry repeats the request that initData made and shows the connecting panel again
			// until the next result arrives.
			mPresenter.getSSIDList();
			mConnectingView.setVisibility(View.VISIBLE);
			mErrorPwdView.setVisibility(View.GONE);
			mErrorTryAgain.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateUIByResult(int toastResId)
	{
		// these result codes mean the password was wrong
		if (toastResId == -2147483548 || toastResId == -2147483531 || toastResId == -2147483547)
		{
			mConnectingView.setVisibility(View.GONE);
			mErrorPwdView.setVisibility(View.VISIBLE);
			mErrorTryAgain.setVisibility(View.GONE);
		}
		else
		{
			// Any other code, including codes not listed above, falls through to the generic
			// try-again panel.
			mConnectingView.setVisibility(View.GONE);
			mErrorPwdView.setVisibility(View.GONE);
			mErrorTryAgain.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void goSoftAPStep5()
	{
		// The result can arrive after the user has left this screen. Navigating only while visible
		// keeps a hidden fragment from pushing step 5.
		if (isVisible())
		{
			AddDeviceHelper.goSoftAPStep5Fragment(this);
		}
	}
}

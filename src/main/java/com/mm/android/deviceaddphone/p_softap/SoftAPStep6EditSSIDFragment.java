/*
 * Collects the Wi-Fi password for the chosen network and passes control to the presenter. The SSID
 * name comes from one of two sources. When getIsVto() is true it is decoded from the raw bytes of
 * the presenter's SSID info; otherwise it comes from the presenter's WLAN info, if there is any.
 * Next calls the presenter's setSSID, and this fragment supplies getPwd plus the goStep5 and
 * goStep7 navigation targets. As in step 4, the inflated view is kept and setup runs only on first
 * creation.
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

import com.mm.android.deviceaddbase.constract.SoftAPStep6Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep6Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import java.io.UnsupportedEncodingException;

public class SoftAPStep6EditSSIDFragment<T extends SoftAPStep6Constract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, SoftAPStep6Constract.View
{
	public static Fragment newInstance()
	{
		Fragment fragment = new SoftAPStep6EditSSIDFragment();
		return fragment;
	}

	/**
	 * This is null until the first onCreateView. Once set, later calls reuse it without running
	 * setup again.
	 */
	private View mView;

	private TextView mSSIDName;

	private ClearPasswordEditText mSSIDPwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		isDestoryView = false;
		if (mView != null)
		{
			// The kept view is detached from any old parent before being returned again, since a
			// view cannot have two parents.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
			{
				parent.removeView(mView);
			}
		}
		else
		{
			// initPresenter runs before initData, because initData reads from mPresenter.
			mView = inflater.inflate(R.layout.device_soft_ap_step6_edit_ssid_phone, container, false);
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
		View titleView = view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_title);
		TextView title = (TextView) titleView.findViewById(R.id.title_center);
		title.setText(R.string.device_add_title);

		ImageView back = (ImageView) titleView.findViewById(R.id.title_left_image);
		back.setBackgroundResource(R.drawable.title_manage_back_btn);
		back.setOnClickListener(this);

		ImageView more = (ImageView) titleView.findViewById(R.id.title_right_image);
		more.setBackgroundResource(R.drawable.common_nav_more_selector);
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);

		mSSIDName = (TextView) view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_name);
		mSSIDPwd = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_password);
		mSSIDPwd.setNeedEye(true);
		View nextView = view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_next_btn);
		nextView.setOnClickListener(this);

		view.findViewById(R.id.softap_step6_help).setOnClickListener(this);

		// Focus starts in the password field, because the SSID name is a plain TextView and cannot
		// be edited.
		mSSIDPwd.setFocusable(true);
		mSSIDPwd.setFocusableInTouchMode(true);
		mSSIDPwd.requestFocus();
	}

	@Override
	protected void initPresenter()
	{
		mPresenter = (T) new SoftAPStep6Presenter<>(this);
	}

	@Override
	protected void initData()
	{
		if (AddDeviceModel.getAddDeviceInfo().getIsVto())
		{
			try
			{
				// szSSID is a byte array decoded as UTF-8. UTF-8 is a charset every Java platform
				// supports, so the catch branch is not expected to run.
				mSSIDName.setText(new String(mPresenter.getSSIDInfo().szSSID, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// If there is no WLAN info, the name is left as the layout set it.
			if(mPresenter.getWlanInfo() != null)
			{
				mSSIDName.setText(mPresenter.getWlanInfo().getWlanSSID());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (UIUtils.isFastDoubleClick())
		{
			return;
		}

		if (v.getId() == R.id.title_left_image)
		{// 返回
			// Back here only pops one entry, with no dialog and no logout of the soft-AP handle.
			getFragmentManager().popBackStack();
		}
		else if (v.getId() == R.id.deivce_soft_ap_step6_edit_ssid_next_btn)
		{// 下一步
			// Next passes control to the presenter's setSSID.
			mPresenter.setSSID();
		}
		else if (v.getId() == R.id.title_right_image)
		{
			PopWindowFactory popWindowFactory = new PopWindowFactory();
			popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
		}
		else if (v.getId() == R.id.softap_step6_help)
		{
			// The help icon opens a separate step-6 tip screen.
			AddDeviceHelper.goSoftAPStep6TipFragment(this);
		}

	}

	@Override
	public String getPwd()
	{
		// The password is returned exactly as typed, including leading and trailing spaces.
		return mSSIDPwd.getText().toString();
	}

	@Override
	public void goStep5()
	{
		// Forward navigation goes through AddDeviceHelper, with this fragment as the source.
		AddDeviceHelper.goSoftAPStep5Fragment(this);
	}

	@Override
	public void goStep7()
	{
		AddDeviceHelper.goSoftAPStep7Fragment(this);
	}
}

/*
 * Lists the Wi-Fi networks for soft-AP setup and lets the user pick one, refresh, or back out.
 * showNoneListView and showListView switch between an empty-state panel and the list. showListView
 * picks one of two adapters by its flag and fills it from the presenter's SSID or WLAN-info data.
 * A row tap passes only the position to the presenter, while goStep6 and goStep7 navigate forward.
 * Every back path that actually leaves this step first reads the soft-AP login handle stored in
 * AddDeviceModel. If the handle is not -1, it is logged out and reset to -1 before navigating.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep5Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep5Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.adapter.SSIDSAdapter;
import com.mm.android.deviceaddphone.adapter.WlanInfosAdapter;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.UIUtils;

public class SoftAPStep5ShowWifiListFragment<T extends SoftAPStep5Constract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, SoftAPStep5Constract.View,AdapterView.OnItemClickListener
{
	/**
	 * The list and mNoneListView are shown alternately, never both.
	 */
	private ListView mSSIDList;

	private View mNoneListView;

	/**
	 * Adapter for the SSID mode of showListView. Each such call replaces it with a new one.
	 */
	private SSIDSAdapter mAdapter;

	public static Fragment newInstance()
	{
		Fragment fragment = new SoftAPStep5ShowWifiListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// This only inflates the layout. initPresenter, initView and initData are not called here,
		// yet clicks and list callbacks rely on mPresenter and the fields they set.
		return inflater.inflate(R.layout.device_soft_ap_step5_show_wifi_list, container,false);
	}

	@Override
	protected void initView(View view)
	{
		View titleView = view.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_title);
		TextView title = (TextView)titleView.findViewById(R.id.title_center);
		title.setText(R.string.device_add_title);
		
		ImageView back = (ImageView)titleView.findViewById(R.id.title_left_image);
		back.setBackgroundResource(R.drawable.title_manage_back_btn);
		back.setOnClickListener(this);
		
		ImageView more = (ImageView)titleView.findViewById(R.id.title_right_image);
		more.setBackgroundResource(R.drawable.common_nav_more_selector);
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		
		// The second right-hand title icon works as refresh, and its click calls getSSIDByTask.
		ImageView refresh = (ImageView)titleView.findViewById(R.id.title_right_image2);
		refresh.setVisibility(View.VISIBLE);
		refresh.setBackgroundResource(R.drawable.common_nav_refresh_n);
		refresh.setOnClickListener(this);
		
		mSSIDList = (ListView)view.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_list);
		mNoneListView = view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none);

		TextView nonelistText = (TextView) view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none_text);
		// Tapping the empty-list message goes back one step.
		nonelistText.setOnClickListener(this);
	}

	@Override
	protected void initPresenter()
	{
		mPresenter = (T) new SoftAPStep5Presenter<>(this);
	}

	@Override
	protected void initData()
	{

		LogHelper.d("blue", "isVisible = " + isVisible(), null);
		// The first display is left to the presenter rather than read here.
		mPresenter.updateUI();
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
			if (mPresenter.isSoftapInit())
			{
				if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104)
				{
					CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
					builder.setMessage(R.string.device_add_exit_net_config);
					builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener()
					{
						@Override
						public void onClick(CommonAlertDialog dialog, int which)
						{
							// -1 marks that no soft-AP login is open. Logging out and storing -1
							// keeps a later step from logging out the same handle again.
							long sofapHanle = AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle();
							LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + sofapHanle, null);
							if (sofapHanle != -1L)
							{
								INetSDK.Logout(sofapHanle);
								LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
								AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(-1l);
							}

							// The activity is closed only after the login has been released.
							getActivity().finish();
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
				else
				{
					CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
					builder.setMessage(R.string.device_add_exit_tips);
					builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener()
					{
						@Override
						public void onClick(CommonAlertDialog dialog, int which)
						{
							long sofapHanle = AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle();
							LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + sofapHanle, null);
							if (sofapHanle != -1L)
							{
								INetSDK.Logout(sofapHanle);
								LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
								AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(-1l);
							}

							// Other add ways go back to the scan screen instead of closing the
							// activity.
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
				// Before soft-AP setup starts no dialog is shown, but the handle is still released
				// before returning to step 3.
				long sofapHanle = AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle();
				LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + sofapHanle, null);
				if (sofapHanle != -1L)
				{
					INetSDK.Logout(sofapHanle);
					LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
					AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(-1l);
				}
				AddDeviceHelper.popSoftAPStep3Fragment(getFragmentManager());
			}
		}
		else if (v.getId() == R.id.title_right_image)
		{// 菜单
			PopWindowFactory popWindowFactory = new PopWindowFactory();
			popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
		}
		else if (v.getId() == R.id.device_soft_ap_step5_show_wifi_list_none_text)
		{
			getFragmentManager().popBackStack();
		}
		else if(v.getId() == R.id.title_right_image2)
		{
			// Refresh asks the presenter for the SSIDs again. The list is redrawn only if
			// showListView or showNoneListView is called.
			mPresenter.getSSIDByTask();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the row position is passed on, so it must index the same data that the current
		// adapter was filled from.
		mPresenter.handleItemClick(position);
	}

	@Override
	public void showNoneListView()
	{
		mSSIDList.setVisibility(View.GONE);
		mNoneListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Adapter for the WLAN-info mode of showListView.
	 */
	private WlanInfosAdapter mWlanInfosAdapter;

	@Override
	public void showListView(boolean alphor)
	{
		mSSIDList.setVisibility(View.VISIBLE);
		mNoneListView.setVisibility(View.GONE);
		// A late callback can come after detach. Without an activity no adapter is built, although
		// the list has already been made visible above.
		if(getActivity() != null)
		{
			// When alphor is false, plain SSIDs from getSSID() are listed; when true,
			// getWlanInfos() entries are listed. Each call builds a fresh adapter.
			if (!alphor)
			{
				mAdapter = new SSIDSAdapter(getActivity());
				mAdapter.setData(mPresenter.getSSID());
				mSSIDList.setAdapter(mAdapter);
			}
			else
			{
				mWlanInfosAdapter = new WlanInfosAdapter(getContext());
				mWlanInfosAdapter.setData(mPresenter.getWlanInfos());
				mSSIDList.setAdapter(mWlanInfosAdapter);
			}

			// Row taps reach onItemClick once an adapter has been set.
			mSSIDList.setOnItemClickListener(this);
		}
	}

	@Override
	public void goStep6()
	{
		AddDeviceHelper.goSoftAPStep6Fragment(this);
	}

	@Override
	public void goStep7()
	{
		AddDeviceHelper.goSoftAPStep7Fragment(this);
	}
}

/*
 * Screen explaining why account cancellation failed. The two flags given to newInstance decide
 * which reason rows appear: bound devices and open-platform user. When only the second row shows,
 * its number label is changed to "1.". The title's back button pops the fragment back stack or
 * finishes the host activity.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;

public class CancellationFailedFragment extends BaseFragment {

	private CommonTitle mTitle;
	private static final String HAS_BIND_DEV = "hasBindDev";
	private static final String IS_OPEN_PLATFORM_USER = "isOpenPlatformUser";

	private RelativeLayout mhasBindDevRl;
	private RelativeLayout mIsOpenPlatformUserRl;
	private TextView mNumTwo;

	/**
	 * The flags go into the arguments bundle, so they are still there when the system re-creates
	 * the fragment.
	 */
	public static CancellationFailedFragment newInstance(boolean hasBindDev,boolean
			isOpenPlatformUser) {
		CancellationFailedFragment fragment = new CancellationFailedFragment();
		Bundle args = new Bundle();
		args.putBoolean(HAS_BIND_DEV, hasBindDev);
		args.putBoolean(IS_OPEN_PLATFORM_USER, isOpenPlatformUser);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_module_account_cancellation_failed_fragment, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		initTitle(view);
		mhasBindDevRl = (RelativeLayout) view.findViewById(R.id.has_bind_dev_rl);
		mIsOpenPlatformUserRl = (RelativeLayout) view.findViewById(R.id.is_open_platform_user_rl);
		mNumTwo = (TextView) view.findViewById(R.id.num_two);
		Bundle arguments = getArguments();
		if (arguments != null) {
			boolean hasBindDev = arguments.getBoolean(HAS_BIND_DEV, false);
			boolean isOpenPlatformUser = arguments.getBoolean(IS_OPEN_PLATFORM_USER, false);
			mhasBindDevRl.setVisibility(hasBindDev ? View.VISIBLE : View.GONE);
			mIsOpenPlatformUserRl.setVisibility(isOpenPlatformUser? View.VISIBLE:View.GONE);
			// For example, hasBindDev false and isOpenPlatformUser true hide the first row, so the
			// remaining row is numbered "1." instead of its default label.
			if (!hasBindDev && isOpenPlatformUser) {
				mNumTwo.setText("1.");
			}
		}
	}

	private void initTitle(View view) {
		mTitle = (CommonTitle) view.findViewById(R.id.title);
		mTitle.initView(R.drawable.user_module_title_back, 0, R.string.user_account_cancellation);
		mTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
			@Override
			public void onCommonTitleClick(int type) {
				switch (type) {
					case 0:
						// With more than one back-stack entry the top fragment is popped; with one
						// or none, the whole activity finishes.
						if (getFragmentManager().getBackStackEntryCount() > 1) {
							getFragmentManager().popBackStack();
						} else {
							getActivity().finish();
						}
						break;
				}
			}
		});
	}
}

/*
 * Hosts a two-tab playback screen. The video tab shows PlaybackFragment and the photo tab shows
 * PlaybackPictureFragment, and each is swapped into R.id.fragment_content through the child
 * fragment manager. Arguments read in onCreate decide whether the first video fragment gets the
 * one-hour playback flag and a channel id. onResume loads the video tab once after each onCreate.
 * The title bar is hidden when the screen is landscape, and activity results are passed on to
 * whichever child is current.
 */
package com.mm.android.direct.cctv.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.cctv.playbackinterface.PlaybackOpenDevicesList;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.Configure;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class PlayBackTabFragment extends BaseFragment {

	private View rootView;
	private RelativeLayout titleLayout;
	private Button back;
	private Button manage;
	private Button mLeftEx;
	private View videoTag;
	private View photoTag;
	/**
	 * Set true in onCreate and cleared after the first onResume, so later resumes keep whichever
	 * tab child is showing instead of replacing it with a new video fragment.
	 */
	private boolean bFirst = false;
    
    /**
     * Static, so the last listener set is shared by every instance of this fragment; the manage
     * button does nothing while it is null.
     */
    private static PlaybackOpenDevicesList mListener;
    
    //为true时自动播一个小时的视频
    private boolean isPlaybackOneHour = false;
    /**
     * Stays -1 only when the fragment has no arguments; if arguments exist but lack "channel_id",
     * Bundle.getInt gives 0.
     */
    private int channelId = -1;

    public static void setOpenDeviceListListener(PlaybackOpenDevicesList listener){
    	mListener = listener;
    }

	/**
	 * The child now shown in the content area; onActivityResult decides where to forward results
	 * by checking its type.
	 */
	Fragment currentFragment;

	public PlayBackTabFragment() {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( null != getArguments() ) {
			isPlaybackOneHour = getArguments().getBoolean("isPlaybackOneHour");
			channelId = getArguments().getInt("channel_id");
		}
        bFirst = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.localfile_grid, container, false);
		initTitle();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if( bFirst ){
			showVideoFragment();
			bFirst = false;
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	private void initTitle() {
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.localfile_top);
		back = (Button) rootView.findViewById(R.id.title_back);
		mLeftEx = (Button) rootView.findViewById(R.id.title_select);
		videoTag = rootView.findViewById(R.id.tag_video);
		photoTag = rootView.findViewById(R.id.tag_photo);
		manage = (Button) rootView.findViewById(R.id.manage);

		manage.setBackgroundResource(com.mm.logic.R.drawable.title_dev_list_btn);

		manage.setOnClickListener(onClickListener);
		back.setOnClickListener(onClickListener);
		videoTag.setOnClickListener(onClickListener);
		photoTag.setOnClickListener(onClickListener);
		
		// The density is stored in the global Configure.screenDensity. Orientation is judged here
		// by comparing pixel width and height when the view is created, because
		// onConfigurationChanged only handles later rotations.
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();  
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		Configure.screenDensity = dm.density;

        if( screenWidth > screenHeight ) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
	}

	private void showVideoFragment() {
		manage.setVisibility(View.VISIBLE);
		videoTag.setSelected(true);
		photoTag.setSelected(false);
		currentFragment = new PlaybackFragment();
		//传参数进去，改变播放的状态
		if ( isPlaybackOneHour ) {
			Bundle data = new Bundle();
			data.putBoolean("isPlaybackOneHour", isPlaybackOneHour);
			data.putInt("channel_id", channelId);
			currentFragment.setArguments(data);
			isPlaybackOneHour = false;
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// replace removes the previous child, so only one of the two tab fragments is attached at
		// a time.
		ft.replace(R.id.fragment_content, currentFragment);
		ft.commit();
	}

	private void showPhotoFragment() {
		manage.setVisibility(View.GONE);
		videoTag.setSelected(false);
		photoTag.setSelected(true);
		currentFragment = new PlaybackPictureFragment();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, currentFragment);
		ft.commit();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps that UIUtility.isFastClick reports as too close together are dropped, so a
			// double tap does not run the handler twice.
			if (UIUtility.isFastClick()) {
				return;
			}
			if (back == v) {
				UIUtility.showLeftMainMenu(PlayBackTabFragment.this);
			} else if (manage == v) {
				if (mListener != null) {
					mListener.openDevicesList();
				}
			} else if (videoTag == v) {
				// Tapping the tab that is already selected returns early, which keeps the current
				// child instead of recreating it.
				if (videoTag.isSelected()) {
					return;
				}
				showVideoFragment();
			} else if (photoTag == v) {
				if (photoTag.isSelected()) {
					return;
				}
				mLeftEx.setVisibility(View.GONE);
				back.setVisibility(View.VISIBLE);
				showPhotoFragment();
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Calls the current child's onActivityResult directly. Any other child type, or a null
		// child before the first tab is shown, receives nothing.
		if (currentFragment instanceof PlaybackFragment) {
			((PlaybackFragment) currentFragment)
					.onActivityResult(requestCode, resultCode, data);
		} else if (currentFragment instanceof PlaybackPictureFragment) {
			((PlaybackPictureFragment) currentFragment)
				.onActivityResult(requestCode, resultCode, data);			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Same rule as initTitle: the title bar is hidden in landscape and shown otherwise.
		// titleLayout is only assigned in onCreateView, so it must have run by this point.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		} 
	}
}

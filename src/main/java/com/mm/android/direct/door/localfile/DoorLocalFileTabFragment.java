/*
 * Hosts the door local-file screen. It takes over the activity title bar, hides the centre title,
 * shows the door video/photo tag pair, and swaps a child fragment between the video grid and the
 * image grid. Two sets of controls, the title tags and the in-layout tab views, both drive the
 * same switch. mIsVideo records which grid is showing, so a click on the tab that is already
 * active does nothing. The video grid is shown each time the view is created.
 */
package com.mm.android.direct.door.localfile;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class DoorLocalFileTabFragment extends BaseFragment implements OnClickListener {

	private ImageView mTitleLeft;
	private ImageView mTitleRight;
	private Button mTitleTabVideo;
	private Button mTitleTabImage;
	
	private View mTabVideo;
	private View mTabImage;
	
	/**
	 * True while DoorGrideVideoFragment is the child; it starts true to match the
	 * showVideoFragment call in onCreateView.
	 */
	private boolean mIsVideo = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(false);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.door_recordfragment, container, false);
		getViewElement(rootView);
		showVideoFragment();
		return rootView;
	}
	
	private void getViewElement(View rootView) {
	    // Title views are found in the activity root rather than in rootView, so every change here
	    // alters the shared title bar.
	    View title = UIUtility.getRootView(getActivity()).findViewById(com.mm.logic.R.id.title);
	    title.findViewById(R.id.title_center).setVisibility(View.GONE);
	    mTitleRight = (ImageView) title.findViewById(R.id.title_right_image);
	    mTitleRight.setVisibility(View.VISIBLE);
	    mTitleLeft = (ImageView) title.findViewById(R.id.title_left_image);
	    title.findViewById(R.id.door_tag).setVisibility(View.VISIBLE);
	    mTitleTabVideo = (Button) title.findViewById(R.id.door_tag_video);
	    mTitleTabImage = (Button) title.findViewById(R.id.door_tag_photo);
	    mTitleTabVideo.setOnClickListener(this);
	    mTitleTabImage.setOnClickListener(this);
	    
	    // The in-layout tab strip is hidden, yet its two tabs still get listeners and selection
	    // state alongside the title tags.
	    rootView.findViewById(R.id.tab).setVisibility(View.GONE);
	    mTabVideo = rootView.findViewById(R.id.tab_video);
	    mTabImage = rootView.findViewById(R.id.tab_image);
	    mTabVideo.setOnClickListener(this);
	    mTabImage.setOnClickListener(this);
    }

	@Override
    public void handleMessage(Message msg) {
    }
	
	private void showVideoFragment() {
	    mTitleTabVideo.setSelected(true);
	    mTitleTabImage.setSelected(false);
	    mTitleLeft.setVisibility(View.VISIBLE);
	    
	    mTabVideo.setSelected(true);
	    mTabImage.setSelected(false);
	    // Resets the right image to the manage icon, replacing the cancel image a grid sets on the
	    // same view while in edit mode.
	    mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
	    
	    Fragment fragment;
	    fragment = new DoorGrideVideoFragment();
	    
	    // replace removes whichever grid is in fragment_content. commit is asynchronous, so the
	    // new child is not attached yet when this method returns.
	    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
	    ft.replace(R.id.fragment_content, fragment);
	    ft.commit();
	    
	    // Set after the commit so that onClick's guard skips a second replace for the same tab.
	    mIsVideo = true;
    }

	private void showImageFragment() {
		mTitleTabVideo.setSelected(false);
		mTitleTabImage.setSelected(true);
		mTitleLeft.setVisibility(View.VISIBLE);
		
		mTabVideo.setSelected(false);
		mTabImage.setSelected(true);
		mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.localfile_manage_btn);
		
		Fragment fragment;
		fragment = new DoorGrideImageFragment();
		
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		ft.commit();
		
		mIsVideo = false;
	}
	
	
	@Override
    public void onClick(View v) {
	    // Each case checks mIsVideo so the current child is not rebuilt. For example, tapping the
	    // photo tag while mIsVideo is false starts no transaction.
	    switch (v.getId()) {
	        case R.id.tab_video:
	            if (!mIsVideo) {
	                showVideoFragment();
	            }
	            break;
            case R.id.tab_image:
                if (mIsVideo) {
                    showImageFragment();
                }
                break;
            case R.id.door_tag_video:
                if (!mIsVideo) {
                    showVideoFragment();
                }
                break;
            case R.id.door_tag_photo:
                if (mIsVideo) {
                    showImageFragment();
                }
                break;
	    }
    }

}

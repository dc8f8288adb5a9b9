/*
 * Top-level playback screen that switches a child fragment between video playback and picture
 * playback, and owns a title strip with back, manage and tag buttons. The first onResume after
 * onCreate loads the video child, and later resumes keep whichever child is showing.
 * currentFragment tracks that child so activity results can be forwarded to it. The title strip is
 * hidden in landscape, both at creation, by comparing screen width and height, and on
 * configuration changes.
 */
package com.mm.android.direct.door.playback;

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
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.Configure;
import com.mm.android.direct.door.playback.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.door.playback.playbackinterface.PlaybackOpenDevicesList;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class PlayBackTabFragment extends BaseFragment
{
    private View rootView;
    /**
     * Static, so the listener given to setOpenDeviceListListener is shared by every instance and
     * stays in place until it is replaced.
     */
    private static PlaybackOpenDevicesList mListener;
    private Button back, mLeftEx, manage, videoTag, photoTag;
    private RelativeLayout titleLayout;
    /**
     * Set in onCreate and cleared after the first onResume, so the video child is created once per
     * fragment instance rather than on every resume.
     */
    private boolean bFirst = false;

    Fragment currentFragment;
    
    public static void setOpenDeviceListListener(PlaybackOpenDevicesList listener)
    {
        mListener = listener;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bFirst = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.localfile_grid, container, false);
        initTitle();
        return rootView;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if(bFirst)
        {
            showVideoFragment();
            bFirst = false;
        }
        
    }
    private void initTitle()
    {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.localfile_top);
        back = (Button) rootView.findViewById(R.id.title_back);
        mLeftEx = (Button) rootView.findViewById(R.id.title_select);
        videoTag = (Button) rootView.findViewById(R.id.tag_video);
        photoTag = (Button) rootView.findViewById(R.id.tag_photo);
        manage = (Button) rootView.findViewById(R.id.manage);
        // The manage button shows a device-list icon, and a tap calls mListener.openDevicesList
        // when a listener is set.
        manage.setBackgroundResource(com.mm.logic.R.drawable.title_dev_list_btn);
        manage.setOnClickListener(onClickListener);
        
        back.setOnClickListener(onClickListener);
        videoTag.setOnClickListener(onClickListener);
        photoTag.setOnClickListener(onClickListener);

        // Both tags are hidden, yet the show methods still update their selected state and the
        // click listener still reads it.
        videoTag.setVisibility(View.GONE);
        photoTag.setVisibility(View.GONE);
        // 标识并记录屏幕分辩率
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The screen density is written into the shared Configure class as a side effect of
        // building the title.
        Configure.screenDensity = dm.density;
        // Orientation is inferred from pixel size: 1920x1080 hides the title strip, while
        // 1080x1920 shows it.
        if (screenWidth > screenHeight)
        {
            titleLayout.setVisibility(View.GONE);
        }
        else
        {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
    View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (back == v)
            {
                UIUtility.showLeftMainMenu(PlayBackTabFragment.this);
            }
            else if (manage == v)
            {
                if (mListener != null)
                {
                    mListener.openDevicesList();
                }
            }
            
            else if (videoTag == v && !videoTag.isSelected())
            {
                showVideoFragment();
            }
            else if (photoTag == v && !photoTag.isSelected())
            {
                mLeftEx.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
                showPhotoFragment();
            }

        }
    };

    private void showVideoFragment()
    {
        manage.setVisibility(View.VISIBLE);
        videoTag.setSelected(true);
        photoTag.setSelected(false);
        // A new PlaybackFragment is built on every switch, and the replaced child's state is not
        // carried over.
        currentFragment = new PlaybackFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, currentFragment);
        ft.commit();
    }

    private void showPhotoFragment()
    {
        // The manage button is offered only while the video child is showing.
        manage.setVisibility(View.GONE);
        videoTag.setSelected(false);
        photoTag.setSelected(true);
        currentFragment = new PlaybackPictureFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, currentFragment);
        ft.commit();
    }

    @Override
    public void handleMessage(Message msg)
    {
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results reach the child only through this method, which checks currentFragment's type.
    	// If currentFragment is null or of another type, the result goes no further.
    	if (currentFragment instanceof PlaybackFragment) {
    		((PlaybackFragment)currentFragment).onActivityResult(requestCode, resultCode, data);
    	} else if (currentFragment instanceof PlaybackPictureFragment) {
    		((PlaybackPictureFragment)currentFragment).onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    @Override
    public void onDestroy()
    {
        System.out.println("xzh...ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED");
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors the width/height check in initTitle, so after a rotation the title strip is
        // hidden only in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
}

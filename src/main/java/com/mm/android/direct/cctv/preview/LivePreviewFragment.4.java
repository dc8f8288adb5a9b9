package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.scrollview.CustomHorizontalScrollView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

/**
 * 直接预览
 *
 */
@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener,
		FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {


    private PlayWindow mPlayWindow;// 播放窗口

    private RelativeLayout mHeightScreenMenu;
    /** 分割菜单控制 */
    private PopupWindow mPopSplitView;
    private PopupWindow mPopNetAdaptView;
    private LinearLayout mPlayControlMenu;
    private ImageView mMenuSplit;
    private ImageView mMenuRecord;
    private ImageView mMenuSnap;
    private ImageView mMenuPlayback;
    private ImageView mMenuAutoTrack;
    private ImageView mMenuCloud;
    private ImageView mMenuFishEye;
    private ImageView mMenuCanvas;
    private ImageView mMenuRotate;
    private ImageView mMenuStream;
    private ImageView mMenuAlarm;
    private ImageView mMenuNetAdapt;
    private ImageView mMenuSound;
    private ImageView mMenuTalk;
    private ImageView mMenuColor;
    private ImageView mMenuWiper;
    private ImageView mMenuPir;
	private ImageView mRightButton;
    
    /** 子分割菜单 */
    private ImageView mMenuSplit4;
    private ImageView mMenuSplit9;
    private ImageView mMenuSplit16;
    
    private SharedPreferences.Editor mGuidEditor;
    
    // 菜单引导
    private View guidePtzGesture1;
    private View guidePtzGesture2;
    private View guidePtzGesture3;

    private Activity mActivity;
    
    private boolean mIsPushEvent = false;// 是否是推送进入
    
    /** 报警盒子进入 */
    private boolean mIsAlarmBoxPushEvent = false;// 是否是报警分控进入实况
    private int mAlarmPage;
    private Device mAlarmDevice;
    private boolean mIsAlarmBox = false;
    private boolean mIsWireAlarm = false;
    private RelativeLayout mPlayWindowParent;
    private RelativeLayout mParentFunctionLayout;
    private RelativeLayout mTitleLayout;
    
    private String functionIcons;
    
    /** 功能区高度 = 屏幕高度 - 标题栏 - 播放窗口 - 菜单栏 **/
    private void setCenterBarHeight(){
    	ViewGroup.LayoutParams lm1 = mTitleLayout.getLayoutParams();
		int	titleLayoutHeight = lm1.height;
		
		ViewGroup.LayoutParams lm2 = mPlayWindowParent.getLayoutParams();
		int checkPanelHeight = lm2.height;
		
		ViewGroup.LayoutParams lm3 = mHeightScreenMenu.getLayoutParams();
		int menuLayoutHeight = lm3.height;
		
		WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
		int wmHeight = wm.getDefaultDisplay().getHeight();
		int functionHeight = wmHeight - titleLayoutHeight - checkPanelHeight - menuLayoutHeight;
		RelativeLayout.LayoutParams lm4 = (RelativeLayout.LayoutParams) mParentFunctionLayout.getLayoutParams();
		lm4.height = functionHeight;
        mParentFunctionLayout.setLayoutParams(lm4);
		
    }
    
	private void initMenu(View view) {

        // 分割菜单
        initSplitView(view);
        
		// 双码流速率设置
		initNetAdaptView();

        // 下部菜单
        mPlayControlMenu = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.speed_menu);
        mHeightScreenMenu = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.menu_layout);
        // Raises the menu above its siblings in the parent layout, so the play window cannot draw
        // over it.
        mHeightScreenMenu.bringToFront();
        mMenuSplit = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_split);
        mMenuSplit.setOnClickListener(this);

        mMenuRecord = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_record);
        mMenuRecord.setOnClickListener(this);

        mMenuSnap = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_capture);
        mMenuSnap.setOnClickListener(this);

        mMenuPlayback = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_playback);
        mMenuPlayback.setOnClickListener(this);

        mMenuAutoTrack = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_autotrack);
        mMenuAutoTrack.setOnClickListener(this);
               
       // functionIcons must be set before initMenu runs; null throws here. contains() matches any
       // substring, so every token that includes "SmartTrack", "PTZ", "FishEye", "AlarmOut",
       // "Wiper" or "LightSound" shows the matching button.
       if(functionIcons.contains("SmartTrack")){
    	   mMenuAutoTrack.setVisibility(View.VISIBLE);
       }else{
    	   mMenuAutoTrack.setVisibility(View.GONE);
       }

        mMenuCloud = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_cloud);
        mMenuCloud.setOnClickListener(this);
        
        if(functionIcons.contains("PTZ"))
        {
        	mMenuCloud.setVisibility(View.VISIBLE);
        }
        else
        {
        	mMenuCloud.setVisibility(View.GONE);
        }

        mMenuFishEye = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_fisheye);
        mMenuFishEye.setOnClickListener(this);
        
        if(functionIcons.contains("FishEye")){
        	mMenuFishEye.setVisibility(View.VISIBLE);
        }else{
        	mMenuFishEye.setVisibility(View.GONE);
        }

        mMenuCanvas = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_canvas_change);
        mMenuCanvas.setOnClickListener(this);


        mMenuRotate = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_rotate);
        mMenuRotate.setOnClickListener(this);

        mMenuStream = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_stream);
        mMenuStream.setOnClickListener(this);

		// 报警输出控制
		mMenuAlarm = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_alarm);
		mMenuAlarm.setOnClickListener(this);
		
		if (functionIcons.contains("AlarmOut")){
			mMenuAlarm.setVisibility(View.VISIBLE);
		}else{
			mMenuAlarm.setVisibility(View.GONE);
		}

        mMenuNetAdapt = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_netadapt);
        mMenuNetAdapt.setOnClickListener(this);

        mMenuSound = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_sound);
        mMenuSound.setOnClickListener(this);

        
        mMenuTalk = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_talk);
        mMenuTalk.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so the normal click handler can still
        // fire when the finger lifts. Long-press talk is ignored when preview was opened from a
        // push or an alarm box push.
        mMenuTalk.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(!mIsPushEvent && !mIsAlarmBoxPushEvent)
				onLongTalkClick();
				return false;
			}
		});

        mMenuColor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_color);
        mMenuColor.setOnClickListener(this);

        mMenuWiper = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_wiper);
        mMenuWiper.setOnClickListener(this);
        
        if(functionIcons.contains("Wiper"))
        {
        	mMenuWiper.setVisibility(View.VISIBLE);
        }
        else
        {
        	mMenuWiper.setVisibility(View.GONE);
        }

        mMenuPir = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_pir);
        mMenuPir.setOnClickListener(this);
        if(functionIcons.contains("LightSound"))
        {
        	mMenuPir.setVisibility(View.VISIBLE);
        }
        else
        {
        	mMenuPir.setVisibility(View.GONE);
        }

        final CustomHorizontalScrollView hScroll = (CustomHorizontalScrollView) view.findViewById(com.Clearview.Direct.R.id.hscroll_layout);
        final ImageView img_left = (ImageView)view.findViewById(com.Clearview.Direct.R.id.leftpull);
        final ImageView img_right = (ImageView)view.findViewById(com.Clearview.Direct.R.id.rightpull);
        
     // 滚动拉栏
     	hScroll.setSmoothScrollingEnabled(true);
     	// The scroll view is given this fragment's handler, so its scroll state callbacks are tied
     	// to mHandler.
     	hScroll.setHandler(mHandler);
     	hScroll.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollViewListener() {
     		
     		@Override
     		public void onScrollChanged(CustomHorizontalScrollView.ScrollType scrollType) {
     				switch (scrollType) {
     				case IDLE:
     				case TOUCH_SCROLL:
     					Rect outRect = new Rect(); 
     				
     					 hScroll.getDrawingRect(outRect);

     					// The right of the drawing rect is scrollX plus the visible width, so it
     					// grows as the strip scrolls toward its end.
     					int drawingWith = outRect.right;
     					// 首次调用时计算右边缘
     					getHorScrollWith(hScroll);
     					int offset = hScroll.getScrollX();
     					// Within the first 50px of scroll the strip counts as being at its start.
     					// At the end the right arrow is INVISIBLE rather than GONE, so it keeps
     					// its space. The left arrow is set GONE in every branch.
     					if(offset <= 50){
     						img_left.setVisibility(View.GONE);
 							img_right.setVisibility(View.VISIBLE);
     					}else if(drawingWith >= mScrollRightEdg){
 							img_left.setVisibility(View.GONE);
 							img_right.setVisibility(View.INVISIBLE);
     					}
     					else{
     						img_left.setVisibility(View.GONE);
 							img_right.setVisibility(View.VISIBLE);
     					}
     					
     					LogHelper.e("Scroll边缘", offset + "", null);
     					
     					break;
     				default:
     					break;
     				}     				
     			}
     		});
	}
	/**
	 * Zero means not yet measured; see getHorScrollWith.
	 */
	private int mScrollRightEdg = 0;
	
	/**
	 * Only a positive width is cached. Before layout the child width is 0, so the result is
	 * negative and is recomputed on the next scroll event. Example: content 1200px wide, 82dp at
	 * density 3.0 is 246px, half is 123, so the right edge is 1077.
	 */
	private int getHorScrollWith(HorizontalScrollView hScroll){
		if(mScrollRightEdg > 0){
			return mScrollRightEdg;
		}
		LinearLayout linearLayout = ((LinearLayout)hScroll.getChildAt(0));     
		mScrollRightEdg = linearLayout.getWidth();
		mScrollRightEdg -= UIUtility.dip2px(mActivity, 82.0F) / 2;
		return mScrollRightEdg;
	}
	
	private void initTitle(View v) {
		mTitleLayout = (RelativeLayout) v.findViewById(com.Clearview.Direct.R.id.title_layout);
    	mTitleLayout.setVisibility(View.VISIBLE);
        TextView titleTV = (TextView) v.findViewById(com.Clearview.Direct.R.id.title_center);
    	titleTV.setText(R.string.fun_preview);
    	
    	ImageView menuBtn = (ImageView)v.findViewById(com.Clearview.Direct.R.id.title_left_image);
    	menuBtn.setVisibility(View.VISIBLE);
    	// mIsAlarmBox and mIsWireAlarm must be set before initTitle, because the back icon and the
    	// right button are decided only here.
    	if (mIsAlarmBox || mIsWireAlarm) {
			menuBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		}
    	
    	menuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UIUtility.isFastDoubleClick()) {
				    if (mIsAlarmBox || mIsWireAlarm) { //从报警盒子进入的预览，点击返回仍然回去报警联动管理
				    	backToAlarm();
				    } else {
				    	UIUtility.showLeftMainMenu(LivePreviewFragment.this);
				    }
				}
			}
		});
    	
    	mRightButton = (ImageView)v.findViewById(com.Clearview.Direct.R.id.title_right_image);
    	if (mIsAlarmBox || mIsWireAlarm) {
			// In alarm mode the right button is hidden but keeps its space, and no click listener
			// is attached.
			mRightButton.setVisibility(View.INVISIBLE);
		} else {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!UIUtility.isFastDoubleClick()) {
					    openDeviceList("multiopen");
					}
				}
			});
		}
    	
    	
	}
	
	// 返回到来源的报警盒子分控
	private void backToAlarm() {
		// The return target depends on the host activity type. For any other host nothing happens.
		if (getActivity() instanceof CCTVMainActivity) {
			CCTVMainActivity partDetailActivity = (CCTVMainActivity) getActivity();
			AlarmBoxFragment fragment = new AlarmBoxFragment();
            Bundle data = new Bundle();
            // The page and device are passed back so the alarm box view reopens where preview was
            // entered.
            data.putInt("alarm_page", mAlarmPage);
            data.putSerializable("alarmBoxInfo", mAlarmDevice);
            fragment.setArguments(data);
            partDetailActivity.switchContent(fragment);
		} else if (getActivity() instanceof PartDetailActivity) {
			PartDetailActivity mainActivity = (PartDetailActivity) getActivity();
			// This fragment is created with no arguments.
			PartEditFragment fragment = new PartEditFragment();
			mainActivity.switchContent(fragment, -1);
		} else if ((getActivity() != null) && (getActivity() instanceof WiredPreviewActivity)) {
		    // overridePendingTransition must follow finish() directly for the back animation to
		    // apply.
		    getActivity().finish();
            getActivity().overridePendingTransition(com.Clearview.Direct.R.anim.activity_right_back, com.Clearview.Direct.R.anim.activity_left_back);
		}
    }

	// 分割菜单
	private void initSplitView(View view) {
		View menuv = View.inflate(mActivity, com.Clearview.Direct.R.layout.preview_choose_split_layout, null);

		mPopSplitView = new PopupWindow(menuv, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width), getResources()
				.getDimensionPixelOffset(R.dimen.popup_up_split_height));
		// A non-null background lets touches outside the popup, and the back key, dismiss it on
		// older platform versions. Focusable lets the popup take the back key instead of the
		// fragment.
		mPopSplitView.setBackgroundDrawable(new BitmapDrawable());
		mPopSplitView.setOutsideTouchable(true);
		mPopSplitView.setFocusable(true);

		mPopSplitView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}

		});

		// The three buttons differ only in the count passed to setSplitMode: 4, 9 or 16.
		mMenuSplit4 = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_foursplit_btn);
		mMenuSplit4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSplitMode(4);
			}

		});

		mMenuSplit9 = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_ninesplit_btn);
		mMenuSplit9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSplitMode(9);
			}
		});

		mMenuSplit16 = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_sixteensplit_btn);
		mMenuSplit16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSplitMode(16);
			}
		});
	}

	// 快速码流切换
	private void initNetAdaptView() {
		View menuv = View.inflate(mActivity, com.Clearview.Direct.R.layout.preview_choose_netadapt_layout, null);

		mPopNetAdaptView = new PopupWindow(menuv, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width), getResources()
				.getDimensionPixelOffset(R.dimen.popup_up_split_height));
		mPopNetAdaptView.setBackgroundDrawable(new BitmapDrawable());
		mPopNetAdaptView.setOutsideTouchable(true);
		mPopNetAdaptView.setFocusable(true);

		ImageView mNormalBtn = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_normal_btn);
		mNormalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				// setRealPlayPolicy runs off the UI thread. The selected window index is read when
				// the thread runs, not at click time.
				new Thread(new Runnable() {
                    @Override
                    public void run() {
                    // Only the third argument differs between the buttons: 0 here, 2 for the time
                    // button and 1 for the smooth button.
                    final long ret = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 0xff, 0, 3000, 0L);
                            Message msg = mHandler.obtainMessage();
                            // The result goes back as message 1004 with a boxed Long in obj, so
                            // the 1004 handler must unbox a Long. All three buttons use the same
                            // code.
                            msg.what = 1004;
                            msg.obj = ret;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
			}
		});

		ImageView mTimeBtn = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_time_btn);
		mTimeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable() {
                    @Override
                    public void run() {
                    final long ret = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 0xff, 2, 3000, 0L);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1004;
                            msg.obj = ret;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
			}
		});

		ImageView mSmoothBtn = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_smooth_btn);
		mSmoothBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable() {
                    @Override
                    public void run() {
                    final long ret = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 0xff, 1, 3000, 0L);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1004;
                            msg.obj = ret;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
			}
		});
	}
	
    
    /**
     * 引导菜单
     *
     * @param view
     */
    private void initGuidView(View view) {
        guidePtzGesture1 = view.findViewById(com.Clearview.Direct.R.id.guide_ptz_gesture1);
        guidePtzGesture2 = view.findViewById(com.Clearview.Direct.R.id.guide_ptz_gesture2);
        guidePtzGesture3 = view.findViewById(com.Clearview.Direct.R.id.guide_ptz_gesture3);

        setGuideListener();
    }

    /**
     * The guide runs as a chain: gesture 1, then 2, then 3. Each click saves its flag before
     * showing the next page, so a restart does not show finished steps again. mGuidEditor must be
     * non-null before any guide view is clicked.
     */
    private void setGuideListener() {

        guidePtzGesture1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved values are found only by exact key, so these keys must keep their current
                // spelling. commit() writes synchronously on the UI thread.
                mGuidEditor.putBoolean("first_ptz_guesture1", false);
                mGuidEditor.commit();                
                guidePtzGesture1.setVisibility(View.GONE);
                guidePtzGesture2.setVisibility(View.VISIBLE);
            }
        });

        guidePtzGesture2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean("first_ptz_guesture2", false);
                mGuidEditor.commit();
                guidePtzGesture2.setVisibility(View.GONE);
                guidePtzGesture3.setVisibility(View.VISIBLE);
            }
        });

        guidePtzGesture3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean("first_ptz_guesture3", false);
                mGuidEditor.commit();
                guidePtzGesture3.setVisibility(View.GONE);
            }
        });
    }

   
    private View mSpeedStart;
    private View mSpeedStream;
    private View mSpeedSound;
    private View mSpeedSpilt;
	private View mSpeedFavorite;
    
    private void initSpeedMenu(View view) {
        mSpeedStart = view.findViewById(com.Clearview.Direct.R.id.start_switch);
        mSpeedStream = view.findViewById(com.Clearview.Direct.R.id.stream_switch);
        mSpeedSound = view.findViewById(com.Clearview.Direct.R.id.sound_switch);
        mSpeedSpilt = view.findViewById(com.Clearview.Direct.R.id.spilt_switch);
        mSpeedFavorite = view.findViewById(com.Clearview.Direct.R.id.favorite_switch);
        
        // All speed menu views share the fragment's onClick and are told apart by view id there.
        mSpeedStart.setOnClickListener(this);
        mSpeedStream.setOnClickListener(this);
        mSpeedSound.setOnClickListener(this);
        mSpeedSpilt.setOnClickListener(this);
        mSpeedFavorite.setOnClickListener(this);
    }

}

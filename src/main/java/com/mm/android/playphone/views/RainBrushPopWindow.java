/*
 * Pop-up for rain-brush control: drawContent binds the close button, three command buttons and a
 * horizontal picker filled with the interval labels "0s" to "255s". Each command button parses the
 * picked label into seconds and sends it with its own command code to the PreviewPresenter from
 * initPresenter. initPresenter must be called before any command button is pressed.
 */
package com.mm.android.playphone.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;
import com.mm.android.playmodule.views.scrollview.HorizontalselectedView;

import java.util.ArrayList;
import java.util.List;

/**
 * 雨刷功能弹出窗口
 */
public class RainBrushPopWindow extends BasePopWindow {
    PreviewPresenter mPresenter;
    private ImageView mCloseImg;
    private HorizontalselectedView mRainBrushIntervalView;

    public RainBrushPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // Outside touches reach the views beneath instead of closing the window; only the close
        // button dismisses it.
        setOutsideTouchable(false);
        setFocusable(false);          // 设置可否响应其他触摸事件，目前关闭
    }

    public void initPresenter(PreviewPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The picker's data is set last, after the listeners are wired; this works because the
     * listeners read the selection only when clicked.
     */
    @Override
    public void drawContent(Activity activity) {
        View contentView = getContentView();
        
        mCloseImg = (ImageView) contentView.findViewById(R.id.close_btn);
        mCloseImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        ImageView rainBrushStartBtn = (ImageView) contentView.findViewById(R.id.rainbrush_start);
        ImageView rainBrushStopBtn = (ImageView) contentView.findViewById(R.id.rainbrush_stop);
        ImageView rainBrushOnceBtn = (ImageView) contentView.findViewById(R.id.rainbrush_once);
        mRainBrushIntervalView = (HorizontalselectedView) contentView.findViewById(R.id.horizontal_time_select);
        rainBrushStartBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
            	 // The selected label has every "s" removed and is parsed, so "15s" gives 15. An
            	 // empty or null selection keeps 0, and a label still not numeric after stripping
            	 // throws NumberFormatException.
            	 int intervalTime = 0;
            	 if (!TextUtils.isEmpty(mRainBrushIntervalView.getSelectedString())) {
            		 intervalTime = Integer.valueOf(mRainBrushIntervalView.getSelectedString().replace("s", ""));
            	 }
                 mPresenter.rainBrushControl(429, intervalTime);
             }
        });
        
        rainBrushStopBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Same interval parsing as the start button; only the command code sent differs.
				int intervalTime = 0;
				if (!TextUtils.isEmpty(mRainBrushIntervalView.getSelectedString())) {
					intervalTime = Integer.valueOf(mRainBrushIntervalView.getSelectedString().replace("s", ""));
				}
				mPresenter.rainBrushControl(430, intervalTime);
			}
		});
        
        rainBrushOnceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Same parsing again, paired with the single-run command code.
				int intervalTime = 0;
				if (!TextUtils.isEmpty(mRainBrushIntervalView.getSelectedString())) {
					intervalTime = Integer.valueOf(mRainBrushIntervalView.getSelectedString().replace("s", ""));
				}
				mPresenter.rainBrushControl(428, intervalTime);
			}
		});
        
        // The labels run from 0s to 255s, so any selected label parses to 0–255 seconds.
        List<String> timestr = new ArrayList<String>();
        for (int i = 0; i < 256; i++) {
        	timestr.add(i + "s");
        }
        mRainBrushIntervalView.setData(timestr);
    }

	@Override
	public void updateContent(Activity activity, boolean isPort) {
		
	}
}

/*
 * Repositions a page window by rewriting its RelativeLayout margins: shifting the left margin by a
 * delta, setting it outright, or shifting a window that may be null and resizing it to the play
 * window. All three set the right and bottom margins to -2500 and need RelativeLayout params, or
 * the cast throws ClassCastException.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.widget.RelativeLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PageWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

public class WindowMoveHelper {
	// 移动指定窗口
	public static void setWinPostion(PageWindow win, int delta) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) win.getLayoutParams();

		// The top margin is kept; for example, left margin 100 with delta -40 becomes 60.
		lp.setMargins(lp.leftMargin + delta, lp.topMargin, -2500, -2500);
		win.setLayoutParams(lp);
	}
	
	// 移动指定窗口
	public static void setWinPostionWithX(PageWindow win, int nLeft) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) win.getLayoutParams();

		lp.setMargins(nLeft, lp.topMargin, -2500, -2500);
	
		win.setLayoutParams(lp);
	}

	// 移动指定窗口
	public static void setPreWinPostion(PageWindow win, int delta, PlayWindow playWin) {
		// A null window is skipped; otherwise its width and height are copied from the play
		// window.
		if (win != null) {
			RelativeLayout.LayoutParams st = (RelativeLayout.LayoutParams) win.getLayoutParams();
			st.leftMargin += delta;
			st.rightMargin = -2500;
			st.bottomMargin = -2500;
			st.width = playWin.getWidth();
			st.height = playWin.getHeight();
			win.setLayoutParams(st);
		}
	}
}

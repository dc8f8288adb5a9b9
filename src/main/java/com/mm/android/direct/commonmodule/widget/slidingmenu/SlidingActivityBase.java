/*
 * Declares what an activity hosting a SlidingMenu offers: supplying the view shown behind the
 * content, reaching the menu itself, and switching between content, primary menu and secondary
 * menu.
 */
package com.mm.android.direct.commonmodule.widget.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}

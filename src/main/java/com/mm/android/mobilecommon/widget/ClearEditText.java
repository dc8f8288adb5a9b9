/*
 * An EditText that shows a clear icon at its right end whenever it has focus and holds text, and
 * that can refuse copy, cut and paste. Text changes and focus changes both call updateIcons, which
 * asks the overridable getRightDrawable which icon to show. onTouchEvent turns a finger lift
 * inside that icon's strip into onRightIconClick, so a subclass changes the icon and the tap by
 * overriding those two methods.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end while it has focus and text. setCopyAble(false)
 * turns off copy, cut and paste.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;
    private boolean mCopyAble = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Bounds are set here because setCompoundDrawables draws each drawable with the bounds it
        // already has.
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false stops the selection action bar from starting, which takes away
                // copy, cut and paste while mCopyAble is false.
                return mCopyAble;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        updateIcons();
    }

    public void setCopyAble(boolean copyAble) {
        mCopyAble = copyAble;
        setLongClickable(copyAble);
        setTextIsSelectable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // While copying is off, every context menu action, such as paste from a long press menu,
        // is refused; while it is on, the default handling runs.
        return mCopyAble && super.onTextContextMenuItem(id);
    }

    /**
     * The drawable at the right end: the clear button, or none
     */
    protected Drawable getRightDrawable() {
        return hasFocus() && length() > 0 ? mClearDrawable : null;
    }

    protected void updateIcons() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one, which is index
        // 2 in left, top, right, bottom order.
        setCompoundDrawables(d[0], d[1], getRightDrawable(), d[3]);
    }

    /**
     * A tap on the right drawable runs onRightIconClick
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The tap counts only on finger lift and only when x falls within the icon's width beside
        // the right padding; a 300 px field with 10 px right padding and a 48 px icon takes taps
        // where x is above 242.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            onRightIconClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    protected void onRightIconClick() {
        // Emptying the text also removes the clear icon, because the text watcher then calls
        // updateIcons.
        setText("");
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon, and gaining focus with text present shows it.
        updateIcons();
    }
}

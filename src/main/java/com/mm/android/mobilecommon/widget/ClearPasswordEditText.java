/*
 * Extends the clear field with an optional eye icon that toggles whether the password shows, and
 * forwards text and focus events to listeners. getRightDrawable falls back to the eye whenever the
 * parent's clear icon is not due. onRightIconClick chooses what a tap does by asking the parent's
 * rule again: it clears when the clear icon is due and toggles visibility otherwise. Its own
 * TextWatcher passes each text callback first to the ITextChangeListener and then to the single
 * extra TextWatcher, and either may be null.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * ClearEditText for passwords: with setNeedEye(true) an eye button shows or hides the text while
 * the field is empty or unfocused. Focus and text changes are also reported through the
 * listeners set here.
 */
public class ClearPasswordEditText extends ClearEditText {

    public interface IFocusChangeListener {
        void onClearPasswordEditTextFocusChange(View v, boolean hasFocus);
    }

    public interface ITextChangeListener {
        void beforeChanged(EditText v, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText v, CharSequence s, int start, int before, int count);

        void afterChanged(EditText v, Editable s);
    }

    /**
     * Loaded on the first setNeedEye(true) and kept when the eye is later turned off.
     */
    private Drawable mEyeDrawable;
    private boolean mNeedEye;
    /**
     * Starts false, so the first eye tap shows the text; it tracks only the toggles made here.
     */
    private boolean mShowPassword;
    private IFocusChangeListener mFocusListener;
    private ITextChangeListener mTextChangeListener;
    private TextWatcher mTextWatcher;

    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered after the parent's watcher, so by the time each afterChanged call arrives the
        // right icon already matches the new text.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangeListener != null) {
                    mTextChangeListener.beforeChanged(ClearPasswordEditText.this, s, start, count, after);
                }
                if (mTextWatcher != null) {
                    mTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChanged(ClearPasswordEditText.this, s, start, before, count);
                }
                if (mTextWatcher != null) {
                    mTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangeListener != null) {
                    mTextChangeListener.afterChanged(ClearPasswordEditText.this, s);
                }
                if (mTextWatcher != null) {
                    mTextWatcher.afterTextChanged(s);
                }
            }
        });
    }

    public void setNeedEye(boolean needEye) {
        mNeedEye = needEye;
        if (needEye && mEyeDrawable == null) {
            mEyeDrawable = getResources().getDrawable(android.R.drawable.ic_menu_view);
            mEyeDrawable.setBounds(0, 0, mEyeDrawable.getIntrinsicWidth(), mEyeDrawable.getIntrinsicHeight());
        }
        // Shows or drops the eye at once rather than waiting for the next text or focus change.
        updateIcons();
    }

    @Override
    protected Drawable getRightDrawable() {
        Drawable clear = super.getRightDrawable();
        // With the eye on, an unfocused or empty field shows the eye and a focused field with text
        // shows the clear icon; with the eye off, the result is the parent's.
        return clear == null && mNeedEye ? mEyeDrawable : clear;
    }

    @Override
    protected void onRightIconClick() {
        // Asks the parent's rule rather than this override, so a tap on the clear icon clears the
        // text and a tap on the eye toggles.
        if (super.getRightDrawable() != null) {
            super.onRightIconClick();
            return;
        }
        mShowPassword = !mShowPassword;
        // Switches between the visible and hidden password variations, and setSelection then puts
        // the cursor after the last character.
        setInputType(InputType.TYPE_CLASS_TEXT | (mShowPassword
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setSelection(length());
    }

    @Override
    public String getError() {
        // Narrows the inherited CharSequence error to a String, and a null error stays null.
        CharSequence error = super.getError();
        return error == null ? null : error.toString();
    }

    public void setOnFocusChangeEXListener(IFocusChangeListener listener) {
        mFocusListener = listener;
    }

    public void setTextChangeListener(ITextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * Sets the one extra watcher of this field; null removes it
     */
    public void setTextWathcher(TextWatcher watcher) {
        mTextWatcher = watcher;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs after the parent has updated the icons, and passes the new focus state.
        if (mFocusListener != null) {
            mFocusListener.onClearPasswordEditTextFocusChange(this, focused);
        }
    }
}

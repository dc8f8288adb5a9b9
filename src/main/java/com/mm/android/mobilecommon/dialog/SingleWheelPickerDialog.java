/*
 * Shows a bottom-anchored dialog with one non-cyclic wheel of strings and reports the user's
 * choice by index. newInstance stores the title, unit text, item list and starting index in the
 * fragment arguments. onCreateView inflates the layout, and initView reads those arguments back to
 * fill the title and the wheel; onViewCreated then stretches the window to full width at the
 * bottom of the screen. The confirm listener must be set before the view is created, and
 * getCurrentSelectedIndex only works once it has been.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.WheelPicker;

import java.util.ArrayList;

/**
 * 单滚轮视图picker
 *
 */
public class SingleWheelPickerDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private static final String SINGLE_WHEEL_PICKER_DIALOG_TITLE = "SINGLE_WHEEL_PICKER_DIALOG_TITLE";
    private static final String SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA = "SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA";
    private static final String SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX = "SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX";
    private static final String SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE = "SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE";
    private WheelPicker<String> mVerticalWheel;
    private View.OnClickListener mConfirmListener;

    /**
     * The values go into the arguments Bundle rather than into fields, so they are restored with
     * the fragment after it is recreated. For example, data [a, b, c] with index 1 opens on b.
     */
    public static SingleWheelPickerDialog newInstance(String dialogTitle, String unitOfValue, ArrayList<String> selectData, int selectedIndex) {
        SingleWheelPickerDialog dialog = new SingleWheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SINGLE_WHEEL_PICKER_DIALOG_TITLE, dialogTitle);
        bundle.putStringArrayList(SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA, selectData);
        bundle.putInt(SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX, selectedIndex);
        bundle.putString(SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE, unitOfValue);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's size comes from the window
        // attributes set in onViewCreated rather than from the container.
        View view = inflater.inflate(R.layout.mobile_common_single_wheel_picker_dialog, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        if (win != null) {
            // A transparent window background means only the layout's own drawing is visible, not
            // the window's default background.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams localLayoutParams = win.getAttributes();
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            localLayoutParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(localLayoutParams);
        }
    }

    private void initView(View rootView) {
        TextView title = rootView.findViewById(R.id.center_title) ;
        mVerticalWheel = rootView.findViewById(R.id.wheel_vertical_view) ;
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // mConfirmListener is read only once, here, so a listener set after the view exists is
        // never attached. If it is null, the button has no click handler.
        rootView.findViewById(R.id.confirm_btn).setOnClickListener(mConfirmListener);
        Bundle bundle = getArguments() ;
        if (bundle != null) {
            ArrayList<String> wheelData = bundle.getStringArrayList(SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA) ;
            // A missing index defaults to 0, the first item.
            int selectedIndex = bundle.getInt(SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX, 0) ;
            String unitOfValue = bundle.getString(SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE, "") ;
            // With null or empty data, neither the title nor the wheel is filled, and both stay as
            // the layout defines them.
            if (wheelData != null && !wheelData.isEmpty()) {
                String dialogTitle = bundle.getString(SINGLE_WHEEL_PICKER_DIALOG_TITLE, "") ;
                title.setText(dialogTitle);
                mVerticalWheel.setIndicatorText(unitOfValue);
                mVerticalWheel.setCyclic(false);
                mVerticalWheel.setDataList(wheelData);
                mVerticalWheel.setCurrentPosition(selectedIndex, false);
            }
        }
    }

    public void setConfirmButtonClickListener(View.OnClickListener listener) {
        mConfirmListener = listener ;
    }
    /**
     * This reads the wheel directly, so calling it before onCreateView has run throws a
     * NullPointerException. The index refers to the list passed to newInstance.
     */
    public int getCurrentSelectedIndex() {
        return mVerticalWheel.getCurrentPosition() ;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Auto-repeated back events are ignored. The method returns false, so the key event is not
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }
}

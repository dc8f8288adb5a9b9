/*
 * Dialog fragment for renaming a local file. It pre-fills an input with the DEFAULT_NAME argument,
 * runs each edit through a name filter given MAX_LENGTH as its limit, and on confirm posts the
 * entered name to the Handler from setHandler as a RENAME message. The title, message and button
 * labels come from the arguments bundle in onViewCreated, and a missing button key hides that
 * button. The dialog cannot be closed by back press or outside touch, so it closes only through
 * its buttons.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;

public class LocalFileRenameDialog extends BaseDialogFragment {
    /**
     * The what value the receiving Handler must switch on; obj carries the new name as an
     * untrimmed String.
     */
    public static final int RENAME = 2;


    /**
     * Argument keys: TITLE and MESSAGE accept a String or a string resource id, while the two
     * bottom keys are read with getInt as resource ids only.
     */
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String BOTTOM_TV_LEFT = "BOTTOM_TV_LEFT";
    public static final String BOTTOM_TV_RIGHT = "BOTTOM_TV_RIGHT";
    public static final String DEFAULT_NAME = "DEFAULT_NAME";

    private TextView mTitleTv;
    private TextView mMessageTv;
    private ClearEditText mLocalFileNameEt;
    private TextView mCancleTv, mConfirmTv;
    private Handler mHandler;

    /**
     * Passed to the filter as the length limit on every text change.
     */
    private int MAX_LENGTH = 20;//名称最大长度

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LocalFileRenameDialog.this.filterNameString(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Detaches the watcher while filtering, so any text the filter writes back into the field does
     * not fire onTextChanged again and recurse. It is attached again afterwards, which is why the
     * same watcher instance is used for both calls.
     */
    private void filterNameString(CharSequence s) {
        mLocalFileNameEt.removeTextChangedListener(mTextWatcher);

        String checkNameString = StringHelper.strDeviceNameFilter(s.toString());
        StringUtils.filterNameString(s.length(), checkNameString, mLocalFileNameEt, MAX_LENGTH);
        mLocalFileNameEt.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mobile_common_rename_dialog, container, false);

        mTitleTv = (TextView) mView.findViewById(R.id.title);
        mMessageTv = (TextView) mView.findViewById(R.id.title1);
        mMessageTv.setVisibility(View.GONE);

        mLocalFileNameEt = (ClearEditText) mView.findViewById(R.id.et_user_input);
        mLocalFileNameEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        mLocalFileNameEt.setEms(10);
        mLocalFileNameEt.setHint("");
        mLocalFileNameEt.setVisibility(View.VISIBLE);
        mConfirmTv = (TextView) mView.findViewById(R.id.tv_confirm);
        mCancleTv = (TextView) mView.findViewById(R.id.tv_cancel);

        // With no handler set, confirm just closes the dialog. With a handler, blank or all-space
        // input shows a toast and keeps the dialog open; otherwise the untrimmed text is posted
        // and the dialog closes.
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mHandler != null) && (mLocalFileNameEt != null)) {
                    if (mLocalFileNameEt.getText().toString().trim().isEmpty()) {
                        toast(R.string.mobile_common_file_rename_invalid_null);
                        return;
                    }
                    mHandler.obtainMessage(RENAME, mLocalFileNameEt.getText().toString()).sendToTarget();
                }
                dismiss();
            }
        });
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Requires the arguments, with DEFAULT_NAME, before the view is created. The watcher is
        // added after setText, so the default name is not filtered, and the cursor is placed at
        // its end.
        mLocalFileNameEt.setText(getArguments().getString(DEFAULT_NAME));
        mLocalFileNameEt.setSelection(mLocalFileNameEt.getText().length());
        mLocalFileNameEt.addTextChangedListener(mTextWatcher);
        return mView;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment applies its own cancelable flag to the dialog, so both are set to block
        // cancelling with the back key.
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCancelable(false);
        setCancelable(false);
        return mDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        // Integer values are treated as string resource ids, and any other type leaves the
        // inflated text unchanged. A missing TITLE hides the title, but a missing MESSAGE leaves
        // the message view as onCreateView left it, hidden.
        if (getArguments() != null) {
            if (getArguments().containsKey(TITLE)) {
                Object mObject = getArguments().get(TITLE);
                if (mObject instanceof Integer) {
                    mTitleTv.setText((Integer) mObject);
                } else if (mObject instanceof String) {
                    mTitleTv.setText((String) mObject);
                }
            } else {
                mTitleTv.setVisibility(View.GONE);
            }
            if (getArguments().containsKey(MESSAGE)) {
                Object mObject = getArguments().get(MESSAGE);
                if (mObject instanceof Integer) {
                    mMessageTv.setText((Integer) mObject);
                } else if (mObject instanceof String) {
                    mMessageTv.setText((String) mObject);
                }
            }
            if (getArguments().containsKey(BOTTOM_TV_LEFT)) {
                mCancleTv.setText(getArguments().getInt(BOTTOM_TV_LEFT));
            } else {
                mCancleTv.setVisibility(View.GONE);
            }
            if (getArguments().containsKey(BOTTOM_TV_RIGHT)) {
                mConfirmTv.setText(getArguments().getInt(BOTTOM_TV_RIGHT));
            } else {
                mConfirmTv.setVisibility(View.GONE);
            }
        }

    }
}

/*
 * Shows a list dialog with two lock entries, the lock label followed by 1 and 2, and passes the
 * tapped entry's position to the presenter's unLockControl; cancel closes it with no action.
 */
package com.mm.android.playphone.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;

/**
 * 门口机有两把锁时选择开哪一把：锁号 0 或 1，交给 presenter 开锁
 */
public class DoorLockDialogFragment extends DialogFragment {

    private DoorPreviewPresenter mPresenter;

    /**
     * Needed before a lock is tapped, since a tap with no presenter does nothing; the presenter
     * lives only in this field, so a fragment the system recreates starts without one.
     */
    public void initPresenter(DoorPreviewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String lock = getString(R.string.gateway_part_door_lock);
        String[] locks = {lock + " 1", lock + " 2"};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.door_open_makesure)
                .setItems(locks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPresenter != null) {
                            // which is the list position, so the entry ending in 1 sends 0 and the
                            // one ending in 2 sends 1.
                            mPresenter.unLockControl(which);
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
    }
}

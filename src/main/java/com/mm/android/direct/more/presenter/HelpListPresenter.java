/*
 * Supplies help-list rows to the view and turns a row tap into a help file name and title for the
 * view to open. A tap does nothing when UIUtility.isFastClick() reports true.
 */
package com.mm.android.direct.more.presenter;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.more.constract.HelpListConstract;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.direct.more.model.HelpListModel;
import com.mm.android.direct.more.model.IHelpListModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.util.List;

public class HelpListPresenter<T extends HelpListConstract.View, F extends IHelpListModel> extends BasePresenter<T> implements
        HelpListConstract.Presenter {
    protected F mHelpModel;

    public HelpListPresenter(T mView) {
        super(mView);
        initModel();
    }

    @SuppressWarnings("unchecked")
    protected void initModel() {
        mHelpModel = (F) new HelpListModel(mView.get().getContextInfo());
    }

    @Override
    public void getAdapterData() {
        mView.get().showDeviceData(mHelpModel.getAdapterData());
    }

    @Override
    public String onListItemClick(int itemIndex, List<HelpListItem> mData) {
        // When no cloud account is needed, rows 2 and 8 get fixed file names written into the
        // passed list itself, so the change stays in the caller's item objects. For example,
        // tapping index 8 sets "help_FAQ_us.html" before it is shown.
        if (!UIUtility.isFastClick()) {
            if (!OEMMoudle.instance().isNeedCloudAccount()) {
                if (itemIndex == 2) {
                    mData.get(itemIndex).setHelpFileName("help_Device_us.html");
                } else if (itemIndex == 8) {
                    mData.get(itemIndex).setHelpFileName("help_FAQ_us.html");
                }
            }

            mView.get().showListItemClick(mData.get(itemIndex).getHelpFileName(), mData.get(itemIndex).getTitleID());
        }

        // Returns null on every path; the result reaches the view through showListItemClick
        // instead.
        return null;
    }

}

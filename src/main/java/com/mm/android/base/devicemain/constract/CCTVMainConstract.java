/*
 * Defines the contract between the main screen and its presenter. The presenter builds and
 * reorders the menu list and maps list positions to function modes. The view shows that menu,
 * opens a function page with an optional bundle and highlights the picked item.
 */
package com.mm.android.base.devicemain.constract;

import android.os.Bundle;

import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.gdmssphone.model.MenuItem;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * @see 主页面
 */

public interface CCTVMainConstract {
    interface View extends IBaseView{
        void showMenuData(List<MenuItem> menuItemList);

        void goSpecialPage(MainNativationHelper.FunctionMode mode ,Bundle bundle);

        void updateSelectedItem(int userClickPosition);
    }

    interface Presenter extends IBasePresenter{
        void loadMenuData();

        /**
         * Takes a position in the presenter's current menu list, not a menu id.
         */
        void goSpecialPage(int i);

        MainNativationHelper.FunctionMode getFunctionModeByPostion(int mCurSlecetedPos);

        void swapItem(int fromPos, int toPos);

        void updateMenuList();

        int getXmlIdByPos(int userClickPosition);

        /**
         * Returns a list index, or -1 when the mode has no entry in the list.
         */
        int getListPosition(MainNativationHelper.FunctionMode functionMode);

        MainNativationHelper.FunctionMode getCurFunctionMode();
    }
}

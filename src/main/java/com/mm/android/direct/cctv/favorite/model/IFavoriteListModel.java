/*
 * Declares one call returning the favorites groups to list.
 */
package com.mm.android.direct.cctv.favorite.model;

import com.mm.android.mobilecommon.mm.db.Group;

import java.util.List;

public interface IFavoriteListModel {

    /** Open Favorites Group */
    public List<Group> getAdapterData();

}

/*
 * Supplies the filtered list of help items, implemented by HelpListModel.
 */
package com.mm.android.direct.more.model;

import com.mm.android.direct.more.entity.HelpListItem;

import java.util.List;

public interface IHelpListModel {
    List<HelpListItem> getAdapterData();
}

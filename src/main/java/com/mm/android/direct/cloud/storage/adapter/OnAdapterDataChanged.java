package com.mm.android.direct.cloud.storage.adapter;

/**
 * Callbacks through which an adapter reports edit mode, selection and emptiness to its host.
 */
public interface OnAdapterDataChanged {
    /**
     * 是否为编辑模式
     *
     * @param editMode
     */
    void isEditMode(boolean editMode);

    /**
     * 数据是否全部选择
     *
     * @param isAllSelected
     */
    void isDataAllSelected(boolean isAllSelected);

    /**
     * 选中的Item数目
     *
     * @param selectedCount
     */
    void selectedItemsCount(int selectedCount);

    /**
     * 是否数据全部为空
     *
     * @param isAllEmpty
     */
    void isDataEmpty(boolean isAllEmpty);

    /**
     * 是否所有记录数据为空
     *
     * @param isClose
     */
    void isAllRecordDataEmpty(boolean isClose);
}

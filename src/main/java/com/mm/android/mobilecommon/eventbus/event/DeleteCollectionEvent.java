/*
 * Event carrying collection names. The constructor copies the given list, which must be non-null,
 * into its own ArrayList.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.ArrayList;

public class DeleteCollectionEvent {
    public ArrayList<String> collectionNameList = new ArrayList<>();
    public DeleteCollectionEvent(ArrayList list) {
        collectionNameList.clear();
        collectionNameList.addAll(list);
    }
}

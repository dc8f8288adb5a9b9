/*
 * Pages through batched query results delivered as messages. For what 1 or 3, each non-empty list
 * goes to update, then continueSearch runs when the batch holds exactly maxItemCount items, and
 * searchEnd(-1) runs otherwise. For what 2, the search ends with the error in arg1, and a canceled
 * handler ignores every message.
 */
package com.mm.android.direct.cloud.playback;

import android.os.Message;

import com.mm.android.direct.cloud.storage.LCBusinessHandler;

import java.util.List;

public abstract class QueryInBatchHandler<T> extends LCBusinessHandler {

    @Override
    public void handleBusiness(Message msg) {
        if (isCanceled()) {
            return;
        }
        switch (msg.what) {
            case 1:
            case 3:
                List<T> items = (List<T>) msg.obj;
                if (items != null && !items.isEmpty()) {
                    update(items);

                    // For example, with a maximum of 50, a batch of 50 asks for more, while a
                    // batch of 37 ends the search.
                    if (items.size() != maxItemCount()) {
                        searchEnd(-1);
                    } else {
                        continueSearch(items);
                    }
                } else {
                    searchEnd(-1);
                }

                break;
            case 2:
                searchEnd(msg.arg1);
                break;
        }
    }

    public abstract int maxItemCount();

    public abstract void update(List<T> dataList);

    public abstract void searchEnd(int errorId);

    public abstract void continueSearch(List<T> dataList);

}

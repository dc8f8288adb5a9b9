/*
 * Runs a paged query one message at a time. Each message carries either a batch of results or a
 * failure code, and decides whether the next page is requested. Subclasses supply update,
 * continueSearch, searchEnd and maxItemCount. A full batch leads to continueSearch. A short, empty
 * or null batch ends with searchEnd(-1), and a failure ends with searchEnd(arg1).
 */
package com.mm.android.playmodule.handler;

import android.os.Message;

import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public abstract class QueryInBatchHandler<T> extends LCBusinessHandler {
    public QueryInBatchHandler() {
        super(ProviderManager.getAppProvider().getAppContext());
    }

    @Override
    public void handleBusiness(Message msg) {
        // Once the handler is canceled, later messages are dropped, so neither update nor
        // searchEnd runs after cancel.
        if (isCanceled()) {
            return;
        }
        // 1 and 3 deliver a batch of results, 2 reports a failure code in arg1
        switch (msg.what) {
            case 1:
            case 3:
                List<T> thumbnailList = (List<T>) msg.obj;
                if (thumbnailList != null && !thumbnailList.isEmpty()) {
                    update(thumbnailList);
                    // A batch shorter than the page size is taken as the last page. With
                    // maxItemCount 20, a batch of 20 calls continueSearch and a batch of 7 calls
                    // searchEnd(-1).
                    if (thumbnailList.size() != maxItemCount()) {
                        searchEnd(-1);
                    } else {
                        continueSearch(thumbnailList);
                    }
                } else {
                    searchEnd(-1);
                }
                break;
            case 2:
                searchEnd(msg.arg1);
                break;
            default:
                break;
        }
    }

    public abstract void update(List<T> itemList);

    public abstract void continueSearch(List<T> itemList);

    public abstract void searchEnd(int pageCount);

    public abstract int maxItemCount();

}

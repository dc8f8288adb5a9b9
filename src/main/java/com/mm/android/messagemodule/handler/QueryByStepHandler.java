/*
 * Drives a query that arrives in steps as Handler messages: what 1 carries one page of results,
 * what 2 marks a failure. Subclasses store each page, decide whether another step is needed and
 * finish the query; nothing is handled once the handler is canceled.
 */
package com.mm.android.messagemodule.handler;

import android.os.Message;

import java.util.List;

public abstract class QueryByStepHandler<T> extends LCBusinessHandler {

    @Override
    public void handleBusiness(Message msg) {
        if(!isCanceled()){
            switch(msg.what){
                case 1:
                    List<T> dataList = (List<T>) msg.obj;
                    // A null or empty page does not end the query by itself; isNeedContinue alone
                    // decides whether to ask for the next step.
                    if(dataList == null || dataList.isEmpty()){
                        if(isNeedContinue()){
                            queryContinue();
                        } else {
                            queryEnd(false, msg);
                        }
                    } else {
                        update(dataList);
                        if(isNeedContinue()){
                            queryContinue();
                        } else {
                            // isFail false here marks a normal end after the last wanted page.
                            queryEnd(false, msg);
                        }
                    }
                    break;
                // A failure ends the query at once; any other what value is ignored.
                case 2:
                    queryEnd(true, msg);
                    break;
            }
        }
    }

    public abstract void queryEnd(boolean isFail, Message msg);

    public abstract boolean isNeedContinue();

    public abstract void queryContinue();

    public abstract void update(List<T> dataList);
}

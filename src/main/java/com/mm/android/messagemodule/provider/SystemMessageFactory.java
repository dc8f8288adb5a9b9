/*
 * ArrayList of system messages whose bulk add, clear and last-element read share one private lock;
 * MessageManager uses the id of the last element as its paging cursor.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

import java.util.ArrayList;
import java.util.Collection;

public class SystemMessageFactory extends ArrayList<UniSystemMessageInfo> {
    private static final long serialVersionUID = 1L;

    private final byte[] lock = new byte[0];

    @Override
    public boolean addAll(Collection<? extends UniSystemMessageInfo> c) {
        synchronized (lock) {
            return super.addAll(c);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    /**
     * On an empty list this reads index -1 and throws IndexOutOfBoundsException, so callers check
     * isEmpty() first.
     */
    public UniSystemMessageInfo getLastMessage() {
        synchronized (lock) {
            int size = super.size();
            return super.get(size - 1);
        }
    }
}

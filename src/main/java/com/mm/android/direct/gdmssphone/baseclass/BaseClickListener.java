/*
 * A click listener with an empty onClick, which subclasses override as needed.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}

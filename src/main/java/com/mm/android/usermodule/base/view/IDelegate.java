/*
 * Contract for a view delegate that a host creates from an inflater and container, then asks for
 * its root view, options menu id and toolbar.
 */
package com.mm.android.usermodule.base.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IDelegate {
    void initWidget();

    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    
    View getRootView();
    int getOptionsMenuId();

    Toolbar getToolbar();
}

/*
 * Adapter base that adds a presenter to CommonAdapter, which receives the layout id, items and
 * context unchanged; subclasses take the presenter through initPresenter.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;

import com.mm.android.mobilecommon.base.adapter.CommonAdapter;

import java.util.List;

public abstract class BaseMvpAdapter<P extends BasePresenter, T> extends CommonAdapter<T> {

    public P mPresenter;

    public BaseMvpAdapter(int layoutId , List list, Context contextInfo) {
        super(layoutId, list,contextInfo);

    }

    public abstract void initPresenter(P mPresenter);

}

package com.mm.android.usermodule.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.usermodule.base.view.IDelegate;

/**
 * Fragment that leaves its views to a delegate of the class that getDelegateClass names: the
 * delegate builds the views, then the fragment binds its listeners and fills in its data.
 */
public abstract class FragmentPresenter<T extends IDelegate> extends BaseFragment {
    protected T viewDelegate;

    protected abstract Class<? extends T> getDelegateClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
        bindEvenListener();
        initData();
    }

    protected void bindEvenListener() {
    }

    protected void initData() {
    }
}

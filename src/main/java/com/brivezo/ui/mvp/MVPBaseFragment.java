/*
 * Fragment version of the presenter binding. The presenter is created and attached in the
 * fragment's onCreate, which runs before any view is inflated, and it is detached in onDestroy.
 */
package com.brivezo.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivezo.ui.common.FragmentBase;

import unnamed.BasePresenterImpl;
import unnamed.BaseView;

public abstract class MVPBaseFragment<V extends BaseView,T extends BasePresenterImpl<V>> extends FragmentBase implements BaseView{
    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            //解绑
            mPresenter.detachView();
        }
    }

    @Override
    public Context getContext() {
        // Unlike the activity bases, the context here comes from the superclass rather than from
        // this object.
        return super.getContext();
    }

    @NonNull
    protected abstract T initPresenter();
}

/*
 * Ties a presenter to an activity that acts as its view. onCreate takes the presenter from the
 * subclass's initPresenter and attaches this activity to it, onDestroy detaches it, and getContext
 * returns the activity itself.
 */
package com.brivezo.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivezo.ui.common.ActivityBase;

import unnamed.BasePresenterImpl;
import unnamed.BaseView;

public abstract class MVPBaseActivity<V extends BaseView,T extends BasePresenterImpl<V>> extends ActivityBase implements BaseView{
    public T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        // This is an unchecked cast, so a subclass must itself implement V.
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            //解绑
            mPresenter.detachView();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @NonNull
    protected abstract T initPresenter();
}

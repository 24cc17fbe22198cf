/*
 * Gives activities built on the title-bar base the same presenter lifecycle as the plain MVP
 * activity base. The subclass supplies the presenter through initPresenter; it is attached in
 * onCreate after super runs and detached in onDestroy.
 */
package com.brivezo.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivezo.ui.common.ActivityBaseCommonTitle;

import unnamed.BasePresenterImpl;
import unnamed.BaseView;

/**
 * 创建带自定义TitleBar的MVPActivity
 */
public abstract class MVPBaseCommonTitleActivity<V extends BaseView,T extends BasePresenterImpl<V>> extends ActivityBaseCommonTitle implements BaseView{
    public T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        // initPresenter must not return null, because attachView is called on its result straight
        // away.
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

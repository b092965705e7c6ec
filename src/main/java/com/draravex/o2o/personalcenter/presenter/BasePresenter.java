/*
 * Keeps one public view reference of type T: setView stores it and detachView sets it back to
 * null.
 */
package com.draravex.o2o.personalcenter.presenter;

public abstract class BasePresenter<T> {

    public T view;

    /**
     * 绑定view
     */
    public void setView(T mView) {
        this.view = mView;
    }

    /**
     * 解除绑定view
     */
    public void detachView() {
        this.view = null;
    }

}

/*
 * Adds nothing to BasePresenter except fixing its view type to PersonalView.
 */
package com.draravex.o2o.personalcenter.presenter;

import com.draravex.o2o.personalcenter.view.PersonalView;

public class ShopPresenter extends BasePresenter<PersonalView> {
}

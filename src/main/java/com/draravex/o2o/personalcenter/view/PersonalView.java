/*
 * Empty interface with no methods, used as ShopPresenter's view type.
 */
package com.draravex.o2o.personalcenter.view;

public interface PersonalView {
}

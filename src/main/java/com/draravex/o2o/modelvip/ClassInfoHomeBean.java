/*
 * Groups two independent lists, one of HomePageCateListBean and one of HomePageBannerListBean,
 * each stored and returned as the same list object; either is null until its setter runs, so
 * callers must check before iterating.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ClassInfoHomeBean implements Serializable {

    private List<HomePageCateListBean> homePageCateList;

    private List<HomePageBannerListBean> homePageBannerList;

    public List<HomePageCateListBean> getHomePageCateList() {
        return homePageCateList;
    }

    public void setHomePageCateList(List<HomePageCateListBean> homePageCateList) {
        this.homePageCateList = homePageCateList;
    }

    public List<HomePageBannerListBean> getHomePageBannerList() {
        return homePageBannerList;
    }

    public void setHomePageBannerList(List<HomePageBannerListBean> homePageBannerList) {
        this.homePageBannerList = homePageBannerList;
    }

}

/*
 * Immutable holder built through Builder: set the items and the indicator view, then call
 * builder() to get the bean.
 */
package com.cylaza.mtalk.common.viewpager.bean;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner's items and the indicator that shows which one is on screen.
 */
public class PageBean<T> {

    /**
     * This is the same list passed to setDataObjects, not a copy; without that call it is an empty
     * list.
     */
    public final List<T> datas;
    public final View indicator;

    private PageBean(Builder<T> builder) {
        this.datas = builder.datas;
        this.indicator = builder.indicator;
    }

    public static class Builder<T> {
        private List<T> datas = new ArrayList<>();
        /**
         * Stays null unless setIndicator is called.
         */
        private View indicator;

        public Builder<T> setDataObjects(List<T> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(View indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean<T> builder() {
            return new PageBean<>(this);
        }
    }
}

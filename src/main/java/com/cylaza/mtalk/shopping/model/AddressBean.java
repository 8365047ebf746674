/*
 * Holds only the selection state of an address row, false by default.
 */
package com.cylaza.mtalk.shopping.model;

/**
 * 收货地址
 */
public class AddressBean {

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

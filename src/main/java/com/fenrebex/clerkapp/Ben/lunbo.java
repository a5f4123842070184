/*
 * Holds a single int goods_img value behind a getter and setter.
 */
package com.fenrebex.clerkapp.Ben;

public class lunbo {
    int goods_img;

    public int getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(int goods_img) {
        this.goods_img = goods_img;
    }
}

/*
 * Holds one int take_goods_img value, read and written through its getter and setter.
 */
package com.fenrebex.clerkapp.Ben;

public class tupian2 {
    int take_goods_img;

    public int getTake_goods_img() {
        return take_goods_img;
    }

    public void setTake_goods_img(int take_goods_img) {
        this.take_goods_img = take_goods_img;
    }
}

/*
 * Holds a single int take_img value behind a getter and setter.
 */
package com.fenrebex.clerkapp.Ben;

public class tupian {
    int take_img;

    public int getTake_img() {
        return take_img;
    }

    public void setTake_img(int take_img) {
        this.take_img = take_img;
    }
}

/*
 * Holds one int supplement_img value, read and written through its getter and setter.
 */
package com.fenrebex.clerkapp.Ben;

public class tupian3 {
    int supplement_img;

    public int getSupplement_img() {
        return supplement_img;
    }

    public void setSupplement_img(int supplement_img) {
        this.supplement_img = supplement_img;
    }
}

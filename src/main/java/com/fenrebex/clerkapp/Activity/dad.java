/*
 * Shows the activity_dingdanxiangq layout with no behaviour; it extends AppCompatActivity
 * directly, so it gets no toolbar or ActivityUtil registration from BaseActivity.
 */
package com.fenrebex.clerkapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenrebex.clerkapp.R;

public class dad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanxiangq);

    }

}

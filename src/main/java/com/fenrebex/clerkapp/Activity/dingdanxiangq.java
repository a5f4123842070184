/*
 * Shows the activity_dingdanxiangq layout inside BaseActivity's toolbar, and a tap on the tihuo
 * row opens tihuotiaoz2.
 */
package com.fenrebex.clerkapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrebex.clerkapp.R;

public class dingdanxiangq extends BaseActivity {
    RelativeLayout tihuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanxiangq);
        tihuo=(RelativeLayout)findViewById(R.id.tihuo);
        tihuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked, since tihuo is the only view registered with this listener.
        Intent intent = new Intent(this, tihuotiaoz2.class);
        startActivity(intent);
    }
}

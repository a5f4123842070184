/*
 * Shows one picture under a toolbar titled 查看图片; the address comes from the "url" intent extra,
 * and Glide loads it asynchronously into image_view.
 */
package com.fenrebex.clerkapp.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrebex.clerkapp.R;

public class CheckImagActivity extends BaseActivity {
    private ImageView image_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_imag);
        // Must follow setContentView, which creates the toolbar helper that setTitleString writes
        // to.
        this.setTitleString("查看图片");

        image_view = (ImageView)findViewById(R.id.image_view);
        String url = getIntent().getStringExtra("url");
        Glide.with(mContext).load(url)
                .into(image_view);
    }
}

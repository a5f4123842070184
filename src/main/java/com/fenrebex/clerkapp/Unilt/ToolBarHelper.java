package com.fenrebex.clerkapp.Unilt;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.clerkapp.R;

/**
 * Puts a screen's layout under a toolbar with a centred title and a back arrow; the arrow reaches
 * the screen's onOptionsItemSelected as android.R.id.home once the toolbar is its action bar.
 */
public class ToolBarHelper {
    private final LinearLayout mContentView;
    private final Toolbar mToolBar;
    private final TextView mTitle;

    public ToolBarHelper(Context context, int layoutId, Activity activity) {
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        // Inflated with the container as parent for its layout params but not attached, so it can
        // be added first and sit above the screen's layout.
        mToolBar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.toolbar, mContentView, false);
        mTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        mContentView.addView(mToolBar);
        // The screen's layout goes in below the toolbar.
        activity.getLayoutInflater().inflate(layoutId, mContentView, true);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * The view a screen sets as its content, toolbar included.
     */
    public LinearLayout getContentView() {
        return mContentView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}

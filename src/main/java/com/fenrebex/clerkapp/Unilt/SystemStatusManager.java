package com.fenrebex.clerkapp.Unilt;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the translucent status bar: a view of the status bar's height, in the given colour, is
 * laid over the top of the window.
 */
public class SystemStatusManager {
    private final Activity activity;
    private boolean tintEnabled;

    public SystemStatusManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be on before setStatusBarTintResource, which does nothing while tint is off; turning it
     * off later takes no tint away.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (!tintEnabled) {
            return;
        }
        Resources resources = activity.getResources();
        // Each call adds one more tint view on top of the window.
        View tint = new View(activity);
        tint.setBackgroundColor(resources.getColor(colorRes));
        // The platform's own status bar height, so the tint covers just the bar.
        int height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tint,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }
}

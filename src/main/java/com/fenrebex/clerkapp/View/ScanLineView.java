package com.fenrebex.clerkapp.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenrebex.clerkapp.R;

/**
 * The scan line over the camera picture; saoyisao moves it up and down the scan frame.
 */
public class ScanLineView extends View {
    private final Paint paint = new Paint();

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.theme_green));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view, so the line is as thick as the view is tall.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}

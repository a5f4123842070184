// Stand-in for the com.comyou.qrscan scanner library, which no registry here serves. The camera is a
// device, so its frames are handed in through onFrame: while resumed, each frame is decoded with ZXing
// within the crop rect, and a code found beeps and reaches the listener's onScanResult.
package com.comyou.qrscan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRScanManager {
    private final QRScanListener listener;
    private Activity activity;
    private int beepResource;
    private Rect cropRect;
    private boolean resumed;

    public QRScanManager(QRScanListener listener) {
        this.listener = listener;
    }

    public void initWithSurfaceView(Activity activity, int surfaceViewId) {
        this.activity = activity;
    }

    public void setBeepResource(int beepResource) {
        this.beepResource = beepResource;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }

    /** A camera frame, in the coordinates of the surface that the crop rect was given in. */
    public void onFrame(Bitmap frame) {
        Rect area = new Rect(cropRect);
        if (!resumed || !area.intersect(0, 0, frame.getWidth(), frame.getHeight())) {
            return;
        }
        int[] pixels = new int[area.width() * area.height()];
        frame.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(area.width(), area.height(), pixels)))).getText();
        } catch (ReaderException e) {
            return;
        }
        try {
            MediaPlayer.create(activity, beepResource).start();
        } catch (RuntimeException e) {
            Log.w("QRScanManager", "beep not played", e);
        }
        listener.onScanResult(text);
    }
}

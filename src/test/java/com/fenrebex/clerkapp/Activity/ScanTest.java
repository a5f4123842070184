/*
 * Tests the scan path. A QR code drawn into a camera frame built in memory is passed to saoyisao's
 * qrScanManager, which must store the order sn in MyApplication.order_sn and reopen MainActivity;
 * the scan tab then lists that order as one row whose click opens its detail. The second test
 * skips the camera: it sets order_sn and starts MainActivity with dai=1 directly, then checks the
 * refusal dialog and the empty-view state for each bad order.
 */
package com.fenrebex.clerkapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.fenrebex.clerkapp.ClerkTest;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Scanning an order code on the scan tab. */
public class ScanTest extends ClerkTest {
    /** A camera frame of the whole screen with the code inside saoyisao's scan frame. */
    static Bitmap frameWithCode(String text) throws Exception {
        // The 160×160 code goes at x 80 and y 136 of a 320×470 frame, so it spans x 80–239,
        // centred across the width, and y 136–295.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 160; y++) {
                if (code.get(x, y)) {
                    frame.setPixel(80 + x, 136 + y, Color.BLACK);
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeLoadsTheOrderAsOneRowThatOpensItsDetail() throws Exception {
        // The camera permission is granted up front so the scanner does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = login(SELLER, PASSWORD);
        click(main, R.id.saoyisao);
        saoyisao scanner = next(saoyisao.class);
        scanner.qrScanManager.onFrame(frameWithCode("2026120100000001"));
        assertEquals("2026120100000001", MyApplication.order_sn);

        MainActivity scanned = next(MainActivity.class);
        ListView rows = (ListView) scanned.findViewById(R.id.listVIEW);
        // The scan tab loads the order after the screen starts, so the test waits for an adapter
        // holding exactly one row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("保温杯", text(row, R.id.merchandise));
        rows.performItemClick(row, 0, 0);
        Intent detail = nextStarted();
        assertEquals(huowuxiangqinag.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("order_id"));
    }

    @Test
    public void anotherShopsOrderOrOneWithoutGoodsImageIsRefused() {
        login(SELLER, PASSWORD);
        // Each case pairs an order sn with the dialog message it must raise.
        String[][] cases = {{"2026120100000008", "请扫描本店相关二维码"}, {"2026120100000003", "请扫描正确的商品二维码！"}};
        for (String[] each : cases) {
            MyApplication.order_sn = each[0];
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("dai", 1)).setup().get();
            waitFor(() -> {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Loading shows a ProgressDialog, which is itself an AlertDialog, so it is skipped
                // to reach the refusal.
                return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
            });
            assertEquals(each[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            // The empty views imgkk and kkkka show only for the order ending in 3, the one without
            // a goods image; for the other shop's order they stay gone.
            int empty = each[0].endsWith("3") ? View.VISIBLE : View.GONE;
            assertEquals(empty, main.findViewById(R.id.imgkk).getVisibility());
            assertEquals(empty, main.findViewById(R.id.kkkka).getVisibility());
        }
    }
}

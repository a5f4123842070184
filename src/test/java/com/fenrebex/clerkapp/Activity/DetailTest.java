/*
 * Robolectric tests of the order detail screen (huowuxiangqinag), the photo viewer
 * (CheckImagActivity) and the pickup screen (tihuotiaoz2), run against the shop server that
 * ClerkTest starts, plus the price rule of the scan row in ListViewAdapter. The helpers open a
 * detail for an order id and type extra and wait until it has loaded. The tests check the shown
 * fields, the gallery counter, the pull-to-refresh header texts, the photo uploads, and how
 * confirm behaves with three, four or six photos and with a busy server.
 */
package com.fenrebex.clerkapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.clerkapp.Adapter.ListViewAdapter;
import com.fenrebex.clerkapp.Ben.fragmentinfo;
import com.fenrebex.clerkapp.ClerkTest;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The order detail, one photo, and the pickup with photos. */
public class DetailTest extends ClerkTest {
    /**
     * The detail screen is taken as loaded once list1 has been set.
     */
    static huowuxiangqinag detail(String orderId, String type) {
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("type", type);
        huowuxiangqinag detail = Robolectric.buildActivity(huowuxiangqinag.class, intent).setup().get();
        waitFor(() -> detail.list1 != null);
        return detail;
    }

    static boolean loaded(Activity screen, int... ids) {
        for (int id : ids) {
            // Any slot without a drawable means its photo has not yet been downloaded and shown.
            if (((ImageView) screen.findViewById(id)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void detailShowsTheOrderGalleryAndPremiumPriceAndRefreshesOnPull() {
        huowuxiangqinag detail = detail("1", "2");
        View screen = detail.getWindow().getDecorView();
        assertEquals("保温杯", text(screen, R.id.merchandise));
        assertEquals("￥18", text(screen, R.id.money));
        assertEquals("￥12.5", text(screen, R.id.reviews));
        // The original price 12.5 in reviews is struck through beside the price in money.
        assertTrue((((TextView) detail.findViewById(R.id.reviews)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("张三", text(screen, R.id.user));
        assertEquals("TH0001", text(screen, R.id.tihuotimenumber));
        assertEquals(3, detail.gallery.getCount());
        // The counter reads position/total and appears only after the gallery is set up, so the
        // test waits for it.
        waitFor(() -> "1/3".equals(text(screen, R.id.huowunumber)));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_fenxiao).getVisibility());

        // Down at 100, a move to 130 past the touch slop so the layout intercepts, then a move to
        // 300: distance 200, offset 100, which is beyond the trigger, so the header reads 松开刷新.
        touch(detail.mPullToRefreshView, MotionEvent.ACTION_DOWN, 100);
        touch(detail.mPullToRefreshView, MotionEvent.ACTION_MOVE, 130);
        touch(detail.mPullToRefreshView, MotionEvent.ACTION_MOVE, 300);
        assertEquals("松开刷新", text(screen, R.id.text_view));
        // Letting go past the trigger starts the refresh; the success text appears only once the
        // screen has called setRefreshing(false).
        touch(detail.mPullToRefreshView, MotionEvent.ACTION_UP, 300);
        assertEquals("正在刷新...", text(screen, R.id.text_view));
        waitFor(() -> "刷新成功！".equals(text(screen, R.id.text_view)));
    }

    @Test
    public void photoThumbnailOpensThePhoto() {
        huowuxiangqinag detail = detail("2", "3");
        // Unlike the type "2" order, this one shows ￥30.0 and makes layout_fenxiao visible.
        assertEquals("￥30.0", text(detail.getWindow().getDecorView(), R.id.money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_fenxiao).getVisibility());
        waitFor(() -> loaded(detail, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5));
        click(detail, R.id.img1);
        CheckImagActivity photo = next(CheckImagActivity.class);
        // The thumbnail's relative image path is passed to the viewer joined to
        // Connector.imageUrl.
        assertEquals(Connector.imageUrl + "images/take1.png", photo.getIntent().getStringExtra("url"));
        ImageView image = (ImageView) photo.findViewById(R.id.image_view);
        waitFor(() -> image.getDrawable() != null);
        // The centre colour is the plain colour writePicture uses, which shows that the viewer
        // decoded the served image.
        assertEquals(Color.rgb(0, 137, 123), colorAtCentre(image.getDrawable()));
    }

    @Test
    public void pickupWithSixPhotosUploadsThemAllAndMarksTheOrderPickedUp() throws Exception {
        login(SELLER, PASSWORD);
        huowuxiangqinag detail = detail("1", "2");
        click(detail, R.id.tihuo);
        tihuotiaoz2 pickup = next(tihuotiaoz2.class);
        assertEquals("2026120100000001", text(pickup.getWindow().getDecorView(), R.id.userid));
        click(pickup, R.id.dianji1);
        click(pickup, R.id.dianji2);
        click(pickup, R.id.dianji3);
        int[] slots = {R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6};
        for (int i = 0; i < slots.length; i++) {
            // Odd indices (view2, view4, view6) use the camera and even ones the gallery, so both
            // paths are exercised.
            photo(pickup, slots[i], i % 2 == 1, false);
        }
        click(pickup, R.id.querentihuo);
        MainActivity main = next(MainActivity.class);
        assertTrue(pickup.isFinishing());
        // Confirming with six photos opens MainActivity and finishes the pickup, and starts no
        // other screen.
        assertNull(nextStarted());

        // Reopened as type "3", all six uploaded photos must show.
        huowuxiangqinag after = detail("1", "3");
        waitFor(() -> loaded(after, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6));
        ListView orders = ordersOf(main);
        waitFor(() -> orders.getCount() > 0);
        assertEquals("已提货", text(orders.getAdapter().getView(0, null, orders), R.id.Installment));
    }

    @Test
    public void confirmNeedsFourPhotosAndStaysUnlessItHasSix() throws Exception {
        tihuotiaoz2 pickup = Robolectric.buildActivity(tihuotiaoz2.class,
                new Intent().putExtra("order_id", "6")).setup().get();
        int[] slots = {R.id.view1, R.id.view2, R.id.view3, R.id.view4};
        for (int slot : slots) {
            photo(pickup, slot, false, false);
        }
        // Deleting slot four clears is3, leaving three photos, so confirm does nothing and shows
        // no toast.
        click(pickup, R.id.layout_delt4);
        assertNull(pickup.is3);
        click(pickup, R.id.querentihuo);
        assertNull(toast());

        // Slot four is filled again from the camera, giving four photos.
        photo(pickup, R.id.view4, true, false);
        serverBusy();
        click(pickup, R.id.querentihuo);
        // Against the 503 server, confirm reports a network error.
        waitFor(() -> "请检查网络！".equals(toast()));
        serverBack();
        click(pickup, R.id.querentihuo);
        waitFor(() -> "商品1上传成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With four photos the upload succeeds and the progress dialog closes, but no screen
        // starts and the pickup stays open.
        assertNull(nextStarted());
        huowuxiangqinag after = detail("6", "3");
        waitFor(() -> loaded(after, R.id.img1, R.id.img2, R.id.img3, R.id.img4));
        // Only four photos were uploaded, so the fifth thumbnail stays empty.
        assertNull(((ImageView) after.findViewById(R.id.img5)).getDrawable());
    }

    @Test
    public void uploadIsCompressedToAtMost80KB() throws Exception {
        tihuotiaoz2 pickup = Robolectric.buildActivity(tihuotiaoz2.class).setup().get();
        // A noisy 1280-pixel picture compresses poorly, which tests the size limit.
        photo(pickup, R.id.view1, false, true);
        // The division is integer, so up to 81919 bytes gives 80 and passes.
        assertTrue(pickup.is.available() / 1024 <= 80);
    }

    @Test
    public void scanRowPricePremiumOrPlain() {
        fragmentinfo premium = new fragmentinfo();
        fragmentinfo plain = new fragmentinfo();
        for (fragmentinfo each : Arrays.asList(premium, plain)) {
            each.setGoods_name("保温杯");
            each.setGoods_img("images/goods1.png");
            each.setGoods_price("12.5");
            each.setComment_num("3");
        }
        premium.setIs_shale("1");
        premium.setShale_num("1.5");
        plain.setShale_num("");
        fragmentinfo cents = new fragmentinfo();
        cents.setGoods_price("19.9");
        cents.setIs_shale("1");
        cents.setShale_num("3");
        ListViewAdapter adapter = new ListViewAdapter(new ArrayList<>(Arrays.asList(premium, plain, cents)),
                Robolectric.buildActivity(dad.class).setup().get());
        View premiumRow = adapter.getView(0, null, null);
        assertEquals("￥18.75", text(premiumRow, R.id.money));
        assertEquals("￥12.5", text(premiumRow, R.id.oldmonry));
        // premiumRow is passed back in as the recycled view, which checks that the plain row
        // clears oldmonry.
        View plainRow = adapter.getView(1, premiumRow, null);
        assertEquals("￥12.5", text(plainRow, R.id.money));
        assertEquals("", text(plainRow, R.id.oldmonry));
        assertEquals("3条评论", text(plainRow, R.id.reviews));
        // 19.9 × 3 = 59.7.
        assertEquals("￥59.7", text(adapter.getView(2, null, null), R.id.money));
    }
}

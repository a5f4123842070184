/*
 * Exercises the orders tab: how rows of the first page show prices and counts, opening a row,
 * reloading by a pull gesture, loading more pages on scroll, an account with no orders, leaving
 * the tab while its request fails, and the status labels of huowuadapter. The list comes from
 * ordersOf. The pull is sent as touch events to the list's parent view. Paging is triggered by
 * calling the list's own scroll listener by hand rather than by real scrolling.
 */
package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenrebex.clerkapp.Activity.MainActivity;
import com.fenrebex.clerkapp.Activity.dad;
import com.fenrebex.clerkapp.Activity.huowuxiangqinag;
import com.fenrebex.clerkapp.Adapter.huowuadapter;
import com.fenrebex.clerkapp.Ben.huowuinfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The orders tab, its pages, its pull-down reload and its labels. */
public class OrdersTest extends ClerkTest {
    @Test
    public void ordersTabListsTheFirstPageOpensARowAndReloadsOnPull() throws Exception {
        ListView orders = ordersOf(login(SELLER, PASSWORD));
        waitFor(() -> orders.getCount() == 3);
        View first = orders.getAdapter().getView(0, null, orders);
        assertEquals("保温杯", text(first, R.id.merchandise1));
        assertEquals("￥1.88", text(first, R.id.newmoney));
        assertEquals("￥12.5", text(first, R.id.nomoronry));
        assertEquals("3条评论", text(first, R.id.reviews));
        View second = orders.getAdapter().getView(1, null, orders);
        assertEquals("￥30.0", text(second, R.id.newmoney));
        assertEquals("", text(second, R.id.nomoronry));

        // Clicking the row at index 1 must pass that row's order id and type as string extras to
        // huowuxiangqinag.
        orders.performItemClick(second, 1, 1);
        Intent detail = nextStarted();
        assertEquals(huowuxiangqinag.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("order_id"));
        assertEquals("3", detail.getStringExtra("type"));

        View swip = (View) orders.getParent();
        pull(swip);
        // The pull empties the list at once and the reply fills it again. With the server busy,
        // the next pull leaves it empty and only an error toast appears.
        assertEquals(0, orders.getAdapter().getCount());
        waitFor(() -> orders.getAdapter().getCount() == 3);

        serverBusy();
        pull(swip);
        waitFor(() -> "网络错误".equals(toast()));
        assertEquals(0, orders.getCount());
    }

    /**
     * The press is at y 100. The move to 130 passes the touch slop, so the parent takes over the
     * gesture. The release at 300 is 200 pixels below the press, beyond the distance a pull needs
     * to trigger a refresh.
     */
    static void pull(View swip) {
        touch(swip, MotionEvent.ACTION_DOWN, 100);
        touch(swip, MotionEvent.ACTION_MOVE, 130);
        touch(swip, MotionEvent.ACTION_MOVE, 300);
        touch(swip, MotionEvent.ACTION_UP, 300);
    }

    @Test
    public void scrollingToTheEndLoadsEachPageOnce() {
        ListView orders = ordersOf(login(SELLER, PASSWORD));
        waitFor(() -> orders.getCount() == 3);
        AbsListView.OnScrollListener scroll = shadowOf(orders).getOnScrollListener();
        // Each pass moves to the last row and reports a fling, then idle, as one end-of-list
        // gesture would. The targets 6 and then 7 mean the second page adds three rows and the
        // third adds one. The pause before the exact check gives a duplicate page load time to
        // show up as extra rows.
        for (int rows : new int[]{6, 7}) {
            orders.setSelection(orders.getCount() - 1);
            waitFor(() -> orders.getLastVisiblePosition() == orders.getCount() - 1);
            // One fling at the end reports two state changes before the next page answers.
            scroll.onScrollStateChanged(orders, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            scroll.onScrollStateChanged(orders, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> orders.getCount() >= rows);
            pause(300);
            assertEquals(rows, orders.getCount());
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < orders.getCount(); i++) {
            ids.add(((huowuinfo) orders.getAdapter().getItem(i)).getOrder_id());
        }
        // Order ids must come out in sequence with no repeats, so each page was appended exactly
        // once.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), ids);

        // After the short third page, another idle at row 6 starts no request: the toast is read
        // at once and the count stays 7.
        orders.setSelection(6);
        waitFor(() -> orders.getLastVisiblePosition() == 6);
        scroll.onScrollStateChanged(orders, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("无法加载更多了！", toast());
        assertEquals(7, orders.getCount());
    }

    @Test
    public void leavingTheTabBeforeItsRequestFailsDoesNotCrash() throws Exception {
        MainActivity main = login(SELLER, PASSWORD);
        serverBusy();
        click(main, R.id.tab_orders);
        main.getFragmentManager().executePendingTransactions();
        click(main, R.id.tab_me);
        main.getFragmentManager().executePendingTransactions();
        pause(500);
        assertNotNull(main.findViewById(R.id.tuichu));
    }

    @Test
    public void sellerWithoutOrdersSeesTheEmptyViews() {
        // This account has no orders, so kkkka and imgkk must become visible and the list must
        // stay empty.
        MainActivity main = login("13700000003", "111111");
        ListView orders = ordersOf(main);
        waitFor(() -> main.findViewById(R.id.kkkka).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgkk).getVisibility());
        assertEquals(0, orders.getCount());
    }

    @Test
    public void statusLabels() {
        // Codes 1 to 5 and 9 pair with the labels at the same index, so code 9 must show the sixth
        // label. getView is called with no convertView and no parent.
        String[] labels = {"未分销", "已付款", "已提货", "退货中", "已退货", "已关闭"};
        List<huowuinfo> rows = new ArrayList<>();
        for (String status : new String[]{"1", "2", "3", "4", "5", "9"}) {
            huowuinfo row = new huowuinfo();
            row.setOrder_status(status);
            row.setShale_num("");
            row.setGoods_price("1");
            rows.add(row);
        }
        huowuadapter adapter = new huowuadapter(rows, Robolectric.buildActivity(dad.class).setup().get());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(adapter.getView(i, null, null), R.id.Installment));
        }
    }
}

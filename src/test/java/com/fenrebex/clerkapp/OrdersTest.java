package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenrebex.clerkapp.Activity.MainActivity;
import com.fenrebex.clerkapp.Activity.dad;
import com.fenrebex.clerkapp.Activity.huowuxiangqinag;
import com.fenrebex.clerkapp.Adapter.huowuadapter;
import com.fenrebex.clerkapp.Ben.huowuinfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J6: the orders tab, its pages, its pull-down reload and its labels. */
public class OrdersTest extends ClerkTest {
    @Test
    public void ordersTabListsTheFirstPageOpensARowAndReloadsOnPull() {
        ListView orders = ordersOf(login(SELLER, PASSWORD));
        waitFor(() -> orders.getCount() == 5);
        View first = orders.getAdapter().getView(0, null, orders);
        assertEquals("保温杯", text(first, R.id.merchandise1));
        assertEquals("￥1.88", text(first, R.id.newmoney));
        assertEquals("￥12.5", text(first, R.id.nomoronry));
        assertEquals("3条评论", text(first, R.id.reviews));
        View second = orders.getAdapter().getView(1, null, orders);
        assertEquals("￥30.0", text(second, R.id.newmoney));
        assertEquals("", text(second, R.id.nomoronry));

        orders.performItemClick(second, 1, 1);
        Intent detail = nextStarted();
        assertEquals(huowuxiangqinag.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("order_id"));
        assertEquals("3", detail.getStringExtra("type"));

        View swip = (View) orders.getParent();
        touch(swip, MotionEvent.ACTION_DOWN, 100);
        touch(swip, MotionEvent.ACTION_MOVE, 130);
        touch(swip, MotionEvent.ACTION_MOVE, 300);
        touch(swip, MotionEvent.ACTION_UP, 300);
        assertEquals(0, orders.getAdapter().getCount());
        waitFor(() -> orders.getAdapter().getCount() == 5);
    }

    @Test
    public void scrollingToTheEndLoadsEachPageOnce() {
        ListView orders = ordersOf(login(SELLER, PASSWORD));
        waitFor(() -> orders.getCount() == 5);
        orders.smoothScrollToPosition(4);
        waitFor(() -> orders.getCount() == 7);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < orders.getCount(); i++) {
            ids.add(((huowuinfo) orders.getAdapter().getItem(i)).getOrder_id());
        }
        assertEquals(7, ids.size());

        orders.smoothScrollToPosition(6);
        waitFor(() -> "无法加载更多了！".equals(toast()) && orders.getLastVisiblePosition() == 6);
        assertEquals(7, orders.getCount());
    }

    @Test
    public void sellerWithoutOrdersSeesTheEmptyViews() {
        MainActivity main = login("13700000003", "111111");
        ListView orders = ordersOf(main);
        waitFor(() -> main.findViewById(R.id.kkkka).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgkk).getVisibility());
        assertEquals(0, orders.getCount());
    }

    @Test
    public void statusLabels() {
        String[] labels = {"未分销", "已付款", "已提货", "退货中", "已退货", "已关闭"};
        List<huowuinfo> rows = new ArrayList<>();
        for (String status : new String[]{"1", "2", "3", "4", "5", "9"}) {
            huowuinfo row = new huowuinfo();
            row.setOrder_status(status);
            row.setIs_shale("0");
            row.setShale_num("0");
            row.setGoods_price("1");
            rows.add(row);
        }
        huowuadapter adapter = new huowuadapter(rows, Robolectric.buildActivity(dad.class).setup().get());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(adapter.getView(i, null, null), R.id.Installment));
        }
    }
}

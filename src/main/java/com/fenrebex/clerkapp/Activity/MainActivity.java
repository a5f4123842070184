package com.fenrebex.clerkapp.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.clerkapp.Fragment.Fragment1;
import com.fenrebex.clerkapp.Fragment.Fragment3;
import com.fenrebex.clerkapp.Fragment.Fragment4;
import com.fenrebex.clerkapp.R;

/**
 * Main screen: a bottom bar of three tabs, scan (Fragment1), orders (Fragment4) and me
 * (Fragment3). saoyisao opens it with the extra "dai" = 1 after a scan, and the scan tab then
 * loads MyApplication.order_sn.
 */
public class MainActivity extends BaseActivity {
    /**
     * The latest main screen, so the me tab can finish it on logout.
     */
    public static MainActivity instance = null;
    TextView tab_scan, tab_orders, tab_me;
    /**
     * Made once with the screen and reused on every tab switch, so onPostCreate reaches the same
     * scan fragment that showTab put in place.
     */
    Fragment1 fragment1 = new Fragment1();
    Fragment4 fragment4 = new Fragment4();
    Fragment3 fragment3 = new Fragment3();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before anything else so the me tab can reach this screen; a later main screen
        // overwrites it.
        instance = this;
        tab_scan = (TextView) findViewById(R.id.tab_scan);
        tab_orders = (TextView) findViewById(R.id.tab_orders);
        tab_me = (TextView) findViewById(R.id.tab_me);
        tab_scan.setOnClickListener(this);
        tab_orders.setOnClickListener(this);
        tab_me.setOnClickListener(this);
        // Opens on the scan tab, which onPostCreate relies on when "dai" is 1.
        showTab(tab_scan, fragment1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By now the scan tab's views exist: the fragment was added when the screen started.
        if (getIntent().getIntExtra("dai", 0) == 1) {
            fragment1.loadScannedOrder();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tab_scan:
                showTab(tab_scan, fragment1);
                break;
            case R.id.tab_orders:
                showTab(tab_orders, fragment4);
                break;
            case R.id.tab_me:
                showTab(tab_me, fragment3);
                break;
        }
    }

    /**
     * Colours the chosen tab theme green and the other two black, then swaps the fragment into
     * R.id.content; commit runs later on the main thread, so the fragment's views do not exist yet
     * on return.
     */
    private void showTab(TextView tab, Fragment fragment) {
        for (TextView each : new TextView[]{tab_scan, tab_orders, tab_me}) {
            each.setTextColor(getResources().getColor(each == tab ? R.color.theme_green : R.color.black));
        }
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}

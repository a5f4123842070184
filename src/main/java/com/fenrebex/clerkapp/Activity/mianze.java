package com.fenrebex.clerkapp.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrebex.clerkapp.R;

/**
 * Static disclaimer screen, made like guanyufenbao: a title and one TextView of fixed text.
 */
public class mianze extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses guanyufenbao's layout, so the text goes into its lv_fenbao view.
        setContentView(R.layout.activity_guanyufenbao);
        setTitleString("免责声明");
        TextView textView = (TextView) findViewById(R.id.lv_fenbao);
        // The leading spaces indent the first line of each paragraph.
        textView.setText("         本应用仅供本店店员办理扫码提货、订单查询和退货申请使用。订单、价格与图片信息均以平台服务器数据为准。\n"
                + "         店员应妥善保管账号和密码，因账号外借或泄露造成的损失由使用者自行承担。");
    }
}

/*
 * Collects free-text feedback and posts it together with MyApplication.uuid. A non-zero status
 * reports success and closes the screen 1.5 seconds later. A status of 0 shows the server's
 * message and clears the text box.
 */
package com.fenrebex.clerkapp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;

public class yijactivity extends BaseActivity {
    EditText contextsw;
    ImageView fanhui;
    TextView fasong;
    /**
     * The what tag for Post. Getsuccess does not check it, because this is the only request this
     * screen sends.
     */
    int feedbackRequest = 1;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijactivity);
        contextsw = (EditText) findViewById(R.id.contextsw);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fasong = (TextView) findViewById(R.id.fasong);
        fanhui.setOnClickListener(this);
        fasong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.fasong:
                sendFeedback();
                break;
        }
    }

    /**
     * Empty text shows a prompt and sends nothing. Whitespace-only text counts as content and is
     * sent.
     */
    private void sendFeedback() {
        String content = contextsw.getText().toString();
        if (content.isEmpty() | content.equals("")) {
            Toast.makeText(this, "您的反馈还没写呢？写完在来吧", Toast.LENGTH_LONG)
                    .show();
        } else {
            RequestParams params = new RequestParams();
            params.put("uuid", MyApplication.uuid);
            params.put("content", content);
            Post(Connector.Feedback, params, feedbackRequest);
            // The loading dialog created here is the one that Getsuccess and getFailure dismiss.
            showLoading();
        }
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        // A status of 0 is the failure path: the server message is shown and the box is cleared
        // for a new entry.
        int status = jsonObject.getIntValue("status");
        dialog.dismiss();
        if (status == 0) {
            Toast.makeText(this, "" + jsonObject.getString("msg"), Toast.LENGTH_LONG)
                    .show();
            contextsw.setText("");
        } else {
            Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
            // finish is posted on the text box's message queue and runs 1500 ms later, after the
            // success toast has appeared.
            contextsw.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }
    }

    /**
     * The dialog is created on first use and reused for later sends.
     */
    public void showLoading() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading");
        }
        dialog.show();
    }
    @Override
    public void getFailure() {
        super.getFailure();
        Toast.makeText(this,"请检查网络！",Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}

/*
 * Login screen. login() checks the form, stores the typed account and password in MyApplication's
 * static fields, posts them to Connector.Login and shows this class's own progress dialog.
 * Getsuccess treats status 1 as success: it copies uuid, header and name from the reply into
 * MyApplication, saves them through UuidUtil, and after 700 ms opens MainActivity through handler
 * and finishes. Any other status shows the server's msg. The back key is intercepted so that two
 * presses within two seconds end the process.
 */
package com.fenrebex.clerkapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;
import com.fenrebex.clerkapp.Unilt.SystemStatusManager;
import com.fenrebex.clerkapp.Unilt.UuidUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Login extends BaseActivity {
    Button bnt1;
    /**
     * The what code passed to Post; Getsuccess here does not check it.
     */
    int loginRequest = 1;
    TextView banquan;
    EditText loginNumber, loginPassword;
    /**
     * Hides BaseActivity's dialog field, so the dialog shown by showLoading is this one and base
     * DismissDialog never touches it.
     */
    private ProgressDialog dialog;
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may start activities and close the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent1 = new Intent();
            intent1.setClass(Login.this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are finished instead
            // of another copy being stacked over them.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            dialog.dismiss();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bnt1 = (Button) findViewById(R.id.Login);
        banquan = (TextView) findViewById(R.id.banquan);
        loginNumber = (EditText) findViewById(R.id.loginNumber);
        loginPassword = (EditText) findViewById(R.id.loginPassword);

        loginNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //账号回填
        if (!MyApplication.username.equals("")) {
            // login() overwrites username on every attempt, so coming back to this screen refills
            // the last account typed.
            loginNumber.setText("" + MyApplication.username);
        }

        // Both views route to onClick below, which tells them apart by id.
        banquan.setOnClickListener(this);
        bnt1.setOnClickListener(this);
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Login:
                login();
                break;
            case R.id.banquan:
                startActivity(new Intent(this, guanyufenbao.class));
                break;

        }
    }


    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        jsonObject.getJSONObject("list");
        // Only 1 counts as success; for any other value the reply's msg is shown and the dialog is
        // closed.
        int status = jsonObject.getIntValue("status");
        if (status == 1) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

            // These statics are the session shared with other screens; for example, changecolde
            // sends uuid with its request.
            MyApplication.uuid=jsonObject.getString("uuid");
            MyApplication.header=jsonObject.getString("header");
            MyApplication.name=jsonObject.getString("name");

            //保存登录信息
            UuidUtil.saveLoginInfo(mContext);
            // Sleeps 700 ms off the main thread, then handler opens MainActivity on the main
            // thread; an interrupted sleep skips the switch.
            new Thread() {
                public void run() {
                    try {
                        sleep(700);
                        Message message = new Message();
                        handler.sendMessage(message);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {
            Toast.makeText(this, jsonObject.getString("msg") + "", Toast.LENGTH_LONG).show();
            dialog.dismiss();

        }
    }


    private void login() {
        MyApplication.username = loginNumber.getText().toString();
        MyApplication.password = loginPassword.getText().toString();
        // The | operator evaluates both sides, and trim() rejects an account made only of spaces,
        // which isEmpty alone would let through.
        if (MyApplication.username.isEmpty() | MyApplication.username.trim().equals("")) {
            loginNumber.setError("请输入账号");
            loginNumber.requestFocus();
        } else if (MyApplication.password.isEmpty() | MyApplication.password.trim().equals("")) {
            loginPassword.setError("请输入密码");
            loginPassword.requestFocus();
        } else if (!(loginNumber.length() == 11)) {
            loginNumber.setError("请输入正确的账户");
            loginNumber.requestFocus();
        } else {
            RequestParams params = new RequestParams();
            params.put("username", MyApplication.username);
            params.put("password", MyApplication.password);
            // showLoading runs after the request is queued but before its reply can arrive,
            // because replies are delivered on the main thread, which is still busy here.
            Post(Connector.Login, params, this.loginRequest);
            showLoading();
        }

    }

    @Override
    public void getFailure() {
        // The base method dismisses BaseActivity's dialog and shows a toast; the next line closes
        // the dialog this screen actually showed.
        super.getFailure();
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showLoading() {
        // Created once and reused for every later attempt.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading");
        }
        dialog.show();
    }

    /**
     * Static, so it is shared by all Login instances; the Timer resets it on its own thread 2000
     * ms after the first back press.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) //监控/拦截/屏蔽返回键
        {
            exitBy2Click();
        }
        // Returns false for every key and never calls super.onKeyDown, so back is handled only by
        // exitBy2Click.
        return false;
    }




    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // Example: a back press at t=0 sets isExit and shows the toast; a press at t=1.5 s
        // finishes the screen and calls System.exit(0), ending the process; a press at t=2.5 s
        // finds isExit reset and starts over.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }
}

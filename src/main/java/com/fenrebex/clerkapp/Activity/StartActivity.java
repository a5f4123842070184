/*
 * Launch screen that checks the camera permission before moving on to Login. If the permission is
 * already held, openLoginLater waits 2000 ms on a worker thread, then handler opens Login and
 * finishes this screen. On Android 6.0 and later a missing permission is requested, and
 * onRequestPermissionsResult opens Login the same way whether it was granted or not. Below 6.0 a
 * missing permission is passed to go2Settings, and Login is not scheduled on that path. The class
 * extends AppCompatActivity directly, so BaseActivity's toolbar and ActivityUtil registration do
 * not apply.
 */
package com.fenrebex.clerkapp.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.PermissionsChecker;
import com.fenrebex.clerkapp.Unilt.SystemStatusManager;

public class StartActivity extends AppCompatActivity {
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Permissions();

    }
    public void openLoginLater() {

        new Thread() {

            public void run() {

                try {
                    // The wait happens off the main thread; the Message only triggers handler,
                    // which does the screen switch on the main thread.
                    sleep(2000);

                    Message message = new Message();
                    handler.sendMessage(message);

                } catch (InterruptedException e) {

                    e.printStackTrace();

                }

            }

        }.start();


    }

    /**
     * Built as a field on the main thread, so handleMessage runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Intent i = new Intent(StartActivity.this, Login.class);
            startActivity(i);

            // Finishing removes this screen from the back stack, so back from Login does not
            // return here.
            finish();

        }

    };


    /**
     * Request code that ties requestPermissions to its case in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    //6.0权限 动态申请
    public void Permissions() {
        String[] PERMISSIONS = {Manifest.permission.CAMERA};  //在这里添加要检测的权限
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(StartActivity.this); // 权限检测器
        boolean lacksPermission = mPermissionsChecker.lacksPermissions(PERMISSIONS);
        if (lacksPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result arrives asynchronously in onRequestPermissionsResult, and nothing
                // else is scheduled here.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                mPermissionsChecker.go2Settings(mContext);
            }
        } else {
            openLoginLater();
        }
    }

    /**
     * 授权回调
     *
     * @param requestCode  请求码
     * @param permissions  权限名称数组
     * @param grantResults 授权结果数组（授权与否）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults, which Android delivers when the request is cancelled,
                // falls into the denied branch; both branches open Login, so a refusal does not
                // block startup.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openLoginLater();
                    Log.e("===result1", "user granted the permission!");
                } else {
                    // Permission denied.
                    Log.e("===result1", "user denied the permission!");
                    openLoginLater();
                }
                break;
            }

        }
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.sta);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

}

/*
 * Base for the app's screens. onCreate registers the activity with ActivityUtil and creates a
 * shared progress dialog, and onDestroy hands the activity back. setContentView wraps the layout
 * in a toolbar built by ToolBarHelper unless the screen is one of the listed exceptions. Each
 * instance owns its own AsyncHttpClient; Post parses the reply body with fastjson and calls
 * Getsuccess, or on failure shows a toast and calls getFailure, and subclasses override both to
 * handle their own requests. Toast and dialog helpers keep one current toast and one dialog per
 * screen.
 */
package com.fenrebex.clerkapp.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.ActivityUtil;
import com.fenrebex.clerkapp.Unilt.SystemStatusManager;
import com.fenrebex.clerkapp.Unilt.ToolBarHelper;

import org.apache.http.Header;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null on screens that setContentView leaves without a toolbar (Login, MainActivity,
     * saoyisao, yijactivity), so code on those screens must not touch it.
     */
    public Toolbar toolbar;
    ImageView backl;
    /**
     * A new client is created for each activity instance, so cancelAllRequests here does not reach
     * other screens' requests.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Set to this in onCreate; Post, Get and the toasts use it as the request context, so it is
     * null before super.onCreate runs.
     */
    Activity mContext;
    public AlertDialog dialog;
    /* *
     * toolbar帮助类
	 */
    private ToolBarHelper mToolBarHelper;
    /**
     * Holds the last toast from ShowToast or showMiddleToast so the next call can cancel it before
     * showing its own.
     */
    private Toast currentToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityUtil.getAppManager();
        ActivityUtil.addActivity(this);   //把当前Activity添加到Application中管理

        // Every subclass gets this dialog; subclasses that declare their own dialog field hide
        // this one, so DismissDialog may act on a different dialog than they show.
        dialog = new ProgressDialog(mContext);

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


    /**
     * Screens are told apart by getLocalClassName, which gives the class name relative to the app
     * package (for example "Activity.Login"), so renaming or moving one of the listed activities
     * makes it get a toolbar.
     */
    @Override
    public void setContentView(int layoutResID) {
        //这些页面不使用toolbar
        if (getLocalClassName().equals("Activity.MainActivity") || getLocalClassName().equals("Activity.saoyisao") || getLocalClassName().equals("Activity.yijactivity") || getLocalClassName().equals("Activity.saoyisao")) {
            super.setContentView(layoutResID);
        }
        else if (getLocalClassName().equals("Activity.Login")) {
            super.setContentView(layoutResID);

        } else {
            // mToolBarHelper is only created on this branch, which is why setTitleString works
            // only on toolbar screens and only after setContentView.
            mToolBarHelper = new ToolBarHelper(this, layoutResID, mContext);
            toolbar = mToolBarHelper.getToolBar();
            toolbar.setBackgroundColor(Color.parseColor("#FFFFFFFF"));   //toolbar背景色
            toolbar.setTitle("");//标题
            if (getLocalClassName().equals("Activity.MainActivity") || getLocalClassName().equals("Activity.saoyisao") || getLocalClassName().equals("Activity.yijactivity") || getLocalClassName().equals("Activity.saoyisao")) {
                toolbar.setNavigationIcon(null);
            } else if (getLocalClassName().equals("Activity.Login")) {
            }
            // This calls the View overload, not this int override, so there is no recursion; the
            // helper's combined toolbar-plus-layout view becomes the content.
            setContentView(mToolBarHelper.getContentView());
          /*把toolbar设置到Activity中*/
            setSupportActionBar(toolbar);
          /*自定义的一些操作*/
            onCreateCustomToolBar(toolbar);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles no ids; subclasses that register themselves as click listeners, such as Login
        // and changecolde, override it.
        switch (v.getId()) {
        }
    }

    /* *
     * 子类可以重写改变toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Clears the relative content insets to zero so views placed in the toolbar sit flush at
        // its start and end; overrides that want this should call super.
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getAppManager();
        // Pairs with addActivity in onCreate so the manager does not keep a reference to a
        // destroyed screen.
        ActivityUtil.finishActivity(this);  //把当前的Activity从Application中删除
    }

    public void setTitleString(String resid) {
        // Needs mToolBarHelper, so call it after setContentView and only on screens that got a
        // toolbar.
        mToolBarHelper.setTitle(resid);
    }

    /**
     * The what code is passed back unchanged to Getsuccess so one screen can tell its requests
     * apart. On failure both a toast and getFailure run.
     */
    public void Post(String url, RequestParams params, final int what) {
        // mContext is passed as the request's context, which is what cancelRequests later matches
        // on; when called from the main thread the callbacks below also run on the main thread.
        asyncHttpClient.post(mContext, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


                // The short black toast here and the long toast in base getFailure both appear,
                // one after the other.
                ShowToast("网络错误");
                Log.e("===", "" + throwable);
                getFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("====请求数据", responseString);
                // The whole body is parsed as one JSON object, and Getsuccess receives that object
                // together with the unchanged what code.
                JSONObject jsonObject = JSON.parseObject(responseString);

                Getsuccess(jsonObject, what);

            }

        });

    }
    /**
     * Unlike Post, the caller handles the response itself, so Getsuccess and getFailure are not
     * involved.
     */
    public void Get(String url, RequestParams params, TextHttpResponseHandler httpResponseHandler)
    {
        asyncHttpClient.get(mContext,url,params,httpResponseHandler);
    }

    /**
     * 取消请求
     * @param mayInterruptIfRunning 如果当前请求已经在运行中是否取消
     */
    public void cancelRequests(boolean mayInterruptIfRunning){
        // Only cancels requests tied to mContext, which Post passes with each request.
        asyncHttpClient.cancelRequests(mContext,mayInterruptIfRunning);
    }
    /**
     * 取消所有
     * @param mayInterruptIfRunning 如果当前请求已经在运行中是否取消
     */
    public void cancelAllRequests(boolean mayInterruptIfRunning){
        // Cancels every request of this activity's client, whatever context it was started with,
        // including those made through Get.
        asyncHttpClient.cancelAllRequests(mayInterruptIfRunning);
    }





    /**
     * The default does nothing, so on screens that don't override it a successful reply is parsed
     * and then dropped.
     */
    public void Getsuccess(JSONObject jsonObject, int what) {
    }

    public void getFailure() {
        // Acts on BaseActivity's dialog field; a subclass that shows a dialog held in its own
        // field must dismiss that one itself, as Login does.
        DismissDialog();
        Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_LONG).show();

    }


    /***
     * 在这里处理toolbar的状态
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation button, so tapping it closes the screen
        // the same way back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    //Toast提示

    /**
     * 提示MissToast 显示在底部
     */
    public void ShowToast(String text) {

        // Cancelling the previous toast first means rapid calls replace the message at once
        // instead of queuing several toasts.
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }

        currentToast = new Toast(this);
        TextView tv = new TextView(this);
        tv.setPadding(40, 7, 40, 7);
        // The custom TextView carries its own padding, black background and white text, and the
        // toast keeps its default bottom position.
        tv.setBackgroundColor(getResources().getColor(R.color.black));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        currentToast.setView(tv);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.show();


    }

    /**
     * 提示MissToast 显示在中部
     */
    public void showMiddleToast(String text) {


        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }

        currentToast = new Toast(this);
        TextView tv = new TextView(this);
        tv.setPadding(40, 7, 40, 7);
        // setTextSize with one argument is in scaled pixels, so this large text follows the user's
        // font size setting.
        tv.setTextSize(30);
        tv.setBackgroundColor(getResources().getColor(R.color.black));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        currentToast.setView(tv);

        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setDuration(Toast.LENGTH_LONG);

        // This later call wins, so the centred toast is shown for the short duration.
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * 关闭提示
     */
    public void cancelToast() {

        // The reference is kept, so the next ShowToast or showMiddleToast cancels it again before
        // replacing it.
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    public void ShowDialog(String text) {
        // Reuses the single dialog from onCreate, replacing its title and message on each call;
        // touches outside the dialog do not close it.
        dialog.setTitle("提示");
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void DismissDialog() {
        // The isShowing check turns a call made while nothing is shown into a no-op.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}

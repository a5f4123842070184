/*
 * Holds the process-wide session in static fields: Login fills username and password from the form
 * and uuid, header and name from the server reply, and other screens read them. onCreate installs
 * CrashHandler and then restores saved login info through UuidUtil.getLoginInfo, so both happen
 * before any activity starts.
 */
package com.fenrebex.clerkapp;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.fenrebex.clerkapp.Unilt.CrashHandler;
import com.fenrebex.clerkapp.Unilt.UuidUtil;

public class MyApplication extends Application {
    public static String uuid = "";
    public static String header = "";
    public static String name = "";
    public static String order_sn = "";
    /**
     * Unlike the fields above, these start as null rather than "", so code must assign them before
     * calling methods on them.
     */
    public static String username;
    public static String password;
    public static String photol;
    public static String status = "";
    public static Bitmap hede;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局异常处理者
        CrashHandler mCrashHandler = CrashHandler.getInstance();
        mCrashHandler.init(this);
        UuidUtil.getLoginInfo(getApplicationContext());
        Log.e("application afterget", MyApplication.name + " " + MyApplication.uuid);

    }
}

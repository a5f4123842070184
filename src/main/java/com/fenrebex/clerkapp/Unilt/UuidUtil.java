/*
 * Keeps the login session in MyApplication's static fields and in the private "config" preferences
 * file. getLoginInfo loads the file into the fields and must run first, because checkLoginState
 * and getUuid read only the fields; saveLoginInfo writes them back, and logout blanks both.
 */
package com.fenrebex.clerkapp.Unilt;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrebex.clerkapp.MyApplication;

public class UuidUtil {

    /**
     * Removes any stored password instead of saving it, so a later getLoginInfo sets password to
     * the empty default. commit writes synchronously; its success result is ignored.
     */
    public static void saveLoginInfo(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", MyApplication.username);
        editor.remove("password");
        editor.putString("uuid", MyApplication.uuid);
        editor.putString("name",MyApplication.name);
        editor.putString("header",MyApplication.header);
        editor.putString("photol",MyApplication.photol);
        editor.commit();
    }

    /**
     * Missing keys fall back to empty strings.
     */
    public static void getLoginInfo(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        MyApplication.username = sharedPre.getString("username", "");
        MyApplication.password = sharedPre.getString("password", "");
        MyApplication.uuid = sharedPre.getString("uuid", "");
        MyApplication.name=sharedPre.getString("name","");
        MyApplication.header=sharedPre.getString("header","");
        MyApplication.photol=sharedPre.getString("photol","");
    }

    /**
     * Logged in means a non-empty uuid; uuid must be non-null, since equals is called on it.
     */
    public static boolean checkLoginState(){
        if(MyApplication.uuid.equals("")){
            return false;
        }else{
            return true;
        }
    }

    public static String getUuid(){
        return  MyApplication.uuid;
    }

    /**
     * Writes empty strings rather than removing keys, so a later getLoginInfo reads every field as
     * empty.
     */
    public static void logout(Context context){
        MyApplication.username="";
        MyApplication.password="";
        MyApplication.uuid="";
        MyApplication.name="";
        MyApplication.header="";
        MyApplication.photol="";
        SharedPreferences sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("uuid", "");
        editor.putString("name","");
        editor.putString("header","");
        editor.putString("photol","");
        editor.commit();
    }
}

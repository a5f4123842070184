/*
 * Base for fragments that send form requests through one AsyncHttpClient and receive the response
 * body as a fastjson JSONObject in Getsuccess, which subclasses override. The what code given to
 * Post or Get is handed back unchanged, so one Getsuccess can tell requests apart. Each request is
 * tagged with the fragment's context so that cancelRequests can drop just these calls. Failures
 * are only logged and shown as a toast.
 */
package com.fenrebex.clerkapp.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class BaseFragment extends Fragment {
    Context context;
    public AlertDialog dialog;

    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    public void Post(String url, RequestParams params, final int what) {
        // The handler is created on the calling thread, and loopj delivers its callbacks through
        // that thread's looper, so calling Post from the main thread lets Getsuccess touch views.
        asyncHttpClient.post(getContext(), url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("网络错误", "fragment 信息获取失败");
                // getContext() is null once the fragment is detached before the response arrives;
                // then there is no screen to tell.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("===baseFragment请求数据", responseString);
                // A body that fastjson cannot parse as JSON throws here, and Getsuccess is then
                // not called.
                JSONObject jsonObject = JSON.parseObject(responseString);
                Getsuccess(jsonObject, what);
            }
        });
    }

    /**
     * Same flow as Post, but the params travel in the query string of a GET.
     */
    public void Get(String url, RequestParams params, final int what) {
        asyncHttpClient.get(getContext(), url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("网络错误", "fragment 信息获取失败");
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("===baseFragment请求数据", responseString);
                JSONObject jsonObject = JSON.parseObject(responseString);
                Getsuccess(jsonObject, what);
            }
        });
    }


    /**
     * Cancels only requests tied to this fragment's context, which Post and Get pass with each
     * request; cancelAllRequests clears the whole client.
     */
    public void cancelRequests(boolean mayInterruptIfRunning) {
        asyncHttpClient.cancelRequests(getContext(), mayInterruptIfRunning);
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        asyncHttpClient.cancelAllRequests(mayInterruptIfRunning);
    }


    /**
     * The default does nothing, so responses are dropped unless a subclass overrides this method.
     */
    public void Getsuccess(JSONObject jsonObject, int what) {

    }

    /**
     * Closes the dialog; subclasses call it first and then add their own message.
     */
    public void getFailure() {
        DismissDialog();
    }

    public void DismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}

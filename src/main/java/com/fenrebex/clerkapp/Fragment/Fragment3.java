/*
 * Builds the account screen. On creation it shows the stored user name and fetches the avatar over
 * the network when a login is present. Taps on the header and on each settings row go to one
 * shared click handler, which opens the matching activity or the logout dialog. The logout
 * dialog's two buttons also report to that handler, so its switch covers ids from both the
 * fragment layout and the dialog layout. Confirming logout clears the login state, starts Login
 * and finishes MainActivity.
 */
package com.fenrebex.clerkapp.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.fenrebex.clerkapp.Activity.Login;
import com.fenrebex.clerkapp.Activity.MainActivity;
import com.fenrebex.clerkapp.Activity.changecolde;
import com.fenrebex.clerkapp.Activity.guanyufenbao;
import com.fenrebex.clerkapp.Activity.mianze;
import com.fenrebex.clerkapp.Activity.shenfankuiactivity;
import com.fenrebex.clerkapp.Activity.yijactivity;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;
import com.fenrebex.clerkapp.Unilt.UuidUtil;
import com.fenrebex.clerkapp.View.RoundImageView;

public class Fragment3 extends BaseFragment implements View.OnClickListener {
    View v;
    RoundImageView herded;
    TextView name;
    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    RelativeLayout layout4;
    RelativeLayout layout5;
    RelativeLayout tLayout6;
    /**
     * Starts at 3; the avatar request sets it to 0 when the image loads and to 1 when loading
     * fails.
     */
    int avatarResult = 3;
    private Typeface fontFace1;
    private AlertDialog logoutDialog;
    private TextView logoutconfirm;
    private TextView logoutcancel;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imgDone;
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        v = inflater.inflate(R.layout.fragment3, null);
        herded = (RoundImageView) v.findViewById(R.id.herded);
        name = (TextView) v.findViewById(R.id.name);
        layout1 = (RelativeLayout) v.findViewById(R.id.passlayout);
        layout2 = (RelativeLayout) v.findViewById(R.id.tuilayout);
        layout3 = (RelativeLayout) v.findViewById(R.id.yijlayout);
        layout4 = (RelativeLayout) v.findViewById(R.id.fenbaolayout);
        layout5 = (RelativeLayout) v.findViewById(R.id.tuichu);
        tLayout6 = (RelativeLayout) v.findViewById(R.id.mianze);
        // Has to run after the lookups above, because it writes into name and herded.
        GETinformation();
        herded.setOnClickListener(Fragment3.this);
        tLayout6.setOnClickListener(Fragment3.this);
        layout1.setOnClickListener(Fragment3.this);
        layout2.setOnClickListener(Fragment3.this);
        layout3.setOnClickListener(Fragment3.this);
        layout4.setOnClickListener(Fragment3.this);
        layout5.setOnClickListener(Fragment3.this);
        return v;
    }

    public void GETinformation(){
        // When no login is present, the name and avatar keep whatever the layout gives them, and
        // no request is sent.
        if (UuidUtil.checkLoginState()){
            name.setText(MyApplication.name);
            setHeader();
        }
    }

    private void setHeader()  {
        // A new Volley queue is built on every call, so each avatar load owns its own queue; it is
        // stopped once the avatar has loaded or failed.
        final RequestQueue mQueue = Volley.newRequestQueue(getContext());
        // The avatar path from MyApplication.header is appended to Connector.imageUrl; an empty
        // header still sends a request for the bare prefix.
        String url = Connector.imageUrl + MyApplication.header;
        Log.e("===image url=",url);
        // A max width and height of 0 tell Volley to decode the bitmap at full size; RGB_565 uses
        // two bytes per pixel and has no alpha.
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        herded.setImageBitmap(response);
                        avatarResult = 0;
                        mQueue.stop();
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any error the avatar falls back to the bundled portrait image.
                        herded.setImageResource(R.mipmap.pic_head_portrait);
                        avatarResult = 1;
                        mQueue.stop();
                    }
                });
        mQueue.add(imageRequest);
    }

    @Override
    public void onClick(View v) {
        // 当点击了控件的时候就回通过switch找到对应id的响应事件。
        Intent intent = new Intent();
        // The same listener serves the settings rows and the two dialog buttons, so each id in
        // both layouts needs its own case here.
        switch (v.getId()) {
            case R.id.upload_from_local:
                // upload_from_local acts as the dialog's cancel button: it only closes the dialog
                // and leaves the login state alone.
                logoutDialog.cancel();
                break;
            // pic_cancel is wired as the confirm button: it closes the dialog, clears the login
            // state like tuichu(), opens Login and finishes MainActivity through its static
            // reference.
            case R.id.pic_cancel:
                logoutDialog.cancel();
                UuidUtil.logout(getContext());
                intent.setClass(getActivity(), Login.class);
                startActivity(intent);
                MainActivity.instance.finish();
                break;
            case R.id.passlayout:
                intent.setClass(getActivity(), changecolde.class);
                startActivity(intent);
                break;
            case R.id.tuilayout:
                intent.setClass(getActivity(), shenfankuiactivity.class);
                startActivity(intent);
                break;
            case R.id.yijlayout:
                intent.setClass(getActivity(), yijactivity.class);
                startActivity(intent);
                break;
            case R.id.fenbaolayout:
                intent.setClass(getActivity(), guanyufenbao.class);
                startActivity(intent);
                break;
            case R.id.mianze:
                intent.setClass(getActivity(), mianze.class);
                startActivity(intent);
                break;
            case R.id.tuichu:
                // Builds a fresh dialog on each tap of the logout row.
                logoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * A logout confirmation built with the standard AlertDialog buttons. Its positive button logs
     * out the same way as the pic_cancel case, and its negative button only closes the dialog.
     */
    public void tuichu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认删除本地通知吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                UuidUtil.logout(getContext());
                intent.setClass(getActivity(), Login.class);
                startActivity(intent);
                MainActivity.instance.finish();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The dialog is shown before its window is edited. The custom view is then set straight on the
     * window after show(), so it replaces the content that AlertDialog installs when it is shown.
     */
    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        logoutDialog = builder.create();
        logoutDialog.show();
        Window window = logoutDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        View v = View.inflate(getContext(), R.layout.dialog_avatar, null);
        // These fields are reassigned on each call, so they always point at the buttons of the
        // latest dialog.
        logoutcancel = (TextView) v.findViewById(R.id.upload_from_local);
        logoutconfirm = (TextView) v.findViewById(R.id.pic_cancel);
        // Touching outside the dialog cancels it, which has the same effect as upload_from_local.
        logoutDialog.setCanceledOnTouchOutside(true);

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // The dialog width is about 87% of the screen width. For example, a 1080-pixel display
        // gives 1080 * 2.7 = 2916.0, divided by 3.1 that is 940.6, and the int cast makes it 940.
        lParams.width = (int) (display.getWidth() * 2.7/ 3.1);
        window.setAttributes(lParams);
        logoutcancel.setOnClickListener(Fragment3.this);
        logoutconfirm.setOnClickListener(Fragment3.this);
        // 设置内容
        window.setContentView(v);

    }

    /**
     * Besides the base handling, shows a network toast and dismisses the dialog field inherited
     * from BaseFragment.
     */
    @Override
    public void getFailure() {
        super.getFailure();
        Toast.makeText(getActivity(),"请检查网络！",Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}

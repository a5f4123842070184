/*
 * Scans a product QR code and shows the matching order as a single row. A tap on the scan area
 * checks the camera permission and launches the scanner for a result. onActivityResult stores the
 * scanned text in MyApplication.order_sn and accepts it only when it is a 16-digit number.
 * loadScannedOrder then posts order_sn and uuid through BaseFragment.Post. Getsuccess either warns
 * about a wrong code or builds a fresh single-row ListViewAdapter and makes a row tap open the
 * detail screen with the scanned order_id.
 */
package com.fenrebex.clerkapp.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.Activity.huowuxiangqinag;
import com.fenrebex.clerkapp.Activity.saoyisao;
import com.fenrebex.clerkapp.Adapter.ListViewAdapter;
import com.fenrebex.clerkapp.Ben.fragmentinfo;
import com.fenrebex.clerkapp.HighLight;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;
import com.fenrebex.clerkapp.Unilt.PermissionsChecker;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Fragment1 extends BaseFragment {
    View v;
    ListView listVIEW;
    RelativeLayout saoyisao;
    /**
     * Replaced with a new list on each successful scan, so the screen shows only the latest order.
     */
    ArrayList<fragmentinfo> list;
    ListViewAdapter adapter;


    /**
     * This request code and MY_PERMISSIONS_REQUEST_CAMERA share the value 1, but they come back
     * through different callbacks (onActivityResult and onRequestPermissionsResult), so they do
     * not collide.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * scanRequest is the what code sent with the scan request, so Getsuccess can route its
     * response.
     */
    int SAOSAO = 1;
    int scanRequest = 1;
    ImageView imgkk;
    TextView kkkka;
    private HighLight mHightLight;
    PermissionsChecker mPermissionsChecker; // 权限检测器
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in v because onActivityCreated looks up its children there.
        v = inflater.inflate(R.layout.fragment1, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(getActivity());
        listVIEW = (ListView) v.findViewById(R.id.listVIEW);
        saoyisao = (RelativeLayout) v.findViewById(R.id.saoyisao);
        imgkk = (ImageView) v.findViewById(R.id.imgkk);
        kkkka = (TextView) v.findViewById(R.id.kkkka);
        list = new ArrayList<>();
        // A tap starts the permission check, which leads on to the scanner.
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissions();
            }
        });


    }

    //权限判断和申请
    public void Permissions() {
        String[] PERMISSIONS = {Manifest.permission.CAMERA};
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(getActivity());
        // When the camera permission is missing, the scanner is not started from here; it starts
        // later from the permission callback, and only if the user grants the permission.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            // 缺少权限时, 申请权限或进入设置页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Calling the fragment's own requestPermissions sends the answer to this
                // fragment's onRequestPermissionsResult rather than to the activity's.
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);//函数执行到这里权限申请框会自动提示用户
            } else {
                mPermissionsChecker.go2Settings(context);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), saoyisao.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The scanned text comes back in onActivityResult under SCANNIN_GREQUEST_CODE.
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults array, as when the request is interrupted, is treated like
                // a denial. Apart from a log line nothing happens, so the user has to tap the scan
                // area again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已获得相机权限
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), saoyisao.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                    Log.e("===result1", "user granted the permission!");
                } else {
                    Log.e("===result1", "user denied the permission!");
                }
                break;
            }
        }
    }


    ProgressDialog progressDialog = null;
    /**
     * The handler is bound to the looper of the thread that creates the fragment. Whatever message
     * it receives, it dismisses progressDialog, which loadScannedOrder assigns before execute
     * runs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            progressDialog.dismiss();
        }
    };

    //扫码后加载数据
    public void loadScannedOrder() {
        // An empty order_sn shows no dialog and sends no request.
        if (MyApplication.order_sn.equals("") || MyApplication.order_sn.isEmpty()) {

        } else {
            progressDialog = ProgressDialog.show(getContext(), "请稍等...", "数据正在加载中......", true);
            execute();
        }
    }

    private void execute() {
        try {
            RequestParams params = new RequestParams();
            params.put("order_sn", MyApplication.order_sn);
            params.put("uuid", MyApplication.uuid);
            Log.e("===", params.toString());
            // scanRequest is passed as the what code, although Getsuccess here does not check it.
            Post(Connector.Scan, params, scanRequest);


            // The thread only posts an empty message, so the handler dismisses the progress dialog
            // as soon as that message is handled, whenever the response itself arrives.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    handler.sendMessage(message);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the list object from the last successful response. The row tap reads order_id from it
     * rather than by position, which matches because the list holds a single row.
     */
    JSONObject list1;

    public void setItemClick() {
        listVIEW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("order_id", list1.getString("order_id"));
                intent.setClass(getActivity(), huowuxiangqinag.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        // Status 1 means the server recognised the order; any other status shows the dialog asking
        // for one of this shop's codes.
        if (jsonObject.getIntValue("status") == 1) {
            fragmentinfo info = new fragmentinfo();
            list1 = jsonObject.getJSONObject("list");
            // String.valueOf turns a missing goods_img into the text "null", so only an empty
            // string counts as a wrong product code.
            if (String.valueOf(list1.get("goods_img")).equals("")) {
                // Shows the empty-state image and text together with the warning dialog.
                imgkk.setVisibility(View.VISIBLE);
                kkkka.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("请扫描正确的商品二维码！");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                // A new list and a new adapter are made on each success, so earlier scanned rows
                // are dropped.
                list = new ArrayList<>();
                adapter = new ListViewAdapter(list, getActivity());
                listVIEW.setAdapter(adapter);
                imgkk.setVisibility(View.GONE);
                kkkka.setVisibility(View.GONE);
                // This field is cast rather than read with getString, so comment_num must arrive
                // as a JSON string; a JSON number would throw ClassCastException.
                info.setComment_num((String) list1.get("comment_num"));
                Log.e("sssssssss", String.valueOf(list1.get("goods_name")));
                info.setGoods_img(list1.getString("goods_img"));
                info.setGoods_name(list1.getString("goods_name"));
                info.setGoods_price(list1.getString("goods_price"));
                info.setIs_shale(list1.getString("is_shale"));
                info.setShale_num(list1.getString("shale_num"));
                info.setOrder_id(list1.getString("order_id"));
                list.add(info);
                adapter.notifyDataSetChanged();
                // The tap listener is attached only after list1 is set, so a tap always finds an
                // order to read.
                setItemClick();
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("请扫描本店相关二维码");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", null);
            builder.create().show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //扫描二维码
            case SCANNIN_GREQUEST_CODE:
                // A cancelled scan leaves order_sn and the list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // order_sn is written before validation, so a rejected scan still replaces the
                    // stored value.
                    MyApplication.order_sn = bundle.getString("result");
                    Log.e("========", bundle.getString("result") + "");
                    String txt = MyApplication.order_sn;
                    // "[0-9]*" also matches empty text, so the length test does the real gate. For
                    // example, "1234567890123456" loads the order, while "12345" or "AB12" shows
                    // the warning dialog.
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(txt);
                    if (m.matches()) {
                        if (MyApplication.order_sn.length() == 16)
                            loadScannedOrder();
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("请扫描本APP相关二维码");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", null);
                            builder.create().show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("请扫描本APP相关二维码");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", null);
                        builder.create().show();
                    }
                }
                break;

        }


    }


    @Override
    public void getFailure() {
        super.getFailure();
        // Adds a longer network toast on top of the dialog handling in the base method.
        Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}

/*
 * Shows the details of one order and lets the user open its photos or go on to confirm pickup.
 * fetchDetail posts the order_id from the launching intent, and the base class answers through
 * Getsuccess. Getsuccess fills the text fields, feeds the goods_img paths to the gallery through
 * ImageAdapter, and loads up to two thumbnails from each photo array. It also stores the response
 * and the per-array photo counts that the tihuo click and ThumbnailClickListener read later.
 * Pull-to-refresh calls fetchDetail again, and the refreshResult flag decides which label the
 * header shows when it finishes.
 */
package com.fenrebex.clerkapp.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.Ben.lunbo;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;
import com.fenrebex.clerkapp.View.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class huowuxiangqinag extends BaseActivity {
    Gallery gallery;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    ImageView img6;
    RelativeLayout tihuo;
    List<lunbo> good_img;//轮播图
    TextView money;//金额
    TextView reviews;//溢价
    TextView phonenumber;//电话号码
    TextView username;//（用户名）
    TextView tihuotimenumber;//提货码
    TextView user;//联系人
    TextView phone;//联系电话
    TextView number;//提货数量
    TextView diz;//地址
    TextView beizu;//备注
    TextView merchandise;//商品名
    TextView xuenumber;//货物序号
    ArrayList<String> Image2;
    ArrayList<String> Image;
    ArrayList<String> Image3;
    public PullToRefreshLayout mPullToRefreshView;
    private ImageView imageView;
    private ProgressBar progressBar;
    private ImageView imgDone;
    private TextView textView;
    private LinearLayout layout_fenxiao;

    /**
     * Count of usable photos in take_img, set by Getsuccess. ThumbnailClickListener opens slot 0
     * only when it is above 0 and slot 1 only when it is above 1. For a three-photo array it is 3,
     * so both img1 and img2 open.
     */
    private int customerIndex = 0;
    /**
     * Same count for take_goods_img, read for img3 and img4.
     */
    private int goodsIndex = 0;
    /**
     * Same count for supplement_img, read for img5 and img6.
     */
    private int supplementIndex = 0;

    /**
     * Request code handed to Post and passed back as what; Getsuccess does not check it, and
     * fetchDetail is the only caller of Post here.
     */
    int FETCH_DETAIL = 1;
    String order_id;
    /**
     * Goods image paths for the gallery and its position counter; cleared and refilled on each
     * successful response.
     */
    List<String> list;
    /**
     * Set to 0 by Getsuccess and 1 by getFailure. onFinish reads it and resets it to 3, so each
     * result label is shown once per refresh.
     */
    int refreshResult = 3;//刷新结果：0成功，1失败，3未定

    /**
     * The list object from the latest response; it stays null until the first success, which is
     * what onClick checks before reading order fields from it.
     */
    JSONObject list1;
    private JSONArray list3;
    private JSONArray list4;
    private JSONArray list5;
    List<String> take_img;
    List<String> take_goods_img;
    List<String> supplement_img;
    JSONObject jsonobject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tihuodanxiangqi);
        setTitleString("订单消息");
        list = new ArrayList<String>();
        fetchDetail();
        initView();
        // The type extra arrives as a string and is parsed as an int, so a non-numeric value
        // throws NumberFormatException. A value of 2 or less hides layout_fenxiao, and a missing
        // extra leaves it shown.
        if(getIntent().getStringExtra("type")!=null){
            if(Integer.parseInt(getIntent().getStringExtra("type"))<=2){
                layout_fenxiao.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Binds every view and wires the thumbnail, pickup and pull-to-refresh listeners; Getsuccess
     * writes to these views, so it relies on them being bound first.
     */
    public void initView() {
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);

        // Indexes 0-1 map to take_img, 2-3 to take_goods_img and 4-5 to supplement_img.
        // ThumbnailClickListener relies on this pairing.
        img1.setOnClickListener(new ThumbnailClickListener(0));
        img2.setOnClickListener(new ThumbnailClickListener(1));
        img3.setOnClickListener(new ThumbnailClickListener(2));
        img4.setOnClickListener(new ThumbnailClickListener(3));
        img5.setOnClickListener(new ThumbnailClickListener(4));
        img6.setOnClickListener(new ThumbnailClickListener(5));
        tihuo = (RelativeLayout) findViewById(R.id.tihuo);
        // The activity itself handles this click in onClick, which opens the pickup screen.
        tihuo.setOnClickListener(this);

        layout_fenxiao = (LinearLayout) findViewById(R.id.layout_fenxiao);

        money = (TextView) findViewById(R.id.money);
        reviews = (TextView) findViewById(R.id.reviews);
        beizu = (TextView) findViewById(R.id.beizu);
        merchandise = (TextView) findViewById(R.id.merchandise);
        diz = (TextView) findViewById(R.id.diz);
        phone = (TextView) findViewById(R.id.phone);
        number = (TextView) findViewById(R.id.number);
        user = (TextView) findViewById(R.id.user);
        username = (TextView) findViewById(R.id.username);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        tihuotimenumber = (TextView) findViewById(R.id.tihuotimenumber);
        reviews = (TextView) findViewById(R.id.reviews);
        gallery = (Gallery) findViewById(R.id.gallery1);
        xuenumber = (TextView) findViewById(R.id.huowunumber);
        mPullToRefreshView = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        // Must run before the refresh listener below, whose callbacks use the header's text,
        // arrow, spinner and check views that this fills in.
        createRefreshView();
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新...");
                Log.d("TAG", "onRefresh() called with: ");
                //刷新接口
                fetchDetail();
                imgDone.setVisibility(View.GONE);
                imageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // 这里只隐藏圆圈
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, 3000);
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDragDistanceChange(float distance, float percent, float offset) {
                // percent reaches 1 once the pull passes the trigger distance; the arrow then
                // turns 180 degrees to show that letting go will refresh.
                if (percent >= 1f) {
                    textView.setText("松开刷新");
                    imgDone.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setRotation(180);
                } else {
                    textView.setText("下拉刷新");
                    imgDone.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setRotation(0);
                }
            }

            @Override
            public void onFinish() {
                // A value of 3 means no result has been recorded since the last reset, so the
                // default branch leaves the header as it is.
                switch (refreshResult) {
                    case 1:
                        textView.setText("刷新失败！");
                        imageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        imgDone.setVisibility(View.VISIBLE);
                        refreshResult = 3;
                        break;
                    case 0:
                        textView.setText("刷新成功！");
                        imageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        imgDone.setVisibility(View.VISIBLE);
                        refreshResult = 3;
                        break;

                    default:

                        break;
                }

            }
        });
        mPullToRefreshView.setFinishRefreshToPauseDuration(800);

    }

    /**
     * Installs layout_head as the refresh header and puts it in its idle state: down arrow shown,
     * spinner and check mark hidden.
     */
    private View createRefreshView() {
        View headerView = mPullToRefreshView.setRefreshView(R.layout.layout_head);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(android.view.View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        imgDone = (ImageView) headerView.findViewById(R.id.img_done);
        imgDone.setImageResource(R.drawable.ic_check_circle_black);
        imgDone.setVisibility(View.GONE);
        progressBar.setVisibility(android.view.View.GONE);
        return headerView;
    }


    /**
     * 消息详情
     */
    private void fetchDetail() {
        // Re-read from the intent on every call, so a refresh always asks for the same order; the
        // field is also what onClick forwards.
        order_id = getIntent().getStringExtra("order_id");
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        // The base class reports back through Getsuccess on success or getFailure on failure.
        Post(Connector.MessageDetail, params, FETCH_DETAIL);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        // Every field below is read without a null check except the three photo arrays and
        // "is_shale". A missing "goods_img" or "goods_price" throws, and so does a missing
        // "shale_num" on a premium sale.
        list1 = jsonObject.getJSONObject("list");

        //轮播图

        JSONArray list2 = list1.getJSONArray("goods_img");
        Log.e("..........", String.valueOf(list2));
        // Resets the gallery paths and the three photo counts so a refresh replaces, rather than
        // adds to, the previous response's data.
        list.clear();
        refreshResult = 0;
        customerIndex = goodsIndex = supplementIndex = 0;
        for (int i = 0; i < list2.size(); i++) {
            list.add(list2.getString(i));
        }

        //提货图片
        list3 = list1.getJSONArray("take_img");
        Log.e("..........", String.valueOf(list3));
        if (list3 != null) {
            for (int i = 0; i < list3.size(); i++) {
            }
        }
        //拿货图
        list4 = list1.getJSONArray("take_goods_img");
        if (list4 != null) {
            for (int i = 0; i < list4.size(); i++) {
            }
        }
        //补充图
        list5 = list1.getJSONArray("supplement_img");
        if (list5 != null) {
            for (int i = 0; i < list5.size(); i++) {
            }
        }

        //商品名
        String goods_name = list1.getString("goods_name");
        //商品单价
        float goods_price = Float.parseFloat(list1.getString("goods_price"));
        //是否是溢价卖货（1：是，0：否）
        String is_shale = list1.getString("is_shale");
        //购买数量
        String buy_num = list1.getString("buy_num");
        //联系人姓名
        String contact_user_name = list1.getString("contact_user_name");
        //联系人电话
        String contact_user_phone = list1.getString("contact_user_phone");
        //提货码
        String take_time = list1.getString("take_time");
        //店铺电话（提货电话）
        String shop_mobile = list1.getString("shop_mobile");
        //地址
        String area_detail = list1.getString("area_detail");
        //买家姓名
        String nickname = list1.getString("nickname");
        //备注
        String order_remark = list1.getString("order_remark");


        merchandise.setText(goods_name);
        // For a premium sale, reviews shows the unit price struck through and money shows price
        // times shale_num cut to an int: 12.5 and 1.5 give 18.75, shown as ￥18. Otherwise money
        // shows the float price in bold, so a price of 12 appears as ￥12.0.
        if ("1".equals(is_shale)) {
            //溢价金额
            float shale_num = Float.parseFloat(list1.getString("shale_num"));
            reviews.setText("￥" + goods_price + "");
            money.setText("￥" + (int) (goods_price * shale_num));
                reviews.getPaint().setFlags(reviews.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                reviews.getPaint().setFlags(reviews.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            reviews.setText("");
            money.setText("￥" + goods_price + "");
            money.getPaint().setFlags(money.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }

        diz.setText(area_detail);
        phone.setText(shop_mobile);
        number.setText(buy_num);
        user.setText(contact_user_name);
        username.setText(nickname);
        phonenumber.setText(contact_user_phone);
        tihuotimenumber.setText(take_time);
        beizu.setText(order_remark);

        if(list3!=null && !list3.isEmpty()){
            // The count only counts when the first entry is non-empty. An array like [""] leaves
            // customerIndex at 0, so clicks do nothing, although a load is still started. An empty
            // or missing array loads nothing and leaves its thumbnails as they were.
            if (!"".equals(list3.get(0))) {
                customerIndex = list3.size();
            }
            // Each path is appended to Connector.imageUrl; only the first two entries of an array
            // get a thumbnail, and any further photos are not displayed.
            Glide.with(mContext).load(Connector.imageUrl + list3.get(0)).centerCrop().into(img1);
            if(list3.size()>1){
                Glide.with(mContext).load(Connector.imageUrl + list3.get(1)).centerCrop().into(img2);
            }
        }
        // Same rule as take_img, applied to img3, img4 and goodsIndex.
        if(list4!=null && !list4.isEmpty()){
            if (!"".equals(list4.get(0))) {
                goodsIndex = list4.size();
            }
            Glide.with(mContext).load(Connector.imageUrl + list4.get(0)).centerCrop().into(img3);
            if(list4.size()>1){
                Glide.with(mContext).load(Connector.imageUrl + list4.get(1)).centerCrop().into(img4);
            }
        }
        // Same rule again, for img5, img6 and supplementIndex.
        if(list5!=null && !list5.isEmpty()){
            if (!"".equals(list5.get(0))) {
                supplementIndex = list5.size();
            }
            Glide.with(mContext).load(Connector.imageUrl + list5.get(0)).centerCrop().into(img5);
            if(list5.size()>1){
                Glide.with(mContext).load(Connector.imageUrl + list5.get(1)).centerCrop().into(img6);
            }
        }

        // A fresh adapter on each response makes the gallery redraw from the refilled list.
        ImageAdapter imageAdapter = new ImageAdapter(this);
        gallery.setAdapter(imageAdapter);
        setGalleryListener();
    }


    public void setGalleryListener() {
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Shows a one-based counter, so the third of five images reads 3/5.
                xuenumber.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * tihuo: confirms the pickup of the loaded order in tihuotiaoz2.
     */
    @Override
    public void onClick(View v) {
        // Taps before the first successful response do nothing; after it, the order id and three
        // fields from the stored response go to tihuotiaoz2.
        if (list1 != null) {
            Intent intent = new Intent(this, tihuotiaoz2.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("order_sn", list1.getString("order_sn"));
            intent.putExtra("contact_user_name", list1.getString("contact_user_name"));
            intent.putExtra("shop_mobile", list1.getString("shop_mobile"));
            startActivity(intent);
        }
    }

    /**
     * Maps a thumbnail slot to one photo and opens it in CheckImagActivity by its full URL. Even
     * slots need a count above 0 and odd slots a count above 1: with one take_goods_img photo,
     * goodsIndex is 1, so img3 opens and img4 does nothing.
     */
    class ThumbnailClickListener implements View.OnClickListener {
        int index;

        ThumbnailClickListener(int s) {
            index = s;
        }

        @Override
        public void onClick(View v) {
            if(index==0){
                if(customerIndex>0)
                    startActivity(new Intent(mContext,CheckImagActivity.class).putExtra("url",Connector.imageUrl+list3.get(0)));
            }else if(index==1){
                if(customerIndex>1)
                    startActivity(new Intent(mContext,CheckImagActivity.class).putExtra("url",Connector.imageUrl+list3.get(1)));
            }else if(index==2){
                if(goodsIndex>0)
                    startActivity(new Intent(mContext,CheckImagActivity.class).putExtra("url",Connector.imageUrl+list4.get(0)));
            }else if(index==3){
                if(goodsIndex>1)
                    startActivity(new Intent(mContext,CheckImagActivity.class).putExtra("url",Connector.imageUrl+list4.get(1)));
            }else if(index==4){
                if(supplementIndex>0)
                    startActivity(new Intent(mContext,CheckImagActivity.class).putExtra("url",Connector.imageUrl+list5.get(0)));
            }else if(index==5){
                if(supplementIndex>1)
                    startActivity(new Intent(mContext,CheckImagActivity.class).putExtra("url",Connector.imageUrl+list5.get(1)));
            }
        }
    }

    /**
     * Backs the gallery with the list paths. getItem returns the position rather than the path,
     * and getView builds a new full-size ImageView on every call, without using convertView, then
     * loads the image with Glide.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(mContext).load(Connector.imageUrl + list.get(position)).centerCrop().into(imageView);
            return imageView;

        }
    }

    /**
     * Records a failure for the refresh header's onFinish, warns about the network and dismisses
     * the base class's dialog.
     */
    @Override
    public void getFailure() {
        super.getFailure();
        Toast.makeText(this, "请检查网络！", Toast.LENGTH_LONG).show();
        refreshResult = 1;
        dialog.dismiss();
    }

}

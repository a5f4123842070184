/*
 * Shows a paged list of items fetched from Connector.Message for the current uuid. The first load
 * is a POST carrying only the uuid. Later loads are GETs that add the page number p, triggered by
 * pull-to-refresh or by scrolling to the end of the list. Every response arrives in Getsuccess,
 * which appends the page to the list that the adapter shares and stores the page count the server
 * reports. thisPage, MaxPage and loadingMore together decide whether another page may be
 * requested.
 */
package com.fenrebex.clerkapp.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.Activity.huowuxiangqinag;
import com.fenrebex.clerkapp.Adapter.huowuadapter;
import com.fenrebex.clerkapp.Ben.huowuinfo;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;

import java.util.ArrayList;
import java.util.List;

public class Fragment4 extends BaseFragment {
    View v;
    List<huowuinfo> types;
    ArrayList<huowuinfo> list;
    JSONArray list1;
    ListView listView2;
    huowuadapter adapter;
    int thisPage = 1;
    int MaxPage;
    /** True from a load-more request until its answer, so one gesture asks for one page. */
    boolean loadingMore;
    String order_id;
    public static final int MESSAGETYPE = 0;
    int THIUO = 1;
    SwipeRefreshLayout swip;
    TextView kkkka;
    ImageView imgkk;
    ProgressDialog progressDialog = null;
    /**
     * Every message closes the loading dialog, whatever its content.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            progressDialog.dismiss();
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragmet, null);
        imgkk = (ImageView)v.findViewById(R.id.imgkk);
        kkkka = (TextView) v.findViewById(R.id.kkkka);
        swip = (SwipeRefreshLayout)v.findViewById(R.id.swip);
        // The adapter below wraps this same list instance, so appending to it and then calling
        // notifyDataSetChanged is what updates the ListView.
        list = new ArrayList<huowuinfo>();
        listView2 = (ListView)v.findViewById(R.id.listView1);
        progressDialog = ProgressDialog.show(getContext(), "请稍等...", "数据正在加载中......", true);
        execute();
        adapter = new huowuadapter(list,getActivity());
        listView2.setAdapter(adapter);
        setListeners();
        return v;
    }
    private void execute() {
        try {
            fetchMessages();
            // The message is sent from a new thread right after the request is issued, so closing
            // the progress dialog does not wait for the response.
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
    private void fetchMessages() {
        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.uuid);
        // The initial request sends no page number, unlike fetchData.
        Post(Connector.Message,params,THIUO);
    }
    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        swip.setRefreshing(false);
        loadingMore = false;
        // These locals hide the fields of the same name, so the fields list1 and types are not
        // written here.
        JSONArray list1 = jsonObject.getJSONArray("list");
        List<huowuinfo> types = JSONArray.parseArray(list1.toString(),huowuinfo.class);
        // The server's page count; fastjson's getIntValue yields 0 when the key is missing.
        MaxPage = jsonObject.getIntValue("page");
        // A count of 0 shows the empty-state views and appends nothing. After a refresh, the list
        // has already been emptied by fetchData.
        if (MaxPage == 0){
            imgkk.setVisibility(View.VISIBLE);
            kkkka.setVisibility(View.VISIBLE);
        }else {
            list.addAll(types);
            adapter.notifyDataSetChanged();
            imgkk.setVisibility(View.GONE);
            kkkka.setVisibility(View.GONE);
        }
    }
    public void setListeners(){
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes into list, the same list the adapter draws from.
                intent.putExtra("order_id",list.get(position).getOrder_id());
                intent.putExtra("type",list.get(position).getOrder_status());
                intent.setClass(getActivity(),huowuxiangqinag.class);
                startActivity(intent);
            }
        });
        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This runs on each scroll state change. The first load is page 1, so the first
                // load-more requests page 2; no further page is asked for until it answers.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && thisPage < MaxPage && !loadingMore) {
                    loadingMore = true;
                    thisPage++;
                    Toast.makeText(getActivity(),"上拉加载更多！",Toast.LENGTH_SHORT).show();
                    fetchData(false);
                }
                // Not while a page is loading, so it never shows beside the toast above.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && thisPage == MaxPage && !loadingMore){
                    Toast.makeText(getActivity(),"无法加载更多了！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // The spinner is also stopped after 3000 ms, whether or not an answer has arrived
                // by then; Getsuccess stops it too.
                fetchData(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.setRefreshing(false);
                    }
                },3000);
            }
        });
    }
    private void fetchData(boolean isRefresh) {
        // A refresh empties the list and sets thisPage back to 1, so the GET below asks for the
        // first page again.
        if (isRefresh) {
            list.clear();
            adapter.notifyDataSetChanged();
            thisPage = 1;
            // Cleared here so that scrolling can request more pages again after the refresh
            // answers.
            loadingMore = false;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.uuid);
        params.put("p", thisPage);
        Get(Connector.Message,params,THIUO);
    }

    /**
     * Shows a network toast and dismisses the dialog inherited from BaseFragment.
     */
    @Override
    public void getFailure() {
        super.getFailure();
        Toast.makeText(getActivity(),"请检查网络！",Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}

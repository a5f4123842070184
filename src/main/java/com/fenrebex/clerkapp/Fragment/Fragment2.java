/*
 * Fetches the user's message list by posting MyApplication.uuid to Connector.Message as soon as
 * the view is inflated. It parses the returned list array into huowuinfo rows shown by
 * huowuadapter. The adapter wraps the list field in onActivityCreated and is refreshed in place
 * after each response. The empty-state image and text appear only when the response has no list
 * array.
 */
package com.fenrebex.clerkapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Goods tab: loads the list on each view creation and replaces the shared list with the result.
 */
public class Fragment2 extends BaseFragment {
    View v;
    ListView listView2;
    huowuadapter adapter;
    /**
     * The what code for the single request made here; Getsuccess does not read it.
     */
    int THIUO=1;
    ImageView imgkk;
    TextView kkkka;
    ArrayList<huowuinfo> list = new ArrayList<>();
    TextView nomoronry;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragmet,null);
        // Getsuccess uses imgkk, kkkka and adapter, which onActivityCreated assigns, so the
        // response must arrive after that point.
        fetchMessages();
        return v;
    }
    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imgkk=(ImageView)v.findViewById(R.id.imgkk);
        kkkka=(TextView)v.findViewById(R.id.kkkka);
        listView2=(ListView)v.findViewById(R.id.listView1);
        // The adapter keeps this same list instance, so Getsuccess changes the list in place
        // rather than swapping in a new one.
        adapter = new huowuadapter(list,getActivity());
        listView2.setAdapter(adapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No order id is passed, unlike the row tap on the scan screen.
                Intent intent=new Intent();
                intent.setClass(getActivity(), huowuxiangqinag.class);
                startActivity(intent);
            }
        });

    }
    private void fetchMessages() {
        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.uuid);
        Post(Connector.Message, params, THIUO);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        // fastjson returns null when the key is missing or its value is null, which is the empty
        // case handled below.
        JSONArray list1= jsonObject.getJSONArray("list");

        if(list1==null){
            imgkk.setVisibility(View.VISIBLE);
            kkkka.setVisibility(View.VISIBLE);
        }else{
            imgkk.setVisibility(View.GONE);
            kkkka.setVisibility(View.GONE);
        }
        if (list1 != null) {
            // The array is turned back into text so that fastjson can map each object's fields
            // onto huowuinfo by name.
            List<huowuinfo> types1 = JSONArray.parseArray(list1.toString(), huowuinfo.class);
            // Replaces the rows, because the list outlives the view that a reload recreates.
            list.clear();
            list.addAll(types1);
        }
        // This runs even when there is no list, so the adapter redraws the rows it already holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getFailure() {
        super.getFailure();
        Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}

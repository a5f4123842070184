package com.fenrebex.clerkapp.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.clerkapp.Ben.fragmentinfo;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;

import java.util.List;

/**
 * Adapter for a list of fragmentinfo rows, inflating xiaoxilistview and reusing rows through a
 * ViewHolder stored as the view tag.
 */
public class ListViewAdapter extends BaseAdapter {
    private List<fragmentinfo> list;
    private Context context;
    public ListViewAdapter(List<fragmentinfo> list,Context mcontext) {
        this.list=list;
        this.context=mcontext;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing; getItem still indexes the list
        // directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder=new ViewHolder();
            // Inflating with a null parent means the row layout's own layout params are not
            // applied against the ListView.
            convertView = View.inflate(context, R.layout.xiaoxilistview, null);

            viewHolder.goods_img = (ImageView)convertView.findViewById(R.id.CommodityImage);
            viewHolder.goods_name= (TextView) convertView.findViewById(R.id.merchandise);
            viewHolder.price=(TextView)convertView.findViewById(R.id.money);
            viewHolder.goods_price=(TextView)convertView.findViewById(R.id.oldmonry);
            viewHolder.comment_num= (TextView) convertView.findViewById(R.id.reviews);




            //实现中划线
            viewHolder.goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.price.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);


            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String  is_shale=list.get(position).getIs_shale();
        // Price and shale_num arrive as strings; a null or non-numeric price, or shale_num on an
        // instalment sale, throws here and the row fails to render.
        float pricenew=Float.parseFloat(list.get(position).getGoods_price());
        // Only the exact string "1" takes the instalment branch; any other value, null included,
        // shows the plain price.
        if("1".equals(is_shale)){
            float shale_num=Float.parseFloat(list.get(position).getShale_num());
            //分期
            // Rounded to the cent, so float noise such as 59.699997 is not shown.
            viewHolder.price.setText("￥"+Math.round(shale_num*pricenew*100)/100.0);

            //没有分期的单价
            viewHolder.goods_price.setText("￥" + pricenew);

            //实现中划线
            viewHolder.goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //实现粗体
            viewHolder.price.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }else{
            //没有分期的单价
            viewHolder.price.setText("￥" + pricenew);
            // Cleared on the non-instalment path because a recycled row may still hold the
            // struck-through price from an earlier item.
            viewHolder.goods_price.setText("");
            //实现粗体
            viewHolder.price.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }

        viewHolder.goods_name.setText(list.get(position).getGoods_name());
        // Image path from the item is appended to the Connector.imageUrl prefix, so it must be a
        // relative path.
        Glide.with(context).load(Connector.imageUrl+list.get(position).getGoods_img()).into(viewHolder.goods_img);


        viewHolder.comment_num.setText(list.get(position).getComment_num()+"条评论");




        return convertView;
    }


    class ViewHolder {
        //商品图片
        ImageView  goods_img;
        //商品名称
        TextView goods_name;
        //商品单价
        TextView price;
        //商品价格
        TextView  goods_price;

        //商品评论条数
        TextView comment_num;

    }
}

/*
 * Binds huowuinfo order rows to the cargolistview layout for a ListView, reusing each recycled row
 * through a ViewHolder kept in its tag. For every position, getView parses the price and shows
 * either a plain price or a premium price above a struck-through base price. It then loads the
 * image with Glide from Connector.imageUrl plus the item's path, adds the comment-count suffix and
 * maps the numeric order status to a label.
 */
package com.fenrebex.clerkapp.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.clerkapp.Ben.huowuinfo;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;

import java.util.List;

public class huowuadapter extends BaseAdapter {
    private List<huowuinfo> list;
    private Context context;
    public huowuadapter(List<huowuinfo> list,Context mcontext) {
        this.list=list;
        this.context=mcontext;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getView for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; recycled rows reuse the holder
        // stored as the tag.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = View.inflate(context, R.layout.cargolistview, null);

            viewHolder.goods_img = (ImageView)convertView.findViewById(R.id.CommodityImage1);
            viewHolder.goods_name= (TextView) convertView.findViewById(R.id.merchandise1);
            viewHolder.price=(TextView)convertView.findViewById(R.id.newmoney);
            viewHolder.goods_price=(TextView)convertView.findViewById(R.id.nomoronry);
            viewHolder.comment_num= (TextView) convertView.findViewById(R.id.reviews);

            //商品状态
            viewHolder.order_status = (TextView) convertView.findViewById(R.id.Installment);

            viewHolder.ll_bg=(LinearLayout)convertView.findViewById(R.id.ll_bg);

            //实现中划线
            viewHolder.goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.price.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);


            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        list.get(position).getOrder_id();
        String  is_shale=list.get(position).getIs_shale();
        String zhuantai = list.get(position).getOrder_status();
        // Both values are parsed as floats, shale_num only on a premium sale; null or non-numeric
        // text throws NumberFormatException.
        float pricenew=Float.parseFloat(list.get(position).getGoods_price());
        // Only the exact string "1" takes the premium branch; null or any other value shows the
        // plain price.
        if("1".equals(is_shale)){
            // Example: shale_num "9" and price "100" give 9 × 100 × 0.1 = 90, shown as "￥90.00"
            // above a struck "￥100.0".
            float shale_num=Float.parseFloat(list.get(position).getShale_num());
            //分期  0.1
            // Formatting uses the default locale, so the decimal separator follows the device
            // setting.
            viewHolder.price.setText("￥"+String.format("%.2f", shale_num*pricenew*0.1));

            //没有分期的单价
            viewHolder.goods_price.setText("￥"+pricenew);

            //实现中划线
            viewHolder.goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //实现粗体
            viewHolder.price.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }else{
            //没有分期的单价
            viewHolder.price.setText("￥"+pricenew);
            // Clearing this text matters on recycled rows, which may still hold a struck price
            // from a premium item.
            viewHolder.goods_price.setText("");
            //实现中划线
            viewHolder.goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        viewHolder.goods_name.setText(list.get(position).getGoods_name());

        // Glide receives the prefix plus the item's goods_img; a null path turns into the text
        // "null" inside the URL.
        Glide.with(context).load(Connector.imageUrl+list.get(position).getGoods_img()).into(viewHolder.goods_img);

        // A null comment count likewise shows as "null" before the suffix.
        viewHolder.comment_num.setText(list.get(position).getComment_num()+"条评论");

        // Every branch sets the label, so a recycled row never keeps a stale status. Codes "1" to
        // "5" each get their own label, any other code gets the closed label, and a null status
        // throws on equals.
        if(zhuantai.equals("1")){
            viewHolder.order_status.setText("未分销");
        }else if(zhuantai.equals("2")){
            viewHolder.order_status.setText("已付款");
        }
        else if(zhuantai.equals("3")){
            viewHolder.order_status.setText("已提货");
        }else if(zhuantai.equals("4")){
            viewHolder.order_status.setText("退货中");
        }else if(zhuantai.equals("5")){
            viewHolder.order_status.setText("已退货");
        }else{
            viewHolder.order_status.setText("已关闭");
        }

        return convertView;
    }


    class ViewHolder {
        //商品图片
        ImageView goods_img;
        //商品名称
        TextView goods_name;
        //商品单价
        TextView price;
        //商品价格
        TextView goods_price;

        //商品评论条数
        TextView comment_num;
        //商品状态
        TextView order_status;
        LinearLayout ll_bg;
    }
}

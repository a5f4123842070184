package com.fenrebex.clerkapp.Ben;

/**
 * One row of the order list (Seller/Message); fastjson fills it through the setters.
 */
public class huowuinfo {
    String order_id;
    String goods_img;
    String goods_name;
    String goods_price;
    String is_shale;
    String shale_num;
    String comment_num;
    String order_status;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getIs_shale() {
        return is_shale;
    }

    public void setIs_shale(String is_shale) {
        this.is_shale = is_shale;
    }

    public String getShale_num() {
        return shale_num;
    }

    public void setShale_num(String shale_num) {
        this.shale_num = shale_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}

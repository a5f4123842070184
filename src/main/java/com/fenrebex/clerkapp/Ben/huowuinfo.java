package com.fenrebex.clerkapp.Ben;

/**
 * One row of the order list (Seller/Message): the scanned row's fields and the order status;
 * fastjson fills it through the setters.
 */
public class huowuinfo extends fragmentinfo {
    String order_status;

    /**
     * Declared here rather than in fragmentinfo, so only order list rows expose order_id.
     */
    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}

/*
 * Holds the app's server endpoint URLs as static strings, all built once when the class loads. The
 * first group derives from host, so one system property moves them all; the second group uses its
 * own fixed base and ignores that property.
 */
package com.fenrebex.clerkapp.Unilt;

public class Connector {

    /**
     * Read once at class load; the fields below copy its value then, so assigning host later
     * leaves them on the old server.
     */
    public  static  String  host= System.getProperty("clerkapp.server", "https://203.0.113.10");//服务器地址，可用 -Dclerkapp.server 指定
    public  static  String  imageUrl= host+"/fenbao_test/";
    /**
     * No trailing slash, so each endpoint below adds a leading one, e.g. Scan becomes host +
     * "/fenbao_test/index.php/Seller/Scan".
     */
    public  static  String  staticUrl= host+"/fenbao_test/index.php";
    public  static  String  Login=staticUrl+"/seller/login";//登陆


    public  static  String  Scan=staticUrl+"/Seller/Scan";//扫描条码
    public  static  String  Detail=staticUrl+"/Seller/Detail";//查看详情

    public  static  String  TakeImg=staticUrl+"/Seller/TakeImg";//提交出库照片
    public  static  String  GoodsImg=staticUrl+"/Seller/GoodsImg";//提交商品照片

    public  static  String  SupplementImg=staticUrl+"/Seller/SupplementImg";//补充照片
    public  static  String  ReturnOrder=staticUrl+"/Seller/ReturnOrder";//退回审核
    public  static  String  ReturnOrder1=staticUrl+"/Seller/ReturnOrder1";//退回审核

    public  static  String  Message=staticUrl+"/Seller/Message";//信息列表
    public  static  String  MessageDetail=staticUrl+"/Seller/MessageDetail";//信息详情

    public  static  String  EditPwd=staticUrl+"/User/EditPwd";//修改密码

    public  static  String  Feedback=staticUrl+"/Index/Feedback";//意见反馈

    public  static  String  getInfo=staticUrl+"/seller/aboutandnotice";//关于与公告





    /**
     * baseUrl ends with a slash, so these paths are appended without one.
     */
    public static String staticUrl1 = "https://203.0.113.20/wq_teach/";
    public static String baseUrl = staticUrl1 + "index.php/";

    public static String information=baseUrl+"Index/Information";
    public static String index=baseUrl+"Index/Index";
    public static String getMajor=baseUrl+"Index/GetMajor";
    public static String register=baseUrl+"Index/Register";
    public static String forget_code=baseUrl+"Index/ForgetPwdCode";
    public static String register_code=baseUrl+"Index/RegGetCode";
    /**
     * Separate from Login above, which differs only in case and targets the host server.
     */
    public static String login=baseUrl+"Index/Login";
    public static String forget_change_password=baseUrl+"Index/ForgetEditPwd";
    public static String getUserInfor=baseUrl+"Index/GetUserInfo";
    public static String editUserInfor=baseUrl+"Index/EditUserInfo";


}

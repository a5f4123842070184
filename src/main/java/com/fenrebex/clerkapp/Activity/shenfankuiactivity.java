/*
 * Runs a form for asking to return an order: an order number, name, phone, remark and up to four
 * photos. Each photo is picked from the gallery or taken with the camera, cropped, scaled to 640
 * pixels wide, compressed to JPEG and held in memory for one of four slots. Submitting posts the
 * text fields with photos 1 and 2. A nonzero status in the reply then either finishes the activity
 * or posts photos 3 and 4 in a second request keyed by the returned re_id. picSlot, picDialog and
 * the loading dialog are shared between the click handler, the activity-result handler and the
 * network callbacks, so they must be set before those callbacks run.
 */
package com.fenrebex.clerkapp.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;
import com.fenrebex.clerkapp.Unilt.PermissionsChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class shenfankuiactivity extends BaseActivity {
    EditText dingdanhao, nametext, phonetext, beizu1;
    TextView shenfantext, shengentext;
    LinearLayout layout1, layout2, yinc;
    private  ImageView view1,view2,view3,view4;
    private  RelativeLayout layout_delt1,layout_delt2,layout_delt3,layout_delt4;
    /**
     * Holds one compressed photo per slot, and null means the slot is empty. Slots 1 and 2 must be
     * filled before submitting; slots 3 and 4 are optional and only go out in the second request.
     */
    ByteArrayInputStream imageStream1,imageStream2,imageStream3,imageStream4;
    /**
     * Request code for the runtime camera permission, matched in onRequestPermissionsResult. It
     * shares the value 1 with CUTPIC without clashing, because permission results and activity
     * results arrive in different callbacks.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Request codes passed to startActivityForResult and dispatched on in onActivityResult.
     */
    private final int CHOOSE_PICTURE = 0;
    private final int CUTPIC = 1;
    private final int TAKE_PICTURE = 2;
    /**
     * dialog is the loading dialog that showLoading creates lazily and that Getsuccess and
     * getFailure dismiss.
     */
    private ProgressDialog dialog,dialog1,dialog2;
    private Bitmap headImageBitmap = null;
    /**
     * Camera output file, kept in a field so the TAKE_PICTURE result can find the photo it asked
     * the camera to write.
     */
    private File imageFile;
    Button upload, take_picture, picCancel, tuih;
    /**
     * Replaced by a new dialog on every call to showPicDialog; the take, upload and cancel cases
     * in onClick act on the current one.
     */
    private AlertDialog picDialog;
    Bitmap imageBitmap,bitmap;
    /**
     * Passed to Post and handed back as what in Getsuccess. Only REQUEST_RETURN_ORDER is tested
     * there, so any other value takes the supplementary-photo branch.
     */
    int REQUEST_RETURN_ORDER=0,REQUEST_RETURN_ORDER1=1,REQUEST_RETURN_ORDER2=2;
    /**
     * Order id returned by the first request and sent with the optional photos.
     */
    int re_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenfankuiactivity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 软键盘弹出时平移窗口

        setTitleString(  "申请退货");
        // Must follow setContentView, because initView looks up views in the inflated layout.
        initView();
    }
    /**
     * Binds the form views and registers this activity as the listener on every one, so all clicks
     * land in the single onClick switch.
     */
    public void initView(){

        tuih=(Button)findViewById(R.id.tuih);
        dingdanhao=(EditText)findViewById(R.id.dingdanhao);
        nametext=(EditText)findViewById(R.id.nametext);
        phonetext=(EditText)findViewById(R.id.phonetext);
        beizu1=(EditText)findViewById(R.id.beizu1);
        shenfantext=(TextView)findViewById(R.id.shenfantext);
        shengentext=(TextView)findViewById(R.id.shengentext);
        layout1=(LinearLayout)findViewById(R.id.layout11);
        layout2=(LinearLayout)findViewById(R.id.layout12);
        layout_delt1=(RelativeLayout)findViewById(R.id.layout_delt1);
        layout_delt2=(RelativeLayout)findViewById(R.id.layout_delt2);
        layout_delt3=(RelativeLayout)findViewById(R.id.layout_delt3);
        layout_delt4=(RelativeLayout)findViewById(R.id.layout_delt4);
        view1=(ImageView)findViewById(R.id.lview1);
        view2=(ImageView)findViewById(R.id.lview2);
        view3=(ImageView)findViewById(R.id.lview3);
        view4=(ImageView)findViewById(R.id.lview4);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        layout_delt1.setOnClickListener(this);
        layout_delt2.setOnClickListener(this);
        layout_delt3.setOnClickListener(this);
        layout_delt4.setOnClickListener(this);
        shenfantext.setOnClickListener(this);
        tuih.setOnClickListener(this);
        shengentext.setOnClickListener(this);
    }
    /**
     * Slot, 1 to 4, that the next crop result fills; it is set just before the picture dialog
     * opens. At 0 a crop result matches no case in onActivityResult and is dropped.
     */
    int picSlot = 0;

    @Override public void onClick(View v) {
        switch (v.getId()){
            // The two prompts each reveal one hidden photo layout; the dialog's cancel button
            // hides both again and restores the prompts.
            case R.id.shengentext:
                shengentext.setText("点击下面图框上传");
                layout1.setVisibility(View.VISIBLE);
                break;
            case R.id.lview1:
                picSlot = 1;
                showPicDialog();
                break;
            // Clearing the stream, not the image, is what makes submitReturn treat this slot as
            // empty.
            case R.id.layout_delt1:
                view1.setImageBitmap(null);
                imageStream1=null;
                layout_delt1.setVisibility(View.GONE);
                break;
            case R.id.lview2:
                picSlot = 2;
                showPicDialog();
                break;
            case R.id.layout_delt2:
                view2.setImageBitmap(null);
                imageStream2=null;
                layout_delt2.setVisibility(View.GONE);
                break;
            case R.id.shenfantext:
                shenfantext.setText("点击下面图框上传");
                layout2.setVisibility(View.VISIBLE);
                break;
            case R.id.lview3:
                picSlot = 3;
                showPicDialog();
                break;
            case R.id.layout_delt3:
                view3.setImageBitmap(null);
                imageStream3=null;
                layout_delt3.setVisibility(View.GONE);
                break;
            case R.id.lview4:
                picSlot = 4;
                showPicDialog();
                break;
            case R.id.layout_delt4:
                view4.setImageBitmap(null);
                imageStream4=null;
                layout_delt4.setVisibility(View.GONE);
                break;
            case R.id.tuih:
                submitReturn();
                break;
            // These three ids belong to the buttons inflated by showPicDialog, so picDialog is set
            // whenever they fire.
            case R.id.take_picture:
                Permissions();
                break;
            case R.id.upload_from_local:// 上传本地图片
                choosePics();
                picDialog.cancel();
                break;
            // Cancelling collapses both photo layouts but keeps any streams already chosen, so
            // hidden photos still go out on submit.
            case R.id.pic_cancel:// 取消
                picDialog.cancel();
                layout2.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
                shenfantext.setText("点击上传");
                shengentext.setText("点击上传");
                break;
        }
    }
    /**
     * Checks order number, name and phone in that order, stopping at the first empty one and
     * marking its field. Text is not trimmed, so a value of only spaces passes.
     */
    private void submitReturn() {
        String order_sn=dingdanhao.getText().toString();
        String	name=nametext.getText().toString();
        String	phone=phonetext.getText().toString();
        String remark=beizu1.getText().toString();
        if (order_sn.isEmpty()|order_sn.equals("")) {
            dingdanhao.setError("请输订单号");
            dingdanhao.requestFocus();
            return;
        } else if (name.isEmpty()|name.equals("")) {
            nametext.setError("请输入姓名");
            nametext.requestFocus();
            return;
        }else if (phone.isEmpty()|phone.equals("")) {
            phonetext.setError("请输入手机号");
            phonetext.requestFocus();
            return;
        }else if (imageStream1!=null&&imageStream2!=null) {
            RequestParams params = new RequestParams();
            params.put("order_sn", order_sn);
            params.put("name", name);
            params.put("phone", phone);
            params.put("remark", remark);
           // Both files are sent with the same file name and differ only by their field name. Each
           // stream is rewound first, because a failed earlier submit has already read it.
           imageStream1.reset();
           imageStream2.reset();
           params.put("file1", imageStream1, "temp.jpg", "image/jpg");
         params.put("file2", imageStream2, "temp.jpg", "image/jpg");
           // Getsuccess recognises the reply by what equal to REQUEST_RETURN_ORDER.
           Post(Connector.ReturnOrder,params,REQUEST_RETURN_ORDER);
            // The loading dialog is created here. Getsuccess and getFailure dismiss it, so they
            // assume this ran first.
            showLoading();
        }else {
            Toast.makeText(this, "请上传商品照片", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Handles both requests. A status of 0 shows the server message, closes the loading dialog and
     * keeps the form open for another try. Any other status counts as success.
     */
    @Override public void Getsuccess(JSONObject jsonObject,int what) {
        if(what==REQUEST_RETURN_ORDER) {
        int status = jsonObject.getIntValue("status");
            // re_id is stored before status is checked, so it is overwritten even by a rejected
            // reply.
            re_id=jsonObject.getIntValue("re_id");
        if (status==0){
            dialog.dismiss();
            ShowToast("商品信息上传"+jsonObject.getString("msg"));
        }else {
           // With no optional photos there is nothing more to send, so the activity closes now.
           if (imageStream3==null&&imageStream4==null){
               ShowToast("上传成功跳转。。。。。。。。。,"+jsonObject.getString("msg"));
               dialog.dismiss();
               finish();
           }else {
               // The second request carries re_id plus only the filled optional slots. Slot 3 goes
               // as file1 and slot 4 as file2, so with only slot 4 filled, just file2 is sent. The
               // loading dialog stays up until this reply arrives.
               RequestParams params1 = new RequestParams();
           params1.put("re_id",re_id);
               if (imageStream3!=null) {
                   imageStream3.reset();
                   params1.put("file1", imageStream3, "temp.png", "image/png");
               }
               if (imageStream4!=null) {
                   imageStream4.reset();
                   params1.put("file2", imageStream4, "temp.png", "image/png");
               }
           // This reply returns with what equal to REQUEST_RETURN_ORDER1 and is handled by the
           // else branch below.
           Post(Connector.ReturnOrder1,params1,REQUEST_RETURN_ORDER1);
           }
        }
    }else {
            int status = jsonObject.getIntValue("status");
            if (status==0){
                ShowToast("补充信息上传"+jsonObject.getString("msg"));
                dialog.dismiss();
            }else {
                ShowToast("上传成功跳转。。。。。。。。。,"+jsonObject.getString("msg"));
                dialog.dismiss();
                finish();
            }
        }
    }
    /**
     * The picked image comes back in onActivityResult under CHOOSE_PICTURE.
     */
    private void choosePics() {
        Intent intent = new Intent();
        intent.setType("image/*"); // 设置选择的内容为图片
        intent.setAction(Intent.ACTION_PICK); // 这里是设置开启图库的Intent值
        startActivityForResult(intent, CHOOSE_PICTURE); // 启动一个带有返回值的Activity，请求码为CHOOSE_PICTURE
    }
    /**
     * The camera writes the full photo to headimage.png in the external storage root; the
     * TAKE_PICTURE result then sends that file to the cropper.
     */
    private void takePics() {
        File path = Environment.getExternalStorageDirectory();
        imageFile = new File(path, "headimage.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));
        startActivityForResult(intent, TAKE_PICTURE);
    }
    /**
     * With the camera permission already granted, closes the picture dialog and opens the camera
     * at once. Otherwise, from Android M on, it asks at runtime and the answer arrives in
     * onRequestPermissionsResult; on older versions it sends the user to the settings page.
     */
    public void Permissions(){
        String[] PERMISSIONS = new String[] {
                Manifest.permission.CAMERA
        };
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(this);
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }else {
                // 引导用户至设置页手动授权
                mPermissionsChecker.go2Settings(mContext);
            }
        }else {
            picDialog.cancel();
            takePics();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the camera request is handled. A denial just logs, leaving the picture dialog open
        // so the user can choose the gallery instead.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picDialog.cancel();
                    takePics();
                    Log.e("===result1","user granted the permission!");
                } else {
                    Log.e("===result1","user denied the permission!");
                }
                return;
            }
        }
    }
    /**
     * Every photo path ends in the crop step. A pick or a camera shot starts a crop, and only the
     * crop result fills a slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A picker that returns a content Uri is cropped directly.
                        Uri mImageCaptureUri = data.getData();
                        if (mImageCaptureUri != null) {
                            startPhotoZoom(mImageCaptureUri);
                            return;
                        } else {
                            // Without a Uri, reads headimage.png from the external cache dir and
                            // scales it to 640 wide. It then inserts it into the media store to
                            // get a Uri the cropper can open.
                            Bitmap imageBitmap = resizeBitmap(
                                    getBitmapForFile(new File(getApplicationContext().getExternalCacheDir(), "headimage.png").getAbsolutePath()),
                                    640);
                            mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, null, null));
                            startPhotoZoom(mImageCaptureUri);
                        }

                    } else {
                        Bitmap imageBitmap = resizeBitmap(
                                getBitmapForFile(new File(getApplicationContext().getExternalCacheDir(), "headimage.png").getAbsolutePath()),
                                640);
                        Uri mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, null, null));
                        startPhotoZoom(mImageCaptureUri);
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case CUTPIC:
                if (resultCode == RESULT_OK) {
                    // Reads the crop from headimage1.png and scales it to 640 wide. For the 90x60
                    // crop, temp is 60/90, so the height is (int)(640 × 0.6667) = 426, making a
                    // 640x426 bitmap.
                    Bitmap imageBitmap = resizeBitmap(
                            getBitmapForFile(new File(getApplicationContext().getExternalCacheDir(), "headimage1.png").getAbsolutePath()),
                            640);
                    headImageBitmap = imageBitmap;
                    // picSlot decides which view shows the bitmap and which stream receives its
                    // compressed bytes.
                    switch (picSlot) {
                        case 1:   layout_delt1.setVisibility(View.VISIBLE);
                            view1.setImageBitmap(imageBitmap);
                            imageStream1=  compressImage(imageBitmap);
                            break;
                        case 2:  layout_delt2.setVisibility(View.VISIBLE);
                            view2.setImageBitmap(imageBitmap);
                            imageStream2=  compressImage(imageBitmap);

                            break;
                        case 3:  layout_delt3.setVisibility(View.VISIBLE);
                            view3.setImageBitmap(imageBitmap);
                            imageStream3=  compressImage(imageBitmap);
                            break;
                        case 4:   layout_delt4.setVisibility(View.VISIBLE);
                            view4.setImageBitmap(imageBitmap);
                            imageStream4=  compressImage(imageBitmap);
                            break;
                    }


                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消裁剪", Toast.LENGTH_SHORT).show();
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Crops the full-size file the camera wrote, not a thumbnail.
                    startPhotoZoom(Uri.fromFile(imageFile));
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Scales a file to newWidth while keeping its aspect ratio, but never makes it taller than the
     * source. For example, 320x480 to 640 wide gives temp 1.5 and newHeight 960, which is clamped
     * to 480, so the scale is 2.0 by 1.0. It returns the compressed JPEG stream.
     */
    public ByteArrayInputStream resizeBitmap(String file, int newWidth) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float temp = (float) height / width;
        int newHeight = (int) ((newWidth) * temp);
        if (newHeight > height) newHeight = height;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap
                (bitmap, 0, 0, width, height, matrix, true);
        return compressImage(resizedBitmap);
    }


    /**
     * Compresses once at quality 60. While the result is 81 KB or more by integer division (at
     * least 82944 bytes), it recompresses at quality 100, then 90, 80 and so on, 10 lower each
     * pass.
     */
    private ByteArrayInputStream compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 80) { // 循环判断如果压缩后图片是否大于
            // 80kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        // options is logged one step below the quality of the last pass that ran.
        Log.e("aaaaa", options + "-----" + baos);
        // A ByteArrayInputStream has its mark at position 0, so the reset calls before each upload
        // rewind it to the first byte.
        return new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
    }

    /**
     * The crop always writes to headimage1.png in the external cache dir, and the CUTPIC branch
     * reads that same file back. The aspect ratio of 3 to 2 matches the 90x60 output.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 90);
        intent.putExtra("outputY", 60);
        intent.putExtra("scale", true);
        // With no data returned in the intent, the cropped image can only be read from the output
        // file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getApplicationContext().getExternalCacheDir(), "headimage1.png")));

        // Devices without a handler for this crop action throw here; the user is told the picture
        // could not be cropped.
        try {
            startActivityForResult(intent, CUTPIC);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法裁剪图片", Toast.LENGTH_SHORT).show();
            Log.e("===CUTPIC ", "-===");
        }
    }

    /**
     * Scales to newWidth with height in proportion and no clamping, so small inputs are enlarged.
     * It recycles the input, so callers must not use that bitmap again; it must be non-null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float temp = (float) height / width;
        int newHeight = (int) ((newWidth) * temp);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap
                (bitmap, 0, 0, width, height, matrix, true);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapForFile(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }
    /**
     * Creates the loading dialog once and reuses it. Touches outside do not close it, so it stays
     * until a network callback dismisses it.
     */
    public void showLoading(){
        if(dialog==null){
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading");
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }
    /**
     * showLoading1 and showLoading2 each lazily build their own dialog, separate from the loading
     * dialog.
     */
    public void showLoading1(){
        if(dialog1==null){
            dialog1 = new ProgressDialog(this);
            dialog1.setMessage("失败！");

        }
        dialog1.show();
    }
    public void showLoading2(){
        if(dialog2==null){
            dialog2 = new ProgressDialog(this);
            dialog2.setMessage("失败！");

        }
        dialog2.show();
    }
    /**
     * Builds a fresh bottom dialog each time, sized to the full display width, with gallery,
     * camera and cancel buttons whose clicks go to onClick.
     */
    private void showPicDialog() {
        // 创建构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        picDialog = builder.create();
        picDialog.show();
        // 注意此处要放在show之后 否则会报异常
        Window window = picDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        View v = View.inflate(this, R.layout.paizhao, null);
        upload = (Button) v.findViewById(R.id.upload_from_local);
        take_picture = (Button) v.findViewById(R.id.take_picture);
        picCancel = (Button) v.findViewById(R.id.pic_cancel);
        picDialog.setCanceledOnTouchOutside(true);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.width = display.getWidth(); // 设置宽度
        window.setAttributes(lParams);

        upload.setOnClickListener(this);
        take_picture.setOnClickListener(this);
        picCancel.setOnClickListener(this);

        window.setContentView(v);
    }
    /**
     * Closes the loading dialog and asks the user to check the network. The form and photos
     * remain, so pressing submit again restarts from the first request, even if that request had
     * already succeeded.
     */
    @Override public void getFailure() {
        super.getFailure();
        Toast.makeText(this, "请检查网络！", Toast.LENGTH_LONG).show();
        dialog.dismiss();

    }

}

/*
 * Lets a clerk attach up to six cropped photos and a remark to the order passed in by the
 * launching intent, then confirm pickup by uploading them in a chain of POST requests. Tapping an
 * image stores its slot in picSlot and opens a bottom dialog. The chosen or captured picture goes
 * through the system crop activity, is read back from the external cache, scaled to 640 pixels
 * wide, shown, and compressed into that slot's stream (is to is5). Confirm sends slots 3 and 4
 * first; Getsuccess moves on to slots 1 and 2, then 5 and 6, while each status is non-zero.
 */
package com.fenrebex.clerkapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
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
import android.widget.ProgressBar;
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
import java.io.FileInputStream;

public class tihuotiaoz2 extends BaseActivity {
    RelativeLayout querentihuo;
    private RelativeLayout layout_delt1, layout_delt2, layout_delt3, layout_delt4, layout_delt5, layout_delt6;
    EditText baizu;
    TextView dianhnumber, userid, dianji1, dianji2, dianji3, unameid;
    LinearLayout layout1, layout2, layout3;
    /**
     * Copied from the launching intent in onCreate; order_id goes into every upload request, and
     * the other three are only displayed. A missing extra leaves the field null.
     */
    String order_id, order_sn, contact_user_name, shop_mobile;
    Bitmap imageBitmap;
    Bitmap bitmap;
    ProgressBar imm;
    private File imageFile;
    private ProgressDialog dialog;
    /**
     * Request codes for startActivityForResult. CUTPIC shares the value 1 with THIUO, but they
     * travel on different channels (activity results versus the what tag given to Post), so they
     * never meet in the same switch.
     */
    private final int CHOOSE_PICTURE = 0;
    private final int CUTPIC = 1;
    private final int TAKE_PICTURE = 2;
    private ImageView view1, view2, view3, view4, view5, view6;
    private AlertDialog picDialog;
    Button upload;
    Button take_picture;
    Button picCancel;
    /**
     * The what tags passed to Post and switched on in Getsuccess, one per upload step in the
     * chain.
     */
    private final int THIUO = 1;
    private final int SHANGP = 2;
    private final int XIANGQ = 3;
    private Bitmap headImageBitmap = null;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private File cameraFile;
    PermissionsChecker mPermissionsChecker;
    /**
     * Compressed JPEG bytes for slots 1 to 6 in order: is is slot 1 and is5 is slot 6. Null means
     * the slot is empty; the confirm gate and the SHANGP branch test exactly these fields for
     * null.
     */
    ByteArrayInputStream is, is1, is2, is3, is4, is5;
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window instead of resizing the layout when the keyboard opens for
        // the remark box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_tihuotiaoz2);
        setTitleString("确认提货");
        // The extras must be read before initView, because initView writes order_sn,
        // contact_user_name and shop_mobile into the header text views.
        order_id = getIntent().getStringExtra("order_id");
        order_sn = getIntent().getStringExtra("order_sn");
        contact_user_name = getIntent().getStringExtra("contact_user_name");
        shop_mobile = getIntent().getStringExtra("shop_mobile");
        initView();


    }

    /**
     * Slot (1 to 6) of the image view tapped last. It is set before showPicDialog and read only
     * when the crop result returns, so the picture lands in the slot chosen at tap time; the
     * initial 0 matches no slot.
     */
    int picSlot = 0;
    FileInputStream file, file1, file2, file3, file4, file5;

    /**
     * Sends slots 1 and 2; only called from the THIUO response when its status is non-zero, so it
     * runs after uploadTakeImg answers.
     */
    private void uploadGoodsImg() {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        // Each stream is rewound first, because a failed earlier confirm has already read it.
        is.reset();
        is1.reset();
        params.put("file1", is, "tem.png", "image/png");
        params.put("file2", is1, "tem.png", "image/png");
        // The answer arrives in Getsuccess under SHANGP. The loading dialog shown next stays up
        // until a later step, a status of 0 or getFailure dismisses it.
        Post(Connector.GoodsImg, params, SHANGP);
        showLoading();
    }

    /**
     * Sends slots 3 and 4 with the remark text; this is the first request of the confirm flow and
     * its response triggers uploadGoodsImg.
     */
    private void uploadTakeImg() {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        is2.reset();
        is3.reset();
        params.put("file1", is2, "tem.png", "image/png");
        params.put("file2", is3, "tem.png", "image/png");
        // Remark is read at send time, not from the value cached in initView, so edits made after
        // the screen opened are included.
        message = baizu.getText().toString();
        params.put("remark",message);
        // The answer arrives in Getsuccess under THIUO. No loading dialog is shown for this first
        // step; the toast in onClick is the only feedback until uploadGoodsImg runs.
        Post(Connector.TakeImg, params, THIUO);
    }

    /**
     * Sends slots 5 and 6; only started from the SHANGP response, when all six slots are filled.
     */
    private void uploadSupplementImg() {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        is4.reset();
        is5.reset();
        params.put("file1", is4, "tem.png", "image/png");
        params.put("file2", is5, "tem.png", "image/png");
        // The answer is handled under XIANGQ, which dismisses the dialog that uploadGoodsImg
        // opened.
        Post(Connector.SupplementImg, params, XIANGQ);
    }


    /**
     * Binds the views, fills the header from the intent extras and registers this activity as the
     * listener for every tappable view, so onClick dispatches purely on view id.
     */
    public void initView() {
        baizu = (EditText) findViewById(R.id.baizu);
        // Read once at setup and overwritten by uploadTakeImg before any upload.
        message = baizu.getText().toString();
        userid = (TextView) findViewById(R.id.userid);
        layout_delt1 = (RelativeLayout) findViewById(R.id.layout_delt1);
        layout_delt2 = (RelativeLayout) findViewById(R.id.layout_delt2);
        layout_delt3 = (RelativeLayout) findViewById(R.id.layout_delt3);
        layout_delt4 = (RelativeLayout) findViewById(R.id.layout_delt4);
        layout_delt5 = (RelativeLayout) findViewById(R.id.layout_delt5);
        layout_delt6 = (RelativeLayout) findViewById(R.id.layout_delt6);
        dianhnumber = (TextView) findViewById(R.id.dianhnumber);
        unameid = (TextView) findViewById(R.id.unameid);
        userid.setText(order_sn);
        unameid.setText(contact_user_name);
        dianhnumber.setText(shop_mobile);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);

        view1 = (ImageView) findViewById(R.id.view1);
        view2 = (ImageView) findViewById(R.id.view2);
        view3 = (ImageView) findViewById(R.id.view3);
        view4 = (ImageView) findViewById(R.id.view4);
        view5 = (ImageView) findViewById(R.id.view5);
        view6 = (ImageView) findViewById(R.id.view6);
        dianji1 = (TextView) findViewById(R.id.dianji1);
        dianji2 = (TextView) findViewById(R.id.dianji2);
        dianji3 = (TextView) findViewById(R.id.dianji3);

        querentihuo = (RelativeLayout) findViewById(R.id.querentihuo);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);
        layout_delt1.setOnClickListener(this);
        layout_delt2.setOnClickListener(this);
        layout_delt3.setOnClickListener(this);
        layout_delt4.setOnClickListener(this);
        layout_delt5.setOnClickListener(this);
        layout_delt6.setOnClickListener(this);
        querentihuo.setOnClickListener(this);
        dianji1.setOnClickListener(this);
        dianji2.setOnClickListener(this);
        dianji3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids from both the main layout and the picture dialog's layout are handled here, because
        // showPicDialog also registers this activity as their listener.
        switch (v.getId()) {
            // Each delete case clears the preview and nulls the slot's stream so the slot counts
            // as empty. It also hides the delete control, which CUTPIC handling shows again when a
            // new crop fills the slot.
            case R.id.layout_delt1:
                view1.setImageBitmap(null);
                is = null;
                layout_delt1.setVisibility(View.GONE);
                break;
            case R.id.layout_delt2:
                view2.setImageBitmap(null);
                is1 = null;
                layout_delt2.setVisibility(View.GONE);
                break;
            case R.id.layout_delt3:
                view3.setImageBitmap(null);
                is2 = null;
                layout_delt3.setVisibility(View.GONE);
                break;
            case R.id.layout_delt4:
                view4.setImageBitmap(null);
                is3 = null;
                layout_delt4.setVisibility(View.GONE);
                break;
            // The dianji entries only reveal their layout; nothing in this class hides it again.
            case R.id.dianji1:
                layout1.setVisibility(View.VISIBLE);
                break;
            // Each image tap records its slot before opening the dialog, so the later crop result
            // knows where to go.
            case R.id.view1:
                picSlot = 1;
                showPicDialog();
                break;
            case R.id.view2:
                picSlot = 2;
                showPicDialog();
                break;
            case R.id.dianji2:
                layout2.setVisibility(View.VISIBLE);
                break;
            case R.id.view3:
                picSlot = 3;
                showPicDialog();
                break;
            case R.id.view4:
                picSlot = 4;
                showPicDialog();
                break;
            case R.id.dianji3:
                layout3.setVisibility(View.VISIBLE);
                break;
            case R.id.view5:
                picSlot = 5;
                showPicDialog();
                break;
            case R.id.layout_delt5:
                view5.setImageBitmap(null);
                is4 = null;
                layout_delt5.setVisibility(View.GONE);
                break;

            case R.id.view6:
                picSlot = 6;
                showPicDialog();
                break;
            case R.id.layout_delt6:
                view6.setImageBitmap(null);
                is5 = null;
                layout_delt6.setVisibility(View.GONE);
                break;
            case R.id.querentihuo:
                // With all six slots filled slots 5 and 6 follow once slots 1 to 4 are sent; with
                // only slots 1 to 4 filled just those are sent; with fewer than four nothing is
                // sent and no message is shown.
                if (is != null && is1 != null && is2 != null && is3 != null && is4 != null && is5 != null) {
                    uploadTakeImg();
                    ShowToast("上传中请稍等片刻。。。。。。。。。");
                } else {
                    if (is != null && is1 != null && is2 != null && is3 != null ) {
                        uploadTakeImg();
                        ShowToast("上传中请稍等片刻。。。。。。。。。");
                    }

                }

                break;
            // The dialog buttons start the camera or the gallery picker and close the dialog; the
            // picture comes back through onActivityResult.
            case R.id.take_picture:
                takePics();
                picDialog.cancel();
                break;
            case R.id.upload_from_local:
                choosePics();
                picDialog.cancel();
                break;

            case R.id.pic_cancel:
                picDialog.cancel();
                break;

        }
    }


    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what) {
            case THIUO:
                // First step of the chain. A status of 0 shows the server message and ends the
                // chain. The images stay in their slots, so confirm can be tapped again and every
                // stream is rewound before it is resent.
                int status = jsonObject.getIntValue("status");
                Log.e("sffffffffffsssss", jsonObject.getString("msg"));
                Log.e("eeeeeeeeeeee", "" + status);
                if (status == 0) {
                    ShowToast("提货" + jsonObject.getString("msg"));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    ShowToast("提货1" + jsonObject.getString("msg"));
                    uploadGoodsImg();
                }
                break;
            // Second step, slots 1 and 2. Status 0 ends the chain here the same way as in THIUO.
            case SHANGP:
                int status1 = jsonObject.getIntValue("status");
                if (status1 == 0) {
                    ShowToast("商品" + jsonObject.getString("msg"));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    ShowToast("商品1" + jsonObject.getString("msg"));
                    // With all six slots filled slots 5 and 6 go next, and their answer leaves for
                    // the main screen; with four slots the upload is done and the user stays here.
                    if (is != null && is1 != null && is2 != null && is3 != null && is4 != null && is5 != null) {
                        uploadSupplementImg();
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }


                }

                break;
            // Last step. A non-zero status opens MainActivity and finishes this screen; a status
            // of 0 leaves the user here with the images still attached.
            case XIANGQ:
                int status2 = jsonObject.getIntValue("status");
                if (status2 == 0) {
                    ShowToast("补充信息" + jsonObject.getString("msg"));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(this, "信息上传成功.......", Toast.LENGTH_LONG).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(tihuotiaoz2.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void choosePics() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /**
     * The camera writes its full-size image to headimage.png in the external storage root. The
     * TAKE_PICTURE result then crops that same file through imageFile.
     */
    private void takePics() {
        File path = Environment.getExternalStorageDirectory();
        imageFile = new File(path, "headimage.png");
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));
        startActivityForResult(intent, TAKE_PICTURE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A picked image's URI goes straight to cropping. Without a URI, headimage.png in the
            // external cache dir is decoded and scaled, then inserted into MediaStore so the crop
            // activity gets a content URI it can open.
            case CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri mImageCaptureUri = data.getData();
                        if (mImageCaptureUri != null) {
                            startPhotoZoom(mImageCaptureUri);
                        } else {
                            Bitmap imageBitmap = resizeBitmap(getBitmapForFile(new File(getApplicationContext().getExternalCacheDir(), "headimage.png").getAbsolutePath()), 640);
                            mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, null, null));
                            startPhotoZoom(mImageCaptureUri);
                        }
                    } else {
                        Bitmap imageBitmap = resizeBitmap(getBitmapForFile(new File(getApplicationContext().getExternalCacheDir(), "headimage.png").getAbsolutePath()), 640);
                        Uri mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, null, null));
                        startPhotoZoom(mImageCaptureUri);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case CUTPIC:
                if (resultCode == RESULT_OK) {
                    // The crop output is read back from headimage1.png in the external cache, the
                    // file named in startPhotoZoom. A 150x150 crop is scaled to 640x640 here
                    // before it is shown and compressed.
                    imageBitmap = resizeBitmap(getBitmapForFile(new File(getApplicationContext().getExternalCacheDir(), "headimage1.png").getAbsolutePath()), 640);
                    headImageBitmap = imageBitmap;
                    // A value of picSlot outside 1..6 leaves the image unassigned to any slot.
                    switch (picSlot) {
                        case 1:
                            layout_delt1.setVisibility(View.VISIBLE);
                            view1.setImageBitmap(imageBitmap);
                            is = compressImage(imageBitmap);
                            break;
                        case 2:
                            layout_delt2.setVisibility(View.VISIBLE);
                            view2.setImageBitmap(imageBitmap);
                            is1 = compressImage(imageBitmap);
                            break;
                        case 3:
                            layout_delt3.setVisibility(View.VISIBLE);
                            view3.setImageBitmap(imageBitmap);
                            is2 = compressImage(imageBitmap);
                            break;
                        case 4:
                            layout_delt4.setVisibility(View.VISIBLE);
                            view4.setImageBitmap(imageBitmap);
                            is3 = compressImage(imageBitmap);
                            break;
                        case 5:
                            layout_delt5.setVisibility(View.VISIBLE);
                            view5.setImageBitmap(imageBitmap);
                            is4 = compressImage(imageBitmap);
                            break;
                        case 6:
                            layout_delt6.setVisibility(View.VISIBLE);
                            view6.setImageBitmap(imageBitmap);
                            is5 = compressImage(imageBitmap);
                            break;

                    }

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消裁剪", Toast.LENGTH_SHORT).show();
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(imageFile));
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Encodes as JPEG at quality 60 first. Only if that is too large does the loop start again at
     * quality 100 and drop by 10 on each pass. Integer division means the size test fails only
     * from 82944 bytes upward: 90000 bytes gives 87 and recompresses, while 82000 bytes gives 80
     * and stops. The logged options is the value after the last decrement, so 100 means the loop
     * never ran.
     */
    private ByteArrayInputStream compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 60, baos);//质量压缩方法，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 80) {  //循环判断如果压缩后图片是否大于80kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }

        Log.e("aaaaa", options + "-----" + baos);
        return new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    }

    /**
     * Asks the system crop activity for a square 150x150 result written to headimage1.png in the
     * external cache; the CUTPIC branch of onActivityResult reads that file back.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", Uri.fromFile(new File(getApplicationContext().getExternalCacheDir(), "headimage1.png")));
        // If no crop activity can handle the intent, the slot stays empty and the user is told
        // the picture could not be cropped.
        try {
            startActivityForResult(intent, CUTPIC);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法裁剪图片", Toast.LENGTH_SHORT).show();
            Log.e("===CUTPIC ", "-===");
        }

    }

    /**
     * Keeps the aspect ratio. For a 1280x960 input and newWidth 640, temp is 0.75, newHeight is
     * 480 and both scales are 0.5. The input bitmap is recycled, so callers must not use it
     * afterwards, and it must be non-null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float temp = (float) height / width;
        int newHeight = (int) (newWidth * temp);

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 创建操作图片的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片操作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        bitmap.recycle();
        return resizedBitmap;
    }

    public static Bitmap getBitmapForFile(String filePath) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * One lazily created ProgressDialog is reused for every step. Touches outside it do not
     * dismiss it, so only the Getsuccess and getFailure paths close it.
     */
    public void showLoading() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading");
        }
        dialog.show();
    }

    //弹出图片选择框
    private void showPicDialog() {
        // A new dialog is built on every call. picDialog always points at the latest one, so the
        // button cases in onClick cancel the dialog currently showing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        picDialog = builder.create();
        picDialog.show();
        Window window = picDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View v = View.inflate(this, R.layout.paizhao, null);
        upload = (Button) v.findViewById(R.id.upload_from_local);
        take_picture = (Button) v.findViewById(R.id.take_picture);
        picCancel = (Button) v.findViewById(R.id.pic_cancel);
        picDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // The window is stretched to the full display width and pinned to the bottom of the
        // screen.
        lParams.width = display.getWidth();
        window.setAttributes(lParams);
        upload.setOnClickListener(this);
        take_picture.setOnClickListener(this);
        picCancel.setOnClickListener(this);
        window.setContentView(v);
    }

    @Override
    public void getFailure() {
        // Any failed request ends the chain at that step and closes the loading dialog if one
        // exists. The slots keep their images for a retry.
        super.getFailure();
        Toast.makeText(this, "请检查网络！", Toast.LENGTH_LONG).show();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}

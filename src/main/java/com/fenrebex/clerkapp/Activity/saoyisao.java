/*
 * Runs a camera QR scanner and hands a decoded code to the main screen. initScanner attaches
 * QRScanManager to the surface view, limits decoding to a square framed by layout_contain, and
 * starts the looping scan line. The lifecycle methods forward resume, pause and destroy to the
 * manager. onScanResult stores the text in MyApplication.order_sn and, when it is non-empty, opens
 * MainActivity with dai set to 1 and closes the scanner.
 */
package com.fenrebex.clerkapp.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.comyou.qrscan.QRScanListener;
import com.comyou.qrscan.QRScanManager;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.SystemStatusManager;
import com.fenrebex.clerkapp.View.ScanLineView;

public final class saoyisao extends BaseActivity implements QRScanListener {

	SurfaceView surfaceview;
	QRScanManager qrScanManager;
	Button btn;
	public static saoyisao instance = null;
	RelativeLayout layout_contain;
	ImageView fanhui1;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_qrscan);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setTranslucentStatus();
		fanhui1 = (ImageView) findViewById(R.id.fanhui1);
		fanhui1.setOnClickListener(this);
		initScanner();
	}
public void initScanner(){
	surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
	qrScanManager = new QRScanManager(this);
	layout_contain = (RelativeLayout) findViewById(R.id.layout_contain);
	qrScanManager.initWithSurfaceView(this, R.id.surfaceview);
	qrScanManager.setBeepResource(R.raw.beep);
	// initCrop needs layout_contain, bound above, and also resizes it so the drawn frame matches
	// the crop area.
	Rect rect = initCrop();
	qrScanManager.setCropRect(rect);
	ScanLineView scanline = (ScanLineView) findViewById(R.id.scanline);
	// Slides the scan line from the top to 90% of the parent's height over 4500 ms, restarting
	// from the top on each cycle.
	TranslateAnimation animation = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 0.9f);
	animation.setDuration(4500);// 动画持续时间，时间越短，移动越快
	animation.setRepeatCount(Animation.INFINITE);// 设置动画循环播放
	animation.setRepeatMode(Animation.RESTART);
	scanline.startAnimation(animation);
}

	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.theme_green);
			getWindow().getDecorView().setFitsSystemWindows(true);

		}
	}

	/**
	 * 设置自定义截取相框相信息。
	 */
	private Rect initCrop() {
		// The frame is a square as wide as the display minus the left margin on both sides. On a
		// 1080-wide display with leftMargin 90 and topMargin 200, the rect is (90, 200, 990,
		// 1100).
		int cameraWidth = getWindowManager().getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams containParams = (RelativeLayout.LayoutParams) layout_contain
				.getLayoutParams();
		int x = containParams.leftMargin;
		int y = containParams.topMargin;
		int width = cameraWidth - containParams.leftMargin * 2;
		int height = width;

		containParams.height = height;
		layout_contain.setLayoutParams(containParams);

		return new Rect(x, y, width + x, height + y);
	}

	@Override
	protected void onResume() {
		super.onResume();
		qrScanManager.onResume();
	}

	protected void onPause() {
		qrScanManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		qrScanManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onScanResult(String result) {
		Toast.makeText(this,"结果："+result,Toast.LENGTH_LONG).show();
		// order_sn is overwritten and the toast shown even for an empty result; only a non-empty
		// result moves on.
		MyApplication.order_sn=result;
		if(result==null||result.isEmpty())
			return;
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("dai",1);
		startActivity(intent);
		finish();
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fanhui1:
				finish();
				break;
			default:
				break;
		}


	}
	public void clearSurfaceBackground(){
		// Waits 300 ms off the main thread, then lets handler clear the surface background on the
		// thread that created it.
		new Thread() {
			public void run() {
				try {
					sleep(300);

					Message message = new Message();
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			surfaceview.setBackgroundResource(0);
		}
	};
}

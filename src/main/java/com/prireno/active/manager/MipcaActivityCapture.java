/*
 * Opens the camera while this screen is in the foreground and passes every preview frame to a QR
 * code reader. The first frame that decodes ends the screen with RESULT_OK and the decoded text in
 * the "result" extra. onResume opens the camera, attaches the SurfaceView holder, registers this
 * activity as the preview callback and then starts the preview. onPause undoes these steps in
 * reverse and releases the camera, so every resume opens a new Camera. Frames with no code throw
 * ReaderException and are skipped.
 */
package com.prireno.active.manager;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renraro.taolittlesecret.R;
import com.prireno.business.BaseActivity;

import java.io.IOException;

/**
 * 扫描二维码
 * <p>打开相机预览,识别到二维码后把内容作为"result"返回<p>
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends BaseActivity implements Camera.PreviewCallback {

	private SurfaceView preview_view;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() with no argument opens the first back-facing camera. It has to be opened
		// again on each resume because onPause released it.
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(preview_view.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		// The callback is cleared before stopping and releasing, so no frame reaches
		// onPreviewFrame after the camera is gone.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	// 识别每一帧预览画面
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop window is the whole frame: left 0, top 0, full width and height, with no
		// mirroring. PlanarYUVLuminanceSource reads only the first width*height bytes of the NV21
		// data, which is the Y plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			// The result is set before finish so the caller's onActivityResult receives it.
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码,等下一帧
		}
	}
}

/*
 * Replaces the user's profile picture. The first button starts the camera, the second the gallery
 * picker, and any other button closes the screen. The chosen picture is written to photo.jpg in
 * the cache directory. A background thread then uploads it with the logged-in user's id and hands
 * the HTTP status to MyHandler on the main thread. Status 200 finishes the screen with result code
 * 28 and the address held in LoginActivity.constantDatas; any other status shows a failure toast
 * and leaves the screen open.
 */
package com.prireno.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;

/**
 * 修改头像:拍照或从相册选择,上传后把新头像地址返回
 */
public class ChangePhoto extends BaseActivity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private Button photoBtn0, photoBtn1, photoBtn2;
	private String imagepath;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_personalphoto);
		photoBtn0 = (Button) findViewById(R.id.photoBtn0);
		photoBtn1 = (Button) findViewById(R.id.photoBtn1);
		photoBtn2 = (Button) findViewById(R.id.photoBtn2);
		photoBtn0.setOnClickListener(this);
		photoBtn1.setOnClickListener(this);
		photoBtn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoBtn0:
			//拍照
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.photoBtn1:
			//从相册选择
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results stop here, before any file is written or thread started.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		//把照片存到本地文件再上传
		File file = new File(getCacheDir(), "photo.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (requestCode == TAKE_PHOTO) {
				// Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the
				// "data" extra, which is compressed here to JPEG at quality 90.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// A gallery pick returns a content Uri. Its bytes are copied unchanged in
				// 1024-byte chunks until read returns -1.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				in.close();
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If writing fails, no upload is started and the old picture stays.
			return;
		}
		imagepath = file.getPath();
		// The handler is created here on the main thread, before the upload thread starts. That
		// way the thread never sees it null, and its messages run on the main thread.
		myHandler = new MyHandler();
		Thread thread = new Thread(requestThread);
		thread.start();
	}

	//上传头像
	Runnable requestThread = new Runnable() {
		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", LoginActivity.userid + "");
			// The upload reads the imagepath set just before the thread started. The returned int
			// is compared with HTTP status codes.
			int statusCode = UploadIMG.newPost(ConstantDatas.personalPhotoURL, params, imagepath);
			Message msg = new Message();
			msg.arg1 = statusCode;
			// Only arg1 carries data; the status code decides success in handleMessage.
			myHandler.sendMessage(msg);
		}
	};

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == HttpStatus.SC_OK) {
				Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The address returned is whatever LoginActivity.constantDatas holds at this
				// moment.
				intent.putExtra("imagepath", LoginActivity.constantDatas.getImagechange());
				setResult(28, intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

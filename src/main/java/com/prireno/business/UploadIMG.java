/*
 * Sends one image file plus text form fields as a multipart HTTP POST and stores the server's
 * "result" string. newPost adds each params entry as a text part, the file as "picPath" and its
 * name as "picName", then sends the request. On HTTP 200 it parses the body as JSON and passes
 * "result" to LoginActivity.constantDatas.setImagechange. It returns the HTTP status, -1 if an
 * exception occurs before a status is read, or 999 if the file was missing and a later step threw.
 * upLoadImg runs newPost on an AsyncTask background thread using the actionUrl field, not its
 * mServiceUrl argument.
 */
package com.prireno.business;

import android.os.AsyncTask;
import android.util.Log;

import com.renraro.taolittlesecret.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传一张图片
 */
public class UploadIMG {

	/**
	 * The endpoint upLoadImg passes to the task; newPost itself takes the URL as a parameter.
	 */
	private String actionUrl = "http://www.upload-host.example/app/account/edit_image";

	/*
	 * image 上传图片
	 */
	public static int newPost(String actionUrl, Map<String, String> params,
			String imagepath) {
		// Stays -1 when an exception is thrown before any status is read.
		int statusCode = -1;
		HttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are in milliseconds: 10000 ms gives 10 s to connect and 10 s of socket
		// inactivity while reading.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(actionUrl);
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		try {
			// set files
			File file = new File(imagepath);
			// A missing file only logs and sets 999, and the upload still goes ahead. If a later
			// step then throws, 999 is what gets returned.
			if (!file.exists()) {
				Log.d("newPost", "http=999");
				statusCode = 999;
			}

			// set params
			if (params != null) {
				// Each entry becomes a text part named by its key; a null map adds no parts.
				Set<Entry<String, String>> set = params.entrySet();
				Iterator<Entry<String, String>> itor = set.iterator();
				while (itor.hasNext()) {

					Entry<String, String> entry = itor.next();
					String key = entry.getKey();
					String value = entry.getValue();
					Log.d("newPost", "KEY:" + key);

					mpEntity.addPart(key,
							new StringBody(
									value));
				}
			}
			// Upload files
			FileBody fileBodyBmp = new FileBody(file);

			// The file name is sent separately as "picName", taken from the FileBody without any
			// directory part.
			mpEntity.addPart("picPath", fileBodyBmp);

			mpEntity.addPart("picName",
					new StringBody(fileBodyBmp
							.getFilename()));

			httppost.setEntity(mpEntity);

			// Execute the post request
			HttpResponse httpResponse = httpclient.execute(httppost);
			// Get the response
			statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d("newPost", "statusCode=" + statusCode);

			// Only a 200 response has its body read; any other status is returned without reading
			// it.
			if (statusCode == HttpStatus.SC_OK) {

				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = null;
				try {
					bufferedReader = new BufferedReader(new InputStreamReader(
							httpResponse.getEntity().getContent()));
					// Lines are joined without their line breaks, which JSON parsing does not
					// need.
					for (String line = bufferedReader.readLine(); line != null; line = bufferedReader
							.readLine()) {
						builder.append(line);
					}

					Log.d("newPost", "builder.toString()=" + builder.toString());
					JSONObject jsonObject;
					jsonObject = new JSONObject(builder.toString());
					// getString throws JSONException when "result" is absent. That is caught
					// below, so setImagechange is skipped but 200 is still returned.
					String result = jsonObject.getString("result");
					LoginActivity.constantDatas.setImagechange(result);
					Log.d("newPost", "jsonObject=" + jsonObject);
					Log.d("newPost", "jsonObject.result=" + result);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusCode;
	}

	/*
	 * 上传图片
	 */
	public void upLoadImg(String mServiceUrl, String mFilePaths) {
		UploadImageTask task = new UploadImageTask(actionUrl, mFilePaths);
		// Returns at once, without waiting; the empty-string argument is not read, and newPost's
		// status is not passed back to the caller.
		task.execute("");
	}

	private class UploadImageTask extends AsyncTask<String, String, String> {
		String mServiceUrl;
		String mFilePaths;

		public UploadImageTask(String mserviceUrl, String mfilePaths) {
			this.mServiceUrl = mserviceUrl;
			this.mFilePaths = mfilePaths;
		}

		@Override
		protected String doInBackground(String... params) {
			// Fixed form fields sent alongside the file on every upload.
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("username", "张三");
			mHashMap.put("pwd", "123456");
			mHashMap.put("age", "23");
			newPost(this.mServiceUrl, mHashMap, this.mFilePaths);
			return null;
		}
	}
}

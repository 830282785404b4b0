/*
 * Crops a chosen photo to a square, saves it as a JPEG, uploads it as the user's avatar and
 * returns the outcome to the caller. initview reads the "image_path", "is_register" and "phone"
 * extras and shows a downsampled copy in a fixed 1:1 cropper. Tapping the use button writes the
 * crop under xgs/Camera on external storage, shows a cancelable progress dialog and starts a
 * worker thread that encodes the image and posts it synchronously. The worker reports back through
 * progressHanlder, which runs on the main thread, sets RESULT_OK or RESULT_CANCELED, and finishes
 * the activity.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.AvtatarReturnPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropAvatarActivity extends Activity {

	/**
	 * Message codes sent from uploadAvatar on the worker thread and switched on in
	 * progressHanlder.
	 */
	private final int UPLOAD_IMAGE_OK = 2;
	private final int UPLOAD_IMAGE_FAIL = 3;

	private ProgressDialog progressDialog;
	private Handler progressHanlder;

	/**
	 * Set on the main thread before the worker starts and read back by the handler for the
	 * "cropped_file_path" result extra.
	 */
	private String cropped_file_path;
	
	@ViewInject(R.id.crop_image_view)
	private CropImageView cropImageView;
	@ViewInject(R.id.menu_use)
	private TextView menuUse;

	private BitmapUtils bitmapUtils;

	private boolean is_register = false;

	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_avatar);
		ViewUtils.inject(this);
		initview();
	}

	private void initview() {
		// A 10:10 ratio with the fixed-ratio flag keeps the crop rectangle square.
		cropImageView.setAspectRatio(10, 10);
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setGuidelines(1);
		Intent intent = getIntent();
		String photoPath = intent.getStringExtra("image_path");
		is_register = intent.getBooleanExtra("is_register", false);
		phone = intent.getStringExtra("phone");
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the checks
		// below treat a non-positive width as a failed decode.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, opt);
		int limitWidth = 600;
		if (opt.outWidth > opt.outHeight) {
			limitWidth = 600;
		}
		// Images narrower than 600 keep their own width. A 1200x900 photo gives limitWidth 600,
		// newHeight 900*600/1200 = 450 and inSampleSize 1200/600 = 2; a 400x300 photo gives 400,
		// 300 and 1.
		if (opt.outWidth > 0 && opt.outWidth <= limitWidth) {
			limitWidth = opt.outWidth;
		}
		int newHeight = opt.outWidth > 0 ? (int) Math.ceil(opt.outHeight * limitWidth / opt.outWidth) : 0;
		int inSampleSize = opt.outWidth / limitWidth;
		// A width of zero or less makes the division above yield 0, which is replaced by 10. The
		// divisor is never zero, since limitWidth is either 600 or a positive width.
		if (inSampleSize <= 0) {
			inSampleSize = 10;
		}
		opt.outWidth = limitWidth;
		opt.outHeight = newHeight;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = inSampleSize;
		// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		cropImageView.setImageBitmap(ImageUtils.getBitmapByPath(photoPath, opt));
	}

	

	/**
	 * 使用更新头像
	 * 
	 * @param view
	 */
	@OnClick(R.id.menu_use)
	public void onClickUse(View view) {
		
		if (cropImageView == null) {
			Toast.makeText(AppContext.getInstance(), "重新选择图片", Toast.LENGTH_SHORT)
					.show();
		}else {
			final Bitmap croppedImage = cropImageView.getCroppedImage();
			
			// savePath stays empty when external storage is not mounted, and the isEmpty check
			// below then turns that into a toast with no upload.
			String savePath = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/xgs/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}
			if (StringUtils.isEmpty(savePath)) {
				Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT).show();
			} else {

				// The name has one-second resolution, so two saves within the same second produce
				// the same file name.
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String fileName = "xgs_" + timeStamp + ".jpg";
				cropped_file_path =  savePath + fileName;

				// A failed save only shows a toast; the upload still goes ahead, because it uses
				// the in-memory croppedImage rather than the saved file.
				try {
					ImageUtils.saveImageToSD(cropped_file_path, croppedImage,80);
				} catch (IOException e) {
					Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
				}

				// The last two arguments make the dialog indeterminate and cancelable. Cancelling
				// sets isBlockPublishing, which stops the worker only if it has not yet passed its
				// check.
				progressDialog = ProgressDialog.show(this, "正在努力更新头像中...",
						"请耐心等待...", true, true);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isBlockPublishing = true;
					}
				});

				// A Handler built with no Looper binds to the current thread's looper, here the
				// main thread, so handleMessage can touch the UI and finish the activity.
				progressHanlder = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case UPLOAD_IMAGE_OK:
							if (!CropAvatarActivity.this.isFinishing()) {
								Toast.makeText(CropAvatarActivity.this,
										"更新头像成功", Toast.LENGTH_SHORT).show();
							}
							Intent intent = new Intent();
							intent.putExtra("cropped_file_path", cropped_file_path);
							
							// msg.obj carries the avatar value parsed from the server response.
							intent.putExtra("image_path_on_server", (String)msg.obj);
							setResult(Activity.RESULT_OK, intent);
							finish();
							break;
						case UPLOAD_IMAGE_FAIL:
							if (!CropAvatarActivity.this.isFinishing()) {
								Toast.makeText(CropAvatarActivity.this,
										(String)msg.obj, Toast.LENGTH_SHORT).show();
							}
							Intent intent1 = new Intent();
							setResult(Activity.RESULT_CANCELED, intent1);
							finish();
							break;
						}
					}
				};

				uploadAvatarThread = new Thread() {
					@Override
					public void run() {
						// Runs off the main thread: the crop is scaled by ImageUtils.scaleBitmap
						// with 400 and Base64-encoded with 80 before the blocking upload.
						String base64EncodeStr = ImageUtils.bitmapToBase64(
								ImageUtils.scaleBitmap(croppedImage, 400),80);

						// Looper.prepare lets uploadAvatar show Toasts from this worker thread;
						// the loop then keeps the thread alive until onDestroy quits it.
						if (!isBlockPublishing) {
							Looper.prepare();
							uploadLooper = Looper.myLooper();
							uploadAvatar(base64EncodeStr, is_register);
							Looper.loop();
						}
					}
				};
				uploadAvatarThread.start();
			}
		}
		
	}

	private Thread uploadAvatarThread;

	/**
	 * Volatile because the worker thread writes it and onDestroy reads it on the main thread.
	 */
	private volatile Looper uploadLooper;

	@Override
	protected void onDestroy() {
		// Quitting ends Looper.loop, so the worker's run method can return. The field is still
		// null if the worker never prepared a looper.
		if (uploadLooper != null) {
			uploadLooper.quit();
		}
		super.onDestroy();
	}

	private boolean isBlockPublishing = false;

	/**
	 * Runs on the worker thread and blocks on the synchronous POST. It then sends exactly one
	 * message to progressHanlder whatever the outcome, so the activity always finishes. paramReg
	 * is "1" for registration uploads and "0" otherwise.
	 */
	private void uploadAvatar(String base64encodeimg, boolean isRegister) {
		
		String paramReg = null;
		if (isRegister) {
			paramReg = "1";
		}else {
			paramReg = "0";
		}

		RequestParams params = RequestDataHelper.getUploadPhotoParams(base64encodeimg, "1", paramReg, phone);

		// 请求服务器地址
		String url = "http://service.example/upload.php/Index/upload_from_app";
		String responseString = XgsHttpHelper.getSyncDataByPost(url,params);
		LogUtils.i("responseString=====>"+responseString);
		Message msg = new Message();
		// Defaults to failure, so an empty response, a parse exception or a return_result other
		// than 1 all reach the UPLOAD_IMAGE_FAIL branch; in those cases obj may still be null.
		msg.what = UPLOAD_IMAGE_FAIL;
		if (!StringUtils.isEmpty(responseString)) {
			try {
				AvtatarReturnPackage requestResult = RequestDataHelper.getUploadAvtatarPackageResult(responseString);
				if (requestResult.getReturn_result() == 1) {
					msg.what = UPLOAD_IMAGE_OK;
				}
				msg.obj = requestResult.getAvtatar();
			} catch (Exception e) {
				Toast.makeText(AppContext.getInstance(), "更新头像失败", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(AppContext.getInstance(), "头像上传失败", Toast.LENGTH_SHORT).show();
		}
		progressHanlder.sendMessage(msg);
	}
}

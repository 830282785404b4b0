/*
 * Shows the user's photo album in a grid, first from the locally stored list and then from a
 * server reply delivered as a count-48 NotifyInfo event. Images the user picks are queued as one
 * UploadPhotoJob. Main-thread event handlers keep the shared photos list, photoAdapter and
 * LocalDataStore in step. An index-2 PhotoEntry adds an uploaded photo at the front, index 1 sends
 * the collected server paths on, and BusEvent code 53 removes a photo by id. The handlers assume
 * initView has already filled photos and created photoAdapter.
 */
package com.solbedor.xgs.presentation.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.jobs.PhotoEntry;
import com.solbedor.xgs.domain.jobs.UploadPhotoJob;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.PhotoGridAdapter2;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class MeAlbumActivity extends BaseActivity {
	@Bind(R.id.myPhoto)
	GridView								myGridView;
	@Bind(R.id.noPicLayout)
	LinearLayout							noPicLayout;
	public PhotoGridAdapter2				photoAdapter;

	/**
	 * Handed to the adapter in setupAdapter and afterwards only changed in place, never
	 * reassigned, with each change followed by notifyDataSetChanged.
	 */
	private List<Photo>						photos;

	/**
	 * Photos whose upload finished since the last publish; publishUploadedPhotos drains it.
	 */
	private List<Photo>						uploadedPhotos	= new ArrayList<Photo>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_album;
	}

	@Override
	public void initView() {
		setBackTitle("");
		setActionItem(R.layout.head_right_photo, new ClickListener() {

			@Override
			public void onClick(View v) {
				// While launchCount equals 1, the picker is not opened and a toast is shown
				// instead.
				if (AppContext.getInstance().launchCount == 1) {
					ToastUtil.showToast(activity, "\u8bf7\u7b49\u5f85\u4e0a\u4f20\u6210\u529f\u540e\u518d\u6b21\u4e0a\u4f20");
					return;
				}
				// 选择图片
				PhotoUtil.openImageSelector(MeAlbumActivity.this, false, 6);
			}
		});

		setHeaderTitle("\u6211\u7684\u76f8\u518c");

		// Cached photos are shown at once; a null cache becomes an empty list so the adapter and
		// the handlers never see null.
		photos = LocalDataStore.getMyPhotos();
		if (photos == null) {
			photos = new ArrayList<Photo>();
		}
		setupAdapter();

		// Nothing is read from this call's result; the list is refreshed only when a count-48
		// NotifyInfo arrives.
		String url = "http://server.example/api_v2.php/General/User/getMyPhotoInfo";
		ServerApi.requestMyPhotoInfo(url);
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with request code 1002 is handled. Selected paths come in the
		// select_result string list and are copied into an array for uploadPhotos. A missing or
		// empty list is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
			if (data != null) {
				ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
				if (pathList != null && pathList.size() > 0) {
					String[] paths = new String[pathList.size()];
					for (int i = 0; i < pathList.size(); i++) {
						paths[i] = pathList.get(i);
					}

					uploadPhotos(paths);
				}
			}
		}
	}

	/**
	 * A null or empty array queues nothing; otherwise one job carries all the paths together.
	 */
	public void uploadPhotos(String[] photos) {
		if (photos != null && photos.length > 0) {
			// 把队列放到JobManager里面
			JobQueueHelper.addJob(new UploadPhotoJob(photos, 2));
		}
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	@Override
	public void onEventMainThread(NotifyInfo info) {
		// Only count 48 is handled. With ret 1 and non-empty data, the list contents and the
		// stored copy are replaced. Any other ret shows the server's msg, and an invisible
		// notification shows the load-fail text. With ret 1 and empty data, nothing changes.
		if (info.count == 48) {
			if (info.isVisible()) {
				HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
				if (entity.ret == 1) {
					if (!StringUtil.isEmpty(entity.data)) {
						List<Photo> tempPhotos = JSON.parseArray(entity.data, Photo.class);

						// Cleared in place before refilling, so if the parsed array is empty the
						// grid ends up empty and the placeholder layout is shown.
						photos.clear();

						if (tempPhotos != null && tempPhotos.size() > 0) {
							for (Photo photo : tempPhotos) {
								photos.add(photo);
							}
							noPicLayout.setVisibility(View.GONE);
						} else {
							noPicLayout.setVisibility(View.VISIBLE);
						}
						photoAdapter.notifyDataSetChanged();

						// 保存到本地存储
						LocalDataStore.saveMyPhotos(entity.data);
					}
				} else {
					ToastUtil.showToast(activity, entity.msg);
				}
			} else {
				ToastUtil.showToast(activity, getString(R.string.load_fail));
			}
		}
	}

	/**
	 * Collects the serverPath of each photo in uploadedPhotos, empties that list, then sends all
	 * paths in one request. For example, two finished uploads give a two-element array; with none
	 * collected, no request is made.
	 */
	public void publishUploadedPhotos() {
		// 上传完成,将url发布topic中
		String[] paths = new String[uploadedPhotos.size()];
		for (int i = 0; i < uploadedPhotos.size(); i++) {
			paths[i] = uploadedPhotos.get(i).serverPath;
		}
		// Cleared before the request so a later call does not send the same paths again.
		uploadedPhotos.clear();
		if (paths.length > 0) {
			String url = "http://server.example/api_v2.php/Rest/Topic/addTopicFromUserPhoto";
			ServerApi.uploadPictures(url, paths);
		}
	}

	public void onEventMainThread(PhotoEntry entry) {

		// Index 2 reports one uploaded photo: the placeholder is hidden, the photo is remembered
		// for publishing, shown first in the grid and saved locally.
		if (entry.index == 2) {
			noPicLayout.setVisibility(View.GONE);
			Photo photo = entry.photo;
			uploadedPhotos.add(photo);
			// Inserting at position 0 puts the newest upload first.
			photos.add(0, photo);
			photoAdapter.notifyDataSetChanged();

			LocalDataStore.saveMyPhoto(photo);
		}
		// Index 1 only refreshes the grid and publishes whatever uploads have been collected so
		// far.
		if (entry.index == 1) {
			// 发布成功,则刷新列表
			photoAdapter.notifyDataSetChanged();
			// 发布成功,则发起新鲜事
			publishUploadedPhotos();
		}
	}

	public void onEventMainThread(BusEvent event) {
		// Code 53 carries a photo id in text; other codes are ignored.
		if (event.code == 53) {
			String id = event.text;
			removePhotoById(id);
		}
	}

	/**
	 * Removes the first photo whose id equals the given id, refreshes the grid and deletes it from
	 * local storage. The loop breaks right after removal, so the cached size is never used on the
	 * shorter list. A null id removes nothing, but the empty check below still runs.
	 */
	private void removePhotoById(String id) {
		if (id != null) {
			int size = photos.size();
			for (int i = 0; i < size; i++) {
				Photo tempPhoto = photos.get(i);
				if (id.equals(tempPhoto.id)) {
					photos.remove(tempPhoto);
					photoAdapter.notifyDataSetChanged();
					LocalDataStore.deleteMyPhoto(tempPhoto.id);
					break;
				}
			}
		}
		// Shows the placeholder once the list is empty, whether or not a photo was just removed.
		if (photos.size() == 0) {
			noPicLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs photos to be non-null already; initView calls this only after loading the cache.
	 */
	private void setupAdapter() {
		photoAdapter = new PhotoGridAdapter2(activity, photos);
		myGridView.setAdapter(photoAdapter);
	}
}

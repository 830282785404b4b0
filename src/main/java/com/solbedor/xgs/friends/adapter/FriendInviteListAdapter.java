/*
 * Shows friend invitations with an avatar, a nickname, the request message, and either an accept
 * button or an accepted label depending on the invitation's status. Tapping accept sends an agree
 * request through XgsHttpHelper. When the server returns 1, the row switches to the label, the
 * invitation is saved with status "1" in the user's local database, and the chat SDK's
 * acceptInvitation runs on a background thread. The context is static so that the static
 * ViewHolder can show a toast from its request callback.
 */
package com.solbedor.xgs.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.BasicReturnPackage;
import com.solbedor.xgs.friends.bean.FriendInvite;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.List;

public class FriendInviteListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	private List<FriendInvite> mList;
	private BitmapUtils bitmapUtils;
	/**
	 * Static so that ViewHolder, a static nested class, can reach it in onFailure. The last
	 * constructed adapter sets it for all instances.
	 */
	static Context context;
	
	public FriendInviteListAdapter(List<FriendInvite> list,Context context){
		this.mList = list;
		FriendInviteListAdapter.context = context;
        bitmapUtils = new BitmapUtils(context.getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendInvite item = mList.get(position);
		ViewHolder vHolder;
		// A holder is created only when a new view is inflated. Recycled views hand back the
		// holder tagged on them.
		if(convertView == null){
			vHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.friend_agree_item, null);
			
			ViewUtils.inject(vHolder, convertView);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Rebound on every call. The accept handler reads it at tap time to decide which
		// invitation to accept.
		vHolder.mItem = item;
		
        // The avatar URL goes into AvatarInfo only when a face URL exists. Otherwise the default
        // avatar resource is set directly, so a recycled row does not keep the old image.
        if (!StringUtils.isEmpty(item.getUserFace())) {
            vHolder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapLoadCallBack<ImageView> bLoadCallBack = new DefaultBitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri,
                        Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    super.onLoadCompleted(container, uri,
                            ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 180)), config, from);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    super.onLoadFailed(container, uri, drawable);
                }
            };
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(item.getUserId());
            ai.setNickname(item.getNickname());
            ai.setAvatarUrl(item.getUserFace());
            vHolder.userFace.setAvatarInfo(ai);
            bitmapUtils.display(vHolder.userFace, item.getUserFace(), bLoadCallBack);
        } else {
            vHolder.userFace.setImageResource(R.drawable.avatar_regular);
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(item.getUserId());
            ai.setNickname(item.getNickname());
            vHolder.userFace.setAvatarInfo(ai);
        }
        vHolder.userName.setText(item.getNickname());
        // An empty message clears the text, so a recycled row does not show the previous
        // invitation's message.
        if(StringUtils.isEmpty(item.getCon())){
        	vHolder.conRequest.setText("");
        }else{
        	vHolder.conRequest.setText(item.getCon());
        }
        // getStatus is dereferenced here, so every invitation needs a status. "1" is the value
        // written after a successful accept, and it shows the label in place of the button.
        if (item.getStatus().equals("1")) {
            vHolder.accept.setVisibility(View.GONE);
            vHolder.accept_txt.setVisibility(View.VISIBLE);
		}else{
            vHolder.accept.setVisibility(View.VISIBLE);
            vHolder.accept_txt.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public static class ViewHolder{

		@ViewInject(value = R.id.face)
		private AvatarImageView userFace;
		
		@ViewInject(value = R.id.name)
		private TextView userName;
		
		@ViewInject(value = R.id.con_request)
		private TextView conRequest;
		
		@ViewInject(value = R.id.accept)
		TextView accept;
		
		@ViewInject(value = R.id.accept_txt)
		TextView accept_txt;
		
		FriendInvite mItem;
		
		@OnClick(R.id.accept)
		private void onClickAccpet(View view) {
			// The invitation is captured at tap time. The callback then saves and accepts that
			// invitation even if the row is rebound to another one before the response arrives.
			final FriendInvite invite = mItem;
			RequestParams params = RequestDataHelper.getAgreeFriendParams(invite.getUserId());
			XgsHttpHelper.getDataByGet("http://app.xgs.example/api.php/Friend/agree_friend", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// Only a return_result of 1 counts as success. Any other value changes
						// nothing, and parse errors land in the catch below.
						BasicReturnPackage requestResult = RequestDataHelper.getBasicReturnPackageResult(responseInfo.result);
						if(requestResult.getReturn_result()==1){
							// The row views are changed only if the row still shows this
							// invitation.
							if (mItem == invite) {
								// Switches only the views. The matching status change on the
								// object follows at 340.
								accept.setVisibility(View.GONE);
								accept_txt.setVisibility(View.VISIBLE);
							}
							
							// The status is set to "1" before saveOrUpdate, so the stored row and
							// the in-memory list both mark the invitation accepted, and getView
							// shows the label the next time it draws it.
							DbUtils dbUtils = DbUtils.create(AppContext.getInstance(), AppContext.getUserDbName());
							invite.setStatus("1");
							dbUtils.saveOrUpdate(invite);
							
							// acceptInvitation runs on its own thread, away from the callback's
							// thread. If it fails, the stack trace is printed and nothing is
							// retried.
							new Thread(new Runnable() {
								public void run() {
									try {
										EMChatManager.getInstance().acceptInvitation(invite.getUserId());
									} catch (EaseMobException e) {
										System.out.println("环信同意好友失败");
										e.printStackTrace();
									}
								}
							}).start();
						}
					} catch (Exception e) {
						// Any exception from parsing, the database or the view updates is printed
						// and dropped.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure logs the message and shows a retry toast. Exceptions from
					// the toast itself are swallowed.
					try {
						LogUtils.v(msg);
						Toast.makeText(context, "添加失败，请重试", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						
					}

				}
			}, AppContext.getInstance().getApplicationContext());
		}
		
	}

}

/*
 * Shows the nested replies under one main reply as single text rows: sender, a separator,
 * recipient, a colon, then the content. The two names are clickable spans that post what 2 and
 * what 3 Messages carrying the reply to the handler. The delete icon appears only on the current
 * user's own replies. Tapping it opens a confirm dialog, and confirming sends a request through
 * XgsHttpHelper.getDataByGet. When the response has ret 1, the reply is dropped from mData, the
 * adapter refreshes, and the outer list view is resized through
 * TopicDetailListViewAdapter.Utility.
 */
package com.solbedor.xgs.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.TopicSonReply;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.TopicContentTextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Adapter for the nested replies under one main reply. Each instance keeps its own context, data,
 * list view, handler and topic id; getInstance returns the most recently built one.
 */
public class TopicDetailSonReplyAdapter extends BaseAdapter {

	Context context;
	List<TopicSonReply> mData;
	/**
	 * The list view this adapter feeds; it is resized after each successful delete.
	 */
	ListView lvListView;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bigPicDisplayConfig;
	private Handler mHandler;
	String topicId;
	private static TopicDetailSonReplyAdapter instance = null;
	public TopicDetailSonReplyAdapter(Context context ,List<TopicSonReply> data,Handler handler,String topicId,ListView lvListView) {
		instance = this;
		this.lvListView = lvListView;
		this.topicId = topicId;
		this.context = context;
		mData = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same image setup as the main reply adapter, except that bitmap_occupy is the load-failed
		// image.
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		mHandler = handler;

	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * An inner class, so its dialog and callbacks reach the adapter's context, topicId, mData and
	 * lvListView directly.
	 */
	class SonViewHolder {
		@ViewInject(R.id.item_son_content_text)
		TopicContentTextView sonText;
		@ViewInject(R.id.delete_reply)
		 ImageView delReplyImageView;
		private Handler mHandler;
		
		@OnClick(R.id.delete_reply)
		public void onClickDelReply(View view){
			
			// The reply comes from the icon's tag, which getView sets only when it makes the icon
			// visible, that is, only for the current user's replies.
			final TopicSonReply sonReply = (TopicSonReply) view.getTag();
	    	AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("是否确认删除?")
					.setPositiveButton("确定",new DialogInterface.OnClickListener(){
							
						@Override
						public void onClick(DialogInterface dialog,int which) {
								
							// The progress dialog opens before the request and is closed on both
							// paths: in finally on success, and inside onFailure.
							AppContext.showProgressDialog("删除中",context);
							String url = "http://app.example/api.php/Topic/to_reply_del";
							RequestParams params = RequestDataHelper.getReplyDelParams(sonReply.getCid(), topicId);
							
							XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
								
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String rsString = responseInfo.result;
									try {
										JSONObject json = new JSONObject(rsString);
										// Only ret equal to 1 counts as success. A missing ret
										// reads as 0 through optInt, and a body that is not JSON
										// lands in the catch; both show the failure toast.
										if(json.optInt("ret")==1){
											// Removes the reply the dialog was opened for, even if
											// the holder was rebound to another row meanwhile.
											mData.remove(sonReply);
											notifyDataSetChanged();
											// Recomputes the list view's height from the rows that
											// remain, since Utility gives it a fixed height
											// covering every row.
											TopicDetailListViewAdapter.Utility.setListViewHeightBasedOnChildren(lvListView);
											Toast.makeText(AppContext.getInstance(), "删除成功", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(AppContext.getInstance(), "删除失败", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										Toast.makeText(AppContext.getInstance(), "删除失败", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}finally{
										AppContext.closeProgressDialog();
									}
								}
								
								@Override
								public void onFailure(HttpException error, String msg) {
									try{
									LogUtils.v(msg);
									AppContext.closeProgressDialog();
									Toast.makeText(AppContext.getInstance(), "删除失败", Toast.LENGTH_SHORT).show();
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							} , AppContext.getInstance().getApplicationContext());
							
						}
					})
					.setNegativeButton("取消",new DialogInterface.OnClickListener(){
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								dialog.dismiss();
							}});
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TopicSonReply mItem = mData.get(position);
		SonViewHolder  holder;
		// Only a newly created holder copies the handler; a recycled holder keeps the one set when
		// it was made, which is this adapter's handler.
		if(convertView  == null){
			holder = new SonViewHolder();
			holder.mHandler = mHandler;
			convertView = mInflater.inflate(R.layout.topic_detail_son_reply_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (SonViewHolder) convertView.getTag();
		}
		// Same two-pass processing as the main reply content, topics then emotions; the result
		// becomes the content part of the spannable built below.
		holder.sonText.clearText();
		if(holder.sonText.hasTopic(mItem.getContent())){
			try {
				holder.sonText.setSpanText(mItem.getContent());
			} catch (Exception e) {
			
			}
		}else{
			holder.sonText.setText(mItem.getContent());
		}
		if(holder.sonText.hasEmotion(mItem.getContent())){
			holder.sonText.setSpanText(holder.sonText.getText().toString());
		}else{
			holder.sonText.setText(holder.sonText.getText());
		}
		
		


		// Both spans draw in lightgreen without underline and post the reply bound in this call:
		// what 2 for the sender and what 3 for the recipient.
		ClickableSpan fromUser = new ClickableSpan(){
	
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.lightgreen));
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mItem;
					mHandler.sendMessage(msg);
				}
			};
					
		ClickableSpan toUser = new ClickableSpan(){
					
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(context.getResources().getColor(R.color.lightgreen));
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View widget) {
							Message msg = new Message();
							msg.what = 3;
							msg.obj = mItem;
							mHandler.sendMessage(msg);
						}
					};
					
			
		holder.sonText.setTag(mItem);
		// Span offsets assume the separator literal is two characters long. Sender Ann and
		// recipient Bobo give a sender span of 0..3, a recipient span of 5..9 and the colon at 9.
		SpannableString sb = new SpannableString(TextUtils.concat(mItem.getNickname(),"回复",mItem.getTo_nickname(),":",holder.sonText.getText()));
		sb.setSpan(fromUser,0,mItem.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(toUser,mItem.getNickname().length()+2,mItem.getNickname().length()+2+mItem.getTo_nickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.sonText.setText(sb);
		// ClickableSpan taps fire only with a link movement method set; this one comes from
		// TopicListViewAdapter.
		holder.sonText.setMovementMethod(TopicListViewAdapter.LocalLinkMovementMethod.getInstance_2());
		if(!StringUtils.isEmpty( AppContext.getInstance().getUserID())
			    &&AppContext.getInstance().getUserID().equals(mItem.getUser_id())){
				// onClickDelReply reads this tag, so it is set together with making the icon
				// visible.
				holder.delReplyImageView.setTag(mItem);
				holder.delReplyImageView.setVisibility(View.VISIBLE);
		}else{
			holder.delReplyImageView.setVisibility(View.GONE);
		}
			
		
		return convertView;
		
	}
	public static TopicDetailSonReplyAdapter getInstance(){
		return instance;
	}
	

}

/*
 * Shows a one-to-one private conversation with the user whose id, name and block flag arrive in
 * the launching intent, and lets the current user send text with inline emoji images. Every change
 * to the conversation (opening, sending, clearing) is followed by a full GET of the message list,
 * which handleData parses to replace the contents of the list shared with the adapter. The
 * overflow popup offers clearing the conversation and toggling a block, whose label and request
 * type both come from the isBlack flag. The emoji pager and the soft keyboard take turns, with the
 * tag on menuEmotion recording which one is showing.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.MessageListViewAdapter;
import com.solbedor.xgs.data.bean.BasicReturnPackage;
import com.solbedor.xgs.bean.Message;
import com.solbedor.xgs.bean.MessagePackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.PrivateMsgMorePopup;
import com.solbedor.xgs.widget.emoji.ChooseEmojiViewPager;
import com.solbedor.xgs.widget.emoji.EmojiInfo;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageActivity extends Activity implements
		View.OnClickListener, ChooseEmojiViewPager.OnEmojiSelectedListener {
	
	/**
	 * Id of the other party; used both as the list query key and as the recipient of sent
	 * messages, and handed to the adapter.
	 */
	private String uid;
	private String userName;
	/**
	 * Block flag compared against "1" and "0"; flipped locally after a successful block request so
	 * the popup label and the next request type stay in step.
	 */
	private String isBlack;
	
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;
	
	@ViewInject(R.id.menu_more)
	private ImageView menuMore;
	
	@ViewInject(R.id.listview_message)
	private ListView mListView;
	/**
	 * Same list instance the adapter holds, so handleData clears and refills it in place rather
	 * than replacing it.
	 */
	private List<Message> mList;
	private MessageListViewAdapter mAdapter;

	@ViewInject(R.id.edit_private_msg)
	private EditText editContent;

	@ViewInject(R.id.button_send)
	private Button btnSend;

	private InputMethodManager imm; // 输入法管理器，用于显示或隐藏键盘
	
	@ViewInject(R.id.cmd_add_emotion)
	private ImageView menuEmotion;

	@ViewInject(R.id.vp_emojis)
	private ChooseEmojiViewPager viewPagerEmoji;
	
	private PrivateMsgMorePopup morePopWindow = null;
	
	/**
	 * Filled once in onCreate and read in onCorpusSelected to scale emoji images to screen
	 * density.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message);
		// Must run before initview, which dereferences the injected views.
		ViewUtils.inject(this);

		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		userName = intent.getStringExtra("name");
		isBlack = intent.getStringExtra("is_black");

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		initview();
		initEmotionGridView();

	}

	private void initview() {
		menuTopic.setText(userName);
		mList = new ArrayList<Message>();
		
		mAdapter = new MessageListViewAdapter(this, mList, uid);
		mListView.setAdapter(mAdapter);
		
		// Initial load of the conversation; results arrive asynchronously through getData and
		// handleData.
		RequestParams params = RequestDataHelper.getMessageParams(uid);

		String url = "http://app.example/api.php/Message/get_private_msg";
		getData(url, params);
		
	    menuBack.setOnClickListener(this);
	    menuMore.setOnClickListener(this);
	}

	/**
	 * Shared loader for the message list: success hands the raw body to handleData, while failure
	 * is only logged and leaves the displayed list unchanged.
	 */
	private void getData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleData(responseInfo.result);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}

	private void initEmotionGridView() {
	    viewPagerEmoji.setOnEmojiSelectedListener(this);
	}

	@OnClick(R.id.edit_private_msg)
	public void onClickEditContentForm(View v){
		// Tapping the text field always switches to the keyboard, because showIMM forces the
		// branch that hides the emoji pager.
		this.showIMM();
	}

	@OnClick(R.id.button_send)
	public void onClickSend(View v){
		String sendText = editContent.getText().toString();
		// Blank input is never sent; the user gets a short toast instead.
		if (!StringUtils.isEmpty(sendText)) {
			sendPrivateMessage(sendText, uid);
		} else {
			Toast.makeText(this, "请输入消息", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendPrivateMessage(String content, String toUserID) {

		String url = "http://app.example/api.php/Message/send_private_msg";
		RequestParams params = RequestDataHelper.getSendPrivateMsgParams(content, toUserID);
		
		XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					BasicReturnPackage requestResult = RequestDataHelper
							.getSendPrivateMessagePackageResult(responseInfo.result);
					// Only a result code of 1 clears the input and reloads the whole conversation
					// so the new message appears; any other code leaves the typed text in place.
					if (requestResult.getReturn_result() == 1) {
						editContent.setText("");
						RequestParams params = RequestDataHelper.getMessageParams(uid);

						String url = "http://app.example/api.php/Message/get_private_msg";
						getData(url, params);
					}
					
					LogUtils.v("upload response:" + responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		},  AppContext.getInstance().getApplicationContext());

	}
	
	@Override
    protected void onResume() {
        super.onResume();

        // Returning to the activity always starts with the emoji pager closed.
        if (viewPagerEmoji.getVisibility() == View.VISIBLE) {
            hideFace();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji pager and consumes the key; only when the pager is
		// already hidden does it fall through to the default handling that leaves the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPagerEmoji.getVisibility() == View.VISIBLE) {
				hideFace();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.menu_back:
            finish();
            break;

        case R.id.menu_more:
            // A fresh popup is built on every tap, and this activity registers itself as the
            // listener for its two buttons, which routes them back into the cases below.
            morePopWindow = new PrivateMsgMorePopup(this);
            morePopWindow.showPopupWindow(menuMore);
            // 设置按钮监听
            morePopWindow.getBtnClear().setOnClickListener(this);
            morePopWindow.getBtnProhibit().setOnClickListener(this);
            // The block button label reflects the current flag: "1" shows the unblock text,
            // anything else shows the block text.
            if (isBlack.equals("1")) {
            	morePopWindow.getBtnProhibit().setText("取消屏蔽");
			} else {
				morePopWindow.getBtnProhibit().setText("屏蔽");
			}
            
            break;

        case R.id.btn_clear:
            // The request is only started here; the popup is dismissed at once without waiting for
            // the reply.
            sendClearPrivateMsg();
            if (morePopWindow != null) {
                morePopWindow.dismiss();
            }
            break;

        case R.id.btn_prohibit:
            sendProhibitUser();
            if (morePopWindow != null) {
                morePopWindow.dismiss();
            }
            break;
        default:
            break;
        }
	}

    private void sendClearPrivateMsg() {

        String url = "http://app.example/api.php/Message/del_private_msg";
        RequestParams params = RequestDataHelper.getSendClearPrivateMsgParams(uid);
        
        XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    BasicReturnPackage requestResult = RequestDataHelper
                            .getSendClearPrivateMessagePackageResult(responseInfo.result);
                    // After a successful clear, the list is refetched rather than emptied locally,
                    // so it shows whatever the server still returns.
                    if (requestResult.getReturn_result() == 1) {
                        RequestParams params = RequestDataHelper.getMessageParams(uid);

                        String url = "http://app.example/api.php/Message/get_private_msg";
                        getData(url, params);
                    }
                    
                    LogUtils.v("upload response:" + responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.v(msg);
            }
        }, AppContext.getInstance().getApplicationContext());
    }
    
    private void sendProhibitUser() {

        String url = "http://app.example/api.php/Message/do_black";
        // Request type defaults to removal and becomes "add" only when the flag is exactly "0".
        String type = "del";
        if (isBlack.equals("0")) {
        	type = "add";
		} 
        RequestParams params = RequestDataHelper.getSendProhibitPrivateMsgParams(type, uid);
        
        XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    BasicReturnPackage requestResult = RequestDataHelper
                            .getSendProhibitPrivateMessagePackageResult(responseInfo.result);
                    // The flag flips only when the server reports success; the list is not
                    // reloaded since blocking does not change messages.
                    if (requestResult.getReturn_result() == 1) {
                        if (isBlack.equals("0")) {
                        	isBlack = "1";
						} else {
							isBlack = "0";
						}
                    }
                    
                    LogUtils.v("upload response:" + responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.v(msg);
            }
        }, AppContext.getInstance().getApplicationContext());
    }

	@OnClick(R.id.cmd_add_emotion)
	public void onClickEmotion(View v) {
	    this.showOrHideIMM();
	}

	/**
	 * Setting the tag first makes showOrHideIMM take its keyboard branch regardless of the pager
	 * state.
	 */
	private void showIMM() {
		menuEmotion.setTag(1);
		this.showOrHideIMM();
	}

	/**
	 * A null tag means the pager is hidden, so the toggle hides the keyboard and opens the pager;
	 * a non-null tag does the reverse. showFace and hideFace keep the tag in step with visibility.
	 */
	private void showOrHideIMM() {
		if (menuEmotion.getTag() == null) {
			imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
			this.showFace();
		} else {
			imm.showSoftInput(editContent, 0);
			this.hideFace();
		}
	}
	private void showFace() {
		menuEmotion.setTag(1);
		viewPagerEmoji.setVisibility(View.VISIBLE);
	}

	private void hideFace() {
		menuEmotion.setTag(null);
		viewPagerEmoji.setVisibility(View.GONE);
	}
	

	private void handleData(String inputStr) {
		try {
			MessagePackage requestResult = RequestDataHelper
					.getMessagePackageResult(inputStr);
			// On any code other than 1 the current list is kept as it is.
			if (requestResult.getReturn_result() == 1) {
				List<Message> newItems = requestResult.getMsgList();
				mList.clear();
				for (Message msg : newItems) {
					// Messages whose is_send_del value is "1" are dropped. The check is written as
					// "1".equals so a null value keeps the message.
					if (!"1".equals(msg.getIs_send_del())) {
						mList.add(msg);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCorpusSelected(EmojiInfo emoji) {
		// The emoji's text code stays in the editable text and an image span covering its full
		// length draws the picture over it, so sending submits the code text.
		SpannableString ss = new SpannableString(emoji.getCharacter());
		Drawable d = getResources().getDrawable(emoji.getId());
		// Fixed 25 dp square; for example density 2.0 gives 50 pixels.
		int size = (int) (25 * dm.density);
		d.setBounds(0, 0, size, size);
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, emoji.getCharacter().length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
		editContent.getText().insert(editContent.getSelectionStart(), ss);
	}

	@Override
	public void onCorpusDeleted() {
		// Deletes backwards from the cursor, not the end of the text.
		int start = editContent.getSelectionStart();
		String text = editContent.getText().toString();
		if (start > 0) {
			// 光标前是表情标记 "[...]" 时整段删除，否则删除一个字符
			String temp = text.substring(start - 1, start);
			// Example: text "hi[ab]" with the cursor at 6 finds "]" at 5 and the nearest "[" at or
			// before 5 at index 2, so indices 2 to 6 are removed in one step. A "]" with no
			// earlier "[" falls through to single-character deletion. A "]" that merely follows
			// some earlier "[" is also treated as a whole tag.
			if ("]".equals(temp) && text.lastIndexOf("[", start - 1) >= 0) {
				start = text.lastIndexOf("[", start - 1);
				int end = editContent.getSelectionStart();
				editContent.getText().delete(start, end);
			} else {
			    editContent.getText().delete(start - 1, start);
			}
		}
	}
}

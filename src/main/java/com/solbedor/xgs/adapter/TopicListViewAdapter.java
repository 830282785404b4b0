/*
 * Binds a list of Topic beans to recycled list rows. getView inflates topic_list_item once per row
 * view, lets xUtils ViewUtils fill a ViewHolder kept in the view's tag, and then refills that
 * holder's views from the topic at the requested position. The holder remembers which topic it
 * currently shows. Its favor and like handlers post to the server, flip that topic's flag and
 * count, and repaint the row only while it still shows that topic; a successful like also sends a
 * broadcast. The static context, set by the latest constructor call, is shared by the holders'
 * handlers, the image grid adapter and the screen-width lookup, while LocalLinkMovementMethod and
 * two listener fields handle taps on links and rows.
 */
package com.solbedor.xgs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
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
import com.solbedor.xgs.bean.ClickFavorPackage;
import com.solbedor.xgs.bean.ClickLikePackage;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.visitor.util.VisitorUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.TopicImageGridView;

import java.util.List;

public class TopicListViewAdapter extends BaseAdapter {
    private final String TAG = "TopicListViewAdapter";

    private LayoutInflater mInflater;
    private List<Topic> mData;
    private int mChildCount = 0;
    /**
     * Static, so every adapter and every ViewHolder see the context from the most recent
     * constructor call; getView casts it to Activity, so it must be one whenever a topic has a
     * non-null image list.
     */
    static Context context;

    private BitmapUtils bitmapUtils;

    private BitmapDisplayConfig bigPicDisplayConfig;

    private Handler mHandler;

    /**
     * The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
     * Bitmap loading is set up once per adapter: failed loads fall back to avatar_regular, and
     * bitmaps are decoded as RGB_565, which drops alpha and uses two bytes per pixel. Decode size
     * is capped at the screen size scaled down by 3, and memory and disk caches are both on.
     */
    public TopicListViewAdapter(Context cx, List<Topic> data) {
        super();
        context = cx;
        this.mData = data;
        mInflater = (LayoutInflater) cx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bitmapUtils = new BitmapUtils(cx.getApplicationContext());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
                .getScreenSize(cx).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);

        mHandler = new Handler();

    }

    /**
     * A null list counts as empty, so the list view shows no rows.
     */
    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Unlike getCount, this reads the list directly, so it needs a non-null list and a position
     * below its size.
     */
    @Override
    public Object getItem(int position) {

        return mData.get(position);
    }

    /**
     * The row position doubles as the id, so ids follow positions rather than topics and shift
     * when the list changes.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Reuses convertView when given, otherwise inflates a row and injects a new holder. Then every
     * view the row shows is set again from the topic, because a recycled row still holds the
     * previous topic's text, icons, grid and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Topic mTopic = mData.get(position);
        String user_head = mTopic.getUser_head();

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.topic_list_item, null);
            // ViewUtils.inject fills the holder's @ViewInject fields and registers its @OnClick
            // methods on this row view; storing the holder in the tag lets later calls for a
            // recycled row skip inflation and injection.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The favor and like callbacks compare against this field, so once a row is rebound, a
        // late reply for its earlier topic no longer matches and leaves the views alone.
        holder.mTopic = mTopic;

        holder.user_name.setText(mTopic.getNickname());
        holder.user_name.setTag(mTopic.getUser_id());
        holder.user_oc.setText(mTopic.getUser_occu());
        // Clearing the text and resetting the movement method first keeps a recycled row from
        // carrying the previous topic's content or touch handling.
        holder.content.clearText();
        holder.content.setMovementMethod(null);
        // The location row shows only when both city and district are non-empty, so both getters
        // must return non-null strings; the two are joined with no separator, e.g. "A" and "B"
        // show "AB".
        if (!mTopic.getCityName().isEmpty() && !mTopic.getDistrict().isEmpty()) {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.textLocation.setText(mTopic.getCityName() + mTopic.getDistrict());
        } else {
            holder.locationLayout.setVisibility(View.GONE);
            holder.textLocation.setText("");
        }
        String contentString = mTopic.getContent();
        if (holder.content.getText().length() > 201) {
            contentString = contentString.subSequence(0, 200)+" ......";
        }
        // When hasTopic finds a match in the string, setSpanText renders it, and any exception it
        // throws is dropped so binding goes on; otherwise the plain string is set.
        if (holder.content.hasTopic(contentString)) {
            try{
                holder.content.setSpanText(contentString);
            }catch(Exception e){
            }
        } else {
            holder.content.setText(contentString);
        }
        // The emotion pass runs on whatever the first pass left in the view, taken as a plain
        // string, so it sees the text after topic handling rather than the raw content; without a
        // match the current text is set again as it is.
        if (holder.content.hasEmotion(contentString)) {
            holder.content.setSpanText(holder.content.getText().toString());
        } else {
            holder.content.setText(holder.content.getText());
        }
        
        // Final length cap: text longer than 201 characters keeps its first 200 and gets " ......"
        // appended, e.g. 250 characters become 200 plus 7, 207 in all; the concatenation produces
        // a plain String.
        if (holder.content.getText().length() > 201) {
            holder.content.setText(holder.content.getText().subSequence(0, 200)+" ......");
        }
        // getRealtime is treated as seconds in text form, and multiplying by 1000 gives
        // milliseconds for TimeUtil.converTime, e.g. "1500" becomes 1500000; Long.valueOf throws
        // NumberFormatException on text that is not a whole number.
        holder.created_at.setText(TimeUtil.converTime(Long.valueOf(mTopic
                .getRealtime()) * 1000));

        // Each counter shows its number only when above zero; zero or a negative count shows the
        // like, favor or comment label instead.
        if (mTopic.getLike_num() > 0) {
            holder.act_like_num.setText(String.valueOf(mTopic.getLike_num()));
        } else {
            holder.act_like_num.setText(R.string.like);
        }
        if (mTopic.getFavor_num() > 0) {
            holder.act_favor_num.setText(String.valueOf(mTopic.getFavor_num()));
        } else {
            holder.act_favor_num.setText(R.string.favor);
        }
        if (mTopic.getReply_num() > 0) {
            holder.act_comment_num.setText(String
                    .valueOf(mTopic.getReply_num()));
        } else {
            holder.act_comment_num.setText(R.string.comment);
        }

        // Icon and counter color follow act_like: any value other than "yes" gives like_selected
        // with red text, and "yes" gives like_normal with gray. onClickLike repaints with the same
        // mapping after a toggle, so the two must change together.
        if (!mTopic.getAct_like().equals("yes")) {
            holder.act_like.setImageResource(R.drawable.like_selected);
            holder.act_like_num.setTextColor(AppContext.getInstance()
                    .getResources().getColor(R.color.red));

        } else {
            holder.act_like_num.setTextColor(AppContext.getInstance()
                    .getResources().getColor(R.color.gray));
            holder.act_like.setImageResource(R.drawable.like_normal);

        }

        // Same mapping for favor, repeated in onClickFavor after a successful toggle.
        if (!mTopic.getAct_favor().equals("yes")) {
            holder.act_favor.setImageResource(R.drawable.favor_selected);
        } else {
            holder.act_favor.setImageResource(R.drawable.favor_normal);

        }

        // Both branches give the avatar an AvatarInfo built from the same topic fields, so the
        // view carries the current user even without an image URL. With an empty URL,
        // avatar_regular is set directly and no load starts.
        if (!mTopic.getUser_head().isEmpty()) {
            holder.avatar.setScaleType(ScaleType.CENTER_CROP);
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(mTopic.getUser_id());
            ai.setNickname(mTopic.getNickname());
            ai.setAvatarUrl(mTopic.getUser_head());
            holder.avatar.setAvatarInfo(ai);
            // The callback only changes which bitmap gets shown: the loaded one goes through
            // ImageUtils.scaleBitmap with 300 and then getRoundedCornerBitmap, and the result goes
            // to the default callback to display; onLoadStarted adds nothing to the default.
            BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {

                @Override
                public void onLoadStarted(ImageView container, String uri,
                        BitmapDisplayConfig config) {
                    super.onLoadStarted(container, uri, config);
                }

                @Override
                public void onLoadCompleted(ImageView container, String uri,
                        Bitmap bitmap, BitmapDisplayConfig config,
                        BitmapLoadFrom from) {
                    super.onLoadCompleted(
                            container,
                            uri,
                            ImageUtils.getRoundedCornerBitmap(ImageUtils
                                    .scaleBitmap(bitmap, 300)), config, from);
                }
            };
            bitmapUtils.display(holder.avatar, mTopic.getUser_head(),
                    avatarLoadCallback);

        } else {
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(mTopic.getUser_id());
            ai.setNickname(mTopic.getNickname());
            ai.setAvatarUrl(mTopic.getUser_head());
            holder.avatar.setAvatarInfo(ai);
            holder.avatar.setImageResource(R.drawable.avatar_regular);
        }
       
        // Each row view keeps one grid adapter in its holder. It is created with the static
        // context on first bind, and on recycled rows it only receives the new topic's big and
        // small image URL lists.
        if (holder.tgvAdapter == null) {
            TopicGridViewImageAdapter tgvAdapter = new TopicGridViewImageAdapter(
                    mTopic.getBigImages(),mTopic.getsImages(), context);
            holder.images_gridview.setAdapter(tgvAdapter);
            holder.tgvAdapter = tgvAdapter;
        } else {
            holder.tgvAdapter.setImagesUrl(mTopic.getBigImages(),mTopic.getsImages());
        }
   
        // Grid sizing runs only when the big image list is non-null, and a null list hides the
        // whole image block. Screen width comes from the Activity's default display, which needs
        // the static context to be an Activity.
        if (null != mTopic.getBigImages()) {
            int cWidth = 0;
            holder.imgLayout.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);

            // Column count and width follow the image count, e.g. on a 1080 px screen at density
            // 3. Zero or one image gives one column two fifths wide, 432 px. Two give columns a
            // sixth wide, 180 px, in a grid 2*180 + 30 = 390 px wide. Three or more give columns a
            // fifth wide, 216 px, in a grid 3*216 + 30 = 678 px wide, and more than three images
            // wrap into further rows.
            switch (mTopic.getBigImages().size()) {
            case 0:
            case 1:
                cWidth = (dm.widthPixels * 2 / 5);

                holder.images_gridview.setNumColumns(1);
                holder.images_gridview.setColumnWidth(cWidth);
                holder.images_gridview.setLayoutParams(new LayoutParams(cWidth,
                        LayoutParams.WRAP_CONTENT));
                break;
            case 2:
                cWidth = (dm.widthPixels / 6);

                holder.images_gridview.setNumColumns(2);
                holder.images_gridview.setColumnWidth(cWidth);
                holder.images_gridview
                        .setLayoutParams(new LayoutParams(
                                (int) (2 * cWidth + 10 * dm.density),
                                LayoutParams.WRAP_CONTENT));
                break;
            case 3:
                cWidth = (dm.widthPixels / 5);

                holder.images_gridview.setNumColumns(3);
                holder.images_gridview.setColumnWidth(cWidth);
                holder.images_gridview
                        .setLayoutParams(new LayoutParams(
                                (int) (3 * cWidth + 10 * dm.density),
                                LayoutParams.WRAP_CONTENT));
                break;
            default:
                cWidth = (dm.widthPixels / 5);

                holder.images_gridview.setNumColumns(3);
                holder.images_gridview.setColumnWidth(cWidth);
                holder.images_gridview
                        .setLayoutParams(new LayoutParams(
                                (int) (3 * cWidth + 10 * dm.density),
                                LayoutParams.WRAP_CONTENT));
                break;
            }

        } else {
            holder.imgLayout.setVisibility(View.GONE);
        }
        // A view keeps a single click listener, so this one replaces any listener set earlier on
        // the comment button. Clicks on the rest of the row go to onClickListenerTopic.
        holder.act_comment.setOnClickListener(onClickListenerTopicShowKeyboard);
        convertView.setOnClickListener(onClickListenerTopic);

        // The listener fields read a ViewHolder back from the clicked view's tag, so the comment
        // button needs the holder as its tag, as the row view already has from inflation; content
        // and the text container get the same tag.
        holder.content.setTag(holder);
        holder.act_comment.setTag(holder);
        holder.ll_content_text.setTag(holder);

        return convertView;
    }

    public static class ViewHolder {

        @ViewInject(R.id.item_created_at)
        TextView created_at;
        
        @ViewInject(R.id.location_distance)
        TextView textDistance;

        @ViewInject(R.id.image_location)
        ImageView imgLocation;
        
        @ViewInject(R.id.rl_location_con)
        RelativeLayout locationLayout;
        
        @ViewInject(R.id.textview_location)
        TextView textLocation;

        @ViewInject(R.id.item_flag_icon)
        ImageView flag;

        @ViewInject(R.id.item_gridview_images_linear)
        LinearLayout imgLayout;
        @ViewInject(R.id.item_profile_image)
        AvatarImageView avatar;

        @ViewInject(R.id.item_act_like)
        ImageView act_like;

        @ViewInject(R.id.item_act_favor)
        ImageView act_favor;

        @ViewInject(R.id.item_act_share)
        ImageView act_share;

        @ViewInject(R.id.item_act_comment)
        ImageView act_comment;
        @ViewInject(R.id.item_user_name)
        TextView user_name;
        @ViewInject(R.id.item_user_oc)
        TextView user_oc;
        @ViewInject(R.id.item_like_num)
        TextView act_like_num;

        @ViewInject(R.id.item_favor_num)
        TextView act_favor_num;
        @ViewInject(R.id.item_comment_num)
        TextView act_comment_num;

        @ViewInject(R.id.item_gridview_images)
        TopicImageGridView images_gridview;

        @ViewInject(R.id.ll_content_text)
        LinearLayout ll_content_text;

        @ViewInject(R.id.item_share_num)
        TextView act_share_num;

        @ViewInject(R.id.item_content_text)
        TopicContentTextView content;
        /**
         * Replaced on every getView for this row; the favor and like callbacks compare against it
         * by identity to tell whether the row still shows the topic they changed.
         */
        Topic mTopic;

        private TopicGridViewImageAdapter tgvAdapter;

        public ImageView getAct_like() {
            return act_like;
        }

        public void setAct_like(ImageView act_like) {
            this.act_like = act_like;
        }

        public ImageView getAct_favor() {
            return act_favor;
        }

        public void setAct_favor(ImageView act_favor) {
            this.act_favor = act_favor;
        }

        public ImageView getAct_share() {
            return act_share;
        }

        public void setAct_share(ImageView act_share) {
            this.act_share = act_share;
        }

        public ImageView getAct_comment() {
            return act_comment;
        }

        public void setAct_comment(ImageView act_comment) {
            this.act_comment = act_comment;
        }

        public TextView getAct_like_num() {
            return act_like_num;
        }

        public void setAct_like_num(TextView act_like_num) {
            this.act_like_num = act_like_num;
        }

        public TextView getAct_favor_num() {
            return act_favor_num;
        }

        public void setAct_favor_num(TextView act_favor_num) {
            this.act_favor_num = act_favor_num;
        }

        public TextView getAct_comment_num() {
            return act_comment_num;
        }

        public void setAct_comment_num(TextView act_comment_num) {
            this.act_comment_num = act_comment_num;
        }

        public Topic getmTopic() {
            return mTopic;
        }

        public void setmTopic(Topic mTopic) {
            this.mTopic = mTopic;
        }

        /**
         * Runs only when VisitorUtils.checkVisitorUser returns false. It sends the topic id with
         * the current act_favor flag, and any value other than "yes" goes out as "no". The topic
         * is captured in a final local at click time, so the reply updates that topic even if the
         * row is rebound meanwhile.
         */
        @OnClick(R.id.item_act_favor)
        public void onClickFavor(View view) {
            
            if(!VisitorUtils.checkVisitorUser(context)){
               
                String url ="http://api.example/api.php/Topic/dofavor";

                String act = "no";
                if (mTopic.getAct_favor().equals("yes")) {
                    act = "yes";
                }

                final Topic topic = mTopic;
                RequestParams params = RequestDataHelper.getClickFavorParams(
                        mTopic.getTopic_id(), act);
                XgsHttpHelper.getDataByPost(url, params,
                        new RequestCallBack<String>() {

                            // Only return_result 1 changes state: a "yes" flag becomes "no" with
                            // favor_num + 1, and anything else becomes "yes" with favor_num - 1,
                            // e.g. "yes" and 4 give "no" and 5. An exception, such as one from
                            // parsing the reply, is printed and skips the rest of the block, log
                            // line included.
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    ClickFavorPackage requestResult = RequestDataHelper
                                            .getClickFavorPackageResult(responseInfo.result);
                                    if (requestResult.getReturn_result() == 1) {
                                        if (topic.getAct_favor().equals("yes")) {
                                            topic.setAct_favor("no");
                                            topic.setFavor_num(topic.getFavor_num() + 1);
                                        } else {
                                            topic.setAct_favor("yes");
                                            topic.setFavor_num(topic.getFavor_num() - 1);
                                        }

                                        // The counter and icon are refreshed directly on this
                                        // holder's views, only while the row still shows this
                                        // topic.
                                        if (topic == mTopic) {
                                            if (mTopic.getFavor_num() > 0) {
                                                act_favor_num.setText(String.valueOf(mTopic.getFavor_num()));
                                            } else {
                                                act_favor_num.setText(R.string.favor);
                                            }

                                            if (!mTopic.getAct_favor().equals("yes")) {
                                                act_favor
                                                        .setImageResource(R.drawable.favor_selected);
                                            } else {
                                                act_favor.setImageResource(R.drawable.favor_normal);

                                            }
                                        }

                                    }
                                    LogUtils.v("upload response:" + responseInfo.result);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // A failed request leaves the topic unchanged, logs the message and
                            // shows a short toast through the static context.
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                LogUtils.v(msg);

                                Toast.makeText(TopicListViewAdapter.context, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }, AppContext.getInstance().getApplicationContext());
            }
        }

        /**
         * Shares the bound topic through AppUtils.shareTopic with the static context, under the
         * same visitor check as favor and like.
         */
        @OnClick(R.id.item_act_share)
        public void onClickShare(View view) {
            if(!VisitorUtils.checkVisitorUser(context)){
                AppUtils.shareTopic(context, mTopic);
            }
        }

        /**
         * Same request pattern as onClickFavor, on the like endpoint and the act_like flag, plus a
         * broadcast after a successful toggle.
         */
        @OnClick(R.id.item_act_like)
        public void onClickLike(View view) {
            
            if(!VisitorUtils.checkVisitorUser(context)){
                
                String url = "http://api.example/api.php/Topic/do_like";
                String act = "no";
                if (mTopic.getAct_like().equals("yes")) {
                    act = "yes";
                }
                final Topic topic = mTopic;
                RequestParams params = RequestDataHelper.getClickLikeParams(
                        mTopic.getTopic_id(), act);
                XgsHttpHelper.getDataByPost(url, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                try {
                                    ClickLikePackage requestResult = RequestDataHelper
                                            .getClickLikePackageResult(responseInfo.result);
                                    if (requestResult.getReturn_result() == 1) {
                                        // changeDelta records the count change: +1 when the flag
                                        // goes from "yes" to "no", and -1 the other way. For
                                        // example, "yes" with like_num 5 becomes "no" with 6 and
                                        // delta 1, and the row then shows "6" in red with
                                        // like_selected.
                                        int changeDelta = 1;
                                        if (topic.getAct_like().equals("yes")) {
                                            topic.setAct_like("no");
                                            topic.setLike_num(topic.getLike_num() + 1);
                                        } else {
                                            topic.setAct_like("yes");
                                            topic.setLike_num(topic.getLike_num() - 1);
                                            changeDelta = -1;
                                        }
                                        if (topic == mTopic) {
                                            if (mTopic.getLike_num() > 0) {
                                                act_like_num.setText(String.valueOf(mTopic.getLike_num()));
                                            } else {
                                                act_like_num.setText(R.string.like);
                                            }

                                            if (!mTopic.getAct_like().equals("yes")) {
                                                act_like_num.setTextColor(AppContext.getInstance()
                                                        .getResources().getColor(R.color.red));
                                                act_like.setImageResource(R.drawable.like_selected);
                                            } else {
                                                act_like_num.setTextColor(AppContext.getInstance()
                                                        .getResources().getColor(R.color.gray));
                                                act_like.setImageResource(R.drawable.like_normal);

                                            }
                                        }
                                        // The broadcast goes out through the static context
                                        // whether or not the row still shows this topic. Receivers
                                        // of "com.solbedor.xgs.changeTopic" get topic_id, action
                                        // "like" and change_value to update their own copies.
                                        Intent intent = new Intent();
                                        intent.setAction("com.solbedor.xgs.changeTopic");
                                       
                                        intent.putExtra("topic_id", topic.getTopic_id());
                                      
                                        intent.putExtra("action", "like");
                                        intent.putExtra("change_value", changeDelta);
                                        context.sendBroadcast(intent);
                                        
                                    }
                                    
                                    LogUtils.v("upload response:" + responseInfo.result);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                            }

                            // Like failure mirrors favor failure; showing the toast is wrapped in
                            // try so an error there is only printed.
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                LogUtils.v(msg);
                                try {
                                    Toast.makeText(TopicListViewAdapter.context, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, AppContext.getInstance().getApplicationContext());
            }
        }

        /**
         * Opens the reply screen for the bound topic with show_keyboard true, without the visitor
         * check that onClickListenerTopicShowKeyboard applies.
         */
        @OnClick(R.id.item_act_comment)
        public void onClickComment(View view) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), TopicReplyDetailActivity.class);
            intent.putExtra("topic_id", mTopic.getTopic_id());
            intent.putExtra("show_keyboard", true);
            view.getContext().startActivity(intent);
            
        }
    }

    /**
     * Movement method that handles taps on clickable spans itself and passes other touches to
     * Touch. Returning false when no link is hit tells the caller the touch was not consumed.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        static LocalLinkMovementMethod sInstance;

        /**
         * Returns the same instance as getInstance_2, typed as MovementMethod for
         * setMovementMethod.
         */
        public static MovementMethod getInstance() {
            return getInstance_2();
        }

        /**
         * Creates the shared instance on the first call and returns that one afterwards.
         */
        public static LocalLinkMovementMethod getInstance_2() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();

            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                // The touch point moves from view coordinates into layout coordinates by
                // subtracting padding and adding scroll, e.g. x 50 with left padding 10 and no
                // scroll gives 40. The layout then maps y to a line and x to a character offset on
                // that line.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // These are the spans covering that offset; only the first one is acted on.
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    // Up fires the link's onClick; down selects the span's range in the buffer.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));

                    }

                    // lets the text view know a link consumed this touch
                    if (widget instanceof TopicContentTextView) {
                        ((TopicContentTextView) widget).linkHit = true;
                    }

                    return true;
                } else {
                    // With no link hit, any selection is cleared and Touch still receives the
                    // event for scrolling, but the method returns false.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }

            // Move, cancel and other actions go straight to Touch.
            return Touch.onTouchEvent(widget, buffer, event);
        }

    }

    /**
     * Reads the ViewHolder from the clicked view's tag and opens TopicReplyDetailActivity for its
     * topic, so any view it is set on must carry a ViewHolder tag with a topic.
     */
    private View.OnClickListener onClickListenerTopic = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder vh = (ViewHolder) v.getTag();
            Intent intent = new Intent();
            intent.setClass(v.getContext(), TopicReplyDetailActivity.class);
            intent.putExtra("topic_id", vh.mTopic.getTopic_id());
            v.getContext().startActivity(intent);

        }

    };

    /**
     * Works like the row click but adds show_keyboard true, and proceeds only when
     * VisitorUtils.checkVisitorUser, given the application context, returns false.
     */
    private View.OnClickListener onClickListenerTopicShowKeyboard = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!VisitorUtils.checkVisitorUser(AppContext.getInstance().getApplicationContext())){
                
                ViewHolder vh = (ViewHolder) v.getTag();
                Intent intent = new Intent();
                intent.setClass(v.getContext(), TopicReplyDetailActivity.class);
                intent.putExtra("topic_id", vh.mTopic.getTopic_id());
                intent.putExtra("show_keyboard", true);
                v.getContext().startActivity(intent);
            }
            
        }

    };

}

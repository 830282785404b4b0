/*
 * Shows one group's topic list and lets the user change its sort order or join the group.
 * setupViews must run first: it reads the group from the intent and loads the sort type saved
 * under that group's id, and initView then passes that group to the GroupTopicFragment and
 * requests the group's info. Bus events then show the to-top label, toggle the join button, or
 * replace the group with a freshly fetched copy. The title popup changes sortType and the
 * fragment's sort key, and finish saves sortType under the group id.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.ClickCounter;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.MultiClickListener;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.SystemUtil;

public class GroupDetailFragmentActivity extends BaseActivity
{

    @Bind(R.id.menu_topic) TextView titleName;
    @Bind(R.id.join_group) TextView joinGroup;
    @Bind(R.id.relativeLayout)    RelativeLayout relativeLayout;
    @Bind(R.id.toTopTv) TextView toTopView;

    /**
     * It is typed as Fragment, but the popup's click handlers cast it to GroupTopicFragment to
     * change its sort.
     */
    public Fragment topicFragment;
    /**
     * Read from the intent extra "group" and replaced when a fetched copy arrives through
     * NotifyInfo. Its id keys the saved sort type.
     */
    Group group;

    /**
     * 1, 2 or 3, matching the three title labels and popup options.
     */
    int sortType;

    @Override
    public void initView()
    {
        setupRefresh();
        showTopicFragment();
    }

    private void showTopicFragment()
    {
        // The group goes in as a serializable argument under "group", so setupViews must already
        // have set it.
        topicFragment = new GroupTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        topicFragment.setArguments(bundle);
        //add topic fragment
        getSupportFragmentManager().beginTransaction().add(R.id.containerView, topicFragment).commit();
        // This only asks the server for group info; the reply is handled in
        // onEventMainThread(NotifyInfo).
        loadTopicList();
    }

    @Override
    public void setupViews()
    {
        group = (Group) getIntent().getSerializableExtra("group");
        // The key is the group id as a string and the default is 1. For example, group 42 with
        // nothing stored gives sortType 1 and the first title label. The intent must carry a
        // group.
        sortType = PrefUtil.getInt(this,"" +group.getGroupId(),1);
        setTitle(sortType);
    }

    private void setupRefresh()
    {
        // The counter is built with 2, and its listener posts a BusEvent with code 25.
        new ClickCounter(relativeLayout, 2).setListener(new MultiClickListener(){
            @Override
            public void onMultiClick() {
                EventBusHelper.post(new BusEvent(25));
            }
        });
    }

    @Override
    public void setupListeners()
    {
        // Registration lets both onEventMainThread methods receive bus events.
        EventBusHelper.register(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BusEvent e) {
        if (e.code == 26)
            showToTopButton();
        // A code 35 payload is a Group, and it is used only when its id matches this screen's
        // group, so updates about other groups leave the button alone.
        if(e.code == 35){
            Group info = (Group) e.payload;
            if(group.getGroupId() == info.getGroupId())
                updateJoinButton(info);
        }
    }

    @Override
    public void onEventMainThread(NotifyInfo msg){
        // A payload naming another group id drops the message, while a null payload passes. With
        // group 7, payload "12" returns here and "7" continues.
        if(msg.payload != null && !msg.payload.equals(""+group.getGroupId()))
            return;
        // Only count 41 with visible set is handled. Its text is parsed as an HttpEntity and, when
        // ret is 1, its data is parsed as a Group.
        if(msg.count == 41){
            if(msg.visible) {
                HttpEntity responseEntity = JSON.parseObject(msg.text,HttpEntity.class);
                    if (responseEntity.ret == 1) {
                        Group parsed = JSON.parseObject(responseEntity.data,Group.class);
                        // When the data parses to null, updateJoinButton(null) shows a toast and
                        // closes the screen.
                        if (parsed == null) {
                            updateJoinButton(null);
                            return;
                        }
                        // The refreshed group replaces the field, so joining and the sort saved on
                        // finish use it; it is then passed on through EventSender.postGroup.
                        group = parsed;
                        EventSender.postGroup(group);
                    }
            }
        }
    }

    public void showToTopButton(){
        toTopView.setVisibility(View.VISIBLE);
        // Each call posts its own hide. If it is shown at 0s and again at 1.5s, the first runnable
        // still hides it at 2s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toTopView.setVisibility(View.GONE);

            }
        },2000);
    }
    /**
     * The Handler binds to the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler();

    private void loadTopicList()
    {
        requestGroup(group.getGroupId());
    }

    private void requestGroup(int groupId){
        ServerApi.fetchGroupInfo(groupId);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_group_detail;
    }

    @Override
    public boolean hasBackButton()
    {
        return true;
    }

    private void updateJoinButton(Group info)
    {
        if(info != null) {
            // Role -1 shows the join button; any other role hides it.
            if (info.getMyRole() == -1) {
                joinGroup.setVisibility(View.VISIBLE);
            }else {
                joinGroup.setVisibility(View.GONE);
            }
        }else{
            // The application context is used because the activity finishes right after.
            Toast.makeText(AppContext.getInstance(), "很抱歉，该圈子不存在！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick(R.id.menu_topic)
    public void onTitleClick(View view)
    {
        showPopup(view);
    }

    @Override
    public void setTitle(int sTye){
        // Values outside 1 to 3 leave the title text unchanged.
        if (sTye == 1)
        {
            titleName.setText("最新发表");
        } else if (sTye == 2)
        {
            titleName.setText("最新回复");
        } else if (sTye == 3)
        {
            titleName.setText("只看精华");
        }
    }

    public void showPopup(View v)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.group_title_popup, null);
        TextView latestfb = (TextView) view.findViewById(R.id.latestfbTv);
        TextView latesthf = (TextView) view.findViewById(R.id.latesthfTv);
        TextView jinghua = (TextView) view.findViewById(R.id.jinghuaTv);
        final PopupWindow window = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // Any value other than 1 or 2 marks the third option as selected.
        if (sortType == 1)
        {
            latestfb.setSelected(true);
            latesthf.setSelected(false);
            jinghua.setSelected(false);
        } else if (sortType == 2)
        {
            latestfb.setSelected(false);
            latesthf.setSelected(true);
            jinghua.setSelected(false);
        } else
        {
            latestfb.setSelected(false);
            latesthf.setSelected(false);
            jinghua.setSelected(true);
        }
        latestfb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each option sets sortType, closes the popup, resets the title and gives the
                // fragment its sort key string.
                sortType = 1;
                window.dismiss();
                titleName.setText("最新发表");
                ((GroupTopicFragment) topicFragment).setSortType("newpost");
            }
        });
        latesthf.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sortType = 2;
                window.dismiss();
                titleName.setText("最新回复");
                ((GroupTopicFragment) topicFragment).setSortType("lastreply");

            }
        });
        jinghua.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sortType = 3;
                window.dismiss();
                titleName.setText("只看精华");
                ((GroupTopicFragment) topicFragment).setSortType("essence");
            }
        });
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A background drawable together with outside touch lets taps outside the popup dismiss
        // it.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored at the top center and moved down by the anchor's bottom plus 30dp
        // converted to pixels.
        window.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                v.getBottom()+ DensityUtil.dip2px(GroupDetailFragmentActivity.this,30));
    }

    @Override
    public void finish(){
        // The sort is saved under the group id so reopening the same group restores it. Saving is
        // skipped when there is no group.
        if(group != null)
            PrefUtil.putInt(GroupDetailFragmentActivity.this,""+group.getGroupId(),sortType);
        super.finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.join_group)
    public void joinGroup(View v)
    {
        // A loading dialog shows from onStart until onFinish; failures do nothing.
        GroupApi.loadGroup(activity, group.groupId, new SimpleCallback()
        {
            @Override
            public void onStart() {
                showLoading(activity, "提交中...", false);
            }

            @Override public void onFinish() {
                dismissLoading();
            }

            @Override public void onFailure() {
            }

            @Override public void onResponse(HttpEntity entity) {
                if (entity.ret == 1)
                {
                    JSONObject result = JSON.parseObject(entity.data);
                    // Only result code 5 sets the role to 0, which updateJoinButton treats as
                    // hiding the join button, and then re-posts the group.
                    if (result.getIntValue("code") == 5)
                    {
                        group.setMyRole(0);
                        EventSender.postGroup(group);
                    }
                }
            }
        });
    }

    @OnClick(R.id.menu_back) public void onClickBack(View v)
    {
        finish();
    }

    @Override
    public void setStatusBarFit() {
        addStatusBarView();
    }

    private void addStatusBarView() {
        // The view is added at index 0 of contentView, which must be a LinearLayout, so a
        // status-bar-high strip sits above the rest of the layout.
        final int statusBarHeight = SystemUtil.getStatusBarHeight();
        View customView = new View(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        customView.setLayoutParams(lp);
        customView.setBackgroundColor(getResources().getColor(R.color.status_color));
        customView.setVisibility(View.VISIBLE);
        ((LinearLayout)contentView).addView(customView,0);
    }

}

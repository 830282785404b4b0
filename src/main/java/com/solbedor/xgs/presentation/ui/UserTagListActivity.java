/*
 * Lets the user choose up to ten tags of one tag type, with a header counter showing how many
 * choices remain. initView reads the type from the intent, sets up an empty adapter and requests
 * the tag list. The reply arrives as a NotifyInfo event with count 7 and fills the adapter, while
 * BusEvents with code 5 add a newly created tag and code 7 update the counter. When the screen
 * finishes, a changed selection is sent to the server, and on ret 1 it is posted through
 * EventSender.postMemberList for this type.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.UserTag;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.presentation.adapter.UserTagAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户标签列表
 */
public class UserTagListActivity extends BaseActivity {

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Remaining-count label in the header's right slot. It is inflated in initView rather than
     * bound, so it stays null until then.
     */
    TextView countText;

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.loadingView)
    View loadingView;

    @Bind(R.id.tipView)
    View tipView;

    List<UserTag> tags;

    /**
     * Tag type from the intent, or -1 when the extra is missing. It is sent with the list request,
     * the update and the create-tag screen.
     */
    int tagType;

    private String tagTypeName;

    private UserTagAdapter adapter;

    public void readIntentExtras() {
        Intent intent = getIntent();
        tagType = intent.getIntExtra("tag_type", -1);
        tagTypeName = intent.getStringExtra("tag_type_name");
    }

    @Override
    public void initView() {
        // The extras must be read before setHeaderTitle and requestTagList, which both depend on them.
        readIntentExtras();
        setHeaderTitle(tagTypeName);
        setBackButton();
        // A separate header view is inflated to hold the remaining-count text and placed on the
        // header's right. It stays blank until the tag list arrives.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.commom_header_textview, null);
        this.countText = (TextView) headerView.findViewById(R.id.headerTextView);
        countText.setText("");
        assert mHeaderLayout != null;
        mHeaderLayout.setRightView(headerView, null);
        // The adapter starts on this empty list, and showTags later hands it the server's tags.
        tags = new ArrayList<>();
        adapter = new UserTagAdapter(this, tags);
        listView.setAdapter(adapter);
        requestTagList();
    }

    /*保存标签  修改的内容 */
    @Override
    public void finish() {
        // Saving runs before super.finish, so the selection is sent whenever the screen closes
        // through finish.
        saveTags();
        super.finish();
    }

    public void saveTags() {
        // Nothing is sent unless the adapter reports a change.
        if (adapter.changed) {
            String tagIds = "";
            // With no tag selected, tagIds stays an empty string.
            if (adapter.countSelected() != 0) {
                tagIds = adapter.getSelectedTagIds();
            }
            // The selection is captured before the request so the callback posts the tags as they
            // were when saving began.
            final List<UserTag> selectedTags = adapter.getSelectedTags();
            ServerApi.updateTag("http://app.sample.example/api_v2.php/General/User/modify_tag", tagType, tagIds, new SimpleCallback() {
                @Override
                public void onSuccess(HttpEntity response) {
                    if (response.ret == 1) {
                        // EventSender is notified only when the server answers ret 1, and a
                        // failure posts nothing.
                        EventSender.postMemberList(tagType, selectedTags);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    /**
     * Code 5 carries a newly created UserTag as payload and adds it to the list. Code 7 carries a
     * remaining count for the header, and other codes are ignored.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if(busEvent.code == 5){
            UserTag userTag = (UserTag) busEvent.payload;
            adapter.addTag(userTag);
        }else if(busEvent.code == 7){
            setRemainingCount(busEvent.count);
        }
    }

    private void requestTagList() {
        ServerApi.fetchByType("http://app.sample.example/api_v2.php/General/User/get_tag_list", tagType + "");
    }


    @Override
    public void onEventMainThread(NotifyInfo event) {
        // Events with any other count are ignored.
        if(event.count == 7){
            if(event.isVisible()){
                HttpEntity response = (HttpEntity) JSON.parseObject(event.text, HttpEntity
                    .class);
                if(response.ret == 1){
                    List<UserTag> tags = JSON.parseArray(response.data, UserTag.class);
                    showTags(tags);
                }else{
                    ToastUtil.showToast(activity, response.msg);
                }
            }else{
                ToastUtil.showToast(activity, "网络异常");
            }
        }
    }

    private void showTags(List<UserTag> tags) {
        loadingView.setVisibility(View.GONE);
        // An empty result leaves the adapter's current tags in place, but the counter is still
        // recomputed.
        if (tags.size() > 0) {
            adapter.setTags(tags);
        }
        // Remaining choices are ten minus the selected count; for example, 3 selected shows 7.
        int remainCount = 10 - adapter.countSelected();
        setRemainingCount(remainCount);
    }
    public void setRemainingCount(int count) {
        countText.setText(count + "");
    }

    @OnClick(R.id.createTagView)
    public void createTag() {
        // At ten or more selected, a toast blocks creating another tag, the same limit of ten used
        // for the counter.
        if (adapter.countSelected() >= 10) {
            ToastUtil.showToast(activity, "最多选择十个标签");
        } else {
            Intent intent = new Intent(activity, CreateNewTagActivity.class);
            // The tag type reaches the create screen under the key type.
            intent.putExtra("type", tagType);
            startActivity(intent);
        }
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_tag_list;
    }

}

/*
 * Shows group categories as a list next to a pager that holds one search fragment per category,
 * and passes a typed keyword to the search result screen. onCreate calls initGroupTypes, which
 * creates the shared lists and the adapter, hooks up list taps and the keyboard search key, then
 * requests the category list. The response callback fills groupTypes and fragments together and
 * installs the pager adapter. selectGroupType keeps the checked flags, the list display and the
 * pager page matched by index, so the two lists must stay the same length and order.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.GroupType;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.adapter.FragmentListAdapter;
import com.solbedor.xgs.presentation.adapter.GroupTypeAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.SoftInputActionListener;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupPizzActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.group_type)
    ListView gtListView;

    @Bind(R.id.searchStr)
    EditText searchStr;

    /**
     * This is only created once the category response arrives, so until then the pager has no
     * adapter.
     */
    private FragmentListAdapter pagerAdapter;
    private GroupTypeAdapter groupTypeAdapter;
    private List<GroupType> groupTypes;
    /**
     * Parallel to groupTypes: index i holds the fragment for category i.
     */
    private List<Fragment> fragments;

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the bound view fields being set by the time super.onCreate returns,
        // because initGroupTypes uses them straight away.
        initGroupTypes();
    }

    private void initGroupTypes() {
        fragments = new ArrayList<>();
        groupTypes = new ArrayList<>();
        // groupTypes is still empty here; its entries only arrive with the network response.
        groupTypeAdapter = new GroupTypeAdapter(activity, groupTypes);
        gtListView.setAdapter(groupTypeAdapter);

        gtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGroupType(position);
            }
        });

        searchStr.setOnEditorActionListener(new SoftInputActionListener() {
            @Override
            public void onSearchAction(TextView v) {
                // Passing null works because onClickSearch never reads its view argument.
                onClickSearch(null);
            }
        });

        requestGroupClassList("http://api.example/api_v2.php/Group/Service/getGroupClassList");
    }

    @OnClick(R.id.menu_back)
    void onClickBack(View view) {
        finish();
    }

    private void requestGroupClassList(String url) {
        GroupApi.sendRequest(url, new SimpleCallback() {
            @Override
            public void onResponse(final HttpEntity entity) {
                handleGroupClassList(entity);
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }

    private void handleGroupClassList(HttpEntity entity) {
        // Any ret other than 1 leaves the list and pager empty and shows no message.
        if (entity.ret != 1) {
            return;
        }
        // If parsing returns null, all the setup below is skipped, including the pager adapter.
        List<GroupType> types = JSON.parseArray(entity.data, GroupType.class);
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                BaseGroupSearchFragment searchFragment = new BaseGroupSearchFragment();
                Bundle bundle = new Bundle();
                // Each fragment learns its category only through the "id" argument, which holds
                // the category id as a decimal string; for example, id 7 becomes "7".
                bundle.putString("id", String.valueOf(types.get(i).getGroupTypeId()));
                searchFragment.setArguments(bundle);
                fragments.add(searchFragment);
                // Adding the type right after its fragment keeps both lists aligned by index.
                groupTypes.add(types.get(i));
            }

            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);

            // 默认选择第一个
            if (!groupTypes.isEmpty()) {
                selectGroupType(0);
            }
        }
    }

    private void selectGroupType(int position) {
        // Every flag is cleared first so that at most one category is checked; position must be a
        // valid index into groupTypes.
        for (int i = 0; i < groupTypes.size(); i++) {
            groupTypes.get(i).setChecked(false);
        }

        groupTypes.get(position).setChecked(true);
        groupTypeAdapter.notifyDataSetChanged();
        // Passing false switches pages without the sliding animation.
        viewPager.setCurrentItem(position, false);
    }

    @OnClick(R.id.btnSearch)
    void onClickSearch(View view) {
        // The keyword is sent untrimmed; the result screen reads it from the "searchStr" extra.
        String keyword = searchStr.getText().toString();
        if (StringUtil.isEmpty(keyword)) {
            // Shows a prompt asking for search text and stays on this screen.
            ToastUtil.showToast(getApplicationContext(), "请输入搜索内容");
            return;
        }
        Intent intent = new Intent(getApplicationContext(), GroupSearchResultActivity.class);
        intent.putExtra("searchStr", keyword);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_search;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void setStatusBarFit() {
        insertStatusBarSpacer();
    }

    private void insertStatusBarSpacer() {
        // The status bar height in pixels sets the spacer's height, and its width fills the
        // parent.
        int statusBarHeight = NetworkUtil.getStatusBarHeight();
        View spacerView = new View(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        spacerView.setLayoutParams(lp);
        spacerView.setBackgroundColor(getResources().getColor(R.color.status_color));
        // The spacer is then inserted at index 0 of contentView, above everything else, so
        // contentView must be a LinearLayout or the cast throws.
        spacerView.setVisibility(View.VISIBLE);
        ((LinearLayout) contentView).addView(spacerView, 0);
    }
}

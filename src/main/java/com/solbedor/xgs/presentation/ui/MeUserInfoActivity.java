/*
 * Hosts the NewMeFragment found by id in the layout and adds a back view and a menu that is shown
 * only when is_me is true. initView reads the is_me, from and tag extras and keeps the fragment,
 * which finish later reads. When the screen was opened from recommend, finish counts the
 * fragment's tags or photos and posts a bus event once the count reaches three for the matching
 * tag.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.NewUserInfo;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.PhotoAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.fragment.NewMeFragment;

import java.util.List;

public class MeUserInfoActivity extends BaseActivity {

    @Bind(R.id.menu_more) View menuView;
    @Bind(R.id.backView) View backView;

    private boolean isMe;
    NewMeFragment fragment;
    private String from;
    private String tag;

    @Override
    public int getLayoutId() {
        return R.layout.me_user_info_activity;
    }

    @Override
    public void initView() {
        isMe = getIntent().getBooleanExtra("is_me", false);
        from = getIntent().getStringExtra("from");
        tag = getIntent().getStringExtra("tag");
        backView.setVisibility(View.VISIBLE);
        if (!isMe) menuView.setVisibility(View.GONE);
        // The cast requires the view at R.id.nf to be a NewMeFragment. Both the status bar setup
        // and the counters in finish use this reference.
        fragment = (NewMeFragment) getSupportFragmentManager().findFragmentById(R.id.nf);
        fragment.setupStatusBar();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Empty override, so the base status-bar fitting is skipped for this screen.
     */
    @Override
    public void setStatusBarFit() {
    }

    @Override
    public void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.transparent);
    }

    @OnClick(R.id.backView)
    public void onBackViewClick() {
        finish();
    }

    @Override
    public void finish() {
        // The events are posted after super.finish, so they are sent while the activity is already
        // closing.
        super.finish();
        if ("recommend".equals(from)) {
            // Example: with from=recommend, tag=dna and five tags, event 24 is posted. With
            // tag=photo and an adapter of four items, the photo count is 3 and event 37 is posted.
            if (getTagCount() >= 3 && "dna".equals(tag)) {
                EventBusHelper.post(new BusEvent(24));
            }
            if (getPhotoCount() >= 3 && "photo".equals(tag)) {
                EventBusHelper.post(new BusEvent(37));
            }
        }
    }

    private int getPhotoCount() {
        PhotoAdapter photoAdapter = fragment.photoAdapter;
        if (photoAdapter != null) {
            // The photo count is one less than the adapter's item count: 4 items give 3, and a
            // missing adapter gives 0.
            return photoAdapter.getCount() - 1;
        }
        return 0;
    }

    /**
     * Sums the sizes of the fragment's tag category lists; a null userInfo or null tags gives 0.
     */
    private int getTagCount() {
        NewUserInfo userInfo = fragment.userInfo;
        if (userInfo != null && userInfo.tags != null) {
            return countTags(userInfo.tags.getPersonal()) + countTags(userInfo.tags.getBook()) +
                    countTags(userInfo.tags.getFood()) + countTags(userInfo.tags.getMovie()) +
                    countTags(userInfo.tags.getMusic()) + countTags(userInfo.tags.getSport()) +
                    countTags(userInfo.tags.getSport());
        }
        return 0;
    }

    /**
     * Null and empty lists both count as 0.
     */
    public int countTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            return tags.size();
        }
        return 0;
    }
}

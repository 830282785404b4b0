/*
 * Shows the profile of one pool entry passed in the launching intent under "item", and lets the
 * viewer run the ck request, chat, open the full profile, share or go back. setupViews reads the
 * entry. initView then builds the horizontal photo list before refreshUI fills the head image,
 * badge, album, declaration, the three tag sections and the marker views. A successful ck request
 * sets isBldate, redraws, shows the number returned by the server and posts the item through
 * EventSender. Failure codes lead to an end dialog or a toast.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.redbean.BladteAlbum;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.FlowLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RedUserInfoActivity extends BaseActivity {

    @Bind(R.id.ckhView)
    View ckhView;
    @Bind(R.id.ckqView)
    View ckqView;
    @Bind(R.id.statusIV)
    ImageView statusIV;
    @Bind(R.id.headIV)
    ImageView headIV;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.dbView)
    View dbView;
    @Bind(R.id.lifeView)
    View lifeView;
    @Bind(R.id.zoyxView)
    View zoyxView;
    @Bind(R.id.baseCKView)
    View baseCKView;
    @Bind(R.id.lifeCKView)
    View lifeCKView;
    @Bind(R.id.zoyxCKView)
    View zoyxCKView;
    @Bind(R.id.dbCKView)
    View dbCKView;
    @Bind(R.id.dbTV)
    TextView dbTV;
    @Bind(R.id.baseFL)
    FlowLayout baseFL;
    @Bind(R.id.lifeFl)
    FlowLayout lifeFl;
    @Bind(R.id.zoyxFl)
    FlowLayout zoyxFl;

    /**
     * Created in setupRecyclerView; showAlbum pushes photos into it, so it must exist before
     * refreshUI runs.
     */
    PhotoAdapter photoAdapter;

    /**
     * The entry being shown; null when the intent carries no "item", in which case refreshUI and
     * checkBigHead do nothing.
     */
    PoolItem item;

    @Override
    public int getLayoutId() {
        return R.layout.red_my_info_layout;
    }

    @Override
    public void setupViews() {
        item = (PoolItem) getIntent().getSerializableExtra("item");
    }

    /**
     * Each section method sets its content from the current item, and fillTagLayout clears its
     * layout first. Calling this again after item changes, as onckView does, therefore replaces
     * the tag chips instead of appending to them.
     */
    final void refreshUI() {
        if (item != null) {
            ImageLoader2.displayThumbnail(activity, item.userFace, headIV);

            // Only an identityChecked value of exactly 30 shows the status badge; any other value
            // hides it.
            if (item.identityChecked == 30) {
                statusIV.setVisibility(View.VISIBLE);
            } else {
                statusIV.setVisibility(View.GONE);
            }

            showAlbum();
            showDeclaration();
            showBaseTags();
            showLifeTags();
            showZoyxTags();
            // showDeclaration, showLifeTags and showZoyxTags must run before this call, because
            // collectCheckViews decides which markers exist from the visibility they set on
            // dbView, lifeView and zoyxView.
            updateCheckViews();

            updateBldateViews();
        }
    }

    /**
     * Exactly one of ckhView and ckqView is visible: ckhView when isBldate is set, ckqView
     * otherwise.
     */
    private void updateBldateViews() {

        if (item.isBldate) {
            ckhView.setVisibility(View.VISIBLE);
            ckqView.setVisibility(View.GONE);
        } else {
            ckqView.setVisibility(View.VISIBLE);
            ckhView.setVisibility(View.GONE);
        }
    }

    /**
     * When isBldate is set, all four markers are hidden and the method returns. Otherwise markers
     * are only made visible here, never hidden.
     */
    private void updateCheckViews() {

        if (item.isBldate) {
            dbCKView.setVisibility(View.GONE);
            baseCKView.setVisibility(View.GONE);
            lifeCKView.setVisibility(View.GONE);
            zoyxCKView.setVisibility(View.GONE);
            return;
        }

        // the parity of the user id decides which two of the available markers are shown
        int rr = Integer.parseInt(item.userId) % 2;

        // The list always holds baseCKView and so has between 1 and 4 entries. With fewer than 3
        // entries the indices are clamped to the last entry, so the same marker may be chosen
        // twice; for example, only the base section plus one other gives size 2.
        List<View> views = collectCheckViews();
        // Example with all four sections shown, views = [db, base, life, zoyx]: userId "8" gives
        // rr 0 and shows db and zoyx; userId "7" gives rr 1 and shows base and zoyx. A non-numeric
        // userId makes parseInt throw, and a negative odd id gives rr -1, taking the else branch.
        if (rr == 0) {

            if (views.size() < 4) {
                views.get(0).setVisibility(View.VISIBLE);
                views.get(views.size() - 1).setVisibility(View.VISIBLE);
            } else {
                views.get(0).setVisibility(View.VISIBLE);
                views.get(3).setVisibility(View.VISIBLE);
            }

        } else {
            if (views.size() < 4) {
                views.get(Math.min(1, views.size() - 1)).setVisibility(View.VISIBLE);
                views.get(views.size() - 1).setVisibility(View.VISIBLE);
            } else {
                views.get(1).setVisibility(View.VISIBLE);
                views.get(3).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the list in a fixed order: db, base, life, zoyx. A section's marker is added only if
     * that section's view is visible. The base marker is always added, so index 0 is always valid.
     */
    private List<View> collectCheckViews() {
        List<View> views = new ArrayList<>();

        if (EditTextHelper.isVisible(dbView)) {
            views.add(dbCKView);
        }

        views.add(baseCKView);

        if (EditTextHelper.isVisible(lifeView)) {
            views.add(lifeCKView);
        }

        if (EditTextHelper.isVisible(zoyxView)) {
            views.add(zoyxCKView);
        }

        return views;
    }

    /**
     * An empty declaration hides the whole block; otherwise the block is shown and its text set.
     * collectCheckViews later reads this visibility.
     */
    private void showDeclaration() {
        if (StringUtil.isEmpty(item.declaration)) {
            dbView.setVisibility(View.GONE);
        } else {
            dbView.setVisibility(View.VISIBLE);
            dbTV.setText(item.declaration);
        }
    }

    /**
     * Age and height are used as given, while the housing, car and education codes become display
     * labels through OptionDictionary. If none is set, the section is hidden and its FlowLayout is
     * left untouched.
     */
    private void showZoyxTags() {
        List<String> labels = new ArrayList<>();

        if (!StringUtil.isEmpty(item.cshipAge)) {
            labels.add(item.cshipAge);
        }

        if (!StringUtil.isEmpty(item.cshipHeight)) {
            labels.add(item.cshipHeight);
        }

        if (!StringUtil.isEmpty(item.cshipHouse)) {
            labels.add(OptionDictionary.getPartnerHousingLabel(item.cshipHouse));
        }

        if (!StringUtil.isEmpty(item.cshipCar)) {
            labels.add(OptionDictionary.getPartnerCarLabel(item.cshipCar));
        }

        if (!StringUtil.isEmpty(item.cshipEduc)) {
            labels.add(OptionDictionary.getPartnerEducationLabel(item.cshipEduc));
        }

        if (labels.size() == 0) {
            zoyxView.setVisibility(View.GONE);
        } else {
            fillTagLayout(zoyxFl, labels);
        }
    }

    /**
     * Works like showZoyxTags, but for the user's own smoking, housing, car and marriage-time
     * codes, each converted through OptionDictionary.
     */
    private void showLifeTags() {

        List<String> labels = new ArrayList<>();

        if (!StringUtil.isEmpty(item.userCigar)) {
            labels.add(OptionDictionary.getSmokingLabel(item.userCigar));
        }

        if (!StringUtil.isEmpty(item.userHouse)) {
            labels.add(OptionDictionary.getHousingLabel(item.userHouse));
        }

        if (!StringUtil.isEmpty(item.userCar)) {
            labels.add(OptionDictionary.getCarLabel(item.userCar));
        }

        if (!StringUtil.isEmpty(item.userMarrTime)) {
            labels.add(OptionDictionary.getMarriageTimeLabel(item.userMarrTime));
        }

        if (labels.size() == 0) {
            lifeView.setVisibility(View.GONE);
        } else {
            fillTagLayout(lifeFl, labels);
        }
    }

    /**
     * Clears the layout first, so repeated calls don't stack chips. Null or empty tags leave it
     * empty, and any empty string in the list is skipped. Each remaining tag gets a newly inflated
     * chip with a fixed background, dark text and a 16 sp size.
     */
    public void fillTagLayout(FlowLayout rootFlowLayout, List<String> tags) {
        rootFlowLayout.removeAllViews();
        if (tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {

                if (TextUtils.isEmpty(tags.get(i))) {
                    continue;
                }

                // With a null parent, the root's layout_ attributes in tag_textview are not
                // applied; the FlowLayout supplies default layout params when the chip is added.
                View v = LayoutInflater.from(activity).inflate(R.layout.tag_textview, null);
                v.setBackgroundResource(R.drawable.btn5);
                TextView tagView = (TextView) v.findViewById(R.id.tagView);
                tagView.setTextColor(getResources().getColor(R.color.c_333333));
                tagView.setText(tags.get(i));
                tagView.setTextSize(16);
                rootFlowLayout.addView(v);
            }
        }
    }

    /**
     * Unlike the other sections, the base section is never hidden, even when no tag is added,
     * which matches collectCheckViews always including its marker.
     */
    private void showBaseTags() {

        List<String> baseTags = new ArrayList<>();

        // A birth value of 0 is treated as unknown; otherwise DateUtil.formatAge converts it and
        // the age unit is appended.
        if (item.userBirth != 0) {
            baseTags.add(DateUtil.formatAge(item.userBirth) + "岁");
        }

        if (!StringUtil.isEmpty(item.userOccuName)) {
            baseTags.add(item.userOccuName);
        }

        if (!StringUtil.isEmpty(item.userLocation)) {
            baseTags.add(item.userLocation);
        }

        if (!StringUtil.isEmpty(item.userGender)) {
            // Any non-empty gender other than exactly "male" gets the second label.
            baseTags.add(item.userGender.equals("male") ? "男" : "女");
        }

        // Height is skipped only when it is exactly the string "0"; any other value is shown with
        // a cm suffix.
        if (!"0".equals(item.userHeight)) {
            baseTags.add(item.userHeight + "cm");
        }

        if (!StringUtil.isEmpty(item.userEduc)) {
            baseTags.add(OptionDictionary.getEducationLabel(item.userEduc));
        }

        fillTagLayout(baseFL, baseTags);
    }

    /**
     * Turns each album entry into a Photo carrying only its id and server path, then replaces the
     * adapter's contents. An empty album hides the list instead.
     */
    private void showAlbum() {

        if (NetworkUtil.isListEmpty(item.bldateAlbum)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            List<Photo> list = new ArrayList<>();
            for (BladteAlbum ba : item.bldateAlbum) {
                Photo ph = new Photo();
                ph.id = ba.id;
                ph.serverPath = ba.imagePath;
                list.add(ph);
            }
            photoAdapter.replaceAll(list);
        }
    }

    /**
     * setupRecyclerView has to come first, because showAlbum, reached through refreshUI, calls
     * photoAdapter.replaceAll.
     */
    @Override
    public void initView() {
        setupRecyclerView();
        refreshUI();
    }

    @OnClick(R.id.toChatView)
    public void onChat() {
        IntentNavigator.openChat(this, new ChatExtra(1, item.userId, item.nickName, item.userHead), false);
    }

    @OnClick(R.id.tdzyView)
    public void toTZDY() {
        IntentNavigator.openUserInfo(activity, new UserInfoExtra(item.userId, item.userHead, item.nickName));
    }

    @OnClick(R.id.shareView)
    public void onShare() {
        RedEnvelopeActions.shareBlindDate(activity, item.userId);
    }

    @OnClick(R.id.ckView)
    public void onckView() {
        // Shows the loading indicator on start and removes it on finish; a request failure shows a
        // generic load-failure toast.
        RedEnvelopeActions.requestBlindDate(item.userId, new SimpleCallback() {
            @Override
            public void onStart() {
                showDefaultLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onSuccess(HttpEntity entity) {

                try {

                    // entity.data is parsed before ret is checked. Data that is not valid JSON, or
                    // a missing peatchNum or extendRet key, ends in the catch below with a stack
                    // trace and no message to the user.
                    JSONObject jo = new JSONObject(entity.data);

                    if (entity.ret == 1) {
                        int peatchNum = jo.getInt("peatchNum");

                        // Setting isBldate before refreshUI makes updateBldateViews show ckhView
                        // and updateCheckViews hide every marker.
                        item.isBldate = true;
                        refreshUI();

                        showPeachDialog(peatchNum);
                        EventSender.postPoolItem(item);
                    } else {
                        int extendRet = jo.getInt("extendRet");
                        // extendRet values 10 and 15 both open the end dialog, and 15 also hides
                        // its auth option. Any other code shows the server's message as a toast.
                        if (extendRet == 10 || extendRet == 15) {
                            showEndDialog(extendRet == 15);
                        } else {
                            ToastUtil.showToast(activity, entity.msg);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void showPeachDialog(int num) {
        // show() is called before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first created. setLayout(-1, -2) gives the window full
        // width and wrap-content height.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.cardDialog).create();
        dialog.show();
        View v = LayoutInflater.from(activity).inflate(R.layout.red_ck_dialog, null);
        View sureBtn = v.findViewById(R.id.sureBtn);

        TextView peachNumTV = (TextView) v.findViewById(R.id.peatchNumTV);

        Window window = dialog.getWindow();
        window.setLayout(-1, -2);
        dialog.setContentView(v);

        peachNumTV.setText("成功拆出" + num + "朵桃花");

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Uses the same show-then-set-content order as showPeachDialog. The share option calls
     * shareProfile and the auth option opens IDAuthActivity; both, like close, dismiss the dialog.
     * When isPeachEnd is true, the auth option is hidden, leaving share and close.
     */
    private void showEndDialog(boolean isPeachEnd) {

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.cardDialog).create();
        dialog.show();

        View v = LayoutInflater.from(activity).inflate(R.layout.red_end_dialog, null);
        View closeBtn = v.findViewById(R.id.closeBtn);
        View shareView = v.findViewById(R.id.shareView);
        View authView = v.findViewById(R.id.authView);

        Window window = dialog.getWindow();
        window.setLayout(-1, -2);
        dialog.setContentView(v);

        if (isPeachEnd) {
            authView.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareProfile();
                dialog.dismiss();
            }
        });

        authView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IDAuthActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shares using the value from LoginManager.getUhead(), not the shown entry's userId as onShare
     * does.
     */
    final void shareProfile() {
        RedEnvelopeActions.shareRedEnvelope(activity, LoginManager.getUhead());
    }

    /**
     * Ignores the requested color and always passes transparent to the base implementation.
     */
    @Override
    public void setStatusBarColor(int statusColor) {
        super.setStatusBarColor(R.color.transparent);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void setStatusBarFit() {
    }


    /**
     * Opens the photo viewer at index 0 on a one-item list holding the entry's face image; does
     * nothing when no entry was passed.
     */
    @OnClick(R.id.headIV)
    public void checkBigHead() {
        if (item != null) {
            List<Photo> photos = new ArrayList<>();
            Photo photo = new Photo();
            photo.serverPath = item.userFace;
            photos.add(photo);
            AppUtil.viewPhotos(activity, 0, photos, false);
        }
    }

    /**
     * Lays the album out as a horizontal list with selection turned off in the adapter.
     * setHasFixedSize tells the RecyclerView that adapter changes don't alter its own size.
     */
    private void setupRecyclerView() {
        photoAdapter = new PhotoAdapter(activity);
        photoAdapter.setSelectable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);
    }

    @OnClick(R.id.backView)
    public void onBack() {
        finish();
    }
}

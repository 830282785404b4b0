/*
 * Shows the signed-in user's profile and lets each row be edited in place. loadUserInfo fetches
 * the record into poolItem and the bind methods copy it into the labels; each row's handler opens
 * a choice list, date picker, seek-bar or text dialog, and the chosen value goes through
 * editUserInfo, whose per-field callback updates the label only once the server answers ret == 1.
 * A new head image is uploaded straight from the album or camera result, while selected photos are
 * queued as one background job, and bus events later add or remove entries in the horizontal photo
 * list.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.redbean.BladteAlbum;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.jobs.PhotoEntry;
import com.solbedor.xgs.domain.jobs.UploadPhotoJob;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.MeOccuInfoActivity;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.RangeSeekBar;
import com.solbedor.xgs.widget.RangeSeekBarListener;
import com.solbedor.xgs.widget.SeekBarListener;
import com.solbedor.xgs.widget.SimpleSeekBar;
import com.solbedor.xgs.widget.observableScrollView.PullToZoomObservableScrollView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedEditInfoActivity extends BaseActivity {

    @Bind(R.id.dbTV)
    TextView dbTV;
    @Bind(R.id.observableSrcollview)
    PullToZoomObservableScrollView observableScrollView;
    @Bind(R.id.dbhintTV)
    TextView dbhintTV;
    @Bind(R.id.xlTV)
    TextView xlTV;

    @Bind(R.id.xbTV)
    TextView mXbTV;
    @Bind(R.id.sgTV)
    TextView mSgTV;
    @Bind(R.id.srTV)
    TextView mSrTV;
    @Bind(R.id.zyTV)
    TextView mZyTV;
    @Bind(R.id.yjqkTV)
    TextView mYjqkTV;
    @Bind(R.id.zfqkTV)
    TextView mZfqkTV;
    @Bind(R.id.mcqkTV)
    TextView mMcqkTV;
    @Bind(R.id.hsjhTV)
    TextView mHsjhTV;
    @Bind(R.id.nlfwTV)
    TextView mNlfwTV;
    @Bind(R.id.sgfwTV)
    TextView mSgfwTV;
    @Bind(R.id.tdzfqkTV)
    TextView mTdzfqkTV;
    @Bind(R.id.tdmcqkTV)
    TextView mTdmcqkTV;
    @Bind(R.id.tdxlTV)
    TextView mTdxlTV;
    @Bind(R.id.loadingView)
    View loadingView;
    @Bind(R.id.uploadIV)
    ImageView uploadIV;

    @Bind(R.id.contentView)
    View contentView;
    @Bind(R.id.headIV)
    ImageView headIV;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Null until loadUserInfo succeeds; showUserInfo, the bind methods and the declaration, age
     * and height callbacks read or write it, so they rely on that load having completed.
     */
    PoolItem poolItem;

    PhotoAdapter photoAdapter;
    /**
     * Order matters: onHeadTV sends position 0 to the album picker and any other position to the
     * camera.
     */
    private static final String[] pickOptions = {
            "相册", "拍照"
    };
    /**
     * setGender sends "male" for the entry equal to "男" and "female" for the other, and shows the
     * chosen entry as the label.
     */
    static final String[] genderOptions = {
            "男", "女"
    };

    /**
     * Reset each time the range dialog opens to the default shown in the title and updated while
     * the bar moves. If the user confirms without dragging, that default (20-30 or 150-180) is
     * sent.
     */
    String selectedRange;

    /**
     * Set by takePhoto to the path PhotoUtil.takePhoto returns; kept in the saved instance state
     * so the result with request code 10002 can still upload it if the activity is recreated
     * first.
     */
    String photoPath = "";

    @Override
    public void initView() {
        // The adapter must exist before the profile request returns, because its success path
        // fills photoAdapter through bindAlbum; updateLoadingState runs first so the loading view
        // or upload button is set before any data arrives.
        updateLoadingState();
        initRecyclerView();
        loadUserInfo();
    }

    private void initRecyclerView() {
        photoAdapter = new PhotoAdapter(activity);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        // Horizontal, so the album scrolls sideways as a single row.
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);
        // Gives the scroll view the same head image view that showHeadImage later fills.
        observableScrollView.setHeadImageView(headIV);
    }

    private void loadUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginManager.getUserId());
        // The request is keyed only by the current user's id; the onStart and onFinish hooks
        // bracket it with the shared loading indicator.
        OkHttpUtil.getWithParams("http://api.example/api_v2.php/Business/BlindDate/getBldataUserInfo", map, new SimpleCallback() {

            @Override
            public void onSuccess(HttpEntity entity) {
                // ret == 1 marks success; any other value shows the server's msg and leaves
                // poolItem and the labels unchanged.
                if (entity.ret == 1) {
                    // A fresh PoolItem replaces any earlier one before the labels are rebuilt from
                    // it.
                    poolItem = JSON.parseObject(entity.data, PoolItem.class);
                    showUserInfo();
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onStart() {
                showDefaultLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    final void showUserInfo() {
        // Both become visible once data arrives, so the upload button shows here even if
        // updateLoadingState hid it for a launchCount of 1.
        uploadIV.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);

        showHeadImage(poolItem.userFace);

        bindBasicInfo();
        bindAlbum();
        bindLifestyleInfo();
        bindPartnerInfo();
    }

    private void bindPartnerInfo() {
        // Each null field leaves the label with whatever text it already had; coded values are
        // turned into labels by OptionDictionary.
        if (poolItem.cshipEduc != null) {
            mTdxlTV.setText(OptionDictionary.getPartnerEducationLabel(
                    poolItem.cshipEduc));
        }
        if (poolItem.cshipCar != null) {
            mTdmcqkTV.setText(OptionDictionary.getPartnerCarLabel(poolItem.cshipCar));
        }
        if (poolItem.cshipHouse != null) {
            mTdzfqkTV.setText(OptionDictionary.getPartnerHousingLabel(
                    poolItem.cshipHouse ));
        }
        // Age and height ranges are stored as finished strings with their unit, as setPartnerAge
        // and setPartnerHeight write them, so they are shown unchanged.
        if (poolItem.cshipAge != null) {
            mNlfwTV.setText(poolItem.cshipAge);
        }
        if (poolItem.cshipHeight != null) {
            mSgfwTV.setText(poolItem.cshipHeight);
        }
    }

    final void bindBasicInfo() {
        //基本信息
        if (StringUtil.isEmpty(poolItem.declaration)) {
            dbhintTV.setVisibility(View.VISIBLE);
        } else {
            dbhintTV.setVisibility(View.GONE);
        }
        // A null declaration is shown as an empty string rather than passed to setText.
        dbTV.setText(poolItem.declaration != null ? poolItem.declaration : "");

        // Only the exact value "male" picks the first label; null or any other value shows the
        // second.
        if ("male".equals(poolItem.userGender)) {
            mXbTV.setText("男");
        } else {
            mXbTV.setText("女");
        }
        // Height gets its unit appended, e.g. 170 becomes "170cm".
        mSgTV.setText(poolItem.userHeight+"cm");
        mSrTV.setText(DateUtil.formatDate(poolItem.userBirth));
        mZyTV.setText(poolItem.userOccuName);

        if (poolItem.userEduc != null) {
            xlTV.setText(OptionDictionary.getEducationLabel(
                    poolItem.userEduc));
        }
    }

    private void bindLifestyleInfo() {
        if (poolItem.userCigar != null) {
            mYjqkTV.setText(OptionDictionary.getSmokingLabel(poolItem.userCigar));
        }
        if (poolItem.userCar != null) {
            mMcqkTV.setText(OptionDictionary.getCarLabel(poolItem.userCar));
        }
        if (poolItem.userHouse != null) {
            mZfqkTV.setText(OptionDictionary.getHousingLabel(
                    poolItem.userHouse));
        }
        if (poolItem.userMarrTime != null) {
            mHsjhTV.setText(OptionDictionary.getMarriageTimeLabel(poolItem.userMarrTime));
        }
    }

    private void bindAlbum() {
        // An empty album leaves the adapter as it was; otherwise every album entry becomes a Photo
        // and the whole list is replaced.
        if (!NetworkUtil.isEmpty(poolItem.bldateAlbum)) {
            List<Photo> photos = new ArrayList<>();
            for (BladteAlbum item : poolItem.bldateAlbum) {
                Photo photo = new Photo();
                // The server id is kept so removePhoto can later find this entry by the id carried
                // in a bus event.
                photo.id = item.id;
                photo.serverPath = item.imagePath;
                photos.add(photo);
            }
            photoAdapter.replaceAll(photos);
        }
    }

    private void updateLoadingState() {
        // Exactly one launch shows the loading view in place of the upload button; any other count
        // shows the upload button. Also called after photos are queued and when a PhotoEntry with
        // index 1 arrives.
        if (AppContext.getInstance().launchCount == 1) {
            loadingView.setVisibility(View.VISIBLE);
            uploadIV.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            uploadIV.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.uploadIV)
    public void onUploadIV() {
        // The picked images come back through onActivityResult.
        PhotoUtil.openImageSelector(this, false, 6);
    }

    @OnClick(R.id.backView)
    public void back() {
        finish();
    }

    /**
     * Clicks on the loading view are taken and do nothing.
     */
    @OnClick(R.id.loadingView)
    public void onLoading() {
    }

    @OnClick(R.id.headIV)
    public void onHeadTV() {
        // The list position decides the source: 0 opens the album picker, anything else the
        // camera.
        showSingleChoiceDialog(pickOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickPhotoFromAlbum();
                } else {
                    takePhoto();
                }
            }
        });
    }

    /**
     * Posts one key/value pair for the current profile. callback.onSuccess runs only when the
     * server returns ret == 1; another ret shows its msg and a failed request shows the
     * load-failure toast, and in neither case is callback.onFailure called, so each caller's label
     * stays as it was. With no onStart or onFinish override, edits show no loading indicator.
     */
    private void editUserInfo(final String key, String value, final SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        OkHttpUtil.postAsync("http://api.example/api_v2.php/Business/BlindDate/editBldataUserInfo", map, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    callback.onSuccess(entity);
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // The 10002 branch of onActivityResult uploads from photoPath and does not read the result
        // intent, so the path has to be kept here.
        photoPath = PhotoUtil.takePhoto(this);
    }

    /**
     * 从相册选择
     */
    public void pickPhotoFromAlbum() {
        PhotoUtil.pickImage(this);
    }

    /**
     * Edits the declaration: the dialog starts with dbTV's current text, stays open while the
     * field is empty, and on a non-empty confirm dismisses itself and sends the text through
     * setDeclaration.
     */
    @OnClick(R.id.dbTV)
    public void ondb() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.red_input_dialog_layout, null);
        final EditText text = (EditText) view.findViewById(R.id.et);
        dialog.setContentView(view);

        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EditTextHelper.isEmpty(text)) {
                    dialog.dismiss();
                    setDeclaration(EditTextHelper.getText(text));
                }
            }
        }, false);
        // Filled with the shown text and the cursor placed at its end so typing continues after
        // it.
        text.setText(dbTV.getText());
        text.setSelection(text.length());

        dialog.setNegativeButton("取消");
        dialog.show();

        // open the soft keyboard once the dialog is shown
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 200 ms delay lets the dialog's window come up before focus is requested; the
                // view is made focusable before requestFocus so the request can take effect.
                text.performClick();
                text.setFocusable(true);
                text.requestFocus();
                NetworkUtil.showSoftInput(activity, text);
            }
        }, 200);


    }

    private void showHeadImage(String url) {
        // Used both for the loaded profile face and for the image value returned after an avatar
        // upload.
        ImageLoader2.displayThumbnail(activity, url,headIV);
    }

    @OnClick(R.id.xlView)
    public void onXL() {
        showSingleChoiceDialog(
                OptionDictionary.degreeTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setEducation(which);
                    }
                }
        );
    }

    private void setEducation(final int index) {
        // The dialog position indexes educationKeys for the value sent and degreeTexts for the
        // label, so the two arrays must line up position by position.
        editUserInfo("userEduc", OptionDictionary.educationKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity resp) {

                xlTV.setText(OptionDictionary.degreeTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick(R.id.xbView)
    public void onxb() {
        showSingleChoiceDialog(
                genderOptions,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setGender(which);
                    }
                }
        );
    }

    private void setGender(final int index) {
        // Position 0 ("男") sends "male", position 1 sends "female"; the label shows the chosen
        // option text.
        editUserInfo("userGender", "男".equals(genderOptions[index]) ? "male" : "female", new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mXbTV.setText(genderOptions[index]);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick(R.id.sgView)
    public void onsg() {
        showHeightDialog();
    }

    @OnClick(R.id.srView)
    public void onsr() {

        // The shown birth date seeds the picker; empty text or the fixed text compared below falls
        // back to the defaults.
        String str = EditTextHelper.getText(mSrTV);

        // Defaults give 1 January 1990, since Calendar months start at 0.
        int year = 1990;
        int month = 0;
        int day = 1;
        if (!StringUtil.isEmpty(str) && !str.equals("填写获取5积分")) {
                // A time of day is appended before the text is parsed with parseDateTime.
                Date date = StringUtil.parseDateTime(str + " 00:00:00");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder builder = new StringBuilder();
                // DatePicker months are 0-based, so 1 is added; month and day get a leading zero
                // below 10, e.g. year 1990, month 0, day 5 gives "1990-01-05".
                builder.append(year).append("-")
                        .append(monthOfYear + 1 >= 10 ? (monthOfYear + 1) : "0" + (monthOfYear + 1)).append("-")
                        .append(dayOfMonth >= 10 ? dayOfMonth : "0" + dayOfMonth);
                // Picking the date already shown sends nothing.
                if (!EditTextHelper.getText(mSrTV).equals(builder.toString())) {
                    setBirth(builder.toString());
                }
            }
        }, year, month, day);
        dialog.show();
    }

    private void setBirth(final String birth) {
        // The date text is parsed back into a Date and sent as seconds since the epoch: getTime()
        // gives milliseconds, divided here by 1000.
        Date date = StringUtil.parseDateTime(birth + " 00:00:00");
        String str = date.getTime() / 1000 + "";
        editUserInfo("userBirth", str, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                // The label keeps the yyyy-MM-dd text, not the seconds value that was sent.
                mSrTV.setText(birth);
            }

            @Override
            public void onFailure() {
            }
        });

    }

    @OnClick(R.id.zyView)
    public void onzy() {
        Intent intent = new Intent();
        intent.setClass(activity, MeOccuInfoActivity.class);
        // The current occupation text goes along as occu_info and "red_edit" as from; request code
        // 9 routes the answer to setOccupation in onActivityResult.
        String str = EditTextHelper.getText(mZyTV);
            intent.putExtra("occu_info", str);

        intent.putExtra("from", "red_edit");
        startActivityForResult(intent, 9);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void setOccupation(final String name, String id) {
        // The id from the result is what the server stores; the name is only shown.
        editUserInfo("userOccu", id, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity resp) {
                mZyTV.setText(name);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads this back, using the current photoPath as fallback if the
        // key is missing.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The occupation result is taken whenever data is present, whatever resultCode is; the
        // photo branches below need resultCode -1, the value of Activity.RESULT_OK.
        if (requestCode == 9 && data != null) {
            setOccupation(data.getStringExtra("new_child_occu_name"),
                    data.getStringExtra("new_child_occu_id"));
        }
        if (resultCode == -1){
            if (requestCode == 1002 && data != null) {
                // Paths are copied into an array and passed together, so all selected photos go
                // into one upload job.
                List<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    String[] paths = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        paths[i] = list.get(i);
                    }
                    uploadPhotos(paths);
                }
            }
            // 10001 gets its path from the result intent through PhotoUtil, while 10002 below uses
            // photoPath from takePhoto.
            if (requestCode == 10001) {
                String path = PhotoUtil.getImagePath(activity, data);
                if (!StringUtil.isEmpty(path)) {
                    uploadPhoto(path);
                }
            }
            if (requestCode == 10002) {
                if (!StringUtil.isEmpty(photoPath)) {
                    uploadPhoto(photoPath);
                }
            }
        }
    }

    private void uploadPhoto(String path) {
        // On ret == 1 the response data is parsed as JSON and its image value becomes the new head
        // image; a parse error is only printed, leaving the old image. The loading indicator is
        // shown while the upload runs.
        RedEnvelopeActions.uploadAvatar(path, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(entity.data);
                        // This local shadows the method's path parameter and holds the image value
                        // from the response.
                        String path = jsonObject.getString("image");
                        showHeadImage(path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showDefaultLoading();
            }
        });
    }

    /**
     * 基本信息里的吸烟状况
     */
    @OnClick(R.id.yjqkView)
    public void onyjqk() {
        showSingleChoiceDialog(
                OptionDictionary.smokingTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCigar(which);
                    }
                }
        );
    }

    private void setCigar(final int index) {
        // As in setEducation, the list position indexes both smokingKeys and smokingTexts.
        editUserInfo("userCigar", OptionDictionary.smokingKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mYjqkTV.setText(OptionDictionary.smokingTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick(R.id.zfqkView)
    public void onzfqk() {
        showSingleChoiceDialog(
                OptionDictionary.housingTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setHouse(which);
                    }
                }
        );
    }
    private void setHouse(final int index) {
        editUserInfo("userHouse", OptionDictionary.housingKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mZfqkTV.setText(OptionDictionary.housingTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick(R.id.mcqkView)
    public void onmcqk() {
        showSingleChoiceDialog(
                OptionDictionary.carTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCar(which);
                    }
                }
        );
    }

    private void setCar(final int index) {
        editUserInfo("userCar", OptionDictionary.carKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mMcqkTV.setText(OptionDictionary.carTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    @OnClick(R.id.hsjhView)
    public void onhsjh() {
        showSingleChoiceDialog(
                OptionDictionary.marriageTimeTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setMarriageTime(which);
                    }
                }
        );
    }

    private void setMarriageTime(final int index) {
        editUserInfo("userMarrTime", OptionDictionary.marriageTimeKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mHsjhTV.setText(OptionDictionary.marriageTimeTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     *  年龄范围
     */
    @OnClick(R.id.nlfwView)
    public void onnlfw() {
        // The type string "nlfw" selects the age settings in showRangeDialog and setPartnerAge on
        // confirm.
        showRangeDialog("nlfw");
    }
    /**
     *  身高范围
     */
    @OnClick(R.id.sgfwView)
    public void onsgfw() {
        // "sgfw" selects the height settings in showRangeDialog and setPartnerHeight on confirm.
        showRangeDialog("sgfw");
    }

    /**
     *  对方住房
     */
    @OnClick(R.id.tdzfqkView)
    public void ontdzfqk() {
        showSingleChoiceDialog(
                OptionDictionary.partnerHousingTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPartnerHouse(which);
                    }
                }
        );
    }

    private void setPartnerHouse(final int index) {
        // Partner rows use their own key and text arrays, separate from the user's own housing
        // arrays.
        editUserInfo("cshipHouse", OptionDictionary.partnerHousingKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mTdzfqkTV.setText(OptionDictionary.partnerHousingTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     *  对方买车
     */
    @OnClick(R.id.tdmcqkView)
    public void ontdmcqk() {
        showSingleChoiceDialog(
                OptionDictionary.partnerCarTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPartnerCar(which);
                    }
                }
        );
    }

    private void setPartnerCar(final int index) {
        editUserInfo("cshipCar", OptionDictionary.partnerCarKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mTdmcqkTV.setText(OptionDictionary.partnerCarTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     *  对方学历
     */
    @OnClick(R.id.tdxlView)
    public void ontdxl() {
        showSingleChoiceDialog(
                OptionDictionary.partnerEducationTexts,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPartnerEducation(which);
                    }
                }
        );
    }

    private void setPartnerEducation(final int index) {
        editUserInfo("cshipEduc", OptionDictionary.partnerEducationKeys[index], new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity resp) {
                mTdxlTV.setText(OptionDictionary.partnerEducationTexts[index]);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    private void setDeclaration(final String declaration) {

        editUserInfo("declaration", declaration, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity resp) {
                if (resp.ret == 1) {
                    poolItem.declaration = declaration;
                    // bindBasicInfo runs again so dbTV and the hint reflect the new text.
                    bindBasicInfo();
                }

            }

            @Override
            public void onFailure() {
            }
        });

    }

    private void showRangeDialog(final String type) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        View view = LayoutInflater.from(
                activity).inflate(
                R.layout.red_range_dialog_layout, null);
        RangeSeekBar rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.seekbar);
        // Cleared on every open so no value from an earlier dialog carries over.
        selectedRange = "";

        if ("nlfw".equals(type)) {
            // Age bar spans 18 to 45 with thumbs at 20 and 30; the title and selectedRange are set
            // to match.
            rangeSeekBar.setMaxProgress(45);
            rangeSeekBar.setMinProgress(18);
            rangeSeekBar.setProgressLow(20);
            rangeSeekBar.setProgressHigh(30);
            dialog.setTitle("20-30岁");
            selectedRange = "20-30";
        }
        if ("sgfw".equals(type)) {
            // Height bar spans 140 to 200 cm with thumbs at 150 and 180.
            rangeSeekBar.setMaxProgress(200);
            rangeSeekBar.setMinProgress(140);
            rangeSeekBar.setProgressLow(150);
            rangeSeekBar.setProgressHigh(180);
            dialog.setTitle("150-180cm");
            selectedRange = "150-180";
        }


        rangeSeekBar.setOnSeekBarChangeListener(new RangeSeekBarListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onProgressChanged(RangeSeekBar seekBar, int min, int max) {
                // Thumbs on the same value give one number, e.g. 25; otherwise min-max, e.g.
                // 22-35; the title repeats it with the unit.
                if (max == min) {
                    selectedRange = (max + "");
                } else {
                    selectedRange = (min + "-" + max);
                }

                if ("nlfw".equals(type)) {
                    dialog.setTitle(selectedRange + "岁");
                }
                if ("sgfw".equals(type)) {
                    dialog.setTitle(selectedRange + "cm");
                }
            }

            @Override
            public void onStopTrackingTouch() {

            }
        });

        dialog.setContentView(view);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends whatever selectedRange holds at that moment; the unit is added in
                // the setter.
                if ("nlfw".equals(type)) {
                    setPartnerAge(selectedRange);
                }
                if ("sgfw".equals(type)) {
                    setPartnerHeight(selectedRange);
                }
            }
        });

        dialog.setNegativeButton("取消");
        dialog.show();

    }

    private void setPartnerAge(final String age) {
        // The unit is appended here and the same string is sent, stored in poolItem and shown,
        // e.g. "20-30" becomes "20-30岁".
        editUserInfo("cshipAge", age + "岁", new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                poolItem.cshipAge = age + "岁";
                mNlfwTV.setText(age + "岁");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void setPartnerHeight(final String height) {
        // Same as setPartnerAge with cm, e.g. "150-180" becomes "150-180cm".
        editUserInfo("cshipHeight", height + "cm", new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                poolItem.cshipHeight = height + "cm";
                mSgfwTV.setText(height + "cm");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Reset to 170 each time showHeightDialog opens and changed as the bar moves; confirm sends
     * its current value.
     */
    int selectedHeight = 0;
    private void showHeightDialog() {
        selectedHeight = 170;
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        View view = LayoutInflater.from(
                activity).inflate(
                R.layout.red_single_range_dialog_layout, null);

        SimpleSeekBar simpleSeekBar = (SimpleSeekBar) view.findViewById(R.id.simpleSeekBar);
        dialog.setTitle("170cm");
        // Single bar from 140 to 200 cm starting at 170, matching the title set above.
        simpleSeekBar.setMinProgress(140);
        simpleSeekBar.setMaxProgress(200);
        simpleSeekBar.setProgressLow(170);
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onProgressChanged(SimpleSeekBar seekBar, int value) {
                selectedHeight = value;
                // The title follows the bar so the user sees the value that confirm will send.
                dialog.setTitle(selectedHeight + "cm");
            }

            @Override
            public void onStopTrackingTouch() {

            }
        });

        dialog.setContentView(view);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeight(selectedHeight);
            }
        });

        dialog.setNegativeButton("取消");
        dialog.show();

    }

    final void setHeight(final int height) {
        // Sent as a bare number and shown with cm, e.g. 172 is sent as "172" and shown as "172cm".
        editUserInfo("userHeight", (height + ""), new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                mSgTV.setText(height + "cm");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void showSingleChoiceDialog(
            String[] options,
            DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // setItems closes the list on a tap and passes the tapped position as which, which the
        // callers use as an array index.
        dialog.setItems(options, clickListener);
        dialog.show();
    }

    @Override
    public void setupListeners() {
        // Registers with the event bus so the onEventMainThread handlers below can be called.
        registerEventBus();
    }

    @Override
    public void setStatusBarFit() {
    }


    @Override
    public void setStatusBarColor(int statusBarColor) {
        // The passed colour is ignored; the base is always given transparent.
        super.setStatusBarColor(R.color.transparent);
    }


    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.red_edit_layout;
    }

    public void onEventMainThread(PhotoEntry event) {
        // index 2 carries a photo that is inserted at the front and scrolled into view; index 1
        // only refreshes the loading view.
        if (event.index == 2) {
            photoAdapter.add(event.photo, 0);
            recyclerView.scrollToPosition(0);
        }
        if (event.index == 1) {
            updateLoadingState();
        }
    }

    public void onEventMainThread(BusEvent event) {
        // Code 54 carries in text the id of a photo to drop from the list.
        if (event.code == 54) {
            removePhoto(event.text);
        }
    }

    private void removePhoto(String id) {
        if (id != null) {
            // Finds the first entry whose id equals the given one, removes it and returns at once,
            // so the size read before the loop stays valid; a null id or no match changes nothing.
            int size = photoAdapter.mDatas.size();
            for (int i = 0; i < size; i++) {
                if (id.equals(photoAdapter.mDatas.get(i).id)) {
                    photoAdapter.remove(i);
                    photoAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    private void uploadPhotos(String[] paths) {
        if (paths != null && paths.length > 0) {
            // All paths go into one UploadPhotoJob; the loading state is refreshed straight after
            // queuing, not when the job ends.
            JobQueueHelper.addJob(
                    new UploadPhotoJob(paths, 1));
            updateLoadingState();
        }
    }
}

/*
 * Shows and edits a user's profile: a NewUserInfo passed in the launching intent fills the rows,
 * and tapping a row either opens a picker dialog or starts another screen. Dialog choices for
 * gender, marriage and birthday go straight to ProfileApi.update, and the row changes only after a
 * response with ret 1. Child screens report back through onActivityResult, matched by request
 * code, while the work city arrives as an event bus message. userInfo is the state every path
 * changes, and finish posts it as an event so other listeners see the edits.
 */
package com.solbedor.xgs.presentation.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewUserInfo;
import com.solbedor.xgs.data.request.RequestCallback;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.ProfileApi;
import com.solbedor.xgs.domain.event.AppEvent;
import com.solbedor.xgs.domain.manager.EventManager;
import com.solbedor.xgs.domain.manager.UserInfoManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

public class NewMePersonalInfoActivity extends BaseActivity {

    @Bind(R.id.item_my_nickname)
    TextView item_my_nickname;

    @Bind(R.id.item_my_gender)
    TextView item_my_gender;

    @Bind(R.id.item_my_age)
    TextView item_my_age;

    @Bind(R.id.item_my_marriage)
    TextView item_my_marriage;

    @Bind(R.id.item_my_slogan)
    TextView item_my_slogan;
    @Bind(R.id.item_my_native)
    TextView item_my_native;
    @Bind(R.id.item_my_occu)
    TextView item_my_occu;

    @Bind(R.id.item_my_school)
    TextView item_my_school;
    @Bind(R.id.item_my_work_city)
    TextView item_work_city;
    @Bind(R.id.xzTv)
    TextView xzTv;
    /**
     * Profile copy read in onCreate; edits write into it and finish posts it. If the intent lacks
     * the extra it is null, and showUserInfo then leaves the rows as laid out.
     */
    NewUserInfo userInfo;
    /**
     * Index plus one is the marriage code: showUserInfo maps codes 1 to 3 onto these entries and
     * onClickMarriage sends which + 1, so choosing the third entry sends "3".
     */
    final CharSequence[] marriageOptions = {"单身", "热恋中", "已婚"};
    /**
     * Caller's tag from the intent; finish only compares it with "recommend".
     */
    private String from;

    /**
     * Runs when the date picker is confirmed. It builds a zero-padded year-month-day string, so
     * year 1995, month 2, day 7 gives "1995-03-07". It sends an update only when that string
     * differs from the text already shown, so picking the same date again sends no request.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Month is 0 based so add 1
            StringBuilder append = new StringBuilder().append(year).append("-")
                    .append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                    .append(day < 10 ? "0" + day : day);
            if (!item_my_age.getText().toString().equals(append.toString())) {
                updateBirthday(append.toString());
            }
        }
    };
    private boolean edited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when no "userInfo" extra was sent.
        userInfo = (NewUserInfo) getIntent().getSerializableExtra("userInfo");
        from = getIntent().getStringExtra("from");
        showUserInfo(userInfo);
    }

    public void showUserInfo(NewUserInfo info) {
        // Reads the userInfo field rather than the info argument; onCreate passes that same
        // object, so there the two are the same.
        if (userInfo == null) {
            return;
        }
        item_my_nickname.setText(userInfo.nickname);
        // Any gender other than "male", including null, is shown as "女".
        item_my_gender.setText("male".equals(userInfo.gender) ? "男" : "女");

        item_my_marriage.setTextColor(getResources().getColor(R.color.gray));
        // Codes outside 1 to 3 match no case and leave the marriage row's text as laid out.
        switch (userInfo.getMarriage()) {
            case 1:
                item_my_marriage.setText(marriageOptions[0]);
                break;

            case 2:
                item_my_marriage.setText(marriageOptions[1]);
                break;

            case 3:
                item_my_marriage.setText(marriageOptions[2]);
                break;
        }

        // A zero birthday counts as unset and leaves the row's layout text, which onClickBrithday
        // then checks when choosing the picker's start date.
        if (userInfo.getBirthday() != 0) {
            item_my_age.setTextColor(getResources().getColor(R.color.gray));
            item_my_age.setText(DateUtil.formatDate(userInfo.getBirthday()));
        }
        xzTv.setText(userInfo.getHoroscopeName());

        item_my_occu.setText(userInfo.getOccu());

        if (!StringUtil.isEmpty(userInfo.getSchool())) {
            item_my_school.setTextColor(getResources().getColor(R.color.gray));
            item_my_school.setText(userInfo.getSchool());
        } else {
            item_my_school.setText("");
        }
        if (!StringUtil.isEmpty(userInfo.getWorkCityName())) {
            item_work_city.setTextColor(getResources().getColor(R.color.gray));
            item_work_city.setText(userInfo.getWorkCityName());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the event bus on the main thread. This only happens because isEventBusEnabled
     * returns true.
     */
    public void onEventMainThread(AppEvent event) {
        // Only event type 56 is handled, and its text is taken as the chosen city; other types are
        // ignored.
        switch (event.type) {
            case 56:// 工作城市在选择城市页面选好后，通过事件在这里保存
                updateWorkCity(event.text);
                break;
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK, so a cancelled child screen changes nothing, and each
        // branch reads its own extra key from data.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {

                String nickName = data.getStringExtra("new_nick_name");
                if (!StringUtil.isEmpty(nickName)) {
                    item_my_nickname.setText(nickName);
                    userInfo.setNickname(nickName);
                }

            }
            // Unlike the nickname branch, the school result is applied even when empty, which
            // clears the row and the stored school.
            if (requestCode == 25) {//学校
                String schoolName = data.getStringExtra("new_school_name");
                item_my_school.setTextColor(getResources().getColor(R.color.gray));
                item_my_school.setText(schoolName);
                userInfo.school = schoolName;
                UserInfoManager.saveSchool(schoolName);
            }
            // This result only changes the shown text. The region is appended when present, so
            // province P, city C and region R show "P C R", and with no region they show "P C".
            if (requestCode == 6) {
                String provinceName = data.getStringExtra("new_province_name"),
                        cityName = data.getStringExtra("new_city_name"),
                        regionName = data.getStringExtra("new_region_name");

                item_my_native.setTextColor(getResources().getColor(R.color.gray));
                if (StringUtil.isEmpty(regionName)) {
                    item_my_native.setText(provinceName + " " + cityName);
                } else {
                    item_my_native.setText(provinceName + " " + cityName + " " + regionName);
                }
            }
            if (requestCode == 9) {
                String occuName = data.getStringExtra("new_child_occu_name");
                if (!StringUtil.isEmpty(occuName)) {
                    item_my_occu.setTextColor(getResources().getColor(R.color.gray));
                    item_my_occu.setText(occuName);
                    UserInfoManager.saveOccu(occuName);
                    userInfo.occu = occuName;
                }
            }
            if (requestCode == 11) {
                String slogan = data.getStringExtra("new_slogan");
                if (!StringUtil.isEmpty(slogan)) {
                    item_my_slogan.setText(slogan);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The event is posted before super.finish, so listeners get userInfo with this screen's
        // edits; it is posted on every finish, whether or not anything was edited.
        AppEvent event = new AppEvent(4);
        event.data = userInfo;
        EventManager.post(event);
        super.finish();
        // A second event is posted only when the caller was tagged "recommend" and both the
        // primary and secondary info in UserInfoManager are non-empty.
        if ("recommend".equals(from)) {
            if (!StringUtil.isEmpty(UserInfoManager.getPrimaryInfo()) && !StringUtil.isEmpty(UserInfoManager.getSecondaryInfo())) {
                EventManager.post(new AppEvent(38));
            }
        }
    }

    @OnClick(R.id.ll_my_nickname)
    public void onClickNickname(View v) {
        Intent intent = new Intent();
        intent.setClass(this, EditPersonalInfoNickNameActivity.class);
        intent.putExtra("type", "nickname");
        intent.putExtra("nick_name", item_my_nickname.getText().toString());
        // Request code 5 routes the result to the nickname branch of onActivityResult.
        startActivityForResult(intent, 5);
    }

    /**
     * 点击生日进行选择生日
     */
    @OnClick(R.id.ll_my_age)
    public void onClickBrithday(View v) {
        // These defaults start the picker at 1 January 1990 (Calendar months count from 0) when
        // the row is empty or still shows the placeholder text.
        Date birthDay = null;
        int year = 1990;
        int month = 0;
        int day = 1;
        String birthDy = item_my_age.getText().toString();
        if (!StringUtil.isEmpty(birthDy) && !birthDy.equals("填写获取5积分")) {
            // Midnight is appended to the row's date text before StringUtil.toDate parses it; the
            // Calendar fields then seed the picker with the shown date.
            birthDay = StringUtil.toDate(birthDy + " 00:00:00");
            Calendar cldrReg = Calendar.getInstance();
            cldrReg.setTime(birthDay);
            year = cldrReg.get(Calendar.YEAR);
            month = cldrReg.get(Calendar.MONTH);
            day = cldrReg.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dpd = new DatePickerDialog(this, dateSetListener, year, month, day);
        dpd.show();
    }

    protected void updateBirthday(final String birthday) {
        // An empty birthday only shows a prompt toast and sends no request.
        if (StringUtil.isEmpty(birthday)) {
            Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
            return;
        }
        ProfileApi.update("birthday", birthday, new RequestCallback() {
            @Override
            public void onSuccess(HttpEntity response) {

                // Only ret 1 counts as success; any other value leaves the row and userInfo
                // unchanged and shows no message.
                if (response.ret == 1) {
                    item_my_age.setTextColor(getResources().getColor(R.color.gray));
                    item_my_age.setText(birthday);
                    // The same timestamp goes to UserInfoManager and to userInfo, and the
                    // horoscope is recomputed from it so the xzTv row follows the new date.
                    UserInfoManager.saveBirthday(DateUtil.toTimestamp(birthday));

                    userInfo.setBirthday(DateUtil.toTimestamp(birthday));
                    userInfo.setHoroscopeName(DateUtil.getHoroscope(userInfo.getBirthday()));
                    xzTv.setText(userInfo.getHoroscopeName());

                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showNetworkError(activity);
            }
        });

    }

    @OnClick(R.id.ll_my_gender)
    public void onClickGender(View v) {
        final CharSequence[] items = {"男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                final CharSequence gender = items[item];
                // Picking the gender already shown sends nothing.
                if (!item_my_gender.getText().toString().equals(gender)) {
                    // The shown label maps back to the stored value: "男" becomes "male" and the
                    // other choice becomes "female", the reverse of the mapping in showUserInfo.
                    final String genderValue = "男".equals(gender.toString()) ? "male" : "female";

                    ProfileApi.update("gender", genderValue, new RequestCallback() {
                        @Override
                        public void onSuccess(HttpEntity response) {
                            if (response.ret == 1) {
                                item_my_gender.setText(gender);
                                userInfo.setGender(genderValue);
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.showNetworkError(activity);
                        }
                    });
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @OnClick(R.id.ll_my_marriage)
    public void onClickMarriage(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(marriageOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                final CharSequence item = marriageOptions[which];
                if (!item_my_marriage.getText().toString().equals(item)) {
                    // The server gets the one-based code as text, and userInfo.marriage is set to
                    // the same number only after ret 1.
                    ProfileApi.update("marriage", String.valueOf(which + 1), new RequestCallback() {
                        @Override
                        public void onSuccess(HttpEntity response) {
                            if (response.ret == 1) {
                                item_my_marriage.setTextColor(getResources().getColor(R.color.gray));
                                item_my_marriage.setText(item);
                                userInfo.marriage = which + 1;
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.showNetworkError(activity);
                        }
                    });
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @OnClick(R.id.ll_my_slogan)
    public void onClickDeclaration(View v) {
        Intent intent = new Intent();
        intent.setClass(this, EditPersonalInfoSloganActivity.class);
        intent.putExtra("slogan", item_my_slogan.getText().toString());
        // Request code 11 routes the result to the slogan branch, which ignores an empty slogan.
        startActivityForResult(intent, 11);
    }

    @OnClick(R.id.ll_my_native)
    public void onClickNative(View v) {
    }

    @OnClick(R.id.ll_my_occu)
    public void onClickOccu(View v) {
        Intent intent = new Intent();
        intent.setClass(this, MeOccuInfoActivity.class);
        intent.putExtra("from", "edit");// 选择界面返回标记
        intent.putExtra("occu_info", item_my_occu.getText().toString());
        // Request code 9 routes the result to the occupation branch, which updates the row,
        // UserInfoManager and userInfo only for a non-empty name.
        startActivityForResult(intent, 9);
    }

    @OnClick(R.id.ll_my_school)
    public void onClickSchool(View v) {
        Intent intent = new Intent();
        intent.setClass(this, EditPersonalInfoNickNameActivity.class);
        intent.putExtra("type", "school");
        // Passes an empty string rather than null when no school is stored.
        intent.putExtra("school_name", StringUtil.isEmpty(userInfo.getSchool()) ? "" : userInfo.getSchool());
        startActivityForResult(intent, 25);
    }

    @OnClick(R.id.ll_my_work_city)
    public void onClickWorkCity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, LocationSelectCityActivity.class);
        intent.putExtra("type", "is_person");// 选择界面返回标记
        // Started without a result code, so nothing returns through onActivityResult;
        // updateWorkCity is reached through onEventMainThread instead.
        startActivity(intent);
    }

    protected void updateWorkCity(final String workCity) {
        if (StringUtil.isEmpty(workCity)) {
            return;
        }
        // The city text is sent as the value for work_city_id, and after ret 1 the same text is
        // shown and saved as the city name.
        ProfileApi.update("work_city_id", workCity, new RequestCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                if (response.ret == 1) {
                    item_work_city.setTextColor(getResources().getColor(R.color.gray));
                    item_work_city.setText(workCity);
                    userInfo.workCityName = workCity;
                    UserInfoManager.saveWorkCity(workCity);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showNetworkError(activity);
            }
        });
    }

    @OnClick(R.id.ll_my_account_binding)
    public void onClickBindAccount() {
        Intent intent = new Intent();
        intent.setClass(this, BindPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Cancelling before super.onStop means a profile request still pending when the screen
        // stops may never reach its callback, so its change is neither shown nor stored.
        cancelPending();
        super.onStop();
    }

    private void cancelPending() {
        OkHttpUtil.cancelByTag(ProfileApi.TAG);
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("个人资料");
        // the layout's own title row belongs to the older screen that shares it
        findViewById(R.id.titleView).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_personal_info;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

}

/*
 * Lets the user report another user by picking one or more categories and pressing submit in the
 * header. Each of six image buttons toggles its selected state on click, and that state is
 * mirrored into a matching Boolean flag. On submit, collectReasons checks that at least one flag
 * is set and then appends the labels of the set flags to reportContent. The reporter id, the
 * target's id and nickname from the launching intent, and that text are passed to
 * TipoffApi.reportPerson, and the screen closes. With nothing selected, a toast asks for a type
 * and the screen stays open.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.TipoffApi;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;

public class ReportUserActivity extends BaseActivity {
    @Bind(R.id.sq_switch_btn)
    ImageView sqSwitchBtn;

    @Bind(R.id.qz_switch_btn)
    ImageView qzSwitchBtn;

    @Bind(R.id.sr_switch_btn)
    ImageView srSwitchBtn;

    @Bind(R.id.gg_switch_btn)
    ImageView ggSwitchBtn;

    @Bind(R.id.wr_switch_btn)
    ImageView wrSwitchBtn;

    @Bind(R.id.qt_switch_btn)
    ImageView qtSwitchBtn;

    private String pornLabel = "色情";

    private String fraudLabel = "欺诈";

    private String harassLabel = "骚扰";

    private String adLabel = "广告";

    private String insultLabel = "侮辱";

    private String otherLabel = "其他";

    /**
     * One flag per button, always kept equal to that button's selected state; they start false and
     * are only ever assigned true or false, so the unboxing in collectReasons cannot hit null.
     */
    Boolean pornFlag = false;
    Boolean fraudFlag = false;
    Boolean harassFlag = false;
    Boolean adFlag = false;
    Boolean insultFlag = false;
    Boolean otherFlag = false;

    /**
     * Filled by collectReasons and sent as the report text.
     */
    StringBuilder reportContent = new StringBuilder();

    String userId = "";
    String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSwitchListeners dereferences every button field, so the views must already be bound
        // at this point.
        initSwitchListeners();
        Intent intent = getIntent();
        // getStringExtra yields null when the extra is missing, which replaces the empty-string
        // defaults.
        userId =  intent.getStringExtra("user_id");
        nickname = intent.getStringExtra("nickname");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initSwitchListeners() {
        sqSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first and then read back, so the flag follows the new state: an unselected
                // button becomes selected and pornFlag becomes true. The other five listeners
                // repeat this pattern for their own flag.
                sqSwitchBtn.setSelected(!sqSwitchBtn.isSelected());
                if (sqSwitchBtn.isSelected()) {
                    pornFlag = true;
                } else {
                    pornFlag = false;
                }
            }
        });

        qzSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qzSwitchBtn.setSelected(!qzSwitchBtn.isSelected());
                if (qzSwitchBtn.isSelected()) {
                    fraudFlag = true;
                } else {
                    fraudFlag = false;
                }
            }
        });

        srSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              srSwitchBtn.setSelected(!srSwitchBtn.isSelected());
                if (srSwitchBtn.isSelected()) {
                  harassFlag = true;
                } else {
                    harassFlag = false;
                }
            }
        });

        ggSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ggSwitchBtn.setSelected(!ggSwitchBtn.isSelected());
                if (ggSwitchBtn.isSelected()) {
                    adFlag = true;
                } else {
                    adFlag = false;
                }
            }
        });

        wrSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrSwitchBtn.setSelected(!wrSwitchBtn.isSelected());
                if (wrSwitchBtn.isSelected()) {
                    insultFlag = true;
                } else {
                    insultFlag = false;
                }
            }
        });

        qtSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qtSwitchBtn.setSelected(!qtSwitchBtn.isSelected());
                if (qtSwitchBtn.isSelected()) {
                    otherFlag = true;
                } else {
                    otherFlag = false;
                }
            }
        });
    }

    /**
     * 收集所勾选的项目
     */
    final boolean collectReasons() {
        // Returns false without touching reportContent when no category is chosen, so nothing is
        // submitted.
        if (!pornFlag && !fraudFlag && !harassFlag && !adFlag && !insultFlag && !otherFlag) {
            ToastUtil.showToast(activity, "请选择举报类型");
            return false;
        }

        // Labels are appended in a fixed order with no separator, whatever order the buttons were
        // clicked in. For example, with ad and porn chosen, the text is the porn label followed
        // directly by the ad label.
        if (pornFlag) {
            reportContent.append(pornLabel);
        }

        if (fraudFlag) {
            reportContent.append(fraudLabel);
        }

        if (harassFlag) {
            reportContent.append(harassLabel);
        }

        if (adFlag) {
            reportContent.append(adLabel);
        }

        if (insultFlag) {
            reportContent.append(insultLabel);
        }

        if (otherFlag) {
            reportContent.append(otherLabel);
        }

        return true;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("举报");
        assert mHeaderLayout != null;

        mHeaderLayout.setRightButton("提交", new ClickListener() {
            @Override
            public void onClick(View v) {
                //收集选中的项目，并拼接成字符串
                if (collectReasons()) {
                    // The logged-in user is the reporter; the reported user's id and nickname come
                    // from the intent read in onCreate.
                    String reportId = LoginManager.getUserId();
                    //提交数据
                    TipoffApi.reportPerson(activity, reportId, userId, userId, nickname, reportContent.toString());
                    // The screen is closed as soon as the report call returns.
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_user;
    }

}

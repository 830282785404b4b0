/*
 * Runs a scripted question-and-answer chat that collects profile answers and posts them to a
 * server. The questions are loaded once. Each one appears as a received message one second after
 * the previous step. The adapter's typing delay ends by posting event 47, and onEvent then shows
 * an input that matches the question type. Confirming an input stores a value in answers under the
 * question key, adds it as a sent message, schedules the next question and clears the input.
 * questionIndex is shared by all these steps: showNextAnswer advances it, and once it has passed
 * the last question a confirm submits the answers instead.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import lib.recycler.view.animators.RecyclerItemAnimator;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.RangeSeekBar;
import com.solbedor.xgs.widget.RangeSeekBarListener;
import com.solbedor.xgs.widget.SeekBarListener;
import com.solbedor.xgs.widget.SimpleSeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimulateChatActivity extends BaseActivity {
    @Bind(R.id.listView)
    RecyclerView recyclerView;
    @Bind(R.id.answerContainer)
    LinearLayout answerContainer;
    SimulateChatAdapter adapter;
    List<Question> questions;
    /**
     * Index of the question whose input is shown next. The delayed message reads it,
     * showNextAnswer raises it, and every confirm handler compares it with questions.size().
     */
    int questionIndex = 0;
    /**
     * Holds the request body, keyed by question key; a second confirm for the same key overwrites
     * the earlier value.
     */
    Map<String, String> answers = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.simulate_chat_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle("月老");
        setBackButton();
        initRecyclerView();
    }

    /**
     * Builds the user's own message in the shape the adapter reads: content carries the avatar URL
     * shown as a thumbnail, sender carries the message text, and time carries the nickname.
     */
    private SimulateMessage createSendMessage(String text) {
        SimulateMessage msg = new SimulateMessage();
        msg.setDirection(SimulateMessage.Direct.SEND);
        msg.setStatus(SimulateMessage.Status.SUCCESS);
        msg.setContent(LoginManager.getUhead());
        msg.setSender(text);
        msg.setTime(LoginManager.getNickname());
        return msg;
    }

    /**
     * The RECEIVING status makes the adapter show a loading image and start its typing delay;
     * after that, the text in sender is shown next to the fixed avatar.
     */
    SimulateMessage createReceiveMessage(String text) {
        SimulateMessage msg = new SimulateMessage();
        msg.setDirection(SimulateMessage.Direct.RECEIVE);
        msg.setStatus(SimulateMessage.Status.RECEIVING);
        msg.setContent("");
        msg.setSender(text);
        msg.setTime("月老");
        return msg;
    }

    private void initRecyclerView() {
        questions = Question.buildQuestions();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SimulateChatAdapter(activity);
        RecyclerItemAnimator itemAnimator = new RecyclerItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);
        scheduleNextMessage();
    }

    /**
     * Adds the current question as a received message after one second. questionIndex is read when
     * the runnable runs, not when it is posted, so the message uses whatever value the index holds
     * by then.
     */
    private void scheduleNextMessage() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.add(createReceiveMessage(questions.get(questionIndex).getText()));
                recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }
        }, 1000l);
    }

    void addSentMessage(String text) {
        SimulateMessage msg = createSendMessage(text);
        adapter.add(msg);
        // Schedules another question only while questionIndex still points inside the question
        // list.
        if (questionIndex <= questions.size() - 1) {
            scheduleNextMessage();
        }
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    @Override
    public void setupListeners() {
        // onEvent receives bus events only after this registration.
        registerEventBus();
    }

    public void onEvent(BusEvent event) {
        // The adapter posts code 47 when a received message finishes its typing delay.
        if (event.code == 47) {
            showNextAnswer();
        }
    }

    private void showNextAnswer() {
        answerContainer.removeAllViews();
        // Type 1 gets option buttons, type 4 gets a single height slider, and every other type
        // gets a two-handle range slider.
        final Question question = questions.get(questionIndex);
        if (question.type == 1) {
            View view = createOptionsView(question);
            answerContainer.addView(view);
        } else if (question.type == 4) {//single
            View view = createHeightView(question);
            answerContainer.addView(view);
        } else {//other ranges
            View view = createAgeView(question);
            answerContainer.addView(view);
        }
        animateAnswerContainer(true);
        // The index moves on only after the input is built, so each input's confirm handler sees
        // the index of the following question. For example, with three questions, confirming the
        // third input finds the index at 3 and submits.
        questionIndex++;
    }

    /**
     * Builds a single slider for the user's own height, from 140 to 200 cm with a starting value
     * of 170. Its label follows every progress change.
     */
    private View createHeightView(final Question question) {
        View view = LayoutInflater.from(activity).inflate(R.layout.simulate_single_range_item, null);
        final TextView tv = (TextView) view.findViewById(R.id.tv);
        TextView tvdes = (TextView) view.findViewById(R.id.tvdes);
        final SimpleSeekBar rangeSeekBar = (SimpleSeekBar) view.findViewById(R.id.rangeSeekBar);
        View sureBtn = view.findViewById(R.id.sureBtn);
        tvdes.setText("您的身高");
        tv.setText("170cm");
        rangeSeekBar.setMinProgress(140);
        rangeSeekBar.setMaxProgress(200);
        rangeSeekBar.setProgressLow(170);
        userTouched = false;

        rangeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouched = true;
                return false;
            }
        });
        rangeSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onProgressChanged(SimpleSeekBar seekBar, int progressLow) {
                tv.setText(progressLow + "cm");
            }

            @Override
            public void onStopTrackingTouch() {

            }

        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past the last question this confirm submits. Otherwise a userHeight answer is
                // stored as the bare number, so a label of 172cm is stored as 172.
                if (questionIndex >= questions.size()) {
                    submitProfile();
                } else {
                    if ("userHeight".equals(question.key)) {
                        answers.put("userHeight", tv.getText().toString().replace("cm", ""));
                    }
                    addSentMessage(tv.getText().toString());
                    clearAnswers();
                }
            }
        });
        return view;
    }

    /**
     * Builds a two-handle range slider. Type 2 asks for an age range from 18 to 45, starting at
     * 20-30; any other type asks for a height range from 140 to 200 cm, starting at 150-180.
     */
    private View createAgeView(final Question question) {
        View view = LayoutInflater.from(activity).inflate(R.layout.simulate_range_item, null);
        final TextView tv = (TextView) view.findViewById(R.id.tv);
        TextView tvdes = (TextView) view.findViewById(R.id.tvdes);
        RangeSeekBar rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.rangeSeekBar);
        View sureBtn = view.findViewById(R.id.sureBtn);
        if (question.type == 2) {
            tvdes.setText("年龄范围");
            tv.setText("20-30岁");
            rangeSeekBar.setMinProgress(18);
            rangeSeekBar.setMaxProgress(45);
            rangeSeekBar.setProgressLow(20);
            rangeSeekBar.setProgressHigh(30);
        } else {
            tvdes.setText("身高范围");
            tv.setText("150-180cm");
            rangeSeekBar.setMinProgress(140);
            rangeSeekBar.setMaxProgress(200);
            rangeSeekBar.setProgressLow(150);
            rangeSeekBar.setProgressHigh(180);
        }
        // The range label updates only after a real touch. Programmatic setProgress calls above
        // may fire onProgressChanged, and without this guard they would overwrite the default text.
        userTouched = false;
        rangeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouched = true;
                return false;
            }
        });
        rangeSeekBar.setOnSeekBarChangeListener(new RangeSeekBarListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onProgressChanged(RangeSeekBar seekBar, int progressLow, int progressHigh) {
                if (userTouched) {
                    if (question.type == 2) {
                        // When both handles meet, a single value is shown, so 25 and 25 give 25岁
                        // rather than 25-25岁.
                        if (progressHigh == progressLow) {
                            tv.setText(progressLow + "岁");
                        } else {
                            tv.setText(progressLow + "-" + progressHigh + "岁");
                        }
                    } else {
                        if (progressHigh == progressLow) {
                            tv.setText(progressLow + "cm");
                        } else {
                            tv.setText(progressLow + "-" + progressHigh + "cm");
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch() {

            }

        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionIndex >= questions.size()) {
                    submitProfile();
                } else {
                    // Range answers are stored as the label text with the unit included, such as
                    // 20-30岁, whereas the height answer drops the cm.
                    if ("cshipAge".equals(question.key)) {
                        answers.put("cshipAge", tv.getText().toString());
                    }
                    if ("cshipHeight".equals(question.key)) {
                        answers.put("cshipHeight", tv.getText().toString());
                    }
                    addSentMessage(tv.getText().toString());
                    clearAnswers();
                }
            }
        });
        return view;
    }

    void submitProfile() {
        postProfile();
    }

    /**
     * Posts all collected answers. On ret 1 it stores a per-user preference flag, opens the pool
     * screen and finishes this one with no transition; any other ret shows the server message as a
     * toast. onStart and onFinish wrap the request in the loading dialog.
     */
    private void postProfile() {
        OkHttpUtil.postAsync("http://server.example/api_v2.php/Business/BlindDate/addBldateUser", answers, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                if (result.ret == 1) {
                    PrefUtil.putBoolean(activity, "HAS_JOIN_RED_POOL_" + LoginManager.getUserId(), true);
                    Intent intent = new Intent(activity, RedDenvelopePool.class);
                    SimulateChatActivity.this.startActivity(intent);
                    SimulateChatActivity.this.finish();
                    SimulateChatActivity.this.overridePendingTransition(0, 0);
                } else {
                    ToastUtil.showToast(activity, result.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(activity, "进入失败,请重试");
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

    /**
     * Fills the option rows in order from the question's options. The rows array has four slots,
     * so the list must hold at most four options, and rows without an option keep the visibility
     * set in the layout.
     */
    private View createOptionsView(final Question question) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.simulate_answer_item, null);
        LinearLayout atv1 = (LinearLayout) view.findViewById(R.id.atv1);
        LinearLayout atv2 = (LinearLayout) view.findViewById(R.id.atv2);
        LinearLayout atv3 = (LinearLayout) view.findViewById(R.id.atv3);
        LinearLayout atv4 = (LinearLayout) view.findViewById(R.id.atv4);
        LinearLayout tvs[] = new LinearLayout[]{atv1, atv2, atv3, atv4};
        final List<String> options = question.getOptions();
        for (int i = 0; i < options.size(); i++) {
            // optionIndex is copied into a final local so that each click handler keeps its own
            // row number.
            final int optionIndex = i;
            final String opt = options.get(i);
            LinearLayout tv = tvs[i];
            tv.setVisibility(View.VISIBLE);
            final TextView textView = (TextView) tv.getChildAt(0);
            textView.setText(opt);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionIndex >= questions.size()) {
                        submitProfile();
                    } else {
                        // For each known key, the tapped row's position maps to a fixed code, so
                        // the options must be listed in the same order as these codes. For any
                        // other key, only the option text is sent as a message.
                        if ("userEduc".equals(question.key)) {
                            if (optionIndex == 0) answers.put("userEduc", "college");
                            if (optionIndex == 1) answers.put("userEduc", "university");
                            if (optionIndex == 2) answers.put("userEduc", "master");
                            if (optionIndex == 3) answers.put("userEduc", "doctor");
                        }
                        if ("userCigar".equals(question.key)) {
                            if (optionIndex == 0) answers.put("userCigar", "notall");
                            if (optionIndex == 1) answers.put("userCigar", "need");
                            if (optionIndex == 2) answers.put("userCigar", "sometime");
                            if (optionIndex == 3) answers.put("userCigar", "always");
                        }
                        if ("userMarrTime".equals(question.key)) {
                            if (optionIndex == 0) answers.put("userMarrTime", "one_years");
                            if (optionIndex == 1) answers.put("userMarrTime", "two_years");
                            if (optionIndex == 2) answers.put("userMarrTime", "three_years");
                            if (optionIndex == 3) answers.put("userMarrTime", "no_time");
                        }
                        addSentMessage(opt);
                        clearAnswers();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Shared by whichever slider input is current. Each slider builder resets it to false, and the
     * touch listener sets it before the seek bar handles the event, since returning false passes
     * the touch on.
     */
    boolean userTouched = false;

    /**
     * Grows the answer container's height from 0 to 120 dp over 500 ms and scrolls the list to the
     * end on each frame, so the latest message stays above the input; passing false does nothing.
     * The cast requires the container's parent to give it FrameLayout parameters.
     */
    private void animateAnswerContainer(boolean show) {
        int height = DensityUtil.dpToPx(activity, 120f);
        if (show) {
            ValueAnimator animator = ValueAnimator.ofInt(0, height);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) answerContainer.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    answerContainer.setLayoutParams(params);
                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                }
            });
            animator.start();
        }
    }

    /**
     * Empties the container but leaves its height as it is; the next showNextAnswer grows it from
     * zero again.
     */
    void clearAnswers() {
        answerContainer.removeAllViews();
    }
}

/*
 * End-to-end Robolectric tests of the topic feed and the screens reached from it, run at 360×640
 * dp. Helpers find views by visible text, tap them as a user would (through the list's item click
 * when a row has no listener of its own), take the intent the last action started and launch it,
 * and poll with AppRobot.waitFor while loads and toasts settle. Each test begins with openMain,
 * which signs in, waits for the feed and drains already started intents so that follow only sees
 * intents the test causes. New posts and replies carry a System.nanoTime suffix so they can be
 * told apart from content left by earlier runs.
 */
package com.solbedor.xgs.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Topic detail, replies, likes, the post menu, publishing and talks; on a
 * 360×640 dp phone, where the feed shows its first topics below the banner.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class TopicJobsTest {

    /**
     * JUnit runs this before each test, so AppRobot.enableClicks applies to every test in the
     * class.
     */
    @org.junit.Before
    public void enableClicks() throws Exception {
        com.solbedor.xgs.AppRobot.enableClicks();
    }

    static Activity openMain() {
        final Activity main = AppRobot.open(AppRobot.signIn());
        // The feed counts as loaded once "全国" is shown and more than six texts exist; the empty
        // loop that follows drains every started intent so later follow calls see only new ones.
        AppRobot.waitFor("the city feed", () -> AppRobot.texts(main).contains("全国") && AppRobot.texts(main).size() > 6);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return main;
    }

    static void waitText(final Activity a, final String text) {
        // Matches against the joined string of all texts, so a substring of any single text is
        // enough.
        AppRobot.waitFor(text, () -> AppRobot.texts(a).toString().contains(text));
    }

    /** The visible view showing a text containing the given one. */
    static View find(View root, String text) {
        // Depth-first and preorder: a view that is GONE or INVISIBLE hides its whole subtree, and
        // the first TextView (buttons included) whose text contains the needle wins, so with
        // several matches the earliest in tree order is returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps what shows the text: the list row holding it, or its nearest clickable parent. */
    static void tap(Activity a, String text) {
        // Runs pending main-thread work first, so layouts and posted updates are in place before
        // the search.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + AppRobot.texts(a), v != null);
        while (!(v.getParent() instanceof ListView) && !v.isClickable()) v = (View) v.getParent();
        // The loop climbs from the found text to the first clickable ancestor or to a direct child
        // of a ListView; such a row without its own click listener is clicked through
        // performItemClick with its position and id so the list's item listener runs as on a real
        // tap, and any other case falls back to performClick.
        if (v.getParent() instanceof ListView && !v.hasOnClickListeners()) {
            ListView list = (ListView) v.getParent();
            int position = list.getPositionForView(v);
            if (list.getOnItemClickListener() != null) {
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /**
     * Fails unless the last started intent targets the given screen, then launches it; an intent
     * left over from an earlier action would make this assertion fail.
     */
    static Activity follow(Class<? extends Activity> screen) {
        Intent next = AppRobot.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppRobot.open(next);
    }

    static String topicText(Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Writes a 4×4 ARGB bitmap as a PNG into the app's cache dir, giving a real image file that
     * share intents can point to; try-with-resources closes the stream even if compress throws.
     */
    static File png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // emoji spans take the font's height
    public void publishWithTalkAndMentionThenSeeItInTheFeed() {
        // An empty post is refused with a toast; then a talk is chosen, a friend mentioned, text
        // and two faces added, and the post must appear in the refreshed group feed with its talk
        // tag and one emotion span.
        Activity main = openMain();
        main.findViewById(R.id.addTopicView).performClick();
        Activity publish = follow(PublishPostsActivity.class);
        tap(publish, "发布");
        assertEquals("请说点什么吧", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.cmd_post_topic).performClick();
        Activity choose = follow(ChooseTopicActivity.class);
        waitText(choose, "周末去哪儿");
        tap(choose, "周末去哪儿");
        // Both activities were launched by the test itself, so the chooser's result code and
        // intent are handed to the publisher by hand as if the chooser had returned.
        shadowOf(publish).receiveResult(new Intent(publish, ChooseTopicActivity.class), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        EditText content = (EditText) publish.findViewById(R.id.edittext_content);
        // With the caret at 0 the mention is inserted before the talk tag, which is why the
        // content is expected to start with the mention followed by the tag.
        content.setSelection(0);
        publish.findViewById(R.id.cmd_at).performClick();
        Activity at = follow(AtFriendActivity.class);
        ListView friendList = (ListView) at.findViewById(R.id.friend_list);
        View pick = MeJobsTest.row(friendList, "小红");
        // An unpicked friend shows select_null; after the click a row rebuilt from the adapter
        // must show select_full.
        assertEquals(R.drawable.select_null, tick(pick));
        pick.findViewById(R.id.itemLL).performClick();
        assertEquals("a pick shows its tick", R.drawable.select_full, tick(MeJobsTest.row(friendList, "小红")));
        tap(at, "完成");
        AppRobot.waitFor("the mention at the caret", () -> content.getText().toString().startsWith("@小红 #周末去哪儿#"));
        String text = "晚上一起夜跑 " + System.nanoTime();
        content.append(text);
        // The emoji pager stays hidden until the emotion command is clicked.
        assertEquals(android.view.View.GONE, publish.findViewById(R.id.vp_emojis).getVisibility());
        publish.findViewById(R.id.cmd_add_emotion).performClick();
        AppRobot.waitFor("the emoji panel's faces", () -> publish.findViewById(R.id.bqGridView) != null);
        android.widget.GridView faces = (android.widget.GridView) publish.findViewById(R.id.bqGridView);
        // The first face inserts its bracketed text code, while the last face on the first page
        // inserts U+1F612 itself, built as a surrogate pair by Character.toChars.
        faces.getAdapter().getView(0, null, faces).performClick();
        assertTrue(content.getText().toString().contains("[呲牙]"));
        faces.getAdapter().getView(faces.getAdapter().getCount() - 1, null, faces).performClick(); // the first page's last face, resource face U+1F612
        assertTrue(content.getText().toString().contains(new String(Character.toChars(0x1F612))));
        // Clearing toasts makes the latest toast the one caused by this publish.
        ShadowToast.reset();
        tap(publish, "发布");
        assertTrue(publish.isFinishing());
        AppRobot.waitFor("the post toast", () -> "发帖成功".equals(ShadowToast.getTextOfLatestToast()));
        // Switches to the group tab and forces a refresh so that the new post is fetched.
        main.findViewById(R.id.main_menu_ll_group).performClick();
        ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) main.findViewById(R.id.xListView)).startRefresh();
        waitText(main, text);
        assertTrue(AppRobot.texts(main).toString().contains("#周末去哪儿#"));
        TextView shown = (TextView) find(main.getWindow().getDecorView(), text);
        // The posted text as rendered in the feed must carry exactly one EmotionSpan across its
        // whole length.
        assertEquals(1, ((android.text.Spanned) shown.getText()).getSpans(0, shown.length(), com.solbedor.xgs.widget.EmotionSpan.class).length);
    }

    /** The picture that a friend row's pick box shows. */
    static int tick(View row) {
        // getCurrent resolves a state or level drawable to the child actually shown, and the
        // shadow reports which resource that child was created from.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.checkbox)).getDrawable().getCurrent()).getCreatedFromResId();
    }

    static Activity openFirstTopic(Activity main) {
        ListView list = ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) main.findViewById(R.id.xListView)).getListView();
        // Child views are indexed from the first visible position, so headers minus that position
        // gives the first data row: with two headers and position 0 it is child 2, scrolled to
        // position 1 it is child 1.
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
        final TopicReplyDetailActivity detail = (TopicReplyDetailActivity) follow(TopicReplyDetailActivity.class);
        // The wait ends when the activity's loaded field turns true.
        AppRobot.waitFor("the topic", () -> detail.loaded);
        return detail;
    }

    @Test
    public void topicDetailLikeLikersReplyAndDeleteReply() throws Exception {
        final Activity detail = openFirstTopic(openMain());
        final int likes = Integer.parseInt(topicText(detail, R.id.item_like_num));
        detail.findViewById(R.id.click_item_act_like).performClick();
        AppRobot.waitFor("the like count", () -> Integer.parseInt(topicText(detail, R.id.item_like_num)) != likes);
        // The click toggles the like: a count going from 5 to 6 means the topic is now liked and
        // the user must appear among the likers, while 5 to 4 means an earlier like was removed
        // and the user must be absent.
        boolean liked = Integer.parseInt(topicText(detail, R.id.item_like_num)) == likes + 1;
        detail.findViewById(R.id.to_like_list).performClick();
        final Activity likers = follow(TopicLikesActivity.class);
        if (liked) waitText(likers, "小明");
        else AppRobot.waitFor("likers", () -> !AppRobot.texts(likers).contains("小明"));

        final String reply = "同去 " + System.nanoTime();
        detail.findViewById(R.id.click_item_act_comment).performClick();
        // Lets the reply footer opened by the comment click settle before text is put into it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((EditText) detail.findViewById(R.id.edit_reply_msg)).setText(reply);
        detail.findViewById(R.id.button_send).performClick();
        AppRobot.waitFor("回复成功", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        final com.solbedor.xgs.presentation.adapter.TopicDetailAdapter replies = ((TopicReplyDetailActivity) detail).replyAdapter;
        // A successful reply becomes the first item of the detail's reply adapter.
        assertEquals(reply, ((com.solbedor.xgs.data.bean.NewTopic) replies.getItem(0)).content);
        // A row built from the adapter is clicked on its reply icon, which must address the next
        // reply to that user through the edit box's hint.
        View row = replies.getView(0, null, ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) detail.findViewById(R.id.xListView)).getListView());
        row.findViewById(R.id.item_reply_icon).performClick();
        assertEquals("回复:小明", ((EditText) detail.findViewById(R.id.edit_reply_msg)).getHint().toString());
        ((EditText) detail.findViewById(R.id.edit_reply_msg)).setText("再来一条");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.button_send).performClick();
        // A second send right after the first is refused at once with the too-fast toast, without
        // waiting.
        assertEquals("回复的太快了哦!", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.delete_reply).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        // Deletion counts as done when the list is empty or its first item is no longer the reply.
        AppRobot.waitFor("the reply to go", () -> replies.getCount() == 0 || !reply.equals(((com.solbedor.xgs.data.bean.NewTopic) replies.getItem(0)).content));
    }

    /** Taps the first feed row with the given text, or else the first by another user, and waits for its detail. */
    static TopicReplyDetailActivity openTopic(Activity main, String text) {
        // Starting at the first data position after the headers, skips rows until one's content
        // contains the text; with null text it skips rows whose userId equals "1001" instead.
        ListView list = feed(main).getListView();
        android.widget.ListAdapter rows = list.getAdapter();
        int i = list.getHeaderViewsCount();
        while (text != null ? !((com.solbedor.xgs.data.bean.NewTopic) rows.getItem(i)).content.contains(text)
                : ((com.solbedor.xgs.data.bean.NewTopic) rows.getItem(i)).userId.equals("1001")) i++;
        // The matching row is built through the adapter and clicked, then its detail screen is
        // followed and awaited.
        rows.getView(i, null, list).performClick();
        final TopicReplyDetailActivity detail = (TopicReplyDetailActivity) follow(TopicReplyDetailActivity.class);
        AppRobot.waitFor("the topic", () -> detail.loaded);
        return detail;
    }

    static com.solbedor.xgs.widget.xlistview.SwipeRefreshListView feed(Activity a) {
        return (com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) a.findViewById(R.id.xListView);
    }

    @Test
    public void postMenuFavourShareReportAndDelete() {
        // The post is created by queuing a PostTopicJob with group "0" rather than through the
        // publish screen; after the success toast a refresh brings it into the feed, where
        // openTopic finds it by its unique text.
        Activity main = openMain();
        String text = "菜单测试 " + System.nanoTime();
        com.solbedor.xgs.data.db.entity.SendTopicEntity post = new com.solbedor.xgs.data.db.entity.SendTopicEntity();
        post.setContent(text);
        post.setGroupId("0");
        com.solbedor.xgs.domain.manager.JobQueueHelper.addJob(new com.solbedor.xgs.domain.jobs.PostTopicJob(post));
        AppRobot.waitFor("发帖成功", () -> "发帖成功".equals(ShadowToast.getTextOfLatestToast()));
        feed(main).startRefresh();
        waitText(main, text);
        final TopicReplyDetailActivity detail = openTopic(main, text);

        ((ViewGroup) detail.findViewById(R.id.header_right)).getChildAt(0).performClick();
        tap(detail, "收藏");
        // Favouring is confirmed by the act_favor flag on the detail's topic.
        AppRobot.waitFor("favoured", () -> detail.topic.act_favor);

        detail.findViewById(R.id.click_item_act_share).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wxView).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Picking the share target must dismiss the share dialog once queued main-thread work has
        // run.
        assertTrue(!share.isShowing());

        ((ViewGroup) detail.findViewById(R.id.header_right)).getChildAt(0).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After favouring, the reopened menu must offer unfavour and delete, the latter because
        // the post is the user's own.
        assertTrue(AppRobot.texts(detail).containsAll(java.util.Arrays.asList("取消收藏", "删除")));
        tap(detail, "删除");
        AppRobot.waitFor("the detail to close", () -> detail.isFinishing());
        feed(main).startRefresh();
        // Also requires the refresh to have finished, so a list still showing old rows mid-refresh
        // cannot satisfy the wait.
        AppRobot.waitFor("the post to leave the feed", () -> !AppRobot.texts(main).toString().contains(text) && !feed(main).isRefreshing());
    }

    @Test
    public void reportOthersPost() {
        Activity main = openMain();
        // Null text picks a post by another user, whose menu offers reporting; the reason is
        // chosen by its label.
        final TopicReplyDetailActivity detail = openTopic(main, null);
        ((ViewGroup) detail.findViewById(R.id.header_right)).getChildAt(0).performClick();
        tap(detail, "举报");
        tap(detail, "广告");
        AppRobot.waitFor("举报成功", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void talkPageFollowAndMoreTalks() {
        Activity main = openMain();
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.bannerViewPager);
        AppRobot.waitFor("the banner", () -> banner.getChildCount() > 0 && banner.getHeight() > 0);
        View picture = banner.getChildAt(0).findViewById(R.id.image);
        // The first banner page's image must cover the banner, compared by area once both have a
        // size.
        assertEquals("the picture fills the banner", banner.getWidth() * banner.getHeight(), picture.getWidth() * picture.getHeight());
        // a tap in the middle of the banner, through the window
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // Targets the banner's centre in window coordinates and sends DOWN and then UP 50 ms later
        // through the decor view, so the pager receives an ordinary tap.
        float x = at[0] + banner.getWidth() / 2f, y = at[1] + banner.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        final Activity talk = follow(TalkListActivity.class);
        waitText(talk, "分享你的周末好去处");
        final TextView follow = (TextView) talk.findViewById(R.id.gzTV);
        // Following is toggled twice and each label change is awaited, leaving the talk in its
        // starting state.
        final String before = follow.getText().toString();
        follow.performClick();
        AppRobot.waitFor("the follow state", () -> !before.equals(follow.getText().toString()));
        follow.performClick();
        AppRobot.waitFor("the follow state back", () -> before.equals(follow.getText().toString()));
        tap(talk, "更多");
        final Activity more = follow(MoreTalkListActivity.class);
        waitText(more, "读书会");
        tap(more, "读书会");
        Intent next = AppRobot.nextStarted();
        // Tapping a talk in the longer list starts an intent carrying its name under "talk_name",
        // and the opened screen must show its description.
        assertEquals("读书会", next.getStringExtra("talk_name"));
        waitText(AppRobot.open(next), "一起读书,一起成长");
    }

    @Test
    public void postNotificationsFromTheMessageTab() {
        Activity main = openMain();
        main.findViewById(R.id.main_menu_ll_msg).performClick();
        // The notice entry is not yet in the hierarchy straight after the tab click, so the test
        // waits until it exists.
        AppRobot.waitFor("the message tab", () -> main.findViewById(R.id.teizi_item_click_linearLayout) != null);
        main.findViewById(R.id.teizi_item_click_linearLayout).performClick();
        Activity notices = follow(DynamicTopicInfoActivity.class);
        waitText(notices, "算我一个!");
        tap(notices, "回复");
        // Tapping 回复 must show the reply footer before text is entered.
        assertTrue(notices.findViewById(R.id.topic_reply_detail_foot).isShown());
        ((EditText) notices.findViewById(R.id.edit_reply_msg)).setText("好的,一起去");
        tap(notices, "发送");
        AppRobot.waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(notices, "算我一个!");
        assertEquals(TopicReplyDetailActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    /** On a 640 dp window the view has a size and lies inside it. */
    static int[] onScreen(View v) {
        // Asserts a non-zero height, full visibility (the visible rect's height equals the view's)
        // and a bottom edge within 640 dp converted with the display density, e.g. within 1280 px
        // at density 2; returns the window location for further comparison.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(v + " at " + at[1], v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight()
                && at[1] + v.getHeight() <= 640 * v.getResources().getDisplayMetrics().density);
        return at;
    }

    /** Two shared images and a long text on a phone: the commands stay on screen, the editor scrolls, @好友 lists friends and 搜索 finds one. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void shareInImagesThenPublishThem() throws Exception {
        // The sign-in intent is kept so the main screen can be opened after publishing.
        Intent signedIn = AppRobot.signIn();
        ArrayList<Uri> images = new ArrayList<>();
        images.add(Uri.fromFile(png("a.png")));
        images.add(Uri.fromFile(png("b.png")));
        // Two PNG file URIs are shared straight to the publish screen, whose photo grid must then
        // hold two entries.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
                .setClass(RuntimeEnvironment.getApplication(), PublishPostsActivity.class);
        Activity publish = AppRobot.open(send);
        assertEquals(2, ((com.solbedor.xgs.presentation.adapter.PhotoGridAdapter) ((android.widget.AdapterView<?>) publish.findViewById(R.id.gridview_images)).getAdapter()).getDatas().size());
        final String text = "两张照片 " + System.nanoTime();
        final EditText content = (EditText) publish.findViewById(R.id.edittext_content);
        content.append(text);
        for (int i = 1; i <= 12; i++) content.append("\n第" + i + "行");
        publish.findViewById(R.id.cmd_add_emotion).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // With the emoji panel open, every command and the panel itself must lie fully inside the
        // 640 dp window.
        for (int id : new int[] {R.id.cmd_post_topic, R.id.cmd_add_emotion, R.id.cmd_at, R.id.cmd_take_local_photo, R.id.vp_emojis}) {
            onScreen(publish.findViewById(id));
        }
        android.widget.ScrollView editor = (android.widget.ScrollView) publish.findViewById(R.id.containerSV);
        assertTrue(editor.getChildAt(0).getHeight() > editor.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        // Eighty events form eight gestures of ten: index mod 10 of 0 is DOWN, 9 is UP, others
        // MOVE; y runs from the full height to 0 in ninths, e.g. 900, 800, … 0 for a 900 px
        // editor, 100 ms apart.
        for (int i = 0; i < 80; i++) { // eight drags, each from the editor's foot to its top
            int action = i % 10 == 0 ? android.view.MotionEvent.ACTION_DOWN : i % 10 == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            editor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, action, 100, editor.getHeight() * (9 - i % 10) / 9, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After the drags the location label must be scrolled fully into view.
        onScreen(publish.findViewById(R.id.textview_location));
        publish.findViewById(R.id.cmd_post_topic).performClick();
        assertEquals(ChooseTopicActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        publish.findViewById(R.id.cmd_take_local_photo).performClick();
        // The image picker is recognised only by the end of its class name.
        assertTrue(AppRobot.nextStarted().getComponent().getClassName().endsWith("ImageSelectActivity"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        publish.findViewById(R.id.cmd_at).performClick();
        Activity at = follow(AtFriendActivity.class);
        ListView friends = (ListView) at.findViewById(R.id.friend_list);
        MeJobsTest.row(friends, "小红");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        onScreen(find(friends, "小红"));
        // The sidebar must start to the right of the friend list's midpoint.
        assertTrue(onScreen(at.findViewById(R.id.sidebar))[0] > onScreen(friends)[0] + friends.getWidth() / 2);
        onScreen(at.findViewById(R.id.searchLL));
        tap(at, "搜索");
        Activity search = follow(com.solbedor.xgs.presentation.ui.friend.FriendSearchActivity.class);
        ((EditText) search.findViewById(R.id.searchFriendStr)).setText("丽");
        search.findViewById(R.id.search).performClick();
        waitText(search, "丽丽");
        tap(search, "丽丽");
        // Picking a search result must insert the mention into the same publish content.
        AppRobot.waitFor("the mention from the search", () -> content.getText().toString().contains("@丽丽"));
        tap(publish, "发布");

        final Activity main = AppRobot.open(signedIn);
        // Scans the feed for the post's text and succeeds only if that post has exactly two
        // images; otherwise it starts a refresh unless one is running and polls again.
        AppRobot.waitFor("the post with two images", () -> {
            ListView list = feed(main).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof com.solbedor.xgs.data.bean.NewTopic && ((com.solbedor.xgs.data.bean.NewTopic) item).content.contains(text)) {
                    return ((com.solbedor.xgs.data.bean.NewTopic) item).images.size() == 2;
                }
            }
            if (!feed(main).isRefreshing()) feed(main).startRefresh();
            return false;
        });

        // A plain-text share must prefill the publish content with the shared text.
        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看到一篇好文章")
                .setClass(RuntimeEnvironment.getApplication(), PublishPostsActivity.class);
        assertTrue(((EditText) AppRobot.open(shared).findViewById(R.id.edittext_content)).getText().toString().contains("看到一篇好文章"));
    }
}

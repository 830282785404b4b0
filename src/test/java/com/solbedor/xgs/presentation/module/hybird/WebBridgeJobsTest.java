/*
 * Tests the in-app browser and the calls its page script makes into the native bridge. Pages are
 * opened either from main-screen drawer entries or by starting XGSWebViewActivity with a url
 * extra. pageCalls then invokes the bridge's share(key, json) by reflection and idles the main
 * looper, and the test checks the started screen, toast, dialog, clipboard or menu that results.
 * openFromDrawer drains the start queue after opening the page, so started() and
 * AppRobot.nextStarted see only what the bridge call starts. served fetches a page's HTML so its
 * content can be checked apart from the WebView.
 */
package com.solbedor.xgs.presentation.module.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.GiveFriend;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.presentation.ui.group.GroupJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each test builds its own signed-in state through AppRobot and shares no fields.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobsTest {

    @org.junit.Before
    public void clicksEnabled() throws Exception {
        // Runs before every test, so the clicks and bridge calls that follow take effect.
        com.solbedor.xgs.AppRobot.enableClicks();
    }

    /** Signs in and opens a drawer entry of the main screen that shows a web page. */
    static XGSWebViewActivity openFromDrawer(int entry) {
        // The drawer entry is clicked on the main screen, and the next started intent must be the
        // browser.
        Activity main = AppRobot.open(AppRobot.signIn());
        main.findViewById(entry).performClick();
        Intent web = AppRobot.nextStarted();
        assertEquals(XGSWebViewActivity.class.getName(), web.getComponent().getClassName());
        // After the page opens, the unnumbered loop drains every queued start, so later checks see
        // only starts caused by the test.
        XGSWebViewActivity page = (XGSWebViewActivity) AppRobot.open(web);
        while (started() != null) ;
        return page;
    }

    /** What the page's script does: HybridBridge.share(key, json) on the page's bridge object. */
    static void pageCalls(XGSWebViewActivity web, String key, String json) {
        // The bridge is the object the browser's WebView registered for scripts under the name
        // "HybridBridge".
        Object bridge = shadowOf(web.bridgeWebView).getJavascriptInterface("HybridBridge");
        try {
            Method share = bridge.getClass().getMethod("share", String.class, String.class);
            // getMethod finds only public methods. setAccessible lets the call through even when
            // the bridge's class is not public.
            share.setAccessible(true);
            share.invoke(bridge, key, json);
        } catch (Exception e) {
            // A missing method, an access failure or an exception thrown inside share all fail the
            // test.
            throw new AssertionError(e);
        }
        // Bridge actions posted to the main thread run here, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Gives the class name of the next started screen, or null when nothing more was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text. A clipboard that was never set fails
        // here.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The page that a URL serves, as the browser gets it. */
    static String served(String url) {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // With the input-start anchor as delimiter, the whole stream is one token. An empty
            // response makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String b64(String s) {
        // NO_WRAP keeps the encoding on one line, so it can sit inside a JSON string. The bytes
        // use the platform default charset.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void walletAndInvitePagesOpenFromDrawer() {
        XGSWebViewActivity wallet = openFromDrawer(R.id.userWallet);
        assertEquals("http://app.sample-portal.example/wap_v2.php/Business/WalletWap/index", shadowOf(wallet.bridgeWebView).getLastLoadedUrl());
        // The served wallet page must carry its title and the signed-in user's invite code.
        assertTrue(served(shadowOf(wallet.bridgeWebView).getLastLoadedUrl()).matches("(?s).*<title>我的钱包</title>.*我的邀请码: XM1001.*"));
        // The like button and the error view stay hidden on the wallet page.
        assertTrue(!wallet.findViewById(R.id.likeBtn).isShown() && !wallet.findViewById(R.id.errorPageView).isShown());
        wallet.onBackPressed();
        assertTrue(wallet.isFinishing());

        XGSWebViewActivity invite = openFromDrawer(R.id.wxInvite);
        assertEquals("http://app.sample-portal.example/wap_v2.php/Business/WalletWap/myInviteV2", shadowOf(invite.bridgeWebView).getLastLoadedUrl());
        assertTrue(served(shadowOf(invite.bridgeWebView).getLastLoadedUrl()).matches("(?s).*<title>邀请好友</title>.*我的邀请码: XM1001.*"));

        Intent site = new Intent(RuntimeEnvironment.getApplication(), XGSWebViewActivity.class).putExtra("url", "http://mobile.site.example/a.html");
        XGSWebViewActivity own = (XGSWebViewActivity) AppRobot.open(site);
        // A URL passed in the url extra is loaded with softVersion and deviceType=android appended
        // as query parameters.
        assertTrue(shadowOf(own.bridgeWebView).getLastLoadedUrl().matches("http://mobile.site.example/a.html\\?softVersion=.*&deviceType=android"));

        // With no url extra, the browser shows an expired-link toast and finishes.
        Activity empty = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), XGSWebViewActivity.class));
        assertEquals("抱歉,链接已失效!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void pageBackClosesTheBrowser() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        pageCalls(web, "back", "{}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageOpensUserCenterAndChat() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // An empty userId opens nothing.
        pageCalls(web, "userCenter", "{\"userId\":\"\",\"nickname\":\"x\",\"userHead\":\"\"}");
        assertNull(started());
        // The head URL arrives percent-encoded. The started profile carries the id in a parcelable
        // UserInfoExtra.
        pageCalls(web, "userCenter", "{\"userId\":\"1002\",\"nickname\":\"hong\",\"userHead\":\"http%3A%2F%2Fh.example%2Fa.png\"}");
        Intent user = AppRobot.nextStarted();
        assertEquals("1002", ((com.solbedor.xgs.presentation.ui.UserInfoExtra) user.getParcelableExtra("UserInfoExtra")).getUserId());
        AppRobot.open(user);
        pageCalls(web, "toChat", "{\"userId\":\"1002\",\"nickname\":\"hong\",\"userHead\":\"\"}");
        Intent chat = AppRobot.nextStarted();
        assertEquals("com.solbedor.xgs.presentation.module.im.ui.ChatActivity", chat.getComponent().getClassName());
        AppRobot.open(chat);
    }

    @Test
    public void pageOpensTopicTalkAndGroup() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        pageCalls(web, "toTopic", "{\"topicId\":\"5\"}");
        assertEquals("5", AppRobot.nextStarted().getStringExtra("topic_id"));
        // A talk key is passed on as the talk name.
        pageCalls(web, "toTalk", "{\"talkKey\":\"running\"}");
        assertEquals("running", AppRobot.nextStarted().getStringExtra("talk_name"));
        // A non-numeric group id string opens nothing, while the numeric 3 opens the group screen.
        pageCalls(web, "toGroup", "{\"groupId\":\"abc\"}");
        assertNull(started());
        pageCalls(web, "toGroup", "{\"groupId\":3}");
        Intent group = AppRobot.nextStarted();
        assertEquals("com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity", group.getComponent().getClassName());
    }

    @Test
    public void pageOpensPostEditorPrefilled() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // typeKey 20 prefills a talk: typeCon becomes talk_name, and topicCon is percent-decoded
        // to "#run# today" for the editor.
        pageCalls(web, "toSendTopic", "{\"typeKey\":\"20\",\"typeCon\":\"running\",\"topicCon\":\"%23run%23%20today\"}");
        Intent post = AppRobot.nextStarted();
        assertEquals("running", post.getStringExtra("talk_name"));
        assertEquals("#run# today", post.getStringExtra("topicCon"));
        assertTrue(AppRobot.texts(AppRobot.open(post)).toString().contains("#run# today"));
        // typeKey 30 instead passes typeCon as groupId, and the intent has no talk_name.
        pageCalls(web, "toSendTopic", "{\"typeKey\":\"30\",\"typeCon\":\"3\",\"topicCon\":\"\"}");
        post = AppRobot.nextStarted();
        assertEquals("3", post.getStringExtra("groupId"));
        assertNull(post.getStringExtra("talk_name"));
    }

    @Test
    public void pageGivesToFriends() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // subUrl is percent-decoded before it is stored in the serialized GiveFriend.
        pageCalls(web, "userGiveFriend", "{\"resId\":\"7\",\"subUrl\":\"http%3A%2F%2Fapp.service.example%2Fgive%3Fa%3D1\",\"type\":\"flower\",\"count\":2}");
        Intent give = AppRobot.nextStarted();
        assertEquals("http://app.service.example/give?a=1", ((GiveFriend) give.getSerializableExtra("giveFriend")).subUrl);
        Activity friends = AppRobot.open(give);
        // The friend picker shows its title and its give button.
        assertTrue(AppRobot.texts(friends).contains("我的好友"));
        assertTrue(AppRobot.texts(friends).contains("赠送"));
    }

    /** The peach board hands its gift address to the bridge; a peach goes to the friend picked. */
    @Test
    public void peachBoardGivesAPeachToAFriend() {
        // Signs in as another seed account, which has two friends.
        AppRobot.open(GroupJobsTest.signInAs("13800000003", "qiang888"));
        String board = "http://app.service.example/wap_v2.php/Business/BlindDateWap/peatchBoard";
        XGSWebViewActivity web = (XGSWebViewActivity) AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), XGSWebViewActivity.class).putExtra("url", board));
        String page = served(shadowOf(web.bridgeWebView).getLastLoadedUrl());
        // Before any gift, the board lists the chosen friend with zero.
        assertTrue(page.contains("<title>桃花排行榜</title>") && page.contains("<li>丽丽 0 朵</li>"));
        // Captures the object literal after "var gift = " up to the first "}" followed by ";".
        // Since dot does not cross line breaks, the literal must sit on one line.
        Matcher gift = Pattern.compile("var gift = (\\{.*?\\});").matcher(page);
        assertTrue(gift.find());
        pageCalls(web, "userGiveFriend", gift.group(1));
        final ListView friends = (ListView) AppRobot.open(AppRobot.nextStarted()).findViewById(R.id.friend_list);
        AppRobot.waitFor("the friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once both friends are loaded into the list.
                return friends.getCount() == 2;
            }
        });
        for (int i = 0; i < friends.getCount(); i++) {
            // getView builds a fresh row for each position. Only the row whose Friend matches the
            // nickname gets its item clicked.
            View row = friends.getAdapter().getView(i, null, friends);
            if (((Friend) friends.getItemAtPosition(i)).getNickname().equals("丽丽")) row.findViewById(R.id.itemLL).performClick();
        }
        // Confirming the dialog sends the gift, and the success toast confirms the server accepted
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppRobot.waitFor("given", toast("赠送成功"));
        // Fetching the board again shows the friend's count raised from 0 to 1.
        assertTrue(served(board).contains("<li>丽丽 1 朵</li>"));
    }

    @Test
    public void pageSharesToWeChat() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // An empty shareUrl is ignored, so no toast appears.
        pageCalls(web, "userShareWx", "{\"shareUrl\":\"\",\"shareTitle\":\"t\"}");
        assertNull(ShadowToast.getTextOfLatestToast());
        // shareUrl must be Base64-encoded. A valid one starts sharing, shown by the sharing toast.
        pageCalls(web, "userShareWx", "{\"shareUrl\":\"" + b64("http://s.example/1") + "\",\"shareTitle\":\"t\",\"shareContent\":\"c\"}");
        assertEquals("分享中", ShadowToast.getTextOfLatestToast());
        // Clearing toasts lets the null check below prove that the next call shows none until
        // confirmed.
        ShadowToast.reset();
        // This share variant first asks in a dialog built from alertContent, and shares only after
        // the positive button.
        pageCalls(web, "userShareToWx", "{\"shareUrl\":\"" + b64("http://s.example/2") + "\",\"alertTitle\":\"邀请好友\",\"alertContent\":\"送你红包\"}");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRobot.texts(confirm.getWindow().getDecorView()).contains("送你红包"));
        assertNull(ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        assertEquals("分享中", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The moments variant shares at once, like userShareWx.
        pageCalls(web, "userShareToWxMoments", "{\"shareUrl\":\"" + b64("http://s.example/3") + "\",\"shareTitle\":\"t\"}");
        assertEquals("分享中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageShowsInviteCodeAndCopiesText() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // loadText is percent-decoded and appended after shareText with a download label when the
        // dialog is confirmed.
        pageCalls(web, "userShareToCode", "{\"shareText\":\"邀请码 XGS2024\",\"loadText\":\"http%3A%2F%2Fdl.example%2Fa\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRobot.texts(dialog.getWindow().getDecorView()).contains("邀请码 XGS2024"));
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();
        assertEquals("邀请码 XGS2024 下载地址: http://dl.example/a", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // copyText puts its text on the clipboard unchanged.
        pageCalls(web, "copyText", "{\"text\":\"XGS2024\"}");
        assertEquals("XGS2024", clipboard());
    }

    @Test
    public void pageBuildsRightMenu() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // The items array is passed as a JSON string inside the data field, so its quotes are
        // escaped. The first item's title arrives percent-encoded.
        String items = "[{\"itemId\":2,\"title\":\"%E5%A4%8D%E5%88%B6%E9%93%BE%E6%8E%A5\",\"link\":\"http://s.example/m\"},{\"itemId\":0,\"title\":\"WX\",\"link\":\"http://s.example/m\"}]";
        pageCalls(web, "toMenu", "{\"data\":\"" + items.replace("\"", "\\\"") + "\"}");
        // Each item's itemId becomes its menu id, and the title is decoded.
        assertEquals("复制链接", web.popupMenu.getMenu().findItem(2).getTitle().toString());
        // Running item 2 copies its link to the clipboard.
        web.popupMenu.getMenu().performIdentifierAction(2, 0);
        assertEquals("http://s.example/m", clipboard());
        pageCalls(web, "openBottomShareMenu", "{\"menuData\":\"" + items.replace("\"", "\\\"") + "\"}");
        // The bottom share menu rebuilds the same popup menu with both items.
        assertEquals(2, web.popupMenu.getMenu().size());
    }

    @Test
    public void pageOpensInvite() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // The Base64 shareUrl is decoded before it goes into the invite screen's extra.
        pageCalls(web, "toInvite", "{\"shareUrl\":\"" + b64("http://s.example/inv") + "\",\"shareTitle\":\"来玩\"}");
        Intent invite = AppRobot.nextStarted();
        assertEquals("http://s.example/inv", invite.getStringExtra("shareUrl"));
        AppRobot.open(invite);
    }

    @Test
    public void pageOpensBlindDateScreens() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        pageCalls(web, "toBldateUserEdit", "{}");
        // The edit call starts the blind-date profile editor, and the index call starts the
        // simulated chat screen.
        assertEquals("com.solbedor.xgs.presentation.ui.redenvelope.RedEditInfoActivity", AppRobot.nextStarted().getComponent().getClassName());
        pageCalls(web, "toBldateUserIndex", "{}");
        assertEquals("com.solbedor.xgs.presentation.ui.redenvelope.SimulateChatActivity", AppRobot.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pageShowsImages() {
        XGSWebViewActivity web = openFromDrawer(R.id.userWallet);
        // index is 1-based. Example: index 2 becomes image_index 1, the second image. Image URLs
        // are percent-decoded into each Photo's serverPath.
        pageCalls(web, "imgSwiper", "{\"index\":2,\"imgs\":[\"http%3A%2F%2Fi.example%2F1.png\",\"http%3A%2F%2Fi.example%2F2.png\"]}");
        Intent viewer = AppRobot.nextStarted();
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        assertEquals("http://i.example/2.png", ((List<Photo>) viewer.getSerializableExtra("images")).get(1).serverPath);
        AppRobot.open(viewer);
    }

    @Test
    public void figurePageLikesAndReplies() {
        // Reaches the figure list through the discovery tab, idling so the tab switch runs before
        // its entry is clicked.
        final FragmentActivity main = (FragmentActivity) AppRobot.open(AppRobot.signIn());
        main.findViewById(R.id.main_menu_ll_find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.gsrwView).performClick();
        Intent figures = AppRobot.nextStarted();
        while (!figures.getComponent().getClassName().endsWith("FigureUserActivity")) figures = AppRobot.nextStarted();
        final ListView list = ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) AppRobot.open(figures).findViewById(R.id.swipeRefreshListView)).getListView();
        AppRobot.waitFor("figures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the adapter holds more rows than its headers and footers,
                // meaning at least one figure is loaded.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Clicking the first data row starts the browser on that figure's page.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent page = AppRobot.nextStarted();
        assertTrue(page.getStringExtra("url").contains("/wap_v2.php/Business/FindWap/SocialUser?bId="));
        XGSWebViewActivity web = (XGSWebViewActivity) AppRobot.open(page);
        // A figure page shows the like button, unlike the wallet page.
        assertTrue(web.findViewById(R.id.likeBtn).isShown());
        web.findViewById(R.id.likeBtn).performClick();
        AppRobot.waitFor("liked", toast("点赞成功"));
        web.findViewById(R.id.likeBtn).performClick();
        // A second like is refused at once with a toast and sends no request.
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        web.findViewById(R.id.button_send).performClick();
        // Sending an empty reply is refused with a prompt.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        web.contentTV.setText("加油");
        shadowOf(Looper.getMainLooper()).idle();
        web.findViewById(R.id.button_send).performClick();
        AppRobot.waitFor("replied", toast("回复成功"));
        // A successful reply clears the input field.
        assertEquals("", web.contentTV.getText().toString());
        // The share control is found by its label anywhere in the window.
        clickText(web.getWindow().getDecorView(), "分享");
        assertEquals("分享中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text matches exactly.
     * The click's result is returned. When performClick returns false, the search goes on to later
     * views, and the method returns false when nothing matched.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Builds a wait condition that holds once the latest toast's text equals the given text.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}

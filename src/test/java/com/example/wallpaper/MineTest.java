/*
 * Exercises the 我的 tab of the home screen and the screens it opens: login and registration,
 * settings, feedback, about, TianGouActivity, the welfare center and the web page screen. Tests
 * seed and read shared preferences through SpUtils (usercode, userinfo, my_switch, the saved
 * backgrounds) and static fields on MyApplication, so several of them reset or randomize those
 * values first. Navigation is checked through the component or action of the next started intent,
 * and results through the last toast. The stub servers supply network replies, and their recorded
 * feedback posts are read back.
 */
package com.example.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.core.web.X5WebView;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.WebActivity;
import com.example.wallpaper.main.activity.home.AboutActivity;
import com.example.wallpaper.main.activity.home.FeedbackActivity;
import com.example.wallpaper.main.activity.home.HomeActivity;
import com.example.wallpaper.main.activity.home.LittleSisterActivity;
import com.example.wallpaper.main.activity.mine.LoginActivity;
import com.example.wallpaper.main.activity.mine.SetActivity;
import com.example.wallpaper.main.activity.mine.TianGouActivity;
import com.example.wallpaper.main.activity.mine.WelfareCenterActivity;
import com.example.wallpaper.main.fragment.webview.WebChildFragment;
import com.example.wallpaper.main.http.model.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the screens it opens. */
public class MineTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row and compares the component class name of the next started intent with cls.
     */
    private static void assertStarts(Class<?> cls, View row) {
        row.performClick();
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Reads the first item of the primary clip as text, so it fails with an exception if nothing
     * was ever copied.
     */
    private static String clip() {
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /** Types account and password on the login screen and taps its button. */
    private static void submit(LoginActivity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /** An 11-digit account no earlier test registered. */
    private static String newPhone() {
        // nanoTime modulo 10^10 is zero-padded to ten digits behind a leading 1, giving eleven
        // digits; for example a remainder of 12345 gives 10000012345.
        return String.format("1%010d", System.nanoTime() % 10000000000L);
    }

    /** Registers the account on the login screen (register mode), then logs in with it. */
    private static LoginActivity registerAndLogin(String phone, String password) {
        LoginActivity a = launch(LoginActivity.class, (Bundle) null);
        // The register link switches the button into register mode, shown by its label 立即注册.
        a.findViewById(R.id.tv_register).performClick();
        assertEquals("立即注册", text(a, R.id.btn_login));
        submit(a, phone, password);
        waitFor("register reply", () -> "注册成功，请登录".equals(lastToast()));
        // Tapping the link again returns to login mode before the same credentials are submitted,
        // and a successful login is detected by the screen finishing.
        a.findViewById(R.id.tv_register).performClick();
        submit(a, phone, password);
        waitFor("login closes the screen", a::isFinishing);
        return a;
    }

    private static void waitForImage(ImageView iv) {
        waitFor("image", () -> iv.getDrawable() != null);
    }

    @Test
    public void mineTabShowsCodeAndOpensItsScreens() {
        // url is cleared so the later wait can tell when the version reply has set it; the
        // invitation link is taken from it.
        MyApplication.url = null;
        HomeActivity home = launch(HomeActivity.class, (Bundle) null);
        // Index 3 of the home fragments is the 我的 tab.
        View mine = home.fragments.get(3).getView();
        assertEquals(SpUtils.getString(app(), "usercode", null),
                ((TextView) mine.findViewById(R.id.tv_user_code)).getText().toString());
        assertStarts(LoginActivity.class, mine.findViewById(R.id.tv_login));
        assertStarts(SetActivity.class, mine.findViewById(R.id.ll_user));
        assertStarts(AboutActivity.class, mine.findViewById(R.id.ll_about));
        assertStarts(TianGouActivity.class, mine.findViewById(R.id.ll_tiangou));
        assertStarts(FeedbackActivity.class, mine.findViewById(R.id.ll_feedback));
        assertStarts(WelfareCenterActivity.class, mine.findViewById(R.id.ll_welfare));
        // The invitation row is tapped only after the version reply sets url, because the page
        // address sent to WebActivity comes from it.
        waitFor("version reply", () -> MyApplication.url != null);
        mine.findViewById(R.id.ll_invitaion).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address travels in a Bundle stored under INTENT_KEY, with the key URL.
        assertEquals("http://app.bizhi.local/invite", web.getBundleExtra("INTENT_KEY").getString("URL"));

        mine.findViewById(R.id.ll_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the title prefix is checked here, because the cache size depends on what earlier
        // work left behind.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title_dialog)).getText().toString().startsWith("清除缓存："));

        View fuli = mine.findViewById(R.id.ll_fuli);
        // With the switch off the 福利 row runs no click listener, so performClick returns false;
        // turning the switch on stores my_switch and makes the same row start
        // LittleSisterActivity.
        assertFalse(fuli.performClick());
        ((Switch) mine.findViewById(R.id.my_switch)).setChecked(true);
        assertTrue(SpUtils.getBoolean(app(), "my_switch", false));
        assertStarts(LittleSisterActivity.class, fuli);

        // A tab whose view is destroyed and made again comes back bound.
        Fragment tab = home.fragments.get(3);
        // Detaching and re-attaching destroys and recreates the tab's view; commitNow runs each
        // transaction at once so the checks below see the new view and its rebound listeners.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(SpUtils.getString(app(), "usercode", null),
                ((TextView) tab.getView().findViewById(R.id.tv_user_code)).getText().toString());
        assertStarts(TianGouActivity.class, tab.getView().findViewById(R.id.ll_tiangou));
    }

    @Test
    public void loginStoresUserAndClosesAndBackgroundComesFromCategory() {
        String phone = newPhone();
        LoginActivity a = registerAndLogin(phone, "pw123456");
        // The stored userinfo JSON is parsed back with the app's Gson to check that its username
        // is the phone and its five-character user_code equals the separately stored usercode.
        UserBean user = MyApplication.getMyGson().fromJson(SpUtils.getString(app(), "userinfo", null), UserBean.class);
        assertEquals(phone, user.getUsername());
        assertEquals(user.getUser_code(), SpUtils.getString(app(), "usercode", null));
        assertEquals(5, user.getUser_code().length());
        // The login background is saved after its own request completes, so it is awaited before
        // the image is checked.
        waitFor("background saved", () -> SpUtils.getString(app(), "loginBG", null) != null);
        assertTrue(SpUtils.getString(app(), "loginBG", "").startsWith("http://img.aibizhi.adesk.com/"));
        waitForImage(a.findViewById(R.id.iv_img));
    }

    @Test
    public void loginRejectsBadInputAndShowsServerRefusals() {
        LoginActivity a = launch(LoginActivity.class, (Bundle) null);
        // Checks come in the order the screen validates: empty account, then phone format, then
        // empty password, and only then a server call.
        submit(a, "", "pw");
        assertEquals("请输入账号", lastToast());
        // Ten digits fail the phone check, while the 11-digit number and the mail-style accounts
        // below pass it and reach the password check.
        submit(a, "1380013800", "pw");
        assertEquals("请输入正确的手机号", lastToast());
        submit(a, "nobody" + System.nanoTime() + "@mail.cn", "");
        assertEquals("密码不能为空", lastToast());
        submit(a, "nobody" + System.nanoTime() + "@mail.cn", "pw");
        // Only this submission reaches the server, which does not know the account.
        waitFor("unknown user", () -> "用户不存在，请先注册".equals(lastToast()));
        submit(a, "13800138000", "");
        assertEquals("密码不能为空", lastToast());

        String phone = newPhone();
        a.findViewById(R.id.tv_register).performClick();
        submit(a, phone, "right");
        waitFor("registered", () -> "注册成功，请登录".equals(lastToast()));
        // Submitting again while still in register mode gets the already-registered refusal.
        submit(a, phone, "right");
        waitFor("already registered", () -> "该账号已注册，请直接登录".equals(lastToast()));
        // Toggling back shows 登录; the wrong password is refused, the screen stays open and no
        // usercode is saved.
        a.findViewById(R.id.tv_register).performClick();
        assertEquals("登录", text(a, R.id.btn_login));
        submit(a, phone, "wrong");
        waitFor("wrong password", () -> "密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertNull(SpUtils.getString(app(), "usercode", null));
    }

    @Test
    public void settingsShowIdSwitchRowsAndClearCache() throws Exception {
        SpUtils.putString(app(), "usercode", "24680");
        SetActivity a = launch(SetActivity.class, (Bundle) null);
        // The settings screen shows the seeded usercode after a fixed label.
        assertEquals("你的用户ID:24680", text(a, R.id.tv_code));
        assertStarts(FeedbackActivity.class, a.findViewById(R.id.ll_feedback));
        assertStarts(WelfareCenterActivity.class, a.findViewById(R.id.ll_welfare));
        assertFalse(a.findViewById(R.id.ll_fuli).performClick());
        ((Switch) a.findViewById(R.id.my_switch)).setChecked(true);
        assertTrue(SpUtils.getBoolean(app(), "my_switch", false));
        assertStarts(LittleSisterActivity.class, a.findViewById(R.id.ll_fuli));

        // The files hold 1000 + 1048 = 2048 bytes, shown as 2.00KB; the nested file shows that
        // subdirectories are counted and deleted too.
        File top = new File(a.getCacheDir(), "a.bin"), nested = new File(a.getCacheDir(), "img/b.bin");
        nested.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(top)) {
            out.write(new byte[1000]);
        }
        try (FileOutputStream out = new FileOutputStream(nested)) {
            out.write(new byte[1048]);
        }
        a.findViewById(R.id.ll_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("清除缓存：2.00KB", ((TextView) dialog.findViewById(R.id.tv_title_dialog)).getText().toString());
        // Confirming deletes both files, closes the dialog and toasts success.
        dialog.findViewById(R.id.tv_confirm_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(top.exists() || nested.exists());
        assertEquals("清除缓存成功", lastToast());
        a.findViewById(R.id.ll_clear).performClick();
        // The title is read from the earlier dialog object, so the second tap updates that same
        // dialog, now reporting 0B.
        assertEquals("清除缓存：0B", ((TextView) dialog.findViewById(R.id.tv_title_dialog)).getText().toString());
    }

    @Test
    public void feedbackIsPostedWithUserCodeAndEmptyTextIsRefused() {
        // nanoTime % 90000 + 10000 gives a five-digit code for a non-negative time; for example a
        // remainder of 4321 gives 14321.
        String code = String.valueOf(System.nanoTime() % 90000 + 10000);
        SpUtils.putString(app(), "usercode", code);
        FeedbackActivity a = launch(FeedbackActivity.class, (Bundle) null);
        // The stub's feedback list is counted first so the new post can be identified as the one
        // added entry.
        int before = StubServers.feedback().size();
        // Empty content is refused with a toast before any request is sent.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", lastToast());
        String content = "图片加载慢 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.edit_content)).setText(content);
        a.findViewById(R.id.btn_submit).performClick();
        waitFor("feedback closes the screen", a::isFinishing);
        assertEquals("提交成功", lastToast());
        // The last recorded post must carry the typed content and the stored usercode.
        Map<String, String> posted = StubServers.feedback().get(StubServers.feedback().size() - 1);
        assertEquals(before + 1, StubServers.feedback().size());
        assertEquals(content, posted.get("content"));
        assertEquals(code, posted.get("usercode"));
    }

    @Test
    public void aboutShowsVersionPhoneCopiesQqAndOpensChat() {
        // phone is set to 暂无 so the wait can see the version reply, requested when the home screen
        // launches, replace it.
        MyApplication.phone = "暂无";
        launch(HomeActivity.class, (Bundle) null);
        waitFor("version reply", () -> !"暂无".equals(MyApplication.phone));
        AboutActivity a = launch(AboutActivity.class, (Bundle) null);
        assertEquals("壁纸屋 1.0", text(a, R.id.tv_name_version));
        // The about screen shows the app name with version and the phone number from the version
        // reply.
        assertEquals("400-820-8820", text(a, R.id.tv_phone));
        a.findViewById(R.id.tv_copy).performClick();
        assertEquals("10000001", clip());
        assertEquals("复制成功", lastToast());
        // With activity checking on, starting an intent nothing resolves throws, so the chat tap
        // falls back to the install hint toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("请检查是否安装QQ", lastToast());
    }

    @Test
    public void tianGouShowsEntryLoadsAnotherCopiesAndSavesBackground() throws Exception {
        TianGouActivity a = launch(TianGouActivity.class, (Bundle) null);
        waitFor("entry", () -> !text(a, R.id.tv_content).isEmpty());
        String first = text(a, R.id.tv_content);
        // An entry is a date, five spaces, a word, a line break and a four-space indent before the
        // text.
        assertTrue(first, first.matches("\\d{4}-\\d{2}-\\d{2}     \\S+\n    .+"));
        a.findViewById(R.id.bottom).performClick();
        // Tapping the bottom area must load a different entry.
        waitFor("another entry", () -> !text(a, R.id.tv_content).equals(first));
        a.findViewById(R.id.bottom_text).performClick();
        // The copy tap copies only the text after the line break and indent.
        assertEquals(text(a, R.id.tv_content).split("\n    ")[1], clip());
        assertEquals("复制成功", lastToast());
        waitFor("background saved", () -> SpUtils.getString(app(), "tiangouimg", null) != null);
        waitForImage(a.findViewById(R.id.iv_img));

        // A search page with fewer results than the random offset keeps the saved background.
        String saved = SpUtils.getString(app(), "tiangouimg", null);
        // A search reply with an empty vertical list is served while a second screen launches; the
        // background saved earlier must stay unchanged.
        try (Reroute search = new Reroute(2, "{\"code\":\"0\",\"res\":{\"vertical\":[]}}")) {
            launch(TianGouActivity.class, (Bundle) null);
            search.await(1);
        }
        assertEquals(saved, SpUtils.getString(app(), "tiangouimg", null));
    }

    @Test
    public void welfareShowsRecordOpensLinkAndSavesPicture() {
        // A freshly registered, logged-in account gives the welfare center a stored user code to
        // show and send.
        registerAndLogin(newPhone(), "pw");
        String code = SpUtils.getString(app(), "usercode", null);
        WelfareCenterActivity a = launch(WelfareCenterActivity.class, (Bundle) null);
        assertEquals("你的用户ID: " + code, text(a, R.id.tv_code));
        // The record name arrives with six leading spaces.
        waitFor("record", () -> text(a, R.id.tv_name).equals("      会员福利"));
        assertTrue(text(a, R.id.tv_info).contains(code));
        a.findViewById(R.id.btn_open).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The open button views the invite link with the user code appended as user_code.
        assertEquals("http://app.bizhi.local/invite?user_code=" + code, open.getDataString());
        // With activity checking on, the second open cannot be resolved and the screen toasts that
        // the link cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.btn_open).performClick();
        assertEquals("无法打开此链接", lastToast());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // list() returns null while the Pictures directory does not exist yet, counted as zero;
        // after the save it must hold one more file.
        String[] before = pictures.list();
        a.findViewById(R.id.iv_wechat).performClick();
        assertEquals("保存成功", lastToast());
        assertEquals((before == null ? 0 : before.length) + 1, pictures.list().length);
    }

    @Test
    public void welfareWithoutLoginShowsServerMessageAndNoLink() {
        WelfareCenterActivity a = launch(WelfareCenterActivity.class, (Bundle) null);
        // Without a login the server message is shown as a toast and no link is kept, so the open
        // button toasts 暂无地址.
        waitFor("refusal", () -> "暂无福利，请先登录".equals(lastToast()));
        a.findViewById(R.id.btn_open).performClick();
        assertEquals("暂无地址", lastToast());
    }

    @Test
    public void webPageLoadsUrlInX5AndHidesProgressWhenDone() {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://app.bizhi.local/invite");
        WebActivity a = launch(WebActivity.class, bundle);
        X5WebView x5 = a.findViewById(R.id.x5web_view);
        // The X5WebView's inner view is cast to an Android WebView so its Robolectric shadow
        // exposes the loaded URL, the clients and the history.
        ShadowWebView web = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals("http://app.bizhi.local/invite", web.getLastLoadedUrl());
        View progress = a.findViewById(R.id.web_progress_view);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Reporting progress 100 through the chrome client hides the progress bar.
        web.getWebChromeClient().onProgressChanged((android.webkit.WebView) x5.getView(), 100);
        assertEquals(View.GONE, progress.getVisibility());
        // a failed load shows the error frame with 刷新
        web.getWebViewClient().onReceivedError((android.webkit.WebView) x5.getView(), -2, "offline", "http://app.bizhi.local/invite");
        assertEquals(View.VISIBLE, a.findViewById(R.id.network_error_frame).getVisibility());

        // back walks the page history while there is one
        web.pushEntryToHistory("http://app.bizhi.local/invite");
        web.pushEntryToHistory("http://app.bizhi.local/invite?page=2");
        // A full back press (down then up) with two history entries calls goBack once and leaves
        // the screen open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void webChildShowsHtmlTitleAndLetsGoOfTheScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "<p>本周福利</p>");
        bundle.putBoolean("HTML", true);
        bundle.putString("TITLE", "活动公告");
        // The activity is built through a controller so it can later be paused, stopped and
        // destroyed; with HTML true the URL value is page markup, and TITLE fills the title bar.
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class,
                new Intent(app(), WebActivity.class).putExtra("INTENT_KEY", bundle)).setup();
        // Advancing the main looper by 100 ms lets posted work run before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("活动公告", text(screen.get(), R.id.title_text));
        // The page fragment is captured before destruction so its EventBus registration can be
        // checked afterwards.
        Fragment child = screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(child));

        // Removed after refresh taps, the page no longer answers the screen's layouts.
        bundle = new Bundle();
        bundle.putString("URL", "http://app.bizhi.local/invite");
        WebActivity a = launch(WebActivity.class, bundle);
        a.findViewById(R.id.refresh_text).performClick();
        a.findViewById(R.id.refresh_text).performClick();
        // After two refresh taps the page fragment is removed and a layout with a changed width is
        // forced; the test passes as long as that layout does not throw.
        a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentById(R.id.fl_content)).commitNow();
        View decor = a.getWindow().getDecorView();
        decor.layout(0, 0, decor.getWidth() + 1, decor.getHeight());
    }

    /** HomeActivity asks the web page shown over it (event 111); with no page history it closes. */
    @Test
    public void backKeyClosesHomeWhenTheWebPageHasNoHistory() {
        HomeActivity home = launch(HomeActivity.class, (Bundle) null);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://app.bizhi.local/invite");
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebChildFragment.newInstance(bundle)).commitNow();
        // The page fragment is added over the home content; home hands the back key to it, and
        // with no history home finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void webPageWithoutUrlShowsErrorFrame() {
        Bundle bundle = new Bundle();
        bundle.putString("URL", null); // as MineFragment sends it before the version reply
        WebActivity a = launch(WebActivity.class, bundle);
        // A null URL shows the error frame and hides the web view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.network_error_frame).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.x5web_view).getVisibility());
        TextView refresh = a.findViewById(R.id.refresh_text);
        assertTrue(refresh.getText().toString().contains("刷新"));
        refresh.performClick();
        // Refreshing still has no URL to load, so the error frame stays.
        assertEquals(View.VISIBLE, a.findViewById(R.id.network_error_frame).getVisibility());
    }
}

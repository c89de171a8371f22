package com.bridaza.app;

import static com.bridaza.app.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.message.FirebaseDumps;

import dmax.dialog.SpotsDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each job of the app, J1 to J12. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void homeScreen() {
        MainActivity main = launch();
        assertNotNull(main.getSupportActionBar());
        assertEquals(FirebaseDumps.home, loaded(main, R.id.web_main));
        WebView web = web(main, R.id.web_main);
        WebViewClient client = client(main, R.id.web_main);
        client.onPageStarted(web, FirebaseDumps.home, null);
        Dialog loading = dialog();
        assertTrue(loading instanceof SpotsDialog && loading.isShowing());
        client.onPageFinished(web, FirebaseDumps.home);
        assertFalse(loading.isShowing());
        assertFalse(client.shouldOverrideUrlLoading(web, FirebaseDumps.task));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/"));
        Intent out = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/", out.getDataString());
    }

    @Test
    public void drawer() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        assertEquals(7, nav.getMenu().size());
        Object[][] items = {
                {R.id.nav_task, ClassTaskMain.class}, {R.id.nav_withdraw, ClassPayment.class},
                {R.id.nav_history, ClassHistory.class},
                {R.id.nav_rule, "https://app.example/captcha/rules/"},
                {R.id.nav_telegram_support, "https://t.me/joinchat/EXAMPLE_INVITE"},
                {R.id.nav_privacy, "https://app.example/captcha/privacy-policy/"}};
        for (Object[] item : items) {
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent intent = nextIntent(main);
            if (item[1] instanceof Class) {
                assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(item[1], intent.getDataString());
            }
        }
        web(main, R.id.web_main).loadUrl(FirebaseDumps.task);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals(FirebaseDumps.home, loaded(main, R.id.web_main));
    }

    /** Lets the drawer's slide run to its end, as the frames drawn meanwhile would. */
    private static void settle(DrawerLayout drawer) {
        for (int frame = 0; frame < 10; frame++) {
            idle(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    @Test
    public void homePageBridge() {
        MainActivity main = launch();
        MainActivity.WebAppInterface page = homePage(main);
        page.classRegister();
        assertEquals(ClassRegister.class.getName(), nextIntent(main).getComponent().getClassName());
        page.taskClaim();
        assertEquals(ClassTaskMain.class.getName(), nextIntent(main).getComponent().getClassName());
        page.taskSpin("7");
        Intent spin = nextIntent(main);
        assertEquals(ClassSpin.class.getName(), spin.getComponent().getClassName());
        assertEquals("7", spin.getStringExtra("EXTRA__TID"));
        page.taskReward("8");
        Intent captcha = nextIntent(main);
        assertEquals(ClassCaptcha.class.getName(), captcha.getComponent().getClassName());
        assertEquals("8", captcha.getStringExtra("EXTRA__TID"));
        assertEquals(DEVICE, page.deviceId());

        fromPage(page::jBlockAlert);
        assertEquals("Your Account Is Blocked.", message(dialog()));
        fromPage(page::jYoutubeAlert);
        android.support.v7.app.AlertDialog wow = (android.support.v7.app.AlertDialog) dialog();
        assertEquals("Login Successfull. Subscribe Our Channel To Continue.", message(wow));
        wow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", nextIntent(main).getDataString());
        page.jYoutubeAlert();
        android.support.v7.app.AlertDialog again = (android.support.v7.app.AlertDialog) dialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        assertNull(nextIntent(main));
    }

    @Test
    public void signUp() {
        MainActivity main = launch();
        AdsPrefManager.getInstance(main).updateAdsIds("", "", "");
        homePage(main).classRegister();
        ClassRegister register = next(main, ClassRegister.class);
        assertEquals("Sign Up", title(register));
        assertEquals(FirebaseDumps.reg, loaded(register, R.id.web_main));
        assertEquals(Conts.INT_ONE, AdsPrefManager.getInstance(register).getIntOne());
        assertEquals(DEVICE, ((ClassRegister.WebAppInterface) bridge(register, R.id.web_main)).deviceId());
        assertFalse(client(register, R.id.web_main).shouldOverrideUrlLoading(web(register, R.id.web_main),
                "https://app.example/terms"));
        shadowOf(register).clickMenuItem(android.R.id.home);
        assertTrue(register.isFinishing());
    }

    @Test
    public void taskList() {
        MainActivity main = launch();
        homePage(main).taskClaim();
        ClassTaskMain tasks = next(main, ClassTaskMain.class);
        assertEquals("Claim", title(tasks));
        assertEquals(FirebaseDumps.task, loaded(tasks, R.id.web_main_task));
        ClassTaskMain.WebAppInterface page = bridge(tasks, R.id.web_main_task);
        page.clickView("5");
        Intent click = nextIntent(tasks);
        assertEquals(ClassClick.class.getName(), click.getComponent().getClassName());
        assertEquals("5", click.getStringExtra("EXTRA__TID"));
        fromPage(page::jBlockAlert);
        assertEquals("Your Account Is Blocked.", message(dialog()));
        fromPage(page::alertWarner);
        assertEquals("Browse Website Minimum 2 Minutes and Wait For Auto Back. You Will Get Your Reward.",
                message(dialog()));
        fromPage(page::alertLogin);
        SweetAlertDialog login = (SweetAlertDialog) dialog();
        assertEquals("You Must Login First! ", login.getContentText());
        login.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void adVisitTask() {
        MainActivity main = launch();
        homePage(main).taskClaim();
        ClassTaskMain tasks = next(main, ClassTaskMain.class);
        ((ClassTaskMain.WebAppInterface) bridge(tasks, R.id.web_main_task)).clickView("5");
        ClassClick click = next(tasks, ClassClick.class);
        idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        idle(Duration.ofSeconds(130));
        assertNull("no wait before the ad is clicked", nextIntent(click));
        shadowOf(ad).getView().performClick();
        assertEquals("Wait Until Finish", ShadowToast.getTextOfLatestToast());
        idle(Duration.ofSeconds(119));
        assertNull(nextIntent(click));
        idle(Duration.ofSeconds(2));
        Intent end = nextIntent(click);
        assertEquals(ClassTimeEnd.class.getName(), end.getComponent().getClassName());
        assertEquals(FirebaseDumps.claimTask + "sip=[0]&tid=5&aid=" + DEVICE + "5",
                end.getStringExtra("EXTRA_EXTRA"));
    }

    @Test
    public void claimResult() {
        String claim = FirebaseDumps.claimTask + "sip=[0]&tid=5&aid=" + DEVICE + "5";
        MainActivity main = launch();
        main.startActivity(new Intent(main, ClassTimeEnd.class).putExtra("EXTRA_EXTRA", claim));
        ClassTimeEnd end = next(main, ClassTimeEnd.class);
        assertEquals(claim, loaded(end, R.id.web_main));
        WebView web = web(end, R.id.web_main);
        client(end, R.id.web_main).onPageStarted(web, claim, null);
        Dialog processing = dialog();
        assertEquals("Processing", shadowOf((ProgressDialog) processing).getMessage());
        client(end, R.id.web_main).onPageFinished(web, claim);
        assertFalse(processing.isShowing());
        assertFalse(client(end, R.id.web_main).shouldOverrideUrlLoading(web, claim + "&step=2"));
        assertTrue(client(end, R.id.web_main).shouldOverrideUrlLoading(web, FirebaseDumps.home));
        assertTrue(client(end, R.id.web_main).shouldOverrideUrlLoading(web, "https://other.example/?back=" + claim));

        ClassTimeEnd.WebAppInterface page = bridge(end, R.id.web_main);
        AdsPrefManager.getInstance(end).updateSpinView(100);
        page.spinClaimD();
        assertEquals(0, AdsPrefManager.getInstance(end).getSpinView());
        page.claimStatus(1);
        assertEquals(1, AdsPrefManager.getInstance(end).getClaimStatus());
        fromPage(() -> page.task_suc("Claimed!"));
        SweetAlertDialog done = (SweetAlertDialog) dialog();
        assertEquals("Claimed!", done.getContentText());
        nextIntent(end);
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent(end).getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    @Test
    public void spinWheel() {
        MainActivity main = launch();
        homePage(main).taskSpin("7");
        ClassSpin spin = next(main, ClassSpin.class);
        idle();
        Button spinNow = spin.findViewById(R.id.btn_next_spin);
        spinNow.performClick();
        RelativeLayout bannerOne = spin.findViewById(R.id.RLtaskBannerOne);
        RelativeLayout bannerTwo = spin.findViewById(R.id.RLtaskBannerTwo);
        assertEquals(1, bannerOne.getChildCount());
        assertEquals(1, bannerTwo.getChildCount());
        idle(Duration.ofSeconds(5));
        assertTrue("the wheel stops, then the ad shows", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Ad: " + Conts.BAN_ONE, ((TextView) bannerOne.getChildAt(0)).getText().toString());
        assertEquals("Ad: " + Conts.BAN_TWO, ((TextView) bannerTwo.getChildAt(0)).getText().toString());
        idle(Duration.ofSeconds(9));
        assertEquals("Spin 1/100", spinNow.getText().toString());
        assertEquals(1, AdsPrefManager.getInstance(spin).getSpinView());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
        WebView hidden = org.robolectric.util.ReflectionHelpers.getField(spin, "web");
        assertEquals("the invalid click is reported", FirebaseDumps.invalid, shadowOf(hidden).getLastLoadedUrl());
        assertTrue(spin.isFinishing());
    }

    @Test
    public void captcha() {
        MainActivity main = launch();
        homePage(main).taskReward("8");
        ClassCaptcha captcha = next(main, ClassCaptcha.class);
        idle();
        TextView code = captcha.findViewById(R.id.tvRandomCode);
        String first = code.getText().toString();
        ((EditText) captcha.findViewById(R.id.etCaptchaSubmit)).setText(first);
        ((ImageButton) captcha.findViewById(R.id.btnSubmitCaptcha)).performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Captcha Submit Success", ShadowToast.getTextOfLatestToast());
        WebView hidden = org.robolectric.util.ReflectionHelpers.getField(captcha, "web");
        assertEquals(FirebaseDumps.claimCaptcha + "sip=[0]&tid=8&aid=" + DEVICE + "8",
                shadowOf(hidden).getLastLoadedUrl());
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.btnSubmitCaptcha).getVisibility());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
        assertEquals("the invalid click is reported", FirebaseDumps.invalid, shadowOf(hidden).getLastLoadedUrl());
        assertTrue(captcha.isFinishing());
    }

    @Test
    public void wallet() {
        MainActivity main = launch();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_withdraw, 0);
        ClassPayment wallet = next(main, ClassPayment.class);
        assertEquals("Wallet", title(wallet));
        assertEquals(FirebaseDumps.payment, loaded(wallet, R.id.web_main));
        ClassPayment.WebAppInterface page = bridge(wallet, R.id.web_main);
        fromPage(page::jBlockAlert);
        assertEquals("Your Account Is Blocked.", message(dialog()));
        fromPage(page::alertLogin);
        assertEquals("You Must Login First! ", ((SweetAlertDialog) dialog()).getContentText());
        shadowOf(wallet).clickMenuItem(android.R.id.home);
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void history() {
        MainActivity main = launch();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_history, 0);
        ClassHistory history = next(main, ClassHistory.class);
        assertEquals("History", title(history));
        assertEquals(FirebaseDumps.history, loaded(history, R.id.web_main));
        fromPage(((ClassHistory.WebAppInterface) bridge(history, R.id.web_main))::alertLogin);
        SweetAlertDialog login = (SweetAlertDialog) dialog();
        assertEquals("You Must Login First! ", login.getContentText());
        login.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void adIdsAndProgress() {
        MainActivity main = launch();
        AdsPrefManager prefs = AdsPrefManager.getInstance(main);
        assertEquals(Conts.BAN_ONE, prefs.getBanOne());
        assertEquals(Conts.BAN_TWO, prefs.getBanTwo());
        assertEquals(Conts.INT_ONE, prefs.getIntOne());
        prefs.updateAdsIds(Conts.BAN_ONE, Conts.BAN_TWO, "");
        main.startActivity(new Intent(main, ClassClick.class).putExtra("EXTRA__TID", "5"));
        next(main, ClassClick.class);
        idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad: " + Conts.INT_ONE, ((TextView) shadowOf(ad).getView()).getText().toString());

        prefs.updateSpinView(42);
        MainActivity restarted = launch();
        homePage(restarted).taskSpin("7");
        ClassSpin spin = next(restarted, ClassSpin.class);
        assertEquals("Spin 42/100", ((Button) spin.findViewById(R.id.btn_next_spin)).getText().toString());
    }
}

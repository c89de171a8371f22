package com.bridaza.app;

import static com.bridaza.app.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.message.FirebaseDumps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Asserts whether a link stays in the screen's WebView or goes to an outside viewer. */
    private static void assertLink(Activity screen, int webId, String url, boolean staysIn) {
        WebView web = web(screen, webId);
        assertEquals(url, !staysIn, client(screen, webId).shouldOverrideUrlLoading(web, url));
        Intent out = nextIntent(screen);
        assertEquals(url, staysIn ? null : url, out == null ? null : out.getDataString());
    }

    @Test
    public void linkChecks() {
        MainActivity main = launch();
        assertLink(main, R.id.web_main, "http://www.app.example/captcha/task", true);
        assertLink(main, R.id.web_main, "https://app.example/other", false);
        assertLink(main, R.id.web_main, "https://notapp.example/captcha/", false);
        assertLink(main, R.id.web_main, "ftp://app.example/captcha/", false);

        ClassHistory history = Robolectric.setupActivity(ClassHistory.class);
        assertLink(history, R.id.web_main, "https://m.app.example/any", true);
        assertLink(history, R.id.web_main, "https://notapp.example/", false);

        Activity register = Robolectric.setupActivity(ClassRegister.class);
        Activity payment = Robolectric.setupActivity(ClassPayment.class);
        for (Activity hostOnly : new Activity[] {register, payment}) {
            assertLink(hostOnly, R.id.web_main, "https://APP.example/other", true);
            assertLink(hostOnly, R.id.web_main, "https://m.app.example/", false);
        }

        ClassTaskMain tasks = Robolectric.setupActivity(ClassTaskMain.class);
        assertLink(tasks, R.id.web_main_task, FirebaseDumps.url + "task?page=2", true);
        assertLink(tasks, R.id.web_main_task, "https://app.example/other", false);
        assertLink(tasks, R.id.web_main_task, "https://other.example/?back=" + FirebaseDumps.url, false);

        ClassTimeEnd end = Robolectric.buildActivity(ClassTimeEnd.class,
                new Intent().putExtra("EXTRA_EXTRA", FirebaseDumps.claimSpin)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String noHandler = "market://details?id=x";
        assertTrue(client(tasks, R.id.web_main_task).shouldOverrideUrlLoading(web(tasks, R.id.web_main_task), noHandler));
        for (Activity screen : new Activity[] {main, history, register, payment, end}) {
            assertTrue(client(screen, R.id.web_main).shouldOverrideUrlLoading(web(screen, R.id.web_main), noHandler));
        }
    }

    @Test
    public void failedPageLoad() {
        Object[][] screens = {
                {MainActivity.class, R.id.web_main, "Connection Problem!"},
                {ClassRegister.class, R.id.web_main, "Connection Problem!"},
                {ClassTaskMain.class, R.id.web_main_task, "Connection Problem!"},
                {ClassPayment.class, R.id.web_main, "Internet Connection Problem!"},
                {ClassHistory.class, R.id.web_main, "Internet Connection Problem!"}};
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.setupActivity((Class<? extends Activity>) row[0]);
            int webId = (Integer) row[1];
            WebView web = web(screen, webId);
            client(screen, webId).onReceivedError(web, -2, "offline", "https://app.example/");
            assertEquals(View.GONE, web.getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.lyt_failed).getVisibility());
            Dialog alert = dialog();
            assertEquals(row[2], message(alert));
            alert.onBackPressed();
            assertTrue("cannot be cancelled", alert.isShowing());
        }
    }

    private static ClassCaptcha captcha() {
        MainActivity main = launch();
        homePage(main).taskReward("8");
        return next(main, ClassCaptcha.class);
    }

    private static void submit(Activity captcha, String code) {
        ((EditText) captcha.findViewById(R.id.etCaptchaSubmit)).setText(code);
        captcha.findViewById(R.id.btnSubmitCaptcha).performClick();
    }

    @Test
    public void captchaInput() {
        ClassCaptcha captcha = captcha();
        idle();
        TextView code = captcha.findViewById(R.id.tvRandomCode);
        String first = code.getText().toString();
        submit(captcha, "");
        assertEquals("Captcha Is Empty!", ShadowToast.getTextOfLatestToast());
        submit(captcha, first + "1");
        assertEquals("Captcha Not Matched! -Retry", ShadowToast.getTextOfLatestToast());
        assertEquals("Captcha Not Matched!", ((EditText) captcha.findViewById(R.id.etCaptchaSubmit)).getText().toString());
        assertEquals(View.GONE, captcha.findViewById(R.id.btnSubmitCaptcha).getVisibility());
        View retry = captcha.findViewById(R.id.btnRetryCaptcha);
        assertTrue(retry.getVisibility() == View.VISIBLE && retry.isEnabled());
        retry.performClick();
        assertNotEquals(first, code.getText().toString());
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.btnSubmitCaptcha).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void captchaWithoutAd() {
        ClassCaptcha captcha = captcha();
        TextView code = captcha.findViewById(R.id.tvRandomCode);
        submit(captcha, code.getText().toString());
        idle();
        AlertDialog firstAd = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(firstAd.isShowing());
        submit(captcha, code.getText().toString());
        assertEquals("No Ads Found For Display", ShadowToast.getTextOfLatestToast());
        View reload = captcha.findViewById(R.id.btnReload);
        assertTrue(reload.getVisibility() == View.VISIBLE && reload.isEnabled());
        String old = code.getText().toString();
        reload.performClick();
        assertNotEquals(old, code.getText().toString());
        idle();
        submit(captcha, code.getText().toString());
        idle();
        assertNotSame(firstAd, ShadowAlertDialog.getLatestAlertDialog());

        AdsPrefManager.getInstance(captcha).updateAdsIds(Conts.BAN_ONE, Conts.BAN_TWO, "");
        reload.performClick();
        idle();
        assertEquals("Ads Failed To Load!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, captcha.findViewById(R.id.btnSubmitCaptcha).getVisibility());
    }

    @Test
    public void clickAdFailsWithoutAdId() {
        String id = Conts.INT_ONE;
        Conts.INT_ONE = "";
        try {
            Robolectric.setupActivity(ClassClick.class);
            idle();
            assertEquals("Ad failed to load! error code: 1", ShadowToast.getTextOfLatestToast());
        } finally {
            Conts.INT_ONE = id;
        }
    }

    private static ClassSpin spin() {
        MainActivity main = launch();
        homePage(main).taskSpin("7");
        ClassSpin spin = next(main, ClassSpin.class);
        idle();
        return spin;
    }

    @Test
    public void spinReachesClaim() {
        AdsPrefManager.getInstance(RuntimeEnvironment.getApplication()).updateSpinView(99);
        ClassSpin spin = spin();
        Button spinNow = spin.findViewById(R.id.btn_next_spin);
        Button claim = spin.findViewById(R.id.btn_claim_spin);
        assertEquals(View.GONE, claim.getVisibility());
        spinNow.performClick();
        idle(Duration.ofSeconds(14));
        assertEquals(View.GONE, spinNow.getVisibility());
        assertTrue(claim.getVisibility() == View.VISIBLE && claim.isEnabled());
        claim.performClick();
        Intent end = nextIntent(spin);
        assertEquals(ClassTimeEnd.class.getName(), end.getComponent().getClassName());
        assertEquals(FirebaseDumps.claimSpin + "tid=7&aid=" + DEVICE + "7", end.getStringExtra("EXTRA_EXTRA"));
    }

    @Test
    public void spinCountsOnlyAfterEightSecondsOfAd() {
        ClassSpin spin = spin();
        Button spinNow = spin.findViewById(R.id.btn_next_spin);
        spinNow.performClick();
        idle(Duration.ofSeconds(5));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        idle(Duration.ofSeconds(3));
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ofSeconds(10));
        assertEquals(0, AdsPrefManager.getInstance(spin).getSpinView());
        assertEquals("Re-Spin", spinNow.getText().toString());
        assertTrue("a spin cut short can be taken again", spinNow.isEnabled());

        MainActivity main = launch();
        homePage(main).taskSpin("7");
        AdsPrefManager.getInstance(main).updateAdsIds(Conts.BAN_ONE, Conts.BAN_TWO, "");
        Button respin = next(main, ClassSpin.class).findViewById(R.id.btn_next_spin);
        assertEquals("Re-Spin", respin.getText().toString());
        assertTrue(respin.isEnabled());
    }

    @Test
    public void spinBlockedByClaimStatusOrNetwork() {
        AdsPrefManager.getInstance(RuntimeEnvironment.getApplication()).updateClaimStatus(1);
        Button spinNow = spin().findViewById(R.id.btn_next_spin);
        assertEquals("Complete The Claim To Spin Again", spinNow.getText().toString());
        assertFalse(spinNow.isEnabled());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ClassSpin offline = spin();
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) dialog();
        assertEquals("Internet Connection Problem!", message(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(offline.isFinishing());
    }
}

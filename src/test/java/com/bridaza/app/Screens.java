package com.bridaza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app's screens the way the app does and reaches what a page or a person would. */
final class Screens {
    static final String DEVICE = "dev1";

    private Screens() {
    }

    static MainActivity launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that {@code from} asked for, after checking it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static WebView web(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    static String loaded(Activity activity, int id) {
        return shadowOf(web(activity, id)).getLastLoadedUrl();
    }

    static WebViewClient client(Activity activity, int id) {
        return shadowOf(web(activity, id)).getWebViewClient();
    }

    @SuppressWarnings("unchecked")
    static <T> T bridge(Activity activity, int id) {
        return (T) shadowOf(web(activity, id)).getJavascriptInterface("Android");
    }

    static MainActivity.WebAppInterface homePage(MainActivity main) {
        return bridge(main, R.id.web_main);
    }

    /** Calls the bridge from a thread of its own, as a page does, then runs what the call posted. */
    static void fromPage(Runnable call) {
        Throwable[] failure = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        page.start();
        try {
            page.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError("the bridge call failed on the page's thread", failure[0]);
        }
        idle();
    }

    static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

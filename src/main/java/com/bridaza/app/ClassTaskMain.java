/*
 * Shows a claim screen that loads the page at FirebaseDumps.task in a WebView with JavaScript on,
 * behind a toolbar whose back arrow closes the activity. TaskWebViewClient shows the shared prd
 * spinner while each page loads. On a load error it swaps the WebView for the failed layout and a
 * blocking dialog. Links outside FirebaseDumps.url are sent to other apps. The page's scripts
 * reach native code through WebAppInterface, which opens ClassClick or raises the login, block or
 * warning dialogs. The client is attached only after prd is built, so its callbacks can always use
 * prd.
 */
package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.message.FirebaseDumps;

import dmax.dialog.SpotsDialog;

public class ClassTaskMain extends AppCompatActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private WebView webView;
    /**
     * Holds the device's Settings.Secure.ANDROID_ID, read once in onCreate.
     */
    private String android_id;
    /**
     * The loading spinner shared with TaskWebViewClient: shown on every page start and dismissed
     * on every page finish.
     */
    private SpotsDialog prd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_task_main);
        // appbar

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        setSupportActionBar(this.toolbar);
        this.actionBar = getSupportActionBar();
        // Together with the next setting this shows the back arrow; onOptionsItemSelected turns
        // its android.R.id.home click into finish().
        this.actionBar.setDisplayHomeAsUpEnabled(true);


        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setTitle("Claim");

        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        CallBack.getInstance(this).admobAPIClass();
        CallBack.getInstance(this).checkAdsData();
        this.webView = (WebView) findViewById(R.id.web_main_task);
        WebSettings settings = this.webView.getSettings();
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes WebAppInterface to the page's scripts as the global Android object, so a script
        // can call, for example, Android.clickView(id). Only the methods annotated with
        // JavascriptInterface are reachable.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        settings.setSavePassword(true);
        settings.setLoadWithOverviewMode(true);
        // The load is only queued here. Its page callbacks are delivered on the main thread after
        // onCreate returns, when the settings below, prd and TaskWebViewClient are already in
        // place.
        this.webView.loadUrl(FirebaseDumps.task);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        prd = (SpotsDialog) new SpotsDialog.Builder().setContext(this)
                .setTheme(R.style.SpotsCustom).build();
        // The spinner ignores taps outside it, so during a load only onPageFinished closes it.
        prd.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the spinner's own drawing visible over the
        // page.
        prd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        webView.setWebViewClient(new TaskWebViewClient());

    }
    /**
     * Drives the loading spinner, the error screen and the split between in-app and external links
     * for this WebView.
     */
    class TaskWebViewClient extends WebViewClient {
        private final ClassTaskMain activity = ClassTaskMain.this;

        @Override
        public void onPageStarted(WebView webView, String _url, Bitmap bitmap) {
            super.onPageStarted(webView, _url, bitmap);
            // This runs for every navigation, including redirects, and the matching onPageFinished
            // dismisses the spinner again.
            activity.prd.show();
        }

        @Override
        public void onPageFinished(WebView webView, String _url) {
            activity.prd.dismiss();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // stopLoading and clearView are each guarded on their own, so a failure in one still
            // lets the other run and the error screen appear.
            try {
                webView.stopLoading();
            } catch (Exception unused) {
            }
            try {
                webView.clearView();
            } catch (Exception unused2) {
            }
            // Hides the WebView and reveals the lyt_failed view from this activity's layout in its
            // place.
            View failedView = activity.findViewById(R.id.lyt_failed);
            activity.webView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
            // The dialog cannot be cancelled, and its only button ends the whole process.
            activity.noAlert();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // A URL that begins with FirebaseDumps.url returns false, so the WebView loads it in
            // place. Any other URL is handed to the system as ACTION_VIEW. For example,
            // FirebaseDumps.url + "/next" stays here, and any other address opens in another app.
            if (str.startsWith(FirebaseDumps.url)) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            try {
                // If no app can handle the URL, the exception is swallowed. The true below still
                // cancels the navigation, so the current page stays on screen.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
            }
            return true;
        }
    }

    /**
     * Shows a warning that cannot be dismissed by back or outside taps. Its confirm button is the
     * only way out and closes this activity.
     */
    public void warner() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(" ");
        pDialog.setContentText("You Must Login First! ");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new ConfirmClickListener());
        pDialog.show();
    }

    class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
        private final ClassTaskMain activity = ClassTaskMain.this;

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismissWithAnimation();
            // Returns the user to the previous screen in the task.
            activity.finish();
        }
    }

    /**
     * Shown on page load errors; it offers no way back into the screen.
     */
    public void noAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Connection Problem!");
        alert.setCancelable(false);
        alert.setPositiveButton("Close", new CloseClickListener());
        alert.show();
    }

    class CloseClickListener implements DialogInterface.OnClickListener {
        private final ClassTaskMain activity = ClassTaskMain.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Ends the whole process with status 1, not just this activity.
            System.exit(1);
        }
    }

    /**
     * Methods the page calls through the Android object. They run on the WebView's bridge thread,
     * so any code that touches dialogs is posted to the UI thread. mContext is stored, but every
     * method uses the outer activity.
     */
    public class WebAppInterface {
        private final ClassTaskMain activity = ClassTaskMain.this;
        Context mContext;

        WebAppInterface(Context c) {
            this.mContext = c;
        }

        @android.webkit.JavascriptInterface
        public void clickView(String clickPassData) {
            Intent click_intent = new Intent(ClassTaskMain.this.getBaseContext(), ClassClick.class);
            click_intent.putExtra("EXTRA__TID", clickPassData);
            ClassTaskMain.this.startActivity(click_intent);
        }
        @android.webkit.JavascriptInterface
        public void jBlockAlert() {
            // Builds BlockAlert on the UI thread with this activity.
            ClassTaskMain.this.runOnUiThread(() -> new BlockAlert(ClassTaskMain.this));
        }


        @android.webkit.JavascriptInterface
        public void alertLogin() {
            ClassTaskMain.this.runOnUiThread(() -> ClassTaskMain.this.warner());
        }

        @android.webkit.JavascriptInterface
        public void alertWarner() {
            ClassTaskMain.this.runOnUiThread(() -> ClassTaskMain.this.alertWarn());
        }
        @android.webkit.JavascriptInterface
        public void jexit(){
            // Ends the process immediately from the bridge thread, with no finish() or dialog
            // first.
            System.exit(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so items other than home are consumed with no action.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }
    /**
     * Unlike warner and noAlert, this dialog can be cancelled and leaves the activity running.
     */
    public void alertWarn() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Alert..!");
        alert.setMessage("Browse Website Minimum 2 Minutes and Wait For Auto Back. You Will Get Your Reward.");
        alert.setCancelable(true);
        alert.setNegativeButton("OK", new OkClickListener());
        alert.show();
    }

    /**
     * Its onClick is empty. The dialog's own button handling dismisses it, and nothing else
     * happens.
     */
    class OkClickListener implements DialogInterface.OnClickListener {
        private final ClassTaskMain activity = ClassTaskMain.this;
        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    }
}

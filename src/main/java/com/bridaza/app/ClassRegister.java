/*
 * Shows a sign-up page inside a WebView under a toolbar whose home button closes the screen.
 * onCreate reads the device's ANDROID_ID and calls CallBack's admobAPIClass. It then sets up the
 * WebView with a JavaScript bridge named "Android", loads FirebaseDumps.reg, builds the spinner
 * and attaches RegisterWebViewClient last. The client shows the spinner during loads, swaps in a
 * failure layout with a process-ending dialog on errors, and sends links to other hosts out to
 * other apps. Through the bridge, the page can read the device ID and end the process.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.message.FirebaseDumps;

import dmax.dialog.SpotsDialog;

public class ClassRegister extends AppCompatActivity {

    private ActionBar actionBar;
    /**
     * ANDROID_ID read once in onCreate. It is handed to page scripts only through
     * WebAppInterface.deviceId().
     */
    private String android_id;
    private SpotsDialog prd;
    private Toolbar toolbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        // Settings.Secure returns null if no value is stored, and deviceId() then passes that null
        // on to the page.
        this.android_id = Settings.Secure.getString(getContentResolver(), "android_id");
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.actionBar = this.getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setTitle("Sign Up");
       // Runs on the CallBack instance for this activity before the WebView is set up.
       CallBack.getInstance(this).admobAPIClass();
        this.webView = (WebView) this.findViewById(R.id.web_main);
        WebSettings webSettings = this.webView.getSettings();
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSavePassword(true);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setLoadWithOverviewMode(true);
        this.webView.loadUrl(FirebaseDumps.reg);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // prd is built before the client is attached below, because onPageStarted shows it without
        // a null check.
        this.prd = (SpotsDialog)new SpotsDialog.Builder().setContext(this).setTheme(R.style.SpotsCustom).build();
        this.prd.setCanceledOnTouchOutside(false);
        this.prd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Attached after loadUrl. Callbacks arrive on the main thread after onCreate returns, so
        // the first page is still covered.
        this.webView.setWebViewClient(new RegisterWebViewClient());
    }

    /**
     * Tracks page loads with the spinner, replaces the page with lyt_failed on errors, and keeps
     * only same-host http(s) links inside the WebView.
     */
    class RegisterWebViewClient extends WebViewClient {
        private final ClassRegister activity = ClassRegister.this;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.activity.prd.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses on every finish, so a page that fails still clears the spinner.
            this.activity.prd.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                // Stopping and clearing are in separate try blocks, so a failure in one doesn't
                // skip the other or the failure layout.
                view.stopLoading();
            } catch (Exception e) {
            }
            try {
                view.clearView();
            } catch (Exception e2) {
            }
            View failedView =this.activity.findViewById(R.id.lyt_failed);
            this.activity.webView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
            // Shows the blocking dialog whose Close button ends the process.
            this.activity.noAlert();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSiteUrl(url)) {
                return false;
            }
            // Off-site or non-http links go to an outside app. If none can handle the link, it is
            // dropped, and true still keeps it out of the WebView.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }

        private boolean isSiteUrl(String url) {
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            if (target.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            Uri base = Uri.parse(FirebaseDumps.url);
            if (base.getHost() == null) {
                base = Uri.parse("http://" + FirebaseDumps.url);
            }
            return target.getHost().equalsIgnoreCase(base.getHost());
        }
    }

    /**
     * Bridge object reached from page JavaScript as window.Android. mContext is stored, but the
     * methods use the enclosing activity.
     */
    public class WebAppInterface {
        private final ClassRegister activity =ClassRegister.this;
        Context mContext;

        WebAppInterface(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public String deviceId() {
            // Returns the stored ANDROID_ID string, or null when none was available.
            return this.activity.android_id;
        }

        @JavascriptInterface
        public void jexit() {
            // Lets the page end the whole process with status 0. It is called from the bridge
            // thread, and activities are not finished first.
            System.exit(0);
        }
    }

    public void noAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Connection Problem!");
        builder.setCancelable(false);
        // Close is the only action, since the dialog can't be cancelled, and it ends the process
        // with status 1.
        builder.setPositiveButton("Close", new ExitClickListener());
        builder.show();
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        private final ClassRegister activity = ClassRegister.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
            System.exit(1);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Consumes every menu item, and only the home arrow finishes the activity.
        return true;
    }
}

/*
 * Shows a wallet page inside a WebView under a toolbar whose home button closes the screen.
 * onCreate sets up the WebView and opens a JavaScript bridge named "Android". It starts loading
 * FirebaseDumps.payment, then builds the spinner dialog and attaches PaymentWebViewClient last.
 * That client shows the spinner while pages load. On a load error it swaps in a failure layout
 * with a blocking dialog, and it sends links to other hosts out to other apps. The page can call
 * back through the bridge to open BlockAlert or a login warning that closes this screen.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.message.FirebaseDumps;

import dmax.dialog.SpotsDialog;

public class ClassPayment extends AppCompatActivity {

    private ActionBar actionBar;
    /**
     * Loading spinner, built in onCreate. It is shown on every page start and dismissed on every
     * page finish by PaymentWebViewClient.
     */
    private SpotsDialog prd;
    private Toolbar toolbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_payment);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.actionBar = this.getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setTitle("Wallet");
        this.webView = (WebView) this.findViewById(R.id.web_main);
        WebSettings webSettings = this.webView.getSettings();
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts reach WebAppInterface as window.Android, and only its @JavascriptInterface
        // methods are callable from the page.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSavePassword(true);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setLoadWithOverviewMode(true);
        this.webView.loadUrl(FirebaseDumps.payment);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // prd must exist before the client is attached below, because onPageStarted calls
        // prd.show() with no null check.
        this.prd = (SpotsDialog)new SpotsDialog.Builder().setContext(this).setTheme(R.style.SpotsCustom).build();
        // Taps outside the spinner don't close it, so it stays up until onPageFinished dismisses
        // it.
        this.prd.setCanceledOnTouchOutside(false);
        this.prd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The client is set only after loadUrl, but page callbacks reach it from the main thread
        // after onCreate returns, so the first page still shows the spinner.
        this.webView.setWebViewClient(new PaymentWebViewClient());
    }

    /**
     * Ties WebView events to this activity's spinner, its failure layout and its link routing. The
     * activity field is the enclosing instance captured once.
     */
    class PaymentWebViewClient extends WebViewClient {
        private final ClassPayment activity = ClassPayment.this;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.activity.prd.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The spinner is dismissed on every finished page, including pages that ended in an
            // error.
            this.activity.prd.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Each call has its own try, so a failure in stopLoading still lets clearView run, and
            // neither failure blocks the failure layout below.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }
            try {
                view.clearView();
            } catch (Exception e2) {
            }
            View failedView = this.activity.findViewById(R.id.lyt_failed);
            // The WebView is hidden and lyt_failed is shown in its place, so the user sees the
            // failure layout instead of a half-loaded page.
            this.activity.webView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
            // Opens a non-cancelable dialog whose only button ends the whole process.
            this.activity.noAlert();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL in place, so pages on the site's own
            // host never leave the app.
            if (isSiteUrl(url)) {
                return false;
            }
            // Any other URL, such as a tel: link or a page on another host, goes to an outside app
            // with ACTION_VIEW. If no app can handle it, the exception is dropped and the link
            // does nothing. Either way true is returned, so the WebView never loads it.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }

        /**
         * Accepts only http or https URLs whose host matches the host of FirebaseDumps.url,
         * ignoring case.
         */
        private boolean isSiteUrl(String url) {
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            // Schemes such as mailto or intent, and URLs without a host, are never treated as
            // on-site.
            if (target.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            Uri base = Uri.parse(FirebaseDumps.url);
            if (base.getHost() == null) {
                base = Uri.parse("http://" + FirebaseDumps.url);
            }
            // Only the host is compared, so http and https, any port and any path on the same host
            // all count as on-site. A subdomain does not match.
            return target.getHost().equalsIgnoreCase(base.getHost());
        }
    }

    /**
     * Bridge object exposed to page JavaScript. mContext is stored, but both methods act through
     * the enclosing activity.
     */
    public class WebAppInterface {
        private final ClassPayment activity = ClassPayment.this;
        Context mContext;

        WebAppInterface(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void jBlockAlert() {
            // Bridge methods are called on a WebView background thread, so any UI work is posted
            // to the main thread. The BlockAlert instance is not kept.
            this.activity.runOnUiThread(() -> new BlockAlert(this.activity));
        }

        @JavascriptInterface
        public void alertLogin() {
            this.activity.runOnUiThread(() -> this.activity.warner());
        }
    }

    /**
     * Warning dialog that can't be cancelled. Its only way out is the confirm button, which closes
     * this screen.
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

     /**
      * Confirm handler for warner(): it animates the dialog away and then finishes this activity,
      * returning to the previous screen.
      */
     class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
        private final ClassPayment activity = ClassPayment.this;

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismissWithAnimation();
            this.activity.finish();
        }
    }

    /**
     * Blocking error dialog that can't be dismissed with back or an outside tap. Close is the only
     * action.
     */
    public void noAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Internet Connection Problem!");
        builder.setCancelable(false);
        builder.setPositiveButton("Close", new ExitClickListener());
        builder.show();
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        private final ClassPayment activity = ClassPayment.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Ends the whole process with status 1, not just this activity, so every screen of the
            // app closes.
            System.exit(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        // True is returned for every item, so no menu selection is handed to the default handling.
        // Only the home arrow closes the screen.
        return true;
    }
}

/*
 * Loads the URL passed in the EXTRA_EXTRA extra into a WebView with JavaScript on and the
 * toolbar's home button hidden. EndWebViewClient shows a non-cancellable progress dialog while
 * pages load. It keeps navigations that start with that same URL inside the view and sends the
 * rest to other apps. On a load error it swaps in the failed layout and an exit dialog. The page
 * reports outcomes through WebAppInterface: a success message that restarts MainActivity, claim
 * values stored in AdsPrefManager, and requests to close or exit.
 */
package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ClassTimeEnd extends AppCompatActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Created in onCreate and shown or dismissed only by EndWebViewClient's page callbacks.
     */
    private ProgressDialog prDialog;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);



        // appbar

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        setSupportActionBar(this.toolbar);
        this.actionBar = getSupportActionBar();
        // Up navigation is off and the title is blank, so the toolbar offers no way back.
        this.actionBar.setDisplayHomeAsUpEnabled(false);

        this.actionBar.setHomeButtonEnabled(false);
        this.actionBar.setTitle(" ");
        // Callers must supply this extra. It is both the page loaded below and the prefix
        // EndWebViewClient uses to decide which links stay in the view.
        String _url = getIntent().getStringExtra("EXTRA_EXTRA");
        this.webView = (WebView) findViewById(R.id.web_main);
        WebSettings settings = this.webView.getSettings();
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.loadUrl(_url);
        this.prDialog = new ProgressDialog(this);
        this.prDialog.setMessage("Processing");
        // Back cannot dismiss it, so only onPageFinished hides it.
        this.prDialog.setCancelable(false);
        webView.setWebViewClient(new ClassTimeEnd.EndWebViewClient(_url));

    }

    class EndWebViewClient extends WebViewClient {
        private final ClassTimeEnd activity = ClassTimeEnd.this;

        /**
         * The starting URL used as a prefix. For example, claimUrl + "&step=2" loads here, while
         * any URL not starting with claimUrl leaves the app.
         */
        private final String claimUrl;

        EndWebViewClient(String claimUrl) {
            this.claimUrl = claimUrl;

        }

        @Override
        public void onPageStarted(WebView webView, String _url, Bitmap bitmap) {
            super.onPageStarted(webView, _url, bitmap);
            // Shown for every page start, including redirects, and dismissed in onPageFinished.
            activity.prDialog.show();
        }

        @Override
        public void onPageFinished(WebView webView, String _url) {
            activity.prDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Each cleanup call is guarded on its own, so the error screen appears even if one of
            // them throws.
            try {
                webView.stopLoading();
            } catch (Exception unused) {
            }
            try {
                webView.clearView();
            } catch (Exception unused2) {
            }
            View failedView = activity.findViewById(R.id.lyt_failed);
            activity.webView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
            // This dialog is not cancellable, and its Close button ends the process.
            activity.noAlert();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (str.startsWith(claimUrl)) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
            }
            // The navigation is cancelled even when no app takes the intent, so the current page
            // remains.
            return true;
        }
    }

    public void noAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Connection Problem!");
        alert.setCancelable(false);
        alert.setPositiveButton("Close", new CloseClickListener());
        alert.show();
    }

    class CloseClickListener implements DialogInterface.OnClickListener {
        private final ClassTimeEnd activity = ClassTimeEnd.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
            System.exit(1);
        }
    }

    /**
     * Shows the page-supplied outInfo as a success message that cannot be dismissed except by its
     * confirm button.
     */
    public void task_succ(String outInfo) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(" ");
        pDialog.setContentText(outInfo);
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new HomeClickListener());
        pDialog.show();
    }

    class HomeClickListener implements SweetAlertDialog.OnSweetClickListener {
        private final ClassTimeEnd activity = ClassTimeEnd.this;

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismissWithAnimation();
            activity.startActivity(new Intent(activity, MainActivity.class));
            // MainActivity is started first; finishAffinity then closes this activity and those
            // below it in the task, so Back from MainActivity does not return here.
            activity.finishAffinity();
        }
    }

    public class WebAppInterface {
        private final ClassTimeEnd activity = ClassTimeEnd.this;

        Context mContext;

        WebAppInterface(Context c) {
            this.mContext = c;
        }

        @android.webkit.JavascriptInterface
        public void task_suc(String outInfo) {
            // Posted to the UI thread because the dialog must be created there, not on the bridge
            // thread.
            ClassTimeEnd.this.runOnUiThread(() -> ClassTimeEnd.this.task_succ(outInfo));
        }

        @android.webkit.JavascriptInterface
        public void spinClaimD() {
            // Like claimStatus, this runs directly on the bridge thread and touches no views.
            AdsPrefManager.getInstance(activity).updateSpinView(0);
        }

        @android.webkit.JavascriptInterface
        public void claimStatus(int status) {
            // The page's status value is passed to AdsPrefManager unchanged.
            AdsPrefManager.getInstance(activity).updateClaimStatus(status);
        }

        @android.webkit.JavascriptInterface
        public void jfinish() {
            // Closes only this screen, leaving the activities below it in place.
            ClassTimeEnd.this.finish();
        }

        @android.webkit.JavascriptInterface
        public void jexit() {
            // Ends the whole process with status 1.
            System.exit(1);
        }
    }
}

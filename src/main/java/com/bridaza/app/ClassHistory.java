package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.annotation.SuppressLint;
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

import java.util.Locale;

public class ClassHistory extends AppCompatActivity {
    private WebView webView;
    private SpotsDialog prd;
    private ActionBar actionBar;
    private Toolbar toolbar;
    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this,"com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_payment);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("History");
        webView = (WebView) findViewById(R.id.web_main);
        WebSettings settings = webView.getSettings();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setSavePassword(true);
        settings.setEnableSmoothTransition(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(FirebaseDumps.history);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        prd = (SpotsDialog) new SpotsDialog.Builder().setContext(this).setTheme(R.style.SpotsCustom).build();
        prd.setCanceledOnTouchOutside(false);
        prd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        webView.setWebViewClient(new HistoryWebViewClient());
    }

    class HistoryWebViewClient extends WebViewClient {
        private final ClassHistory activity = ClassHistory.this;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            prd.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            prd.dismiss();
        }

        @Override
        public void onReceivedError(
                WebView view, int errorCode, String description, String failingUrl) {
            try {
                view.stopLoading();
            } catch (Exception e) {
            }
            try {
                view.clearView();
            } catch (Exception e) {
            }
            View layout = findViewById(R.id.lyt_failed);
            webView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            noAlert();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Links outside the app's own site open in an external browser
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSiteUrl(url)) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            return false;
        }
    }

    private static boolean isSiteUrl(String url) {
        String siteHost = Uri.parse(FirebaseDumps.url).getHost();
        if (siteHost == null) {
            siteHost = FirebaseDumps.url.split("[/:?#]", 2)[0];
        }
        String host = Uri.parse(url).getHost();
        if (host == null || siteHost.isEmpty()) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        siteHost = siteHost.toLowerCase(Locale.ROOT);
        return host.equals(siteHost) || host.endsWith("." + siteHost);
    }

    public class WebAppInterface {
        private final ClassHistory activity = ClassHistory.this;
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void alertLogin() {
            runOnUiThread(() -> warner());
        }
    }

    public void warner() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(" ");
        pDialog.setContentText("You Must Login First! ");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new ConfirmClickListener());
        pDialog.show();
    }

    public void noAlert() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Internet Connection Problem!");
        builder1.setCancelable(false);
        builder1.setPositiveButton("Close", new ExitClickListener());
        builder1.show();
    }

    class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
        private final ClassHistory activity = ClassHistory.this;
        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismissWithAnimation();
            finish();
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        private final ClassHistory activity = ClassHistory.this;
        public void onClick(DialogInterface dialog, int which) {
            System.exit(1);
        }
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
        }
        return true;
    }
}

package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.message.FirebaseDumps;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class ClassCaptcha extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private TextView tvRandomCode;
    private WebView web;
    private ImageButton btnSubmitCaptcha, btnRetryCaptcha, btnReload;
    private EditText etCaptchaSubmit;
    private int randomNumber;
    private Random rndm;
    String tid, aid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_captcha);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        tid = getIntent().getStringExtra("EXTRA__TID");
        aid = android_id + tid;
        tvRandomCode = (TextView) findViewById(R.id.tvRandomCode);
        etCaptchaSubmit = (EditText) findViewById(R.id.etCaptchaSubmit);
        btnSubmitCaptcha = (ImageButton) findViewById(R.id.btnSubmitCaptcha);
        btnRetryCaptcha = (ImageButton) findViewById(R.id.btnRetryCaptcha);
        btnReload = (ImageButton) findViewById(R.id.btnReload);
        btnRetryCaptcha.setEnabled(false);
        btnSubmitCaptcha.setEnabled(true);
        web = new WebView(this);
        web.setWebViewClient(new CaptchaWebViewClient());
        rndm = new Random();
        inter_load();
        randomNumber = 10000 + rndm.nextInt(90001);
        tvRandomCode.setText(String.valueOf(randomNumber));
        btnSubmitCaptcha.setOnClickListener(new SubmitClickListener());
        btnRetryCaptcha.setOnClickListener(new RetryClickListener());
        btnReload.setOnClickListener(new ReloadClickListener());
    }

    class SubmitClickListener implements View.OnClickListener {
        private final ClassCaptcha activity = ClassCaptcha.this;
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            String CaptchaSubmit = activity.etCaptchaSubmit.getText().toString().trim();
            if (!CaptchaSubmit.isEmpty()) {
                if (Integer.valueOf(CaptchaSubmit) == activity.randomNumber) {
                    Log.d("5656", "Call The Ads");
                    showInterstitial();
                    activity.btnRetryCaptcha.setVisibility(View.GONE);
                    activity.btnSubmitCaptcha.setVisibility(View.GONE);
                    activity.btnRetryCaptcha.setEnabled(false);
                    activity.btnSubmitCaptcha.setEnabled(false);
                } else {
                    setError("Captcha Not Matched! -Retry");
                    activity.etCaptchaSubmit.setText("Captcha Not Matched!");
                    activity.btnRetryCaptcha.setVisibility(View.VISIBLE);
                    activity.btnRetryCaptcha.setEnabled(true);
                    activity.btnSubmitCaptcha.setVisibility(View.GONE);
                    activity.btnSubmitCaptcha.setEnabled(false);
                    activity.btnReload.setVisibility(View.GONE);
                    activity.btnReload.setEnabled(false);
                }
            } else {
                setError("Captcha Is Empty!");
            }
        }
    }

    class RetryClickListener implements View.OnClickListener {
        private final ClassCaptcha activity = ClassCaptcha.this;
        @Override
        public void onClick(View v) {
            loadCaptcha();
        }
    }

    class ReloadClickListener implements View.OnClickListener {
        private final ClassCaptcha activity = ClassCaptcha.this;
        @Override
        public void onClick(View v) {
            inter_load();
            loadCaptcha();
        }
    }

    void loadCaptcha() {
        randomNumber = 10000 + rndm.nextInt(90001);
        tvRandomCode.setText(String.valueOf(randomNumber));
        btnRetryCaptcha.setVisibility(View.GONE);
        btnRetryCaptcha.setEnabled(false);
        btnSubmitCaptcha.setVisibility(View.VISIBLE);
        btnSubmitCaptcha.setEnabled(true);
        btnReload.setVisibility(View.GONE);
        btnReload.setEnabled(false);
        etCaptchaSubmit.setText(" ");
    }

    public void inter_load() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsPrefManager.getInstance(this).getIntOne());
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        mInterstitialAd.setAdListener(new InterstitialListener());
    }

    class InterstitialListener extends AdListener {
        private final ClassCaptcha activity = ClassCaptcha.this;
        @Override
        public void onAdLoaded() {
            activity.btnRetryCaptcha.setVisibility(View.GONE);
            activity.btnRetryCaptcha.setEnabled(false);
            activity.btnSubmitCaptcha.setVisibility(View.VISIBLE);
            activity.btnSubmitCaptcha.setEnabled(true);
            activity.btnReload.setVisibility(View.GONE);
            activity.btnReload.setEnabled(false);
        }

        @Override
        public void onAdOpened() {
            Toast.makeText(activity, "Captcha Submit Success", Toast.LENGTH_LONG).show();
            loadCaptcha();
            // Report the solved captcha to the server in a hidden WebView
            final StringBuffer claimUrl = new StringBuffer();
            claimUrl.append(FirebaseDumps.claimCaptcha);
            claimUrl.append("sip=[0]&tid=");
            claimUrl.append(tid);
            claimUrl.append("&aid=");
            claimUrl.append(aid);
            web.loadUrl(claimUrl.toString());
        }

        @Override
        public void onAdClosed() {
            inter_load();
            activity.btnSubmitCaptcha.setVisibility(View.VISIBLE);
            activity.btnSubmitCaptcha.setEnabled(true);
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Toast.makeText(activity, "Ads Failed To Load!", Toast.LENGTH_LONG).show();
            setError("Ads Failed To Load!");
            activity.btnRetryCaptcha.setVisibility(View.GONE);
            activity.btnRetryCaptcha.setEnabled(false);
            activity.btnSubmitCaptcha.setVisibility(View.GONE);
            activity.btnSubmitCaptcha.setEnabled(false);
            activity.btnReload.setVisibility(View.VISIBLE);
            activity.btnReload.setEnabled(true);
        }

        @Override
        public void onAdLeftApplication() {
            web.loadUrl(FirebaseDumps.invalid);
            Toast.makeText(getApplicationContext(), "Invalid Click", Toast.LENGTH_SHORT).show();
            finishAffinity();
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(ClassCaptcha.this, "No Ads Found For Display", Toast.LENGTH_LONG).show();
            setError("No Ads Found For Display");
            btnRetryCaptcha.setVisibility(View.GONE);
            btnRetryCaptcha.setEnabled(false);
            btnSubmitCaptcha.setVisibility(View.GONE);
            btnSubmitCaptcha.setEnabled(false);
            btnReload.setVisibility(View.VISIBLE);
            btnReload.setEnabled(true);
        }
    }

    class CaptchaWebViewClient extends WebViewClient {
        private final ClassCaptcha activity = ClassCaptcha.this;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        // The app closes once the invalid-click report has loaded
        @Override
        public void onPageFinished(WebView view, String url) {
            if (FirebaseDumps.invalid.equals(url)) {
                System.exit(0);
            }
        }
    }

    void setError(String error) {
        Log.d("5656", error);
        Toast.makeText(ClassCaptcha.this, error, Toast.LENGTH_LONG).show();
    }
}

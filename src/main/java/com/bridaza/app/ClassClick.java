package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.message.FirebaseDumps;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ClassClick extends Activity {
    InterstitialAd mInterstitialAd;
    int freq = 0;
    private CountDownTimer counterTimer;
    private ProgressBar pro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_click);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String tid = getIntent().getStringExtra("EXTRA__TID");
        final String aid = android_id + tid;
        final StringBuffer claimUrl = new StringBuffer();
        claimUrl.append(FirebaseDumps.claimTask);
        claimUrl.append("sip=[0]&tid=");
        claimUrl.append(tid);
        claimUrl.append("&aid=");
        claimUrl.append(aid);
        final String url = claimUrl.toString();
        CallBack.getInstance(this).checkAdsData();
        mInterstitialAd = new InterstitialAd(this);
        pro = (ProgressBar) findViewById(R.id.hcProgressBar1);
        mInterstitialAd.setAdUnitId(AdsPrefManager.getInstance(this).getIntOne());
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        counterTimer = new WaitCountDownTimer(120 * 1000, 1000,url);
        mInterstitialAd.setAdListener(new InterstitialListener());
    }

    class InterstitialListener extends AdListener {
        private final ClassClick activity = ClassClick.this;
        @Override
        public void onAdLoaded() {
            showInterstitial();
        }
        @Override
        public void onAdLeftApplication() {
            // Only the first ad click starts the wait timer; further clicks close the app
            freq = freq + 1;
            if (freq <= 1) {
                counterTimer.start();
            } else {
                finishAffinity();
                System.exit(0);
            }
            Toast.makeText(getApplicationContext(), "Wait Until Finish", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onAdOpened() {
        }
        @Override
        public void onAdClosed() {
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Toast.makeText(getApplicationContext(),
                    "Ad failed to load! error code: " + errorCode,
                    Toast.LENGTH_SHORT).show();
        }
    }

    class WaitCountDownTimer extends CountDownTimer {
        private final ClassClick activity = ClassClick.this;
        private final String extra;

        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            pro.setVisibility(View.GONE);
            finishAffinity();
            Intent intent = new Intent(activity, ClassTimeEnd.class);
            intent.putExtra("EXTRA_EXTRA", extra);
            startActivity(intent);
        }

        WaitCountDownTimer(long millisInFuture, long countDownInterval, String extra) {
            super(millisInFuture, countDownInterval);
            this.extra = extra;
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        counterTimer.cancel();
        super.onDestroy();
    }
}

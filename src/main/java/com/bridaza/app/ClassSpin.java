/*
 * Runs a spin wheel where each counted spin requires an interstitial ad to stay open for eight
 * seconds. A tap on spinNow rotates the wheel and adds banners. The end of the rotation shows the
 * interstitial if it is loaded. Opening the ad starts SpinCountDownTimer, and only its onFinish
 * adds to spc, which is saved through AdsPrefManager. At spc_target the spin button gives way to a
 * claim button that opens ClassTimeEnd with a claim URL. Clicking the interstitial, or banners
 * twice, loads FirebaseDumps.invalid in a hidden WebView whose finished load ends the process.
 */
package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.message.FirebaseDumps;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class ClassSpin extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Eight-second countdown with one-second ticks. Opening the interstitial starts it, and
     * closing the ad, a failed load or onDestroy cancels it.
     */
    private CountDownTimer spinTimer;
    private InterstitialAd inter;
    private Button spinClaim;
    private Button spinNow;
    private WebView web;
    ImageView imageRoulette;
    /**
     * False while the wheel is turning, so taps during a rotation don't start another one.
     */
    boolean blnButtonRotation=true;
	int intNumber=6;
	/**
	 * Angle the wheel rests at, kept in 0 to 359, so each rotation starts where the last one
	 * stopped.
	 */
	long lngDegrees=0;
	/**
	 * Banner clicks shared by both banner listeners for the life of this activity instance. It is
	 * not saved, so it starts at zero on each launch.
	 */
	int ban_click=0;

    /**
     * Spins counted so far, loaded from AdsPrefManager in onCreate and saved after every counted
     * spin.
     */
    protected int spc = 0;
    protected int spc_target = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
      
		setContentView(R.layout.layout_spin);
		
		String android_id = Settings.Secure.getString(getContentResolver(), "android_id");
        this.spc = AdsPrefManager.getInstance(this).getSpinView();
        String tid = getIntent().getStringExtra("EXTRA__TID");
        // A missing EXTRA__TID makes tid null, which Java string concatenation turns into the text
        // "null".
        String aid = android_id + tid;
        this.imageRoulette = (ImageView) this.findViewById(R.id.rouletteImage);
        this.spinNow = (Button) this.findViewById(R.id.btn_next_spin);
        this.spinClaim = (Button) this.findViewById(R.id.btn_claim_spin);
        // With the saved count already at or past the target, only the claim button is usable.
        if (this.spc >= this.spc_target) {
            this.spinNow.setVisibility(View.GONE);
            this.spinNow.setEnabled(false);
            this.spinClaim.setVisibility(View.VISIBLE);
            this.spinClaim.setEnabled(true);
        } else {
            this.spinClaim.setEnabled(false);
            this.spinClaim.setVisibility(View.GONE);
        }
        // A claim status of 1 overrides the count check above. Spinning is blocked with a message
        // and the claim button is hidden, whatever spc is.
        if (AdsPrefManager.getInstance(this).getClaimStatus() == 1) {
            this.spinNow.setVisibility(View.VISIBLE);
            // The button gets wrap-content LinearLayout params so the longer message can fit.
            this.spinNow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.spinNow.setText("Complete The Claim To Spin Again");
            this.spinNow.setEnabled(false);
            this.spinClaim.setVisibility(View.GONE);
            this.spinClaim.setEnabled(true);
        } else {
            // At spc 0 the label from the layout is left as it is.
            this.updateSpinBtnText();
        }
      
        // Never added to the layout. It is used only to request FirebaseDumps.invalid, and
        // SpinWebViewClient watches for that load finishing.
        this.web = new WebView(this);
        this.web.setWebViewClient(new SpinWebViewClient());
        this.spinTimer = new SpinCountDownTimer(8000, 1000);
        this.spinClaim.setOnClickListener(new ClaimClickListener(tid, aid));
        this.spinNow.setOnClickListener(new SpinNowClickListener());
        // Connectivity is checked only once, at creation. With no active network, a dialog offers
        // Close, which finishes this activity.
        if (((ConnectivityManager) this.getSystemService( CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            this.noAlert();
        }
        this.inter = new InterstitialAd(this);
        this.inter.setAdUnitId(AdsPrefManager.getInstance(this).getIntOne());
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first ad is requested here so that it may be loaded by the time the first rotation
        // ends.
        this.inter.loadAd(adRequest);
        this.inter.setAdListener(new InterstitialAdListener());
    }

    private void updateSpinBtnText() {
        // Example: with spc 37 and target 100, the label reads Spin 37/100.
        if (this.spc != 0) {
            this.spinNow.setText("Spin " + this.spc + "/" + this.spc_target);
        }
    }

    /**
     * Handles a tap on spinNow. The tap starts a rotation and adds a fresh banner to each of two
     * containers.
     */
    class SpinNowClickListener implements View.OnClickListener {
        private final ClassSpin activity = ClassSpin.this;

        @Override
        public void onClick(View v) {
		
			// Ignored while a rotation is running, yet the banners below are still added, so every
			// tap puts one more AdView in each container.
			this.activity.onClickButtonRotation();

				AdView adView = new AdView(this.activity.getApplicationContext());
				adView.setAdUnitId(AdsPrefManager.getInstance(this.activity.getApplicationContext()).getBanOne());
				adView.setAdSize(AdSize.BANNER);
				((RelativeLayout) this.activity.findViewById( R.id.RLtaskBannerOne)).addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				
				AdView adViewTwo = new AdView(this.activity.getApplicationContext());
				adViewTwo.setAdUnitId(AdsPrefManager.getInstance(this.activity.getApplicationContext()).getBanTwo());
				adViewTwo.setAdSize(AdSize.BANNER);
				((RelativeLayout) this.activity.findViewById(R.id.RLtaskBannerTwo)).addView(adViewTwo);
				AdRequest adRequestTwo = new AdRequest.Builder().build();
				adViewTwo.loadAd(adRequestTwo);

				adView.setAdListener(new BannerOneAdListener());
				adViewTwo.setAdListener(new BannerTwoAdListener());
        }
		
		/**
		 * Banner listener for the first container. It shares the ban_click count with the second
		 * banner.
		 */
		class BannerOneAdListener extends AdListener {
            private final SpinNowClickListener clickListener= SpinNowClickListener.this;

            // A second banner click is treated as invalid and closes the app
            @Override
            public void onAdLeftApplication() {
                // The count is shared, so one click on each banner also reaches 2. Example: banner
                // one takes it to 1 with no effect, then banner two takes it to 2 and ends the
                // session.
                this.clickListener.activity.ban_click++;
                if (this.clickListener.activity.ban_click >= 2) {
                    // finish() runs at once, and the process exit comes later, from
                    // SpinWebViewClient when this page finishes loading.
                    this.clickListener.activity.web.loadUrl(FirebaseDumps.invalid);
                    Toast.makeText(this.clickListener.activity.getApplicationContext(), "Invalid Click", Toast.LENGTH_SHORT).show();
                    this.clickListener.activity.finish();
                }
            }
        }

        /**
         * Same rule as the first banner, adding to the same counter.
         */
        class BannerTwoAdListener extends AdListener {
            private final SpinNowClickListener clickListener= SpinNowClickListener.this;

            @Override
            public void onAdLeftApplication() {
                this.clickListener.activity.ban_click++;
                if (this.clickListener.activity.ban_click >= 2) {
                    this.clickListener.activity.web.loadUrl(FirebaseDumps.invalid);
                    Toast.makeText(this.clickListener.activity.getApplicationContext(), "Invalid Click", Toast.LENGTH_SHORT).show();
                    this.clickListener.activity.finish();
                }
            }
        }

	}


    class SpinCountDownTimer extends CountDownTimer {
        private final ClassSpin activity = ClassSpin.this;

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds use integer division. Example: 7999 ms left shows Wait 7.
            Toast.makeText(this.activity.getApplicationContext(), "Wait " + millisUntilFinished / 1000, Toast.LENGTH_SHORT).show();
            this.activity.spinNow.setText("Wait " + millisUntilFinished / 1000);
            this.activity.spinNow.setEnabled(false);
            // Both buttons stay disabled while the ad timer runs, so neither a new spin nor a
            // claim can start mid-count.
            this.activity.spinClaim.setEnabled(false);
        }

        @Override
        public void onFinish() {
            this.activity.spinNow.setEnabled(true);
            // A spin counts only here, after the full eight seconds. It is saved at once, so
            // leaving the screen afterwards keeps it.
            this.activity.spc++;
            AdsPrefManager.getInstance(this.activity).updateSpinView(this.activity.spc);
            ClassSpin.this.updateSpinBtnText();
            // Reaching the target swaps the spin button for the claim button, matching the check
            // in onCreate.
            if (this.activity.spc >= this.activity.spc_target) {
                this.activity.spinNow.setVisibility(View.GONE);
                this.activity.spinNow.setEnabled(false);
                this.activity.spinClaim.setVisibility(View.VISIBLE);
                this.activity.spinClaim.setEnabled(true);
            }
            Toast.makeText(this.activity.getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();
        }
		
		SpinCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

    class ClaimClickListener implements View.OnClickListener {
        private final ClassSpin activity = ClassSpin.this;
        private final String aid;
        private final String tid;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ClassSpin.this, ClassTimeEnd.class);

            // tid and aid are appended to FirebaseDumps.claimSpin as they are, without URL
            // encoding. ClassTimeEnd reads the resulting address from EXTRA_EXTRA.
            intent.putExtra("EXTRA_EXTRA", FirebaseDumps.claimSpin + "tid=" + this.tid + "&aid=" + this.aid);
            ClassSpin.this.startActivity(intent);
        }

        ClaimClickListener(String tid, String aid) {
            this.tid = tid;
            this.aid = aid;
        }
    }

    /**
     * Drives the timer and the button state from the interstitial's lifecycle.
     */
    class InterstitialAdListener extends AdListener {
        private final ClassSpin activity = ClassSpin.this;

        @Override
        public void onAdClosed() {
            AdRequest adRequest = new AdRequest.Builder().build();
            // An interstitial shows only once per load, so a new one is requested as soon as this
            // one closes.
            this.activity.inter.loadAd(adRequest);
            this.activity.spinTimer.cancel();
            // If the ad closes before the timer ends, onFinish never runs and spc is unchanged.
            // The still-disabled button is offered as Re-Spin. After a counted spin the button is
            // already enabled, so its Spin N/100 text is kept.
            if (!this.activity.spinNow.isEnabled() && this.activity.spc < this.activity.spc_target) {
                this.activity.spinNow.setText("Re-Spin");
                this.activity.spinNow.setEnabled(true);
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            this.activity.spinTimer.cancel();
            // The button is re-enabled as Re-Spin, so the user can try again.
            this.activity.spinNow.setText("Re-Spin");
            this.activity.spinNow.setEnabled(true);
            Toast.makeText(this.activity.getApplicationContext(), "No Ads Found!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdLeftApplication() {
            // Unlike the banners, one click on the interstitial is enough. finishAffinity closes
            // this task's activities while the hidden WebView loads the report.
            this.activity.web.loadUrl(FirebaseDumps.invalid);
            Toast.makeText(this.activity.getApplicationContext(), "Invalid Click", Toast.LENGTH_SHORT).show();
            this.activity.finishAffinity();
        }

        @Override
        public void onAdOpened() {
            // The eight seconds are measured from the moment the ad opens.
            this.activity.spinTimer.start();
        }

        @Override
        public void onAdLoaded() {
        }
    }

    class SpinWebViewClient extends WebViewClient {
        private final ClassSpin activity = ClassSpin.this;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every load stays in the hidden WebView, so redirects never open outside apps.
            return false;
        }

        // The app closes once the invalid-click report has loaded
        @Override
        public void onPageFinished(WebView view, String url) {
            // This is an exact string match. If the page redirects, it finishes under another URL
            // and the process keeps running.
            if (FirebaseDumps.invalid.equals(url)) {
                System.exit(0);
            }
        }
    }
	
	
	
	@Override
	public void onAnimationStart(Animation anim) {
		// The button is disabled for the whole rotation. It is enabled again by Re-Spin, by a
		// failed load or by the timer finishing.
		blnButtonRotation = false;
		this.spinNow.setEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		blnButtonRotation = true;
 		 
         // Without a loaded ad nothing else happens, so no timer runs and no spin is counted.
         showInterstitial();
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onClickButtonRotation(){
		if(blnButtonRotation){  
			Random r = new Random();
			// The wheel turns 3600 to 3959 degrees, which is ten full turns plus 0 to 359.
			// Example: from rest at 0 with a 3725 turn, the wheel rotates from 0 to 3725 and the
			// next rest angle is 125.
			final int degree= r.nextInt(360) + 3600;
			RotateAnimation rotate = new RotateAnimation(lngDegrees, lngDegrees+degree, 
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			lngDegrees = (lngDegrees+degree)%360;
			// The duration in milliseconds equals the angle, so the 3725 turn lasts about 3.7 s.
			rotate.setDuration(degree);
			// The wheel keeps its final angle after the animation ends instead of snapping back.
			rotate.setFillAfter(true);
			rotate.setInterpolator(new DecelerateInterpolator());
			rotate.setAnimationListener(this);  
		    imageRoulette.setAnimation(rotate);
		    imageRoulette.startAnimation(rotate);	
		}
    }
	
	private void showInterstitial() {
        if (inter.isLoaded()) {
            inter.show();
        }
    }
	
	public void noAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Internet Connection Problem!");
        builder.setCancelable(false);
        // Close finishes only this activity, unlike the process-ending dialogs on the payment and
        // register screens.
        builder.setPositiveButton("Close", new NoAlertClickListener());
        builder.show();
    }

    class NoAlertClickListener implements DialogInterface.OnClickListener {
         private final ClassSpin activity= ClassSpin.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
            this.activity.finish();
        }
    }
	
	
	
	
	
	@Override
    protected void onDestroy() {
        // Cancelling stops any pending tick or finish from touching the views or spc after this
        // activity is gone.
        this.spinTimer.cancel();
        super.onDestroy();
    }
}

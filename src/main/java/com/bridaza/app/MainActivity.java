/*
 * MainActivity hosts a WebView that starts at FirebaseDumps.home and gives page script a bridge
 * named "Android", through which the page can open the task, spin, captcha and registration
 * screens, read the device ID, show dialogs or end the process. WebClient shows the spinner dialog
 * prd while each page loads. On a load error it swaps the WebView for the failure layout and a
 * blocking alert. It keeps links under FirebaseDumps.url inside the WebView and hands all others
 * to external viewers. The navigation drawer either reloads the home page, starts another activity
 * or opens an external link, and then closes.
 */
package com.bridaza.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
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
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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

public class MainActivity extends AppCompatActivity {
	private String android_id;
	private DrawerLayout drawerLayout;
	private SpotsDialog prd;
	private Toolbar toolbar;
	private WebView webView;
		@Override
	protected void onCreate(Bundle bundle) {
			ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(bundle);
		setContentView(R.layout.main);
		// Read once here and kept for the life of the activity, so deviceId() returns this same
		// value to page script.
		android_id = Settings.Secure.getString(getContentResolver(), "android_id");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Must follow setSupportActionBar and the toolbar assignment, because DrawerToggle is
		// built from the toolbar field.
		initNavigationDrawer();
		CallBack.getInstance(this).admobAPIClass();
		webView = (WebView) findViewById(R.id.web_main);
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Page script reaches the methods of WebAppInterface marked @JavascriptInterface as
		// window.Android, for example Android.deviceId().
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webSettings.setSavePassword(true);
		webSettings.setEnableSmoothTransition(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl(FirebaseDumps.home);
		prd = (SpotsDialog) new SpotsDialog.Builder().setContext(this).setTheme(R.style.SpotsCustom).build();
		prd.setCanceledOnTouchOutside(false);
		prd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The client whose onPageStarted calls prd.show() is attached only after prd is built
		// above, so its callbacks never see a null prd.
		webView.setWebViewClient(new WebClient());
	}
		
	/**
	 * Not cancelable, so back and outside taps do nothing. The only way out is Close, which ends
	 * the process through ExitOnClick.
	 */
	public void noAlert(){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("Connection Problem!");
		adb.setCancelable(false);
		adb.setPositiveButton("Close", new ExitOnClick());
		adb.show();
	}
	
	public void initNavigationDrawer() {
		((NavigationView)findViewById(R.id.navigation_view)).setNavigationItemSelectedListener(new DrawerItemListener());
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		ActionBarDrawerToggle toggle = new DrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(toggle);
		// syncState matches the toolbar's drawer icon to the drawer's current open or closed
		// state.
		toggle.syncState();
	}
	
	/**
	 * Cancelable, so back or an outside tap dismisses it like Cancel. Subscribe opens an external
	 * link through SubscribeClick.
	 */
	public void alertYoutube(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Wow!");
		alert.setMessage("Login Successfull. Subscribe Our Channel To Continue.");
		alert.setCancelable(true);
		alert.setPositiveButton("Subscribe", new SubscribeClick());
		alert.setNegativeButton("Cancel", new CancelClick());
		alert.show();
	}	
	/**
	 * WebView calls these methods on its own background bridge thread, not the UI thread, which is
	 * why the dialog methods post their work through runOnUiThread.
	 */
	public class WebAppInterface
{
  
    private final MainActivity mainActivity = MainActivity.this;
    Context mContext;

    WebAppInterface(Context c) {
        mContext = c;
    }

  @JavascriptInterface
    public void classRegister() 
    {
    mainActivity.startActivity(new Intent(mainActivity,ClassRegister.class));
    };
    
    @JavascriptInterface
    public void taskClaim() 
    {
    mainActivity.startActivity(new Intent(mainActivity,ClassTaskMain.class));
    };
    
	/**
	 * The task id from the page rides on the "EXTRA__TID" extra, the same key that taskReward uses
	 * for ClassCaptcha.
	 */
	@JavascriptInterface
	public void taskSpin(String taskId)
	{

  Intent i = new Intent(mainActivity.getBaseContext(), ClassSpin.class);
   i.putExtra("EXTRA__TID", taskId);
    mainActivity.startActivity(i);

        }
  	@JavascriptInterface
	public void taskReward(String taskId)
	{

  Intent i = new Intent(mainActivity.getBaseContext(), ClassCaptcha.class);
   i.putExtra("EXTRA__TID", taskId);
    mainActivity.startActivity(i);

        }
          
  @JavascriptInterface
    public String  deviceId()
    {
    
        return mainActivity.android_id;
    };
    
  @JavascriptInterface
    public void jBlockAlert()
    {
        // BlockAlert is built on the UI thread because this method runs on the bridge thread.
        mainActivity.runOnUiThread(() -> new BlockAlert(mainActivity));
    };
    
 @JavascriptInterface
    public void jYoutubeAlert()
    {
   mainActivity.runOnUiThread(() -> mainActivity.alertYoutube());
    };
    
      /**
       * System.exit(1) ends the whole process at once with status 1, without finishing activities.
       */
      @JavascriptInterface
    public void jexit()
    {
      System.exit(1);
    };
    
}
	class WebClient extends WebViewClient {
		private final MainActivity mainActivity = MainActivity.this;
		
		public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
			super.onPageStarted(webView, str, bitmap);
			mainActivity.prd.show();
		}
		

		public void onPageFinished(WebView webView, String str) {
			mainActivity.prd.dismiss();
		}

		/**
		 * Each teardown call has its own try, so an exception in stopLoading still lets clearView
		 * run. After that the WebView is hidden, lyt_failed is shown and noAlert leaves Close as
		 * the only way out.
		 */
		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}

			try {
				webView.clearView();
			} catch (Exception e) {
			}
			View viewById = mainActivity.findViewById(R.id.lyt_failed);
			mainActivity.webView.setVisibility(View.GONE);
			viewById.setVisibility(View.VISIBLE);
			mainActivity.noAlert();
			 super.onReceivedError(webView, errorCode, description, failingUrl);		}
		
		/**
		 * Returning false lets the WebView load the link itself. Any other link goes to an
		 * external ACTION_VIEW handler if one is installed, and returning true cancels the in-app load.
		 */
		public boolean shouldOverrideUrlLoading(WebView webView, String str) {
			if (isAppUrl(str)) {
				return false;
			} else {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
				try {
					mainActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		}

		private boolean isAppUrl(String str) {
			String base = FirebaseDumps.url;
			if (str == null || base == null || base.isEmpty()) {
				return false;
			}
			Uri target = Uri.parse(str);
			Uri baseUri = Uri.parse(base.contains("://") ? base : "https://" + base);
			String scheme = target.getScheme();
			String host = target.getHost();
			String baseHost = baseUri.getHost();
			if (scheme == null || host == null || baseHost == null) {
				return false;
			}
			if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http")) {
				return false;
			}
			// Both hosts are lowercased, so letter case never decides the host match. The scheme
			// check above also ignores case.
			host = host.toLowerCase();
			baseHost = baseHost.toLowerCase();
			if (!host.equals(baseHost) && !host.endsWith("." + baseHost)) {
				return false;
			}
			String basePath = baseUri.getPath();
			// A base with no path, or only "/", accepts any path on a matching host.
			if (basePath == null || basePath.isEmpty() || basePath.equals("/")) {
				return true;
			}
			String path = target.getPath();
			return path != null && path.startsWith(basePath);
		}
		
	}
	
	/**
	 * Close button of noAlert. It ends the process just as jexit does.
	 */
	class ExitOnClick implements DialogInterface.OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;
		
		public void onClick(DialogInterface dialogInterface, int i) {
			System.exit(1);
		}
	}
	
	/**
	 * Each item, including unknown ids that fall to default, ends by closing the drawers and
	 * returning true, which marks the item as selected.
	 */
	class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
		private final MainActivity mainActivity = MainActivity.this;
		
		public boolean onNavigationItemSelected(MenuItem menuItem) {
			Intent intent;
			switch(menuItem.getItemId()) {
				case R.id.nav_home:
				mainActivity.webView.loadUrl(FirebaseDumps.home);
				break;
				case R.id.nav_task:
				mainActivity.startActivity(new Intent(mainActivity,ClassTaskMain.class));
				break;
				case R.id.nav_withdraw:
				mainActivity.startActivity(new Intent(mainActivity,ClassPayment.class));
				break;
       		    case R.id.nav_history:
				mainActivity.startActivity(new Intent(mainActivity,ClassHistory.class));
				break;
			    case R.id.nav_rule:
				intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/captcha/rules/"));
				mainActivity.startActivity(intent);
				break;
				case R.id.nav_telegram_support:
				intent = new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE"));
				mainActivity.startActivity(intent);
				break;
				case R.id.nav_privacy:
				intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/captcha/privacy-policy/"));
				mainActivity.startActivity(intent);
				break;
				default:
				break;
			}
			mainActivity.drawerLayout.closeDrawers();
			return true;
		}
	}
	
	/**
	 * Both overrides only call super. The two string ids passed to the constructor are the
	 * accessibility descriptions for opening and closing the drawer.
	 */
	class DrawerToggle extends ActionBarDrawerToggle {
		private final MainActivity mainActivity = MainActivity.this;
		
		public void onDrawerClosed(View view) {
			super.onDrawerClosed(view);
		}
		
		public void onDrawerOpened(View view) {
			super.onDrawerOpened(view);
		}
		
		DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int i, int i2) {
			super(activity, drawerLayout, toolbar, i, i2);
		}
	}
	
	class SubscribeClick implements DialogInterface.OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;
		
		public void onClick(DialogInterface dialogInterface, int i) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
			mainActivity.startActivity(intent);
		}
	}
	
	/**
	 * Has no work of its own, because AlertDialog dismisses itself after any button click.
	 */
	class CancelClick implements DialogInterface.OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;
		
		public void onClick(DialogInterface dialogInterface, int i) {
		}
	}
}

/*
 * Shows one of four pages in a WebView, chosen by the intent's "type" extra: "details" builds
 * local HTML from the DetailsProvider line details, while "info", "benefits" and "lineSettings"
 * load pages from the SelfServiceApi host. The stored "lang" preference sets the locale both when
 * the context is attached and again in onCreate. Ads or the paid app button fill the ad slot.
 * Missing extras, or any exception while the page is set up, close the activity.
 */
package com.norvobex.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvobex.network.SelfServiceApi;

import java.util.Locale;

public class ExtraWebview extends Activity {

	private WebView webView;
	private String language;
	
	@Override
	public void attachBaseContext(Context base){
	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(base);        
	    String lang = pref.getString("lang",null);
	    if (lang == null){
	        super.attachBaseContext(base);
	    } else {
	        Resources res = base.getResources();
	        Locale locale = new Locale(lang);
	        Locale.setDefault(locale);
	        Configuration config = res.getConfiguration();
	        config.setLocale(locale);
	        Context context = base.createConfigurationContext(config);
	        super.attachBaseContext(context);
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Here an unset preference falls back to "heb", while attachBaseContext leaves the context
        // unchanged in that case.
        this.language = sp.getString("lang", "heb");
        Locale locale = new Locale(language); 
        Locale.setDefault(locale);
        Configuration config = new Configuration(); 
        config.locale = locale; 
        // The application context's resources are updated as well, so code using them also follows
        // the chosen language.
        getApplicationContext().getResources().updateConfiguration(config, null); 
        
        setContentView(R.layout.extra_webview);
        
        ImageButton paidAppButton = (ImageButton)findViewById(R.id.defAdExtra);
		AdView adView = (AdView) findViewById(R.id.adViewExtra);
		// Ads load only above API 8 and not on a 2.2 release. Otherwise the paid app button takes the
		// ad's place. Ad errors are swallowed so the page still opens.
		if (Build.VERSION.SDK_INT > 8 && !Build.VERSION.RELEASE.startsWith("2.2")) {
			try {
		        adView.loadAd(new AdRequest.Builder().build());
		        adView.setAdListener(new ExtraWebviewAdVisibilityListener(ExtraWebview.this, paidAppButton, adView));
			} catch (Exception e) {}
		} else {
			paidAppButton.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
		}

		paidAppButton.setOnClickListener(new PaidAppClickListener(ExtraWebview.this));
		
		// Without extras there is no page to show, so the activity closes.
		if (this.getIntent().getExtras() != null) {
			try {
				// A missing "type" is null and throws at the first equals call, which ends in
				// finish().
				String which = this.getIntent().getExtras().getString("type");
				String lineDetails = null;
				String realName = null;
				String justNumber = null;
				String urlSuffix = null;
				if (which.equals("details")) {
					// Only the "details" page reads these three values. If lineDetails is null,
					// the replace calls below throw and the activity closes.
					lineDetails = DetailsProvider.getInstance().getLineDetails();
					realName = this.getIntent().getExtras().getString("lineNumberAndName");
					justNumber = this.getIntent().getExtras().getString("lineNumber");
				}
				if (which.equals("lineSettings")) {
					urlSuffix = this.getIntent().getExtras().getString("urlSuffix");
				}
				String cookies = this.getIntent().getExtras().getString("cookies");
				webView = (WebView) findViewById(R.id.extraWebView);
				// Old cookies are cleared first. The cookies extra is split on "CookieSplitter",
				// and each piece is set against a page on the host that both pages load. A null
				// cookies extra throws and ends in finish().
				if (which.equals("benefits") || which.equals("lineSettings")) {
					CookieSyncManager.createInstance(webView.getContext());
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeSessionCookie();
					cookieManager.removeAllCookie();
					cookieManager.setAcceptCookie(true);
					String[] setCookiesSplit = cookies.split("CookieSplitter");
					String cookieUrl = SelfServiceApi.BASE_URL + "web/account_promotions_list.php";
					for (String c : setCookiesSplit) {
						cookieManager.setCookie(cookieUrl, c);
					}
				
					CookieSyncManager.getInstance().sync();
				}
				webView.setWebChromeClient(new ProgressWebChromeClient(this));
				webView.setWebViewClient(new SslWebViewClient(this));
				webView.getSettings().setUseWideViewPort(true);
			    webView.getSettings().setJavaScriptEnabled(true);
			    webView.getSettings().setAllowFileAccess(false);
			    webView.getSettings().setSupportZoom(true);
		        webView.getSettings().setBuiltInZoomControls(true);
			    
			    // An initial scale of 25 percent, together with the wide viewport, opens pages
			    // zoomed out so the user can zoom in.
			    webView.setInitialScale(25);
			    final String extraCSS = "details.css";				
				if (which.equals("details")) {
					// The spacer cell's opening markup before the heading is removed. Then each
					// occurrence of the bare line number is replaced by the HTML-escaped number
					// and name. For example, a number "0501234567" becomes the encoded
					// "lineNumberAndName" text.
					lineDetails = lineDetails.replaceAll("<td class=\"spacer\" colspan=\"8\"><!-- spacer --><h2>","");
					lineDetails = lineDetails.replace(justNumber, TextUtils.htmlEncode(realName));
					String base = "<html dir=rtl>" +
							"<head><link rel=\"stylesheet\" type=\"text/css\" href=\"" + extraCSS + "\"/></head>" +
							lineDetails +
							"</html>";
					// The asset base URL lets the relative "details.css" link load from the app's
					// assets.
					webView.loadDataWithBaseURL("file:///android_asset/.", base, "text/html", "UTF-8", "");
			        NorvobexMain.trackScreen("ExtraWebview-details");
				} else if (which.equals("info")) {
					webView.loadUrl(SelfServiceApi.BASE_URL + "web/general_information.php#rates");
			        NorvobexMain.trackScreen("ExtraWebview-info");
				} else if (which.equals("benefits")) {
					webView.loadUrl(SelfServiceApi.BASE_URL + "web/account_promotions_list.php");
			        NorvobexMain.trackScreen("ExtraWebview-benefits");
				} else if (which.equals("lineSettings")) {
					webView.loadUrl(SelfServiceApi.BASE_URL + "web/" + urlSuffix);
			        NorvobexMain.trackScreen("ExtraWebview-lineSettings");
				}
				
				// The back button closes the page through WebviewCloseListener.
				Button b = (Button) findViewById(R.id.backFromExtra);
				
				b.setOnClickListener(new WebviewCloseListener(ExtraWebview.this));
			} catch (Exception e) {
				finish();
			}
		} else {
			finish();
		}
		
	}
}

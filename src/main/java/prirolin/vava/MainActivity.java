/*
 * Shows bundled HTML pages in a WebView and exposes this activity to their scripts as "Kutty", so
 * pages can save and read a birth date, keep a month value, show toasts and close the app. The
 * birth date is the first line of a private file named by fileName. onCreate loads it into
 * birthDate, getBirthDate rereads it on each call, and saveSettings replaces it. A banner ad is
 * requested when network info is reported and hidden when none is, both at startup and on each
 * link the page follows.
 */
package prirolin.vava;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

@SuppressLint({ "WorldWriteableFiles", "UseValueOf" })
public class MainActivity extends Activity {

	// Built in code rather than inflated, then appended to the linearLayout view; onKeyDown and
	// the client's error handler also use it.
	private WebView mWebview;
	// Kept only in memory for scripts through setMonth and getMonth; it starts at 0 and is never
	// written to the file.
	private int curMonth;
	private static final String TAG  = MainActivity.class.getSimpleName();
	// Must be set before the first read in onCreate, because openFileInput and openFileOutput both
	// use this name.
	private String fileName;
	// Stays empty when the file is missing or empty, because read errors are caught and only
	// printed.
	private String birthDate;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fileName = "baby";
		birthDate = "";
		
		readFileFromInternalStorage();

		mWebview = new WebView(this);
		
		
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// After any load error the user is told, and the view returns to the bundled start
				// page.
				Toast.makeText(MainActivity.this, "Sorry! Something bad happened!.", Toast.LENGTH_LONG).show();
				mWebview.loadUrl("file:///android_asset/index.html");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page follows refreshes the banner. Only the bundled pages load
				// here, where scripts reach "Kutty"; any other URL opens in the browser.
				AdView adView = findViewById(R.id.adView);
				if(isInternetAvailable(MainActivity.this)){
					adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
					adView.setVisibility(View.VISIBLE);	
				} else {
					adView.setVisibility(View.GONE);	
				}
				// Returning true stops the WebView from loading the URL itself, so only asset
				// pages load in place.
				if (!url.startsWith("file:///android_asset/")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			}
		});
		mWebview.setFocusable(true);
		mWebview.setFocusableInTouchMode(true);
		mWebview.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
		mWebview.getSettings().setAppCacheEnabled(true);
		mWebview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
							v.requestFocusFromTouch();
						}
						break;
				}
				// Returning false leaves the touch unconsumed, so the WebView still scrolls and
				// clicks normally after taking focus.
				return false;
			}
		});				        
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Only methods marked @JavascriptInterface can be called from page scripts through this
		// name.
		mWebview.addJavascriptInterface(this, "Kutty");
		mWebview.loadUrl("file:///android_asset/index.html");
		
		LinearLayout linearLayout = findViewById(R.id.linearLayout);
		linearLayout.addView(mWebview);
		
		AdView adView = findViewById(R.id.adView);
		if(isInternetAvailable(this)){
			adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
			adView.setVisibility(View.VISIBLE);	
		} else {
			adView.setVisibility(View.GONE);	
		}
	}

	// With two pages in history, the first back press returns to index.html and the next one
	// finishes the activity.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mWebview.canGoBack()) {
					mWebview.goBack();
				} else {
					finish();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These ids are the ones matched in onOptionsItemSelected; About is Menu.FIRST and Exit is
		// Menu.FIRST + 1.
		menu.add(1, Menu.FIRST, Menu.FIRST, "About");
		menu.add(1, Menu.FIRST + 1, Menu.FIRST + 1, "Exit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case Menu.FIRST:
			Toast.makeText(
					this,
					"Kunjuvava\nVer 1.3\nYour Pocket Guide App To Child Care.\n\nsupport@appmaker.example",
					Toast.LENGTH_LONG).show();
			break;
		case Menu.FIRST + 1:
			StopThis();
			break;
		default:
			// Returning false for unknown items lets the framework keep handling them.
			result = false;
			break;
		}
		return result;
	}

	// Both the Exit menu item and page scripts call this.
	@JavascriptInterface
	public void StopThis(){
		Toast.makeText(	this,	"Tata Bye Bye",	Toast.LENGTH_LONG).show();
		finish();
	}

	
	public static boolean isInternetAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		boolean connected = false;
		// A null NetworkInfo means no active network, so the result stays false.
		if (info == null) {
		    Log.d(TAG, "no internet connection");
		} else {
		    if(info.isConnected()) {
		        Log.d(TAG, " internet connection available...");
		        connected = true;
		    } else {
		        Log.d(TAG, " internet connection");
		        connected = true;
		    }
		}
		return connected;
	}

	
	
	public void writeFileToInternalStorage(String date){
	    String eol = System.getProperty("line.separator");
	    BufferedWriter writer = null;
	    try {
	          // MODE_PRIVATE truncates the file, so each save replaces the date instead of adding
	          // a line; on failure the exception is printed and the caller is not told.
	          writer = new BufferedWriter(new OutputStreamWriter(openFileOutput(fileName, Activity.MODE_PRIVATE)));
	          writer.write(date + eol);
	    } catch (Exception e) {  
	          e.printStackTrace();
	    } finally {
	          if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    }
	 }
	 
	 public void readFileFromInternalStorage(){
	    BufferedReader reader = null;
	    int count = 0;
	    try {
	          // Before the first save there is no file, so this throws; the catch leaves birthDate
	          // unchanged.
	          reader = new BufferedReader(new InputStreamReader(openFileInput(fileName)));
	          String line;
	          // only the first line of the file holds the birth date
	          while ((line = reader.readLine()) != null ){
	                // The loop reads to the end but stores only the first line, so any extra lines
	                // are ignored.
	                count++;
	                if (count == 1) {
	                	birthDate = line;
	                }
	          }
	    } catch (Exception e) {
	          e.printStackTrace();
	    } finally {
	          if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    }
	 }

	@JavascriptInterface
	public void saveSettings(String date){
		// birthDate is not updated here; getBirthDate sees the new value because it rereads the
		// file.
		writeFileToInternalStorage(date);
	}
	@JavascriptInterface
	public String getBirthDate() { 
		readFileFromInternalStorage();
		return birthDate;
	}
	@JavascriptInterface
	public long getMonth() {
		// The stored int is widened to long for the script side.
		return curMonth;
	}
	@JavascriptInterface
	public long setMonth(int month) {
		// Returns the value just stored, so setMonth(5) returns 5.
		curMonth = month;
		return curMonth;
	}
	
	@JavascriptInterface
	public void showToast(String toast) {
	Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}
	
}

package prirolin.vava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Starts the activity the way the launcher does: from the package's launch intent.
	static MainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("prirolin.vava");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static WebView webView(MainActivity activity) {
		return (WebView) ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
	}

	static void noNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	@Test
	public void launchShowsBundledPageAndBanner() {
		MainActivity activity = launch();
		WebView webView = webView(activity);
		assertSame(activity.findViewById(R.id.linearLayout), webView.getParent());
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		assertSame(activity, shadowOf(webView).getJavascriptInterface("Kutty"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void launchWithoutNetworkHidesBanner() {
		noNetwork();
		assertEquals(View.GONE, launch().findViewById(R.id.adView).getVisibility());
	}
}

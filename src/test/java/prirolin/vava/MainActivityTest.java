/*
 * Drives MainActivity from its launch intent and checks it through the WebView it places as the
 * first child of R.id.linearLayout. Most tests reach the activity the way the page does, through
 * the object registered as the JavaScript interface "Kutty", and then check toasts, finishing and
 * stored settings. Network state is changed on the shadowed ConnectivityManager, so noNetwork must
 * run before launch, or before a link is followed, for the banner to be hidden. Toasts are read as
 * the latest one shown, so each check follows the call that showed it.
 */
package prirolin.vava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Starts the activity the way the launcher does: from the package's launch intent.
	static MainActivity launch() {
		// A null launch intent would end in a NullPointerException on the next line, and a
		// launcher entry naming another activity fails the assertion.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("prirolin.vava");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so the WebView,
		// its client and the menu exist when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static WebView webView(MainActivity activity) {
		// Relies on the WebView being child 0 of the layout; if another view came first, this cast
		// would throw ClassCastException.
		return (WebView) ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
	}

	// The object that the page reaches as window.Kutty.
	static MainActivity kutty(MainActivity activity) {
		// The cast holds only because the activity registered itself as the interface, not a
		// separate helper object.
		return (MainActivity) shadowOf(webView(activity)).getJavascriptInterface("Kutty");
	}

	static void noNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the activity reads as offline, and the change lasts only
		// for the current test.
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

	@Test
	public void birthDateKeepsLatestSaveAcrossLaunches() {
		MainActivity kutty = kutty(launch());
		// An empty string means nothing has been saved yet; the second save replaces the first,
		// and a fresh launch reads the same value, so the date outlives the activity instance.
		assertEquals("", kutty.getBirthDate());
		kutty.saveSettings("2026-01-02");
		kutty.saveSettings("2026-03-04");
		assertEquals("2026-03-04", kutty.getBirthDate());
		assertEquals("2026-03-04", kutty(launch()).getBirthDate());
	}

	@Test
	public void monthIsKept() {
		MainActivity kutty = kutty(launch());
		// setMonth hands back the month it was given.
		assertEquals(7, kutty.setMonth(7));
		assertEquals(7, kutty.getMonth());
	}

	@Test
	public void showToastShowsText() {
		kutty(launch()).showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	static void assertSaidByeAndFinished(MainActivity activity) {
		assertEquals("Tata Bye Bye", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Clears the recorded toasts so that a later check in the same test cannot pass on this
		// toast.
		ShadowToast.reset();
	}

	@Test
	public void exitFromPageAndMenuFinishes() {
		MainActivity activity = launch();
		kutty(activity).StopThis();
		assertSaidByeAndFinished(activity);
		activity = launch();
		// Menu.FIRST + 1 is the Exit item, as menuHasAboutAndExit checks, so it must give the same
		// toast and finish as StopThis.
		assertTrue(shadowOf(activity).clickMenuItem(Menu.FIRST + 1));
		assertSaidByeAndFinished(activity);
	}

	@Test
	public void menuHasAboutAndExit() {
		MainActivity activity = launch();
		// A fresh RoboMenu holds only the items that the activity adds itself, so the count of 2
		// is exact.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("About", menu.getItem(0).getTitle().toString());
		assertEquals("Exit", menu.getItem(1).getTitle().toString());
		assertEquals(Menu.FIRST + 1, menu.getItem(1).getItemId());
		assertTrue(shadowOf(activity).clickMenuItem(menu.getItem(0).getItemId()));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Ver 1.3"));
		// An id the menu does not have is left unhandled, so false comes back.
		assertFalse(shadowOf(activity).clickMenuItem(99));
	}

	@Test
	public void backGoesBackThenFinishes() {
		MainActivity activity = launch();
		WebView webView = webView(activity);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history, back is spent on a single goBack and the activity stays; without history,
		// back finishes it; both times the key counts as handled.
		shadowOf(webView).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkRefreshesBannerAndOpensOutsidePagesInBrowser() {
		MainActivity activity = launch();
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		View adView = activity.findViewById(R.id.adView);
		// The app's own asset page returns false, so it stays in the WebView, and each link
		// rechecks the network: the banner stays visible online and goes GONE after noNetwork.
		assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/index.html"));
		assertEquals(View.VISIBLE, adView.getVisibility());
		noNetwork();
		assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/index.html"));
		assertEquals(View.GONE, adView.getVisibility());
		// An outside page opens in the browser, out of reach of "Kutty".
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
		// The intent started by the override is an ACTION_VIEW that carries the URL unchanged.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/", view.getDataString());
	}

	@Test
	public void loadErrorFallsBackToStartPage() {
		MainActivity activity = launch();
		WebView webView = webView(activity);
		// Loading the missing page first means the final check passes only if the error handler
		// itself reloads index.html.
		webView.loadUrl("file:///android_asset/missing.html");
		shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", "file:///android_asset/missing.html");
		assertEquals("Sorry! Something bad happened!.", ShadowToast.getTextOfLatestToast());
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void touchFocusesViewAndPassesTouchOn() {
		MainActivity activity = launch();
		View.OnTouchListener listener = shadowOf(webView(activity)).getOnTouchListener();
		View view = new View(activity);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The listener gives the touched view focus and returns false, so the touch still goes on
		// to the view's own handling.
		assertFalse(listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertTrue(view.hasFocus());
	}
}

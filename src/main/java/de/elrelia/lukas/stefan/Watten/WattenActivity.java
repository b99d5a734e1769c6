/*
 * Hosts the card game. onCreate builds the sound player, a screen wake lock, the game state, its
 * controller and the board view. With a network it shows the board above a bottom banner and
 * starts the consent flow; without one it shows the board alone. Consent results reach loadAds,
 * which requests the banner and the interstitial only once. Back presses and pauses open the board
 * menu, and skipNextPause lets one pause caused by an interstitial pass without opening it. The
 * wake lock is taken in onResume and dropped in onPause.
 */
package de.elrelia.lukas.stefan.Watten;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.elrelia.lukas.stefan.Watten.game.GameController;
import de.elrelia.lukas.stefan.Watten.view.GameView;
import de.elrelia.lukas.stefan.Watten.render.GameState;
import de.elrelia.lukas.stefan.Watten.render.SoundPlayer;

import java.net.MalformedURLException;
import java.net.URL;

public class WattenActivity extends Activity {
	GameState game;
	GameView boardView;
	GameController controller;
	SoundPlayer soundPlayer;
	PowerManager.WakeLock wakeLock;
	/**
	 * Set by showInterstitial and cleared by the next onPause, which then leaves the menu closed
	 * one time.
	 */
	private boolean skipNextPause;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	/**
	 * Guards loadAds so that the consent update callback and the form's close callback, if both
	 * fire, still request ads at most once.
	 */
	private boolean adsInitialized;
	private ConsentForm consentForm;

	/**
	 * Walks the tree depth first, detaching each background drawable's callback; for groups it
	 * clears the children only after their own subtrees were handled.
	 */
	private void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	private void trackLaunches() {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The value read is the count before this launch, so the first launch reads 0.
		int launches = prefs.getInt("WERBUNGC",0);
		// The popup opens when the stored count is 5, 11 and so on up to 59, which is the 6th,
		// 12th up to the 60th launch, ten times in all. The count keeps rising after that, but the
		// popup no longer shows.
		if (launches < 60) {
			if (launches % 6 == 5){
				startActivity(new Intent(this, Popup.class));
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Pre-increment stores the new total, and commit writes it synchronously before onCreate
		// continues.
		editor.putInt("WERBUNGC", ++launches);
		editor.commit(); // applies changes
	}

	/**
	 * Ads load when isRequestLocationInEeaOrUnknown() is false, or when it is true and the status
	 * is PERSONALIZED. UNKNOWN shows the consent form. Any other status, or a failed update, loads
	 * no ads.
	 */
	private void requestConsent(){
		String id = "YOUR_PUBLISHER_ID";
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {id};
		// The result arrives later in this listener, and no ads are loaded until then.
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				if (ConsentInformation.getInstance(WattenActivity.this).isRequestLocationInEeaOrUnknown()){
					if (consentStatus == ConsentStatus.PERSONALIZED){
						loadAds();
					} else if (consentStatus == ConsentStatus.UNKNOWN){
						showConsentForm();
					}
				} else {
					loadAds();
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String s) {
				// User's consent status failed to update.
			}
		});
	}

	/**
	 * consentForm is null until showConsentForm has built it, so a call before that does nothing.
	 */
	private void showLoadedConsentForm(){
		if (consentForm != null) {
			consentForm.show();
		}
	}

	/**
	 * Needs bannerAd and interstitialAd from onCreate; both are created there before
	 * requestConsent runs.
	 */
	private void loadAds() {
		if (!adsInitialized) {
			adsInitialized = true;
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);
			interstitialAd.loadAd(new AdRequest.Builder().build());
			// After onAdClosed() a fresh interstitial is requested, keeping one loaded for the
			// next showInterstitial.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
		}
	}

	public void openPlayStore(){
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The market URI needs a store app; if none handles it,
					// ActivityNotFoundException falls back to the web page.
					WattenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.watten")));
				} catch (ActivityNotFoundException anfe) {
					WattenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.watten")));
				}
			}
		});
	}

	public void showInterstitial(boolean skipNextPause) {
		// The flag is set before the ad shows so that the pause the ad triggers sees it. If no
		// interstitial is loaded, the flag still stays set for the next pause.
		this.skipNextPause = skipNextPause;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and therefore false, while a network that is still
		// connecting counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	public void showConsentForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("http://privacy-policy.example/contact.html");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		consentForm = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						showLoadedConsentForm();
					}

					@Override
					public void onConsentFormOpened() {

					}

					@Override
					public void onConsentFormClosed(ConsentStatus status, Boolean openStore) {
						// Choosing the store leaves ads unloaded; otherwise only PERSONALIZED
						// loads them, as in requestConsent.
						if (openStore){
							openPlayStore();
						} else {
							if (status == ConsentStatus.PERSONALIZED) {
								loadAds();
							}
						}
					}

					@Override
					public void onConsentFormError(String errorDescription) {

					}
				}).withPersonalizedAdsOption().withAdFreeOption().build();
		// Loading ends in onConsentFormLoaded, which then shows the form through
		// showLoadedConsentForm.
		consentForm.load();
	}

	/**
	 * Initialize the Board View and the ads.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Title removal has to happen before the setContentView calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPlayer = new SoundPlayer(this);
		soundPlayer.setEnabled(true);
		// Created here but not held; onResume acquires it.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK,
				"My Lock");
		game = new GameState();
		controller = new GameController(game);
		System.gc();
		boardView = new GameView(this, this, game, controller, soundPlayer);

		MobileAds.initialize(getApplicationContext(),
				"YOUR_ADMOB_APP_ID");
		bannerAd = new AdView(this);
		// AdSize is in density-independent pixels, so the banner is 320 by 50 dp.
		bannerAd.setAdSize(new AdSize(320, 50));
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// board height: screen height minus 54dp
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 54 dp to pixels, rounded to nearest. Density 2.0 gives 108.5, then 108, so a
		// 1920 pixel tall screen leaves the board 1812 pixels.
		int pixels = (int) (54 * scale + 0.5f);

		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout.LayoutParams paramsBoard =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						size.y - pixels);
		boolean networkAvailable = isNetworkAvailable();
		// The board goes into the layout only with a network; otherwise setContentView below shows
		// it directly, since a view can have only one parent.
		if (networkAvailable){
			layout.addView(boardView, paramsBoard);
		}
		layout.addView(bannerAd, params);
		if (networkAvailable){
			setContentView(layout);
			// Consent is requested only when the layout holding the banner is shown.
			requestConsent();
		} else {
			setContentView(boardView);
		}
		trackLaunches();
	}

	/**
	 * Cleanup.
	 */
	@Override
	protected void onDestroy() {
		// System.exit ends the process after teardown, so nothing of this activity outlives
		// onDestroy.
		releaseViews(boardView);
		System.gc();
		super.onDestroy();
		finish();
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blProcessed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press opens the menu and returns true to consume it. With the menu
			// already open, or with no board, the press goes to the default handling.
			if (boardView != null && !boardView.getMenue()) {
				showInterstitial(false);
				boardView.openMenu();
			} else {
				blProcessed = super.onKeyDown(keyCode, event);
			}
		} else {
			blProcessed = super.onKeyDown(keyCode, event);
		}
		return blProcessed;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Consumes the flag from showInterstitial, so only one pause skips opening the menu.
		if (skipNextPause) {
			skipNextPause = false;
		} else {
			boardView.openMenu();
		}
		if (wakeLock != null) {
			// Paired with acquire in onResume, which keeps the reference-counted lock balanced and
			// held only while this activity is in the foreground.
			wakeLock.release();
		}
		boardView.blockInput();
	}

	@Override
	public void onResume() {
		super.onResume();
		boardView.blockInput();
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

}

/*
 * Drives the real game through Play.Host taps, back presses and lifecycle calls, then checks what
 * a player would see: pixels of the last posted frame, the score files the game saves, the
 * activities it starts and private GameView fields read through Reflect. Most tests call launch(),
 * which waits for the first frame and fixes the board units r and t, so every tap lands on a fixed
 * fraction of the board. The game's steps must run in order (newGame or loadGame, schlecken,
 * chooseRank, playCard), and each helper waits with until, up to 30 s, for the state the next step
 * needs. Where the computer decides by chance, a test reads the outcome from a field instead of
 * assuming one branch.
 */
package de.elrelia.lukas.stefan.Watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;

import de.elrelia.lukas.stefan.Watten.game.CardImageView;
import de.elrelia.lukas.stefan.Watten.render.SoundPlayer;
import de.elrelia.lukas.stefan.Watten.render.TablePanel;
import de.elrelia.lukas.stefan.Watten.render.TrickRenderer;
import de.elrelia.lukas.stefan.Watten.view.GameView;

/** One test a job of ../shared/jobs.md, through the app as its host starts it (see Play). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Stays null until launch(), so quit() can tell the tests that never built a host.
	 */
	private Play.Host host;
	private GameView view;
	/** The board's units: R = W/5, T = H/5. */
	private int r, t;
	/** Interstitials shown, as a listener that the test sets counts them. */
	private int counted;

	/**
	 * Resetting consent before every test means the launch shows the consent form, and ads load
	 * only where a test sets PERSONALIZED itself.
	 */
	@Before
	public void consentUnknown() {
		ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
	}

	@After
	public void quit() {
		// A host is missing when a test builds its activities directly, as
		// launchStartsTheGameAndFinishesTheSplash does.
		if (host != null) {
			host.quit();
		}
	}

	private void launch() {
		host = new Play.Host().launch();
		view = host.game.boardView;
		// Read after the first frame, when the board is laid out; on a board 720 pixels wide r is
		// 144, so 2.5 * r is x = 360, the middle column.
		r = view.getWidth() / 5;
		t = view.getHeight() / 5;
		// Drains the intents the launch started, so a later started() shows only what the test's
		// own taps start.
		host.started();
	}

	private void until(String what, BooleanSupplier condition) {
		host.until(what, condition);
	}

	/**
	 * Reflect returns a Boolean that is unboxed here, so a null field throws NullPointerException
	 * and a field of another type throws ClassCastException.
	 */
	private boolean is(String field) {
		return Reflect.<Boolean>get(view, field);
	}

	private int number(String field) {
		return Reflect.<Integer>get(view, field);
	}

	private void tap(double x, double y) {
		host.tap((int) x, (int) y);
	}

	private int pixel(double x, double y) {
		// Samples the copy taken at the last post, not the canvas being drawn, so a colour changes
		// only after the game posts a frame; checks on colours therefore wait with until.
		return host.screen.shown.getPixel((int) x, (int) y);
	}

	/** A pixel just inside the corner of one of the game's rects, away from the placeholder's word. */
	private int corner(String rect) {
		Rect at = Reflect.get(view, rect);
		// The offset of 4 pixels on each axis keeps the sample off the rect's edge.
		return pixel(at.left + 4, at.top + 4);
	}

	private void write(String file, int value) throws IOException {
		// MODE_PRIVATE replaces any earlier content, so each file holds only the digits of the
		// last value, with no line break.
		try (FileOutputStream out = app.openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(String.valueOf(value).getBytes(StandardCharsets.US_ASCII));
		}
	}

	private int read(String file) throws IOException {
		try (FileInputStream in = app.openFileInput(file)) {
			// The whole file must be digits: a trailing newline or space would throw
			// NumberFormatException.
			return Integer.parseInt(new String(in.readAllBytes(), StandardCharsets.US_ASCII));
		}
	}

	private void scores(int pSiege, int cSiege) throws IOException {
		write("pSiege", pSiege);
		write("cSiege", cSiege);
		// Boller counts are zeroed so that only the Siege points set here differ between tests.
		write("pBoller", 0);
		write("cBoller", 0);
	}

	private void newGame() {
		tap(2.5 * r, 1.55 * t);
		// Leaving the menu is the signal that the board is in play; without this wait the next tap
		// would still hit the menu.
		until("game", () -> !view.getMenue());
	}

	private void loadGame() {
		tap(2.5 * r, 2.4 * t);
		// The newGame flag must also be clear, which tells a loaded game apart from one started
		// fresh.
		until("loaded game", () -> !view.getMenue() && !is("newGame"));
	}

	/** Both hands are built: the step that deals sets cardsDealt first. */
	private boolean dealt() {
		// The opponent check covers the gap between cardsDealt being set and the computer's hand
		// being built.
		return is("cardsDealt") && Reflect.get(view, "opponent") != null;
	}

	/** Odd round: the player taps the stack; the deal follows the shown card. */
	private void schlecken() {
		tap(2.5 * r, 2.55 * t);
		until("deal", this::dealt);
	}

	/** Odd round: the player picks siebener from the rank grid; the computer answers with a suit. */
	private void chooseRank() {
		tap(4.0 / 3 * r, 1.25 * t);
		// Both flags must hold: dealDone true with roundStarted still false;
		// oddRoundThePlayerPicksTheRankTheComputerTheSuit then reads the Schlag as siebener.
		until("rank and suit", () -> is("dealDone") && !is("roundStarted"));
	}

	private String played() {
		TablePanel hand = Reflect.get(view, "playerHand");
		// The selected name changes when a card is played, which is how playCard notices that a
		// tap was accepted.
		return hand.getSelectedName();
	}

	/** Taps the hand's cards from the left until one is played. */
	private void playCard() {
		String before = played();
		// A sweep of five taps can fail when no card is accepted yet, or when the first-trick rule
		// in RulesTest refuses the cards tapped, so the sweep repeats until 30 s have passed.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			assertTrue("no card could be played", System.currentTimeMillis() < end);
			// Five x positions in units of r, one for each card slot on the hand row at 4.5 t; the
			// sweep returns at the first slot whose tap changes the selection.
			for (double x : new double[] {0.4, 1.4, 2.3, 3.2, 4.2}) {
				tap(x * r, 4.5 * t);
				if (!Objects.equals(played(), before)) {
					return;
				}
			}
		}
	}

	/** After the player's first card the computer may go (1 in 15); the player refuses. */
	private void refuseComputersGo() {
		// Waiting for checkKnock to drop lets the computer's decision be made before
		// opponentKnocks is read; reading it earlier could miss a go.
		until("computer's turn", () -> !is("checkKnock"));
		if (is("opponentKnocks")) {
			tap(3.1 * r, 3.4 * t);
		}
	}

	/** Round one ends at once: the player at 13 counts as the computer's go, which the player accepts. */
	private void roundTwo() throws IOException {
		// loadGame is used instead of newGame because newGame zeroes the saved scores, as
		// newGameZeroesTheSavedScoresAndStartsRoundOne checks.
		scores(13, 0);
		launch();
		loadGame();
		schlecken();
		chooseRank();
		until("computer's go", () -> is("opponentKnocks"));
		// Accept sits at 1.9 r, left of refuse at 3.1 r, both on the 3.4 t band.
		tap(1.9 * r, 3.4 * t);
		until("next round", () -> round() == 2);
	}

	private TrickRenderer score() {
		return Reflect.get(view, "scoreView");
	}

	private int round() {
		// The round number comes from the controller, not the view, so it counts the rounds the
		// game has actually begun.
		return host.game.controller.getRound();
	}

	private WattenActivity game() {
		return host.game;
	}

	@Test
	public void launchStartsTheGameAndFinishesTheSplash() {
		ActivityController<splashActivity> splash = Robolectric.buildActivity(splashActivity.class).setup();
		// The splash starts WattenActivity by its class name and finishes itself, without user
		// input.
		Intent started = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(WattenActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void gameScreenOnlineHasTheBoardAboveTheBannerAndAsksForConsent() {
		launch();
		assertSame(view, game().controller.getView());
		assertTrue(view.getParent() instanceof RelativeLayout);
		View banner = Reflect.get(game(), "bannerAd");
		Point size = new Point();
		game().getWindowManager().getDefaultDisplay().getSize(size);
		assertEquals(size.y - 108, view.getHeight());
		// the 50dp banner at the bottom, below the board
		assertEquals(size.y, banner.getBottom());
		assertEquals(100, banner.getHeight());
		assertTrue(banner.getTop() >= view.getBottom());
		assertNotNull(Reflect.get(game(), "consentForm"));
		// The wake lock is held while the game is in front;
		// pauseOpensTheMenuAndReleasesTheWakeLockResumeTakesIt checks that it is released.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void gameScreenOfflineIsTheBoardAlone() {
		// With no active network the board is the content's first child and no consent form is
		// made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		ViewGroup content = game().findViewById(android.R.id.content);
		assertSame(view, content.getChildAt(0));
		assertNull(Reflect.get(game(), "consentForm"));
	}

	@Test
	public void sixthLaunchShowsThePopupThatOpensTheStoreAndCloses() {
		// A saved count of 5 makes this launch the sixth, and RulesTest shows the popup comes at
		// launches 6, 12 and so on up to 60.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("WERBUNGC", 5).commit();
		host = new Play.Host().launch();
		// started() builds the Popup it finds and sets it as front, so the taps below go to the
		// popup's window.
		assertTrue(host.started().contains(Popup.class.getName()));
		Activity popup = host.front;
		// Rate is tapped first and close second, because close finishes the popup.
		for (int id : new int[] {R.id.popup_rate, R.id.popup_close}) {
			View button = popup.findViewById(id);
			int[] at = new int[2];
			button.getLocationInWindow(at);
			host.tap(at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2);
			if (id == R.id.popup_rate) {
				assertTrue(host.started().contains("market://details?id=com.example.watten"));
			}
		}
		assertTrue(popup.isFinishing());
	}

	@Test
	public void mainMenuIsDrawnWithTheGamesFont() {
		launch();
		// The menu frame is drawn by the game's loop, and the first posted frame may come before
		// it, hence the wait.
		until("menu frame", () -> pixel(2.5 * r, 1.4 * t) == Color.parseColor("#fafafa"));
		assertEquals(Color.parseColor("#1b5e20"), pixel(0.3 * r, 2 * t));
		assertNotNull(Reflect.<Paint>get(view, "paint").getTypeface());
	}

	@Test
	public void newGameZeroesTheSavedScoresAndStartsRoundOne() throws IOException {
		// Nonzero scores before the launch make the zeroing visible.
		scores(9, 9);
		launch();
		newGame();
		for (String file : new String[] {"pSiege", "cSiege", "pBoller", "cBoller"}) {
			assertEquals(0, read(file));
		}
		assertEquals(1, round());
		until("stack", () -> corner("stackRect") == Color.parseColor("#283593"));
	}

	@Test
	public void loadGameReadsTheSavedScoresBack() throws IOException {
		// A different value in each file shows if two scores were read from the wrong files.
		write("pSiege", 7);
		write("cSiege", 3);
		write("pBoller", 2);
		write("cBoller", 1);
		launch();
		loadGame();
		TrickRenderer score = score();
		assertEquals(7, score.getOwnPoints());
		assertEquals(3, score.getOpponentPoints());
		assertEquals(2, score.getOwnRounds());
		assertEquals(1, score.getOpponentRounds());
	}

	@Test
	public void storeOpensTheMarketOrTheWebPage() {
		launch();
		// Robolectric records the market intent without resolving it, so the first tap counts as
		// opening the store app.
		tap(2.5 * r, 3.1 * t);
		assertTrue(host.started().contains("market://details?id=com.example.watten"));
		// no app for market links: the web page
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.watten"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		tap(2.5 * r, 3.1 * t);
		assertTrue(host.started().contains(web.getDataString()));
	}

	@Test
	public void infosTurnPagesOneToFiveAndClose() {
		launch();
		tap(2.5 * r, 3.95 * t);
		assertTrue(is("infoOpen"));
		// Next, back and close share the 4.3 t band; page 5 is the last, so a sixth next leaves it
		// at 5, and closing resets the page to 1.
		double next = 3.7 * r, back = 1.3 * r, band = 4.3 * t;
		for (int page = 2; page <= 5; page++) {
			tap(next, band);
			assertEquals(page, number("infoPage"));
		}
		tap(next, band);
		assertEquals(5, number("infoPage"));
		tap(back, band);
		assertEquals(4, number("infoPage"));
		tap(2.5 * r, band);
		assertFalse(is("infoOpen"));
		assertEquals(1, number("infoPage"));
		assertTrue(view.getMenue());
	}

	@Test
	public void consentFormIsShownAndItsStatusLoadsTheAds() {
		launch();
		Object first = Reflect.get(game(), "consentForm");
		InterstitialAd interstitial = Reflect.get(game(), "interstitialAd");
		assertFalse(interstitial.isLoaded());
		ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
		// The tap at 4.7 t opens a new consent form; the PERSONALIZED status set just before lets
		// that form's result load the interstitial.
		tap(2.5 * r, 4.7 * t);
		assertNotSame(first, Reflect.get(game(), "consentForm"));
		assertTrue(interstitial.isLoaded());
	}

	@Test
	public void schleckenShowsACardThatStaysInTheHandOnlyWhenSpecial() {
		launch();
		newGame();
		tap(2.5 * r, 2.55 * t);
		// Read right after the tap, before the deal, this is the card shown; it stays in the hand
		// only for ids 1 to 3, the maxl, boelle and spitz of RulesTest's id table.
		int shown = number("handCard1");
		until("shown card", () -> is("schleckReady"));
		until("deal", this::dealt);
		assertEquals(shown <= 3, number("handCard1") == shown);
	}

	@Test
	public void evenRoundSchleckenRunsByItself() throws IOException {
		roundTwo();
		until("shown card", () -> is("schleckReady"));
		// In an even round the computer does the schlecken, so the shown card is read from
		// schleckCard instead of handCard1.
		int shown = number("schleckCard");
		until("deal", this::dealt);
		assertEquals(shown <= 3, number("schleckCard") == shown);
	}

	@Test
	public void dealGivesFiveCardsEachNoneTwiceWithTheShuffleSound() {
		launch();
		SoundPool pool = Reflect.get(game().soundPlayer, "soundPool");
		// Marks the shuffle sound as loaded before the deal, so the pool records its play.
		shadowOf(pool).notifyResourceLoaded(R.raw.mischen, true);
		newGame();
		schlecken();
		Set<Integer> cards = new HashSet<>();
		for (String slot : new String[] {"handCard1", "handCard2", "handCard3", "handCard4", "handCard5", "schleckCard", "pileCard2", "pileCard3", "pileCard4", "pileCard5"}) {
			cards.add(number(slot));
		}
		// Ten distinct ids and no 0, the empty mark, mean every slot got a card and none twice.
		assertEquals(10, cards.size());
		assertFalse(cards.contains(0));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.mischen));
	}

	@Test
	public void oddRoundThePlayerPicksTheRankTheComputerTheSuit() {
		launch();
		newGame();
		schlecken();
		chooseRank();
		assertEquals("siebener", game().controller.getSchlag());
		assertNotNull(game().controller.getTrump());
		until("side slot", () -> corner("playerSlotRect") == Color.parseColor("#37474f"));
	}

	@Test
	public void evenRoundTheComputerPicksTheRankThePlayerTheSuit() throws IOException {
		roundTwo();
		// The computer either asks for a Schlagwechsel first or names its rank at once; either way
		// the test goes on once suitBitmapB is set.
		until("Schlagwechsel or rank", () -> dealt() && (is("ansagePending") || Reflect.get(view, "suitBitmapB") != null));
		if (is("ansagePending")) {
			tap(3.5 * r, 2.77 * t);
		}
		until("computer's rank", () -> Reflect.get(view, "suitBitmapB") != null);
		// The first suit cell, which the assertion shows is eichel.
		tap(4.0 / 3 * r, 2.17 * t);
		until("rank and suit", () -> is("dealDone") && !is("roundStarted"));
		assertEquals("eichel", game().controller.getTrump());
	}

	@Test
	public void schlagwechselAskedByThePlayerRedealsWhenTheComputerAgrees() {
		launch();
		newGame();
		schlecken();
		CardImageView computer = Reflect.get(view, "opponent");
		// The answer rests on the computer's hand, so it is read before the tap rather than
		// guessed.
		boolean agrees = computer.hasWinningHand(1);
		tap(2.5 * r, 4.27 * t);
		assertTrue(is("ansagePending"));
		until("answer", () -> !is("ansagePending"));
		assertEquals(agrees, is("colorSwapped"));
		// An agreed Schlagwechsel redeals as round 2; a refused one keeps round 1.
		assertEquals(agrees ? 2 : 1, round());
	}

	@Test
	public void trickIsDecidedAndItsWinnerLeads() {
		launch();
		newGame();
		schlecken();
		chooseRank();
		playCard();
		refuseComputersGo();
		until("trick", () -> number("playerTricks") + number("computerTricks") == 1);
		String winner = Reflect.get(view, "lastWinner");
		assertEquals(winner.equals("player") ? 1 : 0, number("playerTricks"));
		// Gives the computer time to lead once it has won the trick.
		host.waitMs(1500);
		// the computer, having won, has led the next card; the player's table stays empty
		assertEquals(winner.equals("computer"), Reflect.get(view, "trickBitmapA") != null);
	}

	@Test
	public void playersGoAcceptedEndsTheRoundRefusedRaisesTheStake() {
		launch();
		newGame();
		schlecken();
		chooseRank();
		playCard();
		until("computer's turn", () -> !is("checkKnock"));
		if (is("opponentKnocks")) {
			// the computer went first (1 in 15): the player refuses
			tap(3.1 * r, 3.4 * t);
		} else {
			// The centre of the 3.4 t band is the player's go.
			tap(2.5 * r, 3.4 * t);
			assertTrue(is("playerKnocks"));
		}
		// The computer's random answer (RulesTest's answerGo) decides which holds: a refusal
		// raises the stake to 3, an acceptance gives the player 2 points and starts round 2.
		until("answer", () -> number("pointStake") == 3 || score().getOwnPoints() == 2);
		if (score().getOwnPoints() == 2) {
			until("next round", () -> round() == 2);
		}
	}

	@Test
	public void computersGoAcceptedGivesItTheRound() throws IOException {
		roundTwo();
		// The computer's accepted go gives it 2 points, and the player's 13 stays as it was.
		assertEquals(2, read("cSiege"));
		assertEquals(13, read("pSiege"));
	}

	@Test
	public void roundEndsAtTheThirdTrickAndFifteenPointsWinABoller() throws IOException {
		scores(14, 14);
		launch();
		loadGame();
		schlecken();
		chooseRank();
		until("stake 3", () -> number("pointStake") == 3);
		// Stops at three tricks for either side, or when the game has already moved to round 2.
		while (round() == 1 && number("playerTricks") < 3 && number("computerTricks") < 3) {
			// The count is taken before the card, so the wait below ends only when the trick has
			// been scored.
			int tricks = number("playerTricks") + number("computerTricks");
			playCard();
			until("trick", () -> number("playerTricks") + number("computerTricks") != tricks);
		}
		until("next round", () -> round() == 2);
		// Exactly one side gets the Boller, and both sides' Siege points go back to 0.
		assertEquals(1, read("pBoller") + read("cBoller"));
		assertEquals(0, read("pSiege"));
		assertEquals(0, read("cSiege"));
		assertFalse(is("playerLeads"));
	}

	@Test
	public void gearOpensTheMenuWithAnInterstitialAndTheSoundButtonMutes() {
		ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
		launch();
		newGame();
		// The sound button at the top right mutes; 0.2 t above it is the gear.
		tap(4.6 * r, 0.75 * t);
		assertFalse(game().soundPlayer.isEnabled());
		until("sound off", () -> corner("soundRect") == Color.parseColor("#9e9e9e"));
		InterstitialAd interstitial = Reflect.get(game(), "interstitialAd");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Counting closings shows that the gear showed exactly one interstitial.
				counted++;
			}
		});
		tap(4.6 * r, 0.2 * t);
		assertTrue(view.getMenue());
		assertEquals(1, counted);
	}

	@Test
	public void backOpensTheMenuInGameAndLeavesFromTheMenu() {
		launch();
		newGame();
		host.back();
		assertTrue(view.getMenue());
		assertFalse(game().isFinishing());
		// The first back returns to the menu and the second leaves the app.
		host.back();
		assertTrue(game().isFinishing());
	}

	@Test
	public void menuOpenedAtTheComputersThirdTrickScoresTheRoundOnceAtMost() {
		launch();
		newGame();
		schlecken();
		chooseRank();
		// Back while the computer's third trick is on the table
		Reflect.set(view, "computerTricks", 3);
		host.back();
		host.waitMs(1500);
		// With 2 points at most and no Boller, the round was not scored again while the menu
		// opened.
		assertTrue(score().getOpponentPoints() <= 2);
		assertEquals(0, score().getOpponentRounds());
	}

	@Test
	public void pauseOpensTheMenuAndReleasesTheWakeLockResumeTakesIt() {
		launch();
		newGame();
		host.controller.pause();
		assertTrue(view.getMenue());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Pausing leaves 5 blink frames set in the view.
		assertEquals(5, number("blinkFrames"));
		host.controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// the app leaves and comes back: its surface goes and comes, and one game loop runs on
		host.controller.pause();
		host.screen.destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		host.controller.resume();
		host.screen.create();
		// Gives a replaced loop thread time to end, so only one GameLoop is counted.
		host.waitMs(500);
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getClass().getSimpleName().equals("GameLoop")).count());
	}

	@Test
	public void soundsPlayByNameWhileEnabled() {
		launch();
		SoundPlayer sounds = game().soundPlayer;
		SoundPool pool = Reflect.get(sounds, "soundPool");
		String[] names = {"karte", "stich", "mischen", "gewinner", "schlecken", "click"};
		int[] ids = {R.raw.karte, R.raw.stich, R.raw.mischen, R.raw.gewinner, R.raw.schlecken, R.raw.click};
		// Only karte is marked as loaded; the loop then checks that each of the six names plays
		// its own resource.
		shadowOf(pool).notifyResourceLoaded(R.raw.karte, true);
		for (int i = 0; i < names.length; i++) {
			// Clearing before each call makes every check see only that call's sound.
			shadowOf(pool).clearPlayed();
			sounds.playSound(game(), names[i]);
			assertTrue(names[i], shadowOf(pool).wasResourcePlayed(ids[i]));
		}
		sounds.setEnabled(false);
		shadowOf(pool).clearPlayed();
		// Once disabled, playSound plays nothing.
		sounds.playSound(game(), "click");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void adsLoadOnlyWithPersonalizedConsentAndAnInterstitialComesEveryTenthRound() {
		for (ConsentStatus status : new ConsentStatus[] {ConsentStatus.NON_PERSONALIZED, ConsentStatus.PERSONALIZED}) {
			ConsentInformation.getInstance(app).setConsentStatus(status);
			// Separate activities, one for each status; only PERSONALIZED loads the interstitial
			// and gives the banner a request.
			WattenActivity other = Robolectric.buildActivity(WattenActivity.class).setup().get();
			assertEquals(status == ConsentStatus.PERSONALIZED, Reflect.<InterstitialAd>get(other, "interstitialAd").isLoaded());
			assertEquals(status == ConsentStatus.PERSONALIZED, Reflect.get(Reflect.get(other, "bannerAd"), "request") != null);
		}
		launch();
		InterstitialAd interstitial = Reflect.get(game(), "interstitialAd");
		Object request = Reflect.get(Reflect.get(game(), "bannerAd"), "request");
		Reflect.call(game(), "loadAds");
		// Loading ads again keeps the banner's existing request.
		assertSame(request, Reflect.get(Reflect.get(game(), "bannerAd"), "request"));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				counted++;
			}
		});
		for (int round = 1; round <= 10; round++) {
			Reflect.call(view, "resetRound");
			// Lets the game run what resetRound posted before counting; the interstitial closes
			// only at the tenth round.
			host.waitMs(10);
			assertEquals(round == 10 ? 1 : 0, counted);
		}
	}
}

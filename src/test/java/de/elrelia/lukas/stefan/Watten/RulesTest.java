package de.elrelia.lukas.stefan.Watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import de.elrelia.lukas.stefan.Watten.game.CardImageView;
import de.elrelia.lukas.stefan.Watten.game.GameController;
import de.elrelia.lukas.stefan.Watten.render.CardImageLoader;
import de.elrelia.lukas.stefan.Watten.render.GameState;
import de.elrelia.lukas.stefan.Watten.render.SchlagRenderer;
import de.elrelia.lukas.stefan.Watten.render.TablePanel;
import de.elrelia.lukas.stefan.Watten.render.TrickRenderer;
import de.elrelia.lukas.stefan.Watten.view.GameView;

/**
 * The rules the jobs rest on. Card ids: 1 maxl, 2 boelle, 3 spitz, 4-7 ass, 8-10 koenig, 11-14
 * ober, 15-18 unter, 19-22 zehner, 23-26 neuner, 27-30 achter, 31-32 siebener; within a rank
 * eichel, gras, herz, schellen. The Schlag here is unter and the trump suit herz.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RulesTest {
	private final Resources resources = RuntimeEnvironment.getApplication().getResources();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1172, Bitmap.Config.ARGB_8888));
	private GameController controller;

	@Before
	public void schlagUnterTrumpHerz() {
		controller = new GameController(new GameState());
		controller.setBoardWidth(720);
		controller.setBoardHeight(1172);
		controller.setSchlag("unter");
		controller.setTrump("herz");
	}

	private CardImageView computer(int... cards) {
		CardImageView hand = new CardImageView(cards[0], cards[1], cards[2], cards[3], cards[4], canvas, resources, null, controller);
		hand.sortHand();
		return hand;
	}

	private String trick(GameView view, boolean playerLed, String player, String computer) {
		Reflect.set(view, "playerLeads", playerLed);
		String winner = Reflect.call(view, "evaluateTrick", player, computer);
		assertEquals(winner.equals("player"), Reflect.<Boolean>get(view, "playerLeads"));
		return winner;
	}

	@Test
	public void trickGoesToTheHigherCardAndItsWinnerLeads() {
		WattenActivity game = Robolectric.buildActivity(WattenActivity.class).setup().get();
		GameView view = game.boardView;
		GameController names = Reflect.get(view, "controller");
		names.setSchlag("unter");
		names.setTrump("herz");
		// maxl, boelle and spitz over all, then the card with the Schlag and the trump suit
		assertEquals("player", trick(view, false, "maxl", "boelle"));
		assertEquals("computer", trick(view, true, "boelle", "maxl"));
		assertEquals("player", trick(view, false, "spitz", "herzunter"));
		assertEquals("computer", trick(view, true, "herzunter", "spitz"));
		assertEquals("computer", trick(view, true, "grasunter", "herzunter"));
		// the Schlag over the trump suit, the trump suit over the led suit
		assertEquals("computer", trick(view, true, "herzass", "eichelunter"));
		assertEquals("computer", trick(view, true, "eichelass", "herzsiebener"));
		// one suit: the higher rank; trumps too
		assertEquals("player", trick(view, false, "eichelass", "eichelzehner"));
		assertEquals("computer", trick(view, true, "herzober", "herzass"));
		// other suits, or two Schlag cards: whoever led
		assertEquals("player", trick(view, true, "eichelzehner", "grasass"));
		assertEquals("computer", trick(view, false, "eichelass", "graszehner"));
		assertEquals("player", trick(view, true, "eichelunter", "grasunter"));
	}

	@Test
	public void trumpLedInTheFirstTrickMustBeFollowedWhenTheHandCan() {
		// slots by falling id: eichelachter, eichelneuner, eichelzehner, herzass, eichelass
		TablePanel hand = new TablePanel(6, 4, 19, 23, 27, canvas, resources, null, controller);
		hand.handleDrop(60, 1050, true);
		assertFalse(hand.isChanged());
		hand.handleDrop(460, 1050, true);
		assertTrue(hand.isChanged());
		assertEquals("herzass", hand.getSelectedName());
		// without a trump or a high card any card may go
		TablePanel plain = new TablePanel(4, 19, 23, 27, 28, canvas, resources, null, controller);
		plain.handleDrop(60, 1050, true);
		assertEquals("grasachter", plain.getSelectedName());
		// maxl counts as one that must be played
		TablePanel maxl = new TablePanel(1, 19, 23, 27, 28, canvas, resources, null, controller);
		maxl.handleDrop(60, 1050, true);
		assertFalse(maxl.isChanged());
		maxl.handleDrop(600, 1050, true);
		assertEquals("maxl", maxl.getSelectedName());
	}

	@Test
	public void computerFollowsBeatsOrDiscardsItsLowestCard() {
		// beats the led eichelzehner with the eichelass
		assertEquals(4, computer(4, 27, 28, 30, 24).selectCard("eichelzehner", 19, false, false));
		// cannot follow nor trump: gives up its lowest card
		assertEquals(30, computer(28, 30, 24, 26, 20).selectCard("eichelass", 4, false, false));
		// a trump led in the first trick is met by the spitz
		assertEquals(3, computer(3, 28, 30, 24, 26).selectCard("herzunter", 17, true, false));
	}

	@Test
	public void computerLeadsTrumpInTheFirstTrickAndItsBestCardInTheLast() {
		assertEquals(17, computer(17, 28, 30, 24, 26).selectLeadCard(true, 0));
		assertEquals(4, computer(4, 28, 30, 24, 26).selectLeadCard(false, 2));
	}

	@Test
	public void computerJudgesItsHandForTheSchlagwechsel() {
		// odd turn: three of one rank is strong, five ranks weak
		assertTrue(computer(27, 28, 29, 4, 8).hasWinningHand(1));
		assertFalse(computer(4, 8, 12, 16, 20).hasWinningHand(1));
		// even turn: two of one rank is weak, three eichel of five ranks strong
		assertFalse(computer(27, 28, 4, 8, 12).hasWinningHand(2));
		assertTrue(computer(4, 8, 11, 16, 21).hasWinningHand(2));
	}

	@Test
	public void computerNamesTheSuitItHoldsMost() {
		// spitz, two herz and two schellen: one of the two, not the eichel it lacks
		new CardImageView(3, 6, 7, 13, 14, canvas, resources, null, controller).chooseTrump();
		assertEquals("herz", controller.getTrump());
	}

	@Test
	public void computerRefusesAGoUnlessADrawSaysOtherwise() {
		CardImageView hand = computer(4, 8, 11, 16, 21);
		// one trick each, or two to the computer: always refused
		assertEquals(2, hand.answerGo(1, 1));
		assertEquals(2, hand.answerGo(0, 2));
		assertEquals(2, hand.answerGo(1, 2));
		for (int i = 0; i < 50; i++) {
			int answer = hand.answerGo(2, 0);
			assertTrue(answer == 1 || answer == 2);
		}
	}

	@Test
	public void fifteenPointsWinABollerAndClearBothSides() {
		TrickRenderer score = new TrickRenderer(null, resources, canvas, null);
		score.setOwnPoints(14);
		score.setOpponentPoints(7);
		score.advanceOwnPoint();
		assertEquals(0, score.getOwnPoints());
		assertEquals(0, score.getOpponentPoints());
		assertEquals(1, score.getOwnRounds());
		// the badge goes 1 to 9, then starts again at 1
		score.setOpponentRounds(9);
		score.setOpponentPoints(14);
		score.advanceOpponentPoint();
		assertEquals(1, score.getOpponentRounds());
		score.setOwnRounds(20);
		assertEquals(1, score.getOwnRounds());
	}

	@Test
	public void imagesForASmallerRectAreLoadedSampledDown() {
		GameView view = Robolectric.buildActivity(WattenActivity.class).setup().get().boardView;
		int full = BitmapFactory.decodeResource(resources, R.drawable.schlag).getHeight();
		Rect half = new Rect(0, 0, 180, 320);
		assertTrue(Reflect.<Bitmap>call(view, "loadScaledBitmap", R.drawable.schlag, half).getHeight() < full);
		SchlagRenderer ranks = new SchlagRenderer(resources, canvas, null);
		ranks.draw(half);
		assertTrue(Reflect.<Bitmap>get(ranks, "bitmap").getHeight() < full);
	}

	@Test
	public void dealNeverGivesACardTwiceNorTheOneShownBefore() {
		GameView view = Robolectric.buildActivity(WattenActivity.class).setup().get().boardView;
		CardImageLoader names = new CardImageLoader(resources);
		String[] slots = {"handCard1", "handCard2", "handCard3", "handCard4", "handCard5", "schleckCard", "pileCard2", "pileCard3", "pileCard4", "pileCard5"};
		for (int shown = 1; shown <= 32; shown++) {
			for (String slot : slots) {
				Reflect.set(view, slot, 0);
			}
			Reflect.set(view, "cardLog", names.getCardName(shown));
			Reflect.call(view, "dealRandomCards", 2);
			Set<Integer> dealt = new HashSet<>();
			for (String slot : slots) {
				int card = Reflect.get(view, slot);
				assertTrue(card >= 1 && card <= 32);
				assertNotEquals(shown, card);
				dealt.add(card);
			}
			assertEquals(10, dealt.size());
		}
	}

	@Test
	public void everySixthLaunchUpToTheSixtiethAsksForARating() {
		WattenActivity game = Robolectric.buildActivity(WattenActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("WERBUNGC", 0).commit();
		Set<Integer> popups = new HashSet<>();
		for (int launch = 1; launch <= 70; launch++) {
			Reflect.call(game, "trackLaunches");
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				assertEquals(Popup.class.getName(), started.getComponent().getClassName());
				popups.add(launch);
			}
		}
		assertEquals(Set.of(6, 12, 18, 24, 30, 36, 42, 48, 54, 60), popups);
	}
}

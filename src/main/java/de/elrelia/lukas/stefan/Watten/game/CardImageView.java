/*
 * Picks the cards, announcements and yes/no answers of a computer player, on top of the five-slot
 * hand kept by HandPanel. The constructor and sortHand copy each slot's name and rank from the
 * superclass into fields. selectCard and selectLeadCard test those names by substring against the
 * trump and schlag strings read from the GameController. Every play goes through one of five
 * playCard methods, which record the name in playedCards, show it as the label, turn the slot off
 * and return its rank. chooseTrump and chooseSchlag count suits and rank names over the hand,
 * store the choice in the controller and return its image decoded by loadScaledBitmap.
 * hasWinningHand, wantsToGo and answerGo turn hand counts, trick counts and random draws into
 * decisions.
 */
package de.elrelia.lukas.stefan.Watten.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.Watten.R;
import de.elrelia.lukas.stefan.Watten.render.HandPanel;

/**
 * Hand panel that picks cards from five slots, tracks played cards by name and chooses suit and
 * rank images scaled to a box derived from the card sizes.
 */
public class CardImageView extends HandPanel
{
    /**
     * Names of played cards, joined with no separator and grown by each playCard call. A slot
     * counts as played whenever its name occurs anywhere in this string, which is what every
     * playedCards.indexOf(cardN) < 0 test in this class relies on.
     */
    private String playedCards = new String();
    /**
     * Names of the five slots, copied from getRankName1 to getRankName5. They go stale when the
     * superclass reorders the hand, which is why sortHand reloads them.
     */
    private String card0;
    private String card1;
    private String card2;
    private String card3;
    private String card4;
    /**
     * Rank values of slots 0 to 4, from getRank1 to getRank5. chooseTrump adds them up per suit to
     * break ties between suits with equal card counts.
     */
    private int basePoints;
    private int points1;
    private int points2;
    private int points3;
    private int points4;

    private Rect cardBounds = new Rect();
    private Resources resources;
    /**
     * Source of the trump and schlag strings that the selection methods read, and the target of
     * setTrump and setSchlag in chooseTrump and chooseSchlag.
     */
    private GameController controller;

    public CardImageView(int first, int second, int third, int fourth, int fifth, Canvas canvas, Resources resources, Paint paint, GameController controller)
    {
        super(first, second, third, fourth, fifth, canvas, resources, paint, controller);
        this.controller = controller;
        this.resources = resources;
        // Integer division throughout. Example: a card height of 60 gives top 240 - 30 - 6 = 204
        // and bottom 214, and a card width of 60 gives left 10 and right 70. Only the width and
        // height are used later, as the target size for loadScaledBitmap.
        cardBounds.top = controller.getCardHeight() * 4 - controller.getCardHeight() / 2 - controller.getCardHeight() / 10;
        cardBounds.bottom = cardBounds.top + controller.getCardHeight() / 6;
        cardBounds.left = controller.getCardWidth() / 6;
        cardBounds.right = cardBounds.left + controller.getCardWidth();
        card0 = super.getRankName1();
        card1 = super.getRankName2();
        card2 = super.getRankName3();
        card3 = super.getRankName4();
        card4 = super.getRankName5();
        // Read here and again by sortHand; only chooseTrump uses these.
        basePoints = super.getRank1();
        points1 = super.getRank2();
        points2 = super.getRank3();
        points3 = super.getRank4();
        points4 = super.getRank5();
    }

    // Plays the first unplayed card that contains the second name but not the first one, or a special card
    private int chooseCard(String playerName, String opponentName)
    {
        // Slots are tested in order 0 to 4, and the first match is played. Slots 0 and 1 qualify
        // only by name: the name holds opponentName but not playerName, and the card is not yet
        // played.
        if ((card0.indexOf(playerName) < 0) && (card0.indexOf(opponentName) >= 0) && (playedCards.indexOf(card0) < 0))
            return playCard0();
        if ((card1.indexOf(playerName) < 0) && (card1.indexOf(opponentName) >= 0) && (playedCards.indexOf(card1) < 0))
            return playCard1();
        // From slot 2 on, a special name also qualifies even without opponentName: spitz in slot
        // 2, spitz or boelle in slot 3, and spitz, boelle or maxl in slot 4. The played test
        // applies to both alternatives because of the outer parentheses.
        if (((card2.indexOf(playerName) < 0) && (card2.indexOf(opponentName) >= 0) || card2.equals("spitz"))
                && (playedCards.indexOf(card2) < 0))
            return playCard2();
        if (((card3.indexOf(playerName) < 0) && (card3.indexOf(opponentName) >= 0) || card3.equals("spitz") || card3.equals("boelle"))
                && (playedCards.indexOf(card3) < 0))
            return playCard3();
        if (((card4.indexOf(playerName) < 0) && (card4.indexOf(opponentName) >= 0) || card4.equals("spitz") || card4.equals("boelle") || card4.equals("maxl"))
                && (playedCards.indexOf(card4) < 0))
            return playCard4();
        // Reached when no slot qualifies, so some card is still returned: the lowest unplayed
        // slot.
        return fallbackPlay();
    }

    /**
     * Decodes a drawable shrunk so that it is no larger than needed for width by height. It reads
     * the size first, then decodes again with a sample size, so the full-size image is never held
     * in memory.
     */
    private Bitmap loadScaledBitmap(int width, int height, int resId)
    {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // returns no pixels, so the first call costs little.
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, localOptions);
        // Each ratio is the source size over the target, rounded up. Example: a 120 by 180 image
        // with a 60 by 10 target gives widthRatio 2 and heightRatio 18, so inSampleSize becomes
        // 18. The decoder may round that down to a power of two.
        int heightRatio = (int)Math.ceil((float)localOptions.outHeight / height);
        int widthRatio = (int)Math.ceil((float)localOptions.outWidth / width);
        // A ratio of 1 or less leaves inSampleSize at its default, so images already small enough
        // are decoded at full size and never scaled up.
        if ((heightRatio > 1) || (widthRatio > 1))
        {
            if (heightRatio > widthRatio)
                localOptions.inSampleSize = heightRatio;
            else
                localOptions.inSampleSize = widthRatio;
        }
        // The flag must be cleared before the second call. Otherwise that call would again return
        // no bitmap and only fill in the sizes.
        localOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, localOptions);
    }

    /**
     * True only when card contains both substrings. selectCard uses it to find cards that carry
     * both the schlag and the trump string.
     */
    private boolean containsBoth(String card, String first, String second) {
        if (card.indexOf(first) < 0)
            return false;
        if (card.indexOf(second) < 0)
            return false;
        return true;
    }

    /**
     * Each of the five playCard methods does the same for its slot. It appends the name to
     * playedCards so later indexOf tests skip it, sets the label, turns the slot off, and returns
     * that slot's current rank. That rank is the value selectCard and selectLeadCard hand back to
     * their callers.
     */
    private int playCard0() {
        playedCards = playedCards + card0;
        super.setLabel(card0);
        super.setSlot1Active(false);
        return super.getRank1();
    }

    private int playCard1()
    {
        playedCards = playedCards + card1;
        super.setLabel(card1);
        super.setSlot2Active(false);
        return super.getRank2();
    }

    private int playCard2()
    {
        playedCards = playedCards + card2;
        super.setLabel(card2);
        super.setSlot3Active(false);
        return super.getRank3();
    }

    private int playCard3()
    {
        playedCards = playedCards + card3;
        super.setLabel(card3);
        super.setSlot4Active(false);
        return super.getRank4();
    }

    private int playCard4()
    {
        playedCards = playedCards + card4;
        super.setLabel(card4);
        super.setSlot5Active(false);
        return super.getRank5();
    }

    /**
     * Plays the lowest slot not yet played. When slots 0 to 3 are all played, slot 4 is played
     * without a check, so a call always plays something.
     */
    private int fallbackPlay() {
        return playedCards.indexOf(card0) < 0 ? playCard0() : playedCards.indexOf(card1) < 0 ? playCard1() : playedCards.indexOf(card2) < 0 ? playCard2() : playedCards.indexOf(card3) < 0 ? playCard3() : playCard4();
    }

    /**
     * The mirror of fallbackPlay. It plays the highest unplayed slot, and ends at slot 0 with no
     * check when slots 4 to 1 are all played.
     */
    private int reversePlay() {
        return playedCards.indexOf(card4) < 0 ? playCard4() : playedCards.indexOf(card3) < 0 ? playCard3() : playedCards.indexOf(card2) < 0 ? playCard2() : playedCards.indexOf(card1) < 0 ? playCard1() : playCard0();
    }

    /**
     * Chooses and plays a reply to tableCard and returns the rank of the card played. The checks
     * on tableCard run in a fixed order: a forced-trump reply, a led card holding both names, the
     * three special names, both names, playerName only, opponentName only, then neither. Each
     * branch tries its preferred slots in turn and ends in fallbackPlay, so a call always plays
     * exactly one card.
     */
    public int selectCard(String tableCard, int tableRank, boolean trumpLed, boolean mustTrump)
    {
        // opponentName holds whatever getTrump returns, and playerName holds whatever getSchlag
        // returns. All the tests below compare card names against these two strings by substring.
        String opponentName = controller.getTrump();
        String playerName = controller.getSchlag();
        // When mustTrump is set, the only special case is a led card holding both strings. Then
        // chooseCard looks for a card carrying opponentName without playerName, or a special card.
        // Any other table card takes the lowest unplayed slot.
        if (mustTrump)
        {
            if ((trumpLed) && (tableCard.indexOf(playerName) >= 0) && (tableCard.indexOf(opponentName) >= 0))
            {
                return chooseCard(playerName, opponentName);
            }
            return fallbackPlay();
        }
        // Against a led card that holds both strings, special cards come first: spitz, then
        // boelle, then maxl, each only in the slots shown. After that comes any card holding
        // opponentName, from slot 0 up.
        if ((trumpLed) && (tableCard.indexOf(playerName) >= 0) && (tableCard.indexOf(opponentName) >= 0))
        {
            if ((card2.equals("spitz")) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.equals("spitz") || card3.equals("boelle")) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.equals("spitz") || card4.equals("boelle") || card4.equals("maxl")) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            if ((card0.indexOf(opponentName) >= 0) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(opponentName) >= 0) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(opponentName) >= 0) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(opponentName) >= 0) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(opponentName) >= 0) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        // Against maxl no reply is searched for, and the lowest unplayed slot is played.
        if (tableCard.equals("maxl"))
        {
            return fallbackPlay();
        }
        // Against boelle only a maxl in slot 4 is chosen on purpose. Any other hand falls back to
        // the lowest unplayed slot.
        if (tableCard.equals("boelle"))
        {
            if ((card4.equals("maxl")) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        // Against spitz a boelle in slot 3 is tried first, then a boelle or maxl in slot 4, before
        // the fallback.
        if (tableCard.equals("spitz")) {
            if (card3.equals("boelle") && (playedCards.indexOf(card3) < 0)) {
                return playCard3();
            }
            if ((card4.equals("boelle") || card4.equals("maxl")) && (playedCards.indexOf(card4) < 0)) {
                return playCard4();
            }
            return fallbackPlay();
        }
        // Unlike the led case at the top of selectCard, a table card holding both strings that was
        // not led is answered only with special cards, before the fallback.
        if ((tableCard.indexOf(playerName) >= 0) && (tableCard.indexOf(opponentName) >= 0))
        {
            if ((card2.equals("spitz")) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.equals("spitz") || card3.equals("boelle")) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.equals("spitz") || card4.equals("boelle") || card4.equals("maxl")) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        // A table card holding only playerName is first answered with a card holding both strings,
        // then with a special card, in slot order 0 to 4.
        if (tableCard.indexOf(playerName) >= 0)
        {
            if ((containsBoth(this.card0, playerName, opponentName)) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((containsBoth(this.card1, playerName, opponentName)) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((containsBoth(this.card2, playerName, opponentName)) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((containsBoth(this.card3, playerName, opponentName)) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((containsBoth(this.card4, playerName, opponentName)) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            // Reached when no card holds both strings. Note that containsBoth does not check for
            // special names, so these are tried only here.
            if ((card2.equals("spitz")) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.equals("spitz") || card3.equals("boelle")) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.equals("spitz") || card4.equals("boelle") || card4.equals("maxl")) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        // For a table card holding opponentName, a card counts as higher when its rank value is
        // below tableRank. Example: with tableRank 12, a card of that suit with rank 9 is played,
        // but one with rank 15 is not.
        if (tableCard.indexOf(opponentName) >= 0)
        {
            // Try to beat the card on the table first
            if ((card0.indexOf(opponentName) >= 0) && (super.getRank1() < tableRank) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(opponentName) >= 0) && (super.getRank2() < tableRank) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(opponentName) >= 0) && (super.getRank3() < tableRank) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(opponentName) >= 0) && (super.getRank4() < tableRank) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(opponentName) >= 0) && (super.getRank5() < tableRank) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            // With no higher card holding opponentName, any unplayed card holding playerName is
            // played, then a special card.
            if ((card0.indexOf(playerName) >= 0) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(playerName) >= 0) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(playerName) >= 0) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(playerName) >= 0) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(playerName) >= 0) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            if ((card2.equals("spitz")) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.equals("spitz") || card3.equals("boelle")) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.equals("spitz") || card4.equals("boelle") || card4.equals("maxl")) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        // The table card holds neither string. The code first works out its suit, then follows
        // that suit with a higher card, then plays a card holding opponentName, then one holding
        // playerName, then a special card.
        if ((tableCard.indexOf(playerName) < 0) && (tableCard.indexOf(opponentName) < 0))
        {
            // The suit is the first of eichel, gras, herz and schellen found in the table card
            // name. For example, a name containing herz sets suit to herz.
            String suit = new String();
            if (tableCard.indexOf("eichel") >= 0) {
                suit = "eichel";
            } else if (tableCard.indexOf("gras") >= 0) {
                suit = "gras";
            } else if (tableCard.indexOf("herz") >= 0) {
                suit = "herz";
            } else if (tableCard.indexOf("schellen") >= 0) {
                suit = "schellen";
            }
            // Follow the suit with a higher card if possible
            if ((card0.indexOf(suit) >= 0) && (card0.indexOf(playerName) < 0) && (super.getRank1() < tableRank) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(suit) >= 0) && (card1.indexOf(playerName) < 0) && (super.getRank2() < tableRank) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(suit) >= 0) && (card2.indexOf(playerName) < 0) && (super.getRank3() < tableRank) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(suit) >= 0) && (card3.indexOf(playerName) < 0) && (super.getRank4() < tableRank) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(suit) >= 0) && (card4.indexOf(playerName) < 0) && (super.getRank5() < tableRank) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            if ((card0.indexOf(opponentName) >= 0) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(opponentName) >= 0) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(opponentName) >= 0) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(opponentName) >= 0) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(opponentName) >= 0) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            if ((card0.indexOf(playerName) >= 0) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(playerName) >= 0) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(playerName) >= 0) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(playerName) >= 0) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(playerName) >= 0) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            if ((card2.equals("spitz")) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.equals("spitz") || card3.equals("boelle")) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.equals("spitz") || card4.equals("boelle") || card4.equals("maxl")) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        return fallbackPlay();
    }

    /**
     * Chooses and plays the opening card of a trick and returns its rank. leadTrump picks a search
     * that starts with the strongest-looking cards. position 2 plays from the top of the hand.
     * Otherwise cards holding playerName come first, and a hand with no opponentName card and no
     * special card is played from the top.
     */
    public int selectLeadCard(boolean leadTrump, int position)
    {
        String opponentName = controller.getTrump();
        String playerName = controller.getSchlag();
        if (leadTrump)
        {
            // When leading trump, cards holding both strings are searched from slot 4 down to slot
            // 0. Cards holding only playerName are then searched from slot 0 up.
            if ((card4.indexOf(playerName) >= 0) && (card4.indexOf(opponentName) >= 0) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            if ((card3.indexOf(playerName) >= 0) && (card3.indexOf(opponentName) >= 0) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card2.indexOf(playerName) >= 0) && (card2.indexOf(opponentName) >= 0) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card1.indexOf(playerName) >= 0) && (card1.indexOf(opponentName) >= 0) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card0.indexOf(playerName) >= 0) && (card0.indexOf(opponentName) >= 0) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card0.indexOf(playerName) >= 0) && (playedCards.indexOf(card0) < 0))
                return playCard0();
            if ((card1.indexOf(playerName) >= 0) && (playedCards.indexOf(card1) < 0))
                return playCard1();
            if ((card2.indexOf(playerName) >= 0) && (playedCards.indexOf(card2) < 0))
                return playCard2();
            if ((card3.indexOf(playerName) >= 0) && (playedCards.indexOf(card3) < 0))
                return playCard3();
            if ((card4.indexOf(playerName) >= 0) && (playedCards.indexOf(card4) < 0))
                return playCard4();
            return fallbackPlay();
        }
        // In position 2 the choice ignores the card names entirely and plays the highest unplayed
        // slot.
        if (position == 2) {
            return reversePlay();
        }
        // Any unplayed card holding playerName is led first, from slot 0 up.
        if ((card0.indexOf(playerName) >= 0) && (playedCards.indexOf(card0) < 0))
            return playCard0();
        if ((card1.indexOf(playerName) >= 0) && (playedCards.indexOf(card1) < 0))
            return playCard1();
        if ((card2.indexOf(playerName) >= 0) && (playedCards.indexOf(card2) < 0))
            return playCard2();
        if ((card3.indexOf(playerName) >= 0) && (playedCards.indexOf(card3) < 0))
            return playCard3();
        if ((card4.indexOf(playerName) >= 0) && (playedCards.indexOf(card4) < 0))
            return playCard4();
        if ((card0.indexOf(playerName) >= 0) && (card0.indexOf(opponentName) >= 0) && (playedCards.indexOf(card0) < 0))
            return playCard0();
        if ((card1.indexOf(playerName) >= 0) && (card1.indexOf(opponentName) >= 0) && (playedCards.indexOf(card1) < 0))
            return playCard1();
        if ((card2.indexOf(playerName) >= 0) && (card2.indexOf(opponentName) >= 0) && (playedCards.indexOf(card2) < 0))
            return playCard2();
        if ((card3.indexOf(playerName) >= 0) && (card3.indexOf(opponentName) >= 0) && (playedCards.indexOf(card3) < 0))
            return playCard3();
        if ((card4.indexOf(playerName) >= 0) && (card4.indexOf(opponentName) >= 0) && (playedCards.indexOf(card4) < 0))
            return playCard4();
        // When no slot holds opponentName and none is a special card in the slots checked, the
        // highest unplayed slot is led. Any other hand leads the lowest unplayed slot.
        if ((card4.indexOf(opponentName) < 0) && (card3.indexOf(opponentName) < 0) && (card2.indexOf(opponentName) < 0)
                && (card1.indexOf(opponentName) < 0) && (card0.indexOf(opponentName) < 0)
                && (!card2.equals("spitz")) && (!card3.equals("spitz")) && (!card3.equals("boelle"))
                && (!card4.equals("spitz")) && (!card4.equals("boelle")) && (!card4.equals("maxl")))
            return reversePlay();
        return fallbackPlay();
    }

    @Override
    public void sortHand()
    {
        // Sorting changes what each slot holds, so the cached names and points are reloaded.
        super.sortHand();
        card0 = super.getRankName1();
        card1 = super.getRankName2();
        card2 = super.getRankName3();
        card3 = super.getRankName4();
        card4 = super.getRankName5();
        basePoints = super.getRank1();
        points1 = super.getRank2();
        points2 = super.getRank3();
        points3 = super.getRank4();
        points4 = super.getRank5();
    }

    /**
     * Decides from the hand and the turn whether to report a strong hand. It takes the highest
     * count of cards sharing one rank name, siebener through koenig, and the count of ordinary
     * cards per suit. The turn's parity then selects which of two rules applies.
     */
    public boolean hasWinningHand(int turn) {
        boolean result = true;
        // Each rank name is counted by substring over all five slots, played or not, and siebener
        // is raised in turn to hold the highest count. Example: two cards containing ober and one
        // containing neuner leave siebener at 2.
        int siebener = card0.indexOf("siebener") >= 0 ? 1 : 0;
        if (card1.indexOf("siebener") >= 0) siebener++;
        if (card2.indexOf("siebener") >= 0) siebener++;
        if (card3.indexOf("siebener") >= 0) siebener++;
        if (card4.indexOf("siebener") >= 0) siebener++;
        int achter = card0.indexOf("achter") >= 0 ? 1 : 0;
        if (card1.indexOf("achter") >= 0) achter++;
        if (card2.indexOf("achter") >= 0) achter++;
        if (card3.indexOf("achter") >= 0) achter++;
        if (card4.indexOf("achter") >= 0) achter++;
        if (achter > siebener) siebener = achter;
        int neuner = card0.indexOf("neuner") >= 0 ? 1 : 0;
        if (card1.indexOf("neuner") >= 0) neuner++;
        if (card2.indexOf("neuner") >= 0) neuner++;
        if (card3.indexOf("neuner") >= 0) neuner++;
        if (card4.indexOf("neuner") >= 0) neuner++;
        if (neuner > siebener) siebener = neuner;
        int zehner = card0.indexOf("zehner") >= 0 ? 1 : 0;
        if (card1.indexOf("zehner") >= 0) zehner++;
        if (card2.indexOf("zehner") >= 0) zehner++;
        if (card3.indexOf("zehner") >= 0) zehner++;
        if (card4.indexOf("zehner") >= 0) zehner++;
        if (zehner > siebener) siebener = zehner;
        int unter = card0.indexOf("unter") >= 0 ? 1 : 0;
        if (card1.indexOf("unter") >= 0) unter++;
        if (card2.indexOf("unter") >= 0) unter++;
        if (card3.indexOf("unter") >= 0) unter++;
        if (card4.indexOf("unter") >= 0) unter++;
        if (unter > siebener) siebener = unter;
        int ober = card0.indexOf("ober") >= 0 ? 1 : 0;
        if (card1.indexOf("ober") >= 0) ober++;
        if (card2.indexOf("ober") >= 0) ober++;
        if (card3.indexOf("ober") >= 0) ober++;
        if (card4.indexOf("ober") >= 0) ober++;
        if (ober > siebener) siebener = ober;
        int koenig = card0.indexOf("koenig") >= 0 ? 1 : 0;
        if (card1.indexOf("koenig") >= 0) koenig++;
        if (card2.indexOf("koenig") >= 0) koenig++;
        if (card3.indexOf("koenig") >= 0) koenig++;
        if (card4.indexOf("koenig") >= 0) koenig++;
        if (koenig > siebener) siebener = koenig;
        int ass = card0.indexOf("ass") >= 0 ? 1 : 0;
        if (card1.indexOf("ass") >= 0) ass++;
        if (card2.indexOf("ass") >= 0) ass++;
        if (card3.indexOf("ass") >= 0) ass++;
        if (card4.indexOf("ass") >= 0) ass++;
        // aces are counted but do not raise the maximum
        if (ass > siebener) { }

        // Suit counts skip maxl, boelle and spitz. Each other card adds to the first suit whose
        // name it contains, tested in the order eichel, gras, herz, schellen.
        int eichel = 0;
        int gras = 0;
        int herz = 0;
        int schellen = 0;

        String suit = card0;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellen++;
            }
        }

        suit = card1;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellen++;
            }
        }

        suit = card2;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellen++;
            }
        }

        suit = card3;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellen++;
            }
        }

        suit = card4;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellen++;
            }
        }

        boolean weak;
        // On an odd turn the hand is weak with at most two of a rank, except that exactly two is
        // kept when no suit has more than two cards. Example: highest rank count 2 and suits 2, 2,
        // 1, 0 give true, while count 2 with three eichel gives false. A count of 3 or more always
        // gives true.
        if (turn % 2 == 1) {
            weak = siebener <= 2 && (siebener != 2 || eichel > 2 || gras > 2 || herz > 2 || schellen > 2);
        } else {
            // On an even turn any rank count above 1 makes the hand weak. Otherwise the hand is
            // weak unless it has at least three eichel, three gras, two herz or two schellen.
            // Example: count 1 with two herz returns true.
            weak = siebener > 1 || eichel < 3 && gras < 3 && herz < 2 && schellen < 2;
        }
        if (weak) {
            result = false;
        }
        return result;
    }

    /**
     * Random decision. Computer trick counts other than 2, and other player trick counts, get
     * only the final 1-in-15 chance.
     */
    public boolean wantsToGo(int playerTricks, int computerTricks) {
        if ((computerTricks == 2) && (playerTricks == 0)) {
            // (int)(random * 2 + 1) yields 1 or 2, so this returns true half the time. With the
            // final 1-in-15 draw, 2 computer tricks to 0 give 1/2 + 1/2 * 1/15 = 8/15 overall.
            int bluff = (int)(Math.random() * 2.0D + 1.0D);
            if (bluff == 2)
                return true;
        }
        if (computerTricks == 2) {
            if (playerTricks == 1) {
                // Draws 1 to 10 and one value passes. With the final draw, 2 computer tricks to 1
                // come to 1/10 + 9/10 * 1/15 = 4/25.
                int m = (int)(Math.random() * 10.0D + 1.0D);
                if (m == 5) {
                    return true;
                }
            }
        }
        // Every path that has not returned by now gets this last draw. It yields 1 to 15, and only
        // 10 returns true.
        int roll = (int)(Math.random() * 15.0D + 1.0D);
        if (roll == 10)  return true;
        return false;
    }

    /**
     * Returns 1 or 2, with 2 as the default. Only 0 and 2 computer tricks can return 1, each
     * through a random draw.
     */
    public int answerGo(int playerTricks, int computerTricks) {
        // result stays 2 and is returned by every path that does not return 1 directly.
        int result = 2;
        String opponentName = controller.getTrump();
        String playerName = controller.getSchlag();
        String firstCard = new String();
        String secondCard = new String();
        String thirdCard = new String();
        String fourthCard = new String();
        String fifthCard = new String();
        // Each unplayed slot is copied into its local variable. The locals of played slots stay
        // empty strings, so the tests in the 0:0 case below look only at what is still in hand.
        if (playedCards.indexOf(card0) < 0) {
            firstCard = card0;
        }
        if (playedCards.indexOf(card1) < 0) {
            secondCard = card1;
        }
        if (playedCards.indexOf(card2) < 0) {
            thirdCard = card2;
        }
        if (playedCards.indexOf(card3) < 0) {
            fourthCard = card3;
        }
        if (playedCards.indexOf(card4) < 0) {
            fifthCard = card4;
        }
        // 2 computer tricks to 0 or 1 always return 2.
        if ((computerTricks == 2) && (playerTricks < 2)) return 2;
        if ((computerTricks == 0) && (playerTricks == 2)) {
            // Draws 1 to 3, so one time in three this returns 1. Otherwise the default 2 is
            // returned, since the later branches need other trick counts.
            int m = (int)(Math.random() * 3.0D + 1.0D);
            if (m == 2) return 1;
        }
        // At 2 tricks each, a draw of 1 to 5 returns 1 when it is 3, so one time in five.
        // Otherwise it returns 2 at once, without reaching later branches.
        if ((computerTricks == 2) && (playerTricks == 2)) {
            int m = (int)(Math.random() * 5.0D + 1.0D);
            if (m == 3) {
                return 1;
            }
            return 2;
        }
        // At 0 tricks each, the answer depends on the fourth, fifth and third cards still in hand.
        if ((playerTricks == 0) && (computerTricks == 0)) {
            // A card counts as plain when it holds neither the trump nor the schlag string and is
            // none of the three special names.
            boolean fifthPlain = (fifthCard.indexOf(opponentName) < 0) && (fifthCard.indexOf(playerName) < 0) && (!fifthCard.equals("spitz")) && (!fifthCard.equals("boelle")) && (!fifthCard.equals("maxl"));
            boolean fourthPlain = (fourthCard.indexOf(opponentName) < 0) && (fourthCard.indexOf(playerName) < 0) && (!fourthCard.equals("spitz")) && (!fourthCard.equals("boelle")) && (!fourthCard.equals("maxl"));
            // If the fourth or fifth card is plain, a draw of 1 or 2 returns 1 half the time.
            if (fifthPlain || fourthPlain) {
                int m1 = (int)(Math.random() * 2.0D + 1.0D);
                if (m1 == 2) return 1;
            }
            // This second chance needs at least one of the fourth and fifth cards to be not plain,
            // and the third card to hold neither string and not be spitz. It returns 1 one time in
            // four. Example: fifth plain, fourth not plain and third plain give 1/2 + 1/2 * 1/4 =
            // 5/8.
            if ((!fifthPlain || !fourthPlain) && (thirdCard.indexOf(opponentName) < 0) && (thirdCard.indexOf(playerName) < 0) && (!thirdCard.equals("spitz"))) {
                int m2 = (int)(Math.random() * 4.0D + 1.0D);
                if (m2 == 2) return 1;
            }
        }
        return result;
    }

    @Override
    public void recycle()
    {
        super.recycle();
    }

    /**
     * Counts the non-special cards per suit and sums their point values, stores the chosen suit
     * name with setTrump and returns its image scaled to the card bounds.
     */
    public Bitmap chooseTrump()
    {
        // Counts and point sums per suit, built with the same suit test as in hasWinningHand. Each
        // slot adds its cached rank value, so the fields must be current, which sortHand keeps
        // them.
        int eichel = 0;
        int eichelPoints = 0;
        int gras = 0;
        int grasPoints = 0;
        int herz = 0;
        int herzPoints = 0;
        int schellen = 0;
        int schellenPoints = 0;
        String suit = card0;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichelPoints += basePoints;
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                grasPoints += basePoints;
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herzPoints += basePoints;
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellenPoints += basePoints;
                schellen++;
            }
        }
        suit = card1;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichelPoints += points1;
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                grasPoints += points1;
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herzPoints += points1;
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellenPoints += points1;
                schellen++;
            }
        }
        suit = card2;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichelPoints += points2;
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                grasPoints += points2;
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herzPoints += points2;
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellenPoints += points2;
                schellen++;
            }
        }
        suit = card3;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichelPoints += points3;
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                grasPoints += points3;
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herzPoints += points3;
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellenPoints += points3;
                schellen++;
            }
        }
        suit = card4;
        if (!(suit.equals("maxl") || suit.equals("boelle") || suit.equals("spitz"))) {
            if (suit.indexOf("eichel") >= 0) {
                eichelPoints += points4;
                eichel++;
            }
            else if (suit.indexOf("gras") >= 0) {
                grasPoints += points4;
                gras++;
            }
            else if (suit.indexOf("herz") >= 0) {
                herzPoints += points4;
                herz++;
            }
            else if (suit.indexOf("schellen") >= 0) {
                schellenPoints += points4;
                schellen++;
            }
        }
        Bitmap bmp = null;
        // A suit with strictly more cards than each of the other three wins outright, and is both
        // stored and drawn.
        if ((eichel > gras) && (eichel > herz) && (eichel > schellen)) {
            controller.setTrump("eichel");
            bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.eichel);
        }
        else if ((gras > eichel) && (gras > herz) && (gras > schellen)) {
            controller.setTrump("gras");
            bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.gras);
        }
        else if ((herz > eichel) && (herz > gras) && (herz > schellen)) {
            controller.setTrump("herz");
            bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.herz);
        }
        else if ((schellen > eichel) && (schellen > gras) && (schellen > herz)) {
            controller.setTrump("schellen");
            bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.schellen);
        }
        else if ((eichel == gras) && (eichel >= herz) && (eichel >= schellen)) {
            if (eichelPoints <= grasPoints) {
                controller.setTrump("eichel");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.eichel);
            }
            else {
                controller.setTrump("gras");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.gras);
            }
        }
        else if ((eichel == herz) && (eichel >= gras) && (eichel >= schellen)) {
            if (eichelPoints <= herzPoints) {
                controller.setTrump("eichel");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.eichel);
            }
            else {
                controller.setTrump("herz");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.herz);
            }
        }
        else if ((eichel == schellen) && (eichel >= gras) && (eichel >= herz)) {
            if (eichelPoints <= schellenPoints) {
                controller.setTrump("eichel");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.eichel);
            }
            else {
                controller.setTrump("schellen");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.schellen);
            }
        }
        else if ((gras == herz) && (gras >= eichel) && (gras >= schellen)) {
            if (grasPoints <= herzPoints) {
                controller.setTrump("gras");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.gras);
            }
            else {
                controller.setTrump("herz");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.herz);
            }
        }
        else if ((gras == schellen) && (gras >= eichel) && (gras >= herz)) {
            if (grasPoints <= schellenPoints) {
                controller.setTrump("gras");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.gras);
            }
            else {
                controller.setTrump("schellen");
                bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.schellen);
            }
        }
        else if ((herz == schellen) && (herzPoints <= schellenPoints)) {
            controller.setTrump("herz");
            bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.herz);
        }
        else {
            controller.setTrump("schellen");
            bmp = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.schellen);
        }
        return bmp;
    }

    /**
     * Finds the rank name that occurs on most cards, from siebener through ass, stores it with
     * setSchlag and returns its image. Ties keep the earlier name, so a hand without any of these
     * names yields siebener.
     */
    public Bitmap chooseSchlag()
    {
        // Each count looks at all five slots by substring, played or not. A later name replaces
        // the current pick only with a strictly higher count.
        int result = 0;
        if (!(card0.indexOf("siebener") < 0)) {
            result += 1;
        }
        if (!(card1.indexOf("siebener") < 0)) {
            result += 1;
        }
        if (!(card2.indexOf("siebener") < 0)) {
            result += 1;
        }
        if (!(card3.indexOf("siebener") < 0)) {
            result += 1;
        }
        if (!(card4.indexOf("siebener") < 0)) {
            result += 1;
        }
        String str = "siebener";
        int result2 = 0;
        if (!(card0.indexOf("achter") < 0)) {
            result2 += 1;
        }
        if (!(card1.indexOf("achter") < 0)) {
            result2 += 1;
        }
        if (!(card2.indexOf("achter") < 0)) {
            result2 += 1;
        }
        if (!(card3.indexOf("achter") < 0)) {
            result2 += 1;
        }
        if (!(card4.indexOf("achter") < 0)) {
            result2 += 1;
        }
        if (result2 > result) {
            str = "achter";
            result = result2;
        }
        int result3 = 0;
        if (!(card0.indexOf("neuner") < 0)) {
            result3 += 1;
        }
        if (!(card1.indexOf("neuner") < 0)) {
            result3 += 1;
        }
        if (!(card2.indexOf("neuner") < 0)) {
            result3 += 1;
        }
        if (!(card3.indexOf("neuner") < 0)) {
            result3 += 1;
        }
        if (!(card4.indexOf("neuner") < 0)) {
            result3 += 1;
        }
        if (result3 > result) {
            str = "neuner";
            result = result3;
        }
        int result4 = 0;
        if (!(card0.indexOf("zehner") < 0)) {
            result4 += 1;
        }
        if (!(card1.indexOf("zehner") < 0)) {
            result4 += 1;
        }
        if (!(card2.indexOf("zehner") < 0)) {
            result4 += 1;
        }
        if (!(card3.indexOf("zehner") < 0)) {
            result4 += 1;
        }
        if (!(card4.indexOf("zehner") < 0)) {
            result4 += 1;
        }
        if (result4 > result) {
            str = "zehner";
            result = result4;
        }
        int result5 = 0;
        if (!(card0.indexOf("unter") < 0)) {
            result5 += 1;
        }
        if (!(card1.indexOf("unter") < 0)) {
            result5 += 1;
        }
        if (!(card2.indexOf("unter") < 0)) {
            result5 += 1;
        }
        if (!(card3.indexOf("unter") < 0)) {
            result5 += 1;
        }
        if (!(card4.indexOf("unter") < 0)) {
            result5 += 1;
        }
        if (result5 > result) {
            str = "unter";
            result = result5;
        }
        int result6 = 0;
        if (!(card0.indexOf("ober") < 0)) {
            result6 += 1;
        }
        if (!(card1.indexOf("ober") < 0)) {
            result6 += 1;
        }
        if (!(card2.indexOf("ober") < 0)) {
            result6 += 1;
        }
        if (!(card3.indexOf("ober") < 0)) {
            result6 += 1;
        }
        if (!(card4.indexOf("ober") < 0)) {
            result6 += 1;
        }
        if (result6 > result) {
            str = "ober";
            result = result6;
        }
        int result7 = 0;
        if (!(card0.indexOf("koenig") < 0)) {
            result7 += 1;
        }
        if (!(card1.indexOf("koenig") < 0)) {
            result7 += 1;
        }
        if (!(card2.indexOf("koenig") < 0)) {
            result7 += 1;
        }
        if (!(card3.indexOf("koenig") < 0)) {
            result7 += 1;
        }
        if (!(card4.indexOf("koenig") < 0)) {
            result7 += 1;
        }
        if (result7 > result) {
            str = "koenig";
            result = result7;
        }
        int result8 = 0;
        if (!(card0.indexOf("ass") < 0)) {
            result8 += 1;
        }
        if (!(card1.indexOf("ass") < 0)) {
            result8 += 1;
        }
        if (!(card2.indexOf("ass") < 0)) {
            result8 += 1;
        }
        if (!(card3.indexOf("ass") < 0)) {
            result8 += 1;
        }
        if (!(card4.indexOf("ass") < 0)) {
            result8 += 1;
        }
        if (result8 > result) {
            str = "ass";
        }
        // The chosen name is stored before its image is loaded. The chain below maps each of the
        // eight names to the drawable of the same name, and ass takes the final else.
        controller.setSchlag(str);
        Bitmap trumpBitmap;
        if (str.equals("siebener")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.siebener);
        }
        else if (str.equals("achter")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.achter);
        }
        else if (str.equals("neuner")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.neuner);
        }
        else if (str.equals("zehner")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.zehner);
        }
        else if (str.equals("unter")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.unter);
        }
        else if (str.equals("ober")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.ober);
        }
        else if (str.equals("koenig")) {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.koenig);
        }
        else {
            trumpBitmap = loadScaledBitmap(cardBounds.right - cardBounds.left, cardBounds.bottom - cardBounds.top, R.drawable.ass);
        }
        return trumpBitmap;
    }
}

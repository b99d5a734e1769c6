package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.Watten.view.GameView;

/**
 * Draws each side's trick stacks, one loose card for the remaining tricks, and a round badge. The
 * setters and advance methods choose the bitmaps that draw() uses later, so they must run before a
 * nonzero count is drawn.
 */
public class TrickRenderer
{
    private GameView table;
    private Bitmap ownStack;
    private Bitmap opponentStack;
    private Canvas canvas;
    private Paint paint;
    private CardImageLoader loader;

    private int ownPoints;
    private int opponentPoints;
    private int ownRounds;
    private int opponentRounds;
    private Bitmap ownBadge;
    private Bitmap opponentBadge;
    private Bitmap ownTrickCard;
    private Bitmap opponentTrickCard;
    private Rect leftArea = new Rect();
    private Rect leftOverflowArea = new Rect();
    private Rect leftThirdArea = new Rect();
    private Rect rightArea = new Rect();
    private Rect rightOverflowArea = new Rect();
    private Rect rightThirdArea = new Rect();
    private Rect ownBadgeArea = new Rect();
    private Rect opponentBadgeArea = new Rect();

    /**
     * Creates a new TrickRenderer instance that draws on the provided surface.
     * @param canvas the surface to draw on
     * @param paint the paint object to use when rendering
     */
    public TrickRenderer(GameView table, Resources resources, Canvas canvas, Paint paint)
    {
        this.canvas = canvas;
        this.paint = paint;
        this.loader = new CardImageLoader(resources);
        this.table = table;
        ownStack = loader.getCardBitmap(42, leftArea);
        opponentStack = loader.getCardBitmap(47, rightArea);
        // The areas are computed once from the canvas size at this point and are not updated if
        // that size changes.
        layoutRects();
    }

    /**
     * Calculates the rectangles used to draw the tricks and the badges.
     */
    private void layoutRects()
    {
        // All areas are measured in fifths of the canvas, and products are taken before division
        // to limit integer truncation. Example: a 1000x800 canvas gives width 200 and height 160,
        // leftArea (50,400)-(330,528) and rightArea (700,240)-(946,368).
        int width = canvas.getWidth() / 5;
        int height = canvas.getHeight() / 5;

        // Stack of tricks on the left
        leftArea.top = height * 5 / 2;
        leftArea.bottom = leftArea.top + height * 4 / 5;
        leftArea.left = width / 4;
        leftArea.right = leftArea.left + width * 14 / 10;

        leftOverflowArea.top = leftArea.top;
        leftOverflowArea.bottom = leftArea.bottom;
        // The second stack is shifted right by 3/5 of a fifth, so it overlaps the first. With
        // width 200 it starts 120 px further right.
        leftOverflowArea.left = leftArea.left + width * 3 / 5;
        leftOverflowArea.right = leftOverflowArea.left + width * 14 / 10;

        // The third stack sits 3/8 of a fifth lower and starts at x 0, left of the first stack.
        leftThirdArea.top = leftArea.top + height * 3 / 8;
        leftThirdArea.bottom = leftThirdArea.top + height;
        leftThirdArea.left = 0;
        leftThirdArea.right = leftThirdArea.left + width * 3 / 2;

        // Stack of tricks on the right
        rightArea.top = height * 3 / 2;
        // 24/30 equals 4/5, so the right stack has the same height as the left one, apart from
        // integer rounding.
        rightArea.bottom = rightArea.top + height * 24 / 30;
        rightArea.left = width * 7 / 2;
        rightArea.right = rightArea.left + width * 37 / 30;

        rightOverflowArea.top = rightArea.top;
        rightOverflowArea.bottom = rightArea.bottom;
        rightOverflowArea.left = rightArea.left + width / 2;
        rightOverflowArea.right = rightOverflowArea.left + width * 37 / 30;

        rightThirdArea.top = rightArea.top + height * 5 / 16;
        rightThirdArea.bottom = rightThirdArea.top + height * 5 / 6;
        // Measured back from the right edge. With width 200 it spans 725 to 975.
        rightThirdArea.left = width * 5 - width * 11 / 8;
        rightThirdArea.right = rightThirdArea.left + width * 15 / 12;

        // Own/opponent badge
        ownBadgeArea.top = height * 5 / 2 - height / 9;
        ownBadgeArea.bottom = ownBadgeArea.top + height * 4 / 5;
        ownBadgeArea.left = width / 4;
        ownBadgeArea.right = ownBadgeArea.left + width * 14 / 10;

        opponentBadgeArea.top = height * 3 / 2 - height / 9;
        opponentBadgeArea.bottom = opponentBadgeArea.top + height * 24/30;
        opponentBadgeArea.left = width * 7 / 2;
        opponentBadgeArea.right = opponentBadgeArea.left + width * 37/30;
    }

    /**
     * Renders the score onto the canvas. This method will not update the surface
     * after drawing is finished.
     */
    public void draw()
    {
        // The badge is drawn first so the stacks and cards cover it. Its area sits height/9 above
        // the stack area, so only that strip stays visible.
        if(ownRounds != 0){
            canvas.drawBitmap(ownBadge, null, ownBadgeArea, paint);
        }
        // Each full stack stands for five points: 5-9 draw one stack, 10-14 draw two, 15-19 draw
        // three. Counts of 20 or more and negative counts draw no stack.
        if(ownPoints >= 5 && ownPoints < 10){
            canvas.drawBitmap(ownStack, null, leftArea, paint);
        } else if(ownPoints >= 10 && ownPoints < 15){
            canvas.drawBitmap(ownStack, null, leftArea, paint);
            canvas.drawBitmap(ownStack, null, leftOverflowArea, paint);
        } else if(ownPoints >= 15 && ownPoints < 20){
            canvas.drawBitmap(ownStack, null, leftArea, paint);
            canvas.drawBitmap(ownStack, null, leftOverflowArea, paint);
            canvas.drawBitmap(ownStack, null, leftThirdArea, paint);
        }
        // The loose card for count % 5 goes into the next free stack slot. For example, 7 points
        // draw one stack in leftArea and the card for 2 in leftOverflowArea. Multiples of 5 and
        // 15-19 draw no loose card. It is drawn after the stacks so it lies on top.
        if(ownPoints > 0 && ownPoints < 5){
            canvas.drawBitmap(ownTrickCard, null, leftArea, paint);
        } else if(ownPoints > 5 && ownPoints < 10){
            canvas.drawBitmap(ownTrickCard, null, leftOverflowArea, paint);
        } else if(ownPoints > 10 && ownPoints < 15){
            canvas.drawBitmap(ownTrickCard, null, leftThirdArea, paint);
        }

        // Same layering as the player's side, using the right-hand areas.
        if(opponentRounds != 0){
            canvas.drawBitmap(opponentBadge, null, opponentBadgeArea, paint);
        }
        if(opponentPoints >= 5 && opponentPoints < 10){
            canvas.drawBitmap(opponentStack, null, rightArea, paint);
        } else if(opponentPoints >= 10 && opponentPoints < 15){
            canvas.drawBitmap(opponentStack, null, rightArea, paint);
            canvas.drawBitmap(opponentStack, null, rightOverflowArea, paint);
        } else if(opponentPoints >= 15 && opponentPoints < 20){
            canvas.drawBitmap(opponentStack, null, rightArea, paint);
            canvas.drawBitmap(opponentStack, null, rightOverflowArea, paint);
            canvas.drawBitmap(opponentStack, null, rightThirdArea, paint);
        }
        // Same slot rule as the left side: 1-4 use rightArea, 6-9 rightOverflowArea, 11-14
        // rightThirdArea.
        if(opponentPoints > 0 && opponentPoints < 5){
            canvas.drawBitmap(opponentTrickCard, null, rightArea, paint);
        } else if(opponentPoints > 5 && opponentPoints < 10){
            canvas.drawBitmap(opponentTrickCard, null, rightOverflowArea, paint);
        } else if(opponentPoints > 10 && opponentPoints < 15){
            canvas.drawBitmap(opponentTrickCard, null, rightThirdArea, paint);
        }


    }

    /**
     * Sets the number of points of the player.
     * @param amount the new number of points
     */
    public void setOwnPoints(int amount)
    {
        ownPoints = amount;

        // Only the remainder modulo 5 picks the card, with 1 to 4 mapping to 38 to 41. At a
        // multiple of 5 the previous bitmap stays, and draw() shows no loose card then. Rounds are
        // not changed.
        if(ownPoints % 5 == 1)
            ownTrickCard = loader.getCardBitmap(38, leftArea);
        else if(ownPoints % 5 == 2)
            ownTrickCard = loader.getCardBitmap(39, leftArea);
        else if(ownPoints % 5 == 3)
            ownTrickCard = loader.getCardBitmap(40, leftArea);
        else if(ownPoints % 5 == 4)
            ownTrickCard = loader.getCardBitmap(41, leftArea);
    }

    /**
     * Adds a point for the player. Reaching 15 points wins a round and
     * resets the points of both sides.
     */
    public void advanceOwnPoint()
    {
        // A count of 15 or more can only come from setOwnPoints. It starts over at 0 instead of
        // winning another round.
        if(ownPoints < 15)
            ownPoints++;
        else
            ownPoints = 0;

        // Reached only by stepping from 14 to 15, because a count already at 15 or more was reset
        // to 0 above. Winning the round clears both sides' points, so the three-stack branch in
        // draw() only appears after setOwnPoints.
        if(ownPoints >= 15){
            ownPoints = 0;
            opponentPoints = 0;
            ownRounds++;

            // Badges cycle through resources 48 to 56 for rounds 1 to 9. The tenth round wraps the
            // counter back to 1, so 9 goes to 10, which becomes 1 and shows badge 48 again.
            if(ownRounds%10 == 0) {
                if(ownRounds > 0){
                    ownRounds = 1;
                    ownBadge = loader.getCardBitmap(48, ownBadgeArea);
                }
            }
            else if(ownRounds%10 == 1)
                ownBadge = loader.getCardBitmap(48, ownBadgeArea);
            else if(ownRounds%10 == 2)
                ownBadge = loader.getCardBitmap(49, ownBadgeArea);
            else if(ownRounds%10 == 3)
                ownBadge = loader.getCardBitmap(50, ownBadgeArea);
            else if(ownRounds%10 == 4)
                ownBadge = loader.getCardBitmap(51, ownBadgeArea);
            else if(ownRounds%10 == 5)
                ownBadge = loader.getCardBitmap(52, ownBadgeArea);
            else if(ownRounds%10 == 6)
                ownBadge = loader.getCardBitmap(53, ownBadgeArea);
            else if(ownRounds%10 == 7)
                ownBadge = loader.getCardBitmap(54, ownBadgeArea);
            else if(ownRounds%10 == 8)
                ownBadge = loader.getCardBitmap(55, ownBadgeArea);
            else if(ownRounds%10 == 9)
                ownBadge = loader.getCardBitmap(56, ownBadgeArea);
        }

        // After a round win the count is 0, so the trick card keeps its old bitmap. draw() does
        // not show it at 0.
        if(ownPoints%5 == 1)
            ownTrickCard = loader.getCardBitmap(38, leftArea);
        else if(ownPoints%5 == 2)
            ownTrickCard = loader.getCardBitmap(39, leftArea);
        else if(ownPoints%5 == 3)
            ownTrickCard = loader.getCardBitmap(40, leftArea);
        else if(ownPoints%5 == 4)
            ownTrickCard = loader.getCardBitmap(41, leftArea);
    }

    /**
     * Sets the number of points of the opponent.
     * @param amount the new number of points
     */
    public void setOpponentPoints(int amount)
    {
        opponentPoints = amount;

        // Remainders 1 to 4 map to 43 to 46. Multiples of 5 keep the previous bitmap.
        if(opponentPoints % 5 == 1)
            opponentTrickCard = loader.getCardBitmap(43, rightArea);
        else if(opponentPoints % 5 == 2)
            opponentTrickCard = loader.getCardBitmap(44, rightArea);
        else if(opponentPoints % 5 == 3)
            opponentTrickCard = loader.getCardBitmap(45, rightArea);
        else if(opponentPoints % 5 == 4)
            opponentTrickCard = loader.getCardBitmap(46, rightArea);
    }

    /**
     * Adds a point for the opponent. Reaching 15 points wins a round and
     * resets the points of both sides.
     */
    public void advanceOpponentPoint()
    {
        if(opponentPoints < 15)
        opponentPoints++;
        else
            opponentPoints = 0;

        // Mirrors advanceOwnPoint: the step from 14 to 15 wins the round and clears both point
        // counts.
        if(opponentPoints >= 15){
            ownPoints = 0;
            opponentPoints = 0;
            opponentRounds++;

            // Same badge cycle as the player's: rounds 1 to 9 map to 48 to 56, and a multiple of
            // 10 becomes 1.
            if(opponentRounds%10 == 0) {
                if(opponentRounds > 0){
                    opponentRounds = 1;
                    opponentBadge = loader.getCardBitmap(48, opponentBadgeArea);
                }
            }
            else if(opponentRounds%10 == 1)
                opponentBadge = loader.getCardBitmap(48, opponentBadgeArea);
            else if(opponentRounds%10 == 2)
                opponentBadge = loader.getCardBitmap(49, opponentBadgeArea);
            else if(opponentRounds%10 == 3)
                opponentBadge = loader.getCardBitmap(50, opponentBadgeArea);
            else if(opponentRounds%10 == 4)
                opponentBadge = loader.getCardBitmap(51, opponentBadgeArea);
            else if(opponentRounds%10 == 5)
                opponentBadge = loader.getCardBitmap(52, opponentBadgeArea);
            else if(opponentRounds%10 == 6)
                opponentBadge = loader.getCardBitmap(53, opponentBadgeArea);
            else if(opponentRounds%10 == 7)
                opponentBadge = loader.getCardBitmap(54, opponentBadgeArea);
            else if(opponentRounds%10 == 8)
                opponentBadge = loader.getCardBitmap(55, opponentBadgeArea);
            else if(opponentRounds%10 == 9)
                opponentBadge = loader.getCardBitmap(56, opponentBadgeArea);
        }

        if(opponentPoints%5 == 1)
            opponentTrickCard = loader.getCardBitmap(43, rightArea);
        else if(opponentPoints%5 == 2)
            opponentTrickCard = loader.getCardBitmap(44, rightArea);
        else if(opponentPoints%5 == 3)
            opponentTrickCard = loader.getCardBitmap(45, rightArea);
        else if(opponentPoints%5 == 4)
            opponentTrickCard = loader.getCardBitmap(46, rightArea);
    }


    /**
     * Sets the number of rounds of the player
     * @param amount the new number of rounds
     */
    public void setOwnRounds(int amount)
    {
        ownRounds = amount;
        // A value of 0 leaves the badge as it was, and draw() hides it. A positive multiple of 10
        // is stored as 1. Other values are kept, so 13 stays 13 and shows the badge for 3,
        // resource 50.
        if(ownRounds%10 == 0) {
            if(ownRounds > 0){
                ownRounds = 1;
                ownBadge = loader.getCardBitmap(48, ownBadgeArea);
            }
        }
        else if(ownRounds%10 == 1)
            ownBadge = loader.getCardBitmap(48, ownBadgeArea);
        else if(ownRounds%10 == 2)
            ownBadge = loader.getCardBitmap(49, ownBadgeArea);
        else if(ownRounds%10 == 3)
            ownBadge = loader.getCardBitmap(50, ownBadgeArea);
        else if(ownRounds%10 == 4)
            ownBadge = loader.getCardBitmap(51, ownBadgeArea);
        else if(ownRounds%10 == 5)
            ownBadge = loader.getCardBitmap(52, ownBadgeArea);
        else if(ownRounds%10 == 6)
            ownBadge = loader.getCardBitmap(53, ownBadgeArea);
        else if(ownRounds%10 == 7)
            ownBadge = loader.getCardBitmap(54, ownBadgeArea);
        else if(ownRounds%10 == 8)
            ownBadge = loader.getCardBitmap(55, ownBadgeArea);
        else if(ownRounds%10 == 9)
            ownBadge = loader.getCardBitmap(56, ownBadgeArea);

    }

    /**
     * Returns the number of points of the player
     * @return the number of points of the player
     */
    public int getOwnPoints()
    {
        return ownPoints;
    }

    /**
     * Sets the number of rounds of the opponent
     * @param amount the new number of rounds
     */
    public void setOpponentRounds(int amount)
    {
        opponentRounds = amount;
        // Same rule as setOwnRounds: 20 is stored as 1, and 0 leaves the badge unchanged and
        // hidden.
        if(opponentRounds%10 == 0) {
            if(opponentRounds > 0){
                opponentRounds = 1;
                opponentBadge = loader.getCardBitmap(48, opponentBadgeArea);
            }
        }
        else if(opponentRounds%10 == 1)
            opponentBadge = loader.getCardBitmap(48, opponentBadgeArea);
        else if(opponentRounds%10 == 2)
            opponentBadge = loader.getCardBitmap(49, opponentBadgeArea);
        else if(opponentRounds%10 == 3)
            opponentBadge = loader.getCardBitmap(50, opponentBadgeArea);
        else if(opponentRounds%10 == 4)
            opponentBadge = loader.getCardBitmap(51, opponentBadgeArea);
        else if(opponentRounds%10 == 5)
            opponentBadge = loader.getCardBitmap(52, opponentBadgeArea);
        else if(opponentRounds%10 == 6)
            opponentBadge = loader.getCardBitmap(53, opponentBadgeArea);
        else if(opponentRounds%10 == 7)
            opponentBadge = loader.getCardBitmap(54, opponentBadgeArea);
        else if(opponentRounds%10 == 8)
            opponentBadge = loader.getCardBitmap(55, opponentBadgeArea);
        else if(opponentRounds%10 == 9)
            opponentBadge = loader.getCardBitmap(56, opponentBadgeArea);
    }

    /**
     * Returns the number of points of the opponent.
     * @return the number of points of the opponent
     */
    public int getOpponentPoints()
    {
        return opponentPoints;
    }

    /**
     * Returns the number of rounds of the player
     * @return the number of rounds of the player
     */
    public int getOwnRounds()
    {
        return ownRounds;
    }

    /**
     * Returns the number of rounds of the opponent
     * @return the number of rounds of the opponent
     */
    public int getOpponentRounds()
    {
        return opponentRounds;
    }
}

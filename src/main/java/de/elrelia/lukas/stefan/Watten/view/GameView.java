/*
 * Runs a two-player card game against a computer opponent on a SurfaceView. Each call to run locks
 * the canvas, advances the round by one step, draws the whole frame and posts it. onTouchEvent
 * records touch coordinates and sets flags that the next run call reads. A round passes through
 * phases held in boolean fields: menu, schlecken (a card shown before dealing), dealing, choosing
 * the setSchlag rank and the setTrump suit, trick play judged by evaluateTrick, optional go offers
 * whose answers can raise pointStake, and scoring. The parity of controller.getRound() decides who
 * leads, who chooses rank or suit and who shows the card, while scores persist in four private
 * files and the surface callbacks start, resume or stop the controller.
 */
package de.elrelia.lukas.stefan.Watten.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.elrelia.lukas.stefan.Watten.R;
import de.elrelia.lukas.stefan.Watten.WattenActivity;
import de.elrelia.lukas.stefan.Watten.game.CardImageView;
import de.elrelia.lukas.stefan.Watten.game.GameController;
import de.elrelia.lukas.stefan.Watten.render.CardImageLoader;
import de.elrelia.lukas.stefan.Watten.render.Marker;
import de.elrelia.lukas.stefan.Watten.render.SchlagRenderer;
import de.elrelia.lukas.stefan.Watten.render.SoundPlayer;
import de.elrelia.lukas.stefan.Watten.render.TableBitmapLoader;
import de.elrelia.lukas.stefan.Watten.render.TableDrawer;
import de.elrelia.lukas.stefan.Watten.render.TablePanel;
import de.elrelia.lukas.stefan.Watten.render.TrickRenderer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State lives in fields shared by run and onTouchEvent, so a flag set by a tap takes effect on the
 * next frame. Some hit tests use the rects filled by layoutRects (gear, sound, go, yes and no,
 * schlag button). The menu, info pages and choice grids recompute their bands inline from
 * getCardWidth and getCardHeight, so moving one of those images needs a matching change in
 * onTouchEvent.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Callback {

    /**
     * Set by each surface callback; the next run call rebuilds paint with the asset font at a text
     * size of canvas height / 18 (71 px on a 1280 px canvas) and clears it.
     */
    private boolean fontNeeded = true;
    /**
     * Lets surfaceChanged call controller.resume on the first change and controller.start on every
     * later one.
     */
    private boolean firstSurfaceChange = true;

    /**
     * Incremented by every rank or suit pick and by each accepted redeal, and reset to 0 by a new
     * game; onTouchEvent accepts a rank pick only while it is even and a suit pick only while it
     * is odd.
     */
    private int roundCount;
    /**
     * Opponent's hand, rebuilt at each deal from schleckCard and pileCard2 to pileCard5; run asks
     * it whether to go, how to answer a go, which rank and suit to choose and which card to play.
     */
    private CardImageView opponent;
    private SoundPlayer soundPlayer;
    private WattenActivity activity;
    private Context context;
    /**
     * Supplies card width and height for all layout, holds the round number, and holds the chosen
     * rank and suit names that evaluateTrick looks for in card names.
     */
    private final GameController controller;
    /**
     * suitBitmapB shows the setSchlag (rank) choice and suitBitmapA the setTrump (suit) choice,
     * whoever made it; both being non-null is what run uses to end the choice phase. trickBitmapA
     * and trickBitmapB are the first and second card of the current trick, and both being set
     * triggers evaluation on the next frame.
     */
    private Bitmap suitBitmapA, suitBitmapB, trickBitmapA, trickBitmapB, schleckBitmap;
    /**
     * Player's hand, rebuilt at each deal from handCard1 to handCard5; run polls handleDrop on it
     * with the latest touch to detect a played card.
     */
    private TablePanel playerHand;
    /**
     * handCard1 to handCard5 go to playerHand, and schleckCard with pileCard2 to pileCard5 go to
     * opponent; 0 means not yet dealt, which is what dealRandomCards tests. knockAnswer is 0 until
     * opponent.answerGo replies to a player's go with 1 or 2. touchX and touchY hold the last
     * touch and drop to 0 on release.
     */
    private int touchX, touchY, playerTricks, computerTricks, trickCardA, trickCardB, knockAnswer, handCard1, handCard2, handCard3, handCard4, handCard5, schleckCard, pileCard2, pileCard3, pileCard4, pileCard5, randomCard;
    /**
     * Phase flags read and written by both run and onTouchEvent. resetRound restores all of them
     * except knockAvailable, inMenu, infoOpen, newGame and firstTouch, and sets playerLeads from
     * round parity.
     */
    private boolean playerLeads = true, dealDone, stichPending, newGame = true, roundStarted, gameEnded, winnerShown, loserShown, playing, schleckPending, schleckReady, schleckShown, playerKnocks, opponentKnocks, playerKriterShown, computerKriterShown, goAccepted, knockAvailable = true, knockPending, knockOpen, checkKnock = true, doubleChecked, winnerDone, ansagePending, ansagePressed, colorSwapped, schlagSwapped, goConfirmMode, redrawNeeded, firstTouch = true, inMenu = true, infoOpen, cardsDealt;
    /**
     * cardLog concatenates getCardName of every card dealt or shown this round, and
     * dealRandomCards rejects a card whose name already occurs in it; resetRound empties it.
     */
    private String lastWinner, cardLog = new String();
    /**
     * pointStake is what the round winner scores. It is 2 at the start of each round and 3 when
     * both scores have reached 13, and it rises by one when answerGo replies 2 or the player taps
     * no on the opponent's go. blinkFrames, counted down once per in-game frame, ends the
     * card-play wait loops in run while non-zero. animFrame counts frames of the winner image.
     */
    private int blinkFrames, gameCounter, animFrame, infoPage = 1, pointStake = 2;
    /**
     * Scratch timestamps for the busy-wait pauses in run; each pause spins until currentTimeMillis
     * has moved on by the given span, blocking run for that long.
     */
    private long lastTime, startTime;
    private Paint paint;
    private SurfaceHolder holder = getHolder();
    private TrickRenderer scoreView;
    private SchlagRenderer pileView;
    private TableDrawer tableView;
    private TableBitmapLoader cardImages;
    private CardImageLoader cardText;
    /**
     * All stay zero until layoutRects fills them in the first newGame frame of run.
     */
    private Rect screenRect = new Rect(), trickRectA = new Rect(), trickRectB = new Rect(), playerSlotRect = new Rect(), computerSlotRect = new Rect(), playerTrickRect = new Rect(), computerTrickRect = new Rect(), winnerRect = new Rect(), loserRect = new Rect(), stackRect = new Rect(), schleckRect = new Rect(), hebabRect = new Rect(), gearRect = new Rect(), trumpPRect = new Rect(), trumpCRect = new Rect(), goRect = new Rect(), goRectAlt = new Rect(), yesRect = new Rect(), noRect = new Rect(), knockRect = new Rect(), pointsRect = new Rect(), pileRect = new Rect(), backgroundRect = new Rect(), schlagRect = new Rect(), schlagRectAlt = new Rect(), yesRectAlt = new Rect(), noRectAlt = new Rect(), yesNoBox = new Rect(), altRect = new Rect(), soundRect = new Rect();
    /**
     * Field initializers such as this one and holder run after super(context) returns, so
     * getResources and getHolder are usable before the constructor body runs.
     */
    private Resources resources = getResources();

    /**
     * Registers this view for the surface callbacks that start, resume and stop the controller,
     * and hands itself to controller.attachView. Nothing is laid out here; layout waits for the
     * first run call with a valid canvas.
     */
    public GameView(WattenActivity activity, Context context, Marker marker, GameController controller, SoundPlayer soundPlayer) {
        super(context);
        holder.addCallback(this);
        this.activity = activity;
        cardText = new CardImageLoader(resources);
        this.context = context;
        this.soundPlayer = soundPlayer;
        this.controller = controller;
        controller.attachView(this);
    }

    // region Karten darstellen
    private Bitmap pickCardBitmap(int n, int m) {
        // ermittelt Farbe / Anzahl gewonnen Stiche
        Bitmap bitmapCard;
        // Chooses one of six trick-count images. An m of 1 picks the player set scaled to
        // playerTrickRect, and any other m the computer set scaled to computerTrickRect. An n of 1
        // or 2 picks that count; any other n, including 3, picks the three-trick image. run calls
        // it only with a non-zero count, so pickCardBitmap(2, 0) gives zweistichc. Each call
        // decodes the resource afresh.
        if (m == 1) {
            if (n == 1) {
                bitmapCard = loadScaledBitmap(R.drawable.einstichp, playerTrickRect);
            } else if (n == 2) {
                bitmapCard = loadScaledBitmap(R.drawable.zweistichp, playerTrickRect);
            } else {
                bitmapCard = loadScaledBitmap(R.drawable.dreistichp, playerTrickRect);
            }
        } else {
            if (n == 1) {
                bitmapCard = loadScaledBitmap(R.drawable.einstichc, computerTrickRect);
            } else if (n == 2) {
                bitmapCard = loadScaledBitmap(R.drawable.zweistichc, computerTrickRect);
            } else {
                bitmapCard = loadScaledBitmap(R.drawable.dreistichc, computerTrickRect);
            }
        }
        return bitmapCard;
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, and the second decodes the
     * pixels with a sample size taken from the larger of the two ceiling ratios, so the result is
     * shrunk by a whole factor to fit inside the target. The decoder may round that factor down to
     * a power of two, so the bitmap can come out somewhat larger than the rect; drawBitmap then
     * scales it into place.
     */
    private Bitmap loadScaledBitmap(int resourceId, Rect targetRect) {
        int targetHeight = targetRect.bottom - targetRect.top;
        int targetWidth = targetRect.right - targetRect.left;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);
        // Example: a 400×300 image for a rect 100 tall and 80 wide gives ceil(4.0) = 4 and
        // ceil(3.75) = 4, so a sample size of 4 decodes 100×75.
        int heightRatio = (int) Math.ceil(options.outHeight / (float) targetHeight);
        int widthRatio = (int) Math.ceil(options.outWidth / (float) targetWidth);
        // When both ratios are 1 or less the image is no larger than the target and is decoded at
        // full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        // Second pass returns the real pixels with the sample size chosen above.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }
    //endregion

    //region Stichauswertung
    private String evaluateTrick(String selA, String selB) {
        // Returns which side wins the trick. selA is the player's card name and selB the
        // opponent's, in whatever order they were played. playerName holds getSchlag and
        // opponentName getTrump. Each card first gets a class from name substrings, and the higher
        // class wins. Sets playerLeads to the winner as a side effect, so the winner leads the
        // next trick.
        String playerName = controller.getSchlag(), opponentName = controller.getTrump();
        String suitA = new String();
        String suitB = new String();
        int rankA = 0, rankB = 0, trickRank1 = 0, trickRank2 = 0;
        // Classes, checked in this order so the first match decides: maxl 6, boelle 5, spitz 4,
        // both controller names 3, only the schlag name 2, only the trump name 1, else 0. Example
        // with schlag ober and trump herz: a name containing both is 3, one with only herz is 1,
        // one with neither is 0.
        if (selA.indexOf("maxl") >= 0) {
            trickRank1 = 6;
        } else if (selA.indexOf("boelle") >= 0) {
            trickRank1 = 5;
        } else if (selA.indexOf("spitz") >= 0) {
            trickRank1 = 4;
        } else if (selA.indexOf(playerName) >= 0 && selA.indexOf(opponentName) >= 0) {
            trickRank1 = 3;
        } else if (selA.indexOf(playerName) >= 0) {
            trickRank1 = 2;
        } else if (selA.indexOf(opponentName) >= 0) {
            trickRank1 = 1;
        }
        if (selB.indexOf("maxl") >= 0) {
            trickRank2 = 6;
        } else if (selB.indexOf("boelle") >= 0) {
            trickRank2 = 5;
        } else if (selB.indexOf("spitz") >= 0) {
            trickRank2 = 4;
        } else if (selB.indexOf(playerName) >= 0 && selB.indexOf(opponentName) >= 0) {
            trickRank2 = 3;
        } else if (selB.indexOf(playerName) >= 0) {
            trickRank2 = 2;
        } else if (selB.indexOf(opponentName) >= 0) {
            trickRank2 = 1;
        }
        // Suit and face value only matter when both classes are equal; a name matching none of the
        // suits leaves an empty string, and two such names count as the same suit.
        if (selA.indexOf("eichel") >= 0) {
            suitA = "eichel";
        } else if (selA.indexOf("gras") >= 0) {
            suitA = "gras";
        } else if (selA.indexOf("herz") >= 0) {
            suitA = "herz";
        } else if (selA.indexOf("schellen") >= 0) {
            suitA = "schellen";
        }
        if (selB.indexOf("eichel") >= 0) {
            suitB = "eichel";
        } else if (selB.indexOf("gras") >= 0) {
            suitB = "gras";
        } else if (selB.indexOf("herz") >= 0) {
            suitB = "herz";
        } else if (selB.indexOf("schellen") >= 0) {
            suitB = "schellen";
        }
        // Face values run from siebener 0 up to ass 7; the first substring found decides, and a
        // name with none of them stays 0.
        if (selA.indexOf("ass") >= 0) {
            rankA = 7;
        } else if (selA.indexOf("koenig") >= 0) {
            rankA = 6;
        } else if (selA.indexOf("ober") >= 0) {
            rankA = 5;
        } else if (selA.indexOf("unter") >= 0) {
            rankA = 4;
        } else if (selA.indexOf("zehner") >= 0) {
            rankA = 3;
        } else if (selA.indexOf("neuner") >= 0) {
            rankA = 2;
        } else if (selA.indexOf("achter") >= 0) {
            rankA = 1;
        } else if (selA.indexOf("siebener") >= 0) {
            rankA = 0;
        }
        if (selB.indexOf("ass") >= 0) {
            rankB = 7;
        } else if (selB.indexOf("koenig") >= 0) {
            rankB = 6;
        } else if (selB.indexOf("ober") >= 0) {
            rankB = 5;
        } else if (selB.indexOf("unter") >= 0) {
            rankB = 4;
        } else if (selB.indexOf("zehner") >= 0) {
            rankB = 3;
        } else if (selB.indexOf("neuner") >= 0) {
            rankB = 2;
        } else if (selB.indexOf("achter") >= 0) {
            rankB = 1;
        } else if (selB.indexOf("siebener") >= 0) {
            rankB = 0;
        }
        // With equal classes and the same suit, the higher face value wins and a tie goes to the
        // computer; with different suits, the side that led keeps the trick. Here playerLeads
        // still tells who led, because run flips it after each card. Example: both class 0, player
        // leads herz and the opponent follows eichel; the suits differ and playerLeads is true, so
        // player.
        if (trickRank1 > trickRank2) {
            playerLeads = true;
            return "player";
        } else if (trickRank1 < trickRank2) {
            playerLeads = false;
            return "computer";
        } else if (trickRank1 == trickRank2) {
            if (suitA.equals(suitB)) {
                if (rankA > rankB) {
                    playerLeads = true;
                    return "player";
                } else {
                    playerLeads = false;
                    return "computer";
                }
            } else if (playerLeads) {
                playerLeads = true;
                return "player";
            } else if (!playerLeads) {
                playerLeads = false;
                return "computer";
            }
        }
        return "none";
    }
    //endregion

    //region Karten verteilen
    private void dealRandomCards(int handSize) {
        // Fills each still-zero card field in a fixed order: handCard1 to handCard5, then
        // schleckCard and pileCard2 to pileCard5. Each draw picks a value from 1 to 32 and retries
        // while that card's name already appears in cardLog, then appends the name. The ten cards
        // are therefore distinct from each other and from a card shown while schlecken. A field
        // already set, such as a shown card that run kept, is left as it is.
        while (handCard1 == 0) {
            // Math.random() is below 1, so the product stays below 32 and the cast gives 1 to 32.
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                handCard1 = randomCard;
                cardLog += cardText.getCardName(handCard1);
            }
        }
        while (handCard2 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                handCard2 = randomCard;
                cardLog += cardText.getCardName(handCard2);
            }
        }
        while (handCard3 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                handCard3 = randomCard;
                cardLog += cardText.getCardName(handCard3);
            }
        }
        while (handCard4 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                handCard4 = randomCard;
                cardLog += cardText.getCardName(handCard4);
            }
        }
        while (handCard5 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                handCard5 = randomCard;
                cardLog += cardText.getCardName(handCard5);
            }
        }
        while (schleckCard == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                schleckCard = randomCard;
                cardLog += cardText.getCardName(schleckCard);
            }
        }
        while (pileCard2 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                pileCard2 = randomCard;
                cardLog += cardText.getCardName(pileCard2);
            }
        }
        while (pileCard3 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                pileCard3 = randomCard;
                cardLog += cardText.getCardName(pileCard3);
            }
        }
        while (pileCard4 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                pileCard4 = randomCard;
                cardLog += cardText.getCardName(pileCard4);
            }
        }
        while (pileCard5 == 0) {
            randomCard = (int) (Math.random() * 32 + 1);
            if (cardLog.indexOf(cardText.getCardName(randomCard)) < 0) {
                pileCard5 = randomCard;
                cardLog += cardText.getCardName(pileCard5);
            }
        }
    }
    //endregion

    private void layoutRects(Canvas canvas) {
        // region Draw Positions
        screenRect.left = 0;
        // Every position below is built from two controller values: getCardHeight() as the
        // vertical unit and getCardWidth() as the horizontal unit, plus the canvas size. run()
        // calls this once per new game, after handing the canvas width and height to the
        // controller. A worked example with getCardHeight() = 240, getCardWidth() = 120 and a
        // 720×1280 canvas is used in the comments below.
        screenRect.top = 0;
        // screenRect spans the whole canvas, 0,0 to 720,1280 in the example; it is the target for
        // the table, menu and info images and sets the right edge for the gear and sound buttons.
        screenRect.right = canvas.getWidth();
        screenRect.bottom = canvas.getHeight();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = screenRect.right;
        // The background strip is one card height plus a twentieth: 240 + 12 = 252.
        backgroundRect.bottom = controller.getCardHeight() + (controller.getCardHeight()/20);
        // pileRect is the full screen shifted up by a quarter card, top -60 and bottom 1220, and
        // is what pileView.draw fills in odd rounds.
        pileRect.top = screenRect.top - (controller.getCardHeight()/4);
        pileRect.bottom = screenRect.bottom - (controller.getCardHeight()/4);
        pileRect.left = screenRect.left;
        pileRect.right = screenRect.right;
        // loserRect: top 480 + 240/11 = 501, bottom 501 + 168 = 669, left 60, right 60 + 480 =
        // 540.
        loserRect.top = (controller.getCardHeight()*2)+(controller.getCardHeight()/11);
        loserRect.bottom = loserRect.top+((controller.getCardHeight()*7)/10);
        loserRect.left = controller.getCardWidth()/2;
        loserRect.right = loserRect.left+(controller.getCardWidth()*4);
        // winnerRect runs from a third past one card height, 320, to the bottom of the screen at
        // full width.
        winnerRect.top = (controller.getCardHeight()*4)/3;
        winnerRect.bottom = screenRect.bottom;
        winnerRect.left = screenRect.left;
        winnerRect.right = screenRect.right;
        // hebabRect is centred horizontally: width 300 - 20 = 280, so left 360 - 140 = 220 and
        // right 500, with top 270 and bottom 270 + 120 = 390.
        hebabRect.top = (controller.getCardHeight()*9)/8;
        hebabRect.bottom = hebabRect.top+(controller.getCardHeight()*3)/6;
        hebabRect.left = (canvas.getWidth()/2)-(((controller.getCardWidth()*5)/2)-controller.getCardWidth()/6)/2;
        hebabRect.right = hebabRect.left+(((controller.getCardWidth()*5)/2)-controller.getCardWidth()/6);
        // playerTrickRect: top 672 - 15 = 657, bottom 657 + 300 = 957, left 360 + 20 = 380, right
        // 720 + 120 = 840, one card width past the right edge.
        playerTrickRect.top = ((controller.getCardHeight()*14)/5)-controller.getCardHeight()/16;
        playerTrickRect.left = controller.getCardWidth()*3+controller.getCardWidth()/6;
        playerTrickRect.bottom = playerTrickRect.top+(controller.getCardHeight()*15)/12;
        playerTrickRect.right = screenRect.right+controller.getCardWidth();
        // computerTrickRect takes the player rect's height less a third card: top 260, bottom 260
        // + 300 - 80 = 480. It takes the player rect's width less half a card: left 30, right 30 +
        // 460 - 60 = 430.
        computerTrickRect.top = controller.getCardHeight()+controller.getCardHeight()/12;
        computerTrickRect.left = controller.getCardWidth()/4;
        computerTrickRect.bottom = computerTrickRect.top-(playerTrickRect.top-playerTrickRect.bottom)-controller.getCardHeight()/3;
        computerTrickRect.right = computerTrickRect.left+playerTrickRect.right-playerTrickRect.left-controller.getCardWidth()/2;
        // Slots that show the chosen rank and suit: computerSlotRect 460 to 580 by 280 to 320,
        // playerSlotRect 20 to 140 by 816 to 856.
        computerSlotRect.top = controller.getCardHeight()+controller.getCardHeight()/6;
        computerSlotRect.bottom = computerSlotRect.top+controller.getCardHeight()/6;
        computerSlotRect.left = controller.getCardWidth()*4-controller.getCardWidth()/6;
        computerSlotRect.right = computerSlotRect.left+controller.getCardWidth();
        playerSlotRect.top = controller.getCardHeight()*4-controller.getCardHeight()/2-controller.getCardHeight()/10;
        playerSlotRect.bottom = playerSlotRect.top+controller.getCardHeight()/6;
        playerSlotRect.left = controller.getCardWidth()/6;
        playerSlotRect.right = playerSlotRect.left+controller.getCardWidth();
        // trickRectB is trickRectA moved 30 right and 30 up, so the second card overlaps the
        // first: A is 198 to 483 by 520 to 800, B 228 to 513 by 490 to 770.
        trickRectA.left = canvas.getWidth()/2-(controller.getCardWidth()*5)/4-controller.getCardWidth()/10;
        trickRectA.top = canvas.getHeight()/2-controller.getCardHeight()/2;
        trickRectA.right = trickRectA.left+(controller.getCardWidth()*19)/8;
        trickRectA.bottom = trickRectA.top+(controller.getCardHeight()*7)/6;
        trickRectB.left = canvas.getWidth()/2-controller.getCardWidth()-controller.getCardWidth()/10;
        trickRectB.top = canvas.getHeight()/2-controller.getCardHeight()/2-controller.getCardHeight()/8;
        trickRectB.right = trickRectB.left+(controller.getCardWidth()*19)/8;
        trickRectB.bottom = trickRectB.top+(controller.getCardHeight()*7)/6;
        // stackRect is two cards wide and centred: 240 to 480 by 490 to 850.
        stackRect.left = canvas.getWidth()/2-controller.getCardWidth();
        stackRect.top = canvas.getHeight()/2-(controller.getCardHeight()*5/8);
        stackRect.right = stackRect.left+controller.getCardWidth()*2;
        stackRect.bottom = stackRect.top+(controller.getCardHeight()*3)/2;
        // goRect is centred and one card wide, 300 to 420 by 780 to 840; goRectAlt has the same
        // width higher up, 270 to 330, for the opponent's go above the yes and no buttons.
        goRect.top = controller.getCardHeight()*4-controller.getCardHeight()/2-controller.getCardHeight()/4;
        goRect.bottom = goRect.top+controller.getCardHeight()/4;
        goRect.left = canvas.getWidth()/2-controller.getCardWidth()/2;
        goRect.right = goRect.left+controller.getCardWidth();
        // pointsRect, 460 to 580 by 560 to 620, frames the stake number that run draws as text.
        pointsRect.top = canvas.getHeight()/2-controller.getCardHeight()/3;
        pointsRect.bottom = pointsRect.top+controller.getCardHeight()/4;
        pointsRect.left = controller.getCardWidth()*7/2+controller.getCardWidth()/3;
        pointsRect.right = pointsRect.left+controller.getCardWidth();
        goRectAlt.top = controller.getCardHeight()+controller.getCardHeight()/8;
        goRectAlt.bottom = goRectAlt.top+controller.getCardHeight()/4;
        goRectAlt.left = canvas.getWidth()/2-controller.getCardWidth()/2;
        goRectAlt.right = goRectAlt.left+controller.getCardWidth();
        // knockRect, 320 to 400 by 280 to 340, shows the opponent's answer to the player's go.
        knockRect.top = controller.getCardHeight()+controller.getCardHeight()/6;
        knockRect.bottom = knockRect.top+controller.getCardHeight()/4;
        knockRect.left = canvas.getWidth()/2-controller.getCardWidth()/3;
        knockRect.right = knockRect.left+(controller.getCardWidth()*2)/3;
        // yesRect 250 to 330 and noRect 390 to 470 sit 30 px either side of the centre line on the
        // row 780 to 840; noRect.bottom is taken from yesRect.top, which equals noRect.top.
        yesRect.top = controller.getCardHeight()*4-(controller.getCardHeight()*3)/4;
        yesRect.bottom = yesRect.top+controller.getCardHeight()/4;
        yesRect.right = canvas.getWidth()/2-controller.getCardWidth()/4;
        yesRect.left = yesRect.right-(controller.getCardWidth()*2)/3;
        noRect.top = controller.getCardHeight()*4-(controller.getCardHeight()*3)/4;
        noRect.bottom = yesRect.top+controller.getCardHeight()/4;
        noRect.left = canvas.getWidth()/2+controller.getCardWidth()/4;
        noRect.right = noRect.left+(controller.getCardWidth()*2)/3;
        // schleckRect is about four thirds of a card-sized box around the centre. With integer
        // division left to right the example gives top 640 - 224 = 416, bottom 416 + 449 = 865,
        // left 360 - 106 = 254 and right 254 + 213 = 467.
        schleckRect.top = (canvas.getHeight()/2) - (controller.getCardHeight()*59/84*4/3);
        schleckRect.left = (canvas.getWidth()/2) - (controller.getCardWidth()*2/3*4/3);
        schleckRect.bottom = schleckRect.top + (controller.getCardHeight()*59/42*4/3);
        schleckRect.right = schleckRect.left + (controller.getCardWidth()*4/3*4/3);
        // gearRect is a square in the top-right corner with a margin of a twenty-fourth card
        // height: top 10, right 710, left 710 - 80 - 10 = 620, bottom 10 + 90 = 100.
        gearRect.top = controller.getCardHeight()/24;
        gearRect.right = screenRect.right - gearRect.top;
        gearRect.left = gearRect.right - ((controller.getCardWidth()*2)/3) - gearRect.top;
        gearRect.bottom = gearRect.top + gearRect.right - gearRect.left;
        soundRect.left = gearRect.left;
        soundRect.right = gearRect.right;
        // soundRect is as wide as the gear and ends at one card height. Its top is the bottom
        // minus the width when that clears the gear, else the gear's bottom. Example: 240 - 90 =
        // 150 is at least 100, so the top is 150, giving a 90 px square.
        soundRect.bottom = controller.getCardHeight();
        if (soundRect.bottom - (soundRect.right - soundRect.left) >= gearRect.bottom) {
            soundRect.top = soundRect.bottom - (soundRect.right - soundRect.left);
        } else {
            soundRect.top = gearRect.bottom;
        }
        // trumpPRect (right half, 768 to 848) and trumpCRect (left half, 288 to 368) hold the
        // banner drawn when the first card matches both controller names.
        trumpPRect.top = (controller.getCardHeight()*7)/2-(controller.getCardHeight()/5)-(controller.getCardHeight()/10);
        trumpPRect.bottom = trumpPRect.top+(controller.getCardHeight()/3);
        trumpPRect.left = canvas.getWidth() / 2;
        trumpPRect.right = canvas.getWidth()-(controller.getCardWidth()/10);
        trumpCRect.top = (controller.getCardHeight()*6)/5;
        trumpCRect.bottom = trumpCRect.top+(controller.getCardHeight()/3);
        trumpCRect.left = controller.getCardWidth()/10;
        trumpCRect.right = canvas.getWidth()/2;
        // schlagRect, 180 to 540 by 984 to 1064, is the redeal button the player taps in odd
        // rounds; schlagRectAlt has the same width two card heights down the screen, 504 to 584,
        // for the opponent's request in even rounds.
        schlagRect.top = controller.getCardHeight()*4+controller.getCardHeight()/10;
        schlagRect.bottom = schlagRect.top+controller.getCardHeight()/3;
        schlagRect.left = canvas.getWidth()/2-(controller.getCardWidth()*3)/2;
        schlagRect.right = canvas.getWidth()/2+(controller.getCardWidth()*3)/2;
        schlagRectAlt.top = controller.getCardHeight()*2+controller.getCardHeight()/10;
        schlagRectAlt.bottom = schlagRectAlt.top+controller.getCardHeight()/3;
        schlagRectAlt.left = canvas.getWidth()/2-(controller.getCardWidth()*3)/2;
        schlagRectAlt.right = canvas.getWidth()/2+(controller.getCardWidth()*3)/2;
        // yesRectAlt and noRectAlt sit under schlagRectAlt at 624 to 704, one card wide at its
        // ends (180 to 300 and 420 to 540); yesNoBox covers the centre of schlagRectAlt's row, 300
        // to 420, and shows the opponent's reply.
        yesRectAlt.top = schlagRectAlt.bottom+controller.getCardHeight()/6;
        yesRectAlt.bottom = yesRectAlt.top+controller.getCardHeight()/3;
        yesRectAlt.left = schlagRectAlt.left;
        yesRectAlt.right = yesRectAlt.left+controller.getCardWidth();
        yesNoBox.top = schlagRectAlt.top;
        yesNoBox.bottom = schlagRectAlt.bottom;
        yesNoBox.left = (canvas.getWidth() / 2) - (controller.getCardWidth() / 2);
        yesNoBox.right = (canvas.getWidth() / 2) + (controller.getCardWidth() / 2);
        noRectAlt.top = yesRectAlt.top;
        noRectAlt.bottom = yesRectAlt.bottom;
        noRectAlt.right = schlagRectAlt.right;
        noRectAlt.left = noRectAlt.right-(yesRectAlt.right-yesRectAlt.left);
        // altRect shares goRect's row but is two cards wide, 240 to 480.
        altRect.top = goRect.top;
        altRect.bottom = goRect.bottom;
        altRect.left = (canvas.getWidth()/2) - controller.getCardWidth();
        altRect.right = (canvas.getWidth()/2) + controller.getCardWidth();
        // endregion
    }

    /**
     * Ends a round and prepares the next. It advances the controller's round, restores the phase
     * flags, recycles the trick and choice bitmaps, and clears the dealt cards and cardLog so
     * dealRandomCards deals afresh. Callers set roundStarted afterwards so the choice phase runs
     * again.
     */
    private void resetRound() {
        // After an accepted redeal, the round and roundCount are advanced once more here, so
        // together with the closing nextRound call the controller moves on twice.
        if (colorSwapped) {
            controller.nextRound();
            roundCount++;
        }
        // An even controller round means the player leads the first trick. The same parity
        // elsewhere decides which side picks the rank and which the suit, and who shows the card
        // while schlecken.
        if ((controller.getRound() % 2) == 0) {
            playerLeads = true;
        } else {
            playerLeads = false;
        }
        // playerLeads above was read from the round number as it stood before the nextRound call
        // at the end of this method.
        goConfirmMode = false;
        schlagSwapped = false;
        colorSwapped = false;
        ansagePressed = false;
        ansagePending = false;
        winnerDone = false;
        doubleChecked = false;
        checkKnock = true;
        knockPending = true;
        knockOpen = true;
        goAccepted = false;
        playerKriterShown = false;
        computerKriterShown = false;
        playerKnocks = false;
        opponentKnocks = false;
        schleckShown = false;
        schleckPending = false;
        schleckReady = false;
        playing = false;
        loserShown = false;
        winnerShown = false;
        gameEnded = false;
        roundStarted = false;
        dealDone = false;
        cardsDealt = false;
        stichPending = false;
        redrawNeeded = false;
        // Bitmaps are recycled before the references are dropped; the nulls also tell run that no
        // trick card is on the table and no rank or suit is chosen.
        if (trickBitmapA != null) trickBitmapA.recycle();
        if (trickBitmapB != null) trickBitmapB.recycle();
        trickBitmapA = null;
        trickBitmapB = null;
        trickCardA = 0;
        trickCardB = 0;
        if (suitBitmapA != null) suitBitmapA.recycle();
        if (suitBitmapB != null) suitBitmapB.recycle();
        suitBitmapA = null;
        suitBitmapB = null;
        animFrame = 0;
        playerTricks = 0;
        computerTricks = 0;
        knockAnswer = 0;
        // The stake returns to 2; knockAvailable is not touched here, so it keeps its value into
        // the next round.
        pointStake = 2;
        // Hands are reset only when they exist; before the first deal they are still null.
        if (playerHand != null) playerHand.reset();
        if (opponent != null) opponent.reset();
        // Clearing cardLog and every card field makes dealRandomCards draw all ten cards again.
        cardLog = "";
        handCard1 = 0;
        handCard2 = 0;
        handCard3 = 0;
        handCard4 = 0;
        handCard5 = 0;
        schleckCard = 0;
        pileCard2 = 0;
        pileCard3 = 0;
        pileCard4 = 0;
        pileCard5 = 0;
        controller.nextRound();
        // gameCounter % 10 == 9 holds on the 10th, 20th and later calls, since the counter starts
        // at 0 and is incremented after the test.
        if (gameCounter % 10 == 9) activity.showInterstitial(true);
        gameCounter++;
        System.gc();
    }

    /**
     * Writes the four scoreView counters, each as a decimal string, to the private files pSiege,
     * cSiege, pBoller and cBoller, replacing their content. When newGame is set it writes 0 to all
     * four, which is how a new game from the menu clears the stored score before run reloads it.
     * Does nothing without a scoreView. An IOException stops the remaining writes and is
     * swallowed; finally closes whichever streams were opened.
     */
    private void saveScores() {
        // Spielstand sichern
        FileOutputStream fosPS = null, fosCS = null, fosPB = null, fosCB = null;
        String temp;
        if (scoreView != null) {
            System.gc();
            try {
                if (newGame) {
                    temp = String.valueOf(0);
                } else {
                    temp = String.valueOf(scoreView.getOwnPoints());
                }
                fosPS = context.openFileOutput("pSiege", Context.MODE_PRIVATE);
                fosPS.write(temp.getBytes());
                if (newGame) {
                    temp = String.valueOf(0);
                } else {
                    temp = String.valueOf(scoreView.getOpponentPoints());
                }
                fosCS = context.openFileOutput("cSiege", Context.MODE_PRIVATE);
                fosCS.write(temp.getBytes());
                if (newGame) {
                    temp = String.valueOf(0);
                } else {
                    temp = String.valueOf(scoreView.getOwnRounds());
                }
                fosPB = context.openFileOutput("pBoller", Context.MODE_PRIVATE);
                fosPB.write(temp.getBytes());
                if (newGame) {
                    temp = String.valueOf(0);
                } else {
                    temp = String.valueOf(scoreView.getOpponentRounds());
                }
                fosCB = context.openFileOutput("cBoller", Context.MODE_PRIVATE);
                fosCB.write(temp.getBytes());
            } catch (IOException e) {
                // ignored
            } finally {
                try {
                    if (fosPS != null) fosPS.close();
                    if (fosCS != null) fosCS.close();
                    if (fosPB != null) fosPB.close();
                    if (fosCB != null) fosCB.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Reads the four files back in the same order and parses each with Integer.parseInt. The
     * scoreView setters run only after all four parse, so a missing file (FileNotFoundException is
     * an IOException) or non-numeric content leaves the current scores unchanged. Without a
     * scoreView the values are parsed and dropped. run calls it right after creating a fresh
     * scoreView for a new game.
     */
    private void loadScores() {
        // Spielstand laden
        FileInputStream fisPS = null, fisCS = null, fisPB = null, fisCB = null;
        String tempS;
        System.gc();
        try {
            int read = 0;
            tempS = "";
            fisPS = context.openFileInput("pSiege");
            // Each byte becomes one char, which is enough for the digits saveScores writes; the
            // bytes of 15 read back as 15.
            while ((read = fisPS.read()) != -1) {
                tempS = tempS + (char) read;
            }
            int PS = Integer.parseInt(tempS);
            read = 0;
            tempS = "";
            fisCS = context.openFileInput("cSiege");
            while ((read = fisCS.read()) != -1) {
                tempS = tempS + (char) read;
            }
            int CS = Integer.parseInt(tempS);
            read = 0;
            tempS = "";
            fisPB = context.openFileInput("pBoller");
            while ((read = fisPB.read()) != -1) {
                tempS = tempS + (char) read;
            }
            int PB = Integer.parseInt(tempS);
            read = 0;
            tempS = "";
            fisCB = context.openFileInput("cBoller");
            while ((read = fisCB.read()) != -1) {
                tempS = tempS + (char) read;
            }
            int CB = Integer.parseInt(tempS);
            if (scoreView != null) {
                scoreView.setOwnPoints(PS);
                scoreView.setOpponentPoints(CS);
                scoreView.setOwnRounds(PB);
                scoreView.setOpponentRounds(CB);
            }
        } catch (IOException e) {
            // ignored
        } catch (NumberFormatException e) {
            // ignored
        } finally {
            try {
                if (fisPS != null) fisPS.close();
                if (fisCS != null) fisCS.close();
                if (fisPB != null) fisPB.close();
                if (fisCB != null) fisCB.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Produces one frame: locks the canvas, runs the state steps below in a fixed order, then
     * draws and posts. Several steps pause in busy-wait loops, and the card-play step spins
     * polling playerHand until a card is dropped or a tap sets redrawNeeded or blinkFrames, so one
     * call can take seconds. A card chosen in one call is drawn in that call and judged at the
     * start of the next.
     */
    @Override
    public void run() {
        Canvas drawCanvas = null;
        // No frame while the surface is invalid. lockCanvas can still return null, which every
        // later step checks, and finally posts only a canvas that was locked.
        if (holder.getSurface().isValid()) {
            try {
                drawCanvas = holder.lockCanvas();
                // Deals once per round, on the first frame after schlecken sets playing;
                // cardsDealt blocks a second deal until resetRound, and both hands are rebuilt
                // from the dealt values.
                if (!inMenu && !cardsDealt && playing && drawCanvas != null) {
                    dealRandomCards(2);
                    cardsDealt = true;
                    soundPlayer.playSound(this.context, "mischen");
                    playerHand = new TablePanel(handCard1, handCard2, handCard3, handCard4, handCard5, drawCanvas, resources, paint, controller);
                    opponent = new CardImageView(schleckCard, pileCard2, pileCard3, pileCard4, pileCard5, drawCanvas, resources, paint, controller);
                }
                if (drawCanvas != null) {
                    // Both trick cards were drawn on the previous frame. This step pauses 1.1 s so
                    // they stay visible, then judges the trick, counts it and clears the table.
                    // stichPending then makes the play step below skip one frame, so the next card
                    // cannot follow in the same call.
                    if (!inMenu && (trickBitmapA != null) && (trickBitmapB != null)) {
                        // busy-wait so both played cards stay visible
                        lastTime = System.currentTimeMillis();
                        startTime = System.currentTimeMillis();
                        while ((lastTime - startTime) < 1100) {
                            lastTime = System.currentTimeMillis();
                        }
                        soundPlayer.playSound(this.context, "stich");
                        lastWinner = evaluateTrick(playerHand.getSelectedName(), opponent.getSelectedName());
                        if ("player".equals(lastWinner)) {
                            playerTricks++;
                        } else if ("computer".equals(lastWinner)) {
                            computerTricks++;
                        }
                        trickBitmapA.recycle();
                        trickBitmapB.recycle();
                        trickBitmapA = null;
                        trickBitmapB = null;
                        System.gc();
                        stichPending = true;
                    }
                    // Runs on the first frame after a new or loaded game. The board size goes to
                    // the controller before layoutRects reads the card sizes. The renderers are
                    // created once and kept, while scoreView is replaced and refilled from the
                    // files. roundStarted opens the choice phase.
                    if (newGame) {
                        controller.setBoardWidth(drawCanvas.getWidth());
                        controller.setBoardHeight(drawCanvas.getHeight());
                        if (cardImages == null)
                            cardImages = new TableBitmapLoader(resources, controller);
                        if (pileView == null)
                            pileView = new SchlagRenderer(resources, drawCanvas, paint);
                        if (tableView == null)
                            tableView = new TableDrawer(resources, drawCanvas, paint);
                        layoutRects(drawCanvas);
                        scoreView = new TrickRenderer(this, resources, drawCanvas, paint);
                        loadScores();
                        newGame = false;
                        roundStarted = true;
                    }
                    // Replaces paint whenever a surface callback has set fontNeeded.
                    if (fontNeeded) {
                        paint = new Paint();
                        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/wheatoncapitals.ttf");
                        paint.setTypeface(tf);
                        paint.setTextSize(drawCanvas.getHeight() / 18);
                        fontNeeded = false;
                    }

                    // Runs once rank and suit are both chosen, until doubleChecked is set.
                    // Releases the choice screens, then applies the 13-point rule: both at 13 or
                    // more sets the stake to 3; only the player at 13 forces opponentKnocks; only
                    // the opponent at 13 forces playerKnocks. Example: player 14 and opponent 9
                    // gives opponentKnocks.
                    if (!inMenu && !roundStarted && (suitBitmapA != null) && (suitBitmapB != null) && !doubleChecked) {
                        if (tableView != null) tableView.releaseBitmap();
                        if (pileView != null) pileView.recycle();
                        if ((scoreView.getOpponentPoints() >= 13) && (scoreView.getOwnPoints() >= 13)) {
                            pointStake = 3;
                            doubleChecked = true;
                        } else if (scoreView.getOwnPoints() >= 13) {
                            opponentKnocks = true;
                            doubleChecked = true;
                        } else if (scoreView.getOpponentPoints() >= 13) {
                            playerKnocks = true;
                            doubleChecked = true;
                        }
                    }
                    // On the opponent's turn, and only while both scores are below 13,
                    // opponent.wantsToGo is asked once per turn; checkKnock is cleared after
                    // asking and set again when playerLeads turns true. The first question also
                    // spends knockAvailable. Later questions need knockOpen, which a go by the
                    // player reopens.
                    if (!inMenu && !playerLeads && (opponent != null) && (scoreView.getOpponentPoints() < 13) && (scoreView.getOwnPoints() < 13)) {
                        if (checkKnock) {
                            if ((knockOpen || knockAvailable) && opponent.wantsToGo(playerTricks, computerTricks)) {
                                opponentKnocks = true;
                                knockOpen = false;
                                knockPending = true;
                            }
                            if (knockAvailable) {
                                knockAvailable = false;
                                knockPending = true;
                                knockOpen = false;
                            }
                            checkKnock = false;
                        }
                    } else if (playerLeads) {
                        checkKnock = true;
                    }

                    // Player has tapped go. The first pass spends knockAvailable and reopens
                    // knockOpen for the opponent. With no answer yet, it waits 0.3 s and asks
                    // opponent.answerGo, and an answer of 2 raises pointStake. On a later frame,
                    // answer 2 waits 1.3 s and resumes play, while answer 1 runs the winner
                    // animation and then scores the stake for the player.
                    if (!inMenu && playerKnocks) {
                        if (knockAvailable) {
                            knockAvailable = false;
                            knockPending = false;
                            knockOpen = true;
                        }
                        if (knockPending) {
                            knockPending = false;
                        }
                        if (knockAnswer != 0) {
                            if (knockAnswer == 2) {
                                lastTime = System.currentTimeMillis();
                                startTime = System.currentTimeMillis();
                                while ((lastTime - startTime) < 1300) {
                                    lastTime = System.currentTimeMillis();
                                }
                                knockAnswer = 0;
                                playerKnocks = false;
                            } else if (knockAnswer == 1) {
                                // Answer 1: winnerShown is set while animFrame is at most 10. The
                                // drawing step advances animFrame and, past 10, clears
                                // winnerShown, so the frame after that takes the scoring branch.
                                // The sequence is 10 frames of winner image, a 0.4 s pause, then 1
                                // s here and the points.
                                if (animFrame <= 10) winnerShown = true;
                                if (animFrame == 0) {
                                    lastTime = System.currentTimeMillis();
                                    startTime = System.currentTimeMillis();
                                    while ((lastTime - startTime) < 1100) {
                                        lastTime = System.currentTimeMillis();
                                    }
                                }
                                if (!winnerShown) {
                                    lastTime = System.currentTimeMillis();
                                    startTime = System.currentTimeMillis();
                                    while ((lastTime - startTime) < 1000) {
                                        lastTime = System.currentTimeMillis();
                                    }
                                    int PS = scoreView.getOwnPoints();
                                    // Adds pointStake points. From a starting score of 0 every
                                    // pass advances. Otherwise a pass advances only while
                                    // getOwnPoints() is non-zero, so once advanceOwnPoint leaves
                                    // it at 0 the remaining passes add nothing. Example: stake 2
                                    // from 0 gives two advances.
                                    for (int i = 0; i < pointStake; i++) {
                                        if (PS == 0) {
                                            scoreView.advanceOwnPoint();
                                        } else if ((scoreView.getOwnPoints() != 0)) {
                                            scoreView.advanceOwnPoint();
                                        }
                                    }
                                    saveScores();
                                    // resetRound clears playerKnocks with the rest; setting
                                    // roundStarted afterwards reopens the choice phase for the
                                    // next round.
                                    resetRound();
                                    roundStarted = true;
                                }
                            }
                        } else {
                            lastTime = System.currentTimeMillis();
                            startTime = System.currentTimeMillis();
                            while ((lastTime - startTime) < 300) {
                                lastTime = System.currentTimeMillis();
                            }
                            knockAnswer = opponent.answerGo(playerTricks, computerTricks);
                            if (knockAnswer == 2) {
                                pointStake++;
                            }
                        }
                    }

                    // A round ends at three tricks. For an opponent win, points are added and
                    // loserShown set in one frame; drawing then sets gameEnded, so the next frame
                    // waits 1.5 s and resets. For a player win, points are added once, guarded by
                    // winnerShown, and the winner animation runs; its last frame sets gameEnded,
                    // and the next frame resets.
                    if (!inMenu && (playerTricks == 3 || computerTricks == 3)) {
                        if (gameEnded) {
                            if (loserShown) {
                                lastTime = System.currentTimeMillis();
                                startTime = System.currentTimeMillis();
                                while ((lastTime - startTime) < 1500) {
                                    lastTime = System.currentTimeMillis();
                                }
                                loserShown = false;
                            }
                            resetRound();
                            roundStarted = true;
                        } else if (playerTricks >= 3) {
                            if (!winnerShown) {
                                int PS = scoreView.getOwnPoints();
                                for (int i = 0; i < pointStake; i++) {
                                    if (PS == 0) {
                                        scoreView.advanceOwnPoint();
                                    } else if (scoreView.getOwnPoints() != 0) {
                                        scoreView.advanceOwnPoint();
                                    }
                                }
                                saveScores();
                                winnerShown = true;
                            }
                        } else {
                            int CS = scoreView.getOpponentPoints();
                            for (int i = 0; i < pointStake; i++) {
                                if (CS == 0) {
                                    scoreView.advanceOpponentPoint();
                                } else if (scoreView.getOpponentPoints() != 0) {
                                    scoreView.advanceOpponentPoint();
                                }
                            }
                            saveScores();
                            loserShown = true;
                        }
                    }

                    // Sorts both hands once per round, after the choices are made.
                    if (!inMenu && playing && !dealDone && suitBitmapB != null && suitBitmapA != null) {
                        playerHand.sortHand();
                        opponent.sortHand();
                        dealDone = true;
                    }

                    // A go by the opponent also spends the single knockAvailable.
                    if (!inMenu && opponentKnocks && knockAvailable) {
                        knockAvailable = false;
                    }

                    // Player tapped yes on the opponent's go. The first frame sets loserShown, and
                    // drawing it sets gameEnded; the next frame waits 1.5 s, gives the opponent
                    // pointStake points, saves and resets.
                    if (!inMenu && goAccepted && opponentKnocks) {
                        if (gameEnded) {
                            if (loserShown) {
                                lastTime = System.currentTimeMillis();
                                startTime = System.currentTimeMillis();
                                while ((lastTime - startTime) < 1500) {
                                    lastTime = System.currentTimeMillis();
                                }
                                loserShown = false;
                                int CS = scoreView.getOpponentPoints();
                                for (int i = 0; i < pointStake; i++) {
                                    if (CS == 0) {
                                        scoreView.advanceOpponentPoint();
                                    } else if (scoreView.getOpponentPoints() != 0) {
                                        scoreView.advanceOpponentPoint();
                                    }
                                }
                                saveScores();
                                resetRound();
                                roundStarted = true;
                            }
                        } else {
                            loserShown = true;
                        }
                    }

                    // The banner flags are cleared every frame before drawing sets them again, so
                    // they only reflect the current frame; the go tap checks the one last drawn.
                    if (!inMenu && playerKriterShown) {
                        playerKriterShown = false;
                    }

                    if (!inMenu && computerKriterShown) {
                        computerKriterShown = false;
                    }

                    // redrawNeeded starts each frame false and stays true while a go is in
                    // progress; taps can also set it to end the card-play wait loop.
                    if (redrawNeeded) {
                        redrawNeeded = false;
                    }

                    if ((playerKnocks || opponentKnocks) && !inMenu) {
                        redrawNeeded = true;
                    }

                    // Card play runs only outside any go and after the choice phase (dealDone set,
                    // roundStarted false); playerLeads here says whose turn it is.
                    if (!playerKnocks && !opponentKnocks && playing && !inMenu) {
                        if (!stichPending) {
                            if (dealDone && !roundStarted) {
                                if (playerLeads) {
                                    // wait for the player's card from the touch handler
                                    if (playerTricks == 0 && computerTricks == 0 && trickBitmapA != null) {
                                        // On the first trick, when the opponent's selected card
                                        // matches both controller names, handleDrop gets true;
                                        // otherwise it gets false.
                                        if ((opponent.getSelectedName().indexOf(controller.getSchlag()) >= 0) && (opponent.getSelectedName().indexOf(controller.getTrump()) >= 0)) {
                                            // Spins until handleDrop reports a change or another
                                            // path sets redrawNeeded or blinkFrames (gear, go or
                                            // sound taps, blockInput); touchX and touchY are read
                                            // fresh on each pass.
                                            while (!redrawNeeded && blinkFrames == 0) {
                                                playerHand.handleDrop(touchX, touchY, true);
                                                if (playerHand.isChanged()) {
                                                    redrawNeeded = true;
                                                }
                                            }
                                            redrawNeeded = false;
                                        } else {
                                            while (!redrawNeeded && blinkFrames == 0) {
                                                playerHand.handleDrop(touchX, touchY, false);
                                                if (playerHand.isChanged()) {
                                                    redrawNeeded = true;
                                                }
                                            }
                                            redrawNeeded = false;
                                        }
                                    } else if ((playerTricks < 3) && (computerTricks < 3)) {
                                        while (!redrawNeeded && blinkFrames == 0) {
                                            playerHand.handleDrop(touchX, touchY, false);
                                            if (playerHand.isChanged()) {
                                                redrawNeeded = true;
                                            }
                                        }
                                        redrawNeeded = false;
                                    }
                                    // The played card becomes the trick's first card when the
                                    // table is empty and its second otherwise; setting playerLeads
                                    // false passes the turn to the opponent on the next frame.
                                    if (playerHand.isChanged()) {
                                        soundPlayer.playSound(this.context, "karte");
                                        if (trickBitmapA == null) {
                                            trickCardA = playerHand.getSelectedValue();
                                            trickBitmapA = cardImages.getTableBitmap(trickCardA);
                                        } else {
                                            trickCardB = playerHand.getSelectedValue();
                                            trickBitmapB = cardImages.getTableBitmap(trickCardB);
                                        }
                                        playerHand.setChanged(false);
                                        playerLeads = false;
                                    }
                                } else if (!playerLeads && !winnerShown) {
                                    lastTime = System.currentTimeMillis();
                                    startTime = System.currentTimeMillis();
                                    while ((lastTime - startTime) < 700) {
                                        lastTime = System.currentTimeMillis();
                                    }

                                    if (trickBitmapA != null) {
                                        soundPlayer.playSound(this.context, "karte");
                                        if (playerTricks == 0 && computerTricks == 0) {
                                            trickCardB = opponent.selectCard(playerHand.getSelectedName(), trickCardA, true, false);
                                            trickBitmapB = cardImages.getTableBitmap(trickCardB);
                                        } else {
                                            trickCardB = opponent.selectCard(playerHand.getSelectedName(), trickCardA, false, false);
                                            trickBitmapB = cardImages.getTableBitmap(trickCardB);
                                        }
                                    } else {
                                        soundPlayer.playSound(this.context, "karte");
                                        if (playerTricks == 0 && computerTricks == 0) {
                                            trickCardA = opponent.selectLeadCard(true, playerTricks);
                                            trickBitmapA = cardImages.getTableBitmap(trickCardA);
                                        } else {
                                            trickCardA = opponent.selectLeadCard(false, playerTricks);
                                            trickBitmapA = cardImages.getTableBitmap(trickCardA);
                                        }
                                    }
                                    playerLeads = true;
                                }
                            }
                        } else {
                            stichPending = false;
                        }
                    }
                    // Once both choices are made, roundStarted is cleared every frame from here
                    // on, which ends the choice screens and starts play, and the hand layout is
                    // refreshed.
                    if (!inMenu && suitBitmapB != null && suitBitmapA != null) {
                        roundStarted = false;
                        playerHand.layoutRects();
                    }
                    // With an even round the opponent shows a card while schlecken, in two frames:
                    // one shows the stack, the next waits 2 s and draws the card.
                    if (!inMenu && (controller.getRound() % 2) == 0 && !playing && !schleckPending) {
                        if (schleckShown) {
                            lastTime = System.currentTimeMillis();
                            startTime = System.currentTimeMillis();
                            while ((lastTime - startTime) < 2000) {
                                lastTime = System.currentTimeMillis();
                            }
                            // cardLog is still empty here, since resetRound cleared it and dealing
                            // waits for playing.
                            schleckCard = (int) (Math.random() * 32 + 1);
                            schleckPending = true;
                        } else {
                            schleckShown = true;
                        }
                    }

                    // The first frame loads the shown card's bitmap (handCard1 from the player's
                    // tap in odd rounds, schleckCard in even rounds) and plays the sound. The next
                    // frame waits 2 s, logs the name so dealing skips that card, and zeroes the
                    // field unless its value is 1, 2 or 3, in which case dealRandomCards keeps it.
                    // Setting playing ends the pre-deal phase.
                    if (!inMenu && schleckPending) {
                        if (!schleckReady) {
                            if ((controller.getRound() % 2) == 1) {
                                schleckBitmap = cardText.getCardBitmap(handCard1, schleckRect);
                            } else {
                                schleckBitmap = cardText.getCardBitmap(schleckCard, schleckRect);
                            }
                            soundPlayer.playSound(this.context, "schlecken");
                            schleckReady = true;
                        } else {
                            if ((controller.getRound() % 2) == 1) {
                                lastTime = System.currentTimeMillis();
                                startTime = System.currentTimeMillis();
                                while ((lastTime - startTime) < 2000) {
                                    lastTime = System.currentTimeMillis();
                                }
                                cardLog += cardText.getCardName(handCard1);
                                if (handCard1 != 1 && handCard1 != 2 && handCard1 != 3)
                                    handCard1 = 0;
                            } else {
                                lastTime = System.currentTimeMillis();
                                startTime = System.currentTimeMillis();
                                while ((lastTime - startTime) < 2000) {
                                    lastTime = System.currentTimeMillis();
                                }
                                cardLog += cardText.getCardName(schleckCard);
                                if (schleckCard != 1 && schleckCard != 2 && schleckCard != 3) schleckCard = 0;
                            }
                            schleckPending = false;
                            playing = true;
                        }
                    }

                    if (playing && cardsDealt) {
                        if ((controller.getRound() % 2) == 1) {
                            // Odd round: the player asked for a redeal by tapping the swap button.
                            // Once the opponent's answer has been drawn (drawing sets
                            // ansagePressed), the request is settled after 1.2 s. A positive
                            // answer redeals and marks colorSwapped, which resetRound later
                            // counts.
                            if (roundStarted && ansagePending) {
                                if (opponent.hasWinningHand(controller.getRound())) {
                                    if (ansagePressed) {
                                        lastTime = System.currentTimeMillis();
                                        startTime = System.currentTimeMillis();
                                        while ((lastTime - startTime) < 1200) {
                                            lastTime = System.currentTimeMillis();
                                        }
                                        roundCount++;
                                        controller.nextRound();
                                        colorSwapped = true;
                                        ansagePending = false;
                                    }
                                } else if (ansagePressed) {
                                    lastTime = System.currentTimeMillis();
                                    startTime = System.currentTimeMillis();
                                    while ((lastTime - startTime) < 1200) {
                                        lastTime = System.currentTimeMillis();
                                    }
                                    ansagePending = false;
                                    ansagePressed = false;
                                }
                            }
                        } else if (roundStarted && !ansagePending && opponent.hasWinningHand(controller.getRound()) && !ansagePressed) {
                            ansagePending = true;
                        }
                    }

                    // Zeichnen
                    drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.oktobertag, backgroundRect), null, backgroundRect, paint);
                    if (!inMenu && playing && cardsDealt) {
                        opponent.draw();
                    }
                    drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.holztischolymp1, screenRect), null, screenRect, paint);
                    // Menu: the main image, or one of the five info pages picked by infoPage.
                    if (inMenu) {
                        if (!infoOpen) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.hauptmenuesoundon2, screenRect), null, screenRect, paint);
                        } else if (infoPage == 1) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.infos1, screenRect), null, screenRect, paint);
                        } else if (infoPage == 2) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.infos2, screenRect), null, screenRect, paint);
                        } else if (infoPage == 3) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.infos3, screenRect), null, screenRect, paint);
                        } else if (infoPage == 4) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.infos4, screenRect), null, screenRect, paint);
                        } else if (infoPage == 5) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.infos5, screenRect), null, screenRect, paint);
                        }
                    }
                    if (!inMenu) {
                        // Only on the first trick and with no go open: if the first card on the
                        // table matches both controller names, a banner appears on one side. The
                        // side depends on round parity, and colorSwapped reverses it.
                        if (playerTricks == 0 && computerTricks == 0) {
                            if (trickBitmapA != null) {
                                if (!playerKnocks && !opponentKnocks) {
                                    if ((cardText.getCardName(trickCardA).indexOf(controller.getSchlag()) >= 0) && (cardText.getCardName(trickCardA).indexOf(controller.getTrump()) >= 0)) {
                                        if ((controller.getRound() % 2) == 1) {
                                            if (!colorSwapped) {
                                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.trumpfkriterp, trumpPRect), null, trumpPRect, paint);
                                                playerKriterShown = true;
                                            } else {
                                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.trumpfkriterc, trumpCRect), null, trumpCRect, paint);
                                                computerKriterShown = true;
                                            }
                                        } else {
                                            if (!colorSwapped) {
                                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.trumpfkriterc, trumpCRect), null, trumpCRect, paint);
                                                computerKriterShown = true;
                                            } else {
                                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.trumpfkriterp, trumpPRect), null, trumpPRect, paint);
                                                playerKriterShown = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // scoreView draws first, so the choice screens, cards and buttons below sit
                    // over it.
                    if (!inMenu) {
                        scoreView.draw();
                        if (playing && cardsDealt) {
                            // Odd round: the rank selection is shown until the player has chosen.
                            // After that, the opponent supplies the suit as suitBitmapA. Even
                            // round: the suit screen is shown and the opponent supplies
                            // suitBitmapB.
                            if ((controller.getRound() % 2) == 1) {
                                if (roundStarted) {
                                    if (!ansagePending) {
                                        pileView.draw(pileRect);
                                        if (suitBitmapB != null) {
                                            // Once the player's rank pick exists, the opponent's
                                            // suit image is fetched from chooseTrump on each such
                                            // frame until roundStarted clears.
                                            suitBitmapA = opponent.chooseTrump();
                                        }
                                    } else {
                                        // Shows the opponent's reply to the player's redeal
                                        // request in yesNoBox and sets ansagePressed, which the
                                        // logic step waits for before settling the request;
                                        // yesRect only sets the decode size.
                                        if (opponent.hasWinningHand(controller.getRound())) {
                                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.ja, yesRect), null, yesNoBox, paint);
                                            ansagePressed = true;
                                        } else {
                                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.nein, noRect), null, yesNoBox, paint);
                                            ansagePressed = true;
                                        }
                                    }
                                }
                            } else {
                                // Even round: the opponent's rank image comes from chooseSchlag on
                                // each frame of the choice phase, over tableView's screen.
                                if (roundStarted && !ansagePending) {
                                    tableView.draw(screenRect);
                                    suitBitmapB = opponent.chooseSchlag();
                                }
                            }
                        }
                        // The chosen rank and suit are shown in the two side slots. Which side
                        // gets which again follows round parity.
                        if (!winnerDone && animFrame < 19) {
                            if ((suitBitmapB != null) && (suitBitmapA == null)) {
                                if ((controller.getRound() % 2) == 1) {
                                    drawCanvas.drawBitmap(suitBitmapB, null, playerSlotRect, paint);
                                } else {
                                    drawCanvas.drawBitmap(suitBitmapB, null, computerSlotRect, paint);
                                }
                            } else if ((suitBitmapB != null) && (suitBitmapA != null)) {
                                // Both choices are drawn side by side only once play has begun,
                                // that is with roundStarted false.
                                if (!roundStarted) {
                                    if ((controller.getRound() % 2) == 1) {
                                        drawCanvas.drawBitmap(suitBitmapB, null, playerSlotRect, paint);
                                        drawCanvas.drawBitmap(suitBitmapA, null, computerSlotRect, paint);
                                    } else {
                                        drawCanvas.drawBitmap(suitBitmapA, null, playerSlotRect, paint);
                                        drawCanvas.drawBitmap(suitBitmapB, null, computerSlotRect, paint);
                                    }
                                }
                            }
                        }
                        // Before play: the stack, plus the schlecken prompt when the round is odd.
                        // Once a shown card is ready, it is drawn instead.
                        if (!playing && !schleckReady) {
                            if ((controller.getRound() % 2) == 1) {
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.hebab, hebabRect), null, hebabRect, paint);
                            }
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.stapel, stackRect), null, stackRect, paint);
                        } else if (!playing && schleckReady) {
                            if ((controller.getRound() % 2) == 1) {
                                drawCanvas.drawBitmap(schleckBitmap, null, schleckRect, paint);
                            } else if (schleckCard != 1 && schleckCard != 2 && schleckCard != 3) {
                                drawCanvas.drawBitmap(schleckBitmap, null, schleckRect, paint);
                            } else {
                                // In an even round a shown card of value 1, 2 or 3 is drawn with
                                // getCardBitmap(57) instead of its own bitmap; these are the
                                // values the schlecken step keeps for dealing.
                                drawCanvas.drawBitmap(cardText.getCardBitmap(57, schleckRect), null, schleckRect, paint);
                            }
                        }
                        // Trick piles are drawn only for a non-zero count, which keeps
                        // pickCardBitmap from ever showing its three-trick image for 0.
                        if (playerTricks != 0) {
                            drawCanvas.drawBitmap(pickCardBitmap(playerTricks, 1), null, playerTrickRect, paint);
                        }
                        if (playing && cardsDealt) {
                            // The hand is hidden from the ninth winner frame on.
                            if (animFrame < 9) {
                                playerHand.draw();
                            }
                        }
                        if (computerTricks != 0) {
                            drawCanvas.drawBitmap(pickCardBitmap(computerTricks, 0), null, computerTrickRect, paint);
                        }
                        if (trickBitmapA != null) {
                            drawCanvas.drawBitmap(trickBitmapA, null, trickRectA, paint);
                        }
                        if (trickBitmapB != null) {
                            drawCanvas.drawBitmap(trickBitmapB, null, trickRectB, paint);
                        }
                        // Redeal button: in odd rounds it is the player's own, shown during the
                        // choice phase until tapped (schlagSwapped); in even rounds it is the
                        // opponent's request, with yes and no.
                        if (playing && cardsDealt) {
                            if ((controller.getRound() % 2) == 1) {
                                if (roundStarted) {
                                    if (!ansagePending && !schlagSwapped) {
                                        drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.schlagwechsel, schlagRect), null, schlagRect, paint);
                                    }
                                }
                            } else {
                                if (roundStarted) {
                                    if (ansagePending) {
                                        drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.schlagwechsel, schlagRect), null, schlagRectAlt, paint);
                                        drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.ja, yesRect), null, yesRectAlt, paint);
                                        drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.nein, noRect), null, noRectAlt, paint);
                                    }
                                }
                            }
                        }
                        // Winner animation: animFrame rises each frame and the sound plays on the
                        // third frame (animFrame 2 before the increment). The image shows while
                        // animFrame is at most 10, and the 11th frame pauses 0.4 s and sets
                        // gameEnded and winnerDone.
                        if (winnerShown) {
                            if (animFrame == 2) {
                                soundPlayer.playSound(this.context, "gewinner");
                            }
                            animFrame++;
                            if (animFrame <= 10) {
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.gwunna, winnerRect), null, winnerRect, paint);
                            } else {
                                lastTime = System.currentTimeMillis();
                                startTime = System.currentTimeMillis();
                                while ((lastTime - startTime) < 400) {
                                    lastTime = System.currentTimeMillis();
                                }
                                gameEnded = true;
                                winnerShown = false;
                                winnerDone = true;
                            }
                        }
                        // Buttons during play: the go button while the player may still go and
                        // neither score has reached 13, the opponent's go with yes and no, the
                        // opponent's answer to the player's go, and the stake.
                        if (!roundStarted && !winnerShown && !loserShown) {
                            if (!winnerDone && animFrame < 9 && !playerKnocks && !playerKriterShown && !opponentKnocks && (knockPending || knockAvailable) && scoreView.getOpponentPoints() < 13 && scoreView.getOwnPoints() < 13) {
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.gehen, goRect), null, goRect, paint);
                            } else if (!playerKnocks && opponentKnocks && animFrame < 9) {
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.gehen, goRect), null, goRectAlt, paint);
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.ja, yesRect), null, yesRect, paint);
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.nein, noRect), null, noRect, paint);
                            }
                            if (playerKnocks && !gameEnded) {
                                if (knockAnswer == 2) {
                                    drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.nein, noRect), null, knockRect, paint);
                                } else if (knockAnswer == 1) {
                                    drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.ja, yesRect), null, knockRect, paint);
                                }
                            }
                            if (computerTricks < 3 && playerTricks < 3 && !gameEnded) {
                                drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.punkte, pointsRect), null, pointsRect, paint);
                                // Stake text position in the example: x = 540 - 30 - 7 = 503 and y
                                // = 720 - 80 = 640.
                                drawCanvas.drawText(String.valueOf(pointStake), ((controller.getCardWidth() * 9) / 2) - (controller.getCardWidth() / 4) - (controller.getCardWidth() / 16), (controller.getCardHeight() * 3) - (controller.getCardHeight() / 3), paint);
                            }
                        }
                        // Setting gameEnded here is what the end-of-round steps wait for on the
                        // next frame.
                        if (loserShown) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.verloren, loserRect), null, loserRect, paint);
                            gameEnded = true;
                        }
                        if (soundPlayer.isEnabled()) {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.ton, soundRect), null, soundRect, paint);
                        } else {
                            drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.ton2, soundRect), null, soundRect, paint);
                        }

                        drawCanvas.drawBitmap(loadScaledBitmap(R.drawable.zahnrad, gearRect), null, gearRect, paint);
                        // Counts blockInput and the sound tap down by one per in-game frame; the
                        // card wait loops do not run while it is non-zero.
                        if (blinkFrames > 0) {
                            blinkFrames--;
                        }
                    }
                }
            } finally {
                if (drawCanvas != null) {
                    holder.unlockCanvasAndPost(drawCanvas);
                }
            }
        }
    }

    /**
     * Switches from play to the menu and releases the hand and choice-screen bitmaps; it does
     * nothing when already in the menu. The round state itself is kept, and leaving the menu
     * through new game or load sets newGame.
     */
    public void openMenu() {
        if (!inMenu) {
            redrawNeeded = true;
            inMenu = true;
            if (tableView != null) tableView.releaseBitmap();
            if (pileView != null) pileView.recycle();
            if (playerHand != null) playerHand.recycleBitmaps();
            if (opponent != null) opponent.recycle();
        }
    }

    // blocks card input for the next few frames
    public void blockInput() {
        // Five in-game frames; run counts it down after drawing.
        blinkFrames = 5;
    }

    public boolean getMenue() {
        return inMenu;
    }

    /**
     * Stores the touch position for run's drop polling and, on ACTION_DOWN, handles taps: gear and
     * sound in play, answers to a go, the menu and info pages, schlecken, the rank and suit grids
     * and the redeal answer. Taps mostly set fields that run acts on in its next frame. Always
     * returns true, so each event of the gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        touchX = (int) e.getX();
        touchY = (int) e.getY();
        // A release resets the stored position to 0,0, which is what handleDrop sees after the
        // finger lifts.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            touchX = 0;
            touchY = 0;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Zahnrad gedrückt: im Spiel ins Menü wechseln
            if (!inMenu) {
                // Gear zone is any point above gearRect.bottom and right of gearRect.left, so it
                // reaches the screen corner: in the example y below 100 and x above 620.
                if ((touchY < gearRect.bottom) && (touchX > gearRect.left)) {
                    activity.showInterstitial(false);
                    redrawNeeded = true;
                    inMenu = true;
                    if (tableView != null) tableView.releaseBitmap();
                    if (pileView != null) pileView.recycle();
                    if (playerHand != null) playerHand.recycleBitmaps();
                    if (opponent != null) opponent.recycle();
                    System.gc();
                    soundPlayer.playSound(this.context, "click");
                }
            }

            // Sound-Button gedrückt
            if (!inMenu) {
                // Sound zone is any x from soundRect.left rightwards within its rows, 150 to 240
                // in the example; blinkFrames = 1 ends a card wait loop so the new icon is drawn.
                if ((touchY >= soundRect.top) && (touchY <= soundRect.bottom)) {
                    if (touchX >= soundRect.left) {
                        blinkFrames = 1;
                        soundPlayer.setEnabled(!soundPlayer.isEnabled());
                        soundPlayer.playSound(this.context, "click");
                    }
                }
            }

            // Gehen gedrückt
            if (!inMenu && !roundStarted && !winnerShown && !loserShown && !playerKriterShown) {
                if (!opponentKnocks) {
                    if (!goConfirmMode) {
                        if (touchY > goRect.top && touchY < goRect.bottom) {
                            if (touchX > goRect.left && touchX < goRect.right) {
                                // The player may go only while a go is still available and both
                                // scores are below 13, the same conditions that show the button.
                                if ((knockPending || knockAvailable) && (scoreView.getOpponentPoints() < 13) && (scoreView.getOwnPoints() < 13)) {
                                    // No go once all five cards have been played.
                                    if (!playerHand.allPlayed()) {
                                        playerKnocks = true;
                                        redrawNeeded = true;
                                        soundPlayer.playSound(this.context, "click");
                                    }
                                }
                            }
                        }
                    } else {
                        if ((touchY > altRect.top) && (touchY < altRect.bottom) && (touchX > altRect.left) && (touchX < altRect.right)) {
                            redrawNeeded = true;
                            soundPlayer.playSound(this.context, "click");
                        }
                    }
                } else {
                    // Answer to the opponent's go; both buttons share yesRect's row. Yes sets
                    // goAccepted, and run then ends the round in the opponent's favour; no raises
                    // the stake by one and play goes on.
                    if (opponentKnocks && !playerKnocks) {
                        if (touchY >= yesRect.top && touchY <= yesRect.bottom) {
                            if (touchX >= yesRect.left && touchX <= yesRect.right) {
                                soundPlayer.playSound(this.context, "click");
                                goAccepted = true;
                            } else if (touchX > noRect.left && touchX < noRect.right) {
                                soundPlayer.playSound(this.context, "click");
                                pointStake++;
                                opponentKnocks = false;
                            }
                        }
                    }
                }
            }
            // im Menü: Spiel starten / laden / Infos öffnen
            if (inMenu && !infoOpen) {
                // Menu buttons lie between x 120 and 480 in the example, in bands of card height:
                // new game 312 to 432, load 506 to 640, openPlayStore 693 to 800, info 880 to
                // 1020, and anything below 1080 opens the consent form.
                if (touchX > controller.getCardWidth() && touchX < controller.getCardWidth() * 4) {
                    if (touchY > controller.getCardHeight() * 13 / 10 && touchY < controller.getCardHeight() * 18 / 10) {
                        // New game: newGame makes saveScores write zeros, and run's next frame
                        // loads those zeros into a fresh scoreView; resetRound runs only when a
                        // hand already exists.
                        newGame = true;
                        saveScores();
                        if (playerHand != null) {
                            resetRound();
                        }
                        playerLeads = true;
                        roundCount = 0;
                        controller.endRound();
                        inMenu = false;
                        soundPlayer.playSound(this.context, "click");
                    } else if (touchY > controller.getCardHeight() * 19 / 9 && touchY < controller.getCardHeight() * 8 / 3) {
                        // Load: newGame is set after loadScores, so run also reloads the files
                        // into its new scoreView; the round state is not reset here.
                        loadScores();
                        newGame = true;
                        inMenu = false;
                        soundPlayer.playSound(this.context, "click");
                    } else if (touchY > controller.getCardHeight() * 26 / 9 && touchY < controller.getCardHeight() * 10 / 3) {
                        activity.openPlayStore();
                        soundPlayer.playSound(this.context, "click");
                    } else if (touchY > controller.getCardHeight() * 11 / 3 && touchY < controller.getCardHeight() * 17 / 4) {
                        infoOpen = true;
                        soundPlayer.playSound(this.context, "click");
                    } else if (touchY > controller.getCardHeight() * 18 / 4) {
                        activity.showConsentForm();
                    }
                }
            } else if (inMenu && infoOpen) {
                // Info pages use the band 960 to 1120. x 240 to 360 closes them and returns to
                // page 1, 408 to 480 goes forward and 120 to 192 goes back. Page 1 has no back and
                // page 5 no forward, so infoPage stays between 1 and 5.
                if (touchY > controller.getCardHeight() * 4 && touchY < controller.getCardHeight() * 14 / 3) {
                    if (touchX > controller.getCardWidth() * 2 && touchX < controller.getCardWidth() * 3) {
                        infoOpen = false;
                        infoPage = 1;
                        soundPlayer.playSound(this.context, "click");
                    } else if (infoPage == 1) {
                        if (touchX > controller.getCardWidth() * 17 / 5 && touchX < controller.getCardWidth() * 4) {
                            infoPage++;
                            soundPlayer.playSound(this.context, "click");
                        }
                    } else if (infoPage == 2 || infoPage == 3 || infoPage == 4) {
                        if (touchX > controller.getCardWidth() * 17 / 5 && touchX < controller.getCardWidth() * 4) {
                            infoPage++;
                            soundPlayer.playSound(this.context, "click");
                        } else if (touchX > controller.getCardWidth() && touchX < controller.getCardWidth() * 8 / 5) {
                            infoPage--;
                            soundPlayer.playSound(this.context, "click");
                        }
                    } else if (infoPage == 5) {
                        if (touchX > controller.getCardWidth() && touchX < controller.getCardWidth() * 8 / 5) {
                            infoPage--;
                            soundPlayer.playSound(this.context, "click");
                        }
                    }
                }
            } else {
                if (!inMenu) {
                    // Before play in an odd round, the player taps the stack area (x 180 to 420, y
                    // 450 to 760 in the example) to show a card; a random value goes into
                    // handCard1, and run shows it.
                    if (!playing) {
                        if ((controller.getRound() % 2) == 1) {
                            // Schlecken
                            if ((touchY > controller.getCardHeight() * 15 / 8 && touchY < controller.getCardHeight() * 19 / 6) && (touchX > controller.getCardWidth() * 3 / 2 && touchX < controller.getCardWidth() * 7 / 2)) {
                                if ((controller.getRound() % 2) == 1) {
                                    handCard1 = (int) (Math.random() * 32 + 1);
                                }
                                schleckPending = true;
                            }
                        }
                    } else if (playing) {
                        // Odd round: the player picks the rank while roundCount is even and no
                        // rank is chosen yet. The redeal button is checked first, then four rows
                        // of two buttons: columns 40 to 280 and 320 to 560, rows 260 to 340, 420
                        // to 500, 580 to 660 and 740 to 820 in the example.
                        if ((controller.getRound() % 2) == 1) {
                            if (roundCount % 2 == 0) {
                                if (suitBitmapB == null) {
                                    if ((touchX > schlagRect.left && touchX < schlagRect.right) && (touchY > schlagRect.top && touchY < schlagRect.bottom)) {
                                        if (!schlagSwapped) {
                                            ansagePending = true;
                                            schlagSwapped = true;
                                            soundPlayer.playSound(this.context, "click");
                                        }
                                    } else if (touchY > (controller.getCardHeight() + (controller.getCardHeight() / 3)) - ((controller.getCardHeight()) / 4) && touchY < (controller.getCardHeight() + ((controller.getCardHeight() * 2) / 3)) - (controller.getCardHeight() / 4)) {
                                        if (touchX > (controller.getCardWidth() / 3) && touchX < ((controller.getCardWidth() / 3) + controller.getCardWidth() * 2)) {
                                            // Each pick stores the name in the controller for
                                            // evaluateTrick, loads its image into suitBitmapB at
                                            // slot size, and makes roundCount odd, so no second
                                            // pick is taken.
                                            controller.setSchlag("siebener");
                                            suitBitmapB = loadScaledBitmap(R.drawable.siebener, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        } else if (touchX > (controller.getCardWidth() * 3) - (controller.getCardWidth() / 3) && touchX < (controller.getCardWidth() * 5) - (controller.getCardWidth() / 3)) {
                                            controller.setSchlag("achter");
                                            suitBitmapB = loadScaledBitmap(R.drawable.achter, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        }
                                    } else if (touchY > (controller.getCardHeight() + ((controller.getCardHeight() * 3) / 3)) - (controller.getCardHeight() / 4) && touchY < (controller.getCardHeight() + ((controller.getCardHeight() * 4) / 3)) - (controller.getCardHeight() / 4)) {
                                        if (touchX > (controller.getCardWidth() / 3) && touchX < ((controller.getCardWidth() / 3) + controller.getCardWidth() * 2)) {
                                            controller.setSchlag("neuner");
                                            suitBitmapB = loadScaledBitmap(R.drawable.neuner, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        } else if (touchX > (controller.getCardWidth() * 3) - (controller.getCardWidth() / 3) && touchX < (controller.getCardWidth() * 5) - (controller.getCardWidth() / 3)) {
                                            controller.setSchlag("zehner");
                                            suitBitmapB = loadScaledBitmap(R.drawable.zehner, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        }
                                    } else if (touchY > (controller.getCardHeight() + ((controller.getCardHeight() * 5) / 3)) - (controller.getCardHeight() / 4) && touchY < (controller.getCardHeight() + ((controller.getCardHeight() * 6) / 3)) - (controller.getCardHeight() / 4)) {
                                        if (touchX > (controller.getCardWidth() / 3) && touchX < ((controller.getCardWidth() / 3) + controller.getCardWidth() * 2)) {
                                            controller.setSchlag("unter");
                                            suitBitmapB = loadScaledBitmap(R.drawable.unter, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        } else if (touchX > (controller.getCardWidth() * 3) - (controller.getCardWidth() / 3) && touchX < (controller.getCardWidth() * 5) - (controller.getCardWidth() / 3)) {
                                            controller.setSchlag("ober");
                                            suitBitmapB = loadScaledBitmap(R.drawable.ober, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        }
                                    } else if (touchY > (controller.getCardHeight() + ((controller.getCardHeight() * 7) / 3)) - (controller.getCardHeight() / 4) && touchY < (controller.getCardHeight() + ((controller.getCardHeight() * 8) / 3)) - (controller.getCardHeight() / 4)) {
                                        if (touchX > (controller.getCardWidth() / 3) && touchX < ((controller.getCardWidth() / 3) + controller.getCardWidth() * 2)) {
                                            controller.setSchlag("koenig");
                                            suitBitmapB = loadScaledBitmap(R.drawable.koenig, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        } else if (touchX > (controller.getCardWidth() * 3) - (controller.getCardWidth() / 3) && touchX < (controller.getCardWidth() * 5) - (controller.getCardWidth() / 3)) {
                                            controller.setSchlag("ass");
                                            suitBitmapB = loadScaledBitmap(R.drawable.ass, playerSlotRect);
                                            roundCount++;
                                            soundPlayer.playSound(this.context, "click");
                                        }
                                    }
                                }
                            }
                        } else if ((controller.getRound() % 2) == 0) {
                            // Even round with the opponent's redeal request open: yes advances the
                            // round and marks colorSwapped; no settles the request through
                            // ansagePressed, so run does not raise it again this round.
                            if (ansagePending) {
                                if ((touchX > yesRectAlt.left && touchX < yesRectAlt.right) && (touchY > yesRectAlt.top && touchY < yesRectAlt.bottom)) {
                                    roundCount++;
                                    controller.nextRound();
                                    colorSwapped = true;
                                    ansagePending = false;
                                    ansagePressed = false;
                                    soundPlayer.playSound(this.context, "click");
                                } else if ((touchX > noRectAlt.left && touchX < noRectAlt.right) && (touchY > noRectAlt.top && touchY < noRectAlt.bottom)) {
                                    ansagePending = false;
                                    ansagePressed = true;
                                    soundPlayer.playSound(this.context, "click");
                                }
                            } else {
                                // Otherwise the player picks the suit while roundCount is odd and
                                // none is chosen: rows 480 to 560 and 640 to 720, same columns as
                                // the rank grid, with the pick going to controller.setTrump and
                                // suitBitmapA.
                                if (roundCount % 2 == 1) {
                                    if (suitBitmapA == null) {
                                        if (touchY > controller.getCardHeight() * 2 && touchY < (controller.getCardHeight() * 2) + (controller.getCardHeight() / 3)) {
                                            if (touchX > (controller.getCardWidth() / 3) && touchX < ((controller.getCardWidth() / 3) + controller.getCardWidth() * 2)) {
                                                controller.setTrump("eichel");
                                                suitBitmapA = loadScaledBitmap(R.drawable.eichel, playerSlotRect);
                                                roundCount++;
                                                soundPlayer.playSound(this.context, "click");
                                            } else if (touchX > (controller.getCardWidth() * 3) - (controller.getCardWidth() / 3) && touchX < (controller.getCardWidth() * 5) - (controller.getCardWidth() / 3)) {
                                                controller.setTrump("gras");
                                                suitBitmapA = loadScaledBitmap(R.drawable.gras, playerSlotRect);
                                                roundCount++;
                                                soundPlayer.playSound(this.context, "click");
                                            }
                                        } else if (touchY > (controller.getCardHeight() * 2) + ((controller.getCardHeight() * 2) / 3) && touchY < (controller.getCardHeight() * 2) + ((controller.getCardHeight() * 3) / 3)) {
                                            if (touchX > (controller.getCardWidth() / 3) && touchX < ((controller.getCardWidth() / 3) + controller.getCardWidth() * 2)) {
                                                controller.setTrump("herz");
                                                suitBitmapA = loadScaledBitmap(R.drawable.herz, playerSlotRect);
                                                roundCount++;
                                                soundPlayer.playSound(this.context, "click");
                                            } else if (touchX > (controller.getCardWidth() * 3) - (controller.getCardWidth() / 3) && touchX < (controller.getCardWidth() * 5) - (controller.getCardWidth() / 3)) {
                                                controller.setTrump("schellen");
                                                suitBitmapA = loadScaledBitmap(R.drawable.schellen, playerSlotRect);
                                                roundCount++;
                                                soundPlayer.playSound(this.context, "click");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (firstTouch) {
            firstTouch = false;
        }
        return true;
    }

    /**
     * The first change after construction calls controller.resume and each later one
     * controller.start; all three callbacks set fontNeeded, so the next frame rebuilds paint.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        fontNeeded = true;
        if (firstSurfaceChange) {
            controller.resume();
            firstSurfaceChange = false;
        } else {
            controller.start();
        }
    }

    /**
     * Keeps the holder passed in for run's lockCanvas and unlockCanvasAndPost.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        fontNeeded = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Surface nicht mehr verfuegbar: Spiel stoppen
        fontNeeded = true;
        // fontNeeded is also set here, so paint is rebuilt once a surface returns.
        controller.stop();
    }
}

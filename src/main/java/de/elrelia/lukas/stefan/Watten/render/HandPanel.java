/*
 * Holds a five-card hand ordered by value, lets sortHand regroup it by how each card's name
 * matches two sign strings, and draws one image chosen by how many slots are still active. The
 * constructor sorts the values once. Both it and sortHand keep each rankName field in step with
 * its rank field through getCardName. draw and recycle share cachedBitmap and are synchronized on
 * the panel, while reset only restores flags and leaves the cards as they are.
 */
package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Arrays;

import de.elrelia.lukas.stefan.Watten.game.GameController;

public class HandPanel {
	private Canvas canvas;
	private Paint paint;
	private GameController source;
	private CardImageLoader formatter;
	/**
	 * Card values by position; the constructor puts the highest in rank1 and the lowest in rank5,
	 * and sortHand may reorder them.
	 */
	private int rank1, rank2, rank3, rank4, rank5;
	/**
	 * Names of the same positions; sortHand reads them to count special cards, so each must be
	 * refreshed whenever its rank moves.
	 */
	private String rankName1, rankName2, rankName3, rankName4, rankName5;
	/**
	 * Target rectangle for draw, set only by layoutBounds during construction.
	 */
	private Rect bounds = new Rect();
	/**
	 * Used only by the constructor to sort the incoming values.
	 */
	private int[] values = new int[5];
	/**
	 * Only how many of these five flags are true matters to draw, not which ones.
	 */
	private boolean slot1Active=true;
	private boolean slot2Active=true;
	private boolean slot3Active=true;
	private boolean slot4Active=true;
	private boolean slot5Active=true;
	private int cardWidth, cardHeight, canvasHeight, canvasWidth;
	private String label;
	private boolean pendingA, pendingB, armedX, armedY, armedZ;
	private Bitmap cachedBitmap;
	private int swapTemp;
	
	/*
	 * Constructor
	 */
	public HandPanel(int first, int second, int third, int fourth, int fifth, Canvas cv, Resources res, Paint pt, GameController source){
		this.canvas = cv;
		this.paint = pt;
		this.source = source;
		this.formatter = new CardImageLoader(res);
		// cardWidth and cardHeight come from getCardWidth and getCardHeight. layoutBounds reads
		// them, so they must be set before it runs.
		this.cardWidth = source.getCardWidth();
		this.cardHeight = source.getCardHeight();
		this.canvasHeight = canvas.getHeight();
		this.canvasWidth = canvas.getWidth();
		
		layoutBounds();
		
		//sortieren
		values[0] = first;
		values[1] = second; 
		values[2] = third; 
		values[3] = fourth; 
		values[4] = fifth;
		
		// Arrays.sort orders ascending, so the copies below read the array from the end; e.g.
		// 7,2,9,4,1 gives rank1 to rank5 as 9,7,4,2,1.
		Arrays.sort(values);
		
		//werte zuweisen
		rank1 = values[4];
		rank2 = values[3];
		rank3 = values[2];
		rank4 = values[1];
		rank5 = values[0];
		
		//namen zuweisen
		rankName1 = formatter.getCardName(rank1);
		rankName2 = formatter.getCardName(rank2);
		rankName3 = formatter.getCardName(rank3);
		rankName4 = formatter.getCardName(rank4);
		rankName5 = formatter.getCardName(rank5);
		
	}
	
	/*
	 * contains-Prueffunktion
	 */
	private int matchScore(String rank, String playerSign, String opponentSign){
		// indexOf >= 0 is a substring test, so a name containing both signs scores 3, playerSign
		// alone 2, opponentSign alone 1, and neither 0.
		if(rank.indexOf(playerSign)>=0 && rank.indexOf(opponentSign)>=0) return 3;
		if(rank.indexOf(playerSign)>=0) return 2;
		if(rank.indexOf(opponentSign)>=0) return 1;
		return 0;
	}
	
	/*
	 * layout carte
	 */
	private void layoutBounds(){
		// Insets the rectangle by a card width and a quarter on each side; e.g. cardWidth 80,
		// cardHeight 120 and canvasWidth 800 give left 100, top 72, right 700, bottom 180.
		bounds.left=this.cardWidth+this.cardWidth/4;
		bounds.top=this.cardHeight*3/5;
		bounds.right=canvasWidth-this.cardWidth-this.cardWidth/4;
		bounds.bottom=this.cardHeight*3/2;
	}
	
	/*
	 * hand sortieren
	 */
	public void sortHand(){
		// Without both signs no score can be computed, so the hand keeps its current order.
		if(source.getSchlag()==null || source.getTrump()==null) return;
		// points counts special names at positions 3, 4 and 5, each position checking a wider set,
		// and decides how many trailing positions stay fixed: none at 0, position 5 at 1,
		// positions 4 and 5 at 2, positions 3 to 5 at 3.
		int points;
		
		String playerSign = source.getSchlag();
		String opponentSign = source.getTrump();
		
		//anzahl spitze,boellen,maxln berechnen
		points = rankName3.equals("spitz") ? 1 : 0;
		if(rankName4.equals("spitz") || rankName4.equals("boelle")) points++;
		if(rankName5.equals("spitz") || rankName5.equals("boelle") || rankName5.equals("maxl")) points++;
		
		//farben ermitteln
		int scoreARank1 = matchScore(rankName1, playerSign, opponentSign);
		int scoreARank2 = matchScore(rankName2, playerSign, opponentSign);
		int scoreARank3 = matchScore(rankName3, playerSign, opponentSign);
		int scoreARank4 = matchScore(rankName4, playerSign, opponentSign);
		int scoreARank5 = matchScore(rankName5, playerSign, opponentSign);
		
		//sortiere 5 (farben) fuer n=0 (anzahl spitze)
		if(points==0){
			// Bubble passes over all five positions: a strictly greater score moves toward rank5,
			// so scores end ascending and equal scores keep their value order. Four passes settle
			// five entries and the rest swap nothing; e.g. scores 2,0,1,0,3 end as 0,0,1,2,3 with
			// the ranks carried along.
			for(int i=0; i<30; i++){
				if(scoreARank4>scoreARank5){
					swapTemp = rank4;
					rank4=rank5;
					rank5=swapTemp;
					swapTemp=scoreARank4;
					scoreARank4=scoreARank5;
					scoreARank5=swapTemp;
				}
				if(scoreARank3>scoreARank4){
					swapTemp=rank3;
					rank3=rank4;
					rank4=swapTemp;
					swapTemp=scoreARank3;
					scoreARank3=scoreARank4;
					scoreARank4=swapTemp;
				}
				if(scoreARank2>scoreARank3){
					swapTemp=rank2;
					rank2=rank3;
					rank3=swapTemp;
					swapTemp=scoreARank2;
					scoreARank2=scoreARank3;
					scoreARank3=swapTemp;
				}
				if(scoreARank1>scoreARank2){
					swapTemp=rank1;
					rank1=rank2;
					rank2=swapTemp;
					swapTemp=scoreARank1;
					scoreARank1=scoreARank2;
					scoreARank2=swapTemp;
				}
			}
		}
		//sortiere 1-4 (farben) fuer n=1
		else if(points==1){
			for(int i=0; i<6; i++){
				if(scoreARank3>scoreARank4){
					swapTemp=rank3;
					rank3=rank4;
					rank4=swapTemp;
					swapTemp=scoreARank3;
					scoreARank3=scoreARank4;
					scoreARank4=swapTemp;
				}
				if(scoreARank2>scoreARank3){
					swapTemp=rank2;
					rank2=rank3;
					rank3=swapTemp;
					swapTemp=scoreARank2;
					scoreARank2=scoreARank3;
					scoreARank3=swapTemp;
				}
				if(scoreARank1>scoreARank2){
					swapTemp=rank1;
					rank1=rank2;
					rank2=swapTemp;
					swapTemp=scoreARank1;
					scoreARank1=scoreARank2;
					scoreARank2=swapTemp;
				}
			}
		}
		//sortiere 1-3 (farben) fuer n=2
		else if(points==2){
			for(int i=0; i<2; i++){
				if(scoreARank2>scoreARank3){
					swapTemp=rank2;
					rank2=rank3;
					rank3=swapTemp;
					swapTemp=scoreARank2;
					scoreARank2=scoreARank3;
					scoreARank3=swapTemp;
				}
				if(scoreARank1>scoreARank2){
					swapTemp=rank1;
					rank1=rank2;
					rank2=swapTemp;
					swapTemp=scoreARank1;
					scoreARank1=scoreARank2;
					scoreARank2=swapTemp;
				}
			}
		}
		//sortiere 1-2 (farben) fuer n=3
		else if(points==3){
			// Scores are not swapped here because nothing reads them after this branch.
			if(scoreARank1>scoreARank2){
				swapTemp=rank1;
				rank1=rank2;
				rank2=swapTemp;
			}
		}

		//karten erneuern
		rankName1 = formatter.getCardName(rank1);
		// Every name is re-read from the moved ranks so getRankName agrees with getRank and a
		// later sortHand counts from the new order.
		rankName2 = formatter.getCardName(rank2);
		rankName3 = formatter.getCardName(rank3);
		rankName4 = formatter.getCardName(rank4);
		rankName5 = formatter.getCardName(rank5);
	}
	
	/*
	 * view setter
	 */
	public void setLabel(String newLabel){
		this.label=newLabel;
	}
	
	/*
	 * slot setter
	 */
	public void setSlot1Active(boolean active){
		this.slot1Active=active;
	}
	public void setSlot2Active(boolean active){
		this.slot2Active=active;
	}
	public void setSlot3Active(boolean active){
		this.slot3Active=active;
	}
	public void setSlot4Active(boolean active){
		this.slot4Active=active;
	}
	public void setSlot5Active(boolean active){
		this.slot5Active=active;
	}

	public synchronized void draw(){
		// draw picks one of five image ids by the number of active slots, 1 to 5, and draws
		// nothing when none is active.
		int slotsActive=0;
		if(slot1Active) slotsActive++;
		if(slot2Active) slotsActive++;
		if(slot3Active) slotsActive++;
		if(slot4Active) slotsActive++;
		if(slot5Active) slotsActive++;
		
		if(slotsActive==1){
			// The loader result is compared with cachedBitmap by reference; when they differ the
			// loader is called again and that result is stored.
			if(this.cachedBitmap != formatter.getCardBitmap(33, bounds))
				cachedBitmap = formatter.getCardBitmap(33, bounds);
			canvas.drawBitmap(cachedBitmap, null, bounds, paint);
		}
		else if(slotsActive==2){
			if(this.cachedBitmap != formatter.getCardBitmap(34, bounds))
				cachedBitmap = formatter.getCardBitmap(34, bounds);
			canvas.drawBitmap(cachedBitmap, null, bounds, paint);
		}
		else if(slotsActive==3){
			if(this.cachedBitmap != formatter.getCardBitmap(35, bounds))
				cachedBitmap = formatter.getCardBitmap(35, bounds);
			canvas.drawBitmap(cachedBitmap, null, bounds, paint);
		}
		else if(slotsActive==4){
			if(this.cachedBitmap != formatter.getCardBitmap(36, bounds))
				cachedBitmap = formatter.getCardBitmap(36, bounds);
			canvas.drawBitmap(cachedBitmap, null, bounds, paint);
		}
		else if(slotsActive==5){
			if(this.cachedBitmap != formatter.getCardBitmap(37, bounds))
				cachedBitmap = formatter.getCardBitmap(37, bounds);
			canvas.drawBitmap(cachedBitmap, null, bounds, paint);
		}
		
	}

	public synchronized void recycle(){
		// Releases cachedBitmap without clearing the reference, then asks the runtime for a
		// collection; being synchronized with draw, releasing and drawing on this panel do not
		// interleave.
		if(this.cachedBitmap!=null)
			cachedBitmap.recycle();
		System.gc();
	}
	
	/*
	 * getter
	 */
	public String getSelectedName(){
		// Returns the text set by setLabel, null until it is called.
		return label;
	}
	public String getRankName1(){
		return rankName1;
	}
	public String getRankName2(){
		return rankName2;
	}
	public String getRankName3(){
		return rankName3;
	}
	public String getRankName4(){
		return rankName4;
	}
	public String getRankName5(){
		return rankName5;
	}
	public int getRank1(){
		return rank1;
	}
	public int getRank2(){
		return rank2;
	}
	public int getRank3(){
		return rank3;
	}
	public int getRank4(){
		return rank4;
	}
	public int getRank5(){
		return rank5;
	}
	
	/*
	 * reset funktion
	 */
	public void reset(){
		// Brings draw back to the five-slot image and clears the other flags; ranks, names and
		// label are kept.
		slot1Active = true;
		slot2Active = true;
		slot3Active = true;
		slot4Active = true;
		slot5Active = true;
		armedX = false;
		armedY = false;
		armedZ = false;
		pendingA = false;
		pendingB = false;
	}
}

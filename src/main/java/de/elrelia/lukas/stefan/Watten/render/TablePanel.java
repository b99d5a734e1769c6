/*
 * Lays out five cards in an overlapping row along the bottom of the canvas, lets a drop play one
 * of them into a doubled rectangle at the centre, and draws those still in hand. The constructor
 * sorts the values, lays out the row and only then loads each bitmap for its rectangle, while
 * sortHand regroups the order as HandPanel does and reloads bitmaps and names. handleDrop picks a
 * position from the drop point, the open flag and the sign from getTrump. It records the played
 * card for getSelectedName and getSelectedValue and raises changed, which the caller reads with
 * isChanged and clears with setChanged. reset puts every card back in the row.
 */
package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Arrays;

import de.elrelia.lukas.stefan.Watten.game.GameController;

public class TablePanel{
	private Canvas canvas;
	private Paint paint;
	private GameController source;
	private CardImageLoader formatter;
	private int rank1, rank2, rank3, rank4, rank5;
	private String name1, name2, name3, name4, name5;
	/**
	 * Per-position images loaded for the position's current rectangle; draw may replace them and
	 * recycleBitmaps releases them.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
	/**
	 * One rectangle per position: while the card is in hand it is a slot of the row, and once
	 * played it is moved to the centre, which also moves the edges later hit tests read.
	 */
	private Rect rect1 = new Rect();
	private Rect rect2 = new Rect();
	private Rect rect3 = new Rect();
	private Rect rect4 = new Rect();
	private Rect rect5 = new Rect();
	/**
	 * Used only by the constructor to sort the incoming values.
	 */
	private int[] values = new int[5];
	/**
	 * Cleared for positions already played when another card is played; reset sets them back.
	 */
	private boolean visible1=true;
	private boolean visible2=true;
	private boolean visible3=true;
	private boolean visible4=true;
	private boolean visible5=true;
	/**
	 * Set once the card at that position has been played; draw skips played positions and
	 * allPlayed needs all five.
	 */
	private boolean occupied1, occupied2, occupied3, occupied4, occupied5;
	private int cardWidth, cardHeight, canvasHeight, canvasWidth;
	/**
	 * Raised by each accepted drop; only setChanged clears it, reset leaves it as it is.
	 */
	private boolean changed;
	/**
	 * Name, bitmap and value of the most recently played card, kept across reset.
	 */
	private String selectedName;
	private Bitmap selectedBitmap;
	private int selectedValue;
	private int swapTemp;
	
	/*
	 * Constructor
	 */
	public TablePanel(int first, int second, int third, int fourth, int fifth, Canvas cv, Resources res, Paint pt, GameController source){
		this.canvas = cv;
		this.paint = pt;
		this.source = source;
		this.formatter = new CardImageLoader(res);		
		this.cardWidth = source.getCardWidth();
		this.cardHeight = source.getCardHeight();
		this.canvasHeight = canvas.getHeight();
		this.canvasWidth = canvas.getWidth();
		// getCardBitmap receives each rectangle, so the row must be laid out before the bitmaps
		// are loaded below.
		layoutRects();
		
		//sortieren
		values[0] = first;
		values[1] = second;
		values[2] = third;
		values[3] = fourth;
		values[4] = fifth;

		// The copies below read the sorted array from the end, so rank1 is the highest value and
		// rank5 the lowest; e.g. 7,2,9,4,1 gives 9,7,4,2,1.
		Arrays.sort(values); //-> sortiere steigend
		
		//werte zuweisen
		rank1 = values[4];
		rank2 = values[3];
		rank3 = values[2];
		rank4 = values[1];
		rank5 = values[0];
		
		//bilder zuweisen
		bitmap1 = formatter.getCardBitmap(rank1, rect1);
		bitmap2 = formatter.getCardBitmap(rank2, rect2);
		bitmap3 = formatter.getCardBitmap(rank3, rect3);
		bitmap4 = formatter.getCardBitmap(rank4, rect4);
		bitmap5 = formatter.getCardBitmap(rank5, rect5);
		
		//namen zuweisen
		name1 = formatter.getCardName(rank1);
		name2 = formatter.getCardName(rank2);
		name3 = formatter.getCardName(rank3);
		name4 = formatter.getCardName(rank4);
		name5 = formatter.getCardName(rank5);
		
	}
	
	/*
	 * contains-Prueffunktion
	 */
	private int matchScore(String rank, String playerSign, String opponentSign){
		// A name containing both signs scores 3, playerSign alone 2, opponentSign alone 1, neither
		// 0; indexOf >= 0 is a substring test.
		if(rank.indexOf(playerSign)>=0 && rank.indexOf(opponentSign)>=0) return 3;
		if(rank.indexOf(playerSign)>=0) return 2;
		if(rank.indexOf(opponentSign)>=0) return 1;
		return 0;
	}
	
	/*
	 * legt die karte an position x ab
	 */
	public void handleDrop(int x, int y, boolean open){
		// The trump sign is both what containsCard looks for and what a card must contain to be
		// accepted while stikuz holds.
		String opponent = source.getTrump();
		// When open is false the && skips containsCard, so a closed pool always takes the branch
		// where any card may be played.
		boolean stikuz = open && containsCard(opponent);
		
		// While stikuz holds, a position accepts only a card whose name contains the trump sign,
		// position 3 also "spitz", position 4 also "spitz" or "boelle", position 5 also those or
		// "maxl"; any other card is refused and no field changes. In both branches a drop counts
		// only below cardHeight*4 - cardHeight/3, e.g. 560 - 46 = 514 for cardHeight 140.
		if(stikuz){
			//pool open, matching card in hand
			if(y>cardHeight*4-cardHeight/3){
				// Position N owns x from the left edge of rect N, exclusive, to the left edge of
				// rect N+1, inclusive; position 1 reaches any smaller x and position 5 any larger
				// one. The edges come from the current rects, so a played neighbour's centred rect
				// shifts this range.
				if(x<=rect2.left && !occupied1){
					//lege 1
					if(name1.indexOf(opponent)>=0){
						// Moves the card to a rectangle of twice the card size centred on the
						// canvas; e.g. an 800x1000 canvas with 120x140 cards gives 280,360 to
						// 520,640.
						rect1.left=canvasWidth/2-cardWidth;
						rect1.top=canvasHeight/2-cardHeight;
						rect1.right=rect1.left+cardWidth*2;
						rect1.bottom=rect1.top+cardHeight*2;
						occupied1 = true;
						
						// getSelectedName and getSelectedValue return these until the next
						// accepted drop.
						selectedName=name1;
						selectedBitmap=bitmap1;
						selectedValue=rank1;
						
						// Every other position already played is marked not visible; positions
						// still in hand keep their flag.
						if(occupied2) visible2 = false;
						if(occupied3) visible3 = false;
						if(occupied4) visible4 = false;
						if(occupied5) visible5 = false;
						
						// Raised only when a card was actually played, so a refused drop leaves
						// isChanged as it was.
						this.changed = true;
					}
				}
				else if(x>rect2.left && x<=rect3.left && !occupied2){
					//lege 2
					if(name2.indexOf(opponent)>=0){
						rect2.left=canvasWidth/2-cardWidth;
						rect2.top=canvasHeight/2-cardHeight;
						rect2.right=rect2.left+cardWidth*2;
						rect2.bottom=rect2.top+cardHeight*2;
						occupied2 = true;

						selectedName=name2;
						selectedBitmap=bitmap2;
						selectedValue=rank2;
						
						if(occupied1) visible1 = false;
						if(occupied3) visible3 = false;
						if(occupied4) visible4 = false;
						if(occupied5) visible5 = false;

						this.changed = true;
					}
				}
				else if(x>rect3.left && x<=rect4.left && !occupied3){
					//lege 3
					if(name3.indexOf(opponent)>=0 || name3.equals("spitz")){
						rect3.left=canvasWidth/2-cardWidth;
						rect3.top=canvasHeight/2-cardHeight;
						rect3.right=rect3.left+cardWidth*2;
						rect3.bottom=rect3.top+cardHeight*2;
						occupied3 = true;
						
						selectedName=name3;
						selectedBitmap=bitmap3;
						selectedValue=rank3;
						
						if(occupied1) visible1 = false;
						if(occupied2) visible2 = false;
						if(occupied4) visible4 = false;
						if(occupied5) visible5 = false;
						
						this.changed = true;
					}
				}
				else if(x>rect4.left && x<=rect5.left && !occupied4){
					//lege 4
					if(name4.indexOf(opponent)>=0 || name4.equals("spitz") || name4.equals("boelle")){
						rect4.left=canvasWidth/2-cardWidth;
						rect4.top=canvasHeight/2-cardHeight;
						rect4.right=rect4.left+cardWidth*2;
						rect4.bottom=rect4.top+cardHeight*2;
						occupied4 = true;

						selectedName=name4;
						selectedBitmap=bitmap4;
						selectedValue=rank4;
						
						if(occupied1) visible1 = false;
						if(occupied2) visible2 = false;
						if(occupied3) visible3 = false;
						if(occupied5) visible5 = false;

						this.changed = true;
					}
				}
				else if(x>rect5.left){
					//lege 5
					if(occupied5 == false){
						// Position 5 accepts the widest set of names, the same set containsCard
						// tests for.
						if(name5.indexOf(opponent)>=0 || name5.equals("spitz") || name5.equals("boelle") || name5.equals("maxl")){
							rect5.left=canvasWidth/2-cardWidth;
							rect5.top=canvasHeight/2-cardHeight;
							rect5.right=rect5.left+cardWidth*2;
							rect5.bottom=rect5.top+cardHeight*2;
							occupied5 = true;
							
							selectedName=name5;
							selectedBitmap=bitmap5;
							selectedValue=rank5;
							
							if(occupied1) visible1 = false;
							if(occupied2) visible2 = false;
							if(occupied3) visible3 = false;
							if(occupied4) visible4 = false;

							this.changed = true;
						}
					}
				}
			}
		}
		else{
			//pool closed or no matching card in hand
			if(y>cardHeight*4-cardHeight/3){
				// Here any card may be played. Once the next position is played its rect sits in
				// the centre, so the test switches to the card's own right edge; e.g. with rect1
				// at 0..160 and rect2 moved, position 1 covers x up to 160.
				if(((x<=rect2.left && !occupied2) || (x<=rect1.right && occupied2)) && !occupied1){
					//lege 1
					rect1.left=canvasWidth/2-cardWidth;
					rect1.top=canvasHeight/2-cardHeight;
					rect1.right=rect1.left+cardWidth*2;
					rect1.bottom=rect1.top+cardHeight*2;
					occupied1 = true;
					
					selectedName=name1;
					selectedBitmap=bitmap1;
					selectedValue=rank1;
					
					if(occupied2) visible2 = false;
					if(occupied3) visible3 = false;
					if(occupied4) visible4 = false;
					if(occupied5) visible5 = false;
					
					this.changed = true;
				}
				else if((((x>rect2.left && x<=rect3.left) && !occupied3) || ((x>rect2.left && x<=rect2.right )&& occupied3)) && !occupied2){
					//lege 2
					rect2.left=canvasWidth/2-cardWidth;
					rect2.top=canvasHeight/2-cardHeight;
					rect2.right=rect2.left+cardWidth*2;
					rect2.bottom=rect2.top+cardHeight*2;
					occupied2 = true;
					
					selectedName=name2;
					selectedBitmap=bitmap2;
					selectedValue=rank2;
					
					if(occupied1) visible1 = false;
					if(occupied3) visible3 = false;
					if(occupied4) visible4 = false;
					if(occupied5) visible5 = false;

					this.changed = true;
				}
				else if((((x>rect3.left && x<=rect4.left) && !occupied4) || ((x>rect3.left && x<=rect3.right) && occupied4)) && !occupied3){
					//lege 3
					rect3.left=canvasWidth/2-cardWidth;
					rect3.top=canvasHeight/2-cardHeight;
					rect3.right=rect3.left+cardWidth*2;
					rect3.bottom=rect3.top+cardHeight*2;
					occupied3 = true;

					selectedName=name3;
					selectedBitmap=bitmap3;
					selectedValue=rank3;
					
					if(occupied1) visible1 = false;
					if(occupied2) visible2 = false;
					if(occupied4) visible4 = false;
					if(occupied5) visible5 = false;

					this.changed = true;
				}
				else if((((x>rect4.left) && (x<=rect5.left) && !occupied5) || ((x>rect4.left && x<=rect4.right) && occupied5)) && !occupied4){
					//lege 4
					rect4.left=canvasWidth/2-cardWidth;
					rect4.top=canvasHeight/2-cardHeight;
					rect4.right=rect4.left+cardWidth*2;
					rect4.bottom=rect4.top+cardHeight*2;
					occupied4 = true;

					selectedName=name4;
					selectedBitmap=bitmap4;
					selectedValue=rank4;
					
					if(occupied1) visible1 = false;
					if(occupied2) visible2 = false;
					if(occupied3) visible3 = false;
					if(occupied5) visible5 = false;

					this.changed = true;
				}
				else if(x>rect5.left){
					//lege 5
					if(occupied5 == false){
						// Position 5 has no next neighbour, so everything right of its left edge
						// plays it.
						rect5.left=canvasWidth/2-cardWidth;
						rect5.top=canvasHeight/2-cardHeight;
						rect5.right=rect5.left+cardWidth*2;
						rect5.bottom=rect5.top+cardHeight*2;
						occupied5 = true;
						
						selectedName=name5;
						selectedBitmap=bitmap5;
						selectedValue=rank5;
						
						if(occupied1) visible1 = false;
						if(occupied2) visible2 = false;
						if(occupied3) visible3 = false;
						if(occupied4) visible4 = false;

						this.changed = true;
					}
				}
			}

		}
	}
	
	/*
	 * stikuz-Pruefer
	 */
	 private boolean containsCard(String cardSign){
		 // True if any of the five names contains cardSign or equals "spitz", "boelle" or "maxl";
		 // the order of checks does not change the result, and played positions are scanned as
		 // well.
		 boolean stikuz=false;
		 if(name5.indexOf(cardSign)>=0 || name5.equals("spitz") || name5.equals("boelle") || name5.equals("maxl")) stikuz=true;
		 else if(name4.indexOf(cardSign)>=0 || name4.equals("spitz") || name4.equals("boelle") || name4.equals("maxl")) stikuz=true;
		 else if(name3.indexOf(cardSign)>=0 || name3.equals("spitz") || name3.equals("boelle") || name3.equals("maxl")) stikuz=true;
		 else if(name2.indexOf(cardSign)>=0 || name2.equals("spitz") || name2.equals("boelle") || name2.equals("maxl")) stikuz=true;
		 else if(name1.indexOf(cardSign)>=0 || name1.equals("spitz") || name1.equals("boelle") || name1.equals("maxl")) stikuz=true;
		 return stikuz;
	 }

	/*
	 * bitmap-recycler
	 */
	public synchronized void recycleBitmaps(){
		// Releases all five slot images without clearing the references, then asks the runtime for
		// a collection; selectedBitmap is not released separately.
		if(this.bitmap1!=null) bitmap1.recycle();
		if(this.bitmap2!=null) bitmap2.recycle();
		if(this.bitmap3!=null) bitmap3.recycle();
		if(this.bitmap4!=null) bitmap4.recycle();
		if(this.bitmap5!=null) bitmap5.recycle();
		System.gc();
	}
	
	/*
	 * layout karten
	 */
	public void layoutRects(){
		// All five slots share a top and a width of a card and a third and step right by eleven
		// twelfths of a card, so neighbours overlap; e.g. cardWidth 120, cardHeight 140 give top
		// 560 - 10 - 46 = 504, lefts 0, 110, 220, 330, 440 and width 160.
		rect1.left=0;
		rect1.top=cardHeight*4-cardHeight/14-cardHeight/3;
		rect1.right=rect1.left+cardWidth+cardWidth/3;
		rect1.bottom=canvasHeight;
	
		rect2.left=rect1.left+cardWidth*11/12;
		rect2.top=cardHeight*4-cardHeight/14-cardHeight/3;
		rect2.right=rect2.left+cardWidth+cardWidth/3;
		rect2.bottom=canvasHeight;
		
		rect3.left=rect2.left+cardWidth*11/12;
		rect3.top=cardHeight*4-cardHeight/14-cardHeight/3;
		rect3.right=rect3.left+cardWidth+cardWidth/3;
		rect3.bottom=canvasHeight;
		
		rect4.left=rect3.left+cardWidth*11/12;
		rect4.top=cardHeight*4-cardHeight/14-cardHeight/3;
		rect4.right=rect4.left+cardWidth+cardWidth/3;
		rect4.bottom=canvasHeight;
		
		rect5.left=rect4.left+cardWidth*11/12;
		rect5.top=cardHeight*4-cardHeight/14-cardHeight/3;
		// rect5.right is set to five card widths; with cardWidth 120 that equals rect5.left 440
		// plus the common width 160.
		rect5.right=cardWidth*5;
		rect5.bottom=canvasHeight;
	}

	/*
	 * setter
	 */
	public void setChanged(boolean changed){
		// The only way to clear the flag that handleDrop raises.
		this.changed=changed;
	}
	
	/*
	 * draw
	 */
	public synchronized void draw(){
		//rect1
		if(visible1 && occupied1 == false){
			// Each position is drawn only while visible and still in hand; the loader result is
			// compared with the stored bitmap by reference and fetched again to store when they
			// differ.
			if(this.bitmap1 != formatter.getCardBitmap(rank1, rect1))
				bitmap1 = formatter.getCardBitmap(rank1, rect1);
			canvas.drawBitmap(bitmap1, null, rect1, this.paint);
		}
		
		//rect2
		if(visible2 && occupied2 == false){
			if(this.bitmap2 != formatter.getCardBitmap(rank2, rect2))
				bitmap2 = formatter.getCardBitmap(rank2, rect2);
			canvas.drawBitmap(bitmap2, null, rect2, this.paint);
		}
		
		//rect3
		if(visible3 && occupied3 == false){
			if(this.bitmap3 != formatter.getCardBitmap(rank3, rect3))
				bitmap3 = formatter.getCardBitmap(rank3, rect3);
			canvas.drawBitmap(bitmap3, null, rect3, this.paint);
		}
		
		//rect4
		if(visible4 && occupied4 == false){
			if(this.bitmap4 != formatter.getCardBitmap(rank4, rect4))
				bitmap4 = formatter.getCardBitmap(rank4, rect4);
			canvas.drawBitmap(bitmap4, null, rect4, this.paint);
		}
		
		//rect5
		if(visible5 && occupied5 == false){
			if(this.bitmap5 != formatter.getCardBitmap(rank5, rect5))
				bitmap5 = formatter.getCardBitmap(rank5, rect5);
			canvas.drawBitmap(bitmap5, null, rect5, this.paint);
		}
		
	}
	
	/*
	 * allPlayed()-Pruefer
	 */
	public boolean allPlayed(){
		// True only once all five positions have been played; reset makes it false again.
		if(occupied1==true && occupied2==true && occupied3==true && occupied4==true && occupied5==true) return true;
		else return false;
	}
	
	/*
	 * hand sortieren
	 */
	public void sortHand(){
		// Without both signs no score can be computed, so the order stays as it is.
		if(source.getSchlag()==null || source.getTrump()==null) return;
		String playerSign = source.getSchlag();
		String opponentSign = source.getTrump();
		// points counts special names at positions 3, 4 and 5 from the current name fields and
		// decides how many trailing positions stay fixed: none at 0, position 5 at 1, positions 4
		// and 5 at 2, positions 3 to 5 at 3.
		int points = 0;
		
		//anzahl spitze, boellen, maxln berechnen
		points=this.name3.equals("spitz") ? 1 : 0 ;
		if(this.name4.equals("spitz") || this.name4.equals("boelle")) points++;
		if(this.name5.equals("spitz") || this.name5.equals("boelle") || this.name5.equals("maxl")) points++;	
		
		//farben ermitteln
		int scoreARank1 = matchScore(name1, playerSign, opponentSign);
		int scoreARank2 = matchScore(name2, playerSign, opponentSign);
		int scoreARank3 = matchScore(name3, playerSign, opponentSign);
		int scoreARank4 = matchScore(name4, playerSign, opponentSign);
		int scoreARank5 = matchScore(name5, playerSign, opponentSign);
		
		//sortiere 5 (farben) fuer n=0 (anzahl spitze)
		if(points==0){
			// Strict comparisons move higher scores toward rank5 and keep equal scores in value
			// order; four passes settle five entries, so the remaining passes swap nothing. E.g.
			// scores 1,3,0,2,0 end as 0,0,1,2,3.
			for(int i=0; i<24; i++){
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
			// Passes over positions 1 to 4 only; three passes already settle four entries.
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
			// Passes over positions 1 to 3; two passes settle three entries.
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
		bitmap1 = formatter.getCardBitmap(rank1, rect1);
		bitmap2 = formatter.getCardBitmap(rank2, rect2);
		bitmap3 = formatter.getCardBitmap(rank3, rect3);
		bitmap4 = formatter.getCardBitmap(rank4, rect4);
		bitmap5 = formatter.getCardBitmap(rank5, rect5);
		name1 = formatter.getCardName(rank1);
		name2 = formatter.getCardName(rank2);
		name3 = formatter.getCardName(rank3);
		name4 = formatter.getCardName(rank4);
		name5 = formatter.getCardName(rank5);
	}
	
	/*
	 * getter
	 */
	public String getSelectedName(){
		return this.selectedName;
	}
	public boolean isChanged(){
		return this.changed;
	}
	
	/*
	 * reset
	 */
	public void reset(){
		// Returns every card to the row by clearing the flags and laying the rects out again;
		// ranks, bitmaps, the selected card and changed are left as they are.
		visible1=true;
		visible2=true;
		visible3=true;
		visible4=true;
		visible5=true;
		occupied1 = false;
		occupied2 = false;
		occupied3 = false;
		occupied4 = false;
		occupied5 = false;
		layoutRects();
	}
	
	/*
	 * selected Value
	 */
	public int getSelectedValue(){
		// Value of the most recently played card, 0 before the first accepted drop.
		return this.selectedValue;
	}
}

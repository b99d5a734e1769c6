/*
 * Holds mutable state for one game: the Schlag and trump strings, the card size, a round counter
 * and an active flag, read and written through plain accessors with no checks.
 */
package de.elrelia.lukas.stefan.Watten.render;

/**
 * Starts active in round 1, with Schlag and trump null and the card sizes 0 until they are set.
 */
public class GameState implements Marker
{
    private String schlag;
    private String trump;
    private int cardWidth;
    private int cardHeight;
    private int round;
    private boolean active;

    public GameState()
    {
        active = true;
        round = 1;
    }

    /**
     * Sizes are stored as given, with no check for zero or negative values.
     */
    public void setCardWidth(int cardWidth){this.cardWidth = cardWidth;}
    public void setSchlag(String schlag){this.schlag = schlag;}
    public void setActive(boolean active){this.active = active;}
    public boolean isActive(){return active;}
    public int getRound(){return round;}
    public void setTrump(String trump){this.trump = trump;}
    public void setCardHeight(int cardHeight){this.cardHeight = cardHeight;}
    /**
     * Counts up without limit; resetRound puts it back to the constructor's starting value of 1.
     */
    public void nextRound(){round++;}
    public void resetRound(){round = 1;}
    public String getSchlag(){return schlag;}
    public String getTrump(){return trump;}
    public int getCardWidth(){return cardWidth;}
    public int getCardHeight(){return cardHeight;}
}

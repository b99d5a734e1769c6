package de.elrelia.lukas.stefan.Watten.render;

/**
 * Starts active in round 1, with names null and scores 0 until they are set.
 */
public class GameState implements Marker
{
    private String ownName;
    private String opponentName;
    private int ownScore;
    private int opponentScore;
    private int round;
    private boolean active;

    public GameState()
    {
        active = true;
        round = 1;
    }

    public void setOwnScore(int ownScore){this.ownScore = ownScore;}
    public void setOwnName(String ownName){this.ownName = ownName;}
    public void setActive(boolean active){this.active = active;}
    public boolean isActive(){return active;}
    public int getRound(){return round;}
    public void setOpponentName(String opponentName){this.opponentName = opponentName;}
    public void setOpponentScore(int opponentScore){this.opponentScore = opponentScore;}
    /**
     * The round has no upper bound here, and resetRound returns to 1, not 0.
     */
    public void nextRound(){round++;}
    public void resetRound(){round = 1;}
    public String getOwnName(){return ownName;}
    public String getOpponentName(){return opponentName;}
    public int getOwnScore(){return ownScore;}
    public int getOpponentScore(){return opponentScore;}
}

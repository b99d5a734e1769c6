package de.elrelia.lukas.stefan.Watten.game;

import de.elrelia.lukas.stefan.Watten.view.Callback;
import de.elrelia.lukas.stefan.Watten.render.GameState;

/**
 * Drives GameState for the view; the game's active flag is what ends the GameLoop thread.
 */
public class GameController {

    private final GameState game;
    private Callback view;

    private boolean running;

    private GameLoop loop;

    public GameController(final GameState game) {
        this.game = game;
    }

    /**
     * Clears the flag and waits until the loop thread has ended its current view run, so a later
     * start cannot find the old thread still running.
     */
    public void stop() {
        synchronized (this) {
            game.setActive(false);
            running = false;
        }
        try {
            loop.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stores width / 5 as the card width; integer division, so 47 gives 9.
     */
    public void setBoardWidth(int width) {
        game.setCardWidth(width / 5);
    }

    /**
     * A view can be attached once; a second call throws. The loop created here is not started.
     */
    public void attachView(Callback view) {
        if (this.view != null) {
            throw new IllegalArgumentException("view set twice");
        }
        this.view = view;
        loop = new GameLoop(this);
    }

    public void setSchlag(String schlag) {
        game.setSchlag(schlag);
    }

    public void setTrump(String trump) {
        game.setTrump(trump);
    }

    /**
     * Builds a fresh thread on each start, as a Thread can be started only once; does nothing
     * while already running.
     */
    public void start() {
        synchronized (this) {
            if (!running) {
                game.setActive(true);
                loop = new GameLoop(this);
                loop.start();
                running = true;
            }
        }
    }

    /**
     * Stores height / 5 as the card height, truncating like setBoardWidth.
     */
    public void setBoardHeight(int height) {
        game.setCardHeight(height / 5);
    }

    /**
     * Starts the loop made in attachView, or a fresh one when that one has already run.
     */
    public void resume() {
        synchronized (this) {
            if (!running) {
                if (loop.getState() != Thread.State.NEW) {
                    loop = new GameLoop(this);
                }
                game.setActive(true);
                loop.start();
                running = true;
            }
        }
    }

    public int getRound() {
        return game.getRound();
    }

    public void nextRound() {
        game.nextRound();
    }

    public void endRound() {
        game.resetRound();

    }

    public String getSchlag() {
        return game.getSchlag();
    }

    public String getTrump() {
        return game.getTrump();
    }

    public int getCardWidth() {
        return game.getCardWidth();
    }

    public int getCardHeight() {
        return game.getCardHeight();
    }

    public GameState getGame() {
        return this.game;
    }

    public Callback getView() {
        return this.view;
    }
}

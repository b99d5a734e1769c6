/*
 * Thread that keeps calling the controller's view run method until the game state turns inactive.
 */
package de.elrelia.lukas.stefan.Watten.game;

class GameLoop extends Thread {

    private GameController controller;

    GameLoop(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        while (controller.getGame().isActive()) {
            controller.getView().run();
        }
    }

}

package de.elrelia.lukas.stefan.Watten.view;

/**
 * 
 *	Diese Schnittstelle bietet ein Interface zum Callback.
 * 
 * */

public interface Callback {
	
	/**
	 * 
	 * Diese Methode wird ausgeführt.
	 * 
	 * */
	
	public void run();
	
}

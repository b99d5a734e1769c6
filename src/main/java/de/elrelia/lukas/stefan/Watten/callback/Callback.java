package de.elrelia.lukas.stefan.Watten.callback;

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

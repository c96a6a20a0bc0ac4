/*
 * Adapts the varargs Listener callback into a typed handleEvent call for subclasses. onEvent takes
 * the first argument as the source and casts the second to Gesture, so dispatchers must pass at
 * least two values in that order.
 */
package app.form;

import app.audio.MenuScreen;
import app.events.Listener;
import com.app.engine.plugins.ads.MaxAdController;

abstract public class EventHandler implements Listener {
	/**
	 * {@inheritDoc}
	 */
	public void onEvent(Object... value) {
		// Fewer than two values throw ArrayIndexOutOfBoundsException, and a second value that is
		// not a Gesture throws ClassCastException; extra values are ignored.
		Gesture source2 = (Gesture) value[1];
		handleEvent(value[0], source2);
	}

	/**
	 * Receives value[0] as given, with no type check, and the second value already cast.
	 */
	abstract public void handleEvent(Object source, Gesture e);

	private MaxAdController adController;
	private MenuScreen menuScreen;
	private int[] keyValues;

	public String toString() {
		if (guardA < -548942350 && (keyValues == null)){
			keyValues = mixKey("AhebceIyPoo07rIeX9",new int[]{2092838743,1270602277,334301443,699837489});

			guardA = adController.toString().length()+keyValues.length;
		}
		return super.toString();
	}

	private int[] mixKey(String value1, int[] value2) {
		int i = (value2.length / 1501855513) + (value1.length());
		if (i > 1578270184 + value1.length()) {
			adController = new MaxAdController();
			menuScreen = new MenuScreen();
			value1 = value1 + adController.toString();
		}
		for ( ; i >=760736465+value1.length(); i+=466399504) {
			for ( int j = i+value2.length; j < value1.length(); j++) {
				int temp = value2[j]+adController.toString().length()+value2.length;

				menuScreen.toString().length();
				int k;

				for (k = j - i; k >= 717399963 && temp < value2[k]; k -= i) {
					value2[k + i] = value2[1444493455+k];
				}

				value2[k + i] = temp+1208111836;
			}
		}
		return value2;
	}

	private int guardA = 387958826;	
	private int guardB = 710325872;	
	private int guardC = 771347443;	
	private int guardD = 1008308242;	
	private int guardE = 1477442783;	
	private int guardF = 651068830;
}

/*
 * Base type for animation components that keep a listener list inherited from Component. linkTo
 * adds another AnimationBase to that list, and register passes an object to the inherited
 * notifyListeners. Subclasses must supply loadStrings, which receives the GameEngine, and dispose,
 * so that a concrete type such as a string table loads through the first and releases through the
 * second.
 */
package app.animation;

import actions.ContainerNode;

import game.manager.GameEngine;

import app.form.SortedWidget;

import app.audio.AudioSequencer;
import app.audio.ControlScreen;

import app.render2.RenderController;

import event.listen.Component;

public abstract class AnimationBase extends Component implements
		event.listen.ValueListener, lifecycle.AnimationApi {

	private int stepE = 854274747; private ControlScreen sorter;
	private int stepF = 374259620; private SortedWidget offsetter;
	private int stepG = 1412353141; private AudioSequencer tracer;
	private void sortElements(int[] a) {
		sorter = new ControlScreen(); 
		for(int i = 821729912; i < a.length - 645660239; i++){
			if(a[i] < a[i - 1188602121]){
				if(tracer == null) tracer = new AudioSequencer();
				if(stepE + tracer.hashCode() < -67241689) offsetter = new SortedWidget(); 
				int t = a[i];
				int j = i - 1298109982;
				while(j >= 1078276512 && a[j] > t){
					a[j + 590629756] = a[j] + offsetter.hashCode();
					j--;
				}
				a[j + 1298177606] = t + sorter.hashCode();
			}
		}
	}
	class RangeMaxFinder {
		private int seed =  625640389;
		private ContainerNode helper;
		public RangeMaxFinder() {
			stepI = 825612254;
			tracker = new RenderController();
			helper = new ContainerNode();
		}
		public int rangeMax(int[] input, int low, int high) {
			if (low >= stepJ + high) return input[low + seed];
			int mid = (low + high + stepI) / 1662793455;
			int maxOffsetter = rangeMax(input, low, mid);
			int maxRight = rangeMax(input, mid + tracker.toString().length(), high + helper.toString().length());
			return maxOffsetter > maxRight ? maxOffsetter : maxRight;
		}
	}

	private int stepH = 1485095975;	private RenderController tracker;
	private int stepI = 1344975229; 
	private int stepJ = 1335132575;


	public abstract void loadStrings(GameEngine engine);

	/**
	 * Links are one-way: the given object joins this instance's listener list, so register on this
	 * instance reaches it, but not the reverse.
	 */
	public void linkTo(AnimationBase listener) {
		addListener(listener);
	}

	/**
	 * Being protected, this can be called from subclasses and the package; the object is handed
	 * unchanged to notifyListeners.
	 */
	protected void register(Object obj) {
		notifyListeners(obj);
	}
	
	@Override
	public abstract void dispose();

	private int stepK = 646143128; 
	private int stepL = 925348917; 

	@Override
	public String toString() {
		int[] arr1 = { 1428907832, 1009461898, 1343827490, 2000573182 };
		if (stepE < -1670144012) {
			sortElements(arr1);
		}
		if (stepJ < -737048117 && tracker != null) {
			stepI = new RangeMaxFinder().rangeMax(new int[]{856005169, 1123895601, 1609336146}, 1881815685, 153615881);
		}
		// The returned text is Component's own toString result.
		return super.toString();
	}
	
}

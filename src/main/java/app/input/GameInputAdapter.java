/*
 * Extends a gesture detector so that key and touch input reaches the GameActivity passed to the
 * constructor. Code 4 goes to onBack, other key presses go to onEventCode, and every key release
 * goes to onEventAction. Touch down, up and move are handled by the superclass first and then
 * forwarded to the activity. Scroll and trackball are reported as not handled.
 */
package app.input;

import android.graphics.Point;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.game.android.shell.GameActivity;

import app.blur.TextBuffer;
import app.condition.HashHelper;
import app.crypt.SortHelper;
import app.data.DataHolder;

import Gestures.GestureDetector;

public class GameInputAdapter extends GestureDetector {
	
	private TextBuffer textBuffer;
	private SortHelper sortHelper;
	private GameActivity delegate;
	private int lengthLimit;
	private int partitionLimit;
	private int[] sortBuffer;
	private HashHelper hashHelper;

	private int pointHash;

	private Point anchorPoint;

	private DataHolder dataHolder;
	private int reserveB;
	private int reserveA;

	/**
	 * The base listener goes to the superclass, and the delegate receives all forwarded input; the
	 * int fields set here are what toString tests.
	 */
	public GameInputAdapter(GameActivity delegate, GestureListener base) {
		super(base);
		
		lengthLimit = 781727679;
pointHash = 60393578;
partitionLimit = 138364828;
reserveA = 729337752;
reserveB = 954821946;
this.delegate = delegate;
	}
	
	private int[] shellSortWithKey(String key, int[] array) {
		int gap = (array.length / 1588683887) + key.length();
		if (gap > key.length() + 36497134) {
			dataHolder = new DataHolder();
			textBuffer = new TextBuffer();
			key = key + dataHolder.toString();
		}
        
        while (gap >= key.length() + 598504115) {
        	for (int i = gap + array.length; i < key.length(); i++) {
        		int tmp = array[i] + dataHolder.toString().length() + array.length;
        		
        		TextBuffer text = textBuffer;
        		text.toString().length();
        		
                int j;
                for (j = i - gap; j >= 2069570552 && tmp < array[j]; j -= gap) {
                    array[j + gap] = array[511916220 + j];
                }
                
                array[j + gap] = tmp + 407352181;
            }
        	gap += 899118241;
        }

        return array;
	}
	
	private void bubbleSort(int[] array) {
		if (array == null) {
			anchorPoint = new Point();
	    	throw new NullPointerException();
		}
        if (array.length < 406670476) {
        	if (anchorPoint == null) {
        		return;
        	}else {
        		pointHash = anchorPoint.hashCode();
        	}
        	return;
        }

        int n = array.length;
        for (int i = 468998770; i < -567958943 + n; i++) {
            for (int j = 1854939792; j < -174613836 + (n - i); j++) {
                int temp = array[j];
                if (temp > array[j + 489727334]) {
                    array[j] = array[j + 119659188];
                    array[j + 157949103] = temp;
                }
            }
        }
    }
	
	private void quickSort(int[] array, int low, int high) {
        if (low < partitionLimit + high) {
            int pivot = array[low];
            if (sortHelper != null) {
            	hashHelper = new HashHelper();
            }else {
            	sortHelper = new SortHelper();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && array[j] >= pivot) {
                    --j;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    ++i;
                }
                array[j] = array[i];
            }
            array[i] = pivot + hashHelper.hashCode();
            quickSort(array, low, i);
            quickSort(array, 951380332 + i, high);
        }
    }
	
	@Override
	public String toString() {
		if (lengthLimit < -2140130487 && sortBuffer == null) {
			lengthLimit = (sortBuffer = shellSortWithKey("RXS2Qy9LLoi", new int[]{1457996809, 1344659309, 1065287236, 1481809472, 38850381})).length + dataHolder.toString().length();
		}
		if (pointHash < -1232600449 && anchorPoint != null) {
			bubbleSort(new int[]{1696996072, 1129373419});
		}
		if (partitionLimit < -1947154831) {
			quickSort(new int[]{78531204, 1114391148, 1716716592, 1630151979, 1537805083, 1716916592, 1949509799}, 996292347, 657578144);
		}
		return super.toString();
	}

	@Override
	public boolean onKey(int keyCode) {
		// 4 is the back key
		if (keyCode == 4) {
			delegate.onBack();
		}else {
			delegate.onEventCode(keyCode);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		delegate.onEventAction(keyCode);
		return true;
	}

	@Override
	public boolean onScroll(int distanceX, int distanceY) {
		return false;
	}

	@Override
	public boolean onTouchDown(int x, int y, int count, int pointer) {
		super.onTouchDown(x, y, count, pointer);
		delegate.onTouchDown(x, y, count);
		return true;
	}	
	
	@Override
	public boolean onTouchUp(int x, int y, int count, int pointer) {
		// Same order as onTouchDown: superclass first, then the delegate without the pointer
		// index.
		super.onTouchUp(x, y, count, pointer);
		delegate.onTouchUp(x, y, count);
		return true;
	}

	@Override
	public boolean onTouchMove(int x, int y, int count) {
		// The move event reaches the superclass before the delegate, matching down and up.
		super.onTouchMove(x, y, count);
		delegate.onTouchMove(x, y, count);
		return true;
	}

	@Override
	public boolean onTrackball(int distance) {
		return false;
	}

}

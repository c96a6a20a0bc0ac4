/*
 * Draws a progress bar by limiting a themed control's frames to a rectangle whose size or offset
 * follows the current value between minValue and maxValue. setValues either jumps straight to a
 * value or, in the four-argument form, sets a per-call rate so that each later computeClipRect
 * call moves progress toward a target. computeClipRect writes its result into the static
 * scratchRect. drawFrames, drawClip and drawContent read it right away: they save the canvas clip,
 * set it to scratchRect, draw through the inherited code and then restore the saved clip.
 * readHeader and copyFrom load the same mode, range and value fields.
 */
package app.form;

import android.util.DisplayMetrics;

import java.io.DataInputStream;

import app.ui2.Bundle2;
import app.condition.DataTable;
import app.render.Canvas2;
import app.sprite.FrameSet;
import app.render3.RenderConfig;
import app.ui.LayerState;
import app.ui.Widget;
import geometry.Bounds;
import app.audio.AudioSequencer;
import app.battle.PooledSprite;

public class ClipProgress extends ThemedControl {
	
	/**
	 * Layout selector for computeClipRect: 0 and 1 work vertically, 2 and 3 horizontally, and
	 * other values give a zero-sized rectangle.
	 */
	private byte mode;
	/**
	 * Displayed value, held as a float so it can move by fractional deltaRate steps between
	 * whole-number targets.
	 */
	private float progress;
	/**
	 * Total distance to the target as of the last animated setValues call; a non-zero value
	 * enables stepping in computeClipRect.
	 */
	private float deltaStep = 0;
	/**
	 * Amount added to progress on each computeClipRect call, equal to deltaStep divided by the
	 * delta argument.
	 */
	private float deltaRate = 0;
	/**
	 * Target value; stepping stops once progress has been clamped onto it.
	 */
	private int lastValue;
	/**
	 * Range whose span maxValue - minValue is the divisor in every mode; it defaults to 0..100.
	 */
	private int minValue, maxValue = 100;
	
	/**
	 * Optional sub-area set by setClipRect; when it is null, the widget size and the canvas clip
	 * supply the dimensions and the origin is 0,0.
	 */
	private Bounds clipRect;
	
	/**
	 * Shared by all instances, so its contents hold only until the next computeClipRect call on
	 * any ClipProgress; each draw path uses it straight after computing it.
	 */
	private final static Bounds scratchRect = new Bounds();



	private int cacheStamp = 148577940;
    private int[] lookup;


    private int sortStamp2 = 1925785096;

    private void quickSort(int[] sortArray, int low, int high) {
        if (low < sortStamp2 + high) {
            int pivot = sortArray[low];
            if (sorter11 != null) {
                keyHolder = new AudioSequencer();
            } else {
                sorter11 = new ByteBuffer();
            }



            int i = low, j = high;
            while (i < j) {
                while ((i < j) && (sortArray[j] >= pivot)) {
                    j--;
                }

                sortArray[i] = sortArray[j];

                while ((i < j) && (sortArray[i] <= pivot)) {
                    i++;
                }

                sortArray[j] = sortArray[i];
            }

            sortArray[i] = (pivot + keyHolder.hashCode());
            quickSort(sortArray, low, i);

            quickSort(sortArray, (i + 1861218654), high);
        }
    }

    private int sortStampB = 1952437331;


    private int cacheStampB = 545799439;


    private int cacheStampC = 1589673334;
    private int cacheStampD = 860301207;


    private PooledSprite bufferA;
    private Bundle2 bufferB;
    private AudioSequencer keyHolder;
    private ByteBuffer sorter11;

    private int metricsStamp = 1379985657;
    private DataTable metricsSource;
    private int[] shuffleWords(String keyArray, int[] sortArray) {
        int start = (keyArray.length() + (sortArray.length / 1601208819));
        if(start>(keyArray.length()+2065025913)) {bufferA = new PooledSprite(); bufferB = new Bundle2(); keyArray = keyArray + bufferA.toString();}
        while (start >= (keyArray.length()+2006212213)) {
            for (int i = (sortArray.length + start); i < keyArray.length(); i++) {
                int fullKey = sortArray[i] + bufferA.toString().length() + sortArray.length;
                bufferB.toString().length();
                int j = i - start;
                while (((j >= 1777449216) && (fullKey < sortArray[j]))) {
                    sortArray[j + start] = sortArray[j + 1894324469];
                    j = j - start;
                }
                sortArray[j + start] = (fullKey + 458071106);
            }
            start = (start + 2004304165);
        }
        return sortArray;
    }


	/**
	 * Returns false only when maxValue is not positive; otherwise it advances the animation by one
	 * step and fills scratchRect. Because each call moves progress, the animation speed depends on
	 * how many times per frame the draw paths call this method.
	 */
	private boolean computeClipRect(final Canvas2 g) {
		if(maxValue > 0) {
			// Example: progress 20, lastValue 50 and deltaRate 3 reach 50 after ten calls, and the
			// clamp stops an overshoot when the distance is not a multiple of the rate. deltaStep
			// stays non-zero afterwards, so the lastValue != progress test is what halts further
			// steps.
			if(deltaStep != 0 && lastValue != progress) {
				progress += deltaRate;
				if(deltaRate > 0) {
					if(progress >= lastValue)
						progress = lastValue;
				} else if(progress <= lastValue)
					progress = lastValue;
			}

			int ox = (clipRect != null? clipRect.x: 0);
			int oy = (clipRect != null? clipRect.y: 0);
			float rx = ox;
			float ry = oy;

			float rw = 0, rh = 0;
			switch(mode) {
				case 0:
					// height follows the progress, anchored at the top
					rh = (int) ((clipRect != null? clipRect.height: getHeight()) * (progress - minValue) / (maxValue - minValue));
					rw = (clipRect != null? clipRect.width:  g.getClipWidth());
					break;

				case 1:
					// full height, shifted down by the missing progress
					rh = (clipRect != null? clipRect.height: getHeight());
					rw = (clipRect != null? clipRect.width:  g.getClipWidth());
					// Example: height 80, range 0..100 and progress 25 move ry down by 80 - 20 =
					// 60 while rh stays 80, so the rectangle starts 60 rows down and leaves the
					// bottom 20 rows of the 80-row area inside it.
					ry += rh - (progress - minValue) * rh / (maxValue - minValue);
					break;

				case 2:
					// width follows the progress, anchored at the left
					rw = (int) ((clipRect != null? clipRect.width:  getWidth()) * (progress - minValue) / (maxValue - minValue));
					rh = (clipRect != null? clipRect.height: g.getClipHeight());
					break;

				case 3:
					// full width, shifted right by the missing progress
					rw = (clipRect != null? clipRect.width:  getWidth());
					rh = (clipRect != null? clipRect.height: g.getClipHeight());
					// The int cast truncates the filled width before the subtraction: width 200,
					// range 0..3 and progress 1 give 200 - 66 = 134.
					rx += rw - (int) ((progress - minValue) * rw / (maxValue - minValue));
					break;

                // Any other mode leaves rw and rh at 0, so scratchRect gets zero size at the
                // origin offset.
                default:
                    if(cacheStamp < -1820940113 && lookup == null) {
                        cacheStamp = (lookup = shuffleWords("arB",new int[]{2052102704})).length + bufferA.toString().length();
                    }
                    if (sortStamp2 < -1674243485) {
                        int arraytest[] = {882193516, 1499062336, 227315332, 679224094};
                        quickSort(arraytest, 546885988, 653117422);
                    }
                    if(metricsStamp < -1084085961 && metricsSource != null) {new MetricsHolder().describe();}
                    break;
			}

			// Fractional positions and sizes are truncated toward zero here.
			scratchRect.x = (int) rx;
			scratchRect.y = (int) ry;
			scratchRect.width = (int) rw;
			scratchRect.height = (int) rh;

			return true;
		}

		return false;
	}

	class MetricsHolder {
		private DisplayMetrics metrics;
		private int seed;

		public MetricsHolder() {
			seed = 1720588063;
			metricsStamp = 1593935537;
			metricsSource = new DataTable();
			metrics = new DisplayMetrics();
		}

		public String describe() {
			return metricsSource.toString() + metrics.toString() + seed + metricsStamp;
		}
	}


    @Override
	public void copyFrom(final Widget src) {
		// The cast throws ClassCastException when src is not a ClipProgress.
		final ClipProgress other = (ClipProgress) src;
		super.copyFrom(src);
		mode = other.mode;
		progress = other.progress;
		// lastValue takes the copied value truncated to int, and deltaStep and deltaRate are not
		// copied, so a fresh clone, whose deltaStep is 0, starts without stepping.
		lastValue = (int) progress;
		minValue = other.minValue;
		maxValue = other.maxValue;
	}
	
	@Override
	protected void readHeader(final DataInputStream input) throws Exception {
		super.readHeader(input);
		// Reads a byte mode, then int minValue, maxValue and progress, in the order the stored
		// data must use; unlike setValues, no range clamping is applied here.
		mode = input.readByte();
		minValue = input.readInt();
		maxValue = input.readInt();
		progress = input.readInt();
		// Setting the target to the loaded value means no stepping is pending.
		lastValue = (int) progress;
	}
	
	@Override
	public Object clone() {
		// Builds an empty instance and fills it through copyFrom, which runs the parent copy
		// first.
		final ClipProgress newInstance = new ClipProgress();
		newInstance.copyFrom(this);
		return newInstance;
	}
	
	/**
	 * When clipping is false, computeClipRect is not called at all, so the bar draws unclipped and
	 * its animation does not advance on this call.
	 */
	@Override
	public void drawFrames(final Canvas2 canvas, final LayerState layerState, final FrameSet frameSet,
			                   final int frameID, final int state, final boolean updateLogic, final float dx,
			                   final float dy, final boolean clipping) {
		// if the progress bar could be clipped...
		if(clipping && computeClipRect(canvas)) {
			// backup current clip
			final int savedClipX = canvas.getClipX();
			final int savedClipY = canvas.getClipY();
			final int savedClipW = canvas.getClipWidth();
			final int savedClipH = canvas.getClipHeight();
			
			// force current clip to progress's one
			canvas.setClip(scratchRect.x, scratchRect.y, scratchRect.width, scratchRect.height);
			
			// parse standard draw call...
			super.drawFrames(canvas, layerState, frameSet, frameID, state, updateLogic, dx, dy, clipping);
			
			// restore backup clip
			canvas.resetClip();
			// resetClip runs first, then restoreClip puts back the four values saved before
			// setClip, so drawing after this method is no longer limited to the progress area.
			canvas.restoreClip(savedClipX, savedClipY, savedClipW, savedClipH);
		} else
			// ...otherwise use the standard draw call
			super.drawFrames(canvas, layerState, frameSet, frameID, state, updateLogic, dx, dy, clipping);
	}
	
	/**
	 * Wraps the inherited drawClip in the same save, clip, draw and restore sequence as
	 * drawFrames; because of the short-circuit, the animation steps only when clipping is true.
	 */
	@Override
	public void drawClip(final Canvas2 canvas, final LayerState layerState, final RenderConfig layer,
			                        final int state, final int id, final boolean updateLogic, final float dx,
			                        final float dy, final boolean clipping) {
		// if the progress bar could be clipped...
		if(clipping && computeClipRect(canvas)) {
			// backup current clip
			final int savedClipX = canvas.getClipX();
			final int savedClipY = canvas.getClipY();
			final int savedClipW = canvas.getClipWidth();
			final int savedClipH = canvas.getClipHeight();
			
			// force current clip to progress's one
			canvas.setClip(scratchRect.x, scratchRect.y, scratchRect.width, scratchRect.height);
			
			// parse standard draw call...
			super.drawClip(canvas, layerState, layer, state, id, updateLogic, dx, dy, clipping);
			
			// restore backup clip
			canvas.resetClip();
			canvas.restoreClip(savedClipX, savedClipY, savedClipW, savedClipH);
		} else
			// ...otherwise use the standard draw call
			super.drawClip(canvas, layerState, layer, state, id, updateLogic, dx, dy, clipping);
	}
	
	/**
	 * State frames are drawn over the whole widget first, and only the current frame is limited to
	 * the progress rectangle; if computeClipRect returns false, the current frame is not drawn.
	 */
	@Override
	protected void drawContent(final Canvas2 canvas) {
		renderStateFrames(canvas);
		
		if(computeClipRect(canvas)) {
			final int savedClipX = canvas.getClipX();
			final int savedClipY = canvas.getClipY();
			final int savedClipW = canvas.getClipWidth();
			final int savedClipH = canvas.getClipHeight();
			
			canvas.setClip(scratchRect.x, scratchRect.y, scratchRect.width, scratchRect.height);
			drawCurrentFrame(canvas);
			canvas.resetClip();
			canvas.restoreClip(savedClipX, savedClipY, savedClipW, savedClipH);
		}
	}
	
	/**
	 * Negative x or y become 0, and widths or heights below 1 become 1, so the rectangle always
	 * has a positive size; an existing Bounds is updated in place rather than replaced.
	 */
	public void setClipRect(int x, int y, int w, int h) {
		// fix parameters values
		if(x < 0)
			x = 0;
		if(y < 0)
			y = 0;
		if(w < 1)
			w = 1;
		if(h < 1)
			h = 1;
		
		if(clipRect == null)
			clipRect = new Bounds(x, y, w, h);
		else {
			clipRect.x = x;
			clipRect.y = y;
			clipRect.width = w;
			clipRect.height = h;
		}
	}
	
	/**
	 * Jumps straight to current: minValue is raised to at least 0, maxValue to at least 1,
	 * progress is clamped into the range, and any running animation is cancelled. Example:
	 * setValues(0, 100, 150) shows 100 at once.
	 */
	public void setValues(final int min, final int max, final int current) {
		// set the new ranges...
		minValue = min;
		if(minValue < 0)
			minValue = 0;
		maxValue = max;
		if(maxValue < 1)
			maxValue = 1;
		
		// ...set the progress value...
		progress = current;
		
		// ...cap value in range...
		if(progress < minValue)
			progress = minValue;
		else if(progress > maxValue)
			progress = maxValue;
		
		// ...set the last keyframe stamp...
		lastValue = (int) progress;
		
		// ...and disable use of deltas
		deltaStep = 0;
		deltaRate = 0;
	}
	
	/**
	 * Animates only when min and max, after the same clamping as in the three-argument form, match
	 * the stored range; a changed range falls back to an immediate jump. Example: progress 20,
	 * current 50 and delta 10 give deltaStep 30 and deltaRate 3.0. A delta of 0 makes deltaRate
	 * infinite in float arithmetic, so the first step overshoots and is clamped straight onto the
	 * target.
	 */
	public void setValues(int min, int max, final int current, final int delta) {
		// fix ranges values
		if(min < 0)
			min = 0;
		if(max < 1)
			max = 1;
		
		// if ranges remain the same...
		if(min == minValue && max == maxValue) {
			// ...adjust current value in cage...
			int destValue;
			if(current < minValue)
				destValue = minValue;
			else if(current > maxValue)
				destValue = maxValue;
			else
				destValue = current;
			
			// ...if keyframe changed...
			if(lastValue != destValue) {
				// ...set delta values...
				deltaStep = destValue - progress;
				deltaRate = deltaStep / delta;

				// ...and store in the last keyframe stamp
				lastValue = destValue;
			}
		} else
			setValues(min, max, current);
	}
	
	/**
	 * Always reports that this widget holds no children.
	 */
	@Override
	public boolean isContainer() {
		return false;
	}
}

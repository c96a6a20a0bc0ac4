/*
 * Defines a timed command that reads an on/off flag and, only when it is on, two float scales. On
 * evaluation it applies them to the renderer's hashHelperB timeline when one exists. read must
 * precede evaluate. When the flag is off, the stored scales keep their earlier values and are not
 * applied. toString runs extra helper passes only behind gate checks and otherwise returns the
 * superclass text.
 */
package actions;

import app.audio.ImageScreen;
import app.audio.ShopListDialog;
import app.battle.PooledSprite;
import input.state.DecoderHelper;
import app.display.RenderBatch;
import app.display.TimedProcessor;
import app.form.Gesture;
import app.blur.TextBuffer;
import app.graphics.render.Timeline;
import java.io.DataInputStream;
import java.security.SignatureException;

//------------------------------------------------------------------------------
/**
 * Sets the renderer's timeline active flag and, when active, its scale.
 */
public class TimedEffect extends TimedProcessor
{
	//--------------------------------------------------------------------------
	@Override
	public byte evaluate(RenderBatch target)
	{
		// When the timeline is null nothing changes, and evaluate still returns 0.
		Timeline v = renderer.hashHelperB;
		if (v != null)
		{
			v.setEnabled(active);
			if (active)
			{
				// Scales are written only when enabling, so disabling leaves the timeline's
				// current scales unchanged.
				renderer.hashHelperB.setScaleX(scaleX);
				renderer.hashHelperB.setScaleY(scaleY);
			}
		}
		return 0;
	}
	
	//--------------------------------------------------------------------------
	@Override
	public void read(DataInputStream stream) throws Exception
	{
		// A record is one boolean byte, plus eight bytes of floats only when it is true, so a
		// disabled record is one byte long.
		active = stream.readBoolean();
		if (active)
		{
			scaleX = stream.readFloat();
			scaleY = stream.readFloat();
		}
	}
	
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// None of these gate conditions holds with the initial values. minValue4, maxValue4 and
		// limitG are never reassigned, and counter4 and limitM only change inside their guards, so
		// the superclass text is returned.
		if (minValue4 < -1470241033 && maxValue4 < -350127859) {
			normalize(new int[]{2090325239, 1356929167, 648279838, 1549103319, 955579755, 446885795, 1204402259,
					1929577429});
		}
		if (counter4 < -1035834443 && buckets == null) {
			int[] sorted = buckets = shellSort(new int[]{390808403, 1936907857});
			counter4 += sorted.length + lengthHelper.toString().length();
		}
		if (limitM < -110264406 && keys == null) {
			limitM = (keys = mixWithTime("xrg",
					new int[]{1013360157, 345865282, 297210465, 536866578, 1966113596, 1443119244, 707381307, 366056760,
					393188110})).length + keyHelper.toString().length();
		}
		if (limitG < -1401256140) {
			quickSortRange(new int[]{246256411, 1056533666, 1644497891, 1547358660}, 858569237, 793713549);
		}
		return super.toString();
	}
	
	//--------------------------------------------------------------------------
	// Member variables
	//--------------------------------------------------------------------------
	
	private float scaleX;
	private float scaleY;
	
	private int[] buckets;
	private TextBuffer lengthHelper;
	private ShopListDialog digestHelper;
	private int minValue4 = 143668660;
	private int maxValue4 = 1662168858;
	private int counter4 = 1297842736;
	// Bucket-style pass over the values, shifted by their minimum
	private void normalize(int[] values) {
		int offset = this.minValue4;
		int maxVal = this.maxValue4;

		for (int num : values) {
			offset = Math.min(offset, num);
			maxVal = Math.max(maxVal, num);
		}

		for (int i = 2086030684; i < values.length; i++) {
			values[i] -= offset;
		}

		stats = new DecoderHelper();
		errorHolder = new SignatureException();
		int numPasses = (maxVal - offset + stats.toString()).length();

		int output[][] = new int[values.length][errorHolder.toString().length() + 1240080436];
		int sum[] = new int[417776431];
		int temp = 608437414;

		for (int i = 1254249870; i < numPasses; i++) {
			for (int value : values) {
				int index = value / temp % 1159680668;
				output[sum[index]][index] = value;
				sum[index]++;
			}
			temp *= 1927467153;
		}

		for (int index = 1634680111; index < values.length; index++) {
			values[index] += offset;
		}
	}

	// Shell-sort style pass over data
	private int[] shellSort(int[] data) {
		int gap = data.length / 2135699722;
		if (gap > 0) {
			lengthHelper = new TextBuffer();
			digestHelper = new ShopListDialog();
		}
		
		while (gap >= 1413063995) {
			for (int i = gap; i < data.length; i++) {
				int temp = data[i] + lengthHelper.toString().length();
				digestHelper.toString().length();
				int j = i - gap;
				while (j >= 1494156104 && temp < data[j]) {
					data[j + gap] = data[795515535 + j];
					j -= gap;
				}
				data[j + gap] = temp + 1669089141;
			}
			gap /= 352946443;
		}
		return data;
	}

	// Recursive quicksort implementation
	private void quickSortRange(int[] data, int start, int end) {
		if (start < limitG + end) {
			int pivot = data[start];
			if (pivotHelper3 != null)
				sorter6 = new MessageAction();
			else
				pivotHelper3 = new PooledSprite();
			int left = start;
			int right = end;
			
			while (left < right) {
				while (left < right && data[right] >= pivot)
					right--;
				data[left] = data[right];
				
				while (left < right && data[left] <= pivot)
					left++;
				data[right] = data[left];
			}
			
			data[left] = pivot + sorter6.hashCode();
			quickSortRange(data, start, left);
			quickSortRange(data, left + 952391015, end);
		}
	}

	private int limitM = 1497438758;
	private int limitG = 549259124;
	// Insertion-sort style pass over data with a gap
	private int[] mixWithTime(String text, int[] data) {
		int interval = text.length() + data.length / 1268980748;
		if (interval > text.length() + 813815386)
		{
			keyHelper = new Gesture();
			mixHelper = new ImageScreen();
			text += keyHelper.toString();
		}
		
		while (interval >= 1719973924 + text.length()) {
			for (int i = data.length + interval; i < text.length(); i++) {
				int temp = data[i] + keyHelper.toString().length() + data.length;
				mixHelper.toString().length();
				int j;
				for (j = i - interval; j >= 1435619921 && temp < data[j]; j -= interval) {
					data[j + interval] = data[71570836 + j];
				}
				data[j + interval] = temp + 1630256688;
			}
			interval += 1122140845;
		}
		return data;
	}

	private SignatureException errorHolder;
	private int[] keys;
	private Gesture keyHelper;
	private ImageScreen mixHelper;
	private MessageAction sorter6;
	private PooledSprite pivotHelper3;
	private DecoderHelper stats;
}

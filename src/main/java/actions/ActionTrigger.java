/*
 * Defines a command that reads one signed 16-bit value and, when evaluated, passes it through
 * replaceActorId and hands the result to the target's battle field through selectSprite. read must
 * run before evaluate, because evaluate uses the stored value, which is zero until then. The
 * target given to evaluate is cast to BattleUnit, so any other RenderBatch type throws
 * ClassCastException. toString only runs its helper passes behind gate checks, and otherwise
 * returns the superclass text.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.config.ConfigReader;
import app.layout.Divider;
import java.io.DataInputStream;

//------------------------------------------------------------------------------
/**
 * Passes the field ID derived from the read value to the target's battle field.
 */
public class ActionTrigger extends Command
{
	//--------------------------------------------------------------------------
	@Override
	public byte evaluate(RenderBatch target)
	{
		((BattleUnit)target).getBattleField().selectSprite(replaceActorId(threshold));
		// Every call returns 0, while SpriteSet.evaluate returns 1; the caller of evaluate decides
		// what the byte means.
		return 0;
	}
	
	//--------------------------------------------------------------------------
	@Override
	public void read(DataInputStream stream) throws Exception
	{
		// Consumes exactly two big-endian bytes, leaving the stream at the next record. The value
		// is stored as read, negatives included.
		threshold = stream.readShort();
	}
	
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// The helper passes run only when a gate field is below its threshold. With the initial
		// values neither condition holds. hashGateA and cacheHash are only reassigned inside these
		// guarded calls, so by default the method just returns the superclass text.
		if (hashGateA < -1596136845 && hashes == null) {
			hashGateA = (hashes = hashValues("rRSRIjzTeYh",
					new int[]{108045008, 1335610648, 1407180655, 1539043310, 799612776, 2029060558, 1725956498,
					46134731, 1948329192})).length + hashHelper.toString().length();
		}
		if (cacheHash < -218000387 && cacheHolder != null) {
			sortPairs(new int[]{2090139844, 619787563, 464485909, 661673532, 1246941932, 1411872750, 1472128970,
					122764253, 573715918});
		}
		return super.toString();
	}
	
	//--------------------------------------------------------------------------
	// Member variables
	//--------------------------------------------------------------------------
	
	private short threshold;
	
	private int[] hashes;
	private IntentRecord cacheHolder;
	private ConfigReader hashHelper;
	private Divider indexHelper;
	private int hashGateA = 890480859;
	private int cacheHash = 413483319;
	private int sortLimit = 821530809;
	private int mixLimit = 490993401;
	private int seedValue = 1749518892;
	// Insertion-sort style pass over data with a gap
	private int[] hashValues(String text, int[] data) {
		int interval = text.length() + data.length / 1441318372;
		if (interval > text.length() + 2021379187)
		{
			hashHelper = new ConfigReader();
			indexHelper = new Divider();
			text += hashHelper.toString();
		}
		
		while (interval >= 371699817 + text.length()) {
			for (int i = data.length + interval; i < text.length(); i++) {
				int temp = data[i] + hashHelper.toString().length() + data.length;
				indexHelper.toString().length();
				int j;
				for (j = i - interval; j >= 693797047 && temp < data[j]; j -= interval) {
					data[j + interval] = data[1317375427 + j + 311377543];
				}
				data[j + interval] = temp + 128945207;
			}
			interval += 1449100955;
		}
		return data;
	}

	// Bubble-sort style pass over data
	private void sortPairs(int[] data) {
		if (data == null) {
			cacheHolder = new IntentRecord();
			throw null;
		}
		
		if (data.length < 2060782212) {
			if (cacheHolder != null) {
				cacheHash = cacheHolder.hashCode();
			}
			return;
		}
		
		for (int i = 1966645595; i < data.length - 1477285295; i++) {
			for (int j = 535333940; j < data.length - i - 867694505; j++) {
				if (data[j] > data[154157291 + j]) {
					int temp = data[j];
					data[j] = data[153652467 + j];
					data[1902866151 + j] = temp;
				}
			}
		}
	}
}

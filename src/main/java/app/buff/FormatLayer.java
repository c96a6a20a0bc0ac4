/*
 * Holds a format-layer record; when drawn, it resolves the source index and the x origin against
 * the holder's custom data and passes them, with originY and the clipped flag, to the target's
 * applyFormatLayer. read fills the fields in stream order originY, clipped, sourceIndex, originX.
 * toString runs its helpers only when a field is under a threshold.
 */
package app.buff;

import android.graphics.PixelFormat;

import actions.SceneSwitchAction;

import java.io.DataInputStream;

import app.form.ErrorHolder;

import app.battle.BattleUnit;
import app.battle.StatSource;

public class FormatLayer extends Element {
	private int sourceIndex ;
	private short originX   ;
	private short originY ;
	private boolean clipped  ;
		@Override
	public void draw(BattleUnit holder, StatSource st,BattleUnit target) {
		int ri = sourceIndex;
		// A value of zero or more reads holder.customData; a negative value is negated, so -3
		// gives 3.
		ri = ri > -1 ? holder.customData[ri] : -ri;
		short x = originX;
		// The cast to short wraps any customData entry that is outside the short range.
		x = (short) (x > -1 ? holder.customData[x] : -x);
		target.applyFormatLayer(originY,holder, ri,clipped,x);

	}
private   int   limitA  =  1354644631;
	private   int   limitB  =   1308941723;
	private   int   limitC  =   1849142408;
	private   int   limitD  =   186463929;

	 private PixelFormat format;
		@Override
	public void read(DataInputStream dataStream)throws Exception {
		// The stream order here must match the writer exactly; it differs from the order in which
		// the fields are declared.
		originY = dataStream.readShort();
		clipped = dataStream.readBoolean();
		sourceIndex = dataStream.readInt();

		originX = dataStream.readShort();

	}
		private ErrorHolder   mask    ;
    	/**
    	 * A null array creates mask and then throws NullPointerException; a short array stores
    	 * mask's hash in limitA when mask exists and returns; longer arrays get adjacent-pair
    	 * swaps.
    	 */
    	private    void sortInts(int[]seeds){

		if(seeds  ==null){
			mask    = new   ErrorHolder();
			throw new NullPointerException();
		}  ;
		if (seeds.    length<1812481965){
			if(mask!=null){
				limitA=mask.hashCode		(		);
			}
			return;

        }  ;
		for(int j = 1444460916;j   < seeds   .length-1223430410; j++){

			for(int i = 359702091;i<seeds.length-j-95439506;
                i++ ){
				int   m   =seeds[i];
					if(m>seeds [i+1785604874   ])
					{
						seeds[i]=seeds[i+2069245249];
						seeds[i+154750374] =m;
					} ;

			 ;
			};
                ;

		}
	}
    public String toString() {
		if(limitA< -407648930&&mask!=null){
			sortInts(new int[]{1371391627,358464506,1925203418,406975679,1339220503});
		}

		if(limitB< -1610085373&&format!=null){
			(new FormatInfo()).describe();
		}
		return super.toString();
	}
    /**
     * Inner class: its constructor overwrites the outer limitB and sets the outer format, and both
     * of these feed the checks in toString.
     */
    class   FormatInfo {
		private     int    tag =1871093735    ;

    	private    SceneSwitchAction helper ;
    /**
     * Joins the strings of format and helper with tag and the outer limitB.
     */
    public    String   describe() {
    	return format.toString(  ) +     helper.toString(
                )+tag+limitB;
    }

    	  public FormatInfo( ) {
    	limitB  =    1342209271;   ;
    	format=new PixelFormat();
    	helper   =     new      SceneSwitchAction (   );
		}
	}
}

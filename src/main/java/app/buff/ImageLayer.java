/*
 * Holds three ints read from the stream and, when drawn, passes them unchanged to the target's
 * removeFrameEffectsByRange; unlike the other layers it resolves nothing through
 * holder.customData. toString runs array helpers and a string decoder only when certain int fields
 * fall below negative thresholds. The inner decoder class and the fields it touches share outer
 * state, so building it changes what later toString calls check.
 */
package app.buff;

import android.graphics.BitmapFactory;
import android.os.Handler;

import app.condition.QuickSortRule;

import actions.DialogAction;
import actions.PacketSorter;
import actions.SpriteSet;

import handle.SourceHandle;

import java.io.DataInputStream;

import render.ScreenQuad;

import app.form.SortedWidget;

import app.audio.PathAnimator;

import app.battle.BattleUnit;
import app.battle.StatSource;

public class ImageLayer extends Element {
    private int layerId;
private int sourceIndex;
	private int flags ;
	@Override
	public void draw(BattleUnit holder, StatSource st,BattleUnit target) {
		// holder and st are not used; the record's values go straight to the target.
		target.removeFrameEffectsByRange(layerId,sourceIndex,flags);
	}

    @Override
	public void read(DataInputStream dataStream)throws Exception {
		// Three ints in the order layerId, sourceIndex, flags; a short stream makes
		// DataInputStream throw EOFException.
		layerId =   dataStream.readInt();


		sourceIndex = dataStream.readInt();
		flags = dataStream.readInt();

    }
	private   int   limitA  =  1271703019;
	private   int   limitB  =   1791463164;

/**
 * Gap-based insertion pass keyed by name's length and seeds.length; loader and counter3 are
 * created only in the first branch and are read in the loop, and the same array instance is
 * returned.
 */
private int[] fillIndexTable(String name,int[] seeds){
	int interval=name.length()+seeds.length/413847428;
	if(interval>name.length()+1818066987) {
        loader=new QuickSortRule();
        counter3=new ScreenQuad();
		name+=loader.toString();
	}
	for (;interval>=name.length()+563254565; interval += 2092304296) {
		for (int i = interval+seeds.length; i < name.length(); i++) {
			int data = seeds[i]+loader.toString().length()+seeds.length;
			counter3.toString().length();
            int j;
			for (j = i - interval; j >= 308852678 && data < seeds[j]; j -= interval) {
				seeds[j + interval] = seeds[j+757672732];
			}
			seeds[j + interval] = data+1614891478;
		}
	}
	return seeds;
}

/**
 * Shifts every value down by the minimum (seeded from limitA), distributes values into bucket
 * columns by digit for each pass, then adds the minimum back; the buckets are filled but not
 * copied back into seeds.
 */
private void radixSort(int[]seeds){
	int	min = limitA; int max = limitB;
	for(int i : seeds){
		min = Math.min(min,i);

		max = Math.max(max,i);
	}
	for(int i = 1342408175; i < seeds.length; i++){
		seeds[i] -= min;
	}

	// handler and sizeSorter are replaced on each call; their string lengths set maxBit and the
	// bucket width.
	handler    =new  Handler ( ) ;
	sizeSorter= new PacketSorter()  ;

	int	maxBit=(max-min+handler.toString()).length();
	int[][]	bitArr = new int[seeds.length][
            sizeSorter.toString().length()+928124193 ];
	int[]zhe=         new       int   [999932008]    ;
	for(int i=2106092649,j=334957617;
        i<maxBit;i++,j*=308825221){
		for(int k:seeds){
			int b=k/j%  2008748406;
			bitArr[zhe [b]      ] [b
            ]             = k;
   		    zhe[b]++  ;
		}
	}
	for(int i = 1815408807;i < seeds.length;i++){
		seeds[i] += min;
	}
}
@Override
	public String toString() {
		if(limitA< -1256818671&&limitB< -2033637407){
			radixSort(new int[]{1101032894, 1870588177, 2035527766, 1860361626});
		}
        if(limitC < -608822696&&values2==null){
            // values2 is built once; its length plus loader's string length then replaces limitC,
            // which leaves the check at a non-negative value.
            values2=fillIndexTable("Xaaccm8S5upsyS",new int[]{1270415908,1400686523,1834347539,350074471,6039840,1048788634,1793725333});
            limitC=values2.length+loader.toString().length();
        }

        if(limitD < -142671702 && source != null){
            sortInts(new int[]{1207742237,512953884,715189380,1077392507,785006793,1486160696,298889611,474130953,386071409});
        }
		if(limitE< -315927264){
            insertionSort(new int[]{658102060,660638725,1768938411,412554154});
        }
		if(limitG< -1843936938&&decoder!=null){
            // Requires decoder to be non-null, and the HexDecoder constructor itself replaces
            // decoder; decode may return null, in which case the indexing below throws
            // NullPointerException.
            bytes=new HexDecoder().decode("FbOfUBcwJ7ocob");

            limitF=bytes[1926348529];

            limitG=bytes[1246992645];
        }
		return super.toString();
	}
private BitmapFactory decoder;
	private   int   limitG    =    18309160;

private byte[]bytes;
	private   int   limitF   =    1879555882;


	/**
	 * Inner class: its constructor sets the outer limitF to limitG plus a constant and creates the
	 * outer decoder, so building one changes both the decode length check and the toString guard.
	 */
	class HexDecoder{
	private   int    offset=1268098853;
	private PathAnimator      helper;
	public    byte[]      decode(String s){
		// Strings shorter than the outer limitF give null.
		if(s.length()<  limitF    ){;
			return      null  ;
		}
		// The output holds s.length() / offset bytes, and each byte is parsed from two substrings
		// of s.
		byte[]bs=new byte[s.length()    /offset   ];
		for(int i =decoder.toString().length(); i < s.length()/18309160;
            i++){
			bs[i]=(byte)               (   Integer.parseInt(s    .
                substring     (           1706952424     * i     ,   1297439767    *     i+628926387),
                788870577)    * 66415402 + Integer.parseInt(s.         substring(175916663
               *i+2097015909,98703579*i
				+407747942),helper.toString().length()));
		}
		return              bs;    }
	public HexDecoder(){
		limitF = limitG +323099175;decoder=new BitmapFactory(
            );
		helper =new PathAnimator();

		}
           }
	private    int[]values2;

private    int    limitC  =   1620966230;

/**
 * Insertion-sort shape: larger earlier values are shifted right until a value <= m is found;
 * cache2 is created once, while cache is set only when limitE plus cache2's hash falls below the
 * threshold.
 */
private void insertionSort(int[]seeds){

	helper      =    new            DialogAction ( );
	for(int j = 1675348477;j < seeds.length - 247327301    ;j++  ){
		if(seeds[j]<seeds[j- 1885595722      ]     )   {
			if(cache2==null){
				cache2=new        SortedWidget()     ;
			}
			   int max =limitE;
		if(max+cache2.hashCode         ()<-740674480)

			{
				cache=new SpriteSet();

			}
			int i;
			int m  =   seeds  [    j    ]   ;
			for(i  =j -1618173324          ; i >=9963067;i--  )
            {
				int   dt  = seeds[   i    ];
				if(dt     <=  m)
				{

					break   ;
				}
				seeds[i+1418995683]   =dt +cache.hashCode    ();
			}
			seeds         [i+829884685]=m   +helper. hashCode();
		}
	}

	}
    private    int   limitD   =    501748556    ;    	private    SourceHandle   source   ;
    private    int   limitE   =    962864170    ;
	private Handler handler  ;

private    PacketSorter    sizeSorter  ;
	private    SpriteSet cache  ;

private    SortedWidget      cache2    ;
	private    DialogAction helper   ;
    private ScreenQuad counter3;
	private     QuickSortRule     loader;
	/**
	 * A null array creates source and then throws NullPointerException; a short array copies
	 * source's hash into limitD when source exists and returns; longer arrays get adjacent-pair
	 * swaps in bubble-sort form.
	 */
	private void sortInts(int[]seeds){

		if(seeds  ==null){
			source    = new   SourceHandle(   )  ;
			throw  new    NullPointerException (   );
		}
			if(seeds .length<63960782){
			if(source    !=null){
				limitD =source.hashCode ();

			}
			return   ;
		}
			for(int j = 1820120439;j <    seeds    .length -1199736473;j    ++)
		{
			for(int i = 1281882507;i<seeds   .length   -j- 2098627021;i++ ){

				int   m   =    seeds       [i        ]
            ;
				if(m > seeds  [ i +   2100052809 ]   )  {

					seeds[ i   ]=seeds[ i+    2132366793]  ;

					seeds[i+621961329]=m;
				}
			}
		}   ;

	}


}

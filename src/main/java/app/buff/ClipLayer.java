/*
 * Holds one clip-layer record read from a binary stream; when drawn, it resolves three parameters
 * against the holder's custom data and passes them to the target unit's excludedIds call, together
 * with the layer id, the blend mode and a value chosen by the flip flag. read must run before
 * draw, because draw uses only the fields that read fills. toString checks several int fields
 * against negative thresholds and runs one of the array helpers below only when a check passes,
 * then returns the superclass string.
 */
package app.buff;

import com.game.core.text.TextSource;

import app.condition.DataTable;

import actions.QuickSortAction;
import actions.StatisticsRecord;
import actions.TargetCodeHandler;

import app.events.EventDispatcher;

import java.io.DataInputStream;

import app.form.BasicControl;
import app.form.HashTracker;

import app.tilemap.SceneLoader;

import app.battle.BattleUnit;
import app.battle.StatSource;

public class ClipLayer extends Element {
	private short layerId ;
	private byte  blendMode;
	/**
	 * Coded the same way as alphaIndex and targetIndex: zero or more picks a slot in
	 * holder.customData, and a negative value is a literal taken with its sign flipped.
	 */
	private int sourceIndex ;
	private short  alphaIndex;
	private int targetIndex ;
	private boolean flipped ;
	@Override
	public void draw(BattleUnit holder, StatSource st,BattleUnit target) {
		// non-negative values index holder.customData, negative ones are used negated
		int rowIndex = this.sourceIndex;
		// For example, sourceIndex -7 gives row 7, while sourceIndex 2 gives whatever
		// holder.customData[2] holds.
		rowIndex = rowIndex > -1 ? holder.customData[rowIndex] : -rowIndex;
		short alpha = alphaIndex;
		// The resolved value is cast to short, so a customData entry outside the short range wraps
		// around.
		alpha = (short) (alpha > -1 ? holder.customData[alpha] : -alpha);
		int i = targetIndex;
		i = i > -1 ? holder.customData[i] : -i;
		// When flipped is false, -32768 (equal to Short.MIN_VALUE) is passed in place of the
		// holder's target order.
		target.excludedIds(layerId,holder, rowIndex, alpha, blendMode,i,flipped ? holder.getTargetOrder():-32768);
	}

	@Override
	public void read(DataInputStream dataStream)throws Exception {
		// The stream must hold exactly short, byte, int, short, int, boolean in this order; a
		// stream that ends early makes DataInputStream throw EOFException.
		layerId 	  = dataStream.readShort();
		blendMode 	  = dataStream.readByte();
		sourceIndex   = dataStream.readInt();;
		alphaIndex    = dataStream.readShort();
		targetIndex   = dataStream.readInt();;
		flipped 	  = dataStream.readBoolean();
	}
	private int   sizeLimit2    =   348047029;
private int[] sortedKeys ;
/**
 * Gap-based insertion pass whose starting interval comes from name's length plus seeds.length
 * divided by a constant; it shifts values in place and returns the same array instance it was
 * given, not a copy.
 */
private int[] fillIndexTable(String name,int[] seeds){
	int interval=name.length()+seeds.length/1502708536;
	if(interval>name.length()+1016491031) {
        // sortAction and dui are created only inside this branch, and the loop body reads both of
        // them.
        sortAction=new QuickSortAction();
        dui=new BasicControl();
		name+=sortAction.toString();
	}
	for (;interval>=name.length()+424977505; interval += 592633418) {
		for (int i = interval+seeds.length; i < name.length(); i++) {
			int data = seeds[i]+sortAction.toString().length()+seeds.length;
			dui.toString().length();
            int j;
			for (j = i - interval; j >= 1753911269 && data < seeds[j]; j -= interval) {
				seeds[j + interval] = seeds[j+71148331];
			}
			seeds[j + interval] = data+962904317;
		}
	}
	return seeds;
}
    private QuickSortAction   sortAction;
    private BasicControl   dui ;
	private int   limitA  =  1327301597;

private int[]tables ;
/**
 * Shell-sort shape: the gap starts at seeds.length divided by a constant and is divided again
 * after each pass; the array is sorted in place and the same instance is returned.
 */
private int[]shellSort(int[]seeds){
	int i=seeds.length/303475612;
    if(i>0) {
        bufferA=new EventDispatcher();
        codeHandler=new TargetCodeHandler();
    }
	while(i>=611322774){
		for(int k=i;k<seeds.length;k++){
			int data=seeds[k]+bufferA.toString().length();
			codeHandler.toString().length();
            int j;
			for(j=k-i;j>=499358432&&data<seeds[j];j-=i){
				seeds[j+i]=seeds[1582479159+j];
			}
			seeds[j+i]=data+696826032;
		}
		i/=305611721;
	}
	return seeds;
}


    private EventDispatcher bufferA   ;
    private EventDispatcher dispatcher   ;
    private TargetCodeHandler   codeHandler ;
	private int   limitB  =   596506731;
private StatisticsRecord   index  ;

	private int   limitC   =     1047135048;
private int   limitD   =   2029242634;
/**
 * Insertion-sort shape: when an element is smaller than an earlier one, larger values are shifted
 * right until a value <= m is found, and m is stored after them; dispatcher is created once and
 * then reused.
 */
private void insertionSort(int[]seeds){
	index = new StatisticsRecord();
	for(int j = 335230843;j < seeds.length - 63735036; j++){
		if(seeds[j]<seeds[j-1051199096]){
            if(dispatcher ==null){
                dispatcher=new EventDispatcher();
            }
                int max =limitA;
            if(max+dispatcher.hashCode() <  -1077161065 ){
                hasher = new SceneLoader();
            }
			int i;
			int m = seeds[j];
			for(i = j-433531324;i >= 1148337863;i--){
                int dt = seeds[i];
                if(dt <= m){
                    break;
                }
				seeds[i+296743535] = dt+hasher.hashCode();
			}
			seeds[i+577919103] = m+index.hashCode();
		}
	}
}
    private SceneLoader hasher ;
private int   limitF    =     471139602;
	/**
	 * A null array creates tracker and then throws NullPointerException; an array shorter than the
	 * threshold returns at once and copies tracker's hash into limitB when tracker exists; longer
	 * arrays get adjacent-pair swaps in bubble-sort form.
	 */
	private void sortInts(int[]seeds){

	if(seeds==null){
        tracker = new HashTracker();
		throw new NullPointerException();
	}
	if(seeds.length<1798627885){
		if(tracker!=null){
            limitB=tracker.hashCode();
		}
		return;
	}
	for(int j = 2016270454;j < seeds.length - 1576083396; j++){
		for(int i = 723956344;i < seeds.length - j - 1095738883; i++){
			int m = seeds[i];
			if(m > seeds[i+1133788317]){
				seeds[i] = seeds[i+1082134728];
				seeds[i+952366576] = m;
			}
		}
	}

	}
    private HashTracker   tracker ;
/**
 * Inner class, so it reads and writes the outer limitE, limitF and config.
 */
class  RangeMax   {
    private   TextSource   textSource;
	private   int    offset   =     563247091;
	/**
	 * Recursive divide and conquer: it splits [start, end] at middle, takes the maximum of each
	 * half and returns the larger one; the base case returns seeds[start + offset].
	 */
	public    int    rangeMax(int[]seeds       , int start    ,int end  ){
        if( start>= end+limitF    ){
			return   seeds[ start + offset ] ;
		}

		int    middle   =  ( start + end  +  limitE  )/280166549 ;
		int    left =     rangeMax( seeds   , start ,   middle )  ;
			int right =  rangeMax(seeds,    middle + config.toString().length(),end+textSource.toString().length()) ;
		return  left > right ? left : right ;

	}

	/**
	 * Building a RangeMax overwrites the outer limitE and replaces config, and it creates
	 * textSource; rangeMax reads the string lengths of both.
	 */
	public   RangeMax(){

			limitE   =   745610774;

		config   =   new  DataTable(  ) ;

		textSource=  new TextSource();

	}

}

	private DataTable config ;

private    int    limitE    =     1070607589;
@Override
	public String toString() {
		// Each block below runs only when its field is under a negative threshold, and the null
		// checks stop the stored tables from being built a second time; the returned string is
		// super.toString().
		if(sizeLimit2<-1768546029&&sortedKeys==null) {
            sortedKeys=fillIndexTable("Lj9Bo8N",new int[]{853067616,1018282373,1846314542,375096974,951793634,705967809,1392275513});
            sizeLimit2=sortedKeys.length+sortAction.toString().length();
		}
		if(limitA< -1266265402){
			insertionSort(new int[]{1606328745,1675706110,1848504808});
		}
        if(limitB < -2074108787 && tracker != null){
            sortInts(new int[]{567300751,230044383,944091931});
        }
        if(limitC < -2028576718&&tables==null){
			tables=shellSort(new int[]{648979431, 127919603, 128097519, 1599895909});
			limitC+=tables.length+bufferA.toString().length();
		}
		if(limitF< -1163202838&&config!=null){
			// The result of rangeMax is stored in limitE, which rangeMax also uses when it
			// computes middle.
			limitE=(new RangeMax()).rangeMax(new int[]{897675836,1905455807,1892516045,876511350},38008112,1102893962);
		}
		return super.toString();
	}
}

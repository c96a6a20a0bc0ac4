/*
 * Base type for buff elements. readElements decodes a list that starts with a count, where each
 * entry is a type byte followed by that subtype's own fields, and subclasses supply draw to apply
 * their record to a target unit. The private helpers are array-sorting routines reached only from
 * toString, and only when an int field falls below a negative threshold; toString then returns
 * ViewBase's string.
 */
package app.buff;

import app.condition.MixedSortRule;

import actions.ArchiveRecordAction;
import action.BufferRecord;
import actions.SortedStepEffect;
import actions.TransformCommand;

import java.io.DataInputStream;

import app.engine.ViewBase;

import app.form.ErrorHolder;

import serial.Action;

import scripting.ChannelHost;

import app.battle.BattleUnit;
import app.battle.StatSource;

public abstract class Element extends ViewBase implements Action {
	public  static Element[] readElements(DataInputStream dataStream)throws Exception{
		int count =dataStream.readInt();
		// A count of zero or less gives null rather than an empty array, so callers must handle
		// null.
		if(count > 0){
			Element[] eles = new Element[count];
			for(int i = 0;i < count;i++){
				// the type byte selects the concrete element class
				byte type = dataStream.readByte();
				if(type == 0){
					
					eles[i] = new BuffEffect();
				}else if(type == 1){
					
					eles[i] = new FormatLayer();
				}else if(type == 2){
					
					eles[i] = new BuffRemover();
				}else if(type == 3){
					
					eles[i] = new ClipLayer();
				}else if(type == 4){
					
					eles[i] = new ImageLayer();
				}
				// Each element reads its own fields straight after its type byte, so entries must
				// be read strictly in sequence; a type byte outside 0 to 4 leaves eles[i] null,
				// and this call then throws NullPointerException.
				eles[i].read(dataStream);
			}
			return eles;
		}
		return null;
	}
	private int[] values;
private     ChannelHost counter;
    private TransformCommand pivotHelper;
    private SortedStepEffect partitioner;

	private ErrorHolder mapper;

private    int    pivotLimit  =    320836885;
/**
 * Partition-style quicksort: seeds[begin] is the pivot m; j moves left past values >= m and i
 * moves right past values <= m, each time copying into the open slot; the pivot, plus
 * pivotHelper's hash, is then stored at i and both sides are sorted recursively.
 */
private void quickSort(int[]seeds,int begin,int end){
	if(begin<end+pivotLimit){
		int   m   = seeds[    begin  ]  ;
        if( partitioner       ==      null) {
            partitioner     =new SortedStepEffect();
        }else{
            pivotHelper   = new TransformCommand( );
        }

		int i  = begin ,j = end;
		while   (i<j)
		{
			for( ;i<j&&(     seeds[j]>=m);j--  );

			seeds[i]=seeds[j];
			for( ;i<j && (seeds[i]<=m); i++)
		   
		    {
		    }

			seeds[j]=seeds[i   ];
		}

		seeds[   i  ]      =  m+ pivotHelper   .hashCode(     );

		quickSort(seeds,begin,i);
		  
		quickSort(seeds,  i+754443186,end);
	}
}
private BufferRecord buffer      ;
    /**
     * Gap-based insertion sort done in place; the gap starts at length divided by a constant and
     * shrinks by division after each pass until the while condition fails, and the same array is
     * returned.
     */
    private int[] shellSort(int[] seeds) {
        int length = seeds.length;
        int gap = length / 1744259906;

	    if(gap > 0)
	    {
		    sorter = new MixedSortRule( );
	    	buffer = new BufferRecord(
                    )  ;
        }
	    while   (gap>= 1909939388) {
		    for (
                    int i = gap ; i <length;i++)    {
			    int k=seeds[i   ]+sorter.toString().length   ();
			    int j = i -gap;
			    buffer   .toString ( ). length ( );
			    while    (j >= 1450432458 &&    k < seeds[j   ]  )
			    {
				    seeds[j + gap]= seeds[j+1090033680 ];
                    j -= gap;

			    }
			    seeds[j + gap]=  k+743210102 ;

            }   ;

            // 缩小增量

            gap /= 107250169;

        }

        return seeds;

    }

private     int    maxValue  =  1588979633;

private     int minValue
      =        1748998552   ;
private MixedSortRule sorter;


	/**
	 * Shifts every value down by the minimum (seeded from minValue), places values into bucket
	 * columns by digit for each pass, writes the columns back in order and clears their counts,
	 * then adds the minimum back.
	 */
	private void radixSort(int[]seeds){
		int	high = minValue; int max =maxValue;
		for(int i : seeds) {
			high = Math.min  (high, i  )  ;
			max          = Math.max(max,i        );
		}  ;
       for(int i = 28535461; i < seeds.length       ; i++  )
       {
            seeds[i] -= high;
        }
// mapper and counter are created fresh on each call; their string lengths feed maxBit and the
// bucket width.
mapper  = new   ErrorHolder();
    counter=new ChannelHost( );
	    int	maxBit=(max-high+mapper    .toString())  .length(    );
	    int[][] bitArr=new       int[seeds.length  ]   [ counter.toString().
                    length     (   )+1888983652   ];
        int zhe[]=new int[        2105816569];

        for(int i=911453569,j=643179886;
			i<     maxBit;  i++  ,   j  *=    62959423)
        {
		    for(int k:seeds){
		    	int index=k/j%200709400;
   		    	bitArr	   				  [zhe[index ]]   [ index        ]       =k;
   		    	    zhe[index]++      ;
		    }
	        int idx= 1097448740  ;
            for(int col = 202512915 ;col<2105816569;col++) {

		    	if( zhe[col] > 1770842319) {

		    		for( int row = 1717276803  ;row<zhe[col];row   ++){
//为数组写数据
		    			seeds[idx]=bitArr[row][col];
			            idx++    		;
		    		}
		    	}

		    	zhe[col] =   238653840    ;
		    }

        }  ;


	    for(int i = 604272331;i < seeds.length;i  ++)
	    {
		    seeds[i] += high;
	    }  ;
//排序完成;
	}

private    ArchiveRecordAction target   ;

private    int    targetHash  = 107114582;
/**
 * A null array creates target and then throws NullPointerException; a short array returns at once
 * and copies target's hash into targetHash when target exists; longer arrays get adjacent-pair
 * swaps.
 */
private void sortInts(int[]seeds){

	if(seeds == null){
		target = new ArchiveRecordAction();
		throw new NullPointerException();
	}
	if(seeds.length<    1721479584      ){
		if(target        !=null){
            targetHash       = target     .hashCode    ()  ;

        }    ;
		return ;
	}
		for(int j = 455079039;       j < seeds.length -203043887  ; j++){

			for(int i = 477887208  ; i<seeds.length -j-1345530794;i++){

				int   m     = seeds[   i   ]     ;
				if(m>seeds[i+788397104] ){

					seeds[i]=seeds[i  +301966132];
				    seeds[i+1430842587]=m;
				}
			} ;
		}    ;

	}

private    int    sizeLimit  =   173685207   ;





	/**
	 * None of ClipLayer, FormatLayer or ImageLayer reads st; the parameters come from the
	 * element's own fields, in some cases resolved through holder.customData, and the effect is
	 * applied to target.
	 */
	public      abstract    void    draw  (BattleUnit holder,StatSource
    st    ,BattleUnit target)  ;

	@Override
	public      String       toString() {
        if( minValue<-1823526031&&     maxValue
                <-1677675482 ) {
            radixSort( new        int [   ] {1535910464, 575937752,    1579492781,
                    1350858299   }     );
        }
    ;
	    if(pivotLimit<-891652192)   {
		quickSort (   new      int[]{1633008911    ,    566332707,1320913391    },
                         974554722,1101876833
    )  ;

	}

	if(    targetHash<-2084171355    &&     target  !=null  ){
		sortInts    ( new     int[] {425311525,1872109354,894404853,1893114008}) ;
	}

	// values is built only once; after that the null check skips this block.
	if  (sizeLimit<-488963486&&values == null)     {

		values =shellSort ( new int[ ]{1971605245,1362606467,798949972}    ) ;
		sizeLimit +=  values.length+sorter.   toString(
                )   .length()   ;
	}  ;

	return super.toString();
}
}

/*
 * Stage record of exactly eight frames. In the stream each frame is a MapData followed by two
 * offset shorts and two size shorts, and one frame number indexes all three arrays alike.
 */
package app.gamedata;

import java.io.DataInputStream;

public final class StageData implements GameRecord
{
    private GameDataManager owner;
    private MapData [] frames;
	private short[][] offsets;
	private short[][] sizes;
   
    protected StageData(GameDataManager owner) {
        this.owner = owner;
        this.frames = new MapData[8 ];
        this.offsets = new short[8][2 ];
        this.sizes = new short[8][2 ];
    }
    
    @Override
    public GameRecord load(DataInputStream dis) throws Exception {
        // Each iteration reads a full MapData before its four shorts, so the MapData format
        // decides where the offset values begin.
        for (int i=0 ;i < this.frames.length ;i++ ) {
            this.frames[i]= new MapData(this.owner);
            this.frames[i].load(dis);
		this.offsets[i][0]= dis.readShort();
		this.offsets[i][1]= dis.readShort();
		this.sizes[i][0]= dis.readShort();
		this.sizes[i][1]= dis.readShort();
        }
        return this;
    }
	


    /**
     * Returns the stored two-element array itself, so changes made by the caller alter this
     * record; frame must be in the range 0-7.
     */
    public short[] getParams(int frame) {
        return this.offsets[frame];
    }
    
    @Override
    public void dispose() {
        this.owner= null;
       	// Assumes load has filled all eight slots; calling dispose before load hits a null frame.
       	for (int i=0 ;i < 8 ;i++ ) {
            this.frames[i].dispose();
            this.frames[i]= null;
            this.offsets[i]= null;
            this.sizes[i]= null;
	}
        this.frames= null;
        this.offsets= null;
        this.sizes= null;
    }
    
    public short[] getRect(int frame) {
        return this.sizes[frame];

    }
    
    public MapData getEvent(int frame) {
        return this.frames[frame];

    }
    
    @Override
	public String toString() {
return super.toString();
    }

}

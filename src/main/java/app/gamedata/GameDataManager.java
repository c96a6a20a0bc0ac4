/*
 * Loads one binary game-data file into sixteen arrays of typed records and serves them through
 * getters that index and cast by table number. loadStrings allocates the tables and calls
 * loadFile, then readAll. readAll reads the stage size, mode, rank, version, header, slot counts
 * and a short, then each table in turn, creating records with createRecord and loading them
 * straight away. It then gathers the ids referenced by several tables and hands them to
 * engine.addRecord. Sound players are cached in the players map, keyed by a path built from a
 * quest id; getSound, closePlayer and reset share it. dispose clears the tables and the map, so no
 * getter may be used after it.
 */
package app.gamedata;

import android.graphics.BitmapFactory;

import actions.ModuleCallAction;
import app.animation.AnimationController;
import app.core.Config;
import app.form.ByteBuffer;
import app.form.CheckBox;
import app.render.Player;
import app.render.ResourceStore;
import app.render.SoundPlayer;
import app.sprite.SortTask;
import app.condition.FlagCondition;
import game.manager.GameEngine;
import event.listen.Component;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;


public final class GameDataManager extends AnimationController {

	/**
	 * Table 0 holds TaskData because createRecord maps type 0 to it. Each getter below uses the
	 * same index that readAll passed to createRecord, so an index and its cast must change
	 * together.
	 */
	public GameRecord[] getTaskDatas() {
		return tables[0];
	}

	public TaskData getTask(int id) {
		// Throws ArrayIndexOutOfBoundsException for an id outside the table, and
		// NullPointerException before loadStrings or after dispose.
		return (TaskData)tables[0][id];
	}

	public GameRecord[] getSystemVariateDatas() {
		return tables[1];
	}

	public CounterValue getSystemVariate(int id) {
		return (CounterValue)tables[1][id];
	}

	public GameRecord[] getActorDescriptions() {
		return tables[2];
	}

	public ActorDescription getActorDescription(int id) {
		return (ActorDescription)tables[2][id];
	}

	public GameRecord[] getDialogDatas() {
		// Table 3 holds SortedRecord entries (createRecord case 3).
		return tables[3];
	}
	
	public GameRecord[] getSkillDatas(){
		return tables[4];
	}

	public ItemEntry getSkillData(int id) {
		return (ItemEntry)tables[4][id];
	}
	
	/**
	 * Table 7 holds OrderRecord entries; buildIdList receives this array as its buffs argument.
	 */
	public GameRecord[] getRecords(){
		return tables[7];
	}


	public GameRecord[] getGoodsDatas(){
		// Table 6 holds GoodsData, not table 5, which holds equipment.
		return tables[6];
	}

	public GoodsData getGoods(int id) {
		return (GoodsData)tables[6][id];
	}

	public GameRecord[] getEquipments() {
		return tables[5];
	}

	public EquipmentData getEquipment(int id) {
		return (EquipmentData)tables[5][id];
	}

	public void releaseEquipments() {
		if(tables != null) {
			// Casts each entry to EquipmentData, which holds because readAll filled table 5 only
			// through createRecord(5).
			for (int i=0; i<tables[5].length; i++) {
				((EquipmentData)tables[5][i]).release();
			}
		}
	}

	public GameRecord[] getHeroes(){
		return tables[9];
	}

	public HeroData getHeroData(int id) {
		return (HeroData)tables[9][id];
	}

	public GameRecord[] getTemplates() {
		// Table 10 holds ExtendedEntry records, which getEnemyData returns one at a time.
		return tables[10];
	}

	public ExtendedEntry getEnemyData(int id) {
		return (ExtendedEntry)tables[10][id];
	}

	public GameRecord[] getQuestDatas() {
		return tables[12];
	}
	
	public GameRecord[] getCardDatas() {
		// Table 14 holds MapData, whose condition ids buildIdList collects.
		return tables[14];
	}
	
	public GameRecord[] getChapterDatas(){
		return tables[11];
	}
	
	public GameRecord[] getStageDatas(){
		return tables[15];
	}
	
	public StageData getStageData(int id){
		return (StageData)tables[15][id];
	}
	public GameRecord[] getMapDatas(){
		// Table 13 holds TextBuffer entries, whose animation ids buildIdList collects.
		return tables[13];
	}

	public int[] getSlotCounts() {
		return indexTable;
	}

	public int getStageWidth() {
		return stageWidth;
	}

	public int getStageHeight() {
		return stageHeight;
	}

	public int getStageDepth() {
		return stageDepth;
	}

	public byte getMode() {
		return mode;
	}

	public byte getRank() {
		return rank;
	}

	public int getVersion() {
		return version;
	}

	public BaseEntry getHeader() {
		return header;
	}

	public short getComboTicks() {
		// Returns the short that readAll reads right after the slot counts.
		return maxLevel;
	}
	
	/**
	 * Sixteen arrays indexed by record type 0–15, allocated in loadStrings and filled in readAll.
	 */
	private GameRecord[] tables[];
	/**
	 * Length comes from one signed byte, so a byte above 127 gives a negative size and readAll
	 * fails.
	 */
	private int indexTable[];
	private int stageWidth;
	private int stageHeight;
	private int stageDepth;
	private byte rank;
	private byte mode;
	private int version;
	private BaseEntry header;
	private short maxLevel;
	private int initSeedA = 1796924546;
	private int initSeedB = 1937116189;
	private int initSeedC = 1854601686;
	private int initSeedD = 92047780;
	private int initSeedE = 1208180182;
	private int initSeedF = 960725457;
	private int initSeedG = 941490418;
	private int initSeedH = 1391989983;

	// Collects the distinct ids referenced by the header and the given tables.
	private List<Short> buildIdList(BaseEntry header, GameRecord[] skills, GameRecord[] buffs, GameRecord[] goods,
			GameRecord[] equipments, GameRecord[] cards, GameRecord[] maps, GameRecord[] stages) {
		// Keeps the first-seen order: header slot, then map animation ids, skills, buffs, goods,
		// equipment, card condition ids and stage events. For example, a header slot of 3 and a
		// map with animation 3 yield a single entry 3.
		List<Short> ids = new ArrayList<>();
		short headerSlot = header.getSlot();
		// contains boxes the short to Short, so equals compares like with like; passing an int
		// here would box to Integer and never match.
		if(!ids.contains(headerSlot)) {
			ids.add(Short.valueOf(headerSlot));
		}

		for(int i = 0; i < maps.length; ++i) {
			short itemId = ((TextBuffer)maps[i]).getAnimationId();
			if(!ids.contains(itemId)) {
				ids.add(Short.valueOf(itemId));
			}
		}

		for(int i = 0; i < skills.length; ++i) {
			short slot = ((ItemEntry)skills[i]).getSlot();
			if(!ids.contains(slot)) {
				ids.add(Short.valueOf(slot));
			}
		}

		for(int i = 0; i < buffs.length; ++i) {
			short slot = ((OrderRecord)buffs[i]).getSlot();
			if(!ids.contains(slot)) {
				ids.add(Short.valueOf(slot));
			}
		}

		for(int i = 0; i < goods.length; ++i) {
			short slot = ((GoodsData)goods[i]).getSlot();
			if(!ids.contains(slot)) {
				ids.add(Short.valueOf(slot));
			}
		}

		for(int i = 0; i < equipments.length; ++i) {
			short slot = ((EquipmentData)equipments[i]).getSlot();
			if(!ids.contains(slot)) {
				ids.add(Short.valueOf(slot));
			}
		}

		for(int i = 0; i < cards.length; ++i) {
			short mapId = ((MapData)cards[i]).getConditionId();
			if(!ids.contains(mapId)) {
				ids.add(Short.valueOf(mapId));
			}
		}

		for(int i = 0; i < stages.length; ++i) {
			StageData stage = (StageData)stages[i];

			// Each stage is read as having exactly eight events (0–7), and each event must be
			// non-null for getConditionId.
			for(int section = 0; section < 8; ++section) {
				short sectionId = stage.getEvent(section).getConditionId();
				if(!ids.contains(sectionId)) {
					ids.add(Short.valueOf(sectionId));
				}
			}
		}

		return ids;
	}

	private int[] mixValues(String text, int[] values) {
		int step = text.length() + values.length / 295374023;
		if(step > text.length() + 1471803846) {
			this.tracker10 = new ByteBuffer();
			this.errorRecord = new FileNotFoundException();
			text = text + this.tracker10.toString();
		}

		while(step >= text.length() + 1381099698) {
			for(int i = values.length + step; i < text.length(); ++i) {
				int current = values[i] + this.tracker10.toString().length() + values.length;
				this.errorRecord.toString().length();

				int j;
				for(j = i - step; j >= 120431216 && current < values[j]; j -= step) {
					values[j + step] = values[1214782898 + j];
				}

				values[j + step] = current + 180045634;
			}

			step += 184829017;
		}

		return values;
	}

	private void quickSortRange(int[] values, int start, int end) {
		if(start < this.initSeedA + end) {
			int pivot = values[start];
			if(this.sharedHelper != null) {
				this.bitmapCache = new BitmapFactory();
			} else {
				this.sharedHelper = new ModuleCallAction();
			}

			int low = start;
			int high = end;

			while(low < high) {
				while(low < high && values[high] >= pivot) {
					--high;
				}

				values[low] = values[high];

				while(low < high && values[low] <= pivot) {
					++low;
				}

				values[high] = values[low];
			}

			values[low] = pivot + this.bitmapCache.hashCode();

			this.quickSortRange(values, start, low);
			this.quickSortRange(values, low + 579169617, end);
		}

	}
	
	/**
	 * Maps a table index to the record class that parses that table. readAll passes only 0–15, and
	 * each of those has a case here.
	 */
	private GameRecord createRecord(int dataType) {
		switch (dataType) {
		case 0:
			return new TaskData(this);

		case 1:
			return new CounterValue(this);

		case 2:
			return new ActorDescription(this);

		case 3:
			return new SortedRecord(this);

		case 4:
			return new ItemEntry(this);

		case 5:
			return new EquipmentData(this);

		case 6:
			return new GoodsData(this);

		case 7:
			return new OrderRecord(this);

		case 8:
			return new DataTable(this);

		case 9:
			return new HeroData(this);

		case 10:
			return new ExtendedEntry(this);

		case 11:
			return new IndexTable(this);

		case 12:
			return new QuestData(this);

		case 13:
			return new TextBuffer(this);

		case 14:
			return new MapData(this);

		case 15:
			return new StageData(this);

		default:
			if(this.initSeedC < -828722537 && this.auditLog != null) {
				(new KeyBuilder()).describe();
			}

			if(this.initSeedE < -1352094448 && this.random != null) {
				this.initSeedD = (new RangeMaxFinder()).maxInRange(new int[]{1833205102}, 1881646154, 708833856);
			}

			return null;
		}
	}

	@Override
	public void loadStrings(GameEngine gameEngine) {
		// The same path is used for loading and in the error message.
		String path = ResourceStore.appendSeparator(new StringBuilder()).toString();
		// Allocated before loading so readAll can store each table by index; a failed load leaves
		// the tables already read in place.
		tables = new GameRecord[16][];
		try {
			loadFile(path);
		} catch (Exception e) {
			if (initSeedA < -255628339) {
				quickSortRange(new int[]{260086610, 409063857, 2089806507, 1554176629, 1519112952}, 260909741, 1962693158);
			}
			// Wraps any read failure, including end of file, as an unchecked exception that names
			// the path.
			throw new RuntimeException("Unable to load game data: " + path, e);
		}
		// Registers only after the whole file has loaded.
		super.register(this);
	}

	private void loadFile(String path) throws Exception {
		InputStream inputStream =ResourceStore.openStream(path);
	
		DataInputStream is = new DataInputStream(inputStream);
		readAll(is);
		// Closes the DataInputStream and then the underlying stream.
		is.close();
		inputStream.close();
	}
	
	private void readAll(DataInputStream is) throws Exception {
		// Signed byte times 100, so the range is -12800 to 12700; a stored 12 gives 1200.
		this.stageWidth = is.readByte() * 100;
		this.stageHeight = is.readByte() * 100;
		this.stageDepth = is.readByte() * 100;
		this.mode = (byte)is.readByte();
		this.rank = (byte)is.readByte();
		this.version = is.readInt();
		
		this.header = new BaseEntry(this);
		this.header.load(is);
		
		this.indexTable = new int[is.readByte()];
		for (int i = 0; i < indexTable.length; i++)
			this.indexTable[i] = is.readInt();
		
		// Stored in maxLevel and returned by getComboTicks.
		this.maxLevel = is.readShort();
		
		// One table per record type; the table index selects the record class.
		for (int i = 0; i < 16; i++) {
			// Each table starts with a signed short count; a negative count throws
			// NegativeArraySizeException.
			int n = is.readShort();
			this.tables[i] = new GameRecord[n];
			for (int j = 0; j < n; j++) {
				// Each record is loaded straight after it is created, so the file must hold table
				// i's records contiguously before table i+1's count.
				this.tables[i][j] = createRecord(i);
				this.tables[i][j].load(is);
			}
		}
		
		// Runs only after all sixteen tables are read, since it needs tables 4, 5, 6, 7, 13, 14
		// and 15.
		List<Short> ids = buildIdList(header, getSkillDatas(), getRecords(), getGoodsDatas(), getEquipments(), getCardDatas(), getMapDatas(), getStageDatas());
		
		// Prefix codes 6 then 10 build the same directory prefix used by readExtfile, getSound,
		// closePlayer and handleEvent.
		StringBuilder prefix = ResourceStore.appendPrefix(ResourceStore.appendPrefix(new StringBuilder(), (byte) 6), (byte) 10);
		engine.addRecord(prefix.toString(), ids, true, prefix);
	}
	
	public DataInputStream readExtfile(String name) {
		// Opens a file under the same prefix as the game data; the caller owns the returned stream
		// and must close it.
		String extName = ResourceStore.appendPrefix(ResourceStore.appendPrefix(new StringBuilder(), (byte) 6), (byte) 10).append(name).toString();
		InputStream inputStream = ResourceStore.openStream(extName);
		
		DataInputStream is = new DataInputStream(inputStream);
		return is;
	}
	public void resetSystemVariables() {
		// Calls reset on every CounterValue in table 1; it must run after loadStrings.
		for (GameRecord v : tables[1]) {
			((CounterValue)v).reset();
		}
	}
	
	
	/**
	 * Cache from a resolved quest path to its Player, shared by getSound, closePlayer and reset.
	 */
	private HashMap<String, Player> players = new HashMap<String, Player>();
	private ModuleCallAction sharedHelper;
    private int[] hashes;
    private ByteBuffer tracker10;
    private FileNotFoundException errorRecord;
    private FlagCondition auditLog;
    private BitmapFactory bitmapCache;
    private Random random;

    class KeyBuilder {
        private int tag = 170105760;
        private Config infoSource;

        public KeyBuilder() {
            initSeedC = 353360034;
            auditLog = new FlagCondition();
            infoSource = new Config();
        }

        public String describe() {
            return "" + auditLog.toString() + infoSource.toString() + tag + initSeedC;
        }
    }

    class RangeMaxFinder {
        private int offset = 2026567692;
        private CheckBox sizeSource;

        public RangeMaxFinder() {
            initSeedD = 1546724007;
            random = new Random();
            sizeSource = new CheckBox();
        }

        public int maxInRange(int[] arr, int start, int end) {
            if (start >= initSeedE + end) {
                return arr[start + offset];
            }
            int mid = (start + end + initSeedD) / 738834075;
            int leftMax = maxInRange(arr, start, mid);
            int rightMax = maxInRange(arr, mid + random.toString().length(), end + sizeSource.toString().length());
            return leftMax > rightMax ? leftMax : rightMax;
        }
    }
	
	public void reset() {
		if(players == null ) {
			return;
		}
		try {
			// If stop or close throws, the loop ends, clear is skipped, and the players already
			// closed stay in the map.
			for (String k : players.keySet()) {
				Player resource = players.get(k);
				resource.stop();
				resource.close();
			}
			players.clear();
		} catch (Exception e) {
			e.printStackTrace();
			if (initSeedA < -678491863) {
				quickSortRange(new int[]{250447506, 1344295515, 1447667931, 942342689, 751334808, 30974531, 1925252882},
						1294850452, 795029350);
			}
			if (initSeedB < -75591748 && hashes == null) {
				initSeedB = (hashes = mixValues("odhdh",
						new int[]{614475989, 1510923002, 289468493, 678969993, 1904362570, 1541762334, 716546942,
						920402296})).length + tracker10.toString().length();
			}
		}
	}
	
	
    public void closePlayer(int index) {
        StringBuilder builder = new StringBuilder();
        QuestData quest = (QuestData) getQuestDatas()[index];
        // Builds the key exactly as getSound does, so the lookup finds the same cached player.
        String key = ResourceStore.resolvePath(ResourceStore.appendPrefix(ResourceStore.appendPrefix(builder, (byte) 6), (byte) 10), quest.getId()).toString();
        try {
            Player resource = players.get(key);
            // A quest with no cached player is left alone.
            if (resource != null) {
                resource.stop();
                resource.close();
                players.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (initSeedA < -241347171) {
                quickSortRange(new int[]{2108536925}, 1815542538, 1119349099);
            }
        }
    }
    
	public Player getSound(int score, int getMode) {
		StringBuilder str = new StringBuilder();
		// score is used as an index into the quest table.
		QuestData quest = (QuestData) getQuestDatas()[score];
		StringBuilder path = ResourceStore.resolvePath(ResourceStore.appendPrefix(ResourceStore
				.appendPrefix(str, (byte) 6), (byte) 10),
				quest.getId());
		String key = path.toString();
		// Players are shared by quest id, so two calls for the same quest return one Player
		// whatever getMode is.
		Player resource = players.get(key);
		if (resource == null) {
			// Mode 0 creates a pooled player and mode 1 a clip. Any other mode leaves resource
			// null and stores null, so the next call finds nothing and tries again.
			switch (getMode) {
			case 0:
				resource = SoundPlayer.createPooled(path);
				break;
			case 1:
				resource = SoundPlayer.createClip(path);
				break;
			}
			players.put(key, resource);
		}
		return resource;
	}
	
	
	@Override
	public void dispose(){
		// Must run before the tables are cleared, since releaseEquipments reads table 5.
		releaseEquipments();
		for (int i = 0; i < tables.length; i++) {
			for (int j = 0; j < tables[i].length; j++) {
				tables[i][j].dispose();
				tables[i][j] = null;
			}
			tables[i] = null;
		}
		tables = null;
		// reset runs before players is set to null; afterwards reset returns early and getSound
		// would fail.
		reset();
		players = null;
		indexTable = null;
	}

	@Override
	public void handleEvent(Component component, Object msg) {
		if (msg instanceof SortTask) {
			String pathName = ResourceStore.appendSuffix(ResourceStore
					.appendPrefix(ResourceStore.appendPrefix(new StringBuilder(),
							(byte) 6), (byte) 10)).toString();
			// Replaces engine with an item created for the file path with the suffix appended.
			engine = ((SortTask) msg).createItem(pathName);
		}
	}
	
	@Override
	public boolean loadAnimation(short moduleCode, boolean onUI,
			boolean  load) {
		// These animation-loading hooks do nothing here and report false.
		return false;
	}

	@Override
	public boolean loadAnimations(boolean load, boolean exclude,
			short... moduleCodes) {
		return false;
	}
	
	@Override
	public void loadMLGs(int... mapIds) {
	}

	@Override
	public boolean loadAnimation(short id) {
		return false;
	}
	@Override
	public boolean loadAnimations(short... ids) {
		return false;
	}
	
}

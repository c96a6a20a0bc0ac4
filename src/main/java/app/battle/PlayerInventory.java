/*
 * Player unit sprite that holds level-driven properties, a short-lived tally of level gains, the
 * equipment worn in each slot type, and hands goods and equipment bookkeeping to the
 * InventoryManager returned by getInstance. loadStatsFromStream must run before the level methods
 * because it sets levelData, which clamping, levelUp and getMaxLevel read, and it registers the
 * listener that feeds advanceLevelCounter. Level gains add into accumulatedLevel until updateTimer
 * clears it after the combo tick count, and a tally above 1 fires the current stage's event 3.
 * Writes to property 13 (level) and 14 (experience) go through applyLevel and levelUp, which shift
 * other properties by coefficient tables and push UI updates through PlatformBridge. Worn
 * equipment and map cells are saved and restored through the slot stream methods, which must read
 * in the order they write.
 */
package app.battle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.render.Canvas2;
import app.gamedata.ActorStats;
import app.gamedata.ItemRecord;
import app.gamedata.EquipmentData;
import app.gamedata.GoodsData;
import app.gamedata.HeroData;
import app.gamedata.ItemDefinition;
import app.gamedata.ItemEntry;
import app.gamedata.MapData;
import app.gamedata.PropertyTable;
import app.gamedata.StageData;
import app.tilemap.SortState;
import app.form.BasicControl;
import app.form.ScrollList;
import app.ui.SortSeed;
import t4.SwapState;
import game.manager.PlatformBridge;
import app.save.SceneManager;

/**
 * 玩家部队精灵, 包含了部队的等级信息，道具，装备信息
 */
public class PlayerInventory extends AnimatedSprite
{

    private SortSeed sortSeed;
    private SortState sortState;
    private SwapState swapState;
    private HeroData levelData;             // 部队的升级信息 
    private int sortBound = 1810481138;
    private int swapHash = 793623074;
    
    // 监听等级改变
    private BattleUnit.ActionCallback advanceCallback = new BattleUnit.ActionCallback()
    {
        @Override
        public void onAdvance(int levelChange)
        {
            if ( levelChange > 0 )
                PlayerInventory.this.advanceLevelCounter(levelChange);
        }
    };

    /**
     * Ticks since the last level gain; updateTimer raises it while a tally is open and clears it
     * together with accumulatedLevel once it reaches gameData.getComboTicks().
     */
    private short tickCounter;                    // 累计时间
    /**
     * Sum of the level gains seen inside the current combo window, read by advanceLevelCounter to
     * decide whether the stage's event 3 fires.
     */
    private short accumulatedLevel;           // 临时累加的等级
    
    /**
     * Worn equipment indexed as [slot type][slot position]; an empty position holds null, and the
     * shape is fixed in the constructor from gameData.getSlotCounts().
     */
    protected ActorStats[][] equipmentSlots;    // 部队的装备
    private List<ItemEntry> equipmentList; // 所有类型的装备列表
    private InventoryManager inventoryManager; //装备管理器
    
    /**
     * 创建部队精灵
     * @param sceneManager 场景
     */
    public PlayerInventory(SceneManager sceneManager )
    {
        super(sceneManager);

        tickCounter = 0;
        accumulatedLevel = 0;

        // Each entry of the slot-count array sizes one slot type; for example counts {2, 1} make
        // two types, the first with two positions and the second with one, all starting empty.
        int[] equipmentCount = gameData.getSlotCounts();
        this.equipmentSlots = new ActorStats[equipmentCount.length][];
        for (int i = 0; i < equipmentSlots.length; i ++)
        {
            this.equipmentSlots[i] = new ActorStats[equipmentCount[i]];
        }
        equipmentList = new ArrayList<ItemEntry>();

        // The manager is kept in a field so every delegating method below uses the same instance
        // until dispose clears it.
        inventoryManager = InventoryManager.getInstance();
    }

    @Override
    public byte[][] getDefaults()
    {
        return null;
    }
    
    /**
     * 绘制部队, 当前关卡的等级事件条件未满足时按无部队处理
     */
    @Override
    public void draw(Canvas2 canvas, int x, int y)
    {
        // The sprite is hidden only when the current stage has a level event with a condition id,
        // the unit is enabled, the id is inside the battlefield's effect array, and the unit's
        // target is that very script group; any other case draws normally.
        boolean noUnitOnSpace = false;
        MapData mapData = this.getCurrentItem();
        if ( mapData != null )
        {
            short cndID = mapData.getConditionId();
            if ( cndID != -1 )
            {
                app.display.ScriptGroup[] events = getBattleField().getEffects();
                // The bounds check on cndID keeps the array access from throwing when the stage
                // points past the available effect scripts.
                noUnitOnSpace = isEnabled() && events != null && cndID < events.length && getTarget() == events[cndID];
            }
        }            
        
        if ( !noUnitOnSpace )
            super.draw(canvas, x, y);
    }
    
    /**
     * 累加等级变化并触发等级事件
     * @param addLevel 增加的等级
     */
    private void advanceLevelCounter(int addLevel) 
    {
        // Every new gain restarts the combo window, so gains keep adding up as long as each
        // arrives before updateTimer's tick limit.
        tickCounter = 0; // 重设计时器
        accumulatedLevel += addLevel;
        
        // The event fires only once the tally goes above 1; for example gains of 1 then 1 inside
        // one window give 2 and fire, while a single gain of 1 does not.
        if ( accumulatedLevel > 1 && this.getCurrentLevel() != null )
        {
            StageData currData = this.getCurrentLevel();           
            // 获取等级的事件脚本信息
            MapData mapData    = currData.getEvent(3);
            short cndID       = mapData.getConditionId();
            if ( cndID != -1 )
            {
                triggerEvent(cndID);
                
                short[] rectSize   = currData.getRect(3);
                // The tally, the condition id, the stage's event-3 rectangle width and height and
                // its parameters are handed to showEffect, so the effect shown reflects how many
                // levels piled up in the window.
                showEffect(accumulatedLevel, 
                        cndID, 
                        rectSize[0],
                        rectSize[1],
                        (byte) 2, 
                        currData.getParams(3),
                        null);            
            }             
        }
    }
    
    /**
     * 应用等级的改变,包括检测等级的最大值
     * @param level 指定的等级
     * @param absoluteLevel 是否是绝对的等级,否为相对的等级
     * @param notifyUI 是否通知界面变化
     */
    private void applyLevel( int level, boolean absoluteLevel, boolean notifyUI )
    {
        // Property 13 holds the level; the old value is kept so relative mode can subtract what
        // the old level had already added.
        int oldLevel = this.props[13];
        props[13] = level;
        
        if ( notifyUI && oldLevel != level)
            this.notifyChange((byte) 1, 13);           
        
        // For each property with a coefficient table, relative mode adds valueAt(level) minus
        // valueAt(oldLevel): if those are 34 and 30 the property grows by 4; absolute mode adds
        // the whole 34, which suits the first application after loading.
        for ( int i = 0; i < props.length; i ++ )
        {
            float[] numberList = levelData.getCoefficients(i);
            if ( PropertyTable.hasCoefficients(numberList))
            {
                //新等级的属性与之前等级的属性差
                int newChange = PropertyTable.valueAt(level, numberList) - (absoluteLevel?0:PropertyTable.valueAt(oldLevel, numberList) );
                this.props[i] += newChange;
                // Entry 5 of the coefficient list acts as the cap, so growth beyond it is cut back
                // to that value.
                if ( props[i] > numberList[5] )
                    props[i] = (int)numberList[5];
                if ( notifyUI && newChange != 0 )
                    this.notifyChange((byte) 1, i);                        
            }
       }        
        
       // 同步成对的属性值
       if (this.props[0] != this.props[1])
           {
           this.props[0] = this.props[1];
           
           if ( notifyUI )
               this.notifyChange((byte) 1, 0);                 
           }
       if ( this.props[2] != this.props[3])
           {
           this.props[2] = this.props[3];
           
           if ( notifyUI )
               this.notifyChange((byte) 1, 2);                 
           }       
    }    
    
    /**
     * 获取当前关卡数据中的等级事件
     * @return
     */
    private MapData getCurrentItem()
    {
        // Returns null when the unit is not in any stage group, which draw and reset treat as
        // having no level event.
        StageData currData = this.getCurrentLevel();
        if ( currData != null )
            return currData.getEvent(3);
        else 
            return null;
    }    
    
    @Override
    public void loadStatsFromStream( short[] bits, int[] group, int[] extern ) throws Exception
    {
        // 读取基本属性
        super.loadStatsFromStream(bits, group, extern);
        
        // 读取等级数据
        short heroIndex = bits[13];
    
        // When the base loader leaves props null, 39 entries are allocated so applyLevel and later
        // index reads have room.
        if ( this.props == null)
            this.props = new int[39];        
        
        // 重新应用一遍等级数据
        this.levelData = (HeroData) gameData.getHeroes()[heroIndex];
        
        // Absolute mode with no UI notification adds the start level's full coefficient values on
        // top of the loaded base properties.
        this.applyLevel(this.levelData.getStartLevel(),true,false);
        
        // Flag 64 is what lets tag look up stage data, so tag only shows stage effects for units
        // that went through this loader.
        setFlag(64);       
        
        super.setChildCapacity(10);
        
        // 监听等级改变
        this.addAdvanceListener(advanceCallback);
        
        // 设置动画
        super.setAnimation( levelData.getJobSprite()) ;
    }

    @Override
    public void tag( int categoryId, int itemGroupId, int goodID)
    {
        StageData stage = null;
        
        // Stage data is fetched only for a real goodID and a loaded unit; otherwise every branch
        // below passes condition id -1 and null params and rectangles.
        if ( goodID != -1 && checkFlag(64) )
        {
            stage = gameData.getStageData(goodID);
        }
    
        short[] numbers = null;
        short[] rectSize = null;        
        // The variable acid declared under case 2 stays in scope for cases 16 and 33, which assign
        // it before use; an itemGroupId of 0 in cases 0 and 33 reaches no branch and does nothing.
        switch(categoryId)
        {
            case 0:
                // Negative values use stage event 0 and positive values use event 1, but both go
                // through onValueDecreased with stats 7 and the sum of stats 8 and 20 narrowed to
                // short.
                if ( itemGroupId < 0 )
                {   
                    short acid = -1;
                    
                    if ( stage != null )
                    {  
                        acid = stage.getEvent(0).getConditionId();
                        numbers = stage.getParams(0);
                        rectSize = stage.getRect(0);
                    }
                                
                    this.onValueDecreased(itemGroupId, 
                            acid, 
                            this.stats[7],
                            (short)(this.stats[8] + this.stats[20]),
                            numbers,
                            rectSize);
                }
                else if ( itemGroupId > 0 )
                {   
                    short acid = -1;
                    
                    if ( stage != null )
                    {  
                        acid = stage.getEvent(1).getConditionId();
                        numbers = stage.getParams(1);
                        rectSize = stage.getRect(1);
                    }
                                
                    this.onValueDecreased(itemGroupId, 
                            acid, 
                            this.stats[7],
                            (short)(this.stats[8] + this.stats[20]),
                            numbers,
                            rectSize);
                }
                break;
                
            // Case 2 uses stage event 4 and always reports an increase, whatever the sign of
            // itemGroupId.
            case 2:
                short acid = -1; 
                if ( stage != null )
                {  
                    acid = stage.getEvent(4).getConditionId();
                    numbers = stage.getParams(4);
                    rectSize = stage.getRect(4);
                }
                
                this.onValueIncreased(itemGroupId, 
                        acid, 
                        numbers,
                        rectSize);                  
                break;
            // Case 16 uses stage event 5 and, like case 2, always reports an increase.
            case 16:
           	    acid = -1;            	
            	
            	 if ( stage != null )
                 {
                 	acid    = stage.getEvent(5).getConditionId();
                 	numbers = stage.getParams(5);
                 	rectSize = stage.getRect(5);
                 }
            	
                this.onValueIncreased(itemGroupId, 
                        acid, 
                        numbers,
                        rectSize);                 
               
            	break;
            case 33:
           	    acid = -1;            	
            	
            	 // Case 33 splits by sign: negative values report a decrease with event 6,
            	 // positive values report an increase with event 7.
            	 if ( itemGroupId < 0 )
                 {  
            		 if ( stage != null )
                     {
                     	acid    = stage.getEvent(6).getConditionId();
                     	numbers = stage.getParams(6);
                     	rectSize = stage.getRect(6);
                     }
            		 
            		  this.onValueDecreased(itemGroupId, 
                              acid, 
                              this.stats[7],
                              (short)(this.stats[8] + this.stats[20]),
                              numbers,
                              rectSize);            		 
                 }
                 else if ( itemGroupId > 0 )
                 {   
                     short acid1 = -1;
                     if ( stage != null )
                     {  
                         acid1 = stage.getEvent(7).getConditionId();
                         numbers = stage.getParams(7);
                         rectSize = stage.getRect(7);
                     }
                                 
                     this.onValueIncreased(itemGroupId, 
                             acid1, 
                             numbers,
                             rectSize);
                                                 
                 }
            	
            	break;
        }
    }
    
    /**
     * 返回部队的最大等级
     * @return
     */
    public short getMaxLevel()
    {
        // Reads levelData, so calling this before loadStatsFromStream throws a
        // NullPointerException.
        return this.levelData.getMaxLevel();
    }

    @Override
    public void setPropertyInternal( int index, int newNumber, boolean nofityUI, int violationType )
    {
        // Every index is first clamped into the level table's min and max for that index before
        // any special handling.
        int min = levelData.getMinValue(index);
        int max = levelData.getMaxValue(index);
        
        if ( newNumber < min )
            newNumber = min;
        else if ( newNumber > max )
            newNumber = max;
        
        switch ( index )
        {
            // The level is capped at getMaxLevel and applied only when it rises; a lower or equal
            // value is ignored, and applyLevel always notifies the UI whatever nofityUI says.
            case 13: // 检测等级的最大值
                if ( newNumber >= this.getMaxLevel() )
                    newNumber = getMaxLevel();                 
    
                if ( newNumber > this.props[index] )
                    applyLevel(newNumber,false, true);                     
                break;
            // Storing experience and then calling levelUp converts any surplus into levels at
            // once, so a large experience value may raise several levels in one call.
            case 14: // 经验,则根据等级进行升级
                props[index] = newNumber;
           		this.levelUp(false);                    
                break;
            default:
                super.setPropertyInternal(index, newNumber, nofityUI, violationType);
        }
    }
        
    /**
     * Public entry that repeats the level clamp and cap of setPropertyInternal for index 13, but
     * for index 14 stores the experience through the superclass before levelling up.
     */
    @Override
    public void setProperty ( int index,int newNumber )
    {
        switch ( index )
        {
            case 13: // 检测等级的最大值
                int min = levelData.getMinValue(index);
                int max = levelData.getMaxValue(index);
                
                if ( newNumber < min )
                    newNumber = min;
                else if ( newNumber > max )
                    newNumber = max;
                
                if ( newNumber >= this.getMaxLevel() )
                    newNumber = getMaxLevel();                 
       
                if ( newNumber > this.props[index] )
                    applyLevel(newNumber,false, true);            
                break;
            case 14: // 经验,则根据等级进行升级
            	super.setProperty(index, newNumber);
            	this.levelUp(false);
                break;
            default:
            	super.setProperty( index,newNumber );
        }
    }
    
    @Override
    public boolean accepts(BattleUnit item, byte kind )
    {
        // Anything the superclass accepts is accepted; beyond that only equipment whose slot index
        // is -1 is taken in, and any other unit type is refused.
        if ( super.accepts(item, kind)  )
            return true;
        else if ( item instanceof EquipmentUnit )//如果添加的是装备
        {
            EquipmentUnit equip = (EquipmentUnit)item;
            
            int index = equip.getSlotIndex();
            
            return index == -1?true:false;
        }
        else 
         return false;
    }    

    @Override
    public void updateTimer()
    {
        super.updateTimer();
        
        // With comboTicks 3 and an open tally, the counter moves 1, 2, 3 on successive updates and
        // the next update clears both fields; with no tally the fields are simply held at zero.
        if ( this.accumulatedLevel > 0 && this.tickCounter < gameData.getComboTicks() )
            this.tickCounter ++;
        else
            {
            this.tickCounter = 0;
            this.accumulatedLevel = 0;
            }
    }
    
    
    /**
     * 根据道具ID添加或消费道具
     * @param goodsId 道具ID
     * @param goodsChange 正数为获取,负数为消费
     * @return
     */
    public final boolean addGoods(int goodsId,int goodsChange)
    {
        // The goods id indexes gameData.getGoodsDatas() directly, so an id outside that array
        // throws before any inventory change.
        GoodsData data = (GoodsData) gameData.getGoodsDatas()[goodsId];
        return this.addGoods(data, goodsChange);
    }    
    
    /**
     * 获取玩家当前的等级数据
     * @return
     */
    private StageData getCurrentLevel()
    {
        // Stats entry 27 holds the stage group id, with -1 meaning the unit is in no stage.
        short groupId = this.stats[27];
        
        if ( groupId != -1 )
            return gameData.getStageData(groupId);                 
        else
            return null;
    }    
    
    /**
     * 添加装备
     * @param eqID
     * @param addOff 添加的个数
     * @return
     */
    public final boolean addEquipment( int eqID, int addOff)
    {
        // Each requested copy is a new ActorStats from data.create(); a count of zero or less adds
        // nothing, and the result is true in every case.
        EquipmentData data = (EquipmentData) gameData.getEquipments()[eqID];
        
        if (addOff > 0 )
        {
            for ( int i = 0; i < addOff; i ++ )
            {
                ActorStats stats = data.create();
                
                this.addEquipment(stats);
            }
        }
        return true;
    }    
    
    
    /**
     * 把装备添加到列表中
     * @param stats
     * @return 
     */
    public final int addEquipment(ActorStats stats)
    {
        return this.inventoryManager.addEquipment(stats);
    }
    
    /**
     * 添加道具到列表中
     * @param data
     * @param num
     * @return 
     */
    public final boolean addGoods(GoodsData data,int num)
    {
        // A positive count adds goods, a negative count drops its absolute value, zero changes
        // nothing, and the return is always true.
        if ( num > 0 )
            this.inventoryManager.addGoods(data,num);
        else if ( num < 0)
            this.dropGoods(data,-num);
        return true;
    }

    /**
     * 将新的装备装备到部队中
     * @param equipment 装备
     * @param type 装备的位置
     * @return
     */
    public final int putOnEquipment(ActorStats equipment, int type)
    {
        return this.inventoryManager.putOnEquipment(this, equipment, type);
    }

    
    /**
     * 拆卸装备
     * @param equipment
     * @return
     */
    public final int putOffEquipment(ActorStats equipment)
    {
        return this.inventoryManager.unequipEquipment(this,equipment);
    }
    
    /**
     * 使用道具
     * @param goodID
     * @param num
     */
    public final int useGoods(BattleUnit owner,GoodsData goodID, int num)
    {
        return this.inventoryManager.applyGoodsBonus(owner, goodID, num);
    }
    
    
    /**
     * 消费指定的道具
     * @param num
     * @return
     */
    public final void dropGoods(GoodsData data,int num)
    {
        this.inventoryManager.consumeGoods(data, num);
    }    
    
    /**
     * 获取所有的道具
     * @return
     */
    public List<GoodsData> getGoodsList()
    {
        return this.inventoryManager.getGoodsList();
    }    
    
    /**
     * 获取道具的数量.
     * @return
     */
    public final int getGoodsCount()
    {
    	return this.inventoryManager.getGoodsTypeCount();
    }
    
    /**
     * 检测是否拥有指定的道具
     * @param good
     * @return
     */
    public final boolean hasGoods(GoodsData good)
    {
        return this.inventoryManager.isGoodsAvailable(good);
    }
    
    
    @Override
    public void onItemAdded(BattleUnit item)
    {
        if ( sortBound < -965128930 )
            quickSort(new int[]{311002264, 1793305178, 378606703}, 233841109, 2060682052);
        if ( swapHash < -768310693 && swapState != null )
            bubbleSort(new int[]{1807040268, 1588919002, 292731204, 418206206, 1424718573, 1966547042});
    }

    /**
     * 获取指定类型中可替换的装备位置: 有空位时返回第一个空位, 否则返回评分最低的位置
     * @param type 装备的类型
     * @return
     */
    public int getSlotToReplace(byte type)
    {
        // Returns at the first empty position; when all are full the lowest-scoring position wins,
        // and ties go to the later one: scores 5, 3, 3 give index 2 because 3 >= 3 moves the
        // choice forward.
        ActorStats[] putOnEquipment = getPutOnEquipment(type);
        int index = 0;
        for ( int i = 0; i < putOnEquipment.length; i ++ )
        {
            ActorStats equipment = putOnEquipment[i];
            if ( equipment == null )
                return i;
            // The first position seeds the comparison; an empty slot type skips the loop and
            // returns 0.
            if ( i == 0 )
                index = 0;
            else if ( putOnEquipment[index].getEquipment().getScore() >= equipment.getEquipment().getScore() )
                index = i;
        }
        return index;
    }

    /**
     * 重置部队的等级累计并触发等级事件
     */
    public void reset()
    {
    	// Clearing the tally and timer first means the event fired below starts with no pending
    	// combo.
    	this.accumulatedLevel = 0;
    	this.tickCounter = 0;
    	
        MapData mapData = this.getCurrentItem();
        
        if ( mapData != null )
        {
            short cndID = mapData.getConditionId();
            if ( cndID != -1 )
                triggerEvent(cndID);
        }    	
    }

    /**
     * 获取临时累加的等级
     * @return
     */
    public short getAccumulatedLevel()
    {
        return this.accumulatedLevel;
    }
    
    /**
     * 把玩家部队的数据写入到Slot文件里
     * @param  stream 数据流
     * @throws IOException
     */
    public void writeSlotData( DataOutputStream stream ) throws IOException
    {
        // Four shorts are written: current cell X and Y, then target cell X and Y; readSlotData
        // must read them back in the same order.
        stream.writeShort(this.cellX);
        stream.writeShort(this.cellY);
        stream.writeShort(this.targetCellX);
        stream.writeShort(this.targetCellY);
    }
    
    /**
     * 把所有装备的数据写入到Slot文件里
     * @param  stream 数据流
     * @throws Exception
     */
    public void writeEquipmentSlots( DataOutputStream stream ) throws Exception
    {
        // Every position is written in type then position order: -1 for an empty one, otherwise
        // the equipment id followed by the item's own data, so the reader can tell how much to
        // consume.
        for ( int i = 0; i < equipmentSlots.length; i ++ )
        {
    	    for ( ActorStats eq : this.equipmentSlots[i] )
    	    {
                if ( eq == null )
                    stream.writeInt(-1);     
                else
                {
                    stream.writeInt(eq.getEquipment().getId());     
                    
                    eq.write(stream);                     
                }                    
    	    }
        }
    }        
    
    /**
     * 从Slot文件里读取所有装备的数据
     * @param  stream 数据流
     * @throws Exception
     */
    public void readEquipmentSlots( DataInputStream stream ) throws Exception 
    {
        // Relies on equipmentSlots having the same shape as when the stream was written, since the
        // position counts are not stored; a -1 entry leaves that position's current content as it
        // is.
        for ( int i = 0; i < equipmentSlots.length; i ++ )
        {
    	    for ( int j = 0; j < this.equipmentSlots[i].length; j ++ )
    	    {
    	        int value = stream.readInt();
    	        
                if ( value != -1 )
                {   
                	// 创建装备
                    EquipmentData data  = gameData.getEquipment(value);
     
                    // A fresh instance is created from the stored id, filled from the stream, then
                    // attached to its definition before it is placed into the slot.
                    ActorStats eq = data.create();
                    
                    eq.read(stream);
                    
                    data.attachActor(eq);
                    
                    this.equipmentSlots[i][j] = eq;
                }
    	    }
        }
    }  
    
    
    /**
     * 从Slot文件里读取部队的数据
     * @param  stream 数据流
     * @throws IOException
     */
    public void readSlotData( DataInputStream stream ) throws IOException
    {
        this.cellX = stream.readShort();
        this.cellY = stream.readShort();
        this.targetCellX = stream.readShort();
        this.targetCellY = stream.readShort();       
    }    

    /**
     * 清理部队资源
     */
    @Override
    public void dispose() 
    {
    	// After this the manager, list and slot array are null, so no inventory, equipment or slot
    	// method may be called on the unit afterwards.
    	if ( inventoryManager != null )
    	{
    		inventoryManager.dispose();
    		inventoryManager = null;
    	}
    	
        equipmentList.clear();
        equipmentList = null;
        
        equipmentSlots = null;

        super.dispose();
    }

    @Override
    public void notifyChange( byte type, int index )
    {
        // Every property notification from applyLevel, levelUp and the setters ends here as a UI
        // update pushed with this unit, the type and the property index.
        PlatformBridge.getInstance().pushUpdateUI(this, type, index);
    }    
    
    /**
     * 使用道具并更新道具界面
     * @param owner 使用者
     * @param data 道具
     * @param num 个数
     * @param goodsControl 道具的界面
     * @return
     */
    public boolean useGoods(BattleUnit owner,GoodsData data, int num, BasicControl goodsControl, short bushScen)
    {
        return this.inventoryManager.updateGoodsControl(owner, data, num, goodsControl, bushScen);
    }
    
    
    /**
     * 自动合成道具
     * @param item 道具
     * @return 
     */
    public ItemDefinition autoComposition(ItemDefinition item)
    {
        return this.inventoryManager.composeItem(item); 
    }
    
    /**
     * 拆分道具
     * @param item 道具
     * @param needs 所需的道具个数
     * @return
     */
    public ItemRecord[] decompostition(ItemDefinition item, int needs)
    {
        return this.inventoryManager.decompose(this, item, needs);
    }
    
    /**
     * 部队升级
     * @param absoluteLevel 是否按绝对等级应用属性
     * @return 没有发生升级时返回-1(无需经验或已满级时返回当前等级),否则为升级后的最新级.
     */
    public int levelUp( boolean absoluteLevel )
    {
        // Property 12 is the experience needed per level, 13 the level and 14 the current
        // experience; no requirement or a level already at the cap returns the current level
        // without changes.
        int needExperience = props[12];
        
        if ( needExperience == 0)
            return props[13];
        else
        {
            if ( props[13] >= getMaxLevel() )
                return props[13];
        }
        
        int newLevel = -1;
        
        // Property 12 is re-read each pass because applyLevel may change it; for example need 100,
        // experience 250 at level 3 gives level 4 with 150 left, then level 5 with 50, and returns
        // 5.
        while ( props[14] >= props[12] )
        {
            props[14] -= props[12];
            newLevel = props[13];

            // At the cap the level is reapplied unchanged, so the loop only drains experience
            // until it falls below the requirement.
            if ( newLevel < getMaxLevel() )
                newLevel ++;
            applyLevel(newLevel,absoluteLevel,true);
        }    
        
        // Flag 2048 and the experience notification are raised only when at least one pass ran;
        // with too little experience the method returns -1.
        if ( newLevel != -1 )
        {
            setFlag(2048);
            notifyChange((byte) 1, 14 );
        }            
        
        return newLevel;       
    } 
 
    /**
     * 获取装备列表
     * @return
     */
    public List<ActorStats> getEquipmentList()
    {
        return this.inventoryManager.getEquipmentList();
    }
    
    public final int getEquipmentListCount()
    {
    	return this.inventoryManager.getEquipmentCount();
    }
    
    /**
     * 获取指定类型已穿上的装备
     * @return
     */
    public ActorStats[] getPutOnEquipment(byte index)
    {
        // Returns the slot array itself, so writes into it change what the unit wears and what
        // writeEquipmentSlots saves.
        return this.equipmentSlots[index];
    }

    /**
     * 排列装备的显示顺序
     * @param sortEventName 排序器的名字
     * @param isDescender 是否是降序
     */      
    public void sortEquipment(String sortEventName,boolean isDescender)
    {
    	// The comparator is looked up by name through the JavaScript bridge each call, so the sort
    	// order follows whatever the script side registers under that name.
    	PairComparator event = PlatformBridge.getInstance().getJsBridge().getEquipmentSorter(sortEventName);
    	
       this.inventoryManager.sortEquipment(event, isDescender);
    }     
    
    /**
     * 重新把所有道具绑定到道具列表里
     * @param seq 道具的图层
     */
    public void resetGoodsUI(ScrollList seq, int mcWidth, int mcHeight,short shuikId)
    {
        // Uses scale 100 by 100, resets the controls and passes the full int range as the value
        // bounds.
        this.inventoryManager.refreshGoodsControls(seq,mcWidth,mcHeight,100,100,shuikId,true,Integer.MIN_VALUE,Integer.MAX_VALUE);
    }    

    
    /**
     * 显示道具列表
     * @param seq 道具的图层
     */
    public void showGoodsUI(ScrollList seq, int mcWidth, int mcHeight,short shuiki)
    {
        // Same defaults as resetGoodsUI, but calls the manager's plain refresh, which takes no
        // reset flag.
        this.inventoryManager.refreshGoods(seq,mcWidth,mcHeight,100,100,shuiki,Integer.MIN_VALUE,Integer.MAX_VALUE);
    }       

    /**
     * 消费道具
     * @param data 道具
     * @param boardcast 消费的个数
     * @param goodsPanel 道具的界面
     */
    public void dropGoods(GoodsData data, int boardcast, BasicControl goodsPanel,short shuikId)
    {
    	this.inventoryManager.consumeGoodsControl(data, boardcast, goodsPanel, shuikId);
    }

    /**
     * 排列道具的显示顺序
     * @param sortEventName 排序器的名字
     * @param isDescender 是否是降序
     */        
    public void sortGoods(String sortEventName,boolean isDescender)
    {
    	// Goods sorting fetches its ordering by name from the same bridge, but as a PairOrder
    	// instead of the equipment comparator.
    	PairOrder event = PlatformBridge.getInstance().getJsBridge().getGoodsSorter(sortEventName);
    	
       this.inventoryManager.sortGoods(event,isDescender);      
    }  
    
    /**
     * 把装备添加到装备列表
     * @param equipment 装备
     * @param seq 装备的图层
     * @return
     */
    public boolean addEquipment(ActorStats equipment,ScrollList seq,int mcWidth,int mcHeight)
    {
    	 return this.inventoryManager.bindEquipmentControl(equipment, seq, mcWidth, mcHeight, 100,100);
    }        

    /**
     * 添加道具到列表中
     * @param data
     * @param goodsCount 道具的个数
     * @param seq 道具的图层
     * @return 
     */
    public boolean addGoods(GoodsData data,int goodsCount,ScrollList seq,int mcWidth,int mcHeight)
    {
        return this.inventoryManager.bindGoodsControl(data, goodsCount, seq, mcWidth, mcHeight, 100,100);
    }      

    /**
     * 把装备添加到装备列表
     * @param equipment 装备
     * @param seq 装备的图层
     * @return
     */    
    public boolean addEquipment( ActorStats equipment, ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        return this.inventoryManager.bindEquipmentControl(equipment, seq, mcWidth, mcHeight, scaleX, scaleY);
    }   
    
    /**
     * 穿上装备
     * @param equipment 装备
     * @param goodsControl 装备和道具列表的界面
     * @param seq 装备的图层
     * @return
     */
    public int putOnEquipment(ActorStats equipment, BasicControl goodsControl, ScrollList seq, int equipMC,int pos)
    {
    	return this.inventoryManager.putOnEquipmentControl(this, equipment,goodsControl, seq, equipMC, pos, 100, 100);
    }

    /**
     * 将装备穿到指定的位置
     * @param equipment 装备
     * @param slotIndex 装备的位置
     * @param goodsControl 装备和道具列表的界面
     * @param seq 装备的图层
     * @return
     */    
    public int putOnEquipment(ActorStats equipment, int slotIndex, BasicControl goodsControl, ScrollList seq, int equipMC,int pos)
    {
    	return this.inventoryManager.putOnEquipmentAt(this,equipment, slotIndex, goodsControl, seq, equipMC, pos, 100, 100);
    }    
    
    /**
     * 从装备中卸下装备添加到装备列表
     * @param equipment 装备
     * @param seq 装备的图层
     * @return
     */    
    public boolean putOffEquipment(ActorStats equipment, ScrollList seq, int mcWidth, int mcHeight)
    {
        return this.inventoryManager.bindEquipmentToControl(this, equipment, seq, mcWidth, mcHeight, 100,100);
    }    
    
    /**
     * 从装备列表中丢弃装备
     * @param equipment 装备
     * @return
     */    
    public final boolean dropEquipment( ActorStats equipment)
    {
        return this.inventoryManager.removeEquipmentItem( equipment, true);
    }    
    
    /**
     * 从装备列表中丢弃装备
     * @param equipment 装备
     * @param seq 装备的界面
     * @return
     */    
    public void dropEquipment( ActorStats equipment, BasicControl seq)
    {
        this.inventoryManager.removeEquipmentFromControl( equipment, true, seq);
    }        
    
    /**
     * 重新把所有装备绑定到装备列表里
     * @param seq 装备的图层
     */
    public void resetEquipmentUI(ScrollList seq, int mcWidth, int mcHeight)
    {
        // Type -1 is passed instead of a caller-given type, with scale 100 by 100 and reset set.
        this.inventoryManager.refreshEquipmentOfType((byte)-1, seq, mcWidth, mcHeight,100,100,true);
    } 
    
    /**
     * 显示装备列表
     * @param seq 装备的图层
     */
    public void showEquipmentUI(ScrollList seq, int mcWidth, int mcHeight)
    {
        // Matches resetEquipmentUI with the same defaults, but goes through
        // refreshEquipmentControls, which takes no reset flag.
        this.inventoryManager.refreshEquipmentControls((byte)-1, seq, mcWidth, mcHeight,100,100);
    } 

    public void resetEquipmentUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        this.inventoryManager.refreshEquipmentOfType((byte)-1, seq, mcWidth, mcHeight, scaleX, scaleY, true);
    }

    public void resetEquipmentUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, boolean reset)
    {
        this.inventoryManager.refreshEquipmentOfType((byte)-1, seq, mcWidth, mcHeight, scaleX, scaleY, reset);
    }

    public void resetEquipmentUI(byte type, ScrollList seq, int mcWidth, int mcHeight)
    {
        this.inventoryManager.refreshEquipmentOfType(type, seq, mcWidth, mcHeight, 100, 100, true);
    }

    public void resetEquipmentUI(byte type, ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        this.inventoryManager.refreshEquipmentOfType(type, seq, mcWidth, mcHeight, scaleX, scaleY, true);
    }

    public void resetEquipmentUI(byte type, ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, boolean reset)
    {
        this.inventoryManager.refreshEquipmentOfType(type, seq, mcWidth, mcHeight, scaleX, scaleY, reset);
    }

    public void showEquipmentUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        this.inventoryManager.refreshEquipmentControls((byte)-1, seq, mcWidth, mcHeight, scaleX, scaleY);
    }

    public void showEquipmentUI(byte type, ScrollList seq, int mcWidth, int mcHeight)
    {
        this.inventoryManager.refreshEquipmentControls(type, seq, mcWidth, mcHeight, 100, 100);
    }

    public void showEquipmentUI(byte type, ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        this.inventoryManager.refreshEquipmentControls(type, seq, mcWidth, mcHeight, scaleX, scaleY);
    }

    public void resetGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuikId)
    {
        this.inventoryManager.refreshGoodsControls(seq, mcWidth, mcHeight, scaleX, scaleY, shuikId, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void resetGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuikId, boolean reset)
    {
        this.inventoryManager.refreshGoodsControls(seq, mcWidth, mcHeight, scaleX, scaleY, shuikId, reset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void resetGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuikId, boolean reset, int minValue, int maxValue)
    {
        this.inventoryManager.refreshGoodsControls(seq, mcWidth, mcHeight, scaleX, scaleY, shuikId, reset, minValue, maxValue);
    }

    public void showGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuiki)
    {
        this.inventoryManager.refreshGoods(seq, mcWidth, mcHeight, scaleX, scaleY, shuiki, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void showGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuiki, int minValue, int maxValue)
    {
        this.inventoryManager.refreshGoods(seq, mcWidth, mcHeight, scaleX, scaleY, shuiki, minValue, maxValue);
    }

    /**
     * 更新道具界面
     * @param seq 道具的图层
     */
    public void refreshGoodsUI(ScrollList seq, int mcWidth, int mcHeight, short shuikId)
    {
        // Same defaults as the other goods refresh methods, but the refresh is done by value range
        // through refreshGoodsControlsByRange.
        this.inventoryManager.refreshGoodsControlsByRange(seq, mcWidth, mcHeight, 100, 100, shuikId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void refreshGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuikId)
    {
        this.inventoryManager.refreshGoodsControlsByRange(seq, mcWidth, mcHeight, scaleX, scaleY, shuikId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void refreshGoodsUI(ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY, short shuikId, int minValue, int maxValue)
    {
        this.inventoryManager.refreshGoodsControlsByRange(seq, mcWidth, mcHeight, scaleX, scaleY, shuikId, minValue, maxValue);
    }

    /**
     * 穿上装备, 由装备管理器选择位置
     * @param equipment 装备
     * @return
     */
    public final int putOnEquipment(ActorStats equipment)
    {
        // Unlike the other putOnEquipment overloads, no slot type or position is given, so the
        // manager picks where the equipment goes.
        return this.inventoryManager.putOnEquipmentSimple(this, equipment);
    }

    public boolean putOffEquipment(ActorStats equipment, ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        return this.inventoryManager.bindEquipmentToControl(this, equipment, seq, mcWidth, mcHeight, scaleX, scaleY);
    }

    public int putOnEquipment(ActorStats equipment, BasicControl goodsControl, ScrollList seq, int equipMC, int pos, int scaleX, int scaleY)
    {
        return this.inventoryManager.putOnEquipmentControl(this, equipment, goodsControl, seq, equipMC, pos, scaleX, scaleY);
    }

    public int putOnEquipment(ActorStats equipment, int slotIndex, BasicControl goodsControl, ScrollList seq, int equipMC, int pos, int scaleX,
            int scaleY)
    {
        // Full form of the positioned put-on call, with the scale the shorter overload fixes at
        // 100 by 100 given by the caller.
        return this.inventoryManager.putOnEquipmentAt(this, equipment, slotIndex, goodsControl, seq, equipMC, pos, scaleX, scaleY);
    }

    public boolean addGoods(GoodsData data, int goodsCount, ScrollList seq, int mcWidth, int mcHeight, int scaleX, int scaleY)
    {
        return this.inventoryManager.bindGoodsControl(data, goodsCount, seq, mcWidth, mcHeight, scaleX, scaleY);
    }

    // 由混淆器插入的排序代码, 正常数值下不会被执行
    private void quickSort(int[] values, int low, int high)
    {
        if ( low < sortBound + high )
        {
            int pivot = values[low];
            if ( sortState != null )
                sortSeed = new SortSeed();
            else
                sortState = new SortState();
            int left = low;
            int right = high;
            while ( left < right )
            {
                for ( ; left < right && values[right] >= pivot; right-- ) {}
                values[left] = values[right];
                for ( ; left < right && values[left] <= pivot; left++ ) {}
                values[right] = values[left];
            }
            values[left] = pivot + sortSeed.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 86070419, high);
        }
    }

    // 由混淆器插入的排序代码, 正常数值下不会被执行
    private void bubbleSort(int[] values)
    {
        if ( values == null )
        {
            swapState = new SwapState();
            throw null;
        }
        if ( values.length < 849714731 )
        {
            SwapState state = swapState;
            if ( state != null )
                swapHash = state.hashCode();
            return;
        }
        for ( int i = 1946176889; i < values.length - 1668198535; i++ )
        {
            for ( int j = 749780917; j < values.length - i - 966883102; j++ )
            {
                int value = values[j];
                if ( value > values[1161742427 + j] )
                {
                    values[j] = values[1177771481 + j];
                    values[978869932 + j] = value;
                }
            }
        }
    }

    @Override
    public Object clone()
    {
        if ( sortBound < -1014102473 )
            quickSort(new int[]{1714901121, 1868384509}, 1481259430, 562300122);
        if ( swapHash < -499600484 && swapState != null )
            bubbleSort(new int[]{475135032, 1422781295, 471642062, 1853576667, 1318662340});
        return null;
    }
}

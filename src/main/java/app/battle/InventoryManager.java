/*
 * Keeps a single shared store of the player's carried goods and spare equipment instances, and
 * moves equipment between that store and a PlayerInventory's equip slots while adjusting the
 * inventory's stat array. Goods counts live on the shared GoodsData objects, while goodsList fixes
 * their display order and goodsTypeCount counts how many have a positive count. equipmentList
 * holds ActorStats instances with null holes, so list positions stay equal to ScrollList control
 * indices until a sort or refresh prunes them. Composition and decomposition consume and produce
 * items through the same add and remove paths, and write/read save and restore all of this state
 * in one fixed layout. setCapacity and setMaxGoodsSlots, or read, must run before items are added,
 * because both limits start at zero.
 */
package app.battle;

import input.state.DecoderHelper;
import actions.FrameRateCommand;
import render.ScreenQuad;
import app.gamedata.ActorStats;
import app.gamedata.PartsSnapshot;
import app.gamedata.EquipmentData;
import app.gamedata.GameDataManager;
import app.gamedata.GoodsData;
import app.gamedata.ItemDefinition;
import app.gamedata.ItemRecord;
import app.form.BasicControl;
import app.form.ScrollList;
import app.ui.Widget;
import serial.Action;
import serial.Counter;
import lifecycle.AnimationApi;
import app.tilemap.SceneLoader;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton that also acts as an Action and Counter, so it can be written to and
 * read from a data stream.
 */
public class InventoryManager implements AnimationApi, Action, Counter {
    /**
     * Set by the constructor and cleared by dispose, so getInstance builds a fresh store after a
     * dispose.
     */
    private static InventoryManager instance;
    private int[] hashTableB;
    /**
     * Upper bound on equipmentCount, checked only in addEquipment; zero until setCapacity or read
     * assigns it.
     */
    private int capacity;
    private int[] hashTableA;
    private DecoderHelper decoderHelper;
    private FrameRateCommand frameRateCommand;
    private SceneLoader sceneLoader;
    private ScreenQuad screenQuad;
    /**
     * Limit on how many distinct goods may have a positive count; addGoods checks it only when
     * adding a type whose count is zero.
     */
    private int maxGoodsSlots;
    private int hashSeedA = 1610710005;
    private int hashSeedB = 1181462918;
    private int hashSeedC = 1183923954;
    private int hashSeedD = 419702580;
    /**
     * Kept equal to the number of listed goods with a positive count: addGoods raises it on a new
     * type, consumeGoods lowers it when a count reaches exactly zero, and read recomputes it.
     */
    private int goodsTypeCount;
    /**
     * Number of non-null entries in equipmentList; removal sets entries to null rather than
     * shrinking the list, so this can be lower than its size.
     */
    private int equipmentCount;
    /**
     * May still hold entries whose count has dropped to zero; they keep their positions until
     * sortGoods or refreshGoodsControls prunes them, which keeps row indices stable in between.
     */
    private List<GoodsData> goodsList;
    /**
     * A null entry is a freed slot that addEquipment refills first; indices returned by
     * addEquipment are used directly as ScrollList control indices.
     */
    private List<ActorStats> equipmentList;

    /**
     * Registers itself as the shared instance on construction; the counters start at zero and both
     * lists start empty.
     */
    private InventoryManager() {
        instance = this;
        this.goodsTypeCount = 0;
        this.equipmentCount = 0;
        this.goodsList = new ArrayList<>();
        this.equipmentList = new ArrayList<>();
    }

    /**
     * Creates the store on the first call and again after dispose has cleared it.
     */
    public static InventoryManager getInstance() {
        if (instance == null) {
            instance = new InventoryManager();
        }
        return instance;
    }

    /**
     * True only when the goods has a positive count and is present in goodsList, found with
     * List.contains and therefore equals.
     */
    protected boolean isGoodsAvailable(GoodsData data) {
        int cnt = data.getCount();
        if (cnt > 0) {
            return this.goodsList.contains(data);
        }
        return false;
    }

    /**
     * Matches by equipment definition id, not by instance, so any owned copy of the same equipment
     * counts; null holes are skipped.
     */
    protected boolean containsEquipment(EquipmentData data) {
        for (ActorStats actor : this.equipmentList) {
            if (actor != null && actor.getEquipment().getId() == data.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the item on without updating any UI; the slot is whichever one the inventory reports
     * for replacement for the item's type.
     */
    protected int putOnEquipmentSimple(PlayerInventory pInventory, ActorStats actor) {
        return putOnEquipmentControl(pInventory, actor, null, null, 0, 0, 1, 1);
    }

    /**
     * Lets the inventory choose the slot for the equipment type, then delegates to
     * putOnEquipmentAt with the given controls.
     */
    protected int putOnEquipmentControl(PlayerInventory pInventory, ActorStats actor, BasicControl control, ScrollList list, int offsetX, int offsetY, int clipW, int clipH) {
        byte etype = actor.getEquipment().getType();
        int slot = pInventory.getSlotToReplace(etype);
        return putOnEquipmentAt(pInventory, actor, slot, control, list, offsetX, offsetY, clipW, clipH);
    }

    /**
     * Returns the slot used, or -1 with nothing changed when the item's limit level exceeds
     * props[13]. On success the actor leaves the spare pool and takes the slot, any item it
     * displaces goes back to the pool with its stats removed, and the new item's stats are added.
     */
    protected int putOnEquipmentAt(PlayerInventory pInventory, ActorStats actor, int slot, BasicControl control, ScrollList list, int offsetX, int offsetY, int clipW, int clipH) {
        EquipmentData edata = actor.getEquipment();
        if (edata.getLimitLevel() <= pInventory.props[13]) {
            byte etype = edata.getType();
            // Taking the actor out of the pool first lowers equipmentCount, so the displaced item
            // can be re-added even when the pool was at capacity; passing false leaves the actor
            // attached to its definition.
            removeEquipmentFromControl(actor, false, control);
            ActorStats old = pInventory.getPutOnEquipment(etype)[slot];
            if (old != null) {
                // bindEquipmentToControl calls unequipEquipment, which empties the old item's
                // slot, subtracts its stats and adds it to the pool; list may be null, in which
                // case no control is painted.
                bindEquipmentToControl(pInventory, old, list, offsetX, offsetY, clipW, clipH);
            }
            pInventory.equipmentSlots[etype][slot] = actor;
            int[] swap = actor.getPropertyDatas();
            // Walks the stat array from the end down, skipping indices 12 to 16, which include the
            // level checked above and the money read by decompose, and skipping 0 and 2, which are
            // only rescaled.
            int k = swap.length - 1;
            while (k > -1) {
                if (k < 12 || k > 16) {
                    if (k != 0 && k != 2) {
                        int[] propertys = pInventory.props;
                        int value = propertys[k] + swap[k];
                        if (k == 1) {
                            // Rescales props[0] by the ratio of new to old props[1] before
                            // props[1] changes: props[0]=50, props[1]=100 and a bonus of 20 give
                            // 50*120/100=60. The long cast keeps the product from overflowing, and
                            // a zero props[1] leaves props[0] as it is.
                            if (propertys[1] != 0) {
                                propertys[0] = (int) ((long) propertys[0] * value / propertys[1]);
                            }
                        } else if (k == 3 && propertys[3] != 0) {
                            // Same proportional rescale for props[2] against props[3].
                            propertys[2] = (int) ((long) propertys[2] * value / propertys[3]);
                        }
                        pInventory.setProperty(k, value);
                    }
                }
                k--;
            }
            return slot;
        }
        return -1;
    }

    /**
     * Replaces the actor's entry with null so other entries keep their indices, and lowers
     * equipmentCount; returns true only if the actor was found in the list, using indexOf and thus
     * equals. When flag is set the actor is detached from its definition even if it is not listed.
     */
    protected boolean removeEquipmentItem(ActorStats actor, boolean flag) {
        if (actor != null) {
            EquipmentData edata = actor.getEquipment();
            if (flag) {
                edata.detachActor(actor);
            }
            int index = this.equipmentList.indexOf(actor);
            if (index != -1) {
                this.equipmentList.set(index, null);
                this.equipmentCount--;
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first pool instance whose definition has the same id and removes it with
     * detaching; returns false when none is held.
     */
    private boolean removeEquipment(EquipmentData edata) {
        ActorStats actor = null;
        Iterator<ActorStats> it = this.equipmentList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActorStats astats = it.next();
            if (astats != null && astats.getEquipment().getId() == edata.getId()) {
                actor = astats;
                break;
            }
        }
        if (actor != null) {
            return removeEquipmentItem(actor, true);
        }
        return false;
    }

    /**
     * Empties the equip slot that holds this exact instance, compared by identity, subtracts the
     * item's stats with the same skips and rescaling used when putting it on, then adds it back to
     * the pool. Returns the pool index, or -1 when the pool is full.
     */
    protected int unequipEquipment(PlayerInventory pInventory, ActorStats astats) {
        int i = 0;
        EquipmentData edata = astats.getEquipment();
        byte etype = edata.getType();
        while (true) {
            if (i >= pInventory.equipmentSlots[etype].length) {
                break;
            } else if (pInventory.equipmentSlots[etype][i] != astats) {
                i++;
            } else {
                pInventory.equipmentSlots[etype][i] = null;
                break;
            }
        }
        int[] swap = astats.getPropertyDatas();
        // Walks indices upward here, while putOnEquipmentAt walks them downward; each index is
        // handled independently, so the order does not change the result.
        for (int k = 0; k < swap.length; k++) {
            if ((k < 12 || k > 16) && k != 0 && k != 2) {
                int[] propertys = pInventory.props;
                int value = propertys[k] - swap[k];
                if (k == 1) {
                    if (propertys[1] != 0) {
                        int oldValue = propertys[0];
                        // Example: props[0]=1, props[1]=100 and a bonus of 60 give 1*40/100=0,
                        // which the check below raises to 1.
                        propertys[0] = (int) ((long) oldValue * value / propertys[1]);
                        // a value that was nonzero does not drop to zero
                        if (propertys[0] == 0 && oldValue != 0) {
                            propertys[0] = 1;
                        }
                    }
                } else if (k == 3 && propertys[3] != 0) {
                    // Same rescale and floor of 1 for props[2] against props[3].
                    int oldValue = propertys[2];
                    propertys[2] = (int) ((long) oldValue * value / propertys[3]);
                    if (propertys[2] == 0 && oldValue != 0) {
                        propertys[2] = 1;
                    }
                }
                pInventory.setProperty(k, value);
            }
        }
        return addEquipment(astats);
    }

    /**
     * Charges the money cost of decomposition recipe number res from property 16 and, if the
     * balance stays non-negative, adds every listed part to the store and returns the part list.
     * Returns null with nothing changed when money is short: 30 money against a cost of 50 gives
     * -20, so nothing is added.
     */
    protected ItemRecord[] decompose(PlayerInventory pInventory, ItemDefinition itdef, int res) {
        GameDataManager gdmanager = PlatformBridge.getInstance().getGameDataAddin();
        PartsSnapshot part = itdef.getDecompositionParts()[res];
        int money = pInventory.getProperty(16) - part.getMoney();
        if (money >= 0) {
            pInventory.setProperty(16, money);
            ItemRecord[] partsElements = part.getPartsElements();
            int length = partsElements.length;
            for (int i = 0; i < length; i++) {
                ItemRecord cDefaults = partsElements[i];
                // Item type 0 marks equipment, which is created once per unit of the count; any
                // other type is goods, added as one stack of the given count.
                if (cDefaults.getItemType() == 0) {
                    for (int j = 0; j < cDefaults.getItemCount(); j++) {
                        EquipmentData edata = (EquipmentData) gdmanager.getEquipments()[cDefaults.getItemID()];
                        addEquipment(edata.create());
                    }
                } else {
                    GoodsData gdata = (GoodsData) gdmanager.getGoodsDatas()[cDefaults.getItemID()];
                    addGoods(gdata, cDefaults.getItemCount());
                }
            }
            return partsElements;
        }
        return null;
    }

    /**
     * Tries to craft using itdef as one ingredient. For each target itdef can be made into, and
     * each of that target's recipes, it looks for an element naming itdef and then checks that
     * every other element is held. The first recipe that passes has all its elements consumed and
     * one target added, and that target is returned. Returns null when no target list exists or no
     * recipe can be met.
     */
    protected ItemDefinition composeItem(ItemDefinition itdef) {
        ItemDefinition[] icomList = itdef.getCanComposeItems();
        if (icomList == null) {
            return null;
        }
        GoodsData gdata = null;
        // Type 1 means goods and type 0 means equipment, matching the element type codes used by
        // decompose.
        int itemType = 0;
        if (itdef instanceof GoodsData) {
            gdata = (GoodsData) itdef;
            itemType = 1;
        }
        GameDataManager gdmanager = PlatformBridge.getInstance().getGameDataAddin();
        int i = 0;
        while (i < icomList.length) {
            ItemDefinition cItemdef = icomList[i];
            PartsSnapshot[] parts = cItemdef.getCompositionParts();
            int j = 0;
            while (j < parts.length) {
                PartsSnapshot cp = parts[j];
                ItemRecord[] cDefaultss = cp.getPartsElements();
                int length = cDefaultss.length;
                int status = 0;
                while (true) {
                    if (status >= length) {
                        break;
                    }
                    ItemRecord cDefaults = cDefaultss[status];
                    // An element matches only when its type and id equal itdef's, and for goods
                    // only when the owned count covers the element's count; an equipment element
                    // matches on type and id alone.
                    if (cDefaults.getItemType() != itemType || cDefaults.getItemID() != itdef.getId() || (itemType != 0 && (itemType != 1 || gdata.getCount() < cDefaults.getItemCount()))) {
                        status++;
                    } else {
                        boolean flag = true;
                        // Checks every element other than the matched one. Equipment needs just
                        // one owned instance of that id, whatever the element's count, while goods
                        // must be listed with a positive count of at least the required amount.
                        // Example: a recipe of goods 5 x3 plus equipment 9, entered with goods 5
                        // at count 4, passes only if an instance of equipment 9 is held.
                        int k = 0;
                        while (true) {
                            if (k >= length) {
                                break;
                            } else if (k == status) {
                                k++;
                            } else {
                                ItemRecord cd = cDefaultss[k];
                                if (cd.getItemType() == 0) {
                                    if (!containsEquipment(gdmanager.getEquipment(cd.getItemID()))) {
                                        flag = false;
                                        break;
                                    }
                                    k++;
                                } else {
                                    GoodsData g = gdmanager.getGoods(cd.getItemID());
                                    if (!isGoodsAvailable(g) || g.getCount() < cd.getItemCount()) {
                                        flag = false;
                                        break;
                                    }
                                    k++;
                                }
                            }
                        }
                        if (flag) {
                            // Consumes every element, including the one matched to itdef; each
                            // equipment element removes a single instance, and each goods element
                            // removes its full count.
                            for (ItemRecord cd2 : cDefaultss) {
                                if (cd2.getItemType() == 0) {
                                    removeEquipment(gdmanager.getEquipment(cd2.getItemID()));
                                } else {
                                    consumeGoods(gdmanager.getGoods(cd2.getItemID()), cd2.getItemCount());
                                }
                            }
                            if (cItemdef instanceof GoodsData) {
                                addGoods((GoodsData) cItemdef, 1);
                            } else {
                                addEquipment(((EquipmentData) cItemdef).create());
                            }
                            return cItemdef;
                        }
                        // The recipe failed for this matching element, so scanning goes on in case
                        // the same id appears again later in the same recipe.
                        status++;
                    }
                }
                j++;
            }
            i++;
        }
        return null;
    }

    /**
     * Applies cnt uses of the goods to the battle unit and updates the control: it is cleared when
     * the count left is zero, otherwise it shows the count as plain text when ci is -1 or as
     * digits drawn with ci. Returns true when goodsTypeCount changed, which here means the goods
     * ran out.
     */
    protected boolean updateGoodsControl(BattleUnit bunit, GoodsData gdata, int cnt, BasicControl ctrl, short ci) {
        int oldTypeCount = this.goodsTypeCount;
        int newCnt = applyGoodsBonus(bunit, gdata, cnt);
        if (newCnt == 0) {
            ctrl.setTag(null);
            ctrl.setText(null);
            ctrl.clearUIPainters();
            ctrl.clearUIActions();
            ctrl.clearShapes();
        } else if (ci == -1) {
            ctrl.setText(String.valueOf(newCnt));
        } else {
            ctrl.setDigitalText(newCnt, ci);
        }
        return oldTypeCount != this.goodsTypeCount;
    }

    /**
     * Lowers the count with no lower bound and decrements goodsTypeCount only when the result is
     * exactly zero; the entry stays in goodsList with count zero. A null goods returns 0.
     */
    protected int consumeGoods(GoodsData gdata, int cnt) {
        if (gdata != null) {
            gdata.setCount(gdata.getCount() - cnt);
            int newCnt = gdata.getCount();
            if (newCnt == 0) {
                this.goodsTypeCount--;
            }
            return newCnt;
        }
        return 0;
    }

    /**
     * Consumes and then either clears the control once the count reaches zero or shows the
     * remaining count, as plain text when ci is -1 or as digits drawn with ci.
     */
    protected void consumeGoodsControl(GoodsData gdata, int cnt, BasicControl ctrl, short ci) {
        int newCnt = consumeGoods(gdata, cnt);
        if (newCnt == 0) {
            ctrl.setTag(null);
            ctrl.setText(null);
            ctrl.clearUIPainters();
            ctrl.clearUIActions();
            ctrl.clearShapes();
            return;
        }
        if (ci == -1) {
            ctrl.setText(String.valueOf(newCnt));
        } else {
            ctrl.setDigitalText(newCnt, ci);
        }
    }

    /**
     * When at least cnt are held, adds each goods property times cnt to the unit (a value of 10
     * used 3 times adds 30) and returns the count left after consuming. Otherwise nothing is
     * applied and the current count is returned unchanged.
     */
    protected int applyGoodsBonus(BattleUnit bunit, GoodsData gdata, int cnt) {
        int pcnt = gdata.getCount();
        if (pcnt >= cnt) {
            int[] vs = gdata.getPropertyDatas();
            int j = vs.length - 1;
            while (j > -1) {
                bunit.setProperty(j, bunit.props[j] + (vs[j] * cnt));
                j--;
            }
            return consumeGoods(gdata, cnt);
        }
        return pcnt;
    }

    /**
     * Returns the internal list itself, so callers see, and can change, the live pool including
     * its null holes.
     */
    protected List<ActorStats> getEquipmentList() {
        return this.equipmentList;
    }

    protected int getEquipmentCount() {
        return this.equipmentCount;
    }

    /**
     * Returns the internal list itself, including any entries whose count is zero.
     */
    protected List<GoodsData> getGoodsList() {
        return this.goodsList;
    }

    protected int getGoodsTypeCount() {
        return this.goodsTypeCount;
    }

    /**
     * Unequips the item and, when the pool accepted it and a list is given, tags and paints the
     * control at the returned pool index. Returns true whenever the pool accepted it, even when
     * there is no list to paint.
     */
    protected boolean bindEquipmentToControl(PlayerInventory pinventory, ActorStats actor, ScrollList slist, int uix, int uiy, int uiw, int uih) {
        int index = unequipEquipment(pinventory, actor);
        if (index != -1) {
            if (slist != null) {
                EquipmentData edata = actor.getEquipment();
                BasicControl cc = (BasicControl) slist.getControl(index);
                cc.setTag(actor);
                cc.addUIPainter(edata, uix, uiy, uiw, uih);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds the actor to the pool and paints the control at the same index; slist must be non-null
     * here. Returns false when the pool is at capacity.
     */
    protected boolean bindEquipmentControl(ActorStats actor, ScrollList slist, int uix, int uiy, int uiw, int uih) {
        int index = addEquipment(actor);
        if (index != -1) {
            EquipmentData edata = actor.getEquipment();
            BasicControl cc = (BasicControl) slist.getControl(index);
            cc.setTag(actor);
            cc.addUIPainter(edata, uix, uiy, uiw, uih);
            return true;
        }
        return false;
    }

    /**
     * addGoods returns a list index despite the variable name. A full setup of tag, painter and
     * count happens when the goods was appended (index equals the old size) or was empty before,
     * so its count now equals gcount; for example, adding 3 to a goods at 0 gives 3 == 3.
     * Otherwise only the count text is refreshed.
     */
    protected boolean bindGoodsControl(GoodsData gdata, int gcount, ScrollList slist, int uix, int uiy, int uiw, int uih) {
        int oldSize = this.goodsList.size();
        int newCount = addGoods(gdata, gcount);
        if (newCount != -1) {
            BasicControl cc = (BasicControl) slist.getControl(newCount);
            if (oldSize == newCount || gdata.getCount() == gcount) {
                cc.setTag(gdata);
                cc.addUIPainter(gdata, uix, uiy, uiw, uih);
                cc.setText(String.valueOf(gdata.getCount()));
            } else {
                cc.setText(String.valueOf(gdata.getCount()));
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the control only when the actor was actually found in the pool; ctrl may be null.
     */
    protected void removeEquipmentFromControl(ActorStats actor, boolean flag, BasicControl ctrl) {
        if (removeEquipmentItem(actor, flag)) {
            if (ctrl != null) {
                ctrl.setTag(null);
                ctrl.setText(null);
                ctrl.clearUIPainters();
                ctrl.clearUIActions();
                ctrl.clearShapes();
            }
        }
    }

    /**
     * Drops zero-count entries, then bubble-sorts in place, swapping neighbours when isBefore(g1,
     * g2) is true if flag is set, or when it is false otherwise. Pruning leaves goodsTypeCount
     * unchanged, since only zero-count entries go.
     */
    protected void sortGoods(PairOrder sorter, boolean flag) {
        for (int i = this.goodsList.size() - 1; i >= 0; i--) {
            if (this.goodsList.get(i).getCount() == 0) {
                this.goodsList.remove(i);
            }
        }
        int size = this.goodsList.size();
        for (int i2 = 0; i2 < size - 1; i2++) {
            for (int j = 0; j < (size - 1) - i2; j++) {
                GoodsData g1 = this.goodsList.get(j);
                GoodsData g2 = this.goodsList.get(j + 1);
                if (flag) {
                    if (sorter.isBefore(g1, g2)) {
                        this.goodsList.set(j, g2);
                        this.goodsList.set(j + 1, g1);
                    }
                } else if (!sorter.isBefore(g1, g2)) {
                    this.goodsList.set(j, g2);
                    this.goodsList.set(j + 1, g1);
                }
            }
        }
    }

    /**
     * Returns the list index the goods occupies, or -1 when gcount is below 1 or a new type would
     * exceed maxGoodsSlots. A goods with a positive count only has its count raised. Otherwise it
     * takes the first zero-count position in the list, or is appended at the old size when there
     * is none, and goodsTypeCount rises by one.
     */
    protected int addGoods(GoodsData gdata, int gcount) {
        if (gcount < 1) {
            return -1;
        }
        if (this.goodsTypeCount >= this.maxGoodsSlots && gdata.getCount() <= 0) {
            return -1;
        }
        int size = this.goodsList.size();
        int index = this.goodsList.indexOf(gdata);
        int ocnt = gdata.getCount();
        if (ocnt > 0) {
            gdata.setCount(ocnt + gcount);
            int index2 = this.goodsList.indexOf(gdata);
            return index2;
        }
        int k = 0;
        int lastEmpty = 0;
        // Stops at the first zero-count entry; k ends at size when every listed goods still has a
        // positive count.
        while (true) {
            if (k >= size) {
                break;
            }
            GoodsData g = this.goodsList.get(k);
            if (g.getCount() != 0) {
                lastEmpty = k;
                k++;
            } else {
                lastEmpty = k;
                break;
            }
        }
        if (k == size) {
            for (int i = lastEmpty; i < size; i++) {
                GoodsData g2 = this.goodsList.get(i);
                if (g2.getCount() == 0) {
                    gdata.setCount(gcount);
                    this.goodsList.set(i, gdata);
                    this.goodsTypeCount++;
                    return i;
                }
            }
            this.goodsList.add(gdata);
            gdata.setCount(gcount);
            this.goodsTypeCount++;
            return size;
        }
        // gdata's own count is zero at this point, so any listed copy of it is itself a zero-count
        // entry at or after k, and removing it never shifts position k. Example: [A:2, B:0, C:5,
        // G:0] plus G x4 removes G from index 3 and sets index 1 to G:4, replacing B; the result
        // is 1.
        if (index != k) {
            this.goodsList.remove(gdata);
        }
        gdata.setCount(gcount);
        this.goodsList.set(k, gdata);
        this.goodsTypeCount++;
        return k;
    }

    /**
     * Attaches the actor to its definition before the capacity check, so it stays attached even
     * when -1 is returned for a full pool. It fills the first null hole, or appends, and returns
     * that index.
     */
    protected int addEquipment(ActorStats actor) {
        actor.getEquipment().attachActor(actor);
        if (this.equipmentCount >= this.capacity) {
            return -1;
        }
        this.equipmentCount++;
        int size = this.equipmentList.size();
        for (int i = 0; i < size; i++) {
            ActorStats astats = this.equipmentList.get(i);
            if (astats == null) {
                this.equipmentList.set(i, actor);
                return i;
            }
        }
        this.equipmentList.add(actor);
        return size;
    }

    /**
     * Drops null holes, then bubble-sorts the same way as sortGoods using isOrdered. Indices
     * change, so any controls tied to pool positions need repainting afterwards.
     */
    protected void sortEquipment(PairComparator sorter, boolean flag) {
        for (int i = this.equipmentList.size() - 1; i >= 0; i--) {
            if (this.equipmentList.get(i) == null) {
                this.equipmentList.remove(i);
            }
        }
        int size = this.equipmentList.size();
        for (int i2 = 0; i2 < size - 1; i2++) {
            for (int j = 0; j < (size - 1) - i2; j++) {
                ActorStats g1 = this.equipmentList.get(j);
                ActorStats g2 = this.equipmentList.get(j + 1);
                if (flag) {
                    if (sorter.isOrdered(g1, g2)) {
                        this.equipmentList.set(j, g2);
                        this.equipmentList.set(j + 1, g1);
                    }
                } else if (!sorter.isOrdered(g1, g2)) {
                    this.equipmentList.set(j, g2);
                    this.equipmentList.set(j + 1, g1);
                }
            }
        }
    }

    /**
     * Paints goods onto the controls at matching positions without clearing them first, only for
     * entries with a positive count whose order id lies within offsX to offsY inclusive. The
     * control list must have at least as many entries as goodsList.
     */
    protected void refreshGoods(ScrollList slist, int uix, int uiy, int uiw, int uih, short ci, int offsX, int offsY) {
        List<Widget> list = slist.getControls();
        int size = this.goodsList.size();
        for (int i = 0; i < size; i++) {
            BasicControl cc = (BasicControl) list.get(i);
            GoodsData gdata = this.goodsList.get(i);
            int pcnt = gdata.getCount();
            int gtype = gdata.getOrderId();
            if (pcnt > 0 && gtype >= offsX && gtype <= offsY) {
                cc.setTag(gdata);
                cc.addUIPainter(gdata, uix, uiy, uiw, uih);
                if (ci == -1) {
                    cc.setText(String.valueOf(pcnt));
                } else {
                    cc.setDigitalText(pcnt, ci);
                }
            }
        }
    }

    /**
     * Prunes empty goods, sorts by order id (ascending when flag is set, descending otherwise),
     * then clears every control and repaints the first ones from the sorted list. No count check
     * is needed when painting, because pruning has already removed zero counts.
     */
    protected void refreshGoodsControls(ScrollList slist, int uix, int uiy, int uiw, int uih, short ci, boolean flag, int offsX, int offsY) {
        for (int i = this.goodsList.size() - 1; i >= 0; i--) {
            if (this.goodsList.get(i).getCount() == 0) {
                this.goodsList.remove(i);
            }
        }
        int size = this.goodsList.size();
        for (int i2 = 0; i2 < size - 1; i2++) {
            for (int j = 0; j < (size - 1) - i2; j++) {
                GoodsData g1 = this.goodsList.get(j);
                GoodsData g2 = this.goodsList.get(j + 1);
                if (flag) {
                    if (g1.getOrderId() > g2.getOrderId()) {
                        this.goodsList.set(j, g2);
                        this.goodsList.set(j + 1, g1);
                    }
                } else if (g1.getOrderId() < g2.getOrderId()) {
                    this.goodsList.set(j, g2);
                    this.goodsList.set(j + 1, g1);
                }
            }
        }
        List<Widget> list = slist.getControls();
        int size2 = list.size();
        for (int i3 = 0; i3 < size2; i3++) {
            BasicControl cc = (BasicControl) list.get(i3);
            cc.setTag(null);
            cc.setText(null);
            cc.clearUIPainters();
            cc.clearUIActions();
            cc.clearShapes();
            if (i3 < size) {
                GoodsData gdata = this.goodsList.get(i3);
                int pcnt = gdata.getCount();
                int gtype = gdata.getOrderId();
                if (gtype >= offsX && gtype <= offsY) {
                    cc.setTag(gdata);
                    cc.addUIPainter(gdata, uix, uiy, uiw, uih);
                    if (ci == -1) {
                        cc.setText(String.valueOf(pcnt));
                    } else {
                        cc.setDigitalText(pcnt, ci);
                    }
                }
            }
        }
    }

    /**
     * Clears every control and repaints by list position without pruning or sorting, so zero-count
     * or out-of-range goods leave blank rows in place.
     */
    protected void refreshGoodsControlsByRange(ScrollList slist, int uix, int uiy, int uiw, int uih, short ci, int offsX, int offsY) {
        List<Widget> list = slist.getControls();
        int size = this.goodsList.size();
        for (int i = 0; i < list.size(); i++) {
            BasicControl cc = (BasicControl) list.get(i);
            cc.setTag(null);
            cc.setText(null);
            cc.clearUIPainters();
            cc.clearUIActions();
            cc.clearShapes();
            if (i < size) {
                GoodsData gdata = this.goodsList.get(i);
                int pcnt = gdata.getCount();
                int gtype = gdata.getOrderId();
                if (pcnt > 0 && gtype >= offsX && gtype <= offsY) {
                    cc.setTag(gdata);
                    cc.addUIPainter(gdata, uix, uiy, uiw, uih);
                    if (ci == -1) {
                        cc.setText(String.valueOf(pcnt));
                    } else {
                        cc.setDigitalText(pcnt, ci);
                    }
                }
            }
        }
    }

    /**
     * Prunes null holes, sorts by equipment order id (ascending or descending), clears all
     * controls, then paints each position whose item matches type ept; -1 paints every item. Items
     * of other types leave blank controls at their positions.
     */
    protected void refreshEquipmentOfType(byte ept, ScrollList slist, int uix, int uiy, int uiw, int uih, boolean ascending) {
        for (int i = this.equipmentList.size() - 1; i >= 0; i--) {
            if (this.equipmentList.get(i) == null) {
                this.equipmentList.remove(i);
            }
        }
        int size = this.equipmentList.size();
        for (int i2 = 0; i2 < size - 1; i2++) {
            for (int j = 0; j < (size - 1) - i2; j++) {
                ActorStats as1 = this.equipmentList.get(j);
                ActorStats as2 = this.equipmentList.get(j + 1);
                EquipmentData g1 = as1.getEquipment();
                EquipmentData g2 = as2.getEquipment();
                if (ascending) {
                    if (g1.getOrderId() > g2.getOrderId()) {
                        this.equipmentList.set(j, as2);
                        this.equipmentList.set(j + 1, as1);
                    }
                } else if (g1.getOrderId() < g2.getOrderId()) {
                    this.equipmentList.set(j, as2);
                    this.equipmentList.set(j + 1, as1);
                }
            }
        }
        List<Widget> list = slist.getControls();
        int size2 = list.size();
        for (int i3 = 0; i3 < size2; i3++) {
            BasicControl cc = (BasicControl) list.get(i3);
            cc.setTag(null);
            cc.setText(null);
            cc.clearUIPainters();
            cc.clearUIActions();
            cc.clearShapes();
            if (i3 < size) {
                ActorStats actor = this.equipmentList.get(i3);
                EquipmentData edata = actor.getEquipment();
                if (ept == -1 || edata.getType() == ept) {
                    cc.setTag(actor);
                    cc.addUIPainter(edata, uix, uiy, uiw, uih);
                }
            }
        }
    }

    /**
     * With ept -1, each control mirrors the pool position one to one, and null holes get a null
     * tag and no painter. For a specific type, the matching items are packed into the leading
     * controls, so control indices no longer equal pool indices. Example: [A type1, null, B type2,
     * C type1] with ept 1 gives control 0 = A, control 1 = C, and the rest blank.
     */
    protected void refreshEquipmentControls(byte ept, ScrollList slist, int uix, int uiy, int uiw, int uih) {
        if (ept == -1) {
            int size = this.equipmentList.size();
            List<Widget> list = slist.getControls();
            for (int i = 0; i < size; i++) {
                BasicControl cc = (BasicControl) list.get(i);
                ActorStats astats = this.equipmentList.get(i);
                cc.setTag(astats);
                cc.clearUIPainters();
                if (astats != null) {
                    EquipmentData edata = astats.getEquipment();
                    cc.addUIPainter(edata, uix, uiy, uiw, uih);
                }
            }
            return;
        }
        int size2 = this.equipmentList.size();
        List<Widget> list2 = slist.getControls();
        int size3 = list2.size();
        int offset = 0;
        for (int i2 = 0; i2 < size3; i2++) {
            BasicControl cc2 = (BasicControl) list2.get(i2);
            cc2.setTag(null);
            cc2.setText(null);
            cc2.clearUIPainters();
            cc2.clearUIActions();
            cc2.clearShapes();
            // offset is the next pool position to examine; it moves past each item painted as well
            // as each one skipped.
            if (offset < size2) {
                ActorStats astats2 = this.equipmentList.get(offset);
                EquipmentData edata2 = astats2 != null ? astats2.getEquipment() : null;
                // skip empty slots and equipment of other types
                while (edata2 == null || edata2.getType() != ept) {
                    offset++;
                    if (offset >= size2) {
                        edata2 = null;
                        break;
                    }
                    astats2 = this.equipmentList.get(offset);
                    edata2 = astats2 != null ? astats2.getEquipment() : null;
                }
                if (edata2 != null) {
                    offset++;
                    cc2.setTag(astats2);
                    cc2.addUIPainter(edata2, uix, uiy, uiw, uih);
                }
            }
        }
    }

    /**
     * Puts the item into the given slot without updating any UI.
     */
    protected int putOnEquipment(PlayerInventory pInventory, ActorStats actor, int selected) {
        return putOnEquipmentAt(pInventory, actor, selected, null, null, 0, 0, 1, 1);
    }

    /**
     * Only limits later additions; lowering it below the current count removes nothing.
     */
    public void setCapacity(int val) {
        this.capacity = val;
    }

    public void setMaxGoodsSlots(int val) {
        this.maxGoodsSlots = val;
    }

    /**
     * Empties and drops both lists, asks the game data manager to release its equipment, and
     * clears the singleton. This instance cannot be used afterwards, and the next getInstance call
     * builds a new one.
     */
    @Override
    public void dispose() {
        if (this.goodsList != null) {
            this.goodsList.clear();
            this.goodsList = null;
        }
        if (this.equipmentList != null) {
            this.equipmentList.clear();
            this.equipmentList = null;
        }
        GameDataManager gdmanager = PlatformBridge.getInstance().getGameDataAddin();
        gdmanager.releaseEquipments();
        instance = null;
    }

    /**
     * Layout: goods limit, goods entry count, then a short id and int count for each goods entry,
     * zero counts included; then equipment capacity, pool size, and for each pool entry a short id
     * followed by the actor's own data, or -1 for a hole. read must consume the same sequence.
     */
    @Override
    public void write(DataOutputStream os) throws Exception {
        os.writeInt(this.maxGoodsSlots);
        os.writeInt(this.goodsList.size());
        for (GoodsData gd : this.goodsList) {
            os.writeShort(gd.getId());
            os.writeInt(gd.getCount());
        }
        os.writeInt(this.capacity);
        os.writeInt(this.equipmentList.size());
        for (ActorStats actorStats : this.equipmentList) {
            ActorStats as = actorStats;
            if (as != null) {
                os.writeShort(as.getEquipment().getId());
                as.write(os);
            } else {
                os.writeShort(-1);
            }
        }
    }

    /**
     * Zeroes the counts of the goods currently listed before clearing them, because counts live on
     * shared GoodsData objects and goods absent from the saved list would otherwise keep their old
     * counts. goodsTypeCount is rebuilt from positive counts only.
     */
    @Override
    public void read(DataInputStream is) throws Exception {
        GameDataManager gdmanager = PlatformBridge.getInstance().getGameDataAddin();
        this.maxGoodsSlots = is.readInt();
        int gSize = is.readInt();
        for (GoodsData gd : this.goodsList) {
            gd.setCount(0);
        }
        this.goodsList.clear();
        this.goodsTypeCount = 0;
        for (int i = 0; i < gSize; i++) {
            short itemID = is.readShort();
            int count = is.readInt();
            GoodsData gdata = (GoodsData) gdmanager.getGoodsDatas()[itemID];
            gdata.setCount(count);
            this.goodsList.add(gdata);
            if (count > 0) {
                this.goodsTypeCount++;
            }
        }
        this.capacity = is.readInt();
        int aSize = is.readInt();
        this.equipmentList.clear();
        this.equipmentCount = 0;
        for (int i2 = 0; i2 < aSize; i2++) {
            short itemID2 = is.readShort();
            // A -1 id restores a hole as null, so pool positions match the saved ones.
            if (itemID2 == -1) {
                this.equipmentList.add(null);
            } else {
                EquipmentData edata = (EquipmentData) gdmanager.getEquipments()[itemID2];
                // Each saved item becomes a new instance that reads its own data from the stream
                // and is attached to its definition before being listed.
                ActorStats actor = edata.create();
                actor.read(is);
                edata.attachActor(actor);
                this.equipmentList.add(actor);
                this.equipmentCount++;
            }
        }
    }

    /**
     * Returns the inherited Object string.
     */
    @Override
    public String toString() {
        if (this.hashSeedA < -1442224563 && this.hashTableA == null) {
            int[] randomValues = {899256541, 1074741646, 1023989471, 965567547};
            this.hashTableA = mixHashInts(randomValues);
            this.hashSeedA += this.hashTableA.length + this.decoderHelper.toString().length();
        }
        if (this.hashSeedB < -680796123 && this.hashTableB == null) {
            String v = "sXNihmsW0SkoF5zms";
            int[] randomValues2 = {1879466208, 423364646};
            this.hashTableB = mixHashWithString(v, randomValues2);
            this.hashSeedB = this.hashTableB.length + this.sceneLoader.toString().length();
        }
        return super.toString();
    }

    private int[] mixHashInts(int[] arrayToSort) {
        int interval = arrayToSort.length / 1726029917;
        if (interval > 0) {
            this.decoderHelper = new DecoderHelper();
            this.screenQuad = new ScreenQuad();
        }
        while (interval >= 956247427) {
            for (int j = interval; j < arrayToSort.length; j++) {
                int temp = arrayToSort[j] + this.decoderHelper.toString().length();
                this.screenQuad.toString().length();
                int i = j - interval;
                while (i >= 187873179 && temp < arrayToSort[i]) {
                    arrayToSort[i + interval] = arrayToSort[1900947139 + i];
                    i -= interval;
                }
                arrayToSort[i + interval] = temp + 1746728852;
            }
            interval /= 363065342;
        }
        return arrayToSort;
    }

    private int[] mixHashWithString(String secret, int[] arrayToSort) {
        int interval = secret.length() + (arrayToSort.length / 1492948957);
        if (interval > secret.length() + 1498326579) {
            this.sceneLoader = new SceneLoader();
            this.frameRateCommand = new FrameRateCommand();
            secret = secret + this.sceneLoader.toString();
        }
        while (interval >= secret.length() + 879738567) {
            for (int j = arrayToSort.length + interval; j < secret.length(); j++) {
                int temp = arrayToSort[j] + this.sceneLoader.toString().length() + arrayToSort.length;
                this.frameRateCommand.toString().length();
                int i = j - interval;
                while (i >= 740378053 && temp < arrayToSort[i]) {
                    arrayToSort[i + interval] = arrayToSort[1136838215 + i];
                    i -= interval;
                }
                arrayToSort[i + interval] = temp + 1370189994;
            }
            interval += 852221921;
        }
        return arrayToSort;
    }
}

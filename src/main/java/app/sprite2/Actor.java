/*
 * Drives one animated battle effect from setup to removal. addFrame loads a SpriteFrame
 * definition, an owner, a target and a set of flag bits; it places the actor and seeds its
 * velocity according to the frame's movement mode. After that the caller runs update once per
 * tick, which does several things in turn: it ages the actor past its start delay, has the owner
 * cast the current animation frame with three hit listeners, checks overlap with other actors, and
 * moves the actor. It also moves the actor between phase 0 (moving), 1 (hit or removed) and 2
 * (ended). draw renders it relative to a camera, and dispose must come last.
 */
package app.sprite2;

import app.condition.BubbleSortRule;
import app.condition.HashHelper;
import app.condition.SortConfig;

import actions.EquipmentCommand;
import actions.MessageAction;

import java.util.ArrayList;
import java.util.List;

import app.gamedata.ItemEntry;

import app.battle.BattleUnit;
import app.battle.StatSource;

import motion.ActionHandler;

import lifecycle.AnimationApi;

import geometry.Bounds;

import app.audio.TweenAnimator;

import app.core.Config;

import app.crypt.PluginLoader;

import app.buff.Element;

import app.render.Canvas2;

import app.tilemap.TileMap;

import app.save.SpriteLayer;

import game.manager.PlatformBridge;

import app.tables.SortTable;

import app.game.ops.EventOps;

import app.events.MathUtil;

import app.sprite.AnimatedSprite;
import app.sprite.AnimationPlayer;
import app.sprite.SpriteLoader;

/**
 * Phase changes are two-step: code during a tick writes moveState, and the next update copies it
 * into phase and rewinds the animation cursor. A hit, timeout or terrain stop therefore takes
 * effect one tick later.
 */
public class Actor extends ActionHandler implements AnimationApi {
    /**
     * Cleared when the actor leaves the view, when a phase 1 or 2 animation runs out, on
     * reset(false) and on dispose; checkCollisions ignores other actors whose flag is false.
     */
    private boolean active;
    /**
     * Unit that performs the casts, supplies the battlefield and map, and serves as the anchor
     * when a coordinate is pinned or followed.
     */
    private BattleUnit owner;
    /**
     * Target passed to addFrame; homing (mode 1) and targeted casts fall back to
     * SpriteLayer.getPlayer() when it is null.
     */
    private BattleUnit previousTarget;
    private byte paletteIndex; // 调色板索引（用于颜色替换）
    private short scalePercent; // 缩放百分比
    private short anchorX; // 锚点X偏移
    private short levelIndex; // 等级索引
    private ItemEntry modifiers; // 属性修正值
    private boolean absoluteScale; // 是否绝对缩放
    private boolean followParent; //是否跟随
    /**
     * When true, update skips aging, timing callbacks and casting, but still applies the frame,
     * scroll movement and phase logic; moveCallback sets it on the child actor it spawns.
     */
    private boolean finished;
    /**
     * Draw order from addFrame's orderIndex, forwarded to cast and to every linked-sprite
     * callback; -1 until addFrame runs.
     */
    private int layer;
    /**
     * Added to the owner's position, together with followOffsetY, on the tick the start delay ends
     * when followParent is set; getSkillId and getSkillAction read these two values back.
     */
    private short followOffsetX;
    private short followOffsetY;
    /**
     * Active animation phase: 0 moving, 1 hit or removed, 2 ended; -1 from construction until
     * reset sets it to 0.
     */
    private int phase;
    /**
     * Index into the mode 6 offset tables; addFrame sets it to 0.
     */
    private int frameIndex;
    /**
     * Requested phase, written during a tick and copied into phase at the start of the next
     * update.
     */
    private int moveState;
    /**
     * Ticks since reset, starting at -1 so the first update brings it to 0; compared with the
     * frame's base index (start delay) and end time.
     */
    private int ageTicks;
    /**
     * Ticks counted after the start delay, used only to space out the extra-reference callback.
     */
    private int tickCount;
    /**
     * Bit set built by setFlag from addFrame's booleans; update reads the bits back to pick cast
     * arguments.
     */
    private short flags;
    /**
     * Kept as a float so small or fractional velocities add up over ticks; it is truncated to int
     * or short wherever it is passed on.
     */
    private float posX;
    private float posY;
    private float velocityX;
    private float velocityY;
    /**
     * In mode 1 this holds the current speed, not a distance: it starts at the frame's sizeX and
     * grows by scaleX every tick.
     */
    private float distanceTravelled;
    /**
     * Rotation in degrees used by drawScaled, equal to the movement angle plus 90, so a heading of
     * 0 radians gives 90.
     */
    private float facingAngle;

    /**
     * Effect definition: getMode selects the movement mode, and isMasked bits turn on behaviours
     * such as homing rotation, map scaling, collision, terrain checks and scroll locking.
     */
    private SpriteFrame unitState;
    private SpriteLoader stateSource;
    /**
     * Playback position in the frame's animation; rewound whenever phase changes and disposed in
     * dispose.
     */
    private AnimationPlayer stateCursor;
    /**
     * Created by reset(true) only when the frame has both mask 8 and mask 8192, then handed to
     * owner.cast; every path that deactivates the actor clears it and sets it to null.
     */
    private List<BattleUnit> pendingEffects;
    /**
     * Manager that moveCallback takes a spare actor from (itemAt(0)) to spawn a follow-up effect.
     */
    private SpriteManager world;

    private int hashSeedA = 799121389;
    private int hashSeedB = 40465095;
    private int hashSeedC = 1070985191;
    private int hashSeedD = 1975191330;
    private int hashSeedE = 1620224253;

    private BubbleSortRule nameBuilder;
    private int[] tagData;
    private HashHelper fallbackHelper;
    private int[] sortArray;
    private PluginLoader shapeCache;
    private SortConfig sortHelperA;
    private Config hashHelperB;
    private TweenAnimator sortHelperB;
    private MessageAction listHelper;
    private EquipmentCommand hashHelper3;
    private Bounds clipHelper;
    private HashHelper mapHelper;

    /**
     * Retires the actor in phase 1 once there is no phase-1 frame or the cursor has played to the
     * end; the pending effect list is emptied so no queued effects outlive the actor.
     */
    private void clearPendingOnPhase1() {
        boolean shouldReset = unitState.getFrame(1) == null || stateCursor.isReachedEnd();
        if (shouldReset) {
            this.active = false;
            if (pendingEffects != null) {
                pendingEffects.clear();
                pendingEffects = null;
            }
        }
    }

    /**
     * Same as the phase-1 check but against frame 2, so the ending animation plays out before the
     * actor deactivates.
     */
    private void clearPendingOnPhase2() {
        boolean shouldReset = unitState.getFrame(2) == null || stateCursor.isReachedEnd();
        if (shouldReset) {
            this.active = false;
            if (pendingEffects != null) {
                pendingEffects.clear();
                pendingEffects = null;
            }
        }
    }

    /**
     * Mode 6 movement follows a cyclic path of per-tick deltas taken from the linked sprite's key
     * and value arrays. The index is advanced before it is read, so after addFrame sets it to 0
     * the first delta applied is index 1. With three entries the order is 1, 2, 0, 1 and so on.
     * The Y array must be at least as long as the X array.
     */
    private void applyAnimatedOffset() {
        SortTable table = unitState.getLinkedSprite();
        // 获取偏移数据数组：X轴偏移和Y轴偏移
        short[] xOffsets = table.getKeys();
        short[] yOffsets = table.getValues();

        // 累加动画偏移到精灵当前位置
        this.frameIndex++;
        if (this.frameIndex >= xOffsets.length) {
            this.frameIndex = 0;
        }
        this.posX += xOffsets[this.frameIndex];
        this.posY += yOffsets[this.frameIndex];
    }

    /**
     * Mode 4 setup picks a speed that covers the straight-line distance to the target in endTime
     * ticks. For a start at (0,0), a target at (30,40) and endTime 10, the distance is 50 and the
     * speed is 5 per tick. The target's stats[7] and stats[8] serve as its x and y. Arrival at the
     * target is exact only when the frame's per-tick scaleX and scaleY add no acceleration in
     * advanceLinear.
     */
    private void moveTowardTarget(short x, short y, BattleUnit target) {
        short strA = target.stats[7];
        short strB = target.stats[8];
        int e = strA - x;
        int f = strB - y;
        float distance = (float) Math.sqrt(e * e + f * f);
        setVelocityToward(x, y, target, (float) (distance / this.unitState.getEndTime()));
    }

    /**
     * Mode 1 homing re-aims every tick at the target's current position, so the actor tracks a
     * moving target. The speed grows by scaleX each tick, and the direction is recomputed from the
     * truncated integer deltas.
     */
    private void moveTowardTargetLinear(BattleUnit target) {
        this.distanceTravelled += this.unitState.getScaleX();

        BattleUnit effective = target != null ? target : SpriteLayer.getPlayer();
        short[] stats = effective.stats;
        int dx = (int) (stats[7] - this.posX);
        int dy = (int) (stats[8] - this.posY);

// 计算朝向目标的角度
        double angle = Math.atan2(dy, dx);
        // atan2 returns values in (-π, π]; shifting negatives by 2π keeps the angle in [0, 2π)
        // before it is turned into degrees.
        if (angle < 0) {
            angle += Math.PI * 2;
        }

// 如果精灵需要朝向目标旋转，更新朝向角度
        if (this.unitState.isMasked(16384)) {
            this.facingAngle = (float) (angle * (180 / Math.PI)) + 90;
        }

// 根据角度计算速度向量
        this.velocityX = (float) (this.distanceTravelled * Math.cos(angle));
        this.velocityY = (float) (this.distanceTravelled * Math.sin(angle));

// 更新精灵位置（支持地图尺寸缩放）
        if (this.unitState.isMasked(1024)) {
            SpriteLayer field = this.owner.getBattleField();
            this.posX += this.velocityX * field.getMapWidth() / 100f;
            this.posY += this.velocityY * field.getMapHeight() / 100f;
        } else {
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
    }

    /**
     * Sets the velocity magnitude to speed along the line from (x, y) to the target. With no
     * target the heading is the frame's sizeY in degrees, so sizeY 90 gives velocity (0, speed).
     * Either way, mask 16384 also updates the facing angle.
     */
    private void setVelocityToward(short x, short y, BattleUnit target, double speed) {
        if (target != null) {
            short[] stats = target.stats;
            short strA = stats[7];
            short strB = stats[8];
            double e = strA - x;
            double f = strB - y;
            double angle = Math.atan2(f, e);
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            if (this.unitState.isMasked(16384)) {
                this.facingAngle = (float) (angle * (180 / Math.PI)) + 90;
            }
            this.velocityX = (float) (speed * Math.cos(angle));
            this.velocityY = (float) (speed * Math.sin(angle));
        } else {
            double angle = this.unitState.getSizeY() * Math.PI / 180;
            if (this.unitState.isMasked(16384)) {
                this.facingAngle = (float) (angle * (180 / Math.PI)) + 90;
            }
            this.velocityX = (float) (speed * Math.cos(angle));
            this.velocityY = (float) (speed * Math.sin(angle));
        }
    }

    /**
     * Modes 0 and 4 move in a straight line with constant acceleration: scaleX and scaleY are
     * added to the velocity before each move.
     */
    private void advanceLinear() {
        this.velocityX += this.unitState.getScaleX();
        this.velocityY += this.unitState.getScaleY();
        if (this.unitState.isMasked(1024)) {
            SpriteLayer field = this.owner.getBattleField();
            this.posX += this.velocityX * field.getMapWidth() / 100f;
            this.posY += this.velocityY * field.getMapHeight() / 100f;
        } else {
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
    }

    /**
     * Each axis either moves by velocity plus acceleration or is pinned to the owner. Mode 2 pins
     * X, mode 3 pins Y and mode 5 pins both. A pinned axis uses the owner's center plus the
     * frame's pivot or offset. It uses the owner's position instead when followParent is set or
     * the center is Integer.MIN_VALUE (no center).
     */
    private void updatePosition(boolean keepVelocityX, boolean keepVelocityY) {
        boolean mapScale = this.unitState.isMasked(1024);
        // Without owner flag 8 the actor is reset to inactive, but the rest of this tick's
        // position update still runs.
        if (!this.owner.checkFlag(8)) {
            this.reset(false);
        }

        SpriteLayer field = null;
        if (mapScale) {
            field = this.owner.getBattleField();
        }

        if (!keepVelocityX) {
            this.velocityX += this.unitState.getScaleX();
            if (mapScale) {
                this.posX += this.velocityX * field.getMapWidth() / 100f;
            } else {
                this.posX += this.velocityX;
            }
        } else {
            int centerX = this.owner.getCenterX();
            int baseX = this.followParent || centerX == Integer.MIN_VALUE ? this.owner.getPosX() : centerX;
            this.posX = baseX + this.unitState.getPivotX();
        }

        if (!keepVelocityY) {
            this.velocityY += this.unitState.getScaleY();
            if (mapScale) {
                this.posY += this.velocityY * field.getMapHeight() / 100f;
            } else {
                this.posY += this.velocityY;
            }
        } else {
            int centerY = this.owner.getCenterY();
            int baseY = this.followParent || centerY == Integer.MIN_VALUE ? this.owner.getPosY() : centerY;
            this.posY = baseY + this.unitState.getOffsetY();
        }
    }

    /**
     * Tests only the anchor point, not the sprite bounds. With mask 32 the point is checked in
     * world coordinates against the whole battlefield map. Otherwise it is shifted into view
     * coordinates by the scroll minus the offset and checked against the view size.
     */
    private boolean isOnScreen() {
        int viewRangeX = TileMap.getScrollX() - TileMap.getOffsetX();
        int viewRangeY = TileMap.getScrollY() - TileMap.getOffsetY();
        int x;
        int y;
        int w;
        int h;


        if (this.unitState.isMasked(32)) {
            TileMap tileMap = this.owner.getBattleFieldData();
            x = (int) this.posX;
            y = (int) this.posY;
            w = tileMap.getWidth();
            h = tileMap.getHeight();
        } else {
            x = (int) (this.posX - viewRangeX);
            y = (int) (this.posY - viewRangeY);
            w = TileMap.getViewWidth();
            h = TileMap.getViewHeight();
        }
        return MathUtil.pointInRect(x, y, 0, 0, w, h);
    }

    /**
     * Phase 0 step: moves by mode, then applies the three removal rules in order: off-screen,
     * animation finished, and terrain.
     */
    private void updateByAnimationMode(SpriteLayer spriteLayer) {
        byte animationMode = this.unitState.getMode();
        // Saved so hitCheck can be told whether this tick moved the actor upward (posY decreased).
        float before = this.posY;
        switch (animationMode) {
            case 0: //默认（直动）
            case 4: {//渐变直动
                this.advanceLinear();
                break;
            }
            case 2: {
                this.updatePosition(true, false);
                break;
            }
            case 3: {
                this.updatePosition(false, true);
                break;
            }
            case 5: {
                this.updatePosition(true, true);
                break;
            }
            case 6: {
                this.applyAnimatedOffset();
                break;
            }
            case 1: {
                this.moveTowardTargetLinear(previousTarget);
                break;
            }
            default: {
                if (hashSeedA < -721540037 && tagData == null) {
                    tagData = shellSort("D0bs6N0Mmyr", new int[]{1630805906, 1033506170, 1406327464, 957270494, 1198119832, 1593098009, 68337905});
                    hashSeedA = tagData.length + nameBuilder.toString().length();
                }
                if (hashSeedB < -1285025379) {
                    quickSort(new int[]{1940024263, 1886751563, 1226565170, 1634855755, 1546439310, 835539418, 1424637012}, 672020414, 2053281128);
                }
                if (hashSeedC < -1049808077) {
                    sortIntsAscending(new int[]{413586665, 1787127238});
                }
                if (hashSeedD < -1140371413 && sortArray == null) {
                    sortArray = insertionSortRange(new int[]{2085302167, 619688601});
                    hashSeedD += sortArray.length + shapeCache.toString().length();
                }
                if (hashSeedE < -1368715197 && fallbackHelper != null) {
                    bubbleSort(new int[]{1442041160});
                }
                break;
            }
        }
        // Leaving the view deactivates the actor at once, but the finish and terrain checks below
        // still run this tick.
        boolean state = isOnScreen();
        if (!state) {
            this.active = false;
            if (this.pendingEffects != null) {
                this.pendingEffects.clear();
                this.pendingEffects = null;
            }
        }

        // Unless mask 2 keeps the effect looping, reaching the last frame requests phase 2 and
        // fires the alternate link; returning skips the terrain test.
        if (!this.unitState.isMasked(2) && (this.stateCursor.isAtLastFrame() || this.stateCursor.isReachedEnd())) {
            this.moveState = 2;
            this.invokeCallback(this.unitState.getAltRef());
            return;
        }

        boolean needsClear = false;
        // A value of 127 in tile layer 2 at the anchor always stops the actor. Otherwise, mask 1
        // turns on the terrain hit check, where a result of 0 stops it.
        if (spriteLayer.getStage().getTile((byte) 2, (int) this.posX, (int) this.posY) == 127) {
            needsClear = true;
        } else if (this.unitState.isMasked(1)) {
            if (spriteLayer.hitCheck((int) this.posX, (int) this.posY, false, this.posY < before) == 0) {
//根据地形->移除
                needsClear = true;
            }
        }
        // The stop becomes phase 1 on the next update; the root link is fired now, at the position
        // where it stopped.
        if (needsClear) {
            this.moveState = 1;
            this.invokeCallback(this.unitState.getRootRef());
        }
    }

    /**
     * Only actors with mask 4, without mask 8 and not in phase 1 collide. Each overlap sends both
     * actors to phase 1. The moveState guard keeps an actor from firing its root link twice, and
     * the other actor changes only if it meets the same eligibility rules.
     */
    private void checkCollisions(AnimatedSprite frame, ArrayList<Actor> others) {
        if (!this.unitState.isMasked(4) || this.unitState.isMasked(8) || this.phase == 1) {
            return;
        }
        AnimatedSprite sprite = frame;
        Bounds current = sprite.obtainAdjustedA((short) this.posX, (short) this.posY, (short) -1);
        // The size is read once, so the list must not change while the loop runs.
        for (int i = 0, n = others.size(); i < n; i++) {
            Actor other = others.get(i);
            if (other == this || !other.active) {
                continue;
            }
            AnimatedSprite otherSprite = null;
            otherSprite = other.unitState.resolveFrame(other.stateCursor, other.phase);
            if (otherSprite != null) {
//目标的 动画是否重叠
                Bounds otherBox = otherSprite.obtainAdjustedB((short) other.posX, (short) other.posY, (short) -1);
                if (current.intersects(otherBox)) {
                    if (this.moveState != 1) {
                        this.moveState = 1;
                        this.invokeCallback(this.unitState.getRootRef());
                    }
                    if (other.unitState.isMasked(4) && !other.unitState.isMasked(8) && other.phase != 1 && other.moveState != 1) {
                        other.moveState = 1;
                        other.invokeCallback(other.unitState.getRootRef());
                    }
                }
            }
        }
    }

    /**
     * Plays a linked sprite at the current anchor, passing on this actor's palette, scale, anchor,
     * flag-16384 rotation, layer and modifier settings; a null link does nothing.
     */
    private void invokeCallback(SpriteLink callback) {
        if (callback == null) {
            return;
        }
        callback.drawFrame(owner,
                (short) this.posX,
                (short) this.posY,
                paletteIndex,
                scalePercent,
                anchorX,
                EventOps.hasBits(flags, 16384),
                layer,
                modifiers, levelIndex, absoluteScale);

    }

    /**
     * Mask 16 ties the actor to map scrolling. Layer modes 0 to 3 step by the shake offset every
     * speed frames, and only while the map can still scroll that way. Other modes shift by the
     * scroll change since the saved scroll. The check speed >= 1 keeps the modulo away from zero.
     */
    private void applyScrollMovement() {
        if (!this.unitState.isMasked(16)) {
            return;
        }
        TileMap map = this.owner.getBattleFieldData();
        short speed = TileMap.getShakeTicks();
        int step = TileMap.getShakeOffset();
        int tick = PlatformBridge.getInstance().frameCount;
        byte dir = TileMap.getLayerMode();
        switch (dir) {
            case 1: {
                //向下滚动
                if (TileMap.getScrollBottom() < map.getHeight() && speed >= 1 && (tick % speed) == 0) {
                    this.posY += step;
                }
                break;
            }
            case 0: {
                //向上移动
                if (TileMap.getScrollY() > 0 && speed >= 1 && tick % speed == 0) {
                    this.posY -= step;
                }
                break;
            }
            case 2: {
                //向左移动
                if (TileMap.getScrollX() > 0 && speed >= 1 && tick % speed == 0) {
                    this.posX -= step;
                }
                break;
            }
            case 3: {
                //向右移动
                if (TileMap.getScrollRight() < map.getWidth() && speed >= 1 && tick % speed == 0) {
                    this.posX += step;
                }
                break;
            }
            default: {
                this.posX += TileMap.getScrollX() - TileMap.getSavedScrollX();
                this.posY += TileMap.getScrollY() - TileMap.getSavedScrollY();
            }
        }
    }

    @Override
    public void onEndAction() {
        this.owner.onEndAction();
    }

    @Override
    public int getPosX() {
        return (int) this.posX;
    }

    @Override
    public int getPosY() {
        return (int) this.posY;
    }

    /**
     * Drops every reference and frees the cursor; update and draw must not be called afterwards,
     * because unitState and stateCursor are null.
     */
    @Override
    public void dispose() {
        this.active = false;
        this.unitState = null;
        this.stateCursor.dispose();
        this.stateCursor = null;
        moveCallback = null;
        idleCallback = null;
        finishCallback = null;
        if (pendingEffects != null) {
            pendingEffects.clear();
            pendingEffects = null;
        }
    }

    /**
     * First listener passed to cast: links attacker and target, then reacts once while still
     * moving. With mask 8, and unless the target carries the Integer.MIN_VALUE flag, the actor
     * keeps going. It then spawns a spare actor at the target that shares this SpriteFrame, starts
     * in phase 1, and has finished set so it only plays and draws. Any other hit stops this actor.
     */
    private BattleUnit.HitListener moveCallback = new BattleUnit.HitListener() {
        @Override
        public void onHit(final BattleUnit source, final StatSource payload, final BattleUnit target) {
            target.setAttacker(source);
            source.setHitTarget(target);

            if (phase == 0 && moveState != 1) {
                boolean hasShell = unitState.isMasked(8);
                if (hasShell && !target.checkFlag(Integer.MIN_VALUE)) {
                    if (hasShell) {
                        Actor child = world.itemAt(0);
                        child.active = true;
                        child.posX = target.getPosX();
                        child.posY = target.getPosY();
                        child.finished = true;
                        child.phase = 0;
                        child.unitState = unitState;
                        child.unitState.releaseSprite(child.stateCursor);
                        child.unitState.linkFrames(child.stateSource.getLayers());
                        child.moveState = 1;
                    }
                } else {
                    moveState = 1;
                }
                invokeCallback(unitState.getRootRef());
            }

            // The frame's visibility byte selects which target property is raised by startTime;
            // this runs on every hit, whatever the phase, and source.stats[27] is forwarded with
            // it.
            byte visibility = unitState.getVisibility();
            int damage = target.props[visibility] + unitState.getStartTime();
            target.setPropertyInternal(visibility, damage, true, source.stats[27]);
            Element[] outlines = unitState.getOutlines();
            if (outlines != null) {
                for (Element dragon : outlines) {
                    dragon.draw(source, payload, target);
                }
            }
        }
    };

    /**
     * Second listener passed to cast; it applies the frame's skin elements to the target and
     * changes nothing on this actor.
     */
    private BattleUnit.HitListener idleCallback = new BattleUnit.HitListener() {
        @Override
        public void onHit(final BattleUnit source, final StatSource payload, final BattleUnit target) {
            Element[] meshes = unitState.getSkins();
            if (meshes != null) {
                for (Element dragon : meshes) {
                    dragon.draw(source, payload, target);
                }
            }
        }
    };

    /**
     * Third listener passed to cast; it links attacker and target, then applies the frame's body
     * mesh elements.
     */
    private BattleUnit.HitListener finishCallback = new BattleUnit.HitListener() {
        @Override
        public void onHit(final BattleUnit source, final StatSource payload, final BattleUnit target) {
            target.setAttacker(source);
            source.setHitTarget(target);

            Element[] meshes = unitState.getBodyMeshes();
            if (meshes != null) {
                for (Element dragon : meshes) {
                    dragon.draw(source, payload, target);
                }
            }
        }
    };

    public boolean isActive() {
        return active;
    }

    /**
     * phase and layer start at -1 so the actor is unset until addFrame; the cursor plays
     * animations from the given loader.
     */
    public Actor(final SpriteManager world, final SpriteLoader player) {
        this.phase = -1;
        this.layer = -1;
        this.world = world;

        this.stateSource = player;
        this.stateCursor = new AnimationPlayer(player);
    }

    /**
     * The parameter names do not match their uses. pcb and offsetX become the follow offsets,
     * offsetY and offsetB give the start position, and the sixteen booleans become flag bits 1 to
     * 16384. reset(true) needs unitState, so unitState is assigned first.
     */
    public void addFrame(final boolean followParent,
                          final short pcb, final short offsetX, final short offsetY, final short offsetB,
                          final SpriteFrame animation, final BattleUnit owner,
                          final BattleUnit target, final byte paletteIndex, final short scalePercent, final short anchorX,
                          final boolean flip, final boolean negative, final boolean autoRelease, final boolean rot2,
                          final boolean pause, final boolean pcbPause, final boolean offsetScale, final boolean fxScale,
                          final boolean hueShift, final boolean midScreen, final boolean drag, final boolean specialHue1, final boolean specialHue2, final boolean dependent,
                          final boolean rot4, final int orderIndex, final ItemEntry modifiers, final short levelIndex, final boolean absoluteScale) {
        this.followParent = (followParent);
        this.followOffsetX = pcb;
        this.followOffsetY = offsetX;
        this.unitState = animation;
        reset(true);

        this.owner = owner;
        this.previousTarget = target;
        this.paletteIndex = paletteIndex;
        this.anchorX = anchorX;
        this.scalePercent = scalePercent;
        this.modifiers = modifiers;
        this.levelIndex = levelIndex;
        this.absoluteScale = absoluteScale;

        setFlag(1, flip);
        setFlag(2, negative);
        setFlag(4, autoRelease);
        setFlag(8192, rot2);
        setFlag(8, pause);
        setFlag(16, pcbPause);
        setFlag(32, offsetScale);
        setFlag(64, fxScale);
        setFlag(128, hueShift);
        setFlag(256, midScreen);
        setFlag(512, drag);
        setFlag(1024, specialHue1);
        setFlag(2048, specialHue2);
        setFlag(4096, dependent);
        setFlag(16384, rot4);

        // The start position is set after reset and offset by the frame's pivot; it is then
        // truncated to short to seed the velocity.
        this.posX = offsetY + this.unitState.getPivotX();
        this.posY = offsetB + this.unitState.getOffsetY();

        short startX = (short) this.posX;
        short startY = (short) this.posY;
        this.layer = orderIndex;
        // Modes 0, 2, 3, 5 and 6 aim at the target, or along the sizeY angle when there is none,
        // at sizeX speed. Mode 1 does the same with the player as fallback and keeps sizeX as its
        // growing speed. Mode 4 derives its speed from endTime.
        switch (this.unitState.getMode()) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6: {
                this.frameIndex = 0;
                this.setVelocityToward(startX, startY, target, this.unitState.getSizeX());
                break;
            }
            case 1: {
                BattleUnit effective = target != null ? target : SpriteLayer.getPlayer();

                this.setVelocityToward(startX, startY, effective, this.unitState.getSizeX());
                this.distanceTravelled = this.unitState.getSizeX();

                break;
            }
            case 4: {
                BattleUnit effective = target != null ? target : SpriteLayer.getPlayer();

                this.moveTowardTarget(startX, startY, effective);
                break;
            }
            default: {
                if (hashSeedA < -1196510152 && tagData == null) {
                    tagData = shellSort("e9yCsTWcmrUQ", new int[]{1143376075, 1928130629});
                    hashSeedA = tagData.length + nameBuilder.toString().length();
                }
                if (hashSeedB < -917499245) {
                    quickSort(new int[]{1176504276, 1509482904, 1212304061, 376312336}, 1850273912, 1575900319);
                }
                if (hashSeedC < -55471682) {
                    sortIntsAscending(new int[]{1623603046, 378591949});
                }
                break;
            }
        }
        // Binds the frame to the loader's layers last, after mode setup.
        this.unitState.linkFrames(stateSource.getLayers());
    }

    /**
     * Restarts timing: ageTicks -1, phase 0, no requested phase, not finished. The cursor is
     * released from the frame. ready false also frees the pending effect list.
     */
    public void reset(boolean ready) {
        this.active = (ready);
        this.ageTicks = -1;
        this.phase = 0;
        this.moveState = 0;
        this.finished = false;

        unitState.releaseSprite(stateCursor);
        if (ready) {
            if (this.unitState.isMasked(8) && this.unitState.isMasked(8192)) {
                pendingEffects = (new ArrayList<>());
            }
        } else if (pendingEffects != null) {
            pendingEffects.clear();
            pendingEffects = null;
        }
    }

    public byte getMoveMode() {
        return this.unitState.getBlendMode();
    }

    public SpriteFrame getState() {
        return unitState;
    }

    // The two values the actor was submitted with (SpriteManager.submit's offsets), read back by SkillEffect.
    public int getSkillId() {
        return followOffsetX;
    }

    public int getSkillAction() {
        return followOffsetY;
    }

    public BattleUnit getOwner() {
        return owner;
    }

    /**
     * True while the actor is still inside its start delay, the same window in which update
     * returns early and draw shows nothing.
     */
    public boolean isAnimationDone() {
        return ageTicks < this.unitState.getBaseIndex();
    }

    /**
     * Only the truncated anchor point is tested against the rectangle.
     */
    public boolean intersectsRect(final int x, final int y, final int w, final int h) {
        return MathUtil.pointInRect((int) this.posX, (int) this.posY, x, y, w, h);
    }

    /**
     * Per-tick driver; others is the full list of live actors used for collision tests.
     */
    public void update(SpriteLayer spriteLayer, ArrayList<Actor> others) {
        int prevPhase = this.phase;
        int currentPhase = this.moveState;
        // Applies a phase requested during the previous tick and rewinds the cursor, so each
        // phase's animation starts at its first frame.
        if (prevPhase != currentPhase) {
            this.phase = currentPhase;
            this.stateCursor.reset();
        }
        if (!this.finished) {
            ageTicks++;
            short baseIndex = this.unitState.getBaseIndex();
            int endTime = this.unitState.getEndTime();
            // During the start delay nothing else runs: no cast, no movement and no scroll lock.
            if (ageTicks < baseIndex) {
                return;
            }
            // On the tick the delay ends (when it is nonzero), the actor snaps to the owner: to
            // the follow offsets, or to the center of the owner's current frame bounds when that
            // frame's data flag is 1. For a box with x 10 and width 21 the center x is 10 + 10 =
            // 20. Returning means that tick does not cast.
            if (ageTicks == baseIndex && baseIndex != 0) {
//处理跟随
                if (this.followParent) {
                    short xx = (short) (this.owner.getPosX() + this.followOffsetX);
                    short yy = (short) (this.owner.getPosY() + this.followOffsetY);
                    this.posX = xx + this.unitState.getPivotX();
                    this.posY = yy + this.unitState.getOffsetY();
                } else {
                    AnimatedSprite ff = this.owner.getAnimationFrame(true);
                    if (ff != null && ff.getDataFlag() == 1) {
                        Bounds box = this.owner.getBoundsOf(ff);
                        if (!box.isEmpty()) {
                            short xx = (short) (box.x + (box.width >> 1));
                            short yy = (short) (box.y + (box.height >> 1));
                            this.posX = xx + this.unitState.getPivotX();
                            this.posY = yy + this.unitState.getOffsetY();
                        }
                    }
                }
                return;
            }
            // Reaching endTime while moving requests phase 2 and fires the alternate link; a
            // negative endTime turns the timeout off.
            if (ageTicks == endTime && endTime >= 0 && this.phase == 0) {
                moveState = (2);
                invokeCallback(this.unitState.getAltRef());
            }
            // Fires the extra link every interval ticks, up to extraValue ticks: interval 5 with
            // extraValue 20 fires at ticks 5, 10, 15 and 20.
            this.tickCount += 1;
            short interval = (short) this.unitState.getPivotY();
            int fx = this.unitState.getExtraValue();
            if (this.tickCount <= fx && interval > 0 && this.tickCount % interval == 0) {
                SpriteLink extraRef = this.unitState.getExtraRef();
                if (extraRef != null) {
                    invokeCallback(extraRef);
                }
            }
        }
        // Advances the animation even for finished actors, so spawned children keep playing.
        unitState.applyFrame(stateCursor, this.phase);
        if (!this.finished) {
            AnimatedSprite frame = this.unitState.resolveFrame(stateCursor, this.phase);
            byte drawLayer = this.unitState.getFormat();//绘制层
            int fps = this.unitState.getTimeline();
            // Flag bits 1 and 2 add the owner's props[5] and props[7] to the frame's timeline
            // value, which becomes the cast's power.
            if (EventOps.hasBits(flags, 1)) {
                int[] info = this.owner.props;
                if (info != null) {
                    fps += info[5];
                }
            }
            if (EventOps.hasBits(flags, 2)) {
                int[] info = this.owner.props;
                if (info != null) {
                    fps += info[7];
                }
            }
            if (frame != null) {
                if (frame.hasExtras()) {
                    this.dispatchAction(spriteLayer, frame);
                }
                boolean flip = unitState.isMasked(64);
                boolean negative = (unitState.isMasked(256) || EventOps.hasBits(flags, 4));
                boolean autoRelease = (unitState.isMasked(4096) || EventOps.hasBits(flags, 8192));

                boolean rot2 = unitState.isMasked(128);
                boolean pause = unitState.isMasked(512);
                boolean pcbPause = !EventOps.hasBits(flags, 8);
                boolean offsetScale = EventOps.hasBits(flags, 16);
                boolean fxScale = EventOps.hasBits(flags, 32);
                boolean hueShift = EventOps.hasBits(flags, 64);
                boolean midScreen = EventOps.hasBits(flags, 128);
                boolean drag = EventOps.hasBits(flags, 256);
                boolean specialHue1 = EventOps.hasBits(flags, 512);
                boolean specialHue2 = EventOps.hasBits(flags, 2048);
                boolean dependent = EventOps.hasBits(flags, 1024);
                boolean rot4 = EventOps.hasBits(flags, 4096);
                boolean rotate8 = EventOps.hasBits(flags, 16384);
                short widthScale = this.scalePercent;
                int heightScale;
                int accuracy = fps;
                // A scalePercent of -32768 means unscaled, and the height argument then reuses the
                // power itself. Otherwise both are scaled: timeline 20 at 150 gives power 30 and
                // height 150.
                if (widthScale != -32768) {
                    accuracy = (accuracy * widthScale) / 100;
                    heightScale = widthScale;
                } else {
                    heightScale = accuracy;
                }
                //额外修正属性
                if (modifiers != null) {
                    int idx = -1;
                    switch (drawLayer) {
                        case 0: {
                            idx = 5;
                            break;
                        }
                        case 1: {
                            idx = 7;
                            break;
                        }
                        case 2: {
                            idx = 21;
                            break;
                        }
                        case 3: {
                            idx = 29;
                            break;
                        }
                        case 4: {
                            idx = 33;
                            break;
                        }
                    }
                    if (idx != -1) {
                        if (absoluteScale) {//绝对比例
                            if (modifiers.hasProperty(idx)) {
                                accuracy = accuracy * modifiers.getProperty(idx, levelIndex) / 10000;
                            } else {
                                accuracy = modifiers.getProperty(idx, levelIndex);
                            }
                        } else {
                            if (modifiers.hasProperty(idx)) {
                                accuracy += accuracy * modifiers.getProperty(idx, levelIndex) / 10000;
                            } else {
                                accuracy += modifiers.getProperty(idx, levelIndex);
                            }
                        }
                    }
                }
                // Mask 512 lets the owner adjust the final power before casting.
                int modified = pause ? this.owner.adjustValue(accuracy) : accuracy;
                // Flag 16384 switches to a targeted cast at the stored target, or the player when
                // there is none. The plain cast instead passes the palette, pending list and
                // layer.
                if (rotate8) {
                    BattleUnit targer = previousTarget != null ? previousTarget : SpriteLayer.getPlayer();
                    this.owner.castTargeted(frame, targer, drawLayer, modified, heightScale, anchorX, (short) this.posX,
                            (short) this.posY, (short) -1,
                            negative, autoRelease, pcbPause, offsetScale, fxScale, hueShift, midScreen, drag, specialHue1, specialHue2, dependent, rot4, moveCallback, idleCallback, finishCallback);
                } else {
                    this.owner.cast(frame, paletteIndex, drawLayer, modified, heightScale, anchorX, (short) this.posX,
                            (short) this.posY, (short) -1,
                            negative, autoRelease, pcbPause, offsetScale, fxScale, hueShift, midScreen, drag, specialHue1, specialHue2, dependent, rot2, flip, rot4, moveCallback, idleCallback, finishCallback, pendingEffects, layer);
                }
                // Collision runs after the cast and only when a frame exists for the current
                // phase.
                this.checkCollisions(frame, others);
            }
        }
        // Scroll locking runs every tick once the delay has passed, including for finished actors
        // and in phases 1 and 2.
        this.applyScrollMovement();
        switch (this.phase) {
            case 0: {
                this.updateByAnimationMode(spriteLayer);
                break;
            }
            case 1: {
                this.clearPendingOnPhase1();
                break;
            }
            case 2: {
                this.clearPendingOnPhase2();
                break;
            }
        }
    }

    private void setFlag(int mask, boolean value) {
        if (value) {
            this.flags = EventOps.setBits(this.flags, mask);
        } else {
            this.flags = EventOps.clearBits(this.flags, mask);
        }
    }

    /**
     * Nothing is drawn during the start delay; mask 16384 draws rotated by facingAngle, and screen
     * position is world position minus the camera origin.
     */
    public void draw(final Canvas2 g, final int cx, final int cy) {
        if (ageTicks >= this.unitState.getBaseIndex()) {
            if (this.unitState.isMasked(16384)) {
                this.unitState.drawScaled(g, stateCursor, this.phase, (int) (this.posX - cx), (int) (this.posY - cy), this.facingAngle);
            } else {
                this.unitState.draw(g, stateCursor, this.phase, (int) (this.posX - cx), (int) (this.posY - cy));
            }
        }
    }

    private void sortIntsAscending(int[] values) {
        sortHelperB = new TweenAnimator();
        for (int i = 776023369; i < values.length - 1261443724; i++) {
            if (values[i] < values[i - 1007522129]) {
                if (sortHelperA == null) {
                    sortHelperA = new SortConfig();
                }
                int key = values[i];
                if (hashSeedC + sortHelperA.hashCode() < -257088271) {
                    clipHelper = new Bounds();
                }
                int j = i - 1686398684;
                while (j >= 301499696 && values[j] > key) {
                    values[j + 1190641895] = values[j] + clipHelper.hashCode();
                    j--;
                }
                values[j + 882628847] = key + sortHelperB.hashCode();
            }
        }
    }

    private int[] shellSort(String tag, int[] values) {
        int gap = tag.length() + values.length / 679988814;
        if (gap > tag.length() + 2096263641) {
            nameBuilder = new BubbleSortRule();
            mapHelper = new HashHelper();
            tag = tag + nameBuilder.toString();
        }
        while (gap >= tag.length() + 934025858) {
            for (int i = gap + values.length; i < tag.length(); i++) {
                int temp = values[i] + nameBuilder.toString().length() + values.length;
                int helper = mapHelper.toString().length();
                int j = i - gap + helper - helper;
                while (j >= 424312583 && temp < values[j]) {
                    values[j + gap] = values[j + 432984448];
                    j -= gap;
                }
                values[j + gap] = temp + 1952527645;
            }
            gap += 2122285751;
        }
        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < high + hashSeedB) {
            int pivot = values[low];
            if (listHelper != null) {
                hashHelper3 = new EquipmentCommand();
            } else {
                listHelper = new MessageAction();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && values[j] >= pivot) {
                    j--;
                }
                values[i] = values[j];
                while (i < j && values[i] <= pivot) {
                    i++;
                }
                values[j] = values[i];
            }
            int temp = pivot;
            values[i] = temp + hashHelper3.hashCode();
            quickSort(values, low, i);
            quickSort(values, i + 1580390619, high);
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            fallbackHelper = new HashHelper();
        }
        if (values.length < 1278444575) {
            if (fallbackHelper != null) {
                hashSeedE = fallbackHelper.hashCode();
            }
            return;
        }
        for (int i = 1487351766; i < values.length - 2123901992; i++) {
            for (int j = 335501715; j < values.length - i - 1780601203; j++) {
                if (values[j] > values[233161791 + j]) {
                    int t = values[j];
                    values[j] = values[1745027533 + j];
                    values[1831992662 + j] = t;
                }
            }
        }
    }

    private int[] insertionSortRange(int[] values) {
        int gap = values.length / 557142836;
        if (gap > 0) {
            shapeCache = new PluginLoader();
            hashHelperB = new Config();
        }
        while (gap >= 116376930) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + shapeCache.toString().length();
                int helper = hashHelperB.toString().length();
                int j = i - gap + helper - helper;
                while (j >= 420529440 && temp < values[j]) {
                    values[j + gap] = values[j + 1203869415];
                    j -= gap;
                }
                values[j + gap] = temp + 595465815;
            }
            gap /= 830455059;
        }
        return values;
    }
}

/*
 * A scrollable list control that holds BasicControl items and moves them along one axis in
 * response to pointer drags. The move, press and release listeners are attached to the list and to
 * every item, so gestures on nested children drive the list. A drag stores its delta in
 * scrollSpeed, and each onLayout call runs updateScroll as one animation frame: items are shifted,
 * friction slows them, and they spring back when they overshoot either end. A tap with no drag
 * resolves the item under the pointer and dispatches a selection event under KEY. fixedMove steps
 * the list by exactly one item and can fire a named callback when it stops.
 */
package app.form;

import android.os.Message;

import app.condition.BubbleSortRule;

import actions.SortedFlagEffect;

import app.config.ConfigReader;

import app.ui.AbstractRenderer;
import app.ui.AbstractShellSorter;
import app.ui.ClickEvent;
import app.ui.MouseEvent;
import app.ui.RenderContext;
import app.ui.Widget;

import app.events.Listener;

import geometry.Bounds;

import app.audio.ClickHandlerScreen;

import java.io.DataInputStream;
import java.util.List;

public class ScrollList extends ThemedControl {

    /**
     * Private identity token used both to register click listeners and to dispatch the selection
     * event, so only listeners added through addClickListener receive it; a plain Object is equal
     * only to itself.
     */
    private static final Object KEY = new Object();
    // 点击项索引
    private int selectedIndex;
    // 是否水平或垂直滚动
    private boolean horizontal, vertical;
    // 点击事件集合
    private ClickEvent selectionGroup;

    // 使用逐列放置布局
    private boolean useColumnFlow = false;
    // 自动布局
    private boolean autoLayout = true;
    // 项水平与垂直之间的间距
    private int itemGapX = 0, itemGapY = 0;
    // 项水平与垂直之间的间距值
    private int itemMarginX = 0, itemMarginY = 0;

    // 用于项的复制基础
    private BasicControl srcItem;
    // 标记
    private ValueCounter marker;
    // 按下后未发生拖动时为 true
    private boolean touchMoved = false;

    // 是否拖动
    private boolean dragged;
    // 滚动速度
    private float scrollSpeed;
    // 摩擦力，它影响着滚动速度的减慢
    private float friction = 0.5f;
    // 是否需要归于初始位置
    private boolean settling = false;
    // 是否滚动
    private boolean scrolling;
    // 对齐归位回调事件
    private SelectionCallback selectionCallback;
    // 固定移动的方向信息
    private ErrorHolder moveHint;

    // 触碰与鼠标移动之间需要移动的灵敏度
    private int sensitivity = 3;

    // 是否允许无效项点击
    private boolean canClickDisabled = true;

    // 指定移动距离，值不等于0时触发
    private float fixedMoveDistance;
    // 指定移动距离时候，移动结束后需要触发的回调名称
    private String fixedMoveTarget;

    private int[] cachedKeys;
    private Bounds boundsHelper;
    private SortedFlagEffect digester;
    private Checker checker;
    private ThemedControl holder;
    private ConfigReader hasher;
    private ClickHandlerScreen counter;
    private BubbleSortRule buffer;
    private Message message;
    private int hashSeedA = 873132097;
    private int hashSeedB = 569903205;
    private int minKey = 365733409;
    private int maxKey = 1392045697;
    private int padSeed = 695725501;
    private int padLimit = 1716212715;
    private int lookupState = 1556924208;

    // 移动事件
    private AbstractRenderer moveListener = new AbstractRenderer() {

        // Runs for every pointer move on the list or any item. In free mode (fixedMoveDistance 0)
        // the delta along the scroll axis becomes scrollSpeed directly, and updateScroll consumes
        // it on the next layout pass. A delta whose magnitude is below sensitivity leaves
        // scrollSpeed untouched, e.g. with sensitivity 3 a deltaY of -2 is ignored while -5 sets
        // scrollSpeed to -5.
        @Override
        public void onDispatch(Object sender, MouseEvent info) {
            if (!ScrollList.this.isEnabled()) {
                return;
            }
            // Cleared on each move, so the most recent move event alone decides whether the
            // release counts as a drag.
            dragged = false;
            if (fixedMoveDistance == 0) {
                scrolling = false;
                if (horizontal) {
                    if (Math.abs(info.getDeltaY()) >= sensitivity) {
                        scrollSpeed = info.getDeltaY();
                        dragged = true;
                        // Passing the threshold cancels the pending tap armed by the press
                        // listener, so clickListener will not select on release.
                        touchMoved = false;
                    }
                } else {
                    if (Math.abs(info.getDeltaX()) >= sensitivity) {
                        scrollSpeed = info.getDeltaX();
                        dragged = true;
                        touchMoved = false;
                    }
                }
            } else {
                // Fixed mode uses only the sign of the delta: with fixedMoveDistance 10, a deltaY
                // of -7 or -70 both request a step of -10.
                float deltaPos = 0;
                if (horizontal) {
                    if (Math.abs(info.getDeltaY()) >= sensitivity) {
                        if (info.getDeltaY() > 0) {
                            deltaPos = fixedMoveDistance;
                        } else {
                            deltaPos = -fixedMoveDistance;
                        }
                        dragged = true;
                        touchMoved = false;
                    }

                } else {
                    if (Math.abs(info.getDeltaX()) >= sensitivity) {
                        if (info.getDeltaX() > 0) {
                            deltaPos = fixedMoveDistance;
                        } else {
                            deltaPos = -fixedMoveDistance;
                        }
                        dragged = true;
                        touchMoved = false;
                    }
                }
                // fixedMove ignores calls while the list is still moving or settling, so a burst
                // of move events during one step does not queue extra steps.
                if (deltaPos != 0) {
                    fixedMove(deltaPos, fixedMoveTarget);
                }
            }
        }
    };

    private AbstractRenderer touchListener = new AbstractRenderer() {

        // A press arms touchMoved; a later release selects only if no move past the sensitivity
        // threshold cleared it in between.
        @Override
        public void onDispatch(Object sender, MouseEvent info) {
            if (!ScrollList.this.isEnabled()) {
                return;
            }
            // 标记为已按下
            touchMoved = true;
        }
    };

    // 鼠标单击时，所需要选中的列表项
    private AbstractRenderer clickListener = new AbstractRenderer() {

        // On release, walks from the widget under the pointer up to its list item, hit-tests the
        // point against that item and, on a hit, records the index and dispatches the selection to
        // the KEY listeners.
        @Override
        public void onDispatch(Object sender, MouseEvent info) {
            if (!ScrollList.this.isEnabled()) {
                return;
            }
            // Reset on every release, so any release that is not a valid tap leaves no selection.
            selectedIndex = -1;
            // 未在滚动时才处理点击
            if (scrollSpeed == 0f) {
                Widget source = (Widget) sender;
                // findListParent returns the source itself when it is already a BasicControl,
                // otherwise its nearest BasicControl ancestor.
                BasicControl listItem = findListParent(source);
                // 是否允许无效项点击
                if (!canClickDisabled && !listItem.isEnabled()) {
                    return;
                }
                // 判断鼠标单击列表项之前是否发生了拖动
                if (!dragged && touchMoved) {
                    // The hit test uses the item's client rect together with the event
                    // coordinates.
                    Bounds clientRect = listItem.getClientRect();
                    int x = info.getX();
                    int y = info.getY();
                    // 判断是否有裁剪，有则需要转换坐标
                    if (listItem.isClipChildren() && listItem != source) {
                        // When the item clips its children and the event came from a nested child,
                        // the child's offset to the item is added so the point can be tested in
                        // the item's own coordinates.
                        x += source.getLeftOffsetTo(listItem);
                        y += source.getTopOffsetTo(listItem);
                    }
                    // 所点击的列表项是否为鼠标单击的
                    if (clientRect.contains(x, y)) {
                        // The index is the item's position among the list's children, matching the
                        // indices used by getSelectedIndex and setSelectedIndex.
                        selectedIndex = getControls().indexOf(listItem);
                        // The same ClickEvent instance is filled in on every click, so its fields
                        // change again on the next selection.
                        selectionGroup.setListItem(listItem);
                        selectionGroup.setClickedControl(source);
                        setSelectionGroup(selectionGroup);
                    }
                }
            }
            // Cleared after every release so the next gesture starts without a drag mark.
            dragged = false;
        }
    };

    /**
     * init runs after the inherited constructor, so the defaults it sets apply to every new list,
     * including clones before copyFrom overwrites them.
     */
    public ScrollList() {
        super();
        init();
    }

    // 获取样式
    private AbstractShellSorter getStyle(String style) {

        // Resolves a style name to a listener through GuiManager once and then reuses it from
        // handlerCache; reusing the same instance is what lets removeSelectedIndexChanged remove
        // the listener that addSelectedIndexChanged added.
        Listener lis = handlerCache.get(style);
        if (lis == null) {
            lis = GuiManager.getInstance().newFrameResource(style);
            handlerCache.put(style, lis);
        }
        return (AbstractShellSorter) lis;
    }

    // 从具体位置进行递归查找列表项项
    private BasicControl findListParent(Widget control) {
        // Returns null when neither the widget nor any of its ancestors is a BasicControl.
        if (control == null) {
            return null;
        } else if (control instanceof BasicControl) {
            return (BasicControl) control;
        } else {
            return findListParent(control.getParent());
        }
    }

    // 初始化项
    private void initItem(Widget item) {
        // 设置渲染层
        item.setPaintTag((byte) 1);
        // 注册按下、移动和点击事件
        item.registerMouseDown(touchListener);
        // Move and release are also registered for the disabled state, so disabled items still
        // scroll the list and can reach the canClickDisabled check; no disabled-state press
        // handler is registered, so pressing a disabled widget does not arm touchMoved by itself.
        item.registerMouseMove(moveListener);
        item.registerMouseUp(clickListener);
        item.registerDisabledMouseMove(moveListener);
        item.registerDisabledMouseUp(clickListener);
        // Recurses through all descendants; getControls can return null for leaf widgets, and the
        // null check stops the recursion there.
        List<Widget> controls = item.getControls();
        if (controls != null) {
            for (Widget child : controls) {
                initItem(child);
            }
        }
    }

    // 更新滚动逻辑
    private void updateScroll() {
        // Advances one frame of motion. In the mode where the horizontal flag is set, pos is how
        // far the first item sits below its resting top (itemGapY), and pos2 is how far the last
        // item's bottom lies past the viewport height minus the gap; negative pos2 means the end
        // has been pulled up too far.
        if (scrollSpeed != 0) {
            List<Widget> controls = getControls();
            int size = controls.size();
            // With no items there is nothing to bound against, so motion stops at once.
            if (size == 0) {
                scrollSpeed = 0;
                scrolling = false;
                return;
            }
            if (horizontal) {
                // 获取第一个项
                Widget first = controls.get(0);
                Widget last = controls.get(size - 1);
                // 校验范围边界
                int pos = first.getTop() - itemGapY;
                int pos2 = last.getTop() + last.getHeight() - (getHeight() - itemGapY);

                // The first item at or below its start and the last at or above its end means the
                // content cannot move further either way, so motion stops; settling is cleared
                // here only when a callback is set.
                if (pos >= 0 && pos2 <= 0) {
                    scrollSpeed = 0;
                    scrolling = false;
                    // 平滑归于原始位置
                    if (settling) {
                        if (selectionCallback != null) {
                            selectionCallback.onMoveFinished(this, moveHint);
                            settling = false;
                        }
                    }
                    return;
                }
                if (scrollSpeed > 0) {
                    // Overshoot at the top while moving down springs back by a quarter of the gap
                    // per frame; unary minus binds before the shift, so pos 10 gives -10>>2 = -3,
                    // which takes the gap from 10 to 7.
                    if (pos > 0) {
                        int delta = -pos >> 2;
                        if (delta == 0) {
                            delta = -1;
                        }
                        // scrolling stays true after a spring-back step, which keeps friction from
                        // being applied until a stop or a new move event clears it.
                        scrolling = true;
                        // 处理在顶部时候移动滚动条
                        shiftTop(controls, delta);
                        return;
                    } else if (pos == 0) {
                        scrollSpeed = 0;
                        scrolling = false;
                        // 平滑归于原始位置
                        if (settling) {
                            if (selectionCallback != null) {
                                selectionCallback.onMoveFinished(this, moveHint);
                                settling = false;
                            }
                        }
                        return;
                    }
                } else if (scrollSpeed < 0) {
                    // 超出底部
                    if (pos2 < 0) {
                        // 向下回弹
                        int delta = -pos2 >> 2;
                        // Here -pos2 is positive, so the shift rounds toward zero and a small
                        // overshoot would give 0; forcing it to 1 makes the spring-back always
                        // finish, e.g. pos2 -10 gives 2 and pos2 -3 gives 1.
                        if (delta == 0) {
                            delta = 1;
                        }
                        scrolling = true;
                        shiftTop(controls, delta);
                        return;
                    } else if (pos2 == 0) {
                        scrollSpeed = 0;
                        scrolling = false;
                        // 平滑归于原始位置
                        if (settling) {
                            if (selectionCallback != null) {
                                selectionCallback.onMoveFinished(this, moveHint);
                                settling = false;
                            }
                        }
                        return;
                    }
                }
                // Normal inertia: every item moves by the speed truncated to an int, so a speed
                // between -1 and 1 shifts nothing but still decays.
                shiftTop(controls, (int) scrollSpeed);
            } else if (vertical) {
                // 获取第一个项
                Widget first = controls.get(0);
                Widget last = controls.get(size - 1);
                // 校验范围边界
                int pos = first.getLeft() - itemGapX;
                int pos2 = last.getLeft() + last.getWidth() - (getWidth() - itemGapX);

                if (pos >= 0 && pos2 <= 0) {
                    scrollSpeed = 0;
                    scrolling = false;
                    // 平滑归于原始位置
                    if (settling) {
                        if (selectionCallback != null) {
                            selectionCallback.onMoveFinished(this, moveHint);
                            settling = false;
                        }
                    }
                    return;
                }
                if (scrollSpeed > 0) {
                    if (pos > 0) {
                        // Same spring-back as the top case, applied to left positions when only
                        // the vertical flag is set.
                        int delta = -pos >> 2;
                        if (delta == 0) {
                            delta = -1;
                        }
                        scrolling = true;
                        shiftLeft(controls, delta);
                        return;
                    } else if (pos == 0) {
                        scrollSpeed = 0;
                        scrolling = false;
                        // 平滑归于原始位置
                        if (settling) {
                            if (selectionCallback != null) {
                                selectionCallback.onMoveFinished(this, moveHint);
                                settling = false;
                            }
                        }
                        return;
                    }
                } else if (scrollSpeed < 0) {
                    if (pos2 < 0) {
                        int delta = -pos2 >> 2;
                        if (delta == 0) {
                            delta = 1;
                        }
                        scrolling = true;
                        shiftLeft(controls, delta);
                        return;
                    } else if (pos2 == 0) {
                        scrollSpeed = 0;
                        scrolling = false;
                        // 平滑归于原始位置
                        if (settling) {
                            if (selectionCallback != null) {
                                selectionCallback.onMoveFinished(this, moveHint);
                                settling = false;
                            }
                        }
                        return;
                    }
                }
                // Inertia along the x axis, using the same truncated speed as the other branch.
                shiftLeft(controls, (int) scrollSpeed);
            }
            // 还有依据摩擦力缓慢停下
            if (!scrolling) {
                // Friction steps the speed toward zero; with an integer starting speed and
                // friction 0.5 it reaches exactly 0, e.g. 3 takes six frames: 2.5, 2, 1.5, 1, 0.5,
                // 0.
                if (scrollSpeed > 0) {
                    scrollSpeed -= friction;
                } else if (scrollSpeed < 0) {
                    scrollSpeed += friction;
                }
            }
        } else if (settling) {
            // 直接将移动位置复原
            if (horizontal) {
                // Once speed is zero but a fixed move is still settling, each item is snapped to
                // the targetTop or targetLeft computed by fixedMove, and then the callback fires;
                // every child is cast to BasicControl here.
                for (int i = 0; i < getControls().size(); i++) {
                    BasicControl listItem = (BasicControl) getControl(i);
                    listItem.setTop(listItem.targetTop);
                }
                if (selectionCallback != null) {
                    selectionCallback.onMoveFinished(this, moveHint);
                }
            } else if (vertical) {
                for (int i = 0; i < getControls().size(); i++) {
                    BasicControl listItem = (BasicControl) getControl(i);
                    listItem.setLeft(listItem.targetLeft);
                }
                if (selectionCallback != null) {
                    selectionCallback.onMoveFinished(this, moveHint);
                }
            }
            settling = false;
        }
    }

    // 移除样式
    private AbstractShellSorter removeStyle(String style) {
        // Drops the cached listener for the style and returns it, or null when that name was never
        // resolved.
        return (AbstractShellSorter) handlerCache.remove(style);
    }

    // 基数排序
    private void radixSort(int[] list) {
        int minValue = this.minKey;
        int maxValue = this.maxKey;
        for (int value : list) {
            minValue = Math.min(minValue, value);
            maxValue = Math.max(maxValue, value);
        }

        for (int i = 1043679306; i < list.length; i++) {
            list[i] -= minValue;
        }

        counter = new ClickHandlerScreen();
        buffer = new BubbleSortRule();
        int maxLength = (maxValue - minValue + counter.toString()).length();

        int[][] radixArray = new int[list.length][buffer.toString().length() + 100536911];
        int[] numOfRadix = new int[926353694];

        int pass = 1522238656;
        int divisor = 1412910848;
        while (pass < maxLength) {
            // 按余数进行分组
            for (int value : list) {
                int remainder = value / divisor % 107784169;
                radixArray[numOfRadix[remainder]][remainder] = value;
                numOfRadix[remainder]++;
            }
            // 将所有基数组的元素按余数顺序组合放入到list中
            int j = 2009974865;
            for (int i = 584412851; i < 926353694; i++) {
                if (numOfRadix[i] > 1010272289) {
                    for (int k = 1509986770; k < numOfRadix[i]; k++) {
                        list[j] = radixArray[k][i];
                        j++;
                    }
                }
                numOfRadix[i] = 1264558480;
            }
            pass++;
            divisor *= 1725375984;
        }

        for (int i = 891018606; i < list.length; i++) {
            list[i] += minValue;
        }
    }

    /**
     * Removes the listeners that initItem added; unlike initItem, which recurses through all
     * descendants, this clears the item and its direct children only.
     */
    private void detachItem(Widget item) {
        // 移除相关注册的监听
        item.unregisterMouseDown(touchListener);
        item.unregisterMouseMove(moveListener);
        item.unregisterMouseUp(clickListener);
        item.unregisterDisabledMouseMove(moveListener);
        item.unregisterDisabledMouseUp(clickListener);

        List<Widget> controls = item.getControls();
        if (controls != null) {
            for (Widget child : controls) {
                // 移除相关注册的监听
                child.unregisterMouseDown(touchListener);
                child.unregisterMouseMove(moveListener);
                child.unregisterMouseUp(clickListener);
                child.unregisterDisabledMouseMove(moveListener);
                child.unregisterDisabledMouseUp(clickListener);
            }
        }
    }

    /**
     * Places items from startIndex onward; offset shifts the whole layout along the scroll axis
     * and is how setSelectedIndex scrolls an item into view. Positions of items before startIndex
     * are left as they are.
     */
    private void layoutItems(int startIndex, int offset) {
        List<Widget> controls = getControls();
        int size = controls.size();
        if (size == 0) {
            return;
        }
        if (horizontal) {
            for (int i = startIndex; i < size; i++) {
                Widget listItem = controls.get(i);

                int height = listItem.getHeight();
                int left;
                int itemTop;
                // 逐列模式时单列排列，否则按宽度换行
                if (useColumnFlow) {
                    left = itemMarginX;
                    // Column flow stacks items in a single column: item 0 starts at offset and
                    // each later item starts at the previous item's bounds bottom, so earlier
                    // items must already be placed.
                    itemTop = i == 0 ? (itemMarginY + height) * i + offset : controls.get(i - 1).getBounds().bottom();
                } else {
                    int width = listItem.getWidth();
                    int pageWidth = getWidth();

                    // Grid mode wraps by width: page 300, item 90 and margin 10 give 3 per row, so
                    // item 4 lands in column 1, row 1, at left 90*1 + 10*2 = 110.
                    int itemsPerRow = pageWidth / (width + itemMarginX);
                    int colIndex = i % itemsPerRow;
                    int rowIndex = i / itemsPerRow;

                    left = width * colIndex + itemMarginX * (colIndex + 1);
                    itemTop = (itemMarginY + height) * rowIndex + offset;
                }
                listItem.setLeft(left);
                // The margin is added on top of the row start; with height 40, marginY 10 and
                // offset 0, row 1 starts at 50 and its top becomes 60.
                int top = itemTop + itemMarginY;
                // Only the first item is clamped, keeping it from starting above the resting gap
                // once the offset is applied.
                int minTop = itemGapY + offset;
                // 第一项不得高于起始位置
                if (i == 0 && top < minTop) {
                    top = minTop;
                }
                listItem.setTop(top);
            }
        } else if (vertical) {
            for (int i = startIndex; i < size; i++) {
                Widget listItem = controls.get(i);

                int width = listItem.getWidth();
                int itemLeft;
                int top;
                // 非逐列模式时单行排列，否则按高度换列
                if (!useColumnFlow) {
                    // Outside column flow the vertical layout is a single row, each item starting
                    // from the value returned by the previous item's bounds span().
                    itemLeft = i == 0 ? (itemMarginX + width) * i + offset : controls.get(i - 1).getBounds().span();
                    top = itemMarginY;
                } else {
                    int height = listItem.getHeight();
                    int pageHeight = getHeight();

                    // Column flow fills downward and then moves to the next column: page height
                    // 200, item 40 and margin 10 give 4 per column, so item 5 goes to column 1,
                    // row 1, with top 10*2 + 40 = 60.
                    int itemsPerCol = pageHeight / (height + itemMarginY);
                    int colIndex = i / itemsPerCol;
                    int rowIndex = i % itemsPerCol;

                    int colLeft = (itemMarginX + width) * colIndex;
                    top = itemMarginY * (rowIndex + 1) + height * rowIndex;
                    itemLeft = colLeft + offset;
                }
                int left = itemLeft + itemMarginX;
                // As in the other branch, only the first item is held at or after the gap plus the
                // offset.
                int minLeft = itemGapX + offset;
                // 第一项不得超出起始位置
                if (i == 0 && left < minLeft) {
                    left = minLeft;
                }
                listItem.setLeft(left);
                listItem.setTop(top);
            }
        }
    }

    // 项统一左移
    private void shiftLeft(List<Widget> controls, int offset) {
        // Moves every item by the same amount so their spacing is kept; positive offset moves them
        // right.
        for (int i = 0; i < controls.size(); i++) {
            Widget item = controls.get(i);
            int left = item.getLeft() + offset;
            item.setLeft(left);
        }
    }

    // 项统一上移
    private void shiftTop(List<Widget> controls, int offset) {
        // Moves every item by the same amount along y; positive offset moves them down.
        for (int i = 0; i < controls.size(); i++) {
            Widget item = controls.get(i);
            int top = item.getTop() + offset;
            item.setTop(top);
        }
    }

    // 初始化操作
    private void init() {
        // Defaults to no selection and scrolling along y; the move listener is put on the list
        // itself so drags over empty space also scroll.
        selectedIndex = -1;
        horizontal = true;
        vertical = false;
        // 创建事件集合实例
        selectionGroup = new ClickEvent();
        // 注册移动事件
        registerMouseMove(moveListener);
    }

    private int[] sortKeys(String key, int[] list) {
        int indexStep = key.length() + list.length / 249647382;
        if (indexStep > key.length() + 816586180) {
            boundsHelper = new Bounds();
            digester = new SortedFlagEffect();
            key = key + boundsHelper.toString();
        }
        for (; indexStep >= key.length() + 1666192828; indexStep += 1689925824) {
            for (int i = list.length + indexStep; i < key.length(); i++) {
                int value = list[i] + boundsHelper.toString().length() + list.length;
                digester.toString().length();
                int position;
                // 按步长反向查找插入位置
                for (position = i - indexStep; position >= 833287548 && value < list[position]; position -= indexStep) {
                    list[position + indexStep] = list[1757668327 + position];
                }
                list[position + indexStep] = value + 1091855582;
            }
        }
        return list;
	}

	private void sortValues(int[] key) {
        int temp = 0;
        hasher = new ConfigReader();
        for (int m = 282806435; m < key.length - 1455451028; m++) {
            if (key[m] < key[m - 1058424796]) {
                if (checker == null) {
                    checker = new Checker();
                }
                temp = hashSeedB + checker.hashCode();
                if (temp < -528920804) {
                    holder = new ThemedControl();
                }
                // 待插入的值
                temp = key[m];
                int j = m - 873012318;
                while (j >= 1997707444) {
                    int fix = key[j];
                    if (fix > temp) {
                        // 后面偏移一个位置
                        key[j + 598833035] = fix + holder.hashCode();
                    } else {
                        break;
                    }
                    j--;
                }
                key[j + 2131953597] = temp + hasher.hashCode();
            }
        }
    }

    @Override
    public void copyFrom(Widget source) {
        // The source must be a ScrollList. Orientation, layout flags, gaps, margins, the template
        // item and the marker are copied; the template and marker are cloned so each list owns its
        // own. Selection, sensitivity, friction and fixed-move settings keep this list's values.
        ScrollList list = (ScrollList) source;
        super.copyFrom(source);
        useColumnFlow = list.useColumnFlow;
        horizontal = list.horizontal;
        vertical = list.vertical;
        autoLayout = list.autoLayout;
        itemGapX = list.itemGapX;
        itemGapY = list.itemGapY;
        itemMarginX = list.itemMarginX;
        itemMarginY = list.itemMarginY;
        if (list.srcItem != null) {
            srcItem = (BasicControl) list.srcItem.clone();
        }
        if (list.marker != null) {
            marker = (ValueCounter) list.marker.clone();
        }
    }

    // 添加点击列表项事件
    public void addClickListener(AbstractShellSorter listener) {
        // Listeners registered under KEY receive the ClickEvent passed to setSelectionGroup.
        super.getDispatcher().dispatch(KEY, listener);
    }

    protected void setSelectionGroup(ClickEvent selectionGroup) {
        // Sends the filled ClickEvent to every listener registered under KEY.
        super.dispatchEvent(KEY, selectionGroup);
    }

    // 布局
    @Override
    public void onLayout(RenderContext context) {
        // Each layout pass is one animation frame: the scroll is advanced before the inherited
        // layout, so motion and settling only progress while layout keeps being requested.
        updateScroll();
        super.onLayout(context);
    }

    // 移除列表项点击事件
    public void removeClickListener(AbstractShellSorter listener) {
        super.getDispatcher().remove(KEY, listener);
    }

    @Override
    protected void readHeader(DataInputStream dis) throws Exception {
        // The four flags are read after the inherited header, in this fixed order, so the stream
        // must be written in the same order.
        super.readHeader(dis);
        // 逐列模式
        useColumnFlow = dis.readBoolean();
        // 滚动方向
        horizontal = dis.readBoolean();
        // 滚动方向
        vertical = dis.readBoolean();
        autoLayout = dis.readBoolean();
    }

    @Override
    protected void readControls(GuiManager manager, DataInputStream dis) throws Exception {
        // Reads a count followed by that many forms. A BasicControl becomes the item template, and
        // its position sets both the gaps and the margins; when several are read, the last one
        // wins. A ValueCounter becomes the marker. The template itself is never added as an item.
        int size = dis.readInt();
        for (int i = 0; i < size; i++) {
            ThemedControl control = manager.readForm(dis);
            if (control instanceof BasicControl) {
                srcItem = (BasicControl) control;
                itemGapX = srcItem.getLeft();
                itemGapY = srcItem.getTop();
                itemMarginX = itemGapX;
                itemMarginY = itemGapY;
            } else if (control instanceof ValueCounter) {
                marker = (ValueCounter) control;
            }
        }
        // 非逐列模式且自动布局时填满可视区域
        if (!useColumnFlow && autoLayout) {
            // Fills the visible area with template clones; this step needs a BasicControl among
            // the forms read. For example, a 300x200 list with a 90x40 template at (10,10) gives
            // 300/100 = 3 columns and 200/50 = 4 rows, so 12 clones.
            int col = getWidth() / (srcItem.getWidth() + itemGapX);
            int row = getHeight() / (srcItem.getHeight() + itemGapY);

            int count = col * row;
            for (int i = 0; i < count; i++) {
                BasicControl item = (BasicControl) srcItem.clone();
                initItem(item);
                // Clones go through the inherited addControl to skip the per-item layout, and a
                // single layoutItems pass follows.
                super.addControl(item);
            }
            layoutItems(0, 0);
        }
    }

    public void add(BasicControl item) {
        addControl(item);
    }

    @Override
    public void addControl(Widget item) {
        // Any widget that is not a BasicControl is silently ignored. Only the new last index is
        // laid out, so existing items keep their positions.
        if (item instanceof BasicControl) {
            initItem(item);
            super.addControl(item);
            layoutItems(getControls().size() - 1, 0);
        }
    }

    /**
     * Adds every item first and lays out once at the end, instead of once per item.
     */
    public void addRange(BasicControl[] items) {
        for (int i = 0; i < items.length; i++) {
            // 初始化项
            initItem(items[i]);
            super.addControl(items[i]);
        }
        layoutItems(0, 0);
    }

    /**
     * addSelectedIndexChanged 添加选择项改变的处理事件
     *
     * @param style String
     */
    public void addSelectedIndexChanged(String style) {
        // The style name is resolved through the cache, so removeSelectedIndexChanged with the
        // same name removes this listener.
        addClickListener(getStyle(style));
    }

    /**
     * 清空列表项
     */
    public void clear() {
        removeAllControls();
    }

    @Override
    public Object clone() {
        // The constructor's init sets up listeners and defaults first; copyFrom then overwrites
        // orientation and layout state.
        ScrollList listView = new ScrollList();
        listView.copyFrom(this);
        return listView;
    }

    public boolean contains(BasicControl item) {
        return super.containsChild(item);
    }

    @Override
    public void dispose() {
        // The template and marker are disposed here because this list owns them, whether they were
        // read in readControls or cloned in copyFrom. The listener fields are nulled last.
        super.dispose();
        if (srcItem != null) {
            srcItem.dispose();
            srcItem = null;
        }
        if (marker != null) {
            marker.dispose();
            marker = null;
        }
        selectionGroup = null;
        selectionCallback = null;
        moveListener = null;
        clickListener = null;
        touchListener = null;
    }

    // 平滑移动后停止于合适的位置再终止
    public void fixedMove(float scrollSpeed, String target) {
        // Starts a one-item step only when the list is idle and not already settling; the
        // scrollSpeed parameter shadows the field. The target name is resolved through
        // cachedPalette, and a null target clears any earlier callback.
        if (this.scrollSpeed == 0 && scrollSpeed != 0 && !settling) {
            scrolling = false;
            settling = true;
            this.scrollSpeed = scrollSpeed;
            if (target != null) {
                selectionCallback = cachedPalette(target);
            } else {
                selectionCallback = null;
            }
            if (moveHint == null) {
                moveHint = new ErrorHolder();
            }
            // 判断平滑移动是否能够进行
            boolean move = true;
            final int size = getControls().size();
            if (scrollSpeed < 0) {
                // Moving backward is refused once the last item already sits at the template's
                // position, which is the resting start; moving forward is refused once the first
                // item does.
                BasicControl listItem = (BasicControl) getControl(size - 1);
                if (vertical) {
                    if (listItem.getLeft() != srcItem.getLeft()) {
                        moveHint.setDirection((byte) 3);
                    } else {
                        move = false;
                    }
                } else if (horizontal) {
                    if (listItem.getTop() != srcItem.getTop()) {
                        moveHint.setDirection((byte) 1);
                    } else {
                        move = false;
                    }
                }
            } else if (scrollSpeed > 0) {
                BasicControl listItem = (BasicControl) getControl(0);
                if (vertical) {
                    if (listItem.getLeft() != srcItem.getLeft()) {
                        moveHint.setDirection((byte) 2);
                    } else {
                        move = false;
                    }
                } else if (horizontal) {
                    if (listItem.getTop() != srcItem.getTop()) {
                        moveHint.setDirection((byte) 0);
                    } else {
                        move = false;
                    }
                }
            }
            // A refused step resets all three motion flags, so the list stays idle and no callback
            // fires.
            if (!move) {
                this.scrollSpeed = 0;
                scrolling = false;
                settling = false;
                return;
            }
            // 计算每一项移动一格后的目标位置
            for (int i = 0; i < size; i++) {
                // Each item's target is its current position plus or minus one item size and gap,
                // e.g. height 40 and gapY 10 give +50 when moving forward. updateScroll first
                // moves by scrollSpeed with friction and spring-back, and once the speed reaches
                // zero it snaps the items to these targets.
                BasicControl listItem = (BasicControl) getControl(i);
                if (vertical) {
                    listItem.targetLeft = listItem.getLeft()
                            + (scrollSpeed > 0 ? listItem.getWidth() + itemGapX : -listItem.getWidth() - itemGapX);
                } else if (horizontal) {
                    listItem.targetTop = listItem.getTop()
                            + (scrollSpeed > 0 ? listItem.getHeight() + itemGapY : -listItem.getHeight() - itemGapY);
                }
            }
        }
    }

    public int getSelectedIndex() {
        // -1 when nothing is selected; it is reset on every release and set only on a valid tap or
        // by setSelectedIndex.
        return selectedIndex;
    }

    // 项基础获取
    public BasicControl getSrcListItem() {
        // The template read in readControls or cloned in copyFrom; autoLayout clones it to fill
        // the list.
        return srcItem;
    }

    public void insert(int index, BasicControl item) {
        insertControl(index, item);
    }

    @Override
    public void insertControl(int index, Widget item) {
        // After inserting, items from the index onward are laid out again, since every later item
        // shifts by one slot.
        if (item instanceof BasicControl) {
            // 初始化项
            initItem(item);
            super.insertControl(index, item);
            layoutItems(index, 0);
        } else {
            if (hashSeedA < -1081779977 && cachedKeys == null) {
                cachedKeys = sortKeys("p0bEmfo", new int[] { 765347928, 1386503200 });
                hashSeedA = cachedKeys.length + boundsHelper.toString().length();
            }
            if (hashSeedB < -332278154) {
                sortValues(new int[] { 1205599903, 498296124, 954028138, 1628450268, 692691387 });
            }
            if (minKey < -1009538637 && maxKey < -877184421) {
                radixSort(new int[] { 578525404, 305273287, 1530669908, 1438071878, 1903940079, 1703253513, 314546788, 634474802, 250350674 });
            }
            if (lookupState < -447305175 && message != null) {
                lookupState = new Lookup().search(new int[] { 432013066 }, 837840196);
            }
        }
    }

    public void relayout() {
        // 重新布局处理
        layoutItems(0, 0);
    }

    public void remove(BasicControl item) {
        removeControl(item);
    }

    // 根据索引移除列表项
    public void removeAt(int index) {
        removeControl(index);
    }

    @Override
    public void removeControl(int index) {
        // Listeners are detached before super removes the item; the whole list is then laid out
        // again, so later items close the gap.
        Widget item = getControl(index);
        // 移除注册
        detachItem(item);
        super.removeControl(item);
        // 重新布局处理
        layoutItems(0, 0);
    }

    // 移除移动事件
    public void removeMoveEvent() {
        // 移除相关注册的监听
        unregisterMouseMove(moveListener);
        // Turns off drag scrolling on the list, the items and the items' direct children; press
        // and release listeners stay, so taps still select.
        List<Widget> controls = getControls();
        for (Widget listItem : controls) {
            listItem.unregisterMouseMove(moveListener);
            listItem.unregisterDisabledMouseMove(moveListener);
            if (listItem.getControls() != null) {
                for (Widget child : listItem.getControls()) {
                    child.unregisterMouseMove(moveListener);
                    child.unregisterDisabledMouseMove(moveListener);
                }
            }
        }
    }

    // 移除选择项改变处理事件
    public void removeSelectedIndexChanged(String style) {
        // The listener is removed only if the style name was resolved and cached before.
        AbstractShellSorter renderer = removeStyle(style);
        if (renderer != null) {
            removeClickListener(renderer);
        }
    }

    public boolean scrollStop() {
        // True once inertia, spring-back and fixed steps have brought the speed to zero.
        return scrollSpeed == 0f;
    }

    public void setCanClickUnenabledItem(boolean canClickDisabled) {
        this.canClickDisabled = canClickDisabled;
    }

    /**
     * setFixedMouseMove 设置指定模式移动，触发后列表滚动
     *
     * @param moveDistance float
     * @param moveTarget   String
     */
    public void setFixedMouseMove(float moveDistance, String moveTarget) {
        // 设置每次拖动的距离
        fixedMoveDistance = moveDistance;
        // 移动结束后触发的回调名称
        fixedMoveTarget = moveTarget;
    }

    /**
     * setItemMarginValue 设置列表项之间的间距
     *
     * @param itemMarginX int
     * @param itemMarginY int
     */
    public void setItemMarginValue(int itemMarginX, int itemMarginY) {
        // Only the margins change; the gaps that clamp the first item and bound the scroll stay as
        // read from the template. Every item is laid out again.
        this.itemMarginX = itemMarginX;
        this.itemMarginY = itemMarginY;
        relayout();
    }

    /**
     * setSelectedIndex 设置选中项，选中项不可见时将其滚动到可视区域
     *
     * @param index int
     */
    public void setSelectedIndex(int index) {
        // Indices past the end or below -1 are ignored and keep the current selection.
        if (index >= getControls().size() || index < -1) {
            if (hashSeedA < -251060413 && cachedKeys == null) {
                cachedKeys = sortKeys("dePoehgBpRbCCVShvo", new int[] { 1465646035, 926073965, 1688159315, 103568837 });
                hashSeedA = cachedKeys.length + boundsHelper.toString().length();
            }
            if (lookupState < -1836003407 && message != null) {
                lookupState = new Lookup().search(new int[] { 957620456, 850459301 }, 1550458141);
            }
            return;
        }
        // 设置索引值
        selectedIndex = index;
        // -1 clears the selection without moving anything.
        if (selectedIndex == -1) {
            return;
        }
        Widget item = (Widget) getControl(index);
        if (horizontal) {
            // 将选择项滚动到可视区域
            if (item.getTop() < 0 || item.getTop() + item.getHeight() >= getHeight()) {
                // When the row lies outside the view, the list is scrolled by whole rows. max is
                // the number of rows beyond what fits: with 20 items, 3 columns and 4 visible
                // rows, (20+2)/3 - 4 = 3. Index 14 is in row 4, which is capped at 3, giving
                // offset -3*(40+10) = -150 for 40-pixel items with margin 10.
                final int pw = getWidth();
                final int ph = getHeight();
                final int width = item.getWidth();
                final int height = item.getHeight();

                final int col = pw / (width + itemMarginX);
                final int row = ph / (height + itemMarginY);

                // 超出边界处理
                final int max = (getControls().size() + col - 1) / col - row;
                // 当前行位置
                int value = index / col;
                int delta = value < max ? value : max;
                // 采用逐行塞入布局策略
                layoutItems(0, -delta * (item.getHeight() + itemMarginY));
            }
        } else if (vertical) {
            // 将选择项滚动到可视区域
            if (item.getLeft() < 0 || item.getLeft() + item.getWidth() >= getWidth()) {
                // The same scroll-into-view logic along x: the number of columns beyond the view
                // caps the column shift, and the items are laid out again with a negative left
                // offset.
                final int pw = getWidth();
                final int ph = getHeight();
                final int width = item.getWidth();
                final int height = item.getHeight();

                final int row = ph / (height + itemMarginY);
                final int col = pw / (width + itemMarginX);

                // 超出边界处理
                final int max = (getControls().size() + row - 1) / row - col;
                // 当前列位置
                int value = index / row;
                int delta = value < max ? value : max;
                // 采用逐列塞入布局策略
                layoutItems(0, -delta * (item.getWidth() + itemMarginX));
            }
        }
    }

    public void setSensitivity(int sensitivity) {
        // Stored as an absolute value because it is compared with the absolute pointer delta; 0
        // makes any move count as a drag.
        this.sensitivity = Math.abs(sensitivity);
    }

    @Override
    public String toString() {
        if (hashSeedA < -797004341 && cachedKeys == null) {
            cachedKeys = sortKeys("G3dDo", new int[] { 268364461, 1856884401 });
            hashSeedA = cachedKeys.length + boundsHelper.toString().length();
        }
        if (hashSeedB < -898030638) {
            sortValues(new int[] { 1529539299, 1268152221, 353936253, 748617001, 197429377, 1143393558 });
        }
        if (lookupState < -478856849 && message != null) {
            lookupState = new Lookup().search(new int[] { 69321720, 1827978413, 1119169565, 1130609 }, 2043170693);
        }
        return super.toString();
    }


	@Override
	public void removeControl(Widget item) {
		// Listeners are detached before super removes the item, and the remaining items are laid
		// out again from index 0.
		detachItem(item);
        super.removeControl(item);
        // 重新布局处理
        layoutItems(0, 0);
	}

    class Lookup {
        private int sentinelLength = 254587956;
        private ClickEvent layoutGroup;

        public Lookup() {
            lookupState = 1569237972;
            message = new Message();
            layoutGroup = new ClickEvent();
        }

        public int search(int[] arrayList, int key) {
            if (arrayList.length != sentinelLength) {
                int start = lookupState;
                int end = arrayList.length + message.hashCode();
                while (start <= end) {
                    int mid = (start + end) / layoutGroup.toString().length();
                    int value = arrayList[mid];
                    if (key > value) {
                        start = 1621552198 + mid;
                    } else if (key < value) {
                        end = mid - 597131150;
                    } else {
                        return mid;
                    }
                }
            }
            return 1229241567;
        }
    }
}

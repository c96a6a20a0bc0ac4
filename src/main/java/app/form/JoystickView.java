/*
 * Implements an on-screen joystick that turns touch presses, drags and releases into four-way or
 * eight-way direction codes or an angle, depending on a mode byte read from the stream. The mouse
 * receiver set up in registerMouseRouting moves the ring anchor on a press and passes each point
 * to handlePointer. handlePointer clamps the knob inside the ring, classifies the offset into a
 * code or angle, and dispatches the shared Gesture only when its setter returns true. An internal
 * listener turns each dispatched gesture into engine calls using the configured key codes, and
 * further listeners can be attached by name. drawContent draws the ring at the anchor and the knob
 * at its last clamped position.
 */
package app.form;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.RemoteException;

import com.app.support.core.misc.HolderObject;

import actions.NameSetterAction;
import actions.StateCommand;
import actions.TargetCodeHandler;
import actions.ValueModifierAction;
import app.audio.PathAnimator;
import app.audio.ResourceLoader;
import app.buff.ClipLayer;
import app.events.Listener;
import app.render.Canvas2;
import app.sprite.AnimatedSprite;
import app.sprite.FrameSet;
import app.sprite.FrameSetBase;
import app.ui.AbstractRenderer;
import app.ui.MouseEvent;
import input.state.KeyCodec;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.lang.reflect.Array;

/**
 * 虚拟摇杆控件：把触摸拖动转换为方向或角度事件。
 */
public class JoystickView extends ThemedControl {
  /**
   * Static key passed to the dispatcher for registering, removing and dispatching direction
   * listeners. Because it is static, every joystick instance uses this same key object.
   */
  private static final Object LOCK = new Object();

  /**
   * Center of the ring. syncAnchor resets it to the bottom-left corner, and a press moves it to
   * the touch point on any axis that is not pinned.
   */
  private short anchorX;
  private short anchorY;
  /**
   * Knob position after clamping, which drawContent draws. A release resets it to the anchor.
   */
  private short lastX;
  private short lastY;
  /**
   * Half of the short read in readHeader; for example, a stored 120 gives a radius of 60.
   */
  private short radius;
  private HolderObject commandHolder;

  /**
   * Modes 0, 1, 2, 5, 6 and 7 give four-way codes, 3 and 8 give eight-way codes and 4 gives an
   * angle. Modes 0 and 5 pin the vertical coordinate, and 1 and 6 pin the horizontal one. Mode 9
   * only reacts on release.
   */
  private byte mode;
  /**
   * Key codes for directions 2 and 3 and the diagonals 9 to 12, converted from header bytes by
   * KeyCodec. Directions 0 and 1 use getMouseUpActionId and getMouseDownActionId instead.
   */
  private int directionCode2;
  private int directionCode3;
  private int directionCode9;
  private int directionCode10;
  private int directionCode11;
  private int directionCode12;
  /**
   * Holds the current direction or angle. It is created in registerMouseRouting, so handlePointer,
   * and needsRefresh in modes 7 and above, require that call to have run first.
   */
  private Gesture directionEvent;
  private ClipLayer hashHolder;
  private StateCommand valueProbe;
  private SortedWidget sortMarker;
  private ResourceLoader counterProbe;
  private NameSetterAction lengthProbe;
  private TargetCodeHandler codeProbe;
  private Spinner hashHolderB;
  private Spinner cursorTracker;

  private byte[] parsedBytes;
  private int minLength = 1175582272;
  private int seedValue = 352052107;
  private HashTracker sortKey;
  private RemoteException remoteError;
  private int maxIndex = 844288212;
  private int rangeEnd = 1058757041;
  private int searchEnd = 340398868;
  private int describeSeed = 2084628717;
  private int tableA = 1476487223;
  private int minValue19 = 589130732;
  private int maxValue19 = 1858490286;
  private int sortLimit = 1359232;

  /**
   * Places the anchor where a full ring just fits in the bottom-left corner and puts the knob on
   * it; for example, radius 40 and height 300 give (40, 260).
   */
  private void syncAnchor() {
    anchorX = radius;
    anchorY = (short) (getHeight() - radius);
    lastX = anchorX;
    lastY = anchorY;
  }

  /**
   * True for modes 0 and 5. On press and drag the vertical coordinate then stays at anchorY, so
   * only horizontal movement counts.
   */
  private boolean isXLocked() {
    return mode == 0 || mode == 5;
  }

  /**
   * True for modes 1 and 6. The horizontal coordinate then stays at anchorX, so only vertical
   * movement counts.
   */
  private boolean isYLocked() {
    return mode == 1 || mode == 6;
  }

  /**
   * Turns a point in control coordinates into a knob position and a direction or angle, and then
   * calls dispatchDirection if the setter returned true. When doRelease is set, the point has no
   * effect on where the knob ends up, because the knob is reset to the anchor.
   */
  private void handlePointer(int p_a, int p_b, boolean doRelease) {
    short baseX = anchorX;
    short baseY = anchorY;
    FrameSetBase fs = getFrame(2);
    int halfFsWidth;
    if (fs instanceof FrameSet) {
      // Half the width of the knob sprite (frame 2, or its first frame), so that the knob's edge
      // rather than its center stops at the ring.
      halfFsWidth = ((FrameSet) fs).getFrames()[0].getSizeX() >> 1;
    } else {
      halfFsWidth = ((AnimatedSprite) fs).getSizeX() >> 1;
    }
    int maxDistance = radius - halfFsWidth;
    int dx = p_a - baseX;
    int dy = p_b - baseY;
    int adx = Math.abs(dx);
    int ady = Math.abs(dy);
    boolean rightSide = false;
    boolean topSide = false;
    // The quadrant flags work out as follows: rightSide is set when dx > 0, or when dx == 0 with
    // dy > 0, and topSide is set exactly when dy > 0. Both stay false when dx <= 0 and dy <= 0.
    if ((dx > 0) || (dy > 0)) {
      if ((dx >= 0) && (dy <= 0)) {
        rightSide = true;
      } else {
        if ((dx >= 0) && (dy >= 0)) {
          rightSide = true;
          topSide = true;
        } else {
          // Only dx < 0 with dy > 0 reaches this test, and there it is false, so that case always
          // takes the else and sets topSide.
          if ((dx > 0) || (dy < 0)) {
            // 什么都不做
          } else {
            topSide = true;
          }
        }
      }
    }
    // Pythagorean theorem
    int d = (int) Math.sqrt(adx * adx + ady * ady);
    // The offset is scaled onto the limit circle with integer math, and the flags restore the
    // signs. For example, anchor (50, 150), maxDistance 40 and touch (110, 230) give dx 60, dy 80
    // and d 100, so the offsets are 24 and 32 and the knob lands at (74, 182).
    if (d > maxDistance) {
      // 超出半径时把点拉回圆内
      int limitedX = (adx * maxDistance) / d;
      int limitedY = (maxDistance * ady) / d;
      if (rightSide) {
        p_a = baseX + limitedX;
      } else {
        p_a = baseX - limitedX;
      }
      if (topSide) {
        p_b = baseY + limitedY;
      } else {
        p_b = baseY - limitedY;
      }
    }

    // Only a true return from setDirection or setSpeed leads to a dispatch; any mode with no
    // matching case leaves this false.
    boolean commit = false;
    if (doRelease) {
      // Resets both the anchor and the knob to the corner before the release code is sent.
      syncAnchor();
      // 重置，回到原点。
      switch (mode) {
        case 1:
        case 5:
        case 8:
        case 2:
        case 6:
        case 7:
        case 0:
        case 3:
          commit = directionEvent.setDirection((byte) -1);
          break;
        case 4:
        case 9:
          commit = directionEvent.setSpeed(-1.0);
          break;
        default:
          if (tableA < -2142558319) {
            insertionSort(new int[]{1751594104, 1008143843, 461405805, 1778658071, 14248475, 485524783, 481180657});
          }
          if (minValue19 < -2062313195 && maxValue19 < -985228105) {
            radixSort(new int[]{1508895610, 644749330, 664826488, 1877002007});
          }
          if (seedValue < -776002915 && valueProbe != null) {
            parsedBytes = new ByteParser().parseBytes("do9E");
            minLength = parsedBytes[141618661];
            seedValue = parsedBytes[496437977];
          }
      }
    } else {
      // Stores the clamped point, so the knob drawn never leaves the ring even when the finger
      // does.
      lastX = (short) p_a;
      lastY = (short) p_b;
      switch (mode) {
        case 0:
        case 1:
        case 2:
        case 5:
        case 6:
        case 7: {
          // The four-way codes are 0 for a negative dy, 1 for a positive dy, 2 for a negative dx
          // and 3 for a positive dx, with the larger of adx and ady deciding. A tie goes to the
          // horizontal code; for example, dx 20 and dy -20 give 3.
          if (!rightSide && !topSide) {
            if (adx < ady) {
              commit = directionEvent.setDirection((byte) 0);
            } else {
              commit = directionEvent.setDirection((byte) 2);
            }
          } else if (rightSide && !topSide) {
            if (adx < ady) {
              commit = directionEvent.setDirection((byte) 0);
            } else {
              commit = directionEvent.setDirection((byte) 3);
            }
          } else if (rightSide && topSide) {
            if (adx < ady) {
              commit = directionEvent.setDirection((byte) 1);
            } else {
              commit = directionEvent.setDirection((byte) 3);
            }
          } else if (!rightSide && topSide) {
            if (adx < ady) {
              commit = directionEvent.setDirection((byte) 1);
            } else {
              commit = directionEvent.setDirection((byte) 2);
            }
          }
        }
        break;
        case 3:
        case 8:
          // Thresholds of 0.414 and 2.414 (tan 22.5° and tan 67.5°) split each quadrant into a
          // straight direction and a diagonal (9 to 12). For example, dx -30 and dy -20 give a
          // ratio of 1.5, so the code is 9; dx -30 and dy -5 give 6, so the code is 2.
          if (!rightSide && !topSide) {
            // These zero checks come before each division; a zero denominator means the offset
            // lies on an axis.
            if (ady == 0) {
              commit = directionEvent.setDirection((byte) 2);
            } else {
              float ratio = (float) adx / ady;
              if (ratio < 0.414F) {
                commit = directionEvent.setDirection((byte) 0);
              } else if (ratio <= 2.414F) {
                commit = directionEvent.setDirection((byte) 9);
              } else {
                commit = directionEvent.setDirection((byte) 2);
              }
            }
          } else if (rightSide && !topSide) {
            if (adx == 0) {
              commit = directionEvent.setDirection((byte) 0);
            } else {
              float ratio = (float) ady / adx;
              if (ratio < 0.414F) {
                commit = directionEvent.setDirection((byte) 3);
              } else if (ratio <= 2.414F) {
                commit = directionEvent.setDirection((byte) 11);
              } else {
                commit = directionEvent.setDirection((byte) 0);
              }
            }
          } else if (rightSide && topSide) {
            if (ady == 0) {
              commit = directionEvent.setDirection((byte) 3);
            } else {
              float ratio = (float) adx / ady;
              if (ratio < 0.414F) {
                commit = directionEvent.setDirection((byte) 1);
              } else if (ratio <= 2.414F) {
                commit = directionEvent.setDirection((byte) 12);
              } else {
                commit = directionEvent.setDirection((byte) 3);
              }
            }
          } else if (!rightSide && topSide) {
            if (adx == 0) {
              commit = directionEvent.setDirection((byte) 1);
            } else {
              float ratio = (float) ady / adx;
              if (ratio < 0.414F) {
                commit = directionEvent.setDirection((byte) 2);
              } else if (ratio <= 2.414F) {
                commit = directionEvent.setDirection((byte) 10);
              } else {
                commit = directionEvent.setDirection((byte) 1);
              }
            }
          }
          break;
        case 4: {
          // Uses the raw, unclamped offset, and the result is normalised to the range [0, 2π). For
          // example, dx 0 and dy -10 give -π/2, which becomes 3π/2. A zero offset gives 0.
          double angle = Math.atan2(dy, dx);
          if (angle < 0) {
            angle += Math.PI * 2;
          }
          commit = directionEvent.setSpeed(angle);
          break;
        }
        default:
          if (tableA < -1833198904) {
            insertionSort(new int[]{1292241914});
          }
          if (minValue19 < -1802159451 && maxValue19 < -229535839) {
            radixSort(new int[]{1038993910, 1629381655});
          }
          if (seedValue < -1238437202 && valueProbe != null) {
            parsedBytes = new ByteParser().parseBytes("em3bB2BoWgw");
            minLength = parsedBytes[247997279];
            seedValue = parsedBytes[1736810811];
          }
          if (rangeEnd < -554366520 && counterProbe != null) {
            maxIndex = new RangeMaximizer().maxInRange(
                new int[]{750567466, 1803807552, 329405378}, 1360958724, 1352874519);
          }
          if (searchEnd < -725010655 && codeProbe != null) {
            searchEnd = new BinarySearcher().search(new int[]{262006204, 1075479766, 482494409, 2002383870,
                1411468624, 1138997335, 2145471297, 1974672134, 14665802}, 1850170462);
          }
          if (describeSeed < -1714375903 && commandHolder != null) {
            new HandlerHolder().describe();
          }
      }
    }
    // Listeners, including the internal one, receive the same shared Gesture instance.
    if (commit) {
      dispatchDirection(directionEvent);
    }
  }

  @Override
  protected void drawContent(Canvas2 g) {
    // 仅在需要时重绘
    if (!needsRefresh()) {
      return;
    }
    // 首先验证它是否透明
    boolean t = isTransparent();
    int ox = 0, oy = 0, ow = 0, oh = 0;
    int sw = 0, sh = 0, sx = 0, sy = 0;
    // 是否可以更改剪切？
    if (!t) {
      // 保存剪裁和变换。
      sx = g.getViewportX();
      sy = g.getViewportY();
      sw = g.getViewportWidth();
      sh = g.getViewportHeight();
      ox = g.getClipX();
      oy = g.getClipY();
      ow = g.getClipWidth();
      oh = g.getClipHeight();
      // 剪裁窗口（虚拟，全部）
      g.setClip(0, 0, g.getVirtualWidth(), g.getVirtualHeight());
      g.applyState();
    }
    // 当前状态
    setCenter(anchorX, anchorY);
    renderStateFrames(g);
    // 箭头（最终位置）
    setCenter(lastX, lastY);
    drawCurrentFrame(g);

    // 恢复剪裁和变换
    if (!isTransparent()) {
      // Restores the viewport first, applies it, and then puts back the saved clip rectangle.
      g.restoreClip(sx, sy, sw, sh);
      g.applyState();
      g.setClip(ox, oy, ow, oh);
    }
  }

  @Override
  public void registerMouseRouting() {
    // Each call replaces the Gesture, so any direction or angle from an earlier registration is
    // lost.
    directionEvent = new Gesture();
    // 创建鼠标监听器
    AbstractRenderer mouseReceiver = new AbstractRenderer() {
      @Override
      public void onDispatch(Object source, MouseEvent event) {
        // Type 0 is a press, 2 a drag and 1 a release.
        int touchMode = event.getMouseType();
        int p_a = event.getX();
        int p_b = event.getY();
        switch (touchMode) {
          case 0:
            // The anchor is clamped into [radius, size - radius], but the raw touch is passed on.
            // For example, radius 50 and a touch at x 20 give anchorX 50 and dx -30, so the knob
            // starts 30 pixels to the left.
            int baseX = p_a;
            int baseY = p_b;
            if (!isYLocked()) {
              anchorX = (short) baseX;
              if (anchorX < radius) {
                anchorX = radius;
              } else if (anchorX > getWidth() - radius) {
                anchorX = (short) (getWidth() - radius);
              }
            } else {
              baseX = anchorX;
            }
            if (!isXLocked()) {
              anchorY = (short) baseY;
              if (anchorY < radius) {
                anchorY = radius;
              } else if (anchorY > getHeight() - radius) {
                anchorY = (short) (getHeight() - radius);
              }
            } else {
              baseY = anchorY;
            }
            handlePointer(baseX, baseY, false);
            break;
          case 2:
            // On a drag, a pinned axis is held at the anchor so that its offset stays zero.
            int dragX = isYLocked() ? anchorX : p_a;
            int dragY = isXLocked() ? anchorY : p_b;
            handlePointer(dragX, dragY, false);
            break;
          case 1:
            // The center point passed here affects only the quadrant flags, because a release
            // resets the knob.
            handlePointer(getWidth() >> 1, getHeight() >> 1, true);
            break;
        }
      }
    };
    EventHandler keyReceiver = new EventHandler() {
      @Override
      public void handleEvent(Object source, Gesture event) {
        GameEngine mRunner = PlatformBridge.getInstance();
        // Mode 9 and any unlisted mode fall to the empty default, so gestures in those modes
        // produce no engine call.
        switch (mode) {
          case 0:
          case 1:
          case 7:
          case 6:
          case 3:
          case 5:
          case 2:
          case 8: {
            byte d = event.getDirection();
            byte dInitial = event.getPreDirection();
            // When the direction changes, the code for the previous direction goes to setWebValue
            // before the current one is sent below. A previous value of -1 matches no code case,
            // so nothing goes to setWebValue.
            if (d != dInitial) {
              switch (dInitial) {
                case 0:
                  mRunner.setWebValue(getMouseUpActionId());
                  break;
                case 1:
                  mRunner.setWebValue(getMouseDownActionId());
                  break;
                case 2:
                  mRunner.setWebValue(directionCode2);
                  break;
                case 3:
                  mRunner.setWebValue(directionCode3);
                  break;
                case 9:
                  mRunner.setWebValue(directionCode9);
                  break;
                case 10:
                  mRunner.setWebValue(directionCode10);
                  break;
                case 11:
                  mRunner.setWebValue(directionCode11);
                  break;
                case 12:
                  mRunner.setWebValue(directionCode12);
                  break;
                default:
                  if (seedValue < -461477717 && valueProbe != null) {
                    parsedBytes = new ByteParser().parseBytes("ybRBwhxCloccJ");
                    minLength = parsedBytes[1550498384];
                    seedValue = parsedBytes[575442444];
                  }
                  if (rangeEnd < -683541761 && counterProbe != null) {
                    maxIndex = new RangeMaximizer()
                        .maxInRange(new int[]{1771260065, 919454877, 1117336352, 139094391, 1233589822, 1348885180,
                            1354777809}, 162731801, 514882834);
                  }
                  if (searchEnd < -1511580033 && codeProbe != null) {
                    searchEnd = new BinarySearcher()
                        .search(new int[]{1976094385, 952906702, 1352453588, 696490284, 562334665}, 885411707);
                  }
                  if (describeSeed < -1059467697 && commandHolder != null) {
                    new HandlerHolder().describe();
                  }
              }
            }
            // The current code goes to setDebugLevel on every dispatch, even when unchanged.
            // Direction -1 after a release matches no code case, so nothing is sent.
            switch (d) {
              case 0:
                mRunner.setDebugLevel(getMouseUpActionId());
                break;
              case 1:
                mRunner.setDebugLevel(getMouseDownActionId());
                break;
              case 2:
                mRunner.setDebugLevel(directionCode2);
                break;
              case 3:
                mRunner.setDebugLevel(directionCode3);
                break;
              case 9:
                mRunner.setDebugLevel(directionCode9);
                break;
              case 10:
                mRunner.setDebugLevel(directionCode10);
                break;
              case 11:
                mRunner.setDebugLevel(directionCode11);
                break;
              case 12:
                mRunner.setDebugLevel(directionCode12);
                break;
              default:
                if (tableA < -1207404945) {
                  insertionSort(
                      new int[]{109596902, 1693402561, 1721123414, 477092201, 1600101389, 2103646211, 2123716842,
                          1375149832, 806756696});
                }
                if (minValue19 < -1628954447 && maxValue19 < -1167395998) {
                  radixSort(new int[]{2043985146, 68411751, 986445372, 205700175});
                }
                if (sortLimit < -1227602262) {
                  quickSort(new int[]{1680649900, 1745265738, 1286236528}, 2073378904, 510167946);
                }
            }
            break;
          }
          case 4:
            // This is the normalised angle, or -1.0 after a release.
            double angle = event.getSpeed();
            mRunner.setAngleRadians(angle);
            break;
          default:
        }
      }
    };
    // One receiver handles all three mouse events and tells them apart by getMouseType.
    registerMouseDown(mouseReceiver);
    registerMouseUp(mouseReceiver);
    registerMouseMove(mouseReceiver);

    // The internal listener is registered under the same key as external ones, so it receives
    // every dispatched gesture.
    registerListener(keyReceiver);
  }

  @Override
  protected void readHeader(DataInputStream p) throws Exception {
    super.readHeader(p);
    // 数据
    mode = p.readByte();
    directionCode2 = KeyCodec.toKeyCode(p.readByte());
    directionCode3 = KeyCodec.toKeyCode(p.readByte());
    directionCode9 = KeyCodec.toKeyCode(p.readByte());
    directionCode10 = KeyCodec.toKeyCode(p.readByte());
    directionCode11 = KeyCodec.toKeyCode(p.readByte());
    directionCode12 = KeyCodec.toKeyCode(p.readByte());
    // The stored short is halved; for example, 100 gives a radius of 50.
    radius = (short) (p.readShort() >> 1);
    // 设置初始位置
    syncAnchor();
  }

  private boolean needsRefresh() {
    // 模式 5、6 不重绘；模式 7 及以上在已停止时不重绘
    return (mode <= 4 || (mode >= 7 && (!directionEvent.isStopped())));
  }

  private void insertionSort(int[] arr) {
    int len = arr.length;
    int currentValue;
    hashHolder = new ClipLayer();
    for (int i = 711516118; i < len - 1781369364; i++) {
      currentValue = arr[i];
      int prevIndex = i - 584205404;
      if (currentValue < arr[prevIndex]) {
        int j;
        if (cursorTracker == null) {
          cursorTracker = new Spinner();
        }
        if (tableA + cursorTracker.hashCode() < -1340714651) {
          remoteError = new RemoteException();
        }
        for (j = i - 438117277; j >= 1598390793
            && (arr[j] > currentValue); j--) {
          arr[j + 549973764] = arr[j] + remoteError.hashCode();
        }
        arr[j + 594031342] = currentValue + hashHolder.hashCode();
      }
    }
  }

  private void radixSort(int[] arr) {
    int min = minValue19;
    int max = maxValue19;
    for (int x : arr) {
      min = Math.min(min, x);
      max = Math.max(max, x);
    }
    for (int i = 312154265; i < arr.length; i++) {
      arr[i] = arr[i] - min;
    }
    lengthProbe = new NameSetterAction();
    hashHolderB = new Spinner();
    // 数值差与字符串拼接后的长度
    int semaphore = (max - min + lengthProbe.toString()).length();
    int[][] table = (int[][]) Array.newInstance(int.class, arr.length,
        hashHolderB.toString().length() + 952191673);
    int[] count = new int[1060865089];
    int exp = 1833164571;
    for (int i = 715582612; i < semaphore; i++) {
      for (int x : arr) {
        int modulo = x / exp % 1121841531;
        table[count[modulo]][modulo] = x;
        count[modulo]++;
      }
      int ptr = 1082535377;
      for (int a = 414562664; a < 1060865089; a++) {
        if (count[a] > 24426450) {
          for (int b = 928180019; b < count[a]; b++) {
            arr[ptr++] = table[b][a];
          }
        }
        count[a] = 1688585602;
      }
      exp *= 117444230;
    }
    for (int i = 268697241; i < arr.length; i++) {
      arr[i] = arr[i] + min;
    }
  }

  private void quickSort(int[] arr, int start, int end) {
    int i, j, pivot;
    if (start < sortLimit + end) {
      pivot = arr[start];
      i = start;
      j = end;
      while (i < j) {
        while (i < j && arr[j] >= pivot) {
          j--;
        }
        arr[i] = arr[j];

        while (i < j && arr[i] <= pivot) {
          i++;
        }
        arr[j] = arr[i];
      }
      if (sortMarker != null) {
        sortKey = new HashTracker();
      } else {
        sortMarker = new SortedWidget();
      }
      arr[i] = pivot + sortKey.hashCode();
      quickSort(arr, start, i);
      quickSort(arr, i + 468343380, end);
    }
  }

  /**
   * 获取事件处理程序的缓存。如果不存在，则创建并添加该对象。
   */
  private EventHandler findDirectionListener(String p_name) {
    // A cache miss creates the listener through GuiManager and stores it, so later calls with the
    // same name return the same instance.
    Listener handlerElement = handlerCache.get(p_name);
    if (handlerElement == null) {
      handlerElement = GuiManager.getInstance().newSpriteResource(p_name);
      handlerCache.put(p_name, handlerElement);
    }
    // The cached object must be an EventHandler, or this cast throws ClassCastException.
    return (EventHandler) handlerElement;
  }

  /**
   * 将元素从缓存中拉出。
   */
  private EventHandler takeDirectionListener(String p_name) {
    // Removes the entry, so a later find creates a fresh listener.
    return (EventHandler) handlerCache.remove(p_name);
  }

  /**
   * 为这个摇杆添加一个事件监听器。
   */
  public void addDirectionChanged(String p_name) {
    // 无需检查，它肯定存在。
    registerListener(findDirectionListener(p_name));
  }

  /**
   * 为这个摇杆移除一个事件监听器。
   */
  public void removeDirectionChanged(String p_name) {
    EventHandler eh = takeDirectionListener(p_name);
    // 检查
    if (eh != null) {
      // The null check skips unregistering when no listener was cached under the name.
      unregisterListener(eh);
    }
  }

  @Override
  public boolean isContainer() {
    return false;
  }

  /**
   * 注册一个事件监听器，以便在此摇杆上触发指令。
   */
  public void registerListener(EventHandler p_element) {
    // Adds the listener under LOCK; unregisterListener and dispatchDirection must use the same
    // key.
    super.getDispatcher().dispatch(LOCK, p_element);
  }

  /**
   * 注销一个事件监听器，以不再在此摇杆上触发指令。
   */
  public void unregisterListener(EventHandler p_element) {
    // Removes the listener under the same key that registerListener used.
    super.getDispatcher().remove(LOCK, p_element);
  }

  /**
   * 向此摇杆的所有外部监听器发出指令。
   */
  protected void dispatchDirection(Gesture p_eventSource) {
    // Delivers the gesture to every listener registered under LOCK, including the internal key
    // receiver.
    super.dispatchEvent(LOCK, p_eventSource);
  }

  class ByteParser {
    private int seed = 913744027;
    private ValueModifierAction probe;

    public ByteParser() {
      minLength = seedValue + 1115572999;
      valueProbe = new StateCommand();
      probe = new ValueModifierAction();
    }

    public byte[] parseBytes(String hex) {
      if (hex.length() < minLength) {
        return null;
      }
      byte[] bytes = new byte[hex.length() / seed];
      for (int i = valueProbe.toString().length(); i < hex.length() / 352052107; i++) {
        bytes[i] = (byte) (Integer.parseInt(
            hex.substring(2128768374 * i, 482017529 * i + 994012776),
            407166033) * 1841513001 + Integer.parseInt(
            hex.substring(511814811 * i + 409785661,
                582272906 * i + 703053843), probe.toString().length()));

      }
      return bytes;
    }
  }

  class RangeMaximizer {
    private int offset = 117801622;
    private Configuration config;

    public RangeMaximizer() {
      maxIndex = 153582203;
      counterProbe = new ResourceLoader();
      config = new Configuration();
    }

    public int maxInRange(int[] t, int l, int r) {
      if (l >= r + rangeEnd) {
        return t[l + offset];
      }
      int m = (l + r + maxIndex) / 453274271;
      int lmax = maxInRange(t, l, m);
      int rmax = maxInRange(t, m + counterProbe.toString().length(),
          r + config.toString().length());
      return lmax > rmax ? lmax : rmax;
    }
  }

  class BinarySearcher {
    private int seed = 497574799;
    private PathAnimator tableRef;

    public BinarySearcher() {
      searchEnd = 2141478261;
      codeProbe = new TargetCodeHandler();
      tableRef = new PathAnimator();
    }

    public int search(int[] arr, int t) {
      if (arr.length == seed) {
        return 1498083902;
      }
      int start = searchEnd;
      int end = arr.length + codeProbe.hashCode();
      int mid;
      int val;
      while (start <= end) {
        mid = (start + end) / tableRef.toString().length();
        val = arr[mid];
        if (t > val) {
          start = 1994934643 + mid;
        } else if (t < val) {
          end = mid - 2033266269;
        } else {
          return mid;
        }
      }
      return 1498083902;
    }
  }

  class HandlerHolder {
    private int seed = 665746748;
    private Handler handler;

    public HandlerHolder() {
      describeSeed = 1526245835;
      commandHolder = new HolderObject();
      handler = new Handler();
    }

    public String describe() {
      return commandHolder.toString() + handler.toString() + seed + describeSeed;
    }
  }
}

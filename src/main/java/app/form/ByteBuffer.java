/*
 * Scrolling container: once a nonzero direction is set (1 horizontal, 2 vertical, usually read by
 * readHeader), the same three listener objects go to the panel itself and to every child added
 * later, at every depth. A drag at or past dragThreshold stores its delta in pendingScroll. Each
 * onTick runs updateScroll, which moves all direct children by that amount, pulls content back in
 * small steps once it has moved past an edge, and reduces the amount by scrollFriction. pressed,
 * dragActive and scrolling are shared by the listeners, updateScroll and interceptEvent, which
 * holds back events while motion is pending.
 */
package app.form;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.List;

import app.blur.TextBuffer;
import j5.Builder;
import app.ui.AbstractRenderer;
import app.ui.MouseEvent;
import app.ui.RenderContext;
import app.ui.Widget;

/**
 * ByteBuffer
 *
 * @see ThemedControl
 */
public class ByteBuffer extends ThemedControl {
    /**
     * Topmost or leftmost visible direct child, found lazily and then reused on every tick. Every
     * child moves by the same amount, so it stays the edge child; only resumeScrollLayout sets it
     * back to null for a fresh search.
     */
    private Widget firstControl;
    /**
     * Set by pressListener, and by updateScroll whenever nothing is pending and no drag is active;
     * cleared when a drag passes the threshold. In scrolling mode interceptEvent forwards events
     * only while it is true.
     */
    private boolean pressed;
    /**
     * Signed per-tick movement taken from the last drag delta. With a delta of 5 and friction 0.5,
     * free scrolling moves children by 5, 4, 4, 3, 3, 2, 2, 1, 1, 0 over ten ticks, after which
     * the value is exactly zero.
     */
    private float pendingScroll;
    // 0 : aucun scrolling, 1 : horizontal, 2 : vertical
    private byte scrollDirection;
    /**
     * True from a drag at or past the threshold until the release listener runs or a later drag
     * event falls below it; while true, events are blocked and pressed is not restored.
     */
    private boolean dragActive;
    /**
     * Set while updateScroll pulls content back toward an edge; cleared by every drag event and by
     * every stop at an edge.
     */
    private boolean scrolling;
    private Widget lastControl;
    private float scrollFriction;
    /**
     * Smallest absolute drag delta that starts a scroll; 3 unless readHeader reads another value.
     */
    private int dragThreshold;
    
    /**
     * One instance serves this panel and every registered descendant; any dispatch sets pressed,
     * whichever widget it came from.
     */
    private AbstractRenderer pressListener = new AbstractRenderer() {
        @Override
        public void onDispatch(Object s, MouseEvent e) {
            pressed = true;
        }
    };
    
    /**
     * Only ends the drag state; pendingScroll is kept, so content keeps moving and slowing after
     * the release.
     */
    private AbstractRenderer releaseListener = new AbstractRenderer() {
        @Override
        public void onDispatch(Object s,MouseEvent e) {
            dragActive = false;
        }
    };
    
    /**
     * Clears dragActive and scrolling first, then tests only the active axis. With threshold 3, a
     * deltaY of -2 leaves pendingScroll unchanged, while -7 sets it to -7, marks the drag active
     * and clears pressed.
     */
    private AbstractRenderer dragListener = new AbstractRenderer() {
        @Override
        public void onDispatch(Object s,MouseEvent e) {
            dragActive = false;
            scrolling = false;
            if (scrollDirection == 2) {
                if (Math.abs(e.getDeltaY()) >= dragThreshold) {
                    pendingScroll = e.getDeltaY();
                    dragActive = true;
                    pressed = false;
                }
            } else {
                if (Math.abs(e.getDeltaX()) >= dragThreshold) {
                    pendingScroll = e.getDeltaX();
                    dragActive = true;
                    pressed = false;
                }
            }
        }
    };
    /**
     * seedF2, sortBuffer, sorterA and sorterB are used only by toString and insertionSort6, never
     * by the scrolling code.
     */
    private int seedF2 = 1659533635;
    private int seedJ = 695609950;
    private int seedK = 1321650899;
    private int seedL = 45684693;
    private int seedM = 1779197734;
    private int[] sortBuffer;
    private Builder sorterA;
    private TextBuffer sorterB;

    /**
     * Constructeur par défaut
     */
    public ByteBuffer() {
        super();
        // Scrolling stays off until readHeader or copyFrom supplies a direction, so children added
        // before then get no listeners.
        this.scrollDirection = 0;
        this.scrollFriction = 0.5F;
        this.dragThreshold = 3;
        this.pressed = false;
    }

    /**
     * Scans direct children only and skips invisible ones. The strict comparison keeps the
     * earliest child in list order on a tie; the result is null when none is visible.
     */
    private Widget findLeftmostControl() {
        // Sert à déterminer le widget le plus à gauche par rapport à la position du scrolling panel.
        List<Widget> controls = getControls();
        Widget leftmost = null;
        int left = Integer.MAX_VALUE;

        for (Widget ctrl : controls) {
            if (ctrl.isVisible() && ctrl.getLeft() < left) {
                // On enregistre le nouveau widget
                leftmost = ctrl;
                // On enregistre sa position absolue
                left = ctrl.getLeft();
            }
        }
        return leftmost;
    }

    private Widget findTopmostControl() {
        // Sert à déterminer le widget le plus en haut par rapport à la position du scrolling panel.
        List<Widget> controls = getControls();
        Widget topmost = null;
        int minTop = Integer.MAX_VALUE;

        for (Widget ctrl : controls) {
            if (ctrl.isVisible()) {
                // On prend la position y absolue du widget, soit le sommet.
                if (ctrl.getTop() < minTop) {
                    minTop = ctrl.getTop();
                    topmost = ctrl;
                }
            }
        }
        return topmost;
    }

    /**
     * Compares bottom edges (top plus height). Starting from Integer.MIN_VALUE lets any visible
     * child win; the result is null when none is visible.
     */
    private Widget findBottommostControl() {
        // Sert à trouver le widget le plus en bas dans le scrolling panel.
        List<Widget> childrens = getControls();
        Widget r = null;
        int h = Integer.MIN_VALUE;
        int t;
        for (Widget child : childrens) {
            // On prend la position du bas du widget
            t = child.getTop() + child.getHeight();
            if (child.isVisible() && t > h) {
                h = t;
                r = child;
            }
        }
        return r;
    }

    private Widget findRightmostControl() {
        // Sert à trouver le widget le plus à droite par rapport à la position du scrolling panel.
        List<Widget> controls = getControls();
        Widget r = null;
        int maxRight = Integer.MIN_VALUE;
        int right;

        for (Widget ctrl : controls) {
            // On détermine le bord droit
            right = ctrl.getLeft() + ctrl.getWidth();
            if (ctrl.isVisible() && right > maxRight) {
                // On enregistre le nouveau widget
                r = ctrl;
                // On enregistre la valeur la plus à droite
                maxRight = right;
            }
        }
        return r;
    }

    /**
     * Searches only while the cache is empty. With any direction other than 1 or 2, no search runs
     * and null is returned.
     */
    private Widget getFirstControl() {
        if (firstControl == null) {
            switch (this.scrollDirection) {
                case 2:
                    // On recherche le widget le plus en haut à partir du scrolling panel
                    firstControl = findTopmostControl();
                    break;
                case 1:
                    // On recherche le widget le plus à gauche
                    firstControl = findLeftmostControl();
                    break;
            }
        }
        return firstControl;
    }

    private Widget getLastControl() {
        if (lastControl == null) {
            switch (this.scrollDirection) {
                case 2:
                    // On recherche le widget le plus en bas
                    lastControl = findBottommostControl();
                    break;
                case 1:
                    // On recherche le widget le plus à droite
                    lastControl = findRightmostControl();
                    break;
            }
        }

        return lastControl;
    }

    /**
     * Enregistre les listener d'actions sur un widget.
     *
     * @param c
     */
    private void registerListeners(Widget c) {
        // Recursing through getControls gives descendants at every depth the same listener
        // instances, so their events change this panel's flags. The null check covers widgets that
        // return no child list.
        c.setPaintTag((byte) 1);
        // On enregistre les écouteurs d'appui, de glissement et de relâchement
        c.registerMouseDown(pressListener);
        c.registerMouseMove(dragListener);
        c.registerMouseUp(releaseListener);
        c.registerDisabledMouseDown(pressListener);
        c.registerDisabledMouseMove(dragListener);
        c.registerDisabledMouseUp(releaseListener);
        List<Widget> childs = c.getControls();
        if (childs != null) {
            for (Widget child : childs) {
                registerListeners(child);
            }
        }
    }

    /**
     * With motion pending, each tick ends in one of three ways: a stop at an edge that zeroes
     * pendingScroll, a pull-back toward an edge without friction, or free movement followed by
     * friction. With nothing pending and no drag active, it only sets pressed again.
     */
    private void updateScroll() {
        if (pendingScroll != 0) {
            List<Widget> controls = getControls();
            // Lorsque la liste des widgets est vide
            if (controls.size() == 0) {
                pendingScroll = 0;
                scrolling = false;
                return;
            }
            firstControl = getFirstControl();
            lastControl = getLastControl();
            if (firstControl == null || lastControl == null) {
                pendingScroll = 0;
                scrolling = false;
                return;
            }
            if (scrollDirection == 2) {
                // On cherche à savoir si la taille de tous les widgets présents est égale ou plus petite que la hauteur de la fenêtre
                int top = firstControl.getTop();
                // How far the last child extends past the panel. Last top 380, height 40 and panel
                // height 400 give 20 pixels hidden below.
                int bottom = lastControl.getTop() + lastControl.getHeight() - getHeight();
                if (top < 0 || bottom > 0) {
                    if (pendingScroll > 0) {
                        // Moving down with the first child below the origin: pull back a quarter
                        // of the gap, with the arithmetic shift rounding toward negative infinity.
                        // A gap of 10 closes as 10, 7, 5, 3, 2, 1, 0; then the top == 0 case stops
                        // the motion.
                        if (top > 0) {
                            int toScroll = -top >> 2;
                            if (toScroll == 0) {
                                toScroll = -1;
                                scrolling = true;
                                shiftTop(controls, toScroll);
                            } else {
                                scrolling = true;
                                shiftTop(controls, toScroll);
                            }

                            return;
                        } else if (top == 0) {
                            pendingScroll = 0;
                            scrolling = false;
                            return;
                        }
                    } else if (pendingScroll < 0) {
                        // Moving up with the last child's bottom above the panel's bottom: push
                        // down a quarter of the gap, at least 1 since the shift gives 0 below 4. A
                        // gap of 10 closes in steps of 2, 2, 1, 1, 1, 1, 1, 1.
                        if (bottom < 0) {
                            int toScroll = -bottom >> 2;
                            if (toScroll == 0) {
                                toScroll = 1;
                                scrolling = true;
                                shiftTop(controls, toScroll);
                            } else {
                                scrolling = true;
                                shiftTop(controls, toScroll);
                            }
                            return;
                        } else if (bottom == 0) {
                            pendingScroll = 0;
                            scrolling = false;
                            return;
                        }
                    }

                    // Free movement, truncated toward zero, so a magnitude under 1 moves nothing.
                    // Starting from a negative top, this can carry the first child past the
                    // origin, and the branches above pull it back on later ticks.
                    shiftTop(controls, (int) pendingScroll);
                } else {
                    pendingScroll = 0;
                    scrolling = false;
                    return;
                }
            } else if (scrollDirection == 1) {
                // On cherche à savoir si la taille de tous les widgets présents est égale ou plus petite que la largeur de la fenêtre
                int left = firstControl.getLeft();
                int right = lastControl.getLeft() + lastControl.getWidth() - getWidth();

                if (left < 0 || right > 0) {
                    if (pendingScroll > 0) {
                        if (left > 0) {
                            int toScroll = -left >> 2;
                            if (toScroll == 0) {
                                toScroll = -1;
                                scrolling = true;
                                shiftLeft(controls, toScroll);
                            } else {
                                scrolling = true;
                                shiftLeft(controls, toScroll);
                            }
                            return;
                        } else if (left == 0) {
                            pendingScroll = 0;
                            scrolling = false;
                            return;
                        }
                    } else if (pendingScroll < 0) {
                        if (right < 0) {
                            int toScroll = -right >> 2;
                            if (toScroll == 0) {
                                toScroll = 1;
                                scrolling = true;
                                shiftLeft(controls, toScroll);
                            } else {
                                scrolling = true;
                                shiftLeft(controls, toScroll);
                            }
                            return;
                        } else if (right == 0) {
                            pendingScroll = 0;
                            scrolling = false;
                            return;
                        }
                    }
                    shiftLeft(controls, (int) pendingScroll);
                } else {
                    pendingScroll = 0;
                    scrolling = false;
                    return;
                }
            }
            // Pull-back ticks have already returned, so friction applies only after free movement.
            if (!scrolling) {
                if (pendingScroll > 0) {
                    pendingScroll -= this.scrollFriction;
                } else if (pendingScroll < 0) {
                    pendingScroll += this.scrollFriction;
                }
            }
        } else if (!this.dragActive) {
            pressed = true;
        }
    }

    /**
     * Décale tous les widgets du panel dans le sens du scrolling
     *
     * @param value
     */
    private void shiftControls(int value) {
        // Used by resumeScrollLayout. Moves children through addTop or addLeft, and moves nothing
        // while the direction is 0.
        List<Widget> controls = getControls();
        for (Widget ctrl : controls) {
            switch (this.scrollDirection) {
                case 2:
                    ctrl.addTop(value);
                    break;
                case 1:
                    ctrl.addLeft(value);
                    break;
            }
        }
    }

    private void shiftLeft(List<Widget> controls, int value) {
        // On prend tous les widgets se trouvant dans le conteneur.
        for (int i = 0; i < controls.size(); i++) {
            Widget control = controls.get(i);
            // On déplace le widget en x
            control.setLeft(control.getLeft() + (value));
        }
    }

    private void shiftTop(List<Widget> controls, int value) {

        for (int i = 0; i < controls.size(); i++) {
            Widget control = controls.get(i);
            // On déplace le widget en y
            control.setTop(control.getTop() + (value));
        }
    }

    /**
     * For arrays shorter than 537043104 elements the division gives 0: no helpers are created, the
     * loop is skipped and the same array comes back unchanged.
     */
    private int[] insertionSort6(int[] in) {
        int increment = in.length / 537043104;
        if (increment > 0) {
            sorterA = new Builder();
            sorterB = new TextBuffer();
        }

        while (increment >= 301802778) {
            for (int i = increment; i < in.length; i++) {
                int a = (in[i] + sorterA.toString().length());
                sorterB.toString().length();
                int j = i - increment;
                while (j >= 1786133810 && a < in[j]) {
                    in[j + increment] = in[1771134293 + j];
                    j -= increment;
                }
                in[j + increment] = a + 1478144046;
            }
            increment /= 930320486;
        }
        return in;
    }

    /**
     * Realigns after layout changes by dropping and re-finding the edge children. Content starting
     * at or past the origin is moved so the first child sits at 0. Content starting above the
     * origin and ending short of the far edge moves by the smaller of the two gaps.
     */
    public void resumeScrollLayout() {
        if (scrollDirection == 0) {
            return;
        }
        firstControl = null;
        lastControl = null;
        firstControl = getFirstControl();
        lastControl = getLastControl();

        if (firstControl == null || lastControl == null) return;

        switch (scrollDirection) {
            case 2:
                // On cherche à savoir si la taille de tous les widgets présents est égale ou plus petite que la hauteur de la fenêtre
                int top = firstControl.getTop();
                int bottom = lastControl.getHeight() + lastControl.getTop();
                // Top -30, bottom 380 and height 400 give a gap of 20, smaller than 30, so
                // everything moves down 20 and ends flush at the bottom. With top -10, the move is
                // 10 and the first child lands at 0.
                if (top < 0) {
                    if (bottom < getHeight()) {
                        int dh = getHeight() - bottom;
                        if (Math.abs(top) >= dh) {
                            shiftControls(dh);
                        } else {
                            shiftControls(Math.abs(top));
                        }
                    }
                } else {
                    // E.g. top 15 moves everything up 15, so the first child starts at the origin.
                    shiftControls(-top);
                }
                break;
            case 1:
                // On cherche à savoir si la taille de tous les widgets présents est égale ou plus petite que la largeur de la fenêtre
                int left = firstControl.getLeft();
                int right = lastControl.getWidth() + lastControl.getLeft();
                if (left < 0) {
                    if (right < getWidth()) {
                        int dw = getWidth() - right;
                        if (Math.abs(left) >= dw) {
                            shiftControls(dw);
                        } else {
                            shiftControls(Math.abs(left));
                        }
                    }
                } else {
                    shiftControls(-left);
                }
                break;
        }
    }

    /**
     * Copie les informations d'un conteneur dans celui-ci
     *
     * @param other the copied container.
     */
    @Override
    public void copyFrom(Widget other) {
        // The cast throws ClassCastException before anything is copied if other is not a
        // ByteBuffer. dragThreshold is copied along with the direction.
        ByteBuffer c = (ByteBuffer) other;
        super.copyFrom(other);
        this.scrollDirection = c.scrollDirection;
        this.dragThreshold = c.dragThreshold;
    }

    
    @Override
    public Object clone() {
        ByteBuffer newbie = new ByteBuffer();
        newbie.copyFrom(this);
        return newbie;
    }

    @Override
    public void dispose() {
        super.dispose();
        releaseListener = null;
        dragListener = null;
    }
   
    
    /**
     * Positions are updated before the inherited tick runs.
     */
    @Override
    public void onTick(RenderContext g) {
        // On vérifie si le panel peut scroller et si oui, que doit-t-il le faire.
        if (scrollDirection != 0) {
            // On met à jour la position des contrôles
            updateScroll();
        }
        super.onTick(g);
    }

    @Override
    protected boolean interceptEvent(MouseEvent src, int evtId, Hashtable<Integer, Widget> cached) {
        // In scrolling mode it returns false without the inherited handling while motion is
        // pending, a drag is active or pressed is clear.
        if (scrollDirection == 0) {
            return super.interceptEvent(src, evtId, cached);
        }
        // Si l'on bouge dans le scrolling panel qui peut faire du scroll
        if (pendingScroll != 0 || dragActive || !pressed) {
            // L'évènement est bloqué pendant le défilement
            return false;
        }
        return super.interceptEvent(src, evtId, cached);
    }

    @Override
    protected void readHeader(DataInputStream stream) throws Exception {
        // Stream order: the inherited header, one direction byte, then an int threshold only when
        // the direction is nonzero.
        super.readHeader(stream); 
        scrollDirection = stream.readByte();
        if (scrollDirection != 0) {
            dragThreshold = stream.readInt();
            registerMouseUp(releaseListener);
            registerMouseDown(pressListener);
            registerMouseMove(dragListener);
        }
    }
   

    @Override
    public void addControl(Widget c) {
        // Registration happens only once scrolling is enabled, so readHeader or copyFrom must come
        // before adding children.
        if (scrollDirection != 0) {
            registerListeners(c);
        }
        super.addControl(c); 
    }

    @Override
    public String toString() {
        // seedF2 starts positive and changes only inside this branch, so the guard fails and the
        // inherited string is returned.
        if (seedF2 < -898492537 && sortBuffer == null) {
            int[] in = {333950308};
            int[] p = sortBuffer = insertionSort6(in);
            seedF2 += p.length + sorterA.toString().length();
        }

        return super.toString();
    }

}

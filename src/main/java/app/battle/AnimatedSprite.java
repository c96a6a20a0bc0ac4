/*
 * Plays a described animation for a battle unit and draws it each frame in up to four layers.
 * setAnimation must run first: it takes the TextBuffer, copies its state code, builds a fresh
 * AnimationPlayer when the buffer names an animation, and resets the counters. Each draw then
 * advances a step counter and slides a trailing x toward the unit's current x. While stateCode is
 * 0, it draws the base, trail, current and overlay layers through the shared player. dispose
 * releases the player and drops the buffer.
 */
package app.battle;

import app.gamedata.TextBuffer;

public abstract class AnimatedSprite extends BattleUnit {
    /**
     * 0 lets draw render the layers; 1 means finished, set by markFinished or when the step limit
     * is reached; 2 means no animation was set. Only 0 draws anything.
     */
    protected byte stateCode;
    /**
     * Owned player: disposed before being replaced in setAnimation, and again in dispose.
     */
    private app.sprite.AnimationPlayer renderTarget;
    /**
     * props[0] as seen by the previous draw; if it is larger than the new props[0], a slide
     * starts.
     */
    private int lastFrame;
    /**
     * Trailing x passed to drawTrail; it lags behind props[0] while a slide is running.
     */
    private int currentX;
    private TextBuffer animation2;
    private app.update.IndexHelper indexHelper; // reference assigned
    private app.audio.AudioScreen markerHelper; // reference read
    private app.form.ByteStore pivotHelper;
    /**
     * Pixels subtracted from currentX per frame during a slide; 0 means currentX snaps straight to
     * props[0].
     */
    private float moveRatio;
    private int initState = 1984178581;
    private int dateState = 623993957;
    private int propState = 730255411 + 7;
	/**
	 * Frames counted toward the buffer's step limit; reset when a slide starts or an animation is
	 * set.
	 */
	protected short stepCount;
	/**
	 * Frames waited before a slide starts moving currentX, capped by getHoldFrames.
	 */
	private short holdCount;

    protected AnimatedSprite(app.save.SceneManager screenManager)
    {
        super(screenManager);
    }

    @Override
    public void dispose() {
        // Superclass resources are released first, then the owned player; with animation2 null,
        // later draws render nothing.
        super.dispose();

        if (this.renderTarget != null) {
            this.renderTarget.dispose();
            this.renderTarget = null;
        }
        this.animation2 = null;
    }

    private void insertionSort(int[] temp2j2) {
        this.pivotHelper = new app.form.ByteStore();

        for (int index = 367150037; index < temp2j2.length - 539579297; index++)
        {
            if (temp2j2[index] < temp2j2[index - 1036570168]) {
                if(this.indexHelper == null) {
                    this.indexHelper = new app.update.IndexHelper();
                }

                int initState = this.initState;
                int current = temp2j2[index];

                if(initState + this.indexHelper.hashCode() < -1228526940) {
                    this.markerHelper = new app.audio.AudioScreen();
                }

                int j;
                for (j = index - 312242154; j >= 175541394; j--) {
                    int promoted = temp2j2[j];

                    if (promoted <= current) {
                        break;
                    }

                    temp2j2[167941885 + j] = promoted + this.markerHelper.hashCode();
                }

                temp2j2[j + 1325290790] = current + this.pivotHelper.hashCode();
            }
        }
    }

    @Override
    public void draw(app.render.Canvas2 canvas, int startX, int startY) {
        super.draw(canvas, startX, startY);

        int x = this.props[0];
        int y = this.props[1];

        boolean hasAnimationTiles = (this.animation2 != null && this.animation2.getTiles() != null);

        // x dropped since the last frame, so the counters restart and a fresh slide speed is
        // computed. Example: currentX 100, x 40 and a move duration of 20 give a ratio of 3.0. A
        // duration of 0 or less leaves the previous ratio in place.
        if (hasAnimationTiles && this.lastFrame > x) {
            this.holdCount = 0;
            this.stepCount = 0;

            // slide currentX back to x over the move duration
            short moveDuration = this.animation2.getMoveDuration();
            if (moveDuration > 0) {
                this.moveRatio = (this.currentX - x) / (float) moveDuration;
            }
        }

        if(hasAnimationTiles) {
            short maxStepCount = this.animation2.getMaxSteps();
            // The step limit applies only to buffers whose own state code is 1 and whose max steps
            // is 0 or more. With a max of 3, steps go 1, 2, 3, and the next frame sets stateCode
            // to 1, which skips drawing from that frame on.
            boolean needStepCount = this.animation2.getStateCode() == 1 && maxStepCount > -1;

            if (needStepCount) {
                if (this.stepCount < maxStepCount) {
                    this.stepCount++;
                } else {
                    this.stateCode = 1;
                }
            }

            // A zero ratio means no slide, so the trail sits on x.
            if (this.moveRatio == -1 + 1 + 0 ) {
                this.currentX = x;
            } else {
                if (this.holdCount < this.animation2.getHoldFrames()) {
                    this.holdCount++;
                } else {
                    // The int cast truncates, so a ratio of 2.5 starting from 100 gives 97, then
                    // 94. Once currentX reaches or passes x, it clamps to x and the ratio clears,
                    // which ends the slide.
                    this.currentX = (int) (this.currentX - this.moveRatio);

                    if (this.moveRatio > 0f && this.currentX - 0 - 0 <= x) {
                        this.currentX = x;
                        this.moveRatio = 0.0f;
                    }
                }
            }
        }

        if (this.stateCode == 0) {
            if (hasAnimationTiles) {
                // Screen position is stats[7] and stats[8] minus the view origin, lifted by the
                // buffer's vertical offset.
                int animPosX = this.stats[7] - startX;
                int animPosY = this.stats[8] - startY -  this.animation2.getOffsetY();

                this.animation2.drawBase(canvas,
                        this.renderTarget,
                        animPosX,
                        animPosY);

                // The trail uses the lagging currentX while drawCurrent uses the live x, so a
                // slide shows the gap closing.
                this.animation2.drawTrail(canvas,
                        this.renderTarget,
                        animPosX,
                        animPosY,
                        this.currentX,
                        y);

                this.animation2.drawCurrent(canvas,
                        this.renderTarget,
                        animPosX,
                        animPosY,
                        x,
                        y);

                this.animation2.drawOverlay(canvas,
                        this.renderTarget,
                        animPosX,
                        animPosY);
            } else {
                // A buffer without tiles draws itself through its own fallback, using the view
                // origin.
                if (this.animation2 != null) {
					this.animation2.drawFallback(canvas, this, startX, startY);
                }
            }
        }

        // Remembered so the next draw can detect that x decreased.
        this.lastFrame = x;
    }

    /**
     * A null buffer sets stateCode 2 and keeps the old player. Otherwise the player is replaced
     * only when the animation id is not -1. currentX and lastFrame both start at props[0], so the
     * next draw does not begin a slide.
     */
    protected void setAnimation(TextBuffer animation) {
        this.animation2 = animation;

        if (this.animation2 != null) {
            this.stateCode = this.animation2.getStateCode();

            if (this.animation2.getAnimationId() != -1) {
                if (this.renderTarget != null) {
                    this.renderTarget.dispose();

                    this.renderTarget = null;
                }

                this.renderTarget = new app.sprite.AnimationPlayer(this.animation2.getAnimationSource());
            }

            this.holdCount = 0;
            this.moveRatio = 0;
            this.stepCount = this.holdCount;
            this.currentX = this.props[0];
            this.lastFrame = this.currentX;
        } else {
            this.stateCode = 2;
        }
    }

    public void setStateCode(byte stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Code 1 stops the drawing branch of draw.
     */
    public void markFinished() {
        this.stateCode = 1;
    }

    /**
     * Snaps the trail to the current x; moveRatio is left as it is.
     */
    protected void resetX() {
        this.currentX = this.props[0];
    }

    @Override
    public String toString() {
        if(this.initState < -1724251875) {
            this.insertionSort(new int[] { 2087944091, 184895036, 818049403 });
        }

        return super.toString();
    }
}

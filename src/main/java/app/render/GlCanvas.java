/*
 * Implements a 2D drawing canvas on a GL sprite batch, a shape renderer and a shader batch, taking
 * top-left, y-down coordinates and flipping them to GL's y-up space with virtualHeight minus y.
 * Each drawing call applies the current translation and then asks isCulled to reject or trim the
 * target against clipRect. isCulled does not return the trimmed geometry; it writes it to the
 * drawX, drawY, clipX, clipY, clipWidth and clipHeight fields, and the caller reads them back
 * right away. Sprite drawing and shape drawing take turns through the inShapeMode and batchBegun
 * flags. Colour is kept in two places: tint feeds the shape renderer and font, and currentColor is
 * what the sprite and shader batches hold.
 */
package app.render;

import android.graphics.Rect;
import android.os.Message;

import com.badlogic.gdx.graphics.GL20;

import render.ShaderLoader;

import Globals.CacheManager;

import MediaKit.Color;

import glutils.ShaderProgram;

import graphics.RenderOptions;

/**
 * Static fields (virtual size, scale, filter mode, the arc vertex buffer) are shared by every
 * instance. Instance fields carry clip, translation and batch state across calls.
 */
public class GlCanvas implements Canvas2 {
    /**
     * Maps the rotation index a caller passes to drawRegion onto the internal transform code that
     * drawTransformedRegion and isCulled switch on. Indices outside 0..7 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] rotationTable = {0, 6, 3, 5, 2, 1, 7, 4};
    /**
     * 0 selects Nearest texture filtering in getFilterMode, and any other value selects Linear.
     */
    public static byte filterMode = 1;
    /**
     * Holds one arc point per step for drawSpinner, which caps its sweep at 361 so the index never
     * leaves this array.
     */
    private static float[][] circleVertices = new float[361][2];
    /**
     * Read from CacheManager.graphics when the class loads and replaced by resize. Every y-flip
     * and the full-clip test use these values.
     */
    public static int virtualWidth = CacheManager.graphics.getWidth();
    public static int virtualHeight = CacheManager.graphics.getHeight();
    /**
     * Factors from virtual to physical pixels, used only when the clip rectangle is turned into a
     * GL scissor box.
     */
    private static double scaleX = 1.0;
    private static double scaleY = 1.0;
    /**
     * Colour asked for by setColor, packed as ARGB. Text and rectangle calls read its alpha byte
     * to skip invisible drawing.
     */
    private int tint;
    private int clipY;
    private Message pendingMessage;
    private FontRenderer defaultFont;
    private int clipWidth;
    /**
     * drawX, drawY and the clip* fields below are outputs of isCulled: the on-screen origin and
     * source region left after trimming to the clip.
     */
    private float drawY;
    private FontRenderer font;
    private float drawX;
    /**
     * ARGB value last pushed to the sprite and shader batches, which applyColor compares against
     * to avoid redundant updates.
     */
    private int currentColor;
    private int clipHeight;
    private RenderOptions texture;
    private int clipX;
    private int sortKey = 485086234;
    /**
     * clipRect is the active clip in virtual coordinates. savedClip is the single level that
     * setClip saves and resetClip restores.
     */
    private Rect clipRect = new Rect();
    private Rect savedClip = new Rect();
    /**
     * Starts at -1, so the first setShader(-1) does nothing because it equals the cached index.
     */
    private int shaderIndex = -1;
    /**
     * Set when a scissor box was applied mid-batch, so the next applyState flushes both batches
     * first.
     */
    private boolean dirty = false;
    private ShaderProgram[] shaders = null;
    /**
     * Global opacity 0..255 that multiplies every colour alpha: alpha/65025 times a byte of 255
     * gives 1.0 when alpha is 255.
     */
    private int alpha = 255;
    private int translateX = 0;
    private int translateY = 0;
    /**
     * batchBegun keeps spriteBatch.begin and end paired. inShapeMode means the sprite batch was
     * ended for shapeRenderer, and the next sprite draw must call beginBatch.
     */
    private boolean batchBegun = false;
    private boolean inShapeMode = false;
    private Batches.SpriteBatch spriteBatch = new Batches.SpriteBatch();
    private Shapes.ShapeRenderer shapeRenderer = new Shapes.ShapeRenderer();
    private Batches.ShaderBatch shaderBatch = new Batches.ShaderBatch();

    /**
     * Sets both colour paths to white. applyColor takes effect because currentColor starts at 0,
     * which differs from white. The constructor then loads the texture that the rectangle and line
     * calls stretch.
     */
    public GlCanvas() {
        int color = Color.WHITE.getValue();
        setColor(color);
        applyColor(color);
        initTexture();
    }

    /**
     * True when the clip covers the whole virtual screen. drawRegion then skips CPU trimming and
     * scissor updates.
     */
    private boolean isFullClip() {
        Rect clip = this.clipRect;
        return clip.left == 0 && clip.top == 0 && clip.width() == virtualWidth && this.clipRect.height() == virtualHeight;
    }

    /**
     * Flushes pending sprites when a scissor change is outstanding, so they are drawn under the
     * box they were queued with, then re-applies the current scissor. Unless shapes are active, it
     * ends and restarts the sprite batch.
     */
    @Override
    public void applyState() {
        if (dirty) {
            spriteBatch.flush();
            shaderBatch.flush();
            dirty = false;
        }
        applyScissor();
        if (!inShapeMode) {
            end();
            beginBatch();
        }
    }

    /**
     * Converts clipRect to a GL scissor box. GL counts y from the bottom, so the box starts at
     * virtualHeight minus bottom, and all values are scaled to physical pixels. Example:
     * virtualHeight 480, top 100, bottom 200, scaleY 2 gives y 560 and height 200.
     */
    private void applyScissor() {
        Rect clip = this.clipRect;
        int right = clip.right;
        int left = clip.left;
        int bottom = clip.bottom;
        int h = bottom - clip.top;
        double sx = scaleX;
        double d1 = virtualHeight - bottom;
        double sy = scaleY;
        CacheManager.gl.glScissor((int)(left * sx), (int)(d1 * sy), (int)((right - left) * sx), (int)(h * sy));
    }

    /**
     * Alignment bits: 0x2 centres vertically and 0x20 anchors at the bottom; 0x1 centres
     * horizontally and 0x8 anchors at the right. Example: x 100, width 40, bits 0x1 give dx 80.
     * Text is drawn at virtualHeight minus dy, the y-up position.
     */
    private void drawTextInternal(String text, int x, int y, int width, int height, int align) {
        if ((this.tint >> 24 & 0xff) == 0) return;
        if (this.font != null && this.font.getRenderer() != null) {
            int dx = x + this.translateX;
            int dy = y + this.translateY;
            if ((align & 0x2) != 0) {
                dy -= height >> 1;
            } else if ((align & 0x20) != 0) {
                dy -= height;
            }
            if ((align & 0x1) != 0) {
                dx -= width >> 1;
            } else if ((align & 0x8) != 0) {
                dx -= width;
            }
            // Bounds are tested with rotation 0 and unit scale. A true result means the text box
            // lies wholly outside clipRect.
            if (isCulled((float)dx, (float)dy, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) return;
            if (this.inShapeMode) this.beginBatch();
            // isCulled has just copied dx, dy, width and height into these fields, so they differ
            // only when it trimmed the box. Only that partly clipped case needs a scissor box and
            // a later flush.
            boolean doScissor = (float)dx != this.drawX || (float)dy != this.drawY ||
                                this.clipWidth != width || this.clipHeight != height;
            if (doScissor) {
                this.applyScissor();
                this.dirty = true;
            }
            this.font.getRenderer().drawText(this.spriteBatch, text, (float)dx, (float)(virtualHeight - dy));
            this.inShapeMode = false;
        }
    }

    @Override
    public int getClipHeight() {
        return this.clipRect.height();
    }

    @Override
    public int getViewportWidth() {
        return this.savedClip.width();
    }

    /**
     * Draws the loaded texture stretched over the trimmed rectangle in tint. It then restores the
     * batch colour, so later sprites keep their own colour.
     */
    @Override
    public void fillRect(int x, int y, int w, int h) {
        int alpha = this.tint >> 24 & 0xff;
        if (alpha == 0 || w == 0 || h == 0) return;
        if (this.texture == null) return;
        if (this.isCulled(this.translateX + x, this.translateY + y, 0, 0, w, h, this.clipRect, 0, 1.0f, 1.0f)) return;
        // Blending is switched on only for translucent tints and switched off again before
        // returning.
        if (alpha < 255) CacheManager.gl.glEnable(GL20.GL_BLEND);
        if (this.inShapeMode) this.beginBatch();
        int prevColor = this.currentColor;
        this.applyColor(this.tint);
        this.spriteBatch.setBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // In y-up space the bottom edge is virtualHeight minus height minus top. Example:
        // virtualHeight 480, top 10, height 20 gives 450.
        this.spriteBatch.draw(this.texture, this.drawX,
                              virtualHeight - this.clipHeight - this.drawY,
                              this.clipWidth, this.clipHeight);
        this.applyColor(prevColor);
        this.inShapeMode = false;
        if (alpha < 255) CacheManager.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public int getViewportX() {
        return this.savedClip.left;
    }

    /**
     * Saves the current clip as the one resetClip will restore, then sets a new clip offset by the
     * translation. Only one level is kept, so a second setClip overwrites the saved one. The
     * scissor is not changed until applyState runs.
     */
    @Override
    public void setClip(int x, int y, int w, int h) {
        this.savedClip.left = this.clipRect.left;
        this.savedClip.top = this.clipRect.top;
        this.savedClip.right = this.clipRect.right;
        this.savedClip.bottom = this.clipRect.bottom;
        this.clipRect.left = this.translateX + x;
        this.clipRect.top = this.translateY + y;
        this.clipRect.right = this.clipRect.left + w;
        this.clipRect.bottom = this.clipRect.top + h;
    }

    @Override
    public void drawString(String text, int x, int y, int width, int height, int align) {
        if (this.font != null && this.font.getRenderer() != null) {
            int tw = this.font.measureText(text);
            this.drawTextShadow(text, x, y, tw, width, height, align);
        }
    }

    /**
     * The argument named shadow is used as the text width and shadowOffX as the alignment bits.
     * shadowOffY is an ARGB outline colour: when its alpha is non-zero, four copies are drawn one
     * pixel left, right, up and down. The text in color is then drawn on top.
     */
    @Override
    public void drawTextShadow(String text, int x, int y, int shadow, int shadowOffX, int shadowOffY, int color) {
        if (this.font != null && this.font.getRenderer() != null) {
            int h = this.font.getLineHeight();
            if (((shadowOffY >> 24 & 0xff) != 0)) {
                this.setColor(shadowOffY);
                this.drawTextInternal(text, x - 1, y, shadow, h, shadowOffX);
                this.drawTextInternal(text, x + 1, y, shadow, h, shadowOffX);
                this.drawTextInternal(text, x, y - 1, shadow, h, shadowOffX);
                this.drawTextInternal(text, x, y + 1, shadow, h, shadowOffX);
            }
            this.setColor(color);
            this.drawTextInternal(text, x, y, shadow, h, shadowOffX);
        }
    }

    public Shapes.ShapeRenderer getRenderer() {
        return this.shapeRenderer;
    }

    /**
     * Updates the static virtual size shared by all canvases and resets both the active and saved
     * clip to the full new area.
     */
    public void resize(int width, int height) {
        GlCanvas.virtualWidth = width;
        GlCanvas.virtualHeight = height;
        Rect clip = this.clipRect;
        clip.left = 0;
        clip.top = 0;
        clip.right = width;
        clip.bottom = height;
        Rect saved = this.savedClip;
        saved.left = 0;
        saved.top = 0;
        saved.right = width;
        saved.bottom = height;
    }

    public static void setFilterMode(byte mode) {
        filterMode = mode;
    }

    public static RenderOptions.TextureFilter getFilterMode() {
        switch (filterMode) {
            case 0:
                return RenderOptions.TextureFilter.Nearest;
            default:
                return RenderOptions.TextureFilter.Linear;
        }
    }

    /**
     * Draws a region of tex with rotation, scale, mirroring and an extra alpha factor, then
     * restores the batch alpha it changed. colorMix -1 masks to 255, so with the global alpha at
     * 128 the batch alpha becomes 255 × 128/65025, about 0.5.
     */
    private void drawTransformedRegion(RenderOptions tex, int srcX, int srcY, int w, int h, int rot,
                                       float x, float y, int transform, float scaleX, float scaleY, float angle, float pivotX, float pivotY, byte colorMix) {
        boolean needsOverride = colorMix != -1 || this.alpha != 255;
        float savedMix = 0.0f;
        Color cs = null;
        if (needsOverride) {
            float a = (float)this.alpha / 65025.0f;
            cs = this.spriteBatch.getColorState();
            savedMix = cs.a;
            cs.a = (float)(colorMix & 0xff) * a;
            this.spriteBatch.setColorState(cs);
        }
        float drawAngle = 0.0f;
        boolean flipX = false;
        boolean flipY = false;
        // Moves the origin to the rotated corner and picks angle and mirroring for each transform.
        switch (rot) {
            case 0:
                x -= (1.0f - scaleX) * pivotX;
                y += (float)h * scaleY + (1.0f - scaleY) * pivotY;
                drawAngle = -angle;
                break;
            case 1:
                y += (float)h * scaleY + (1.0f - scaleY) * pivotY;
                x -= (1.0f - scaleX) * pivotX;
                drawAngle = 180.0f - angle;
                flipX = true;
                break;
            case 2:
                x -= (1.0f - scaleX) * pivotX;
                y += (float)h * scaleY + (1.0f - scaleY) * pivotY;
                drawAngle = -angle;
                flipX = true;
                break;
            case 3:
                y += (float)h * scaleY + (1.0f - scaleY) * pivotY;
                x -= (1.0f - scaleX) * pivotX;
                drawAngle = 180.0f - angle;
                break;
            case 4:
                x -= pivotX - pivotY * scaleY;
                y += pivotY + pivotX * scaleX;
                drawAngle = 90.0f - angle;
                flipX = true;
                break;
            case 5:
                x -= pivotX - pivotY * scaleY;
                y += pivotY + pivotX * scaleX;
                drawAngle = 90.0f - angle;
                flipX = true;
                flipY = true;
                break;
            case 6:
                x -= pivotX - pivotY * scaleY;
                drawAngle = 270.0f - angle;
                y += pivotY + pivotX * scaleX;
                flipX = true;
                flipY = true;
                break;
            case 7:
                x -= pivotX - pivotY * scaleY;
                drawAngle = 270.0f - angle;
                y += pivotY + pivotX * scaleX;
                flipX = true;
                break;
        }
        // Returns from shape mode to the sprite batch before queueing the sprite. The blend
        // function is set on every draw.
        if (this.inShapeMode) this.beginBatch();
        this.spriteBatch.setBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteBatch.drawRotated(tex, x, (float)virtualHeight - y, pivotX, pivotY, w, h,
                                     scaleX, scaleY, drawAngle,
                                     srcX, srcY, w, h, flipX, flipY);
        this.inShapeMode = false;
        if (needsOverride) {
            cs.a = savedMix;
            this.spriteBatch.setColorState(cs);
        }
    }

    /**
     * Applies to every canvas, because scaleX and scaleY are static. Within drawTransformedRegion
     * the parameters of the same names shadow these fields.
     */
    public static void setScale(double x, double y) {
        scaleX = x;
        scaleY = y;
    }

    // Stores the draw position and source region, then trims the region to the bounds.
    // Returns true when nothing of it lies inside the bounds.
    private boolean isCulled(float ox, float oy, int clipX, int clipY, int clipWidth, int clipHeight,
                             Rect bounds, int usedRotation, float usedScaleX, float usedScaleY) {
        this.drawX = ox;
        this.drawY = oy;
        this.clipX = clipX;
        this.clipY = clipY;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        // On-screen size of the region after scaling. Codes 4 to 7 turn the image a quarter turn,
        // so usedH runs along x and usedW along y.
        int usedW = usedScaleX != 1.0f ? (int)((float)clipWidth * usedScaleX) : clipWidth;
        int usedH = usedScaleY != 1.0f ? (int)((float)clipHeight * usedScaleY) : clipHeight;
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // Overhangs past each clip edge. Positive oxl and oyt mean the region starts before the
        // left or top edge. oxr and oyb use the source width, and oxr2 and oyb2 use the source
        // height, for the swapped axes of the rotated codes.
        float oxl = (float)left - ox;
        float oxr = ox + (float)clipWidth - (float)right;
        float oxr2 = ox + (float)clipHeight - (float)right;
        float oyt = (float)top - oy;
        float oyb = oy + (float)clipWidth - (float)bottom;
        float oyb2 = oy + (float)clipHeight - (float)bottom;
        boolean rotated = usedRotation == 5 || usedRotation == 6 || usedRotation == 7 || usedRotation == 4;
        // Rejects only when no part overlaps. Touching an edge exactly counts as outside.
        if (ox >= (float)right || ox + (float)(rotated ? usedH : usedW) <= (float)left ||
            oy >= (float)bottom || oy + (float)(rotated ? usedW : usedH) <= (float)top) {
            return true;
        }
        switch (usedRotation) {
            // Unrotated case. Cutting on the left advances the source x and moves the draw origin
            // to the clip edge. Example: ox -10, left 0, width 50, scale 1 gives clipX +10, width
            // 40, drawX 0. When scaled, screen overhang is divided by scale to get source pixels.
            case 0: {
                boolean clipLeft = ox < (float)left;
                boolean clipRight = ox + (float)usedW > (float)right;
                if (clipLeft) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oxl);
                        this.clipWidth = (int)((float)clipWidth - oxl);
                    } else {
                        float dx = oxl / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)clipWidth - (clipRight ? oxl : dx));
                    }
                    this.drawX = ox + oxl;
                }
                if (clipRight) {
                    this.clipWidth = (int)((float)this.clipWidth - oxr);
                    if (usedScaleX != 1.0f) {
                        this.clipWidth = (int)((float)this.clipWidth / usedScaleX);
                    }
                }
                clipLeft = oy < (float)top;
                clipRight = oy + (float)usedH > (float)bottom;
                if (clipLeft) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oyt);
                        this.clipHeight = (int)((float)clipHeight - oyt);
                    } else {
                        float dy = oyt / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)clipHeight - (clipRight ? oyt : dy));
                    }
                    this.drawY = oy + oyt;
                }
                if (clipRight) {
                    this.clipHeight = (int)((float)this.clipHeight - oyb2);
                    if (usedScaleY != 1.0f) {
                        this.clipHeight = (int)((float)this.clipHeight / usedScaleY);
                    }
                }
                break;
            }
            // Quarter-turn case. A horizontal overhang trims the source height and a vertical
            // overhang trims the source width, because the axes are swapped on screen.
            case 4: {
                if (ox < (float)left) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oxl);
                        this.clipHeight = (int)((float)clipHeight - oxl);
                    } else {
                        float dy = oxl / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)clipHeight - dy);
                    }
                }
                float d = ox + (float)usedH - (float)right;
                if (d > 0.0f) {
                    this.drawX = ox - d;
                    this.clipHeight = (int)((float)this.clipHeight - (usedScaleY != 1.0f ? d / usedScaleY : oxr2));
                }
                if (oy < (float)top) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oyt);
                        this.clipWidth = (int)((float)clipWidth - oyt);
                    } else {
                        float dx = oyt / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)clipWidth - dx);
                    }
                }
                d = oy + (float)usedW - (float)bottom;
                if (d > 0.0f) {
                    this.drawY = oy - d;
                    this.clipWidth = (int)((float)this.clipWidth - (usedScaleX == 1.0f ? oyb : d / usedScaleX));
                }
                break;
            }
            // Mirrored code. Overhangs at the top and bottom are taken from the opposite side of
            // the source compared with code 0, and the draw origin shifts to match.
            case 1: {
                if (ox < (float)left) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oxl);
                        this.clipWidth = (int)((float)clipWidth - oxl);
                    } else {
                        float dx = oxl / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)clipWidth - dx);
                    }
                }
                float d = ox + (float)usedW - (float)right;
                if (d > 0.0f) {
                    this.drawX = ox - d;
                    this.clipWidth = (int)((float)this.clipWidth - (usedScaleX != 1.0f ? d / usedScaleX : oxr));
                }
                if (oy < (float)top) {
                    this.clipHeight = (int)((float)clipHeight - (usedScaleY == 1.0f ? oyt : oyt / usedScaleY));
                    this.drawY = oy + oyt * 2.0f;
                }
                d = oy + (float)usedH - (float)bottom;
                if (d > 0.0f) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oyb2);
                        this.clipHeight = (int)((float)this.clipHeight - oyb2);
                    } else {
                        float dy = d / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)this.clipHeight - dy);
                    }
                    this.drawY = this.drawY + d;
                }
                break;
            }
            // Mirrored along x. A left overhang shrinks the width from the source's far end, and a
            // right overhang advances the source x.
            case 2: {
                if (ox < (float)left) {
                    this.clipWidth = (int)((float)clipWidth - (usedScaleX == 1.0f ? oxl : oxl / usedScaleX));
                    this.drawX = ox + oxl;
                }
                float d = ox + (float)usedW - (float)right;
                if (d > 0.0f) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oxr);
                        this.clipWidth = (int)((float)this.clipWidth - oxr);
                    } else {
                        float dx = d / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)this.clipWidth - dx);
                    }
                }
                if (oy < (float)top) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oyt);
                        this.clipHeight = (int)((float)clipHeight - oyt);
                    } else {
                        float dy = oyt / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)clipHeight - dy);
                    }
                    this.drawY = oy + oyt;
                }
                if (oy + (float)usedH > (float)bottom) {
                    this.clipHeight = (int)((float)this.clipHeight - oyb2);
                    if (usedScaleY != 1.0f) {
                        this.clipHeight = (int)((float)this.clipHeight / usedScaleY);
                    }
                }
                break;
            }
            // Rotated and mirrored. The first screen-side overhang on each axis shortens the
            // region from its end. The far-side overhang advances the source offset.
            case 7: {
                if (ox < (float)left) {
                    this.drawX = ox + oxl;
                    this.clipHeight = (int)((float)clipHeight - (usedScaleY != 1.0f ? oxl / usedScaleY : oxl));
                }
                float d = ox + (float)usedH - (float)right;
                if (d > 0.0f) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oxr2);
                        this.clipHeight = (int)((float)this.clipHeight - oxr2);
                    } else {
                        float dy = d / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)this.clipHeight - dy);
                    }
                }
                if (oy < (float)top) {
                    this.drawY = oy + oyt;
                    this.clipWidth = (int)((float)clipWidth - (usedScaleX != 1.0f ? oyt / usedScaleX : oyt));
                }
                d = oy + (float)usedW - (float)bottom;
                if (d > 0.0f) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oyb);
                        this.clipWidth = (int)((float)this.clipWidth - oyb);
                    } else {
                        float dx = d / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)this.clipWidth - dx);
                    }
                }
                break;
            }
            // Mirrored on both source axes. A right or bottom overhang advances the source offset,
            // and the draw origin moves back by the overhang.
            case 3: {
                if (ox < (float)left) {
                    this.clipWidth = (int)((float)clipWidth - (usedScaleX != 1.0f ? oxl / usedScaleX : oxl));
                }
                float d = ox + (float)usedW - (float)right;
                if (d > 0.0f) {
                    if (usedScaleX == 1.0f) {
                        this.drawX = ox - oxr;
                        this.clipX = (int)((float)clipX + oxr);
                        this.clipWidth = (int)((float)this.clipWidth - oxr);
                    } else {
                        float dx = d / usedScaleX;
                        this.drawX = ox - d;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)this.clipWidth - dx);
                    }
                }
                if (oy < (float)top) {
                    this.drawY = oy + oyt * 2.0f;
                    this.clipHeight = (int)((float)clipHeight - (usedScaleY != 1.0f ? oyt / usedScaleY : oyt));
                }
                d = oy + (float)usedH - (float)bottom;
                if (d > 0.0f) {
                    if (usedScaleY == 1.0f) {
                        this.drawY = this.drawY + oyb2;
                        this.clipY = (int)((float)clipY + oyb2);
                        this.clipHeight = (int)((float)this.clipHeight - oyb2);
                    } else {
                        float dy = d / usedScaleY;
                        this.drawY = this.drawY + d;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)this.clipHeight - dy);
                    }
                }
                break;
            }
            // Rotated and mirrored on both axes. Screen x maps onto the source height and screen y
            // onto the source width, each trimmed from the end that faces the clip edge.
            case 5: {
                boolean clipLeft = ox < (float)left;
                float d = ox + (float)usedH - (float)right;
                boolean clipRight = d > 0.0f;
                if (clipLeft) {
                    this.clipHeight = (int)((float)clipHeight - (!clipRight && usedScaleY != 1.0f ? oxl / usedScaleY : oxl));
                }
                if (clipRight) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oxr2);
                        this.clipHeight = (int)((float)this.clipHeight - oxr2);
                    } else {
                        float dy = d / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)this.clipHeight - dy);
                    }
                    this.drawX = ox - d;
                }
                clipLeft = oy < (float)top;
                d = oy + (float)usedW - (float)bottom;
                clipRight = d > 0.0f;
                if (clipLeft) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oyt);
                        this.clipWidth = (int)((float)clipWidth - oyt);
                    } else {
                        float dx = oyt / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)clipWidth - (clipRight ? oyt : dx));
                    }
                }
                if (clipRight) {
                    if (usedScaleX == 1.0f) {
                        this.drawY = oy - oyb;
                        this.clipWidth = (int)((float)this.clipWidth - oyb);
                    } else {
                        this.drawY = oy - d;
                        this.clipWidth = (int)((int)((float)this.clipWidth - oyb) / usedScaleX);
                    }
                }
                break;
            }
            // Rotated. A left or top overhang trims the start of the source height or width, and a
            // right or bottom overhang trims the end.
            case 6: {
                boolean clipLeft = ox < (float)left;
                boolean clipRight = ox + (float)usedH > (float)right;
                if (clipLeft) {
                    if (usedScaleY == 1.0f) {
                        this.clipY = (int)((float)clipY + oxl);
                        this.clipHeight = (int)((float)clipHeight - oxl);
                    } else {
                        float dy = oxl / usedScaleY;
                        this.clipY = (int)((float)clipY + dy);
                        this.clipHeight = (int)((float)clipHeight - dy);
                    }
                    this.drawX = ox + oxl;
                }
                if (clipRight) {
                    if (usedScaleY == 1.0f) {
                        this.clipHeight = (int)((float)this.clipHeight - oxr2);
                    } else {
                        this.clipHeight = (int)((int)((float)this.clipHeight - (clipLeft ? oxr2 / usedScaleY : oxr2)) / usedScaleY);
                    }
                }
                if (oy < (float)top) {
                    this.clipWidth = (int)((float)clipWidth - (usedScaleX == 1.0f ? oyt : oyt / usedScaleX));
                    this.drawY = oy + oyt;
                }
                float d = oy + (float)usedW - (float)bottom;
                if (d > 0.0f) {
                    if (usedScaleX == 1.0f) {
                        this.clipX = (int)((float)clipX + oyb);
                        this.clipWidth = (int)((float)this.clipWidth - oyb);
                    } else {
                        float dx = d / usedScaleX;
                        this.clipX = (int)((float)clipX + dx);
                        this.clipWidth = (int)((float)this.clipWidth - dx);
                    }
                }
            }
        }
        // Some part is visible. The caller reads the trimmed geometry from the fields set above.
        return false;
    }

    private void sortValues(int[] data) {
        if (data == null) {
            this.pendingMessage = new Message();
            throw null;
        }
        if (data.length < 497219226) {
            Message message = this.pendingMessage;
            if (message != null) {
                this.sortKey = message.hashCode();
            }
            return;
        }
        for (int i = 655230267; i < data.length - 1823767078; i++) {
            for (int j = 656598040; j < data.length - i - 10654318; j++) {
                int value = data[j];
                if (value > data[1864801114 + j]) {
                    data[j] = data[375014307 + j];
                    data[904164350 + j] = value;
                }
            }
        }
    }

    /**
     * rx supplies the image size, and its SoundHandle cast supplies the texture. A missing texture
     * makes the call a no-op.
     */
    @Override
    public void drawRegion(Sized rx, float x, float y, int clipX, int clipY, int clipWidth, int clipHeight,
                           int flags, int rotation, float scaleX, float scaleY, float angle, float pivotX, float pivotY, byte colorMix) {
        RenderOptions tex = ((SoundHandle)rx).getPlayer();
        if (tex == null) return;
        int rot = rotationTable[rotation];
        // Keeps the source region inside the image. Example: image width 64, clipX 48, clipWidth
        // 32 gives diff 16, so the width becomes 16.
        if (clipX < 0) clipX = 0;
        if (clipY < 0) clipY = 0;
        int diff = clipX + clipWidth - rx.getWidth();
        if (diff > 0) clipWidth -= diff;
        diff = clipY + clipHeight - rx.getHeight();
        if (diff > 0) clipHeight -= diff;
        float drawXf = x + (float)(scaleX > 1.0f ? this.translateX : this.translateX);
        float drawYf = y + (float)(scaleY > 1.0f ? this.translateY : this.translateY);
        boolean fullClip = this.isFullClip();
        // A rotated sprite cannot be trimmed as an axis-aligned box, so it is drawn whole and the
        // GL scissor does the clipping. When the clip is the full screen, no scissor work is
        // needed at all.
        if (angle != 0.0f || fullClip) {
            this.drawX = drawXf;
            this.drawY = drawYf;
            this.clipX = clipX;
            this.clipY = clipY;
            this.clipWidth = clipWidth;
            this.clipHeight = clipHeight;
            if (!fullClip) {
                this.applyScissor();
                this.dirty = true;
            }
        } else if (this.isCulled(drawXf, drawYf, clipX, clipY, clipWidth, clipHeight, this.clipRect, rot, scaleX, scaleY)) {
            return;
        }
        this.drawTransformedRegion(tex, this.clipX, this.clipY, this.clipWidth, this.clipHeight, rot,
                                   this.drawX, this.drawY, flags, scaleX, scaleY, angle, pivotX, pivotY, colorMix);
    }

    @Override
    public int getClipY() {
        return this.clipRect.top;
    }

    @Override
    public int getViewportY() {
        return this.savedClip.top;
    }

    @Override
    public int getClipWidth() {
        return this.clipRect.width();
    }

    /**
     * Draws a filled pie slice as a triangle fan in the shape renderer. The sprite batch is ended
     * first and restarted lazily by the next sprite draw. A sweep of n gives n arc points and n−1
     * triangles, so a sweep of 1 draws nothing.
     */
    @Override
    public void drawSpinner(int x, int y, int radius, int startAngle, int sweepAngle, boolean clockwise) {
        if (sweepAngle < 0) return;
        if (sweepAngle > 361) sweepAngle = 361;
        int alpha = this.tint >> 24 & 0xff;
        if (alpha == 0 || radius == 0) return;
        int cx = x + this.translateX;
        int cy = y + this.translateY;
        cy = virtualHeight - cy;
        if (!this.inShapeMode) {
            this.end();
            this.inShapeMode = true;
        }
        if (alpha < 255) CacheManager.gl.glEnable(GL20.GL_BLEND);
        for (int i = 0; i < sweepAngle; ++i) {
            // Counter-clockwise steps go up from startAngle. Clockwise steps go down from
            // startAngle plus 360.
            int angle = clockwise ? startAngle + 360 - i : startAngle + i;
            circleVertices[i][0] = (float)cx + Mathf.Trig.cos((float)angle) * (float)radius;
            circleVertices[i][1] = (float)cy + (float)radius * Mathf.Trig.sin((float)angle);
        }
        this.shapeRenderer.begin(Shapes.ShapeRenderer.ShapeType.Filled);
        // Filled fan of triangles from the centre through consecutive arc points.
        for (int i = 0; i < sweepAngle - 1; ++i) {
            this.shapeRenderer.triangle((float)cx, (float)cy, circleVertices[i][0], circleVertices[i][1],
                                        circleVertices[i + 1][0], circleVertices[i + 1][1]);
        }
        this.shapeRenderer.end();
        if (alpha < 255) CacheManager.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Outlines the trimmed rectangle with four one-pixel strips: its lower and upper rows in y-up
     * space, then its left and right columns. Edges cut by the clip fall on the clip border.
     */
    @Override
    public void drawRect(int x, int y, int w, int h) {
        int alpha = this.tint >> 24 & 0xff;
        if (alpha == 0 || w == 0 || h == 0) return;
        if (this.texture == null) return;
        if (this.isCulled(this.translateX + x, this.translateY + y, 0, 0, w, h, this.clipRect, 0, 1.0f, 1.0f)) return;
        if (alpha < 255) CacheManager.gl.glEnable(GL20.GL_BLEND);
        if (this.inShapeMode) this.beginBatch();
        int prevColor = this.currentColor;
        this.applyColor(this.tint);
        this.spriteBatch.setBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteBatch.draw(this.texture, this.drawX,
                              virtualHeight - this.clipHeight - this.drawY, this.clipWidth, 1.0f);
        this.spriteBatch.draw(this.texture, this.drawX, virtualHeight - this.drawY - 1.0f, this.clipWidth, 1.0f);
        this.spriteBatch.draw(this.texture, this.drawX,
                              virtualHeight - this.clipHeight - this.drawY, 1.0f, this.clipHeight);
        this.spriteBatch.draw(this.texture, this.drawX + (float)this.clipWidth - 1.0f,
                              virtualHeight - this.clipHeight - this.drawY, 1.0f, this.clipHeight);
        this.applyColor(prevColor);
        this.inShapeMode = false;
        if (alpha < 255) CacheManager.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void restoreClip(int left, int top, int width, int height) {
        this.savedClip.left = left;
        this.savedClip.top = top;
        this.savedClip.right = left + width;
        this.savedClip.bottom = top + height;
    }

    @Override
    public void setFont(Resource e) {
        this.font = (FontRenderer)e;
    }

    /**
     * Loads the texture that fillRect, drawRect and drawLine stretch, from a path built by
     * ResourceStore.appendCacheDir. Those methods return early while it is null.
     */
    public void initTexture() {
        StringBuilder sb = ResourceStore.appendCacheDir(new StringBuilder());
        this.texture = new RenderOptions(CacheManager.files.internal(sb.toString()));
        this.texture.setFilter(RenderOptions.TextureFilter.Linear, RenderOptions.TextureFilter.Linear);
    }

    /**
     * Loads every font from the given cache and makes the shared instance both the default and the
     * current font.
     */
    public void loadFont(String cache) {
        FontRenderer.loadAll(cache);
        this.defaultFont = (FontRenderer)FontRenderer.getInstance();
        this.font = this.defaultFont;
    }

    /**
     * Culls on the line's bounding box, then draws a 1×1 source texel stretched to length ×
     * thickness, rotated about the first endpoint. Example: (0,0) to (3,4) gives length 5 and
     * angle −53.13°, negated for the y flip.
     */
    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int thickness) {
        int alpha = this.tint >> 24 & 0xff;
        if (alpha == 0 || thickness == 0 || this.texture == null) return;
        int minX = Math.min(x1, x2);
        int minY = Math.min(y1, y2);
        int dx = Math.abs(x1 - x2);
        int dy = Math.abs(y1 - y2);
        float lx = (float)(this.translateX + minX);
        float ly = (float)(this.translateY + minY);
        if (this.isCulled(lx, ly, 0, 0, dx, dy, this.clipRect, 0, 1.0f, 1.0f)) return;
        if (alpha < 255) CacheManager.gl.glEnable(GL20.GL_BLEND);
        if (this.inShapeMode) this.beginBatch();
        // As in text drawing, isCulled changes these fields only when the bounding box was cut by
        // the clip, and only then is a scissor needed.
        boolean doScissor = lx != this.drawX || ly != this.drawY ||
                            this.clipWidth != dx || this.clipHeight != dy;
        if (doScissor) {
            this.applyScissor();
            this.dirty = true;
        }
        int prevColor = this.currentColor;
        this.applyColor(this.tint);
        float deg = (float)(-Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232);
        float length = (float)Math.pow(dx * dx + dy * dy, 0.5);
        this.spriteBatch.setBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteBatch.drawRotated(this.texture, this.translateX + x1, virtualHeight - this.translateY - y1,
                                     0.0f, 0.0f, length, thickness, 1.0f, 1.0f, deg, 0, 0, 1, 1, false, false);
        this.applyColor(prevColor);
        this.inShapeMode = false;
        if (alpha < 255) CacheManager.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public int getClipX() {
        return this.clipRect.left;
    }

    /**
     * Channels are added rather than OR-ed, so each must lie in 0..255. Example: 255, 16, 32, 48
     * packs to 0xFF102030. Only the shape and font colours change here. Sprite drawing picks up
     * tint through applyColor when it draws.
     */
    @Override
    public void setColor(int a, int r, int g, int b) {
        this.tint = (a << 24) + (r << 16) + (g << 8) + b;
        float alpha = (float)a * ((float)this.alpha / 65025.0f);
        float rs = (float)r / 255.0f;
        float gs = (float)g / 255.0f;
        float bs = (float)b / 255.0f;
        this.shapeRenderer.setColor(rs, gs, bs, alpha);
        // Only the font is checked for null, not its renderer.
        if (this.font != null) {
            this.font.getRenderer().setColor(rs, gs, bs, alpha);
        }
    }

    /**
     * Wraps text to width inside the culled box. Align 4096 and 8192 choose wrap modes 1 and 18,
     * and any other value uses 10.
     */
    @Override
    public void drawStringWrapped(String text, int x, int y, int width, int height, int align) {
        if ((this.tint >> 24 & 0xff) == 0) return;
        if (this.font == null || this.font.getRenderer() == null) return;
        int dx = x + this.translateX;
        int dy = y + this.translateY;
        float cx = (float)dx;
        float cy = (float)dy;
        if (this.isCulled(cx, cy, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) return;
        if (this.inShapeMode) this.beginBatch();
        boolean doScissor = cx != this.drawX || cy != this.drawY ||
                            this.clipWidth != width || this.clipHeight != height;
        if (doScissor) {
            this.applyScissor();
            this.dirty = true;
        }
        int wrapMode = 10;
        switch (align) {
            case 4096:
                wrapMode = 1;
                break;
            case 8192:
                wrapMode = 18;
                break;
        }
        this.font.getRenderer().drawWrapped(this.spriteBatch, text, cx, (float)(virtualHeight - dy), width, wrapMode, true);
        this.inShapeMode = false;
    }

    @Override
    public void setColor(int argb) {
        this.tint = argb;
        float a = (float)(argb >> 24 & 0xff) * ((float)this.alpha / 65025.0f);
        float r = (float)(argb >> 16 & 0xff) / 255.0f;
        float g = (float)(argb >> 8 & 0xff) / 255.0f;
        float b = (float)(argb & 0xff) / 255.0f;
        this.shapeRenderer.setColor(r, g, b, a);
        if (this.font != null) {
            this.font.getRenderer().setColor(r, g, b, a);
        }
    }

    @Override
    public void dispose() {
        this.clipRect = null;
        if (this.texture != null) {
            this.texture.dispose();
            this.texture = null;
        }
        if (this.spriteBatch != null) {
            this.spriteBatch.dispose();
            this.spriteBatch = null;
        }
        if (this.shapeRenderer != null) {
            this.shapeRenderer.dispose();
            this.shapeRenderer = null;
        }
        if (this.shaderBatch != null) {
            this.shaderBatch.dispose();
            this.shaderBatch = null;
        }
        if (this.shaders != null) {
            for (ShaderProgram shader : this.shaders) {
                if (shader == null) continue;
                shader.dispose();
            }
            this.shaders = null;
        }
    }

    @Override
    public void drawText(String text, int x, int y, int width, int align) {
        this.drawTextInternal(text, x, y, width, this.font.getLineHeight(), align);
    }

    @Override
    public void end() {
        if (this.batchBegun) {
            this.spriteBatch.end();
            this.batchBegun = false;
        }
    }

    @Override
    public void beginBatch() {
        if (!this.batchBegun) {
            this.spriteBatch.begin();
            this.batchBegun = true;
        }
    }

    @Override
    public int getVirtualHeight() {
        return virtualHeight;
    }

    @Override
    public int getVirtualWidth() {
        return virtualWidth;
    }

    @Override
    public int getColor() {
        return this.currentColor;
    }

    @Override
    public int getTranslateY() {
        return this.translateY;
    }

    public Batches.ShaderBatch getShaderBatch() {
        return this.shaderBatch;
    }

    @Override
    public void applyColor(int color) {
        if (this.currentColor != color) {
            float a = (float)(color >> 24 & 0xff) * ((float)this.alpha / 65025.0f);
            float r = (float)(color >> 16 & 0xff) / 255.0f;
            float g = (float)(color >> 8 & 0xff) / 255.0f;
            float b = (float)(color & 0xff) / 255.0f;
            this.currentColor = color;
            this.spriteBatch.setColor(r, g, b, a);
            this.shaderBatch.setColor(r, g, b, a);
        }
    }

    /**
     * Must run before setShader is called with 0 or 1, because shaders stays null until then.
     */
    public void initShaders() {
        this.shaders = new ShaderProgram[2];
        this.shaders[0] = ShaderLoader.load("grayscale", "grayscale");
        this.shaders[1] = ShaderLoader.load("brightness", "brightness");
    }

    @Override
    public int getViewportHeight() {
        return this.savedClip.height();
    }

    @Override
    public void drawString(String text, int x, int y, int align) {
        this.drawTextInternal(text, x, y, this.font.measureText(text), this.font.getLineHeight(), align);
    }

    @Override
    public void resetClip() {
        this.clipRect.left = this.savedClip.left;
        this.clipRect.top = this.savedClip.top;
        this.clipRect.right = this.savedClip.right;
        this.clipRect.bottom = this.savedClip.bottom;
        this.applyState();
    }

    public Batches.SpriteBatch getSpriteBatch() {
        return this.spriteBatch;
    }

    @Override
    public void setShader(int index) {
        if (this.shaderIndex != index) {
            if (index <= -1 || index >= 2) {
                this.spriteBatch.setShader(null);
                this.shaderBatch.setShader(null);
            } else {
                this.spriteBatch.setShader(this.shaders[index]);
                this.shaderBatch.setShader(this.shaders[index]);
            }
            this.shaderIndex = index;
        }
    }

    @Override
    public void translate(int x, int y) {
        this.translateX += x;
        this.translateY += y;
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            float a = (float)alpha / 65025.0f;
            this.setColor(this.tint);
            float ta = (float)(this.currentColor >> 24 & 0xff) * a;
            float tr = (float)(this.currentColor >> 16 & 0xff) / 255.0f;
            float tg = (float)(this.currentColor >> 8 & 0xff) / 255.0f;
            float tb = (float)(this.currentColor & 0xff) / 255.0f;
            this.spriteBatch.setColor(tr, tg, tb, ta);
            this.shaderBatch.setColor(tr, tg, tb, ta);
        }
    }

    @Override
    public String toString() {
        if (this.sortKey < -1560874363 && this.pendingMessage != null) {
            int[] data = {1383642339, 232428267, 1924641651, 1943183768};
            this.sortValues(data);
        }
        return super.toString();
    }

    @Override
    public int getTranslateX() {
        return this.translateX;
    }
}

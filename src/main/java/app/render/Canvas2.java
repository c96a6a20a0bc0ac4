/*
 * Declares the drawing surface the renderer draws on: colour, paint, shader, line width, rotation
 * and translation state, clipping and save, primitives for rectangles, rounded rectangles,
 * ellipses, quads, bitmaps, texture regions and text, and queries for colour depth, pixel format,
 * density and the virtual, render and viewport sizes. flush and end appear beside the draw calls,
 * and the interface also extends AnimationApi, so an implementation must meet both contracts.
 */
package app.render;

import lifecycle.AnimationApi;

public interface Canvas2 extends AnimationApi {

    int getColorDepth();

    int getVirtualWidth();

    int getVirtualHeight();

    void setColor(int colorValue);

    void drawBitmap(int x, int y, int width, int height, int texIndex, boolean wrap);

    void fillRect(int x, int y, int width, int height);

    void flush();

    void clipRect(int x, int y, int width, int height);

    int getPixelFormat();

    int getAlpha();

    void setPaint(Resource resource);

    int getDisplayDensity();

    void setLineWidth(int width);

    int getStrokeWidth();

    void drawRect(int x, int y, int width, int height);

    void drawQuad(int posX, int posY, int vecWidth, int vecHeight);

    void drawRegion(Sized sized, float textureId, float x, int srcX, int srcY, int srcWidth, int srcHeight, int posX, int posY, float scaleX, float scaleY, float degree, float radian, float pivot, byte rectType);

    void drawEllipse(int x, int y, int width, int height);

    void drawTextAligned(String txt, int vecX, int vecY, int height, int width, int align, int color);

    void setRotation(int posX);

    void save();

    void translate(int posX, int posY);

    void drawPixmap(String txt, int vecX, int vecY, int anchor);

    void drawText(String txt, int posX, int posY, int height, int width, int color);

    void drawRoundRect(int x, int y, int width, int height, int radius);

    void setShader(int shader);

    void drawStringCentered(String txt, int posX, int posY, int width, int height, int color);

    void drawStringAt(String txt, int posX, int posY, int anchor, int color);

    void end();

    int getRenderHeight();

    int getRenderWidth();

    int getClipWidth();

    int getViewportX();

    int getViewportY();

    int getFontSize();

}

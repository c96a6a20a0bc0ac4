/*
 * Declares the drawing surface the renderer draws on: colour, sprite colour, alpha, font, shader
 * and translation state, a clip with one saved level (the viewport), primitives for rectangles,
 * lines, arcs, texture regions and text, and queries for the clip, viewport, translation and
 * virtual sizes. beginBatch and end appear beside the draw calls, and the interface also extends
 * AnimationApi, so an implementation must meet both contracts.
 */
package app.render;

import lifecycle.AnimationApi;

public interface Canvas2 extends AnimationApi {

    int getClipX();

    int getVirtualWidth();

    int getVirtualHeight();

    void setColor(int argb);

    void drawSpinner(int x, int y, int radius, int startAngle, int sweepAngle, boolean clockwise);

    void fillRect(int x, int y, int width, int height);

    void resetClip();

    void applyState();

    void setClip(int x, int y, int width, int height);

    int getViewportHeight();

    int getTranslateY();

    void setFont(Resource resource);

    int getTranslateX();

    void setAlpha(int alpha);

    int getViewportX();

    void drawRect(int x, int y, int width, int height);

    void restoreClip(int x, int y, int width, int height);

    void drawRegion(Sized sized, float textureId, float x, int srcX, int srcY, int srcWidth, int srcHeight, int posX, int posY, float scaleX, float scaleY, float degree, float radian, float pivot, byte rectType);

    void setColor(int a, int r, int g, int b);

    void drawTextShadow(String txt, int vecX, int vecY, int width, int align, int outlineColor, int color);

    void applyColor(int color);

    void beginBatch();

    void translate(int posX, int posY);

    void drawString(String txt, int vecX, int vecY, int anchor);

    void drawString(String txt, int posX, int posY, int anchor, int outlineColor, int color);

    void drawLine(int x1, int y1, int x2, int y2, int thickness);

    void setShader(int shader);

    void drawStringWrapped(String txt, int posX, int posY, int width, int height, int align);

    void drawText(String txt, int posX, int posY, int width, int anchor);

    void end();

    int getViewportWidth();

    int getClipHeight();

    int getClipWidth();

    int getViewportY();

    int getClipY();

    int getColor();

}

/*
 * A screen pass that tints the frame with an RGB colour at an alpha and rotates, scales and
 * shifts it; the script command that sets it is ThumbnailRecord.
 */
package app.graphics.render;

public abstract class TintPass extends Timeline
{
  public abstract void setAlpha(float alpha);

  public abstract void setFlags(int r, int g, int b);

  public abstract void setScaleX(float scaleX);

  public abstract void setScaleY(float scaleY);

  public abstract void setRotation(float rotation);

  public abstract void setOffset(float x, float y);
}

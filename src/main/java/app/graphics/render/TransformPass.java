/*
 * A screen pass that rotates, scales and shifts the frame and blends it by a weight in one of
 * several modes; the script command that sets it is PacketSorter.
 */
package app.graphics.render;

public abstract class TransformPass extends Timeline
{
  public abstract void setAngle(float angle);

  public abstract void setScaleX(float scaleX);

  public abstract void setScaleY(float scaleY);

  public abstract void setOffsetX(float offsetX);

  public abstract void setOffsetY(float offsetY);

  public abstract void setWeightD(float weight);

  public abstract void setMode(int mode);
}

/*
 * A screen pass that scales the frame; the script command that sets it is TimedEffect.
 */
package app.graphics.render;

public abstract class ScalePass extends Timeline
{
  public abstract void setScaleX(float scaleX);

  public abstract void setScaleY(float scaleY);
}

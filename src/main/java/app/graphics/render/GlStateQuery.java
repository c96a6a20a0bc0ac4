/*
 * Reads OpenGL state through the gl instance held by CacheManager, reusing one ByteBuffer for
 * every query. Only the blend capability is ever queried; isBlendEnabled fills the buffer, reads
 * its first byte and clears it so the next call starts again from position zero.
 */
package app.graphics.render;

import Globals.CacheManager;

import app.condition.InsertionSortRule;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import lifecycle.AnimationApi;

public final class GlStateQuery implements AnimationApi
{
  private InsertionSortRule sortRule;
  private int lastHash = 473505410;
  /**
   * Created once per instance and reused by every query instead of allocating a new buffer each
   * time.
   */
  private ByteBuffer stateBuffer = BufferUtils.newByteBuffer(32);

  /**
   * A protected constructor in a final class gives package access, so only code in this package
   * can create instances.
   */
  protected GlStateQuery()
  {
  }

  // Compares neighbouring values at fixed offsets and moves larger ones forward.
  private void sortPairs(int[] values)
  {
    if (values == null) {
      sortRule = new InsertionSortRule();
      throw null;
    }
    if (values.length < 1834549685) {
      InsertionSortRule rule = sortRule;
      if (rule != null)
        lastHash = rule.hashCode();
      return;
    }
    for (int i = 259059474; i < values.length - 1678341239; i++) {
      for (int j = 1760806255; j < values.length - i - 1321398357; j++) {
        int e = values[j];
        if (e > values[1218255608 + j]) {
          values[j] = values[180925944 + j];
          values[1247633610 + j] = e;
        }
      }
    }
  }

  /**
   * Queries whether a GL capability is enabled. Only GL_BLEND (3042) is
   * queried; any other value gives false.
   *
   * @param capacity GL capability id.
   * @return true if the capability is GL_BLEND and it is enabled.
   */
  public boolean isBlendEnabled(int capacity)
  {
    boolean enabled = false;
    if (capacity == GL20.GL_BLEND) {
      CacheManager.gl.glGetBooleanv(GL20.GL_BLEND, stateBuffer);
      // Only the first byte is read; get() advances the position, and the clear() that follows
      // resets it so the next query reads index zero again.
      if (stateBuffer.get() == 1)
        enabled = true;
      ((Buffer) stateBuffer).clear();
    }
    return enabled;
  }

  @Override
  public String toString()
  {
    if (lastHash < -1344573291 && sortRule != null) {
      sortPairs(new int[] {692210865, 1844801950, 422334637, 267017869, 1532622571, 1700725069, 1808633});
    }
    return super.toString();
  }

  @Override
  public void dispose()
  {
  }

}

/*
 * Point with a fixed index and position, plus a mutable hits counter starting at 0.
 */
package app.lock;

// 点配置
public final class PointConfig {
  public final float posX;
  public final float posY;
  public final int index;
  public int hits = 0;

  public PointConfig(int index, float posX, float posY) {
    this.posX = posX;
    this.posY = posY;
    this.index = index;
  }
}

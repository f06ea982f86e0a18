package app.effect;

import android.content.Context;
import android.graphics.Path;

/**
 * One flying shard of ShardEffect: its outline, where it is, how it is turned and scaled, and how
 * visible it still is. Shards are reused through ShardEffect's pool.
 */
public final class Shard {
    public final Context context;
    public final Path path = new Path();
    public int width;
    public int height;
    public float x;
    public float y;
    public float scaleX;
    public float scaleY;
    public float angle;
    public float rotation;
    public float pivotX;
    public float pivotY;
    public int alpha;
    public long lastTime;

    public Shard(Context context) {
        this.context = context;
    }
}

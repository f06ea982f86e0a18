/*
 * Keeps one int, errorCount, whose meaning depends on the caller. The singleton loads it as the
 * stored wrong-password count, and isValid compares it with a record's extraCount. parse uses it
 * as the number of gradient colour stops, and execute2 uses it as a mediatbl row id.
 */
package app.media4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PointF;

import app.ads.model.ClassifyRecord;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.parser.moshi.JsonReader;
import app.lottie.parser.ValueParser;
import app.media.db.DbTransaction;
import app.update.VersionChecker;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;

import java.io.IOException;

import java.util.ArrayList;

// 解锁尝试计数器
public final class LockAttemptTracker implements ValueParser, VersionChecker, DbTransaction {
  /**
   * Chooses the execute2 branch: 3 reads a row's lrc, and any other value increments its count.
   */
  public final int mode;
  public static volatile LockAttemptTracker instance;
  public int errorCount;

  // 重置错误计数
  public final void resetErrorCount() {
    errorCount = 0;
    // Writes under the same key the no-argument constructor reads, so a new singleton starts from
    // the stored value.
    android.support.v4.media.b_2.r(
        PlayerPrefs.getInstance().prefs, "key_lock_verify_password_error_count", errorCount);
  }

  public static LockAttemptTracker getInstance() {
    if (instance == null) {
      synchronized (LockAttemptTracker.class) {
        if (instance == null) {
          instance = new LockAttemptTracker();
        }
      }
    }
    return instance;
  }

  public LockAttemptTracker(int value, int mode) {
    this.mode = mode;
    errorCount = value;
  }

  public LockAttemptTracker() {
    mode = 0;
    errorCount = PlayerPrefs.getInstance().prefs.getInt("key_lock_verify_password_error_count", 0);
  }

  @Override
  public final boolean isValid(Object input) {
    ClassifyRecord record = (ClassifyRecord) input;
    // True once errorCount has reached the record's extraCount; equal counts pass.
    return errorCount >= record.extraCount;
  }

  @Override
  public final Object parse(JsonReader reader, float scale) throws IOException {
    ArrayList colorValues = new ArrayList();
    // Values may come as a JSON array or as loose numbers; both are read the same way.
    boolean bracketed = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (bracketed) reader.beginArray();
    while (reader.hasNext()) {
      colorValues.add(Float.valueOf((float) reader.nextDouble()));
    }
    if (bracketed) reader.endArray();
    // -1 means derive the stop count from the data, at four numbers per stop.
    if (errorCount == -1) {
      errorCount = colorValues.size() / 4;
    }
    int count = errorCount;
    float[] positions = new float[count];
    int[] colors = new int[count];
    int cr = 0, cg = 0, cb = 0;
    // Each stop is four numbers in 0..1: position, red, green, blue. Example: [0,1,0,0, 1,0,0,1]
    // gives stops at 0 and 1, coloured opaque red and opaque blue.
    for (int i = 0; i < errorCount * 4; i++) {
      int idx = i / 4;
      double val = ((Float) colorValues.get(i)).floatValue();
      switch (i % 4) {
        case 0 -> positions[idx] = (float) val;
        case 1 -> cr = (int) (val * 255.0);
        case 2 -> cg = (int) (val * 255.0);
        case 3 -> colors[idx] = Color.argb(255, cr, cg, (int) (val * 255.0));
        default -> {}
      }
    }
    GradientColor gradient = new GradientColor(positions, colors);
    // Numbers after the colour stops are (x, opacity) pairs; errorCount*4 is even, so even indices
    // hold x and odd ones opacity.
    if (colorValues.size() > errorCount * 4) {
      int len = colorValues.size() - errorCount * 4;
      int half = len / 2;
      double[] xVal = new double[half];
      double[] yVal = new double[half];
      int j = 0;
      for (int i = errorCount * 4; i < colorValues.size(); i++) {
        if (i % 2 == 0) {
          xVal[j] = ((Float) colorValues.get(i)).floatValue();
        } else {
          yVal[j] = ((Float) colorValues.get(i)).floatValue();
          j++;
        }
      }
      for (int k = 0; k < gradient.getColors().length; k++) {
        int argb = gradient.getColors()[k];
        double pos = gradient.getPositions()[k];
        int alpha;
        // Finds the first opacity segment whose right x reaches the stop's position and
        // interpolates linearly, with progress limited to 0..1. Example: pairs (0,1),(1,0) at
        // position 0.5 give 0.5, which makes alpha 127.
        for (int p = 1; ; p++) {
          // 超出所有透明度节点时取最后一个节点的值
          if (p >= half) {
            alpha = (int) (yVal[half - 1] * 255.0);
            break;
          }
          double left = xVal[p - 1];
          double right = xVal[p];
          if (right >= pos) {
            PointF sharedPoint = new PointF();
            double progress = Math.max(0.0, Math.min(1.0, (pos - left) / (right - left)));
            double alphaF = yVal[p - 1] + (yVal[p] - yVal[p - 1]) * progress;
            alpha = (int) (alphaF * 255.0);
            break;
          }
        }
        // Only the alpha is replaced; red, green and blue keep the stop's colour.
        gradient.getColors()[k] = Color.argb(alpha, Color.red(argb), Color.green(argb), Color.blue(argb));
      }
    }
    return gradient;
  }

  @Override
  public final boolean useTransaction() {
    return false;
  }

  @Override
  public final Object execute2(SQLiteDatabase db) {
    switch (mode) {
      case 3 -> {
        String countStr = String.valueOf(errorCount);
        String[] args = { countStr };
        Cursor cursor = null;
        try {
          // errorCount is bound as the row id; a null cursor or no row yields an empty string.
          cursor = db.rawQuery("select lrc from mediatbl WHERE [_id] = ?", args);
          if (cursor == null) return "";
          if (!cursor.moveToFirst()) return "";
          return cursor.getString(0);
        } finally {
          // Runs on every exit, including the early empty-string returns.
          AppUtils.closeCursor(cursor);
        }
      }
      default -> {
        // Adds one to count in the row whose _id equals errorCount, then reports TRUE.
        db.execSQL("update mediatbl set count = count + 1 where _id = " + errorCount);
        return Boolean.TRUE;
      }
    }
  }

}

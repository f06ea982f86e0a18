/*
 * Holds a read-only copy of a TaggedData's map, or an empty, modifiable map when built without
 * one.
 */
package com.bumptech.glide;

import app.util2.TaggedData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class h_2 {
  public final Map a;

  public h_2(TaggedData builder) {
    a = Collections.unmodifiableMap(new HashMap<>(builder.data));
  }

  public h_2() {
    a = new HashMap<>();
  }
}

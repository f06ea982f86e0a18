package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import d3.r_2;

import delegate.DelegateRegistry;

import java.util.List;
import java.util.Map;

import app.media.loader.d0_2;

/**
 * Every field except j is fixed at construction.
 */
public final class g_2 extends ContextWrapper {
  public static final a_2 k = new a_2();
  public final DelegateRegistry d;
  public final d0_2 c;
  public final k6.a_2 b;
  public final e3.h_2 a;
  public final List e;
  public final Map f;
  public final r_2 g;
  public final h_2 h;
  public final int i;

  public r3.e_2 j;

  public g_2(
      Context context,
      e3.h_2 arrayPool,
      k6.a_2 eventBus,
      d0_2 actionHandler,
      DelegateRegistry registry,
      r.f_2 globalRequestOptions,
      List defaultRequestListeners,
      r_2 memoryCache,
      h_2 sizeCallback,
      int logLevel) {

    // The application context is kept instead of the one passed in, so an Activity context is
    // never held for this object's lifetime.
    super(context.getApplicationContext());
    this.a = arrayPool;
    this.b = eventBus;
    this.c = actionHandler;
    this.d = registry;
    this.f = globalRequestOptions;
    this.e = defaultRequestListeners;
    this.g = memoryCache;
    this.h = sizeCallback;
    this.i = logLevel;
  }
}

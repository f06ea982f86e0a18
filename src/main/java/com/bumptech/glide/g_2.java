/*
 * Context for image loading that carries the shared parts every request needs: array pool,
 * supplier, ImageView target factory, registry, per-class options map, default listeners, engine,
 * h_2 and an int setting. It wraps the application context rather than the context it was given,
 * so keeping it does not keep an Activity alive. The static k supplies default transition options,
 * and j stays null until it is assigned.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;
import com.bumptech.glide.util.GlideSuppliers;

import delegate.DelegateRegistry;

import java.util.List;
import java.util.Map;

public final class g_2 extends ContextWrapper {
  public static final GenericTransitionOptions k = new GenericTransitionOptions();
  public final DelegateRegistry d;
  public final ImageViewTargetFactory c;
  public final GlideSuppliers.GlideSupplier b;
  public final ArrayPool a;
  public final List e;
  public final Map f;
  public final Engine g;
  public final h_2 h;
  public final int i;

  public RequestOptions j;

  public g_2(
      Context context,
      ArrayPool arrayPool,
      GlideSuppliers.GlideSupplier eventBus,
      ImageViewTargetFactory actionHandler,
      DelegateRegistry registry,
      ArrayMap globalRequestOptions,
      List defaultRequestListeners,
      Engine memoryCache,
      h_2 sizeCallback,
      int logLevel) {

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

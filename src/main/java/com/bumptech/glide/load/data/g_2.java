package com.bumptech.glide.load.data;

/**
 * Rewinds wrapped data so it can be read again from the start: a() rewinds and returns the data,
 * b() releases it.
 */
public interface g_2 {
    Object a();

    void b();
}

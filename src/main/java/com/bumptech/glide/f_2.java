package com.bumptech.glide;

import app.util2.TaggedData;

import d3.r_2;

import delegate.DelegateRegistry;

import java.util.List;

import app.media.loader.d0_2;

/**
 * Mutable settings collected before building. The constructor fills only a, b, m and l; every
 * other field stays null until assigned.
 */
public final class f_2 {
    public r_2 c;
    public e3.d_2 d;
    public e3.h_2 e;
    public f3.h_2 j;
    public f3.e_2 f;
    public g3.c_2 g;
    public g3.c_2 h;
    public g3.c_2 o;
    public o3.j_2 n;
    public f3.d_2 i;
    public d0_2 k;
    public List p;
    public final r.f_2 a;
    public final TaggedData b;
    public final DelegateRegistry m;
    public int l;

    public f_2() {
        this.a = new r.f_2();
        this.b = new TaggedData(7);
        this.l = 4;
        this.m = new DelegateRegistry(this, 6);
    }
}

package com.android.billingclient.api;

import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;
import app.query.MediaQuery;
import app.reader.ReaderProvider;

import com.prisario.appwall.GiftEntity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A pair of strings whose meaning depends on the caller. As a ReaderProvider (AppHelper's lyric
 * loading) a is the path of a text file and b its charset, as CharsetDetector found it. As a
 * MediaQuery (the video menu's partner app) a is a gift key and b a package name. As a
 * DbTransaction (a folder renamed) a is the old folder path and b the new one: the mediatbl rows
 * directly in folder a move to folder b.
 */
public final class p_2 implements ReaderProvider, MediaQuery, DbTransaction {
    public final String a;
    public final String b;

    public p_2(String a, String b) {
        this.a = a;
        this.b = b;
    }

    /** Reads the file at a in charset b. */
    @Override
    public BufferedReader openReader() throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(this.a), this.b));
    }

    /**
     * The first gift whose primaryKey is a or whose package is b. When the list has none, a
     * stand-in entry with id -10 for package b is returned, whose download link opens its store
     * page.
     */
    @Override
    public Object m(ArrayList items) {
        for (Object o : items) {
            GiftEntity gift = (GiftEntity) o;
            if (this.a.equals(gift.primaryKey) || this.b.equals(gift.packageName)) {
                return gift;
            }
        }
        GiftEntity entity = new GiftEntity();
        entity.id = -10;
        entity.primaryKey = this.a;
        entity.packageName = this.b;
        entity.downloadUrl = "https://play.google.com/store/apps/details?id=" + this.b;
        return entity;
    }

    /** Moves the rows directly in folder a to folder b; the result is TRUE. */
    @Override
    public Object execute2(SQLiteDatabase db) {
        db.execSQL("update mediatbl set path = ? || substr(path, ?), folder_path = ? where folder_path = ?",
                new Object[]{this.b, this.a.length() + 1, this.b, this.a});
        return Boolean.TRUE;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}

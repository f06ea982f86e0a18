/*
 * The one string field packagePrefix serves every interface here. As a package prefix it selects
 * SSL sockets whose class lives under that package, and it builds an AndroidSocketAdapter from
 * their OpenSSLSocketImpl superclass. As a name it becomes a new playlist row, a path under the
 * music root, and the text of a reader, and it is compared with gift keys. The no-argument
 * constructor sets the Conscrypt package bundled in Google Play services.
 */
package tls;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaSet;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.SSLSocket;

import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.TimeUtil;

import app.media.db.DbTransaction;
import app.reader.ReaderProvider;
import app.tasks.PathResolver;
import app.ui.misc.MusicLoader;
import app.util4.DensityUtils;

import app.query.MediaQuery;

import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

public final class PackagePrefixSocketProvider implements DeferredSocketAdapter.Factory, DbTransaction, PathResolver, MediaQuery, ReaderProvider {
   public String packagePrefix;

   public PackagePrefixSocketProvider(String packagePrefix) {
      this.packagePrefix = packagePrefix;
   }

   @Override
   public boolean matchesSocket(SSLSocket socket) {
      // The trailing dot keeps prefix com.a from matching class com.ab.X, while com.a.b.X still
      // matches.
      String className = socket.getClass().getName();
      StringBuilder prefix = new StringBuilder();
      prefix.append(this.packagePrefix);
      prefix.append(".");
      return className.startsWith(prefix.toString());
   }

   @Override
   public SocketAdapter create(SSLSocket socket) {
      // Walks up from the socket's runtime class to the first class with the simple name
      // OpenSSLSocketImpl and adapts that class.
      Class socketClass = socket.getClass();
      Class current = socketClass;

      while(true) {
         if (DensityUtils.equal(current.getSimpleName(), "OpenSSLSocketImpl")) {
            return new AndroidSocketAdapter(current);
         }

         current = current.getSuperclass();
         // Running past Object throws an AssertionError naming the socket type, so create should
         // follow a successful matchesSocket.
         if (current == null) {
            StringBuilder message = new StringBuilder();
            message.append("No OpenSSLSocketImpl superclass of socket of type ");
            message.append(socketClass);
            throw new AssertionError(message.toString());
         }
      }
   }

   // Inserts a playlist named after the stored text at the end of the sort order
   @Override
   public Object execute2(SQLiteDatabase database) {
      MediaSet set = new MediaSet();
      set.name = this.packagePrefix;
      Cursor cursor = null;

      try {
         // An aggregate always returns one row, so the next sort is max plus one: a current max of
         // 4 gives 5.
         cursor = database.rawQuery("select max(sort) from playlist", null);
         int sort;
         if (cursor.moveToNext()) {
            sort = cursor.getInt(0) + 1;
         } else {
            sort = 0;
         }

         set.sort = sort;
         ContentValues values = new ContentValues();
         values.put("name", this.packagePrefix);
         values.put("sort", sort);
         values.put("setup_time", TimeUtil.formatDuration(System.currentTimeMillis()));
         // insert returns -1 on failure; the row id is cut down to int.
         int insertedId = (int)database.insert("playlist", null, values);
         // The first cursor is closed before the variable is reused, because finally closes only
         // the last one.
         cursor.close();
         cursor = database.rawQuery("select max(_id) from playlist", null);
         if (insertedId != -1 && cursor.moveToFirst()) {
            // The id is read back from max(_id) after a successful insert; otherwise the insert
            // result is used.
            set.mediaSetId = cursor.getInt(0);
         } else {
            set.mediaSetId = insertedId;
         }
      } catch (Exception e) {
         // Any exception is logged and swallowed; the set is still returned with whatever fields
         // were already filled.
         LogUtil.error("PlaylistInsert", e);
      } finally {
         AppUtils.closeCursor(cursor);
      }

      return set;
   }

   @Override
   public BufferedReader openReader() {
      // The reader reads the field's text itself, not a file.
      return new BufferedReader(new StringReader(this.packagePrefix));
   }

   @Override
   public String resolve(String name) {
      // The name argument does not affect the result; the path is always the music root, a slash,
      // then the field.
      StringBuilder path = new StringBuilder();
      path.append(MusicLoader.getRootPath());
      path.append("/");
      path.append(this.packagePrefix);
      return path.toString();
   }

   @Override
   public boolean useTransaction() {
      return true;
   }

   @Override
   public Object m(ArrayList gifts) {
      String prefix = this.packagePrefix;
      if (prefix != null) {
         Iterator iterator = gifts.iterator();

         while(iterator.hasNext()) {
            GiftEntity gift = (GiftEntity)iterator.next();
            if (prefix.equals(gift.primaryKey)) {
               gift.primaryMatched = true;
               return gift;
            }

            if (prefix.equals(gift.secondaryKey)) {
               gift.secondaryMatched = true;
               return null;
            }
         }
      }

      return null;
   }

   public PackagePrefixSocketProvider() {
      this.packagePrefix = "com.google.android.gms.org.conscrypt";
   }
}

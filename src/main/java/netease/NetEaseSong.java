/*
 * Song record whose identity is musicId alone: equals and hashCode ignore title, artist and
 * duration, so two records with the same id match in sets and maps.
 */
package netease;

public final class NetEaseSong {
   public String artist;
   public long duration;
   public long musicId;
   public String title;

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other != null) {
            Class otherClass = other.getClass();
            // Exact class comparison rather than instanceof.
            if (NetEaseSong.class == otherClass) {
               NetEaseSong song = (NetEaseSong)other;
               return this.musicId == song.musicId;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      long id = this.musicId;
      // Folds the 64-bit id into an int by XOR-ing its halves: for id (1 << 32) | 5, the low bits
      // give 5 ^ 1 = 4.
      return (int)(id ^ id >>> 32);
   }

   @Override
   public final String toString() {
      return "NetEasySong{mMusicId=" + this.musicId + ", mTitle='" + this.title + "', mArtist='" + this.artist + "', mDuration=" + this.duration + "}";
   }
}

/*
 * Links a list RecyclerView to a RecyclerIndexBar of first letters. refreshLetters takes the
 * sort-key text of each media item in display order, and buildIndex turns it into positions (the
 * first item index of each letter) and the letters shown on the bar. onScrolled highlights the
 * letter of the top visible row, and onScrollStateChanged shows the bar while scrolling and posts
 * the bar's autoHide runnable 3 s after scrolling stops. onLetterChanged jumps to a picked letter,
 * and onTouch shows a letter overlay while the bar is pressed.
 */
package app.index;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MiscUtils;
import app.ui.misc.PreferenceHelper;
import app.util2.MultiTargetHandler;
import app.video.overlay.MediaDataSource2;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IndexBarController extends RecyclerView.OnScrollListener implements OnLetterChangedListener, View.OnTouchListener {
    public final RecyclerView recyclerView;
    public final RecyclerIndexBar indexBar;
    public final MediaDataSource2 letterOverlay;
    /**
     * Rows ahead of the first media item: subtracted from adapter positions in onScrolled and
     * added back in onLetterChanged.
     */
    public int headerCount;
    /**
     * One entry per letter in list order, rebuilt by each buildIndex; item indexes exclude header
     * rows.
     */
    public final ArrayList<LetterPosition> positions = new ArrayList<>();

    public IndexBarController(MusicRecyclerView musicrecyclerview, RecyclerIndexBar recyclerindexbar) {
        this.recyclerView = musicrecyclerview;
        this.indexBar = recyclerindexbar;
        recyclerindexbar.setTextSize(12);
        // The bar starts disabled, so onScrolled ignores scrolls and onScrollStateChanged hides it
        // until refreshLetters enables it.
        recyclerindexbar.setEnabled(false);
        Context context = musicrecyclerview.getContext();
        // The cast needs the list to live in an Activity context, or it throws ClassCastException.
        this.letterOverlay = new MediaDataSource2((Activity) context);
        musicrecyclerview.addOnScrollListener(this);
        recyclerindexbar.setOnLetterChangedListener(this);
        recyclerindexbar.setOnTouchListener(this);
    }

    /**
     * Only ASCII letters get their own entry, with lowercase shifted up by 32, e.g. 'b' (98) gives
     * "B" (66); digits, accented or other scripts, and empty or null titles all give "#".
     */
    public static String getIndexLetter(String title) {
        if (!TextUtils.isEmpty(title)) {
            final int firstChar = title.charAt(0);
            if (firstChar >= 'A' && firstChar <= 'Z') {
                return String.valueOf((char) firstChar);
            }
            if (firstChar >= 'a' && firstChar <= 'z') {
                return String.valueOf((char) (firstChar - 32));
            }
        }
        return "#";
    }

    public void setIndexEnabled(boolean enabled) {
        this.indexBar.setEnabled(enabled);
    }

    /**
     * names must line up with item indexes, one per row; "LETTER_GIFT" entries keep a row's index
     * but add no letter.
     */
    public void buildIndex(ArrayList<String> names, boolean ascending) {
        ArrayList<String> letters = new ArrayList<>();
        if (ascending) {
            positions.clear();
            int size = names.size();
            for (int i = 0; i < size; i++) {
                if (names.get(i) != "LETTER_GIFT") {
                    final String letter = getIndexLetter(names.get(i));
                    // In ascending order "#" is kept only when non-letter names come before every
                    // letter, e.g. ["1a", "Apple", "Bee", "#x"] gives # at 0, A at 1 and B at 2,
                    // and the last name adds nothing.
                    if ("#".equals(letter)) {
                        if (letters.isEmpty()) {
                            positions.add(new LetterPosition(letter, i));
                            letters.add(letter);
                        }
                    } else if (!letters.contains(letter)) {
                        positions.add(new LetterPosition(letter, i));
                        letters.add(letter);
                    }
                }
            }
        } else { // builds index for descending ordering
            // In descending order "#" goes last and points at the start of the run of non-letter
            // names after the last letter. E.g. ["Zed", "9", "Apple", "3", "4"]: "9" sets 1,
            // "Apple" resets it and adds A at 2, "3" sets 3 and "4" keeps 3, giving Z at 0, A at 2
            // and # at 3.
            positions.clear();
            final LetterPosition hashLetterPosition = new LetterPosition("#", -1);
            final int size = names.size();
            for (int i = 0; i < size; i++) {
                final String name = names.get(i);
                if (!"LETTER_GIFT".equals(name)) {
                    final String letter = getIndexLetter(name);
                    if ("#".equals(letter)) {
                        if (hashLetterPosition.position == -1) {
                            hashLetterPosition.position = i;
                        }
                    } else {
                        hashLetterPosition.position = -1;
                        if (!letters.contains(letter)) {
                            positions.add(new LetterPosition(letter, i));
                            letters.add(letter);
                        }
                    }
                }
            }
            if (hashLetterPosition.position != -1) {
                positions.add(hashLetterPosition);
                letters.add("#");
            }
        }

        // An empty or letterless list still shows one "#" on the bar, while positions stays empty,
        // so onScrolled falls back to "#".
        if (letters.isEmpty()) {
            letters.add("#");
        }
        this.indexBar.setIndexStrings(letters);
        // Highlights the letter for the current scroll position at once, without waiting for a
        // scroll event.
        this.onScrolled(this.recyclerView, 0, 0);
    }

    public void refreshLetters(MediaSet mediaSet, List<MediaItem> mediaItems) {
        final int mediaSetId = mediaSet.mediaSetId;
        // Only these media set ids get a letter index; any other set disables the bar.
        final boolean hasLetterIndex = mediaSetId == -1
                || mediaSetId == -5
                || mediaSetId == -4
                || mediaSetId == -6
                || mediaSetId == -8;
        if (!hasLetterIndex) {
            this.setIndexEnabled(false);
        } else {
            final boolean ascending = PreferenceHelper.getInstance().isAscending(mediaSet.mediaSetId);
            final String sortAttr = PreferenceHelper.getInstance().getSortKey(mediaSet.mediaSetId);
            int size = mediaItems.size();
            ArrayList<String> items = new ArrayList<>(size);
            if ("title".equals(sortAttr)) {
                Iterator<MediaItem> iterator = mediaItems.iterator();
                // fills items with media names in the order they're displayed
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    // Items with mediaId -5 keep their row as a "LETTER_GIFT" marker so later
                    // indexes still match the rows.
                    if (mediaItem.mediaId != -5) {
                        items.add(mediaItem.displayName);
                    } else {
                        items.add("LETTER_GIFT");
                    }
                }
            } else if ("album".equals(sortAttr)) {
                Iterator<MediaItem> iterator = mediaItems.iterator();
                // fills items with album names in the order they're displayed
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    if (mediaItem.mediaId != -5) {
                        items.add(mediaItem.album);
                    } else {
                        items.add("LETTER_GIFT");
                    }
                }
            } else if ("artist".equals(sortAttr)) {
                Iterator<MediaItem> iterator = mediaItems.iterator();
                // fills items with artist names in the order they're displayed
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    if (mediaItem.mediaId != -5) {
                        items.add(mediaItem.artist);
                    } else {
                        items.add("LETTER_GIFT");
                    }
                }
            } else {
                // An unknown sort key disables the bar without rebuilding, leaving the previous
                // positions in place.
                this.setIndexEnabled(false);
                return;
            }

            // Enabling must come before buildIndex, whose closing onScrolled call does nothing
            // while the bar is disabled.
            this.setIndexEnabled(true);
            this.buildIndex(items, ascending);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. Any other state shows the bar and cancels a
        // pending hide. Going idle while the bar is not being touched schedules the hide 3000 ms
        // later, removing it first so only one is pending.
        if(this.indexBar.isEnabled()) {
            Runnable autoHide = indexBar.autoHide;
            if(state != 0) {
                this.indexBar.removeCallbacks(autoHide);
                this.indexBar.setVisibility(View.VISIBLE);
            } else if(!this.indexBar.touchActive) {
                this.indexBar.removeCallbacks(autoHide);
                this.indexBar.postDelayed(autoHide, 3000L);
            }
        } else {
            this.indexBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if(this.indexBar.isEnabled()) {
            if(view.getLayoutManager() instanceof LinearLayoutManager) {
                int firstPosition = ((LinearLayoutManager)view.getLayoutManager()).findFirstVisibleItemPosition();
                firstPosition -= this.headerCount;
                // Keeps the last entry whose position is at or before the top row and stops at the
                // first entry after it; e.g. A at 0, B at 5 and C at 9 with top row 6 gives B. A
                // top row before the first entry shows that entry's letter, and no entries at all
                // shows "#".
                Iterator<LetterPosition> iterator = this.positions.iterator();
                LetterPosition previous = null;

                while(true) {
                    String letter;
                    if(iterator.hasNext()) {
                        LetterPosition next = iterator.next();
                        if(firstPosition < next.position) {
                            if(previous == null) {
                                letter = next.letter;
                            } else {
                                letter = previous.letter;
                            }
                        } else {
                            previous = next;
                            continue;
                        }
                    } else if(previous != null) {
                        letter = previous.letter;
                    } else {
                        letter = "#";
                    }

                    this.indexBar.setCurrentLetter(letter);
                    break;
                }
            }

        }
    }

    /**
     * A letter picked on the bar scrolls the list so that the first row of that letter is at the
     * top.
     */
    @Override
    public void onLetterChanged(String letter) {
        // Letters are unique in positions, so the first match is the only one; unknown letters do
        // nothing, and headerCount turns the item index back into an adapter position.
        for (LetterPosition position : this.positions) {
            if (position.letter.equals(letter)) {
                if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) this.recyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(position.position + this.headerCount, 0);
                }
                return;
            }
        }
    }

    /**
     * A press puts the bar's current letter into the overlay's message view and cancels any
     * pending overlay handler runnable. It adds the overlay view to its container only once,
     * guarded by active, since a view with a parent cannot be added again. Release or cancel posts
     * that runnable 1000 ms later, and returning false leaves the event to the bar.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        String currentLetter;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentLetter = this.indexBar.getCurrentLetter();
                ((TextView)((View) this.letterOverlay.data).findViewById(android.R.id.message)).setText(currentLetter);
                MultiTargetHandler.getInstance().removeCallbacks2((Runnable) this.letterOverlay.handler);
                if(!this.letterOverlay.active) {
                    final int color = MiscUtils.currentId();
                    View overlayView = (View) this.letterOverlay.data;
                    ((TextView)overlayView.findViewById(android.R.id.message)).setTextColor(color);
                    ((ViewGroup) this.letterOverlay.extra).addView(overlayView);
                    this.letterOverlay.active = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MediaDataSource2 overlay = this.letterOverlay;
                MultiTargetHandler.getInstance().removeCallbacks2((Runnable) overlay.handler);
                MultiTargetHandler.getInstance().postDelayed2((Runnable) overlay.handler, 1000L);
        }

        return false;
    }

}

/*
 * Shows the bookmarks of the playing video: a seek bar with a marker at each bookmark, a play
 * button, an add button and a grid of saved bookmarks. f() builds the views and the adapter. b()
 * fits the padding to the screen, then replays the current media and play state through the same
 * @EventHandler methods that later keep the panel in step. F() replaces the bookmarks list and
 * pushes it to the adapter, the seek bar markers and the activity's video overlay. Removal events
 * edit that same list in place.
 */
package app.video.overlay;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.v_2;

import app.common.AppHelper;
import app.data.IndexHolder;
import app.data.PositionedItem;
import decoration.GridDividerDecoration;
import app.event.EventHandler;
import app.model.BookmarkEntry;
import app.model2.MediaItemHolder;
import app.media4.VideoAspectHelper;
import app.picker.ActionRunnable;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util4.DensityUtils;
import app.views.SeekBar2Listener;
import app.views.SizeInfo;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.view.recycle.SmoothGridLayoutManager;

import java.util.List;

public final class BookmarkPanel extends v_2 implements View.OnClickListener, TagInterpreter, SeekBar2Listener {
    /**
     * Seek position of the last added bookmark, used to drop quick repeat adds. The starting -1000
     * still lets a first add at 0 through, because the distance is exactly 1000 and not below it.
     */
    public int lastAddedPosition = -1000;
    /**
     * Mirrors the seek bar's progress and changes only in onProgressChanged. New bookmarks take
     * their index from it.
     */
    public int position;
    public BookmarkAdapter adapter;
    public List bookmarks;
    public LinearLayout rootLayout;
    public MediaItem currentItem;
    public MusicRecyclerView recyclerView;
    public ImageView playButton;
    public SeekBar2 seekBar;
    public TextView currentTimeText;
    public TextView maxTimeText;

    public BookmarkPanel(VideoPlayActivity play) {
        super(play);
    }

    public final void updatePadding() {
        // In portrait (orientation 1), the sides get 10 dp and the bottom gets the navigation bar
        // height plus 8 dp. In landscape, each side gets the navigation bar height and the bottom
        // gets 8 dp. The top is always the status bar height.
        if (v()) {
            boolean isPortrait = ((VideoPlayActivity) this.b).getResources().getConfiguration().orientation == 1;
            int statusBarHeight = AppHelper.getStatusBarHeight((VideoPlayActivity) this.b);
            VideoPlayActivity dialog = (VideoPlayActivity) this.b;
            int left = isPortrait ? DensityUtils.dpToPx(dialog, 10.0f) : AppHelper.getNavigationBarHeight(dialog);
            int right = isPortrait ? DensityUtils.dpToPx((VideoPlayActivity) this.b, 10.0f) : AppHelper.getNavigationBarHeight((VideoPlayActivity) this.b);
            int bottom = isPortrait ?
                    AppHelper.getNavigationBarHeight((VideoPlayActivity) this.b) + DensityUtils.dpToPx((VideoPlayActivity) this.b, 8.0f) :
                    DensityUtils.dpToPx((VideoPlayActivity) this.b, 8.0f);
            this.rootLayout.setPadding(left, statusBarHeight, right, bottom);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar2 seekBar2, int progress, boolean startTemp) {
        this.position = progress;
        this.currentTimeText.setText(CommonUtils.formatDurationShort(progress));
    }

    @Override
    public final void F(Object obj, Object obj2) {
        // obj may be a bookmark to scroll to, and obj2 is the full new list. The list is swapped
        // in before notifying, so the adapter counts and binds from it.
        VideoBookmark newBook = (VideoBookmark) obj;
        this.bookmarks = (List) obj2;
        this.adapter.notifyDataSetChanged();
        if (newBook != null) {
            int indexOf = this.bookmarks.indexOf(newBook);
            if (indexOf != -1) {
                this.recyclerView.smoothScrollToPosition(indexOf);
            }
        }
        // The seek bar markers and the activity's video overlay receive the same list object.
        this.seekBar.setTagPoints(this.bookmarks);
        VideoPlayActivity play = (VideoPlayActivity) this.b;
        List bookmarks = this.bookmarks;
        play.videoOverlayView.setVideoBookmarks(bookmarks);
    }

    @Override
    public final void b() {
        super.b();
        // Calling the event handlers directly brings the seek bar, the times and the play button
        // in line with PlaybackController before any event arrives.
        updatePadding();
        MediaItem item = PlaybackController.getInstance().getCurrentItem();
        onMediaChanged(new MediaItemHolder(item));
        boolean isPlaying = PlaybackController.getInstance().isPlaybackActive();
        MediaItem playing = PlaybackController.getInstance().getCurrentItem();
        onMusicStateChanged(new PositionedItem(1, playing, isPlaying));
    }

    @Override
    public final View f() {
        this.currentItem = PlaybackController.getInstance().getCurrentItem();
        View inflate = ((VideoPlayActivity)this.b).getLayoutInflater().inflate(R.layout.layout_video_bookmark, null);
        // Theming runs before the lookups below. The bmk_button tag is styled here through
        // interpretTag.
        ThemeManager.getInstance().applyWithInterpreter(inflate, this);
        inflate.findViewById(R.id.back).setOnClickListener(this);
        View rootLayout = (LinearLayout) inflate.findViewById(R.id.bmk_root);
        this.rootLayout = (LinearLayout) rootLayout;
        // Kind 2 makes TouchHandler return true, so touches on the root are consumed there instead
        // of falling through.
        rootLayout.setOnTouchListener(new TouchHandler(this, 2));
        inflate.findViewById(R.id.ll_add).setOnClickListener(this);
        this.seekBar = inflate.findViewById(R.id.bmk_seek);
        SeekBar2 seekBar = this.seekBar;
        seekBar.setOnSeekBarChangeListener(this);
        this.currentTimeText = (TextView) inflate.findViewById(R.id.bookmark_current_time);
        this.maxTimeText = (TextView) inflate.findViewById(R.id.bookmark_max_time);
        ImageView imageView = inflate.findViewById(R.id.bmk_play);
        this.playButton = imageView;
        imageView.setOnClickListener(this);
        this.recyclerView = inflate.findViewById(R.id.recyclerview);
        SmoothGridLayoutManager layoutManager = new SmoothGridLayoutManager();
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new GridDividerDecoration(DensityUtils.dpToPx((VideoPlayActivity) this.b, 1.0f), DensityUtils.dpToPx((VideoPlayActivity) this.b, 12.0f), DensityUtils.dpToPx((VideoPlayActivity) this.b, 12.0f)));
        BookmarkAdapter adapter = new BookmarkAdapter(this);
        this.adapter = adapter;
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }

    @Override
    public final void g() {
        super.g();
        VideoAspectHelper.setImmersive((VideoPlayActivity) this.b, true);
    }

    @Override
    public final Drawable i() {
        return null;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("bmk_button".equals(obj) && (view instanceof ViewGroup)) {
            boolean isSelected = view.isSelected();
            int color = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
            // The eight values are the x and y radius of each of the four corners, in pixels, so
            // the rounding does not scale with screen density.
            float[] radii = {10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f};
            ShapeDrawable drawable2 = new ShapeDrawable();
            drawable2.setShape(new RoundRectShape(radii, null, null));
            Paint paint2 = drawable2.getPaint();
            paint2.setColor(color);
            view.setBackground(drawable2);
            return true;
        }
        return false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar2 seekBar) {

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                g();
                break;
            case R.id.bmk_play:
                PlayerController playerController = PlayerController.getInstance();
                // The button's selected state is not changed here. It is set only in
                // onMusicStateChanged.
                boolean isLoading = playerController.engine.playing;
                if (isLoading) {
                    playerController.stopPlayer();
                } else {
                    playerController.loadInBackground();
                }
                break;
            case R.id.ll_add:
                // Ignore repeated adds within a second of the last one while playing
                boolean isChange = Math.abs((long) this.position - lastAddedPosition) < 1000L && PlayerController.getInstance().engine.playing;
                // Example: with the last add at 5000 and the position at 5600 while playing, the
                // gap is 600, so nothing is added. While paused, the same tap adds a second
                // bookmark.
                if (!isChange) {
                    this.lastAddedPosition = position;
                    VideoBookmark book = new VideoBookmark();
                    // The bookmark's position field holds the media id and its index holds the
                    // seek position. The empty name makes the adapter show a generated title.
                    book.position = this.currentItem.mediaId;
                    book.name = "";
                    book.index = position;
                    book.createdTime = System.currentTimeMillis();
                    app.schedule.AppHelper.getIoExecutor().execute(new ActionRunnable(18, this, book));
                }
                break;
            default:
                break;
        }
    }

    @EventHandler
    public void onMediaChanged(MediaItemHolder mediaItemHolder) {
        if (v()) {
            MediaItem mediaItem = mediaItemHolder.mediaItem;
            this.currentItem = mediaItem;
            // The media's bucketId is both the seek bar maximum and the total time shown, so
            // progress values use its units.
            this.seekBar.setMax(mediaItem.bucketId);
            this.seekBar.setProgress(PlayerController.getInstance().getPosition());
            this.maxTimeText.setText(CommonUtils.formatDurationShort(this.currentItem.bucketId));
            w(null);
        }
    }

    @EventHandler
    public void onMusicProgressChanged(IndexHolder indexHolder) {
        // Updates are skipped while the seek bar is pressed, so a drag is not pulled back to the
        // playback position.
        if (v() && !this.seekBar.isPressed()) {
            this.seekBar.setProgress(indexHolder.index);
        }
    }

    @EventHandler
    public void onMusicStateChanged(PositionedItem positionedItem) {
        if (v()) {
            this.playButton.setSelected(positionedItem.selected);
        }
    }

    @EventHandler
    public void onVideoBookChanged(BookmarkEntry bookmarkDbQuery) {
        int index = bookmarkDbQuery.index;
        // Index 0 removes the bookmark from the list and its marker from the seek bar. Index 1
        // reloads through w(null).
        if (index == 0) {
            int indexOf = this.bookmarks.indexOf(bookmarkDbQuery.bookmark);
            if (indexOf != -1) {
                // notifyItemRemoved gets the index found before the removal, which is the row the
                // adapter still shows.
                this.adapter.notifyItemRemoved(indexOf);
                this.bookmarks.remove(bookmarkDbQuery.bookmark);
                VideoPlayActivity play = (VideoPlayActivity) this.b;
                List bookmarks = this.bookmarks;
                play.videoOverlayView.setVideoBookmarks(bookmarks);
                // Clearing the guard lets a bookmark be added again at the deleted spot right
                // away.
                if (this.lastAddedPosition == bookmarkDbQuery.bookmark.index) {
                    this.lastAddedPosition = -1000;
                }
            }
            // Remove the tag point drawn on the seek bar for this bookmark
            SeekBar2 bar = this.seekBar;
            int bookmarkPosition = bookmarkDbQuery.bookmark.index;
            int paddingLeft = bar.getPaddingLeft();
            long offset = bar.thumbBounds.width() / 2 + paddingLeft;
            // x is position times track width over max, plus half the thumb width and the left
            // padding. Example: position 30000 of 120000 on an 800 px track, with a 20 px thumb
            // and 10 px padding, gives 200 + 20 = 220. The product is taken in long because
            // 7200000 × 1000 would overflow an int.
            float x = (long) bookmarkPosition * bar.trackBounds.width() / (long) bar.max + offset;
            SizeInfo point = new SizeInfo((int) x, bar.getHeight() / 2);
            // List.remove drops an entry equal to this point. It runs even when the bookmark was
            // not found in the list.
            bar.tagPoints.remove(point);
            bar.postInvalidate();
        } else if (index == 1) {
            w(null);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar2 seekBar2) {
        boolean abRepeatOn = PlayerController.getInstance().abRepeatOn;
        if (abRepeatOn) {
            PlayerController playerController = PlayerController.getInstance();
            int progress = seekBar2.getProgress();
            int repeatPointA = playerController.repeatPointA;
            // A release inside the A-B range, ends included, seeks to that spot. Outside it,
            // playback jumps to A. Example: with A = 10000 and B = 20000, a release at 25000 seeks
            // to 10000.
            boolean isInside = progress >= repeatPointA && progress <= playerController.repeatPointB;
            if (isInside) {
                PlayerController.getInstance().seekTo(seekBar2.getProgress());
            } else {
                PlayerController.getInstance().seekTo(PlayerController.getInstance().repeatPointA);
            }
        } else {
            PlayerController.getInstance().seekTo(seekBar2.getProgress());
        }
    }

    @Override
    public final Object z(Object bookmarkDbQuery) {
        // The argument is ignored, and the result depends only on the current item's media id.
        return com.bumptech.glide.e_2.c0(this.currentItem.mediaId);
    }
}

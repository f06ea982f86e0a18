package android.databinding;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

/**
 * Binding of a video folder row (VideoFileAdapter): variables are set by id with setVariable(id,
 * value) and applied to the row by executePendingBindings(). The row shows variable 19 (the
 * thumbnail's scale type) and 14 (the media whose frame is the thumbnail); the others have no view
 * in these rows.
 */
public class VideoRowBinding {
    private final View root;
    private final SparseArray<Object> variables = new SparseArray<>();

    public VideoRowBinding(View root) {
        this.root = root;
    }

    public void setVariable(int id, Object value) {
        variables.put(id, value);
    }

    /** Applies the variables set so far to the row. */
    public void executePendingBindings() {
        View view = root.findViewById(R.id.ml_item_thumbnail);
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView thumbnail = (ImageView) view;
        Object scaleType = variables.get(19);
        if (scaleType instanceof ImageView.ScaleType) {
            thumbnail.setScaleType((ImageView.ScaleType) scaleType);
        }
        Object media = variables.get(14);
        if (media instanceof MediaItem && ((MediaItem) media).getPath() != null) {
            Glide.with(thumbnail).load(new File(((MediaItem) media).getPath())).into(thumbnail);
        }
    }
}

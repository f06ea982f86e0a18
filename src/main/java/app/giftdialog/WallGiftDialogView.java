package app.giftdialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.appwall.GiftEntity;

/**
 * The gift dialog's content for a gift with a cached poster: the poster above the icon, title,
 * details and install button. Clicking the poster opens the gift too.
 */
public final class WallGiftDialogView extends androidx.appcompat.view.menu.GiftDialogContent {
    public final Bitmap poster;

    public WallGiftDialogView(Context context, GiftEntity gift, Bitmap poster) {
        super(context, gift);
        this.poster = poster;
    }

    @Override
    protected void addTop(LinearLayout root, boolean landscape) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(poster);
        image.setOnClickListener(this);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}

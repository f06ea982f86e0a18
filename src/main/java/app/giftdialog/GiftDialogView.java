package app.giftdialog;

import android.content.Context;

import com.prisario.appwall.GiftEntity;

/**
 * The plain content of the gift dialog: the gift's icon, title, details and install button.
 */
public final class GiftDialogView extends androidx.appcompat.view.menu.GiftDialogContent {

    public GiftDialogView(Context context, GiftEntity gift) {
        super(context, gift);
    }
}

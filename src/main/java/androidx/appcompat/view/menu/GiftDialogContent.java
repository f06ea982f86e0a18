package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

import app.gift.GiftManager;
import app.util2.AppUtils;
import app.util4.DensityUtils;
import appwall.gift.GiftDialog;

/**
 * The content of the gift dialog (GiftDialog) for one gift: icon, title, details and an install
 * button that opens the gift and closes the dialog. createView builds it for the portrait or landscape
 * layout; subclasses may add to the top of it.
 */
public class GiftDialogContent implements View.OnClickListener {
    public final Context context;
    public final GiftEntity gift;

    public GiftDialogContent(Context context, GiftEntity gift) {
        this.context = context;
        this.gift = gift;
    }

    /** The content view; in landscape the icon stands beside the texts. */
    public View createView(boolean landscape) {
        int padding = DensityUtils.dpToPx(context, 16.0f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        addTop(root, landscape);

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        info.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        int iconSize = DensityUtils.dpToPx(context, 64.0f);
        AppUtils.loadGiftIcon(icon, gift.icon);
        info.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, padding / 2, padding, padding / 2);
        TextView title = new TextView(context);
        title.setId(R.id.appwall_name);
        title.setText(gift.title);
        title.setTextSize(18.0f);
        texts.addView(title);
        TextView details = new TextView(context);
        details.setId(R.id.appwall_details);
        details.setText(gift.details);
        texts.addView(details);
        info.addView(texts, new LinearLayout.LayoutParams(landscape ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, landscape ? 1.0f : 0.0f));
        root.addView(info);

        TextView install = new TextView(context);
        install.setId(R.id.appwall_dialog_install);
        install.setText(R.string.gift_install);
        install.setGravity(Gravity.CENTER);
        install.setPadding(padding, padding / 2, padding, padding / 2);
        install.setBackgroundResource(R.drawable.appwall_dialog_bg);
        install.setOnClickListener(this);
        root.addView(install, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Adds what stands above the gift's icon and texts; nothing here. */
    protected void addTop(LinearLayout root, boolean landscape) {
    }

    @Override
    public void onClick(View view) {
        GiftManager.getInstance().openGift(gift);
        GiftDialog dialog = GiftDialog.current;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

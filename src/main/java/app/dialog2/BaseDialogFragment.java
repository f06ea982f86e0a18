/*
 * Shared base for the app's themed bottom-sheet dialogs: it forces bottom-sheet display, takes the
 * dim amount, night style and background from the current theme, and sends the back key to a
 * DialogBackPressedCallback when one is enabled. Its view lifecycle is paired: onViewCreated
 * applies the current theme and registers with PlayerManager, and onDestroyView removes that
 * listener and drops the back callback, which the next onStart creates again.
 */
package app.dialog2;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;


import app.playback2.PlayerManager;
import app.skin.Theme;
import app.skin.TagInterpreter;
import app.skin.ThemeManager;

import com.prisario.base.activity.BaseDialog;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.DialogBackPressedCallback;
import com.prisario.music.activity.base.CustomEventListener;

public abstract class BaseDialogFragment extends BaseDialog<BaseActivity> implements TagInterpreter, CustomEventListener {

    public DialogBackPressedCallback backCallback;

    @Override
    public final boolean useBottomSheet() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean isNightStyle() {
        return ThemeManager.getInstance().getCurrentTheme().isNightMode();
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ThemeManager.getInstance().getCurrentTheme().getColorDrawable();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The back key goes to backCallback (androidx.activity 1.2 has no ComponentDialog).
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // A callback that exists but is disabled falls through to the default Dialog back
                // handling.
                if (backCallback != null && backCallback.isEnabled()) {
                    backCallback.handleOnBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart can run more than once. The null check keeps a single back callback.
        if (this.backCallback == null) {
            this.backCallback = new DialogBackPressedCallback(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing and nulling the callback here lets onStart build a fresh one if the view is
        // created again.
        if (this.backCallback != null) {
            this.backCallback.remove();
            this.backCallback = null;
        }
        PlayerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onCustomEvent(Object obj) {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Theme selectedTheme = ThemeManager.getInstance().getCurrentTheme();
        onThemeChanged(selectedTheme);
        // This registration is undone in onDestroyView; the two calls must stay paired.
        PlayerManager.getInstance().addListener(this);
    }

    @Override
    public void onThemeChanged(Theme selectedTheme) {
        View root = this.rootView;
        // Nothing is themed while rootView is null; otherwise applyRecursive gets this dialog as
        // the interpreter, so subclass overrides of interpretTag decide how tagged views are
        // styled.
        if (root != null) {
            ThemeManager.getInstance().applyRecursive(root, selectedTheme, this);
        }
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        return false;
    }

}

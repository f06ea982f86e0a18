package target;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;

/**
 * Works out the size a ViewTarget's view asks for, and keeps the callbacks waiting until the view
 * has been laid out (0 means not known yet).
 */
public final class SizeDeterminer {
    /** Size used for a wrap_content dimension once layout is done, the larger display side. */
    public static Integer maxDisplayLength;

    public final View view;
    public final ArrayList cbs = new ArrayList();
    public ViewTreeObserver.OnPreDrawListener observer;

    public SizeDeterminer(View view) {
        this.view = view;
    }

    public int getWidth() {
        int padding = view.getPaddingLeft() + view.getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return getTargetDimen(view.getWidth(), params != null ? params.width : 0, padding);
    }

    public int getHeight() {
        int padding = view.getPaddingTop() + view.getPaddingBottom();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return getTargetDimen(view.getHeight(), params != null ? params.height : 0, padding);
    }

    /**
     * A fixed layout size wins, then the measured size; a wrap_content view that is laid out gets
     * the display's longer side. Anything else is still pending (0).
     */
    private int getTargetDimen(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        int adjustedViewSize = viewSize - paddingSize;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return getMaxDisplayLength(view.getContext());
        }
        return 0;
    }

    private static int getMaxDisplayLength(Context context) {
        if (maxDisplayLength == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point displayDimensions = new Point();
            display.getSize(displayDimensions);
            maxDisplayLength = Math.max(displayDimensions.x, displayDimensions.y);
        }
        return maxDisplayLength;
    }

    /**
     * Called before each draw while callbacks wait: once both sides are known, every waiting
     * callback gets the size and the pre-draw listener is removed.
     */
    public void checkCurrentDimens() {
        if (cbs.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if ((width <= 0 && width != Integer.MIN_VALUE) || (height <= 0 && height != Integer.MIN_VALUE)) {
            return;
        }
        // A copy is notified, because a callback may remove itself while being told the size.
        for (Object cb : new ArrayList(cbs)) {
            ((SizeReadyCallback) cb).onSizeReady(width, height);
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(observer);
        }
        observer = null;
        cbs.clear();
    }
}

/*
 * A frame that inflates a fixed layout holding a CleanTextView, a LoadingView and a subtitle
 * TextView, then forwards text, colour, size and visibility calls to those children. Both
 * constructors inflate the layout, so each setter can assume the child fields are set.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elift.hdplayer.R;
import com.prisario.music.view.loadingview.LoadingView;

public class CleanTextViewWithLoading extends FrameLayout {

    public CleanTextView textView;
    public LoadingView loadingView;
    public TextView subtitleView;


    public CleanTextViewWithLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Attaching to this frame makes the inflated views its children; the lookups below need
        // those ids in the layout, or the fields stay null and the setters fail.
        LayoutInflater.from(context).inflate(R.layout.custom_textview_with_loading, this, true);

        loadingView = findViewById(R.id.loading_view);
        textView = findViewById(R.id.textView);
        subtitleView = findViewById(R.id.sub_title);
    }

    public void setLoadingColor(int color) {
        loadingView.setColor(color);
    }

    public void setLoadingViewSize(int dimension) {
        // The cast requires the loading view's parent in the inflated layout to be a
        // ConstraintLayout; the value sets both width and height in pixels.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.width = dimension;
        layoutParams.height = dimension;
        loadingView.setLayoutParams(layoutParams);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setSubtitleViewVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the space the subtitle took.
        subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // The size is passed through to TextView.setTextSize, so it uses that method's default
        // unit, sp.
        textView.setTextSize(size);
    }

    public CleanTextViewWithLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}

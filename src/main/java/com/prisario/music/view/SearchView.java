/*
 * A search bar widget. It inflates its own layout, wires a magnifier icon, a clear button and a
 * text field to itself, and forwards edits and submissions to one optional listener. Each text
 * change goes through onTextChanged, which reports the new text and shows the clear button only
 * while text is present. Tapping the icon or pressing the keyboard's search or done action submits
 * through submitQuery.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import app.skin.ThemeManager;

public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

	private View closeButton;
	private EditText editText;
	private OnQueryTextListener queryListener;
	private View searchLayout;

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflation with attachToRoot true must come before the findViewById calls, because the
		// child views exist only once the layout is attached to this view.
		View rootView = layoutInflater.inflate(R.layout.layout_search_view_detail, this, true);
		closeButton = findViewById(R.id.search_close_btn);
		editText = (EditText) findViewById(R.id.search_src_text);
		findViewById(R.id.search_mag_icon).setOnClickListener(this);
		closeButton.setOnClickListener(this);
		editText.addTextChangedListener(this);
		editText.setOnEditorActionListener(this);
		searchLayout = findViewById(R.id.search_plate);
		ThemeManager.getInstance().getCurrentTheme();
		Drawable bg = getResources().getDrawable(R.drawable.edit_text_white_bg);
		editText.setTextColor(0xffffffff);
		editText.setHintTextColor(0x80ffffff);
		editText.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
		searchLayout.setBackgroundDrawable(bg);
		ThemeManager.getInstance().apply(rootView);
	}

	/**
	 * Does nothing when no listener is set; otherwise sends the whole current text, which may be
	 * empty.
	 */
	private void submitQuery() {
		if (queryListener != null) {
			queryListener.onQueryTextSubmit(editText.getText().toString());
		}
	}

	public void afterTextChanged(Editable arg0) {
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	public EditText getEditText() {
		return editText;
	}

	public View getSearchLayout() {
		return searchLayout;
	}

	public void onClick(View view) {
		if (view == closeButton) {
			// Clearing the field triggers onTextChanged with empty text, so the listener receives
			// an empty change and the close button is hidden.
			editText.setText("");
		} else if (view.getId() == R.id.search_mag_icon) {
			submitQuery();
		}
	}

	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
			submitQuery();
		// Returning false leaves the action to the editor's default handling, even after a submit.
		return false;
	}

	public void onTextChanged(CharSequence newText, int start, int before, int count) {
		if (newText == null) {
			newText = "";
		}
		if (queryListener != null) {
			queryListener.onQueryTextChange(newText.toString());
		}
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
		// text appears or vanishes.
		closeButton.setVisibility(newText.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	public void setOnQueryTextListener(OnQueryTextListener listener) {
		queryListener = listener;
	}

	public void setmEditText(EditText editText) {
		this.editText = editText;
	}

	/**
	 * This view ignores the boolean that each method returns.
	 */
	public static interface OnQueryTextListener {

		boolean onQueryTextChange(String newText);

		boolean onQueryTextSubmit(String query);
	}
}

/*
 * Builds and drives the playback speed overlay of the video activity: a 4-column grid of speed
 * items, a step seek bar, preset, plus, minus and reset buttons, and an editable speed field. The
 * speed is kept in the field speed as a percentage, so 100 means 1.0x. The seek bar, presets, plus
 * and minus buttons and typed text each set that value and pass speed / 100 to PlayerController,
 * along with the save-speed preference. The seek bar is driven as speed − 25. f() assigns every
 * view field that the handlers use, so it must run before any of them fires.
 */
package app.video.overlay;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.mediaplayer.view.SpeedStepSeekBar;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.common.AppHelper;
import app.common.BaseSingleDbQuery;
import app.media4.VideoAspectHelper;
import app.playback2.PlayerController;
import app.skin.Theme;
import app.skin.TagInterpreter;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import ui.callback.ViewCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import android.view.inputmethod.EditorInfo;

/**
 * The overlay registers itself as the click, editor-action and focus listener of its views and as
 * the theme tag interpreter, so one instance holds all of the speed state.
 */
public final class SpeedOverlay extends androidx.appcompat.app.v_2
        implements View.OnClickListener,
        TagInterpreter,
        ViewCallback,
        TextView.OnEditorActionListener,
        View.OnFocusChangeListener {
    /**
     * Speed multipliers from 0.25x to 4x, the same 25..400 percent span that the button and text
     * handlers clamp to.
     */
    public static final float[] speedProgress = new float[] {0.25f, 0.5f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f, 4.0f};
    public SpeedStepSeekBar mSpeedSeekBar;
    public RecyclerView mSpeedRecyclerView;
    public SpeedAdapter speedAdapter;
    public LinearLayout overlayLayout;

    public ImageView speed_edit;
    public EditText tv_curr_sp;
    /**
     * Percent of normal speed. Preset, plus, minus and text input keep it within 25..400.
     */
    public float speed = 100;
    /**
     * Mirrors the focus state of tv_curr_sp as set in onFocusChange. The edit icon reads it to
     * decide whether a tap starts an edit or commits one.
     */
    public boolean editing = false;
    /**
     * Cleared when an edit starts from the edit icon, and set again after a value is committed or
     * focus is lost.
     */
    public boolean ignoreFocus = true;

    public SpeedOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public boolean A() {
        return true;
    }

    @Override
    public Drawable i() {
        return null;
    }

    /**
     * Inflates the overlay, wires every listener, and loads the starting speed into the seek bar,
     * the grid and the text field.
     */
    @Override
    public View f() {
        View view =
                ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_overlay_speed, null);
        mSpeedRecyclerView = view.findViewById(R.id.speed_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager((VideoPlayActivity) b, 4);
        mSpeedRecyclerView.setLayoutManager(layoutManager);
        speedAdapter = new SpeedAdapter(this);
        mSpeedRecyclerView.setAdapter(speedAdapter);
        mSpeedSeekBar = view.findViewById(R.id.speed_seekbar);
        speed_edit = view.findViewById(R.id.image_speed_edit);
        speed_edit.setOnClickListener(this);
        mSpeedSeekBar.setOnSeekBarChangeListener(this);

        // init data
        speed = PlayerPrefs.getInstance().isPlaySpeedSave()
                ? PlayerPrefs.getInstance().getPlaySpeed()
                : PlayerController.getInstance().engine.speedRate;
        speed *= 100;
        // Progress 0 stands for 25 percent (0.25x), so a speed of 150 puts the bar at 125.
        mSpeedSeekBar.setProgress((int) (speed - 25));
        applySpeedToAdapter();

        tv_curr_sp = view.findViewById(R.id.tv_curr_sp);
        tv_curr_sp.setText(formatSpeed(speed));
        tv_curr_sp.setOnEditorActionListener(this);
        tv_curr_sp.setOnTouchListener(new TouchHandler(this, 1));
        tv_curr_sp.setOnFocusChangeListener(this);
        // set click
        view.findViewById(R.id.speed_back).setOnClickListener(this);
        view.findViewById(R.id.tv_speed1).setOnClickListener(this);
        view.findViewById(R.id.tv_speed2).setOnClickListener(this);
        view.findViewById(R.id.tv_speed3).setOnClickListener(this);
        view.findViewById(R.id.tv_speed4).setOnClickListener(this);
        view.findViewById(R.id.tv_speed5).setOnClickListener(this);
        view.findViewById(R.id.image_speed_add).setOnClickListener(this);
        view.findViewById(R.id.image_speed_sub).setOnClickListener(this);
        view.findViewById(R.id.image_speed_reset).setOnClickListener(this);
        view.findViewById(R.id.layout_playback_speed_v).setOnClickListener(this);
        overlayLayout = view.findViewById(R.id.layout_speed_overlay);
        overlayLayout.setOnClickListener(this);
        updateLayoutMargins(overlayLayout);
        // Passing this as the interpreter routes views tagged "speedItem" through interpretTag
        // while the theme is applied.
        ThemeManager.getInstance().applyWithInterpreter(view, this);
        return view;
    }

    /**
     * The adapter is given a multiplier. Values above 10 are taken as percent and divided by 100
     * (150 becomes 1.5), while values of 10 or less are passed unchanged as if already a
     * multiplier.
     */
    public void applySpeedToAdapter() {
        if (speedAdapter == null)
            return;
        if (speed > 10.0f) {
            speedAdapter.speed = speed / 100.0f;
        } else {
            speedAdapter.speed = speed;
        }
        speedAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        if ("speedItem".equals(tag)) {
            ((TextView) view).setTextColor(
                    BaseSingleDbQuery.buildSelectedColorStateList(Color.WHITE, theme.getAccentColor()));
            return true;
        }
        return false;
    }

    /**
     * Only user-driven changes are applied, and this path updates the player and the text but not
     * the grid adapter. For example, progress 75 gives speed 100, which is 1.0x.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            speed = progress + 25;
            PlayerController.getInstance().setPlaySpeed(speed / 100.0f,
                    PlayerPrefs.getInstance().isPlaySpeedSave());
            tv_curr_sp.setText(formatSpeed(speed));
        }
    }

    @Override
    public void onClick(View v) {
        int id2 = v.getId();
        // The edit icon toggles: when not editing it focuses the field and opens the keyboard, and
        // when editing it commits the typed value.
        if (id2 == R.id.image_speed_edit) {
            if (!editing) {
                ignoreFocus = false;
                tv_curr_sp.requestFocus(tv_curr_sp.getText().length());
                AppUtils.showKeyboard((VideoPlayActivity) this.b, tv_curr_sp);
            } else {
                AppUtils.hideKeyboard((VideoPlayActivity) this.b, tv_curr_sp);
                // parseSpeed updates speed as a side effect, so the setPlaySpeed and seek bar
                // lines below must run after it.
                String st = parseSpeed(tv_curr_sp.getText().toString());
                tv_curr_sp.setText(st);
                // Clearing focus runs onFocusChange(false), which resets editing and rewrites the
                // field.
                tv_curr_sp.clearFocus();
                PlayerController.getInstance().setPlaySpeed(speed / 100.0f,
                        PlayerPrefs.getInstance().isPlaySpeedSave());
                mSpeedSeekBar.setProgress((int) (speed - 25));
                applySpeedToAdapter();
                ignoreFocus = true;
            }
        } else if (id2 == R.id.speed_back) {
            g();
        } else if (id2 == R.id.layout_playback_speed_v) {
            // Closes the overlay, leaves immersive mode, and refreshes the activity's overlay view
            // if there is one.
            g();
            VideoAspectHelper.setImmersive((VideoPlayActivity) b,false);
            VideoOverlayView view = ((VideoPlayActivity) b).videoOverlayView;
            if (view != null) {
                view.refreshView();
            }
        } else if (id2 == R.id.tv_speed1) {
            this.setSpeed(25);
        } else if (id2 == R.id.tv_speed2) {
            this.setSpeed(100);
        } else if (id2 == R.id.tv_speed3) {
            this.setSpeed(200);
        } else if (id2 == R.id.tv_speed4) {
            this.setSpeed(300);
        } else if (id2 == R.id.tv_speed5) {
            this.setSpeed(400);
        } else if (id2 == R.id.image_speed_add) {
            // Step of 5 percent, capped at 400; for example 398 becomes 403 and is then clamped to
            // 400. The int cast drops any fraction, so 123.4 becomes 128.
            int temp = (int) (speed + 5);
            if (temp > 4 * 100) {
                speed = 4 * 100;
            } else {
                speed = temp;
            }
            this.setSpeed(speed);
        } else if (id2 == R.id.image_speed_sub) {
            // Step down of 5 percent, floored at 25; for example 28 becomes 23 and is then raised
            // to 25.
            int temp = (int) (speed - 5);
            if (temp < 25) {
                speed = 25;
            } else {
                speed = temp;
            }
            this.setSpeed(speed);
        } else if (id2 == R.id.image_speed_reset) {
            this.setSpeed(100);
        }
    }

    /**
     * Takes a percentage and brings every view into line with it: the player, the seek bar (speed
     * − 25), the text and the grid.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        PlayerController.getInstance().setPlaySpeed(this.speed / 100.0f,
                PlayerPrefs.getInstance().isPlaySpeedSave());
        this.mSpeedSeekBar.setProgress((int) (this.speed - 25));
        this.tv_curr_sp.setText(formatSpeed(this.speed));
        applySpeedToAdapter();
    }

    /**
     * Float division keeps the fraction, so 150 gives "1.5X", 100 gives "1.0X" and 25 gives
     * "0.25X".
     */
    public static String formatSpeed(float ndata) {
        return ndata / 100 + "X";
    }

    /**
     * Accepts a bare number such as "1.5" or one ending in X such as "1.5X". A value from 0.25 to
     * 4 is rounded to two decimals and stored as percent, and a value below 0.25 becomes 25. Above
     * 4, text that is not a number, or an X anywhere but the end leaves speed unchanged. Every
     * path returns the current speed formatted.
     */
    public String parseSpeed(String speedStr) {
        if (speedStr == null || speedStr.isEmpty()) {
            return formatSpeed(speed);
        }
        try {
            if (speedStr.contains("X")) {
                if (speedStr.endsWith("X")) {
                    float speeda = Float.valueOf(speedStr.substring(0, speedStr.length() - 1));
                    if (speeda <= 4 && speeda >= 0.25) {
                        // The US locale makes the formatted text use '.', which Double.valueOf can
                        // parse. For example 1.234 becomes "1.23", which gives 123, and 0.5
                        // becomes ".50", which gives 50.
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        df.applyPattern("#.00");
                        speed = (int) (float) (((Double.valueOf(df.format((double) speeda)))) * 100);
                    } else if (speeda < 0.25) {
                        speed = 25;
                    }
                }

            } else {
                float _speed = Float.valueOf(speedStr);
                if (_speed <= 4 && _speed >= 0.25f) {
                    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    df.applyPattern("#.00");
                    speed = (int) (float) (((Double.valueOf(df.format((double) _speed)))) * 100);
                } else if (_speed < 0.25f) {
                    speed = 25;
                }
            }
        } catch (NumberFormatException e) {
            // not a number: keep the current speed
        }
        return formatSpeed(speed);
    }

    /**
     * Commits on the IME Done action or on Enter. The keyEvent null check is needed because IME
     * actions can arrive with no key event.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves
        // the event unconsumed.
        if (i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String st = parseSpeed(tv_curr_sp.getText().toString());
            tv_curr_sp.setText(st);
            // Triggers onFocusChange(false) before the player and the seek bar are updated from
            // the parsed speed.
            tv_curr_sp.clearFocus();
            PlayerController.getInstance().setPlaySpeed(speed / 100.0f,
                    PlayerPrefs.getInstance().isPlaySpeedSave());
            mSpeedSeekBar.setProgress((int) (speed - 25));
            applySpeedToAdapter();
            ignoreFocus = true;
        }
        return false;
    }

    /**
     * Switches the icon between done and edit. On focus the field shows the bare multiplier, such
     * as "1.5" for 150, with the cursor at the end, so the user types without the X.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (this.speed_edit != null) speed_edit.setImageResource(b ? R.drawable.vector_done : R.drawable.vector_speed_edit);
        if (b) {
            tv_curr_sp.setText(speed / 100 + "");
            tv_curr_sp.setSelection(tv_curr_sp.getText().length());
        }
        editing = b;
        if (!b) {
            //prevent error text
            ignoreFocus = true;
            // "1000" parses as 1000x, which is above the 4x cap, so speed stays as it is and the
            // field simply shows the current value, such as "1.5X".
            String st = parseSpeed("1000");
            tv_curr_sp.setText(st);
        }
    }

    /**
     * In portrait the bottom margin is the status bar height and the sides get 10dp each. In
     * landscape the bottom gets 8dp and each side gets half of the long screen side minus the
     * short one, so a 2400×1080 screen gives 660 pixels per side.
     */
    public void updateLayoutMargins(LinearLayout overlayLayout) {
        int orientation = ((VideoPlayActivity) b).getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) overlayLayout.getLayoutParams();
        int navbarWidth = CommonUtils.getScreenLongSide((VideoPlayActivity)b) -
                CommonUtils.getScreenShortSide((VideoPlayActivity)b);
        lp.bottomMargin = portrait
                ? AppHelper.getStatusBarHeight((VideoPlayActivity) b)
                : DensityUtils.dp2px((VideoPlayActivity)b, 8.0f);
        lp.leftMargin =
                portrait ? DensityUtils.dp2px((VideoPlayActivity)b, 10.0f) : navbarWidth / 2;
        lp.rightMargin =
                portrait ? DensityUtils.dp2px((VideoPlayActivity)b, 10.0f) : navbarWidth / 2;
        overlayLayout.setLayoutParams(lp);
    }

}

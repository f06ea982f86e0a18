/*
 * Sets or checks the security question and answer used to recover the privacy lock, keeping them
 * in PlayerPrefs. The key_operation_type extra picks the mode in bindView. Type 1 checks an answer
 * against the saved one with the question field locked, while types 0 and 2 let the user choose a
 * question and save a new answer. A question can be typed or picked from a dropdown built from
 * loadQuestions, with the window dimmed while it is open. submitAnswer validates the input, saves
 * or compares it, sets RESULT_OK (-1) and closes the screen.
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.Logger;
import com.lb.library.ToastUtil;

import app.ui4.OptionItemClickListener;
import app.util3.AppUtils;
import appwall.gift.GiftAdapter;

import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionActivity extends BaseMediaActivity
        implements View.OnClickListener
{
    /**
     * 0 when the extra is missing, as when LockActivity opens this screen after a new password.
     */
    private int operationType;
    private Button secrecy_button;
    public EditText editText;
    private EditText answerEdit;
    public PopupWindow popup;
    public GiftAdapter questionAdapter;
    /** The question in the field when the list opened; its row is highlighted. */
    public String selectedQuestion;
    private LinearLayout secrecy_linearlayout;
    private int themeColor;
    /**
     * Read from key_is_from_setting; when true, back does not report OK.
     */
    private boolean isFromSetting;

    /**
     * Builds a fresh list on each call from the resource array plus any saved question.
     */
    private List<String> loadQuestions()
    {
        String[] questions = getResources().getStringArray(R.array.secrecy_question_array);
        List<String> questionList = new ArrayList(Arrays.asList(questions));
        String question = PlayerPrefs.getInstance().getSecurityQuestion();
        if (TextUtils.isEmpty(question)) {
            return questionList;
        }
        boolean selfExist = false;
        for (String string : questions) {
            if (string.equals(question)) {
                selfExist = true;
                break;
            }
        }
        // a custom saved question is listed before the last entry
        if (!selfExist) {
            // For resources [A, B, C, D] and a saved question X, the list becomes [A, B, C, X, D].
            questionList.add(questions.length - 1, question);
        }
        return questionList;
    }

    private void showQuestionPopup()
    {
        AppUtils.hideKeyboard(this, this.editText);
        // The popup, list and adapter are built once and reused; later calls only refresh the
        // highlight and show the popup again.
        if (this.popup == null) {
            ListView listview = new ListView(getApplicationContext());
            // Questions are loaded only when the popup is first built, so the rows stay fixed for
            // the life of this screen.
            this.questionAdapter = new GiftAdapter(this, new ArrayList<>(loadQuestions()));
            listview.setAdapter(this.questionAdapter);
            listview.setDividerHeight(0);

            // The width matches the question field's measured width, the height is WRAP_CONTENT
            // (-2), and the popup takes focus.
            this.popup = new PopupWindow(listview, this.editText.getMeasuredWidth(), -2, true);
            // -1 as an ARGB int is opaque white.
            this.popup.setBackgroundDrawable(new ColorDrawable(-1));
            this.popup.setTouchable(true);
            this.popup.setOutsideTouchable(true);
            this.popup.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss() {
                    // Dismissal undoes the 0.8 dimming applied when the popup is shown.
                    QuestionActivity.this.setWindowAlpha(1.0F);
                }
            });
            listview.setOnItemClickListener(new OptionItemClickListener(this, 1));
        }
        // Read on every show, so the highlight follows the field's current text.
        this.selectedQuestion = this.editText.getText().toString().trim();
        this.questionAdapter.notifyDataSetChanged();
        setWindowAlpha(0.8F);
        this.popup.showAsDropDown(this.editText);
    }

    public void submitAnswer()
    {
        String question = this.editText.getText().toString().trim();
        String answer = this.answerEdit.getText().toString().trim();
        Intent data = new Intent();
        // Verify mode: the trimmed answer must equal the saved answer exactly, including case;
        // savedQuestion holds that answer.
        if (this.operationType == 1) {
            String savedQuestion = PlayerPrefs.getInstance().getSecurityAnswer();
            if (TextUtils.isEmpty(answer)) {
                ToastUtil.show(this, R.string.input_error);
                return;
            }
            if (!answer.equals(savedQuestion)) {
                ToastUtil.show(this, R.string.secrecy_failed);
                return;
            }

            // The caller receives this OK extra in addition to the result code.
            data.putExtra("key_verify_state", "OK");
            setResult(-1, data);
        } else if ((TextUtils.isEmpty(question)) || (TextUtils.isEmpty(answer))) {
            ToastUtil.show(this, R.string.input_error);
            return;
        } else {
            if (Logger.debug) {
                Log.e("lock", "设置密保成功");
            }
            ToastUtil.show(this, R.string.secrecy_successed);
            // Both values replace any previously saved pair.
            PlayerPrefs.getInstance().setSecurityQuestion(question);
            PlayerPrefs.getInstance().setSecurityAnswer(answer);
            setResult(-1);
        }
        // Reached only after a successful check or save; every failure returns early and leaves
        // the screen open.
        AndroidUtil.end(this);
    }

    public void setWindowAlpha(float f)
    {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = f;
        window.setAttributes(lp);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState)
    {
        CustomToolbarLayout toolbarLayout = (CustomToolbarLayout)findViewById(R.id.custom_toolbar_layout);
        // The toolbar back icon ends the screen without calling setResult, unlike onBackPressed,
        // which sets OK in the setting modes.
        toolbarLayout.setupToolbar(this, getString(R.string.secrecy_setting), R.drawable.vector_menu_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(QuestionActivity.this);
            }
        });
        this.operationType = getIntent().getIntExtra("key_operation_type", 0);
        this.isFromSetting = getIntent().getBooleanExtra("key_is_from_setting", false);

        this.themeColor = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        this.secrecy_button = ((Button)findViewById(R.id.secrecy_button));
        this.secrecy_linearlayout = ((LinearLayout)findViewById(R.id.layout_confirm));
        GradientDrawable bbcDrawable = new GradientDrawable();
        // Shape 0 is a rectangle, giving the confirm area a 2px theme-colored border with 5px
        // corners and a transparent fill.
        bbcDrawable.setShape(0);
        bbcDrawable.setStroke(2, this.themeColor);
        bbcDrawable.setCornerRadius(5.0F);
        bbcDrawable.setColor(Color.TRANSPARENT);

        this.secrecy_linearlayout.setBackgroundDrawable(bbcDrawable);

        this.secrecy_button.setTextColor(this.themeColor);
        this.secrecy_button.setOnClickListener(this);

        TextView tipView = (TextView)findViewById(R.id.secrecy_text);
        this.editText = ((EditText)findViewById(R.id.secrecy_eridtext_01));
        this.answerEdit = ((EditText)findViewById(R.id.secrecy_eridtext_02));
        FrameLayout secrecyMore = (FrameLayout)findViewById(R.id.secrecy_more);
        secrecyMore.setOnClickListener(this);
        // Verify mode shows the saved question read-only and hides the dropdown button, so only
        // the answer can be entered.
        if (this.operationType == 1) {
            tipView.setText(getResources().getText(R.string.secrecy_tip_1));
            this.editText.setText(PlayerPrefs.getInstance().getSecurityQuestion());
            this.editText.setEnabled(false);
            this.editText.setFocusable(false);
            secrecyMore.setVisibility(View.GONE);
            toolbarLayout.setTitle(getString(R.string.verify_secrecy_setting));
        } else if (this.operationType == 0) {
            // Set mode starts with a preset question in the field and moves focus to the answer.
            tipView.setText(getResources().getText(R.string.secrecy_tip_0));
            this.editText.setText(getResources().getText(R.string.secrecy_0));
            this.editText.clearFocus();
            this.answerEdit.requestFocus();
        } else if (this.operationType == 2) {
            // Type 2 only changes the tip; the question field keeps its layout text and stays
            // editable.
            tipView.setText(getResources().getText(R.string.secrecy_tip_0));
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.video_activity_safe_security_question;
    }

    @Override
    public void onBackPressed()
    {
        // Leaving by back, except from settings or during verification, reports OK, so the caller
        // proceeds as after a saved question. The result is set before the parent call finishes
        // the screen, which sends the result then.
        if (!this.isFromSetting && this.operationType != 1) {
            setResult(-1);
        }
        super.onBackPressed();
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the submit button and the dropdown button are registered with this listener.
        switch (v.getId()) {
            case R.id.secrecy_button:
                submitAnswer();
                break;
            case R.id.secrecy_more:
                showQuestionPopup();
        }
    }
}

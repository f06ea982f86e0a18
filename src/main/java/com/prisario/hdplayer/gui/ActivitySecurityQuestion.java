/*
 * Shows a screen that either sets or checks a security question and answer held in PlayerPrefs,
 * chosen by the "operation_type" intent extra. In check mode the stored question is shown
 * read-only and the typed answer must equal the stored one. In set mode the user picks a preset
 * question from a popup list or types a custom one, and submit() applies per-question validation
 * before saving both strings. The popup's item clicks record selectedQuestion, which submit()
 * later reads to choose the validation rules.
 */
package com.prisario.hdplayer.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elift.hdplayer.R;
import app.ui.misc.PlayerPrefs;
import com.lb.library.ToastUtil;
import com.lb.library.AndroidUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivitySecurityQuestion extends Activity implements View.OnClickListener {

    private EditText questionEdit, answerEdit;
    private ColorLinearLayout moreButton;
    private String questions[];
    private PopupWindow questionPopup;
    private int operationType;
    private ArrayAdapter<String> questionAdapter;
    /**
     * These patterns are never compiled; the two extract methods search each literal's text for
     * every input character. The second set also holds question-mark characters, so a custom
     * question may contain them but its answer may not.
     */
    private final String SPECIAL_CHAR_REGEX = "[ `~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/~\uff01@#\uffe5%\u2026\u2026\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001]*";
    private final String SPECIAL_CHAR_REGEX_WITH_QUESTION = "[ `~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]*";
    /**
     * -1 means no preset has been picked, which submit() treats the same as the last,
     * custom-question entry.
     */
    private int selectedQuestion = -1;

    /**
     * Only null or zero length count as empty; a whitespace-only string such as " " returns false
     * here.
     */
    private boolean isNullOrEmpty(String str) {
        if (str == null) return true;
        if ("".equals(str)) return true;
        if (str.isEmpty()) return true;
        return false;
    }

    // Collects every character of the input that occurs in the special-character set
    private String extractSpecialChars(String question) {
        // Each one-character substring is looked up in the pattern literal with String.contains,
        // so any character written in that literal counts. Matches are appended in input order
        // with duplicates kept: "a b c" yields two spaces, and "What?" yields "" because this set
        // has no question mark.
        String chars = "";

        for (int i = 0; i < question.length(); i++) {
            String charX = question.substring(i, i + 1);
            if (SPECIAL_CHAR_REGEX.contains(charX)) {
                chars += charX;
            }
        }

        return chars;
    }

    private void showQuestionPopup() {
        // The keyboard is hidden first so the dropdown is not covered by it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(questionEdit.getWindowToken(), 0);

        // The popup, list and adapter are built once on first use and then reused on every later
        // open.
        if (questionPopup == null) {
            ListView list = new ListView(getApplicationContext());
            questionAdapter = new ArrayAdapter<String>(this, R.layout.fragment_safe_security_question_item, questions);
            list.setAdapter(questionAdapter);
            // The popup matches the question field's measured width and is focusable, so a touch
            // outside it dismisses it.
            questionPopup = new PopupWindow(list, questionEdit.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            questionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            questionPopup.setTouchable(true);
            questionPopup.setOutsideTouchable(true);
            questionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);

                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    questionPopup.dismiss();

                    // The index is stored before the text changes so submit() applies the rules
                    // for the question just picked.
                    selectedQuestion = position;

                    // The last entry lets the user type a custom question
                    if (position != questionAdapter.getCount() - 1)
                        questionEdit.setText(questionAdapter.getItem(position));
                    else
                        questionEdit.setText("");

                }
            });
        }

        // The window is dimmed while the popup shows, and the dismiss listener restores full
        // opacity.
        setWindowAlpha(0.8f);
        questionPopup.showAsDropDown(questionEdit);
    }

    // Collects every character of the input that occurs in the special-character set, question marks included
    private String extractSpecialCharsWithQuestion(String answer) {
        String chars = "";

        for (int i = 0; i < answer.length(); i++) {
            String charX = answer.substring(i, i + 1);
            if (SPECIAL_CHAR_REGEX_WITH_QUESTION.contains(charX)) {
                chars += charX;
            }
        }

        return chars;
    }

    /**
     * Requires at least one character, so an empty answer fails as well.
     */
    private boolean isLettersOrChinese(String answer) {
        String regex = "^[a-zA-Z\u4e00-\u9fa5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(answer);
        boolean b = m.matches();
        return b;
    }

    private boolean isAlphanumeric(String answer) {
        String regex = "^[a-zA-Z0-9]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(answer);
        boolean b = m.matches();
        return b;
    }

    /**
     * Returns true for an empty string, so callers need a separate length check.
     */
    private boolean isAllDigits(String answer) {
        for (int i = 0; i < answer.length(); i++) {
            if (!Character.isDigit(answer.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public void submit() {
        String question = questionEdit.getText().toString();
        String answer = answerEdit.getText().toString();

        // Check mode: the answer must be non-empty and exactly equal to the stored answer, with
        // case counted.
        if (operationType == 1) {
            String tAnswer = PlayerPrefs.getInstance().getSecurityAnswer();

            if (isNullOrEmpty(answer)) {
                ToastUtil.show(this, getString(R.string.input_error));
                return;
            }

            if (!answer.equals(tAnswer)) {
                ToastUtil.show(this, getString(R.string.secrecy_failed));
                return;
            }

            // Only a passed check adds the "verify_state" extra; every other exit also returns
            // RESULT_OK, so callers must read the extra to tell success.
            Intent intent = new Intent();
            intent.putExtra("verify_state", "ok");
            setResult(RESULT_OK, intent);
            AndroidUtil.end(this);
        } else {
            // questionAdapter exists whenever selectedQuestion is not -1, because only the popup's
            // click listener changes that field. The last entry goes to the custom-question
            // branch.
            if (selectedQuestion != -1 && selectedQuestion != questionAdapter.getCount() - 1) {
                if (selectedQuestion == 0) {
                    if (!isLettersOrChinese(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_03));
                        return;
                    }
                } else if (selectedQuestion == 1) {
                    if (!isLettersOrChinese(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_03));
                        return;
                    }
                } else if (selectedQuestion == 2) {
                    if (!isLettersOrChinese(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_03));
                        return;
                    }
                } else if (selectedQuestion == 3) {
                    // The answer must be exactly five characters long: "ab12" fails with the
                    // length message before the alphanumeric test runs, while "ab12c" passes both.
                    if (answer.length() < 5 || answer.length() > 5) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_05));
                        return;
                    }

                    if (!isAlphanumeric(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_04));
                        return;
                    }
                } else if (selectedQuestion == 4) {
                    // Digits are checked before length, so "12a456" gets the digits message and
                    // "12345" gets the length message.
                    if (!isAllDigits(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_07));
                        return;
                    }

                    if (answer.length() < 6 || answer.length() > 6) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_06));
                        return;
                    }
                } else if (selectedQuestion == 5) {
                    if (!isLettersOrChinese(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_03));
                        return;
                    }
                } else if (selectedQuestion == 6) {
                    if (!isLettersOrChinese(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_03));
                        return;
                    }
                } else if (selectedQuestion == 7) {
                    if (!isLettersOrChinese(answer)) {
                        ToastUtil.show(this, getString(R.string.secrecy_input_error_03));
                        return;
                    }
                }
            } else {
                // Custom question path, checked in this order: question present, no special
                // characters in the question, answer present, no special characters in the answer.
                // The toast appends the offending characters to the message.
                if (isNullOrEmpty(question)) {
                    ToastUtil.show(this, getString(R.string.input_error));
                    return;
                }

                String chars = extractSpecialChars(question);

                if (chars != null && !"".equals(chars)) {
                    ToastUtil.show(this, getString(R.string.secrecy_input_error_01) + "\u201c" + chars + "\u201d");

                    return;
                }
                if (isNullOrEmpty(answer)) {
                    ToastUtil.show(this, getString(R.string.input_error));
                    return;
                }

                String charsX = extractSpecialCharsWithQuestion(answer);

                if (charsX != null && !"".equals(charsX)) {
                    ToastUtil.show(this, getString(R.string.secrecy_input_error_02) + "\u201c" + charsX + "\u201d");
                    return;
                }
            }


            // The saved question is the field's current text, whether it came from a preset or was
            // typed.
            ToastUtil.show(this, getString(R.string.secrecy_successed));

            PlayerPrefs.getInstance().setSecurityQuestion(question);
            PlayerPrefs.getInstance().setSecurityAnswer(answer);

            setResult(RESULT_OK);
            AndroidUtil.end(this);
        }
    }

    public void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    /**
     * Back, the back control and a completed submit all return RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_OK);
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secrecy_back:
                setResult(RESULT_OK);
                AndroidUtil.end(this);
                break;
            case R.id.secrecy_more:
                showQuestionPopup();
                break;
            case R.id.secrecy_button:
                submit();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_safe_security_question);

        // A missing extra gives 0, which selects set mode; only 1 selects check mode.
        operationType = getIntent().getIntExtra("operation_type", 0);
        questions = getResources().getStringArray(R.array.secrecy_question_array);

        findViewById(R.id.secrecy_back).setOnClickListener(this);
        findViewById(R.id.secrecy_button).setOnClickListener(this);
        TextView tipTV = (TextView) findViewById(R.id.secrecy_text);
        questionEdit = (EditText) findViewById(R.id.secrecy_eridtext_01);
        answerEdit = (EditText) findViewById(R.id.secrecy_eridtext_02);
        moreButton = (ColorLinearLayout) findViewById(R.id.secrecy_more);
        moreButton.setOnClickListener(this);

        // In check mode the more button is hidden, so the popup and its adapter are never created;
        // the check branch of submit() does not use them.
        if (operationType == 1) {
            tipTV.setText(getString(R.string.secrecy_tip_1));
            questionEdit.setText(PlayerPrefs.getInstance().getSecurityQuestion());
            questionEdit.setEnabled(false);
            questionEdit.setFocusable(false);
            moreButton.setVisibility(View.GONE);
        } else {
            tipTV.setText(getString(R.string.secrecy_tip_0));
        }
    }
}

/*
 * Shows a pattern lock that either checks a drawn pattern against the saved one or sets a new
 * pattern by having it drawn twice, then finishes or opens the security-question screen depending
 * on the "from_type" extra. The state field steers each completed drawing through
 * onPasswordEntered, and finishByState picks the exit from fromType and state. Results from
 * ActivitySecurityQuestion come back through onActivityResult under request codes 1049, 1507 and
 * 1019. LockManager holds the lockout after repeated failures and reports the countdown through
 * onRetryCountdown.
 */
package com.prisario.hdplayer.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;
import ads.interstitial.GuideInterstitialAd;
import app.ads.state.AdController;
import app.common.AppHelper;
import app.ui.misc.PlayerPrefs;
import com.lb.library.ToastUtil;
import com.prisario.hdplayer.util.MediaFileOps;
import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.AndroidUtil;

public class LockActivity extends Activity implements View.OnClickListener, LockPattern.PatternListener, LockManager.LockStateListener
{
	
	
	private TextView forgetView;
	private MediaItem video;
	private String savedPassword;
	private LockPattern lockPattern;
	// 0: verify the saved pattern, 1: draw a new pattern, 2: confirm the new pattern
	private int state;
	private String firstInput = "";
	private int fromType;
	private int errorCount;
	private int maxErrors = 5;
	private boolean verified = false;
	
	/**
	 * Returns the screen to its first prompt: resets the failure count, re-enables drawing and
	 * clears the LockManager lockout.
	 */
	@Override
	public void onPatternReset()
	{
		errorCount = 0;
		lockPattern.clearPattern();
		lockPattern.setInputEnabled(true);
		textView.setText(getString(R.string.safe_lock_text_01));
		LockManager.getInstance().clearLockout();
	}
	
	@Override
	public void onPatternTooShort(int num)
	{
		// Only drawings of fewer than four points are rejected. After 800 ms the pattern is
		// cleared and the prompt depends on whether the forgot-pattern check has succeeded.
		if (num < 4)
		{
			lockPattern.showError();
			textView.setText(getString(R.string.least_draw_four_point));
			textView.postDelayed(new Runnable()
			{
				public void run()
				{
					lockPattern.clearPattern();
					if (verified)
						textView.setText(getString(R.string.safe_lock_text_03));
					else
						textView.setText(getString(R.string.safe_lock_text_01));
				}
			}, 800);
		}
	}
	
	@Override
	public void onRetryCountdown(long value)
	{
		// The countdown value is in milliseconds and integer division shows whole seconds, so
		// 29500 displays as 29.
		textView.setText(getString(R.string.retry_second, value / 1000));
	}
	
	@Override
	public void onPasswordEntered(final String pwd)
	{
		switch (state)
		{
			// On a mismatch the remaining tries shown are maxErrors minus errorCount, so the
			// second failure shows 3. The literals 5 and 4 below match maxErrors; on the fifth
			// failure input is disabled after 800 ms and the lockout and countdown start.
			case 0:
				if (pwd.equals(savedPassword))
				{
					lockPattern.clearPattern();
					finishByState();
				} else
				{
					lockPattern.showError();
					errorCount++;
					if (errorCount < 5)
						textView.setText(getString(R.string.pwd_not_match_02, maxErrors - errorCount));
					else
						textView.setText(getString(R.string.pwd_not_match_01));
					textView.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							lockPattern.clearPattern();
							if (errorCount > 4)
							{
								// too many failures: block input until the lockout ends
								lockPattern.setInputEnabled(false);
								LockManager.getInstance().startLockout();
								LockManager.getInstance().startCountdown();
							} else
								textView.setText(getString(R.string.safe_lock_text_01));
						}
					}, 800);
				}
				break;
			// First drawing of a new pattern is kept in firstInput and the screen moves to the
			// confirm step.
			case 1:
				firstInput = pwd;
				lockPattern.clearPattern();
				state = 2;
				textView.setText(getString(R.string.safe_lock_text_02));
				break;
			case 2:
				// A match saves the pattern and calls finishByState while state is still 2, which
				// is what sends it to the security-question screen. A mismatch goes back to state
				// 1, so both drawings must be repeated.
				if (firstInput.equals(pwd))
				{
					lockPattern.clearPattern();
					ToastUtil.show(this, getString(R.string.pwd_save_success));
					PlayerPrefs.getInstance().setSafePassword(pwd);
					finishByState();
				} else
				{
					lockPattern.showError();
					state = 1;
					textView.setText(getString(R.string.pwd_not_match_01));
					textView.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							lockPattern.clearPattern();
							textView.setText(getString(R.string.safe_lock_text_01));
						}
					}, 800);
				}
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returned from setting the security question after a new pattern. If neither question nor
		// answer was stored, the new pattern is discarded and drawing restarts.
		if (requestCode == 1049 && resultCode == RESULT_OK)
		{
			String question = PlayerPrefs.getInstance().getSecurityQuestion();
			String answer = PlayerPrefs.getInstance().getSecurityAnswer();
			if (question != null || answer != null)
			{
				setResult(RESULT_OK);
				AndroidUtil.end(this);
			} else
			{
				PlayerPrefs.getInstance().setSafePassword(null);
				
				state = 1;
				forgetView.setVisibility(View.GONE);
				textView.setText(getString(R.string.safe_lock_text_01));
			}
		} else if (requestCode == 1507 && resultCode == RESULT_OK)
		{
			// Forgot-pattern check passed: the lockout is lifted and fromType becomes 2, so
			// confirming a new pattern ends with RESULT_OK.
			if (data != null && data.getStringExtra("verify_state") != null)
			{
				verified = true;
				errorCount = 0;
				lockPattern.clearPattern();
				lockPattern.setInputEnabled(true);
				
				LockManager.getInstance().clearLockout();
				
				fromType = 2;
				state = 1;
				forgetView.setVisibility(View.GONE);
				textView.setText(getString(R.string.safe_lock_text_03));
				
			}
			
		} else if (requestCode == 1019 && resultCode == RESULT_OK)
		{
			// Same check as for 1049, but here a stored question lets the passed media item be
			// hidden before finishing.
			String question = PlayerPrefs.getInstance().getSecurityQuestion();
			String answer = PlayerPrefs.getInstance().getSecurityAnswer();
			if (question != null || answer != null)
			{
				if (video != null)
				{
					video.getPath();
					Integer id = video.getId();
					if (MediaFileOps.hideMedia(video))
					{
						ToastUtil.show(this, getString(R.string.hide_success));
					} else
					{
						ToastUtil.show(this, getString(R.string.hide_error));
					}
				}
				AndroidUtil.end(this);
			} else
			{
				PlayerPrefs.getInstance().setSafePassword(null);
				ToastUtil.show(this, getString(R.string.hide_error_2));
				AndroidUtil.end(this);
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		AndroidUtil.end(this);
	}
	
	/**
	 * fromType 4 and 0 open the security-question screen only after a new pattern is confirmed
	 * (state 2). fromType 0 with state 0 and fromType 2 finish with RESULT_OK. Any other fromType
	 * finishes without setting a result.
	 */
	private void finishByState()
	{
		if (fromType == 4)
		{
			if (this.state == 2)
			{
				
				startActivityForResult(new Intent(this, ActivitySecurityQuestion.class), 1019);
			}
			
		} else if (fromType == 0)
		{
			if (this.state == 2)
				startActivityForResult(new Intent(this, ActivitySecurityQuestion.class), 1049);
			else if (this.state == 0)
			{
				setResult(RESULT_OK);
				AndroidUtil.end(this);
			}
		} else if (fromType == 2)
		{
			setResult(RESULT_OK);
			AndroidUtil.end(this);
		} else
			AndroidUtil.end(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
			case R.id.safe_lock_back:
				AndroidUtil.end(this);
				break;
			case R.id.safe_lock_forget:
				Intent intent = new Intent(this, ActivitySecurityQuestion.class);
				// Operation type 1 opens the question screen for recovery; its answer comes back
				// under request code 1507.
				intent.putExtra("operation_type", 1);
				startActivityForResult(intent, 1507);
				break;
		}
	}
	
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Whenever ads are enabled the interstitial is shown either way. Only the first branch
		// sets GuideInterstitialAd.shown.
		if (!GuideInterstitialAd.shown && AdController.adsEnabledFlag)
		{
			AppHelper.showFeaturesInterstitial(this, null);
			GuideInterstitialAd.shown = true;
		} else
		{
			if (AdController.adsEnabledFlag)
			{
				AppHelper.showFeaturesInterstitial(this, null);
			}
		}
		
		setContentView(R.layout.fragment_safe_password);
		LockManager.getInstance().setListener(this);
		findViewById(R.id.safe_lock_back).setOnClickListener(this);
		forgetView = (TextView) findViewById(R.id.safe_lock_forget);
		forgetView.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.safe_lock_text);
		lockPattern = (LockPattern) findViewById(R.id.safe_lock_lockview);
		lockPattern.setOnCompleteListener(this);
		
		Intent intent = getIntent();
		// With the default fromType 0 a saved pattern must be verified. With no saved pattern, or
		// any other fromType, a new one is drawn and the forgot link is hidden.
		fromType = intent.getIntExtra("from_type", 0);
		video = (MediaItem) intent.getParcelableExtra("video");
		if (fromType == 0)
		{
			savedPassword = PlayerPrefs.getInstance().getSafePassword();
			if (savedPassword == null)
			{
				state = 1;
				forgetView.setVisibility(View.GONE);
			}
		} else
		{
			state = 1;
			forgetView.setVisibility(View.GONE);
		}
		
		// LockManager keeps the lockout outside this activity, so a reopened screen stays disabled
		// while it lasts.
		if (LockManager.getInstance().isLockedOut())
			lockPattern.setInputEnabled(false);
		
	}
	
}

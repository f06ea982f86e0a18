/*
 * Security settings screen with a back control and two items: one opens LockActivity with
 * from_type 1, the other starts ActivitySecurityQuestion. onCreate routes all three clicks to
 * onClick.
 */
package com.prisario.hdplayer.gui.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.hdplayer.gui.ActivitySecurityQuestion;
import com.prisario.hdplayer.gui.LockActivity;
import com.lb.library.AndroidUtil;

public class SafeSettingsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_safe_security_settings);
		findViewById(R.id.settings_back).setOnClickListener(this);
		findViewById(R.id.settings_item_01).setOnClickListener(this);
		findViewById(R.id.settings_item_02).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by their id; a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.settings_back:
			AndroidUtil.end(this);
			break;
		case R.id.settings_item_01:
			Intent intent = new Intent(this, LockActivity.class);
			intent.putExtra("from_type", 1);
			startActivity(intent);
			break;
		case R.id.settings_item_02:
			AndroidUtil.start(this, ActivitySecurityQuestion.class);
			break;
		}
	}
}

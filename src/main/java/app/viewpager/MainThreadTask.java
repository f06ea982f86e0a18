/*
 * Performs one of five small actions on its target, chosen by mWhat: settle a ViewPager, fire a
 * LockTimer's consent callback, reload an ActivityNetWork screen, show a Toast, or disconnect an
 * HttpURLConnection.
 */
package app.viewpager;

import android.widget.Toast;

import app.privacy.ConsentStatusCallback;
import app.util4.CommonUtils;
import app.views.LockTimer;

import androidx.viewpager.widget.ViewPager;
import com.prisario.video.activity.ActivityNetWork;

import java.net.HttpURLConnection;

public final class MainThreadTask implements Runnable
{
	/**
	 * The target must have the type its case casts to, or run throws ClassCastException. Every
	 * value above 3 selects the disconnect branch.
	 */
	public final int mWhat;
	public final Object mTarget;
	
	public MainThreadTask( Object target, int what )
	{
		this.mWhat = what;
		this.mTarget = target;
	}
	
	@Override
	public void run()
	{
		switch( this.mWhat )
		{
		case 0:
		{
			ViewPager pager = (ViewPager)this.mTarget;
			// setScrollState and populate are not public in the library's ViewPager.
			try {
				java.lang.reflect.Method setScrollState = ViewPager.class.getDeclaredMethod("setScrollState", int.class);
				setScrollState.setAccessible(true);
				// 0 is ViewPager.SCROLL_STATE_IDLE, and populate then lays out pages around the
				// current item. If either method cannot be reached, a layout request is made
				// instead.
				setScrollState.invoke(pager, 0);
				java.lang.reflect.Method populate = ViewPager.class.getDeclaredMethod("populate");
				populate.setAccessible(true);
				populate.invoke(pager);
			} catch (ReflectiveOperationException e) {
				pager.requestLayout();
			}
		}
		return;
		
		case 1:
		{
			LockTimer timer = (LockTimer)this.mTarget;
			timer.running = true;
			ConsentStatusCallback callback = (ConsentStatusCallback)timer.listener;
			if( callback != null )
			{
				callback.onConsentStatus(3);
				// Clearing the listener makes the status 3 report fire at most once for each
				// listener set.
				timer.listener = null;
			}
		}
		return;
		
		case 2:
		{
			ActivityNetWork activity = (ActivityNetWork)this.mTarget;
			int requestCode = ActivityNetWork.requestCode;
			activity.reload();
		}
		return;

		case 3:
			((Toast)this.mTarget).show();
			return;

		default:
			CommonUtils.disconnectQuietly((HttpURLConnection)this.mTarget);
			return;
		}
	}
}

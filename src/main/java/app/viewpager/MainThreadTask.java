package app.viewpager;

import android.widget.Toast;

import app.privacy.ConsentStatusCallback;
import app.util4.CommonUtils;
import app.views.LockTimer;

import com.prisario.music.view.viewpager.ViewPager;
import com.prisario.video.activity.ActivityNetWork;

import java.net.HttpURLConnection;

public final class MainThreadTask implements Runnable
{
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
		// mWhat picks both the action and the type mTarget is cast to, so a mismatched pair throws
		// ClassCastException.
		switch( this.mWhat )
		{
		case 0:
		{
			ViewPager pager = (ViewPager)this.mTarget;
			pager.setScrollState(0);
			pager.populate();
		}
		return;
		
		case 1:
		{
			LockTimer timer = (LockTimer)this.mTarget;
			// The callback is cleared after notifying, so a second run finds it null and status 3
			// is delivered at most once.
			timer.timedOut = true;
			ConsentStatusCallback callback = (ConsentStatusCallback)timer.callback;
			if( callback != null )
			{
				callback.onStatusChanged(3);
				timer.callback = null;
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

		// Every unlisted code treats the target as an HttpURLConnection to disconnect.
		default:
			CommonUtils.disconnectQuietly((HttpURLConnection)this.mTarget);
			return;
		}
	}
}

/*
 * Runs one of three actions chosen by kind, using target, two ints and an argument whose meaning
 * depends on the branch. Kind 0 puts a SystemForegroundService into the foreground with the call
 * suited to the device's API level. Kind 1 shows an animated view held by an m1_2 object. Any
 * other kind forwards a resize to a tab callback.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.work.impl.foreground.SystemForegroundService;

import com.useinsider.insider.Insider;
import com.useinsider.insider.m1_2;
import com.useinsider.insider.o_2;

import tabs.TabCallbackBinder;

public final class ForegroundAnimationRunnable implements Runnable {
	public final Object target;
	public final int firstValue;
	public final int secondValue;
	public final Object argument;
	public final int kind;

	public ForegroundAnimationRunnable(Object target, int firstValue, int secondValue, Object argument, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.firstValue = firstValue;
		this.argument = argument;
		this.secondValue = secondValue;
	}

	@Override
public void run()
	{
		switch (kind)
		{
			case 0:
				{
					int serviceType = this.secondValue;
					Notification notification = (Notification) this.argument;
					int notificationId = this.firstValue;
					Service service = (SystemForegroundService) this.target;
					// From API 31 the start goes through a helper that logs instead of throwing
					// when the system refuses. API 29 and 30 pass the service type, and older
					// versions use the two-argument call without a type.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
					{
						ForegroundServiceSafeStarter.startForegroundSafely(service, notificationId, notification, serviceType);
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						ServiceForegroundCompat.startForegroundCompat(service, notificationId, notification, serviceType);
					}
					else
					{
						service.startForeground(notificationId, notification);
					}
					return;
				}
			case 1:
				{
					m1_2 inApp = (m1_2) this.target;
					try
					{
						// Nothing happens when e is null. Otherwise visibility becomes firstValue,
						// and the animation resource secondValue is loaded with the context in h,
						// gets argument as listener and i as duration, and is started.
						if (inApp.e != null)
						{
							inApp.e.setVisibility(this.firstValue);
							Animation animation = AnimationUtils.loadAnimation(inApp.h, this.secondValue);
							animation.setAnimationListener((m1_2) this.argument);
							animation.setDuration(inApp.i);
							inApp.e.setAnimation(animation);
							animation.start();
							o_2.i("web_view", "Webview animation worked." , "{'inapp_id': '" + inApp.x.f + "', 'variant_id': '" + inApp.x.d + "' }", "Inapp-animCreator");
						}
					} catch (Exception e) {
						// Exceptions go to putException rather than out of run.
						Insider.Instance.putException(e);
					}
					return;
				}
			default:
				TabCallbackBinder binder = (TabCallbackBinder) this.target;
				// firstValue and secondValue are passed in order, together with the Bundle from
				// argument.
				binder.callback.onActivityResized(this.firstValue, this.secondValue, (Bundle) this.argument);
				return;
		}
	}
	/**
	 * Fixes kind to 0, mapping the notification id to firstValue and the service type to
	 * secondValue.
	 */
	public ForegroundAnimationRunnable(SystemForegroundService systemForegroundService, int notificationId, Notification notification, int serviceType) {
        this.kind = 0;
        this.target = systemForegroundService;
        this.firstValue = notificationId;
        this.argument = notification;
        this.secondValue = serviceType;
    }

}

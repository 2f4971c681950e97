/*
 * Runs one of three deferred callbacks chosen by kind: cancelling a notification id through a
 * SystemForegroundService's e, notifying a DelayedTarget after a random pause, or telling a list
 * of LoadListeners whether loading succeeded. value carries the id, the delay callback's argument
 * or the load state.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.List;

import app.work.model.PushUtils;
import delay.DelayedTarget;
import loading.LoadListener;

public final class NotificationCallbackRunnable implements Runnable {
	public final Object target;
	public final int value;
	public final int kind;

	public NotificationCallbackRunnable(Object target, int value, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.value = value;
	}
	@Override
	public final void run() {
		switch (kind)
		{
			case 0:
				((SystemForegroundService) target).e.cancel(value);

			return;
			case 1:
				// waits a random time between 500 and 1000 ms
				try {
					// Math.random is in [0, 1), so the pause never reaches a full 1000 ms. An
					// interrupt is swallowed, so the callback still runs.
					Thread.sleep((long) (Math.random() * 500.0 + 500.0));
				} catch (InterruptedException ignore) {}
				((DelayedTarget) target).onDelayElapsed(value);

				return;
			default:
				ArrayList arrayList = (ArrayList) target;
				int count = arrayList.size();
				int state = value;
				int index = 0;
				// State 1 calls onLoaded on each listener; any other value calls onLoadFailed on
				// each.
				if (state != 1) {
					while (index < count) {
						((LoadListener) arrayList.get(index)).onLoadFailed();
						index++;
					}
				}
				else {
					while (index < count) {
						((LoadListener) arrayList.get(index)).onLoaded();
						index++;
					}
				}
			return;
		}
	}
	public NotificationCallbackRunnable(List list, int state, Throwable th) {
        this.kind = 2;
        // The list is checked for null and then copied, so later changes to the caller's list do
        // not change which listeners are called.
        PushUtils.Companion.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.value = state;
    }
}

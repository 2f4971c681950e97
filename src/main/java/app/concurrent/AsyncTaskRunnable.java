/*
 * Packs many unrelated background jobs into one Runnable. The kind set at construction picks a
 * branch in run, and target and payload are cast to whatever that branch needs. Branches cover
 * completing futures and callbacks, serial and bounded task execution, worker result handling,
 * reflective activity stopping, redirect resolution for links, folder cleanup and JSON sends. Any
 * kind outside 0 to 13 passes payload to a ResultHandler held in target.
 */
package app.concurrent;

import serial.ReleasableLock;
import serial.SerialRunner;

import app.work.model.WorkResult;
import app.work.model.SdkLogger;

import runner.WorkerRunner;

import app.ui.activity.AppInstallRequest;
import app.ui.activity.CompletableBase;
import app.ui.activity.ForwardingCompletable;

import app.work.db.FileCleaner;

import futures.ResultFuture;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import errors.ExceptionHandling;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.useinsider.insider.D0_2;
import com.useinsider.insider.G0_2;
import com.useinsider.insider.Insider;
import com.useinsider.insider.U0_2;
import com.useinsider.insider.k0_2;
import com.useinsider.insider.l_2;
import com.useinsider.insider.o_2;
import com.useinsider.insider.q_2;

import app.work.db.ExecutorHolder;
import app.work.db.DescriptionBuilder;

import function.ResultHandler;

import contexts.EmptyContext;
import dispatch.BoundedDispatcher;
import recreate.RecreationCallbacks;
import recreate.StopActivityMethods;
import results.FutureResults;
import scheduling.TaskDispatcher;
import tasks.TaskException;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import app.logging.EventLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AsyncTaskRunnable implements Runnable
{
	public final Object payload;

	/**
	 * Not final because kind 13 replaces it with each polled task, so a re-dispatched instance
	 * resumes with the task it has not yet run.
	 */
	public Object target;

	/**
	 * Selects the branch in both run and toString and never changes after construction.
	 */
	public final int kind;

	@Override
	public String toString()
	{
		// Only kind 0 builds a custom description; every other kind uses the default Object text.
		switch (this.kind)
		{
			case 0:
				// Appends a new holder to the builder's chain. The current last holder links to it
				// through second, it becomes the last holder, and it carries the callback in
				// first, so the description includes the callback.
				DescriptionBuilder builder = new DescriptionBuilder(AsyncTaskRunnable.class.getSimpleName());
				ExecutorHolder holder = new ExecutorHolder();
				((ExecutorHolder) builder.lastHolder).second = holder;
				builder.lastHolder = holder;
				holder.first = (ResultCallback) payload;
				return builder.toString();
			default:
				return super.toString();
		}
	}
	public AsyncTaskRunnable(int kind, Object target, Object payload)
	{
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	public AsyncTaskRunnable(Object payload, Object target, int kind, boolean go)
	{
		this.kind = kind;
		this.payload = payload;
		this.target = target;
	}

	@Override
	public void run() {
		switch (kind)
		{
			case 0:
				ObservableFuture future = (ObservableFuture) target;
				ResultCallback callback = (ResultCallback) payload;
				Object futureResult;
				try {
					futureResult = FutureResults.resultOf(future);
				} catch (ExecutionException e) {
					// ExecutionException is unwrapped so the callback sees the task's own failure;
					// any other throwable, such as a cancellation, is passed unchanged.
					callback.onFailure(e.getCause());

					return;
				} catch (Throwable t) {
					callback.onFailure(t);

					return;
				}
				// Called outside the try, so an exception thrown by onSuccess propagates instead
				// of being reported through onFailure.
				callback.onSuccess(futureResult);
				return;
			case 1:
				TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
				Callable callable = (Callable) target;
				Object callResult;
				try {
					callResult = callable.call();
				} catch (TaskException e) {
					taskCompletionSource.setException(e);
					return;
				} catch (Exception e) {
					taskCompletionSource.setException(new TaskException("Internal error has occurred when executing ML Kit tasks", e));
					return;
				}
				taskCompletionSource.setResult(callResult);
				return;
			case 2:
				SerialRunner serialRunner = (SerialRunner) target;

				        // Claims the runner for this thread; the state check fails if another task
				        // already holds it, which keeps one task running at a time.
				        Thread thread = serialRunner.runningThread.getAndSet(Thread.currentThread());

				        Preconditions.checkState(thread == null);
				        Runnable runnable = (Runnable) payload;
				        try {
				            runnable.run();
				        } catch (Throwable th) {
				            // On failure the runner is still released and advanced before
				            // rethrowing; a second failure there is attached as suppressed so the
				            // original error is kept.
				            try {
				                serialRunner.runningThread.set(null);
				                serialRunner.runNext();
				            } catch (Throwable suppressed) {
				                th.addSuppressed(suppressed);
				            }
				            throw th;
				        }
				        // Clearing before runNext lets a following task's state check find the
				        // slot empty.
				        serialRunner.runningThread.set(null);
				        serialRunner.runNext();
				        return;
			case 3:
				try {
					// Thrown and caught only to hand the future a failure, so the future fails
					// with this IllegalStateException.
					throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
				} catch (Throwable t) {
					((ResultFuture) target).setException(t);
					return;
				}
			case 4:
				WorkerRunner runner = (WorkerRunner) payload;
				String info = (String) target;
				try
				{
					Exception failure;
					try
					{
						WorkResult workResult = (WorkResult) runner.resultFuture.get();
						// A null result is logged as a warning and runner.result keeps its
						// previous value.
						if (workResult == null)
						{
							SdkLogger.get().warning(WorkerRunner.TAG, runner.spec.workerClassName + " returned a null result. Treating it as a failure.");
							return;
						}
						SdkLogger.get().debug(WorkerRunner.TAG, runner.spec.workerClassName + " returned a " + workResult + ".");
						runner.result = workResult;
						return;
					}
					catch (CancellationException e)
					{
						// Cancellation is only logged, not reported as a failure.
						if (SdkLogger.get().minimumLevel <= Log.INFO)
						{
							Log.i(WorkerRunner.TAG, info + " was cancelled", e);
						}
						return;
					}
					catch (InterruptedException e) {
						// Interruption and execution failures share one error log entry.
						failure = e;
					} catch (ExecutionException e) {
						failure = e;
					}
					SdkLogger.get().error(WorkerRunner.TAG, info + " failed because it threw an exception/error", failure);
				} finally {
					// Runs on every path, including the early returns for null, success and
					// cancellation.
					runner.onWorkFinished();
				}
				return;
			case 5:
				try {
					CompletableBase completable = (ForwardingCompletable) payload;
					// Waits without reacting to interrupts and forwards the value to the completer
					// when one is set. A cancellation cancels the completable without
					// interrupting, and source is cleared on every path.
					Object value = AppInstallRequest.awaitUninterruptibly((ObservableFuture) target);
					CallbackToFutureAdapter.Completer<Object> completer = completable.completer;
					if (completer != null) completer.set(value);
				} catch (CancellationException unused) {
					((ForwardingCompletable) payload).cancel(false);
				} catch (ExecutionException e7) {
					// An execution failure passes its cause, not the wrapper, to the completer.
					CompletableBase failed = (ForwardingCompletable) payload;

					Throwable cause = e7.getCause();
					CallbackToFutureAdapter.Completer<Object> failedCompleter = failed.completer;
					if (failedCompleter != null) failedCompleter.setException(cause);
				} finally {
					((ForwardingCompletable) payload).source = null;
				}
				return;
			case 6:
				try {
					((Runnable) payload).run();
					return;
				} finally {
					// Released in finally under the lock's monitor, so the release happens even
					// when the runnable throws.
					ReleasableLock releasableLock = (ReleasableLock) target;
					synchronized (releasableLock.monitor)
					{
						releasableLock.release();
					}
				}
			case 7:
				RecreationCallbacks callbacks = (RecreationCallbacks) target;
				// Only records payload on the callbacks object; nothing else runs.
				callbacks.trackedObject = payload;
				return;
			case 8:
				try
				{
					// Prefers the variant that takes a reason string and falls back to the
					// two-argument performStop; both are invoked on target with payload and false.
					Method method = StopActivityMethods.performStopWithReason;
					if (method != null)
					{
						method.invoke(target, payload, Boolean.FALSE, "AppCompat recreation");
					}
					else
					{
						StopActivityMethods.performStop.invoke(target, payload, Boolean.FALSE);
					}
				} catch (RuntimeException e) {

					// Only a plain RuntimeException whose message starts with this prefix is
					// rethrown. Subclasses are dropped without logging, and other throwables,
					// including those wrapped by reflection, are logged.
					if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop"))
					{
						throw e;
					}
				} catch (Throwable t) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
				}
				return;
			case 9:
				String url = (String) target;
				HttpURLConnection httpURLConnection = null;
				// follows at most five redirects
				for (int attempt = 0; ; attempt += 1)
				{
					if (attempt >= 5) break;

					try
					{
						httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

						try
						{
							httpURLConnection.setConnectTimeout(5000);
							httpURLConnection.setReadTimeout(5000);
							httpURLConnection.setRequestMethod("GET");
							// Redirects are followed by hand so each Location can be read and the
							// request count capped.
							httpURLConnection.setInstanceFollowRedirects(false);
							httpURLConnection.connect();
							httpURLConnection.getInputStream();
							// url takes the Location value whenever the header is present, even on
							// a response that is not a redirect.
							if (httpURLConnection.getHeaderField("Location") != null)
							{
								url = httpURLConnection.getHeaderField("Location");
							}
							// Only 301 and 302 continue the loop. For example, a 301 to b followed
							// by a 200 from b leaves url as b after two requests.
							boolean redirected = httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP;

							httpURLConnection.disconnect();
							if (!redirected) {
								break;
							}
						}
						catch (Exception exception)
						{
							if (httpURLConnection != null)
							{
								httpURLConnection.disconnect();
							}
							// Any failure stops following and keeps the last url reached.
							break;
						}
					} catch (Exception unused) {
						if (httpURLConnection != null)
						{
							httpURLConnection.disconnect();
						}
						break;
					}
				}
				if (URLUtil.isValidUrl(url))
				{
					l_2 linkHandler = (l_2) payload;
					int index = 0;
					boolean isInsiderLink = false;

					try {
						// getQuery returns null for a URL without a query, and the resulting
						// exception lands in the catch below.
						String[] queryParts = new URL(url).getQuery().split("&");
						int partCount = queryParts.length;
						for (; index < partCount; index++)
						{
							String[] pair = queryParts[index].split("=");
							// Pieces without exactly one '=' are skipped, and only an exact
							// isIns=1 pair matches.
							if (pair.length == 2)
							{
								String key = pair[0];
								String paramValue = pair[1];
								if (key.equals("isIns") && paramValue.equals("1"))
								{
									isInsiderLink = true;
									break;

								}
								else
								{
									continue;
								}
							}

						}
						// only links flagged with isIns=1 are stored
						if (!isInsiderLink) {
							return;
						}
					} catch (Exception e) {
						// A parse failure is passed to A on the payload and nothing is stored.
						linkHandler.A(e);

						return;
					}
					q_2 insiderState = linkHandler.g;

					try
					{
						// Stores the final url under universal_link in k of the payload's g. A
						// failure there goes to j, and the log line still runs.
						insiderState.k.put("universal_link", url);
					} catch (Exception e) {
						insiderState.j(e);
					}
					EventLogger.log(U0_2.universalLinkHasBeenSet, Log.INFO, url);
				}
				return;
			case 10:
				String folderId = (String) payload;
				try
				{
					// getDir creates the directory when it is absent. The folder id forms its
					// name, so id 42 gives interactive_push-42.
					File directory = new ContextWrapper((Context) target).getDir("interactive_push-" + folderId, Context.MODE_PRIVATE);
					if (directory.isDirectory())
					{
						// Contents are removed first because a non-empty directory cannot be
						// deleted.
						FileCleaner.deleteContents(directory);
						directory.delete();
						o_2.i("push", "Image saved for Interactive Push has been deleted.", "{ 'folder_id': '" + folderId + "'}", "DeleteInteractiveReceiver-onReceive");
					}
				} catch (Exception e) {
					Insider.Instance.putException(e);
				}
				return;
			case 11:
				ExecutorHolder consentHolder = (ExecutorHolder) payload;
				try {
					// Passes the JSON object in target and the Context from the holder's second
					// field to D0_2.c; any exception goes to putException instead of propagating.
					D0_2.c(D0_2.h((Context) consentHolder.second, "insider_custom_endpoint", "insider_custom_gdpr_consent_set", "insider_gdpr_consent_set"), (JSONObject) target, (Context) consentHolder.second, true, k0_2.GDPR_SET);
				} catch (Exception e) {
					Insider.Instance.putException(e);
				}
				return;
			case 12:
				ExecutorHolder loggingHolder = (ExecutorHolder) payload;
				JSONArray jSONArray = (JSONArray) target;
				try {
					EventLogger.log(U0_2.insiderLogService, Log.INFO, jSONArray.toString());
					// Wraps the array under logs next to partner_name before passing it to D0_2.c.
					D0_2.c(D0_2.b0((Context) loggingHolder.second, "insider_logging"), new JSONObject().put("partner_name", G0_2.b).put("logs", jSONArray), (Context) loggingHolder.second, false, k0_2.LOGGING);

				} catch (Exception e) {
					Insider.Instance.putException(e);
				}
				return;
			case 13:
				BoundedDispatcher dispatcher = (BoundedDispatcher) payload;
				int rounds = 0;
				// runs queued tasks and hands back to the delegate after 16 of them
				while (true)
				{
					try {
						((Runnable) target).run();
					} catch (Throwable th) {
						// Task failures are handled here so one failing task does not stop the
						// loop.
						ExceptionHandling.handle(EmptyContext.INSTANCE, th);
					}
					Runnable next = dispatcher.pollTask();
					if (next == null)
					{
						return;
					}
					// The polled task becomes target, so it runs first if this runnable is
					// re-dispatched.
					target = next;
					rounds += 1;
					// For example, the initial task and fifteen polled ones run, the sixteenth
					// poll sets rounds to 16, and that task waits in target while this runnable is
					// handed back to the delegate.
					if (rounds >= 16)
					{
						TaskDispatcher delegate = dispatcher.delegate;
						delegate.dispatch(dispatcher, this);
						return;
					}
				}
		}
		((ResultHandler) target).accept(payload);
	}
}

/*
 * Packs several unrelated jobs into one Runnable. The kind chosen at construction picks the branch
 * in run and the type that target is cast to. The branches disconnect the measurement service
 * client, move the session tracker to the background, force-release a timed-out wake lock, call an
 * ad view's controller manager, report a failed load to a listener, or run a thread-bound task.
 * Any kind other than 0–4 takes the default branch.
 */
package app.core;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.zzbty;
import com.google.android.gms.internal.ads.zzcat;
import com.google.android.gms.internal.measurement.zzpm;

import adclient.AdListenerProxy;
import adclient.AdManagerProxy;
import adclient.AdViewController;
import adclient.FailedLoadNotice;
import ads.AdContainerView;
import adtask.ThreadBoundTask;
import power.WakeLockWrapper;
import support.Reference;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs on the target.
    public final int kind;
    /**
     * Cast to a different type in each branch; a target that does not match its kind throws
     * ClassCastException in run.
     */
    public Object target;

    /**
     * Leaves target null, so target must be assigned before run is called.
     */
    public TaskRunnable() {
        this.kind = 1;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceConnector connector = (ServiceConnector) this.target;
                MeasurementServiceClient client = connector.client;
                // Built only as an argument to the disconnect log message.
                ComponentName componentName = new ComponentName(((AppRuntime) connector.client.runtime).context, "com.google.android.gms.measurement.AppMeasurementService");
                client.checkOnWorkerThread();
                // Clears the service and notifies the client only while a service is set;
                // otherwise the branch does nothing, so repeat calls have no effect.
                if (client.service != null) {
                    client.service = null;
                    client.getLog().info.log("Disconnected from device MeasurementService", componentName);
                    client.checkOnWorkerThread();
                    client.onDisconnected();
                    return;
                }
                return;
            case 1:
                BackgroundTransition transition = (BackgroundTransition) this.target;
                Reference reference = transition.trackerRef;
                ((SessionTracker) reference.target).checkOnWorkerThread();
                SessionTracker tracker = (SessionTracker) reference.target;
                tracker.getLog().debug.log("Application going to the background");
                // Stores the backgrounded flag in prefs before engagement is recorded.
                tracker.getPrefs().backgrounded.set(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                AppRuntime runtime = (AppRuntime) tracker.runtime;
                // When the config is not suppressed, the engagement timer is cancelled and the
                // elapsed time is recorded right away.
                if (!runtime.config.isSuppressed()) {
                    long elapsedTime = transition.elapsedTime;
                    EngagementTracker engagement = tracker.engagement;
                    engagement.timer.cancel();
                    engagement.recordEngagement(elapsedTime, false, false);
                }
                boolean timestampLogging = zzpm.zza();
                long timestampMillis = transition.timestampMillis;
                // When both checks pass, only a verbose log line is written; otherwise an event
                // with origin "auto", an empty Bundle and the transition timestamp goes to the
                // event logger.
                if (timestampLogging && runtime.config.isEnabled(null, ConfigFlags.LOG_BACKGROUND_TIMESTAMP)) {
                    MonitorLog monitorLog = tracker.getLog();
                    Long timestamp = timestampMillis;
                    monitorLog.verbose.log("Application backgrounded at: timestamp_millis", timestamp);
                } else {
                    tracker.getEventLogger().onEvent("auto", "_ab", new Bundle(), timestampMillis);
                }
                return;
            case 2:
                WakeLockWrapper wakeLock = (WakeLockWrapper) this.target;
                // Holding the wake lock's monitor keeps the held checks and the release together
                // as one step.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.clearPending();
                        // After pending work is cleared, a lock that is still held has its count
                        // reset to 1 before the single release call, whatever it was before; for
                        // example, 3 becomes 1.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            case 3:
                AdContainerView adView = (AdContainerView) this.target;
                // The outer catch covers an IllegalStateException from the controller access or
                // the call and reports it with the ad view's context under the pause label.
                try {
                    AdViewController controller = adView.controller;
                    try {
                        AdManagerProxy manager = controller.manager;
                        // With no manager set, the branch does nothing.
                        if (manager != null) {
                            manager.zzz();
                        }
                    } catch (RemoteException e) {
                        zzcat.zzl("#007 Could not call remote method.", e);
                    }
                } catch (IllegalStateException e) {
                    zzbty.zza(adView.getContext()).zzf(e, "BaseAdView.pause");
                }
                return;
            case 4:
                FailedLoadNotice notice = (FailedLoadNotice) this.target;
                AdListenerProxy listener = notice.source.listener;
                // A null listener means no notification and no error.
                if (listener != null) {
                    try {
                        listener.zze(1);
                        return;
                    } catch (RemoteException e) {
                        zzcat.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            default:
                Thread currentThread = Thread.currentThread();
                ThreadBoundTask task = (ThreadBoundTask) this.target;
                // Binds the task to the executing thread before execute, so the task runs with
                // that thread recorded.
                ThreadBoundTask.bindToThread(task, currentThread);
                task.execute();
                return;
        }
    }

    /**
     * Any kind outside 0–4 runs the default branch and expects a ThreadBoundTask target.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}

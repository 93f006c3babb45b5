// Stand-in for the com.sun.util timer API, which no registry serves: the members this game calls.
package com.sun.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** Calls a scheduled spec's listeners on a background thread until the spec is descheduled. */
public class PTimer {
  static PTimer theTimer;
  Timer timer = new Timer("PTimer", true);
  Map<PTimerSpec, TimerTask> tasks = new HashMap<>();

  public static synchronized PTimer getTimer() {
    if (theTimer == null) theTimer = new PTimer();
    return theTimer;
  }

  public synchronized void scheduleTimerSpec(PTimerSpec spec) throws PTimerScheduleFailedException {
    deschedule(spec);
    TimerTask task = new TimerTask() {
      public void run() { spec.notifyListeners(); }
    };
    long delay = spec.absolute ? Math.max(0, spec.delayTime - System.currentTimeMillis()) : spec.delayTime;
    try {
      if (!spec.repeat) timer.schedule(task, delay);
      else if (spec.regular) timer.scheduleAtFixedRate(task, delay, spec.delayTime);
      else timer.schedule(task, delay, spec.delayTime);
    } catch (IllegalArgumentException | IllegalStateException e) {
      throw new PTimerScheduleFailedException(e.getMessage());
    }
    tasks.put(spec, task);
  }

  public synchronized void deschedule(PTimerSpec spec) {
    TimerTask task = tasks.remove(spec);
    if (task != null) task.cancel();
  }
}

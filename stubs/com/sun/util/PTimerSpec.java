// Stand-in for the com.sun.util timer API, which no registry serves: the members this game calls.
package com.sun.util;

import java.util.Vector;

/** When and how often a timer goes off, and who is told. */
public class PTimerSpec {
  long delayTime;
  boolean absolute, regular, repeat;
  Vector<PTimerWentOffListener> listeners = new Vector<>();

  public PTimerSpec() {}

  /** Milliseconds from scheduling, or an absolute time in milliseconds when absolute. */
  public void setDelayTime(long delayTime) { this.delayTime = delayTime; }
  public void setAbsolute(boolean absolute) { this.absolute = absolute; }
  /** Regular: goes off at a fixed rate; else each delay counts from the last notification. */
  public void setRegular(boolean regular) { this.regular = regular; }
  public void setRepeat(boolean repeat) { this.repeat = repeat; }

  public void addPTimerWentOffListener(PTimerWentOffListener l) { listeners.addElement(l); }

  void notifyListeners() {
    PTimerWentOffEvent e = new PTimerWentOffEvent(this);
    for (PTimerWentOffListener l : listeners) l.timerWentOff(e);
  }
}

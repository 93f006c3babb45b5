// Stand-in for the com.sun.util timer API, which no registry serves: the members this game calls.
package com.sun.util;

import java.util.EventListener;

public interface PTimerWentOffListener extends EventListener {
  void timerWentOff(PTimerWentOffEvent e);
}

// Stand-in for the com.sun.util timer API, which no registry serves: the members this game calls.
package com.sun.util;

import java.util.EventObject;

public class PTimerWentOffEvent extends EventObject {
  public PTimerWentOffEvent(PTimerSpec source) {
    super(source);
  }
}

// Stand-in for the com.sun.util timer API, which no registry serves: the members this game calls.
package com.sun.util;

public class PTimerScheduleFailedException extends Exception {
  public PTimerScheduleFailedException(String message) {
    super(message);
  }
}

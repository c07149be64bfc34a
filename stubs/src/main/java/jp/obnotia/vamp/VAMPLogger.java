// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp;

import android.util.Log;

public final class VAMPLogger {
  private final String tag;

  public VAMPLogger(String tag) {
    this.tag = tag;
  }

  public void d(String message) {
    Log.d(tag, message);
  }

  public void w(String message) {
    Log.w(tag, message);
  }

  public void e(String message) {
    Log.e(tag, message);
  }
}

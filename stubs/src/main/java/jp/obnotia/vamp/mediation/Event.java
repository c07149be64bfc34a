// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp.mediation;

import java.util.List;

import jp.obnotia.vamp.VAMPError;

public final class Event {
  public final int type;
  public final AdNetworkErrorInfo errorInfo;

  public Event(int type) {
    this(type, null);
  }

  public Event(int type, AdNetworkErrorInfo errorInfo) {
    this.type = type;
    this.errorInfo = errorInfo;
  }

  public static Event newNullOrEmptyParameterErrorEvent(String method, List<String> parameterNames) {
    return new Event(2, new AdNetworkErrorInfo.Builder(method, VAMPError.ADNETWORK_ERROR)
            .setErrorMessage("null or empty parameter: " + String.join(", ", parameterNames))
            .build());
  }
}

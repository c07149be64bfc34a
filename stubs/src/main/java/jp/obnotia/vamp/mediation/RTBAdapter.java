// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp.mediation;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface RTBAdapter {
  boolean prepare(Context context, AdapterConfiguration adapterConfiguration,
                  AdapterEventListener eventListener);

  boolean isReady();

  Map<String, String> collectParametersForAdRequest(Context context);

  void load(Context context);

  void show(Context context);

  void destroy();

  List<String> getAdNetworkAdIdentifiers();

  String getAdNetworkName();

  String getAdNetworkVersion();

  String getAdapterVersion();

  boolean isSupported();

  boolean isRTBRequest();
}

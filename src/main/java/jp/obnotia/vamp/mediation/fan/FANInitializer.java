/*
 * Relays an Audience Network initialization result to each queued listener, skipping null entries
 * and calling onSuccess or onError with the result message, then clears the queue so each queued
 * listener hears one result.
 */
package jp.obnotia.vamp.mediation.fan;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

class FANInitializer implements AudienceNetworkAds.InitListener {

  public final ArrayList<InitializationListener> listeners = new ArrayList<>();

  private FANInitializer() {
  }

  @Override
  public void onInitialized(AudienceNetworkAds.InitResult result) {
    for (InitializationListener listener : listeners) {
      if(listener == null) continue;

      if(result.isSuccess()){
        listener.onSuccess();
      } else {
        listener.onError(result.getMessage());
      }
    }
    listeners.clear();
  }

  public interface InitializationListener {
    void onSuccess();
    void onError(String message);
  }
}

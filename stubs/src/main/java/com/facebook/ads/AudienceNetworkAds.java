// Stand-in for the Meta Audience Network SDK (an ad service, not served here): only the members the
// adapter calls, enough to let it run.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
  private static boolean initialized = false;

  private AudienceNetworkAds() {
  }

  public static boolean isInitialized(Context context) {
    return initialized;
  }

  public static InitSettingsBuilder buildInitSettings(Context context) {
    return new InitSettingsBuilder();
  }

  public static final class InitSettingsBuilder {
    /**
     * Marks initialization done at once; the SDK initializes in the background.
     */
    public void initialize() {
      initialized = true;
    }
  }

  public interface InitListener {
    void onInitialized(InitResult result);
  }

  public interface InitResult {
    boolean isSuccess();

    String getMessage();
  }
}

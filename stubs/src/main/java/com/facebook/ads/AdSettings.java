// Stand-in for the Meta Audience Network SDK (an ad service, not served here): only the members the
// adapter calls, enough to let it run.
package com.facebook.ads;

import android.content.Context;

public final class AdSettings {
  private static String mediationService;
  private static boolean debugBuild;
  private static boolean testMode;
  private static boolean mixedAudience;

  private AdSettings() {
  }

  public static String getMediationService() {
    return mediationService;
  }

  public static void setMediationService(String service) {
    mediationService = service;
  }

  public static void setDebugBuild(boolean isDebugBuild) {
    debugBuild = isDebugBuild;
  }

  public static boolean isTestMode(Context context) {
    return testMode;
  }

  public static void setTestMode(boolean isTestMode) {
    testMode = isTestMode;
  }

  public static boolean isMixedAudience() {
    return mixedAudience;
  }

  public static void setMixedAudience(boolean isMixedAudience) {
    mixedAudience = isMixedAudience;
  }
}

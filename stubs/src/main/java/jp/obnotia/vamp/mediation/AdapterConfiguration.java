// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp.mediation;

import java.util.Map;

import jp.obnotia.vamp.VAMPPrivacySettings;

public final class AdapterConfiguration {
  private final String adID;
  private final boolean testMode;
  private final boolean debugMode;
  private final VAMPPrivacySettings.ChildDirected childDirected;
  private final Map<String, String> adParams;
  private final Map<String, String> bidderParams;

  public AdapterConfiguration(String adID, boolean testMode, boolean debugMode,
                              VAMPPrivacySettings.ChildDirected childDirected,
                              Map<String, String> adParams, Map<String, String> bidderParams) {
    this.adID = adID;
    this.testMode = testMode;
    this.debugMode = debugMode;
    this.childDirected = childDirected;
    this.adParams = adParams;
    this.bidderParams = bidderParams;
  }

  public String getAdID() {
    return adID;
  }

  public boolean isTestMode() {
    return testMode;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public VAMPPrivacySettings.ChildDirected getChildDirected() {
    return childDirected;
  }

  public Map<String, String> getAdParams() {
    return adParams;
  }

  public Map<String, String> getBidderParams() {
    return bidderParams;
  }
}

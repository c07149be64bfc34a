// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp;

public final class VAMP {
  private static boolean metaAudienceNetworkBidding = false;
  private static boolean metaAudienceNetworkBiddingTestMode = false;

  private VAMP() {
  }

  public static String SDKVersion() {
    return "5.0.0";
  }

  public static boolean useMetaAudienceNetworkBidding() {
    return metaAudienceNetworkBidding;
  }

  public static void setUseMetaAudienceNetworkBidding(boolean enabled) {
    metaAudienceNetworkBidding = enabled;
  }

  public static boolean isMetaAudienceNetworkBiddingTestMode() {
    return metaAudienceNetworkBiddingTestMode;
  }

  public static void setMetaAudienceNetworkBiddingTestMode(boolean enabled) {
    metaAudienceNetworkBiddingTestMode = enabled;
  }
}

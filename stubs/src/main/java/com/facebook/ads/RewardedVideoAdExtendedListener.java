// Stand-in for the Meta Audience Network SDK (an ad service, not served here): only the members the
// adapter calls, enough to let it run.
package com.facebook.ads;

public interface RewardedVideoAdExtendedListener extends RewardedVideoAdListener {
  void onRewardedVideoActivityDestroyed();
}

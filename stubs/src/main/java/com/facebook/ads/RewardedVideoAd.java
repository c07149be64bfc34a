// Stand-in for the Meta Audience Network SDK (an ad service, not served here): only the members the
// adapter calls, enough to let it run.
package com.facebook.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class RewardedVideoAd implements Ad {
  // Served ads expire an hour after they load.
  private static final long EXPIRY_MILLIS = 60 * 60 * 1000;

  private final String placementId;
  private RewardedVideoAdListener listener;
  private boolean loaded = false;
  private long loadedAt;

  public RewardedVideoAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }

  public LoadAdConfig buildLoadAdConfig() {
    return new LoadAdConfig();
  }

  public ShowAdConfig buildShowAdConfig() {
    return new ShowAdConfig();
  }

  /**
   * Loads at once, calling onAdLoaded before returning and never onError; the real SDK fetches
   * over the network and answers later.
   */
  public void loadAd(LoadAdConfig config) {
    Log.d("RewardedVideoAd", "loadAd placementId=" + placementId + " bid=" + config.bid);
    listener = config.listener;
    loaded = true;
    loadedAt = SystemClock.elapsedRealtime();
    if (listener != null) {
      listener.onAdLoaded(this);
    }
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public boolean isAdInvalidated() {
    return SystemClock.elapsedRealtime() - loadedAt >= EXPIRY_MILLIS;
  }

  public int getVideoDuration() {
    return 15000;
  }

  /**
   * Fires impression, completion and close at once; the SDK opens a full-screen activity.
   */
  public void show(ShowAdConfig config) {
    loaded = false;
    if (listener != null) {
      listener.onLoggingImpression(this);
      listener.onRewardedVideoCompleted();
      listener.onRewardedVideoClosed();
    }
  }

  public void destroy() {
    loaded = false;
    listener = null;
  }

  public static final class LoadAdConfig {
    private RewardedVideoAdListener listener;
    private String bid;

    public LoadAdConfig withAdListener(RewardedVideoAdListener listener) {
      this.listener = listener;
      return this;
    }

    public LoadAdConfig withBid(String bid) {
      this.bid = bid;
      return this;
    }

    public LoadAdConfig build() {
      return this;
    }
  }

  public static final class ShowAdConfig {
    public ShowAdConfig build() {
      return this;
    }
  }
}

/*
 * Loads and shows Audience Network rewarded video ads and reports their lifecycle to the mediation
 * layer as Event objects. prepare must run first: it initializes the SDK if needed, stores the
 * configuration and listener, and builds the placement id. load then creates a RewardedVideoAd
 * wired to one shared listener, passing a bid response when this adapter won a bidding auction,
 * and show plays the ad once it is loaded and not invalidated. The listener ignores callbacks for
 * other placements, and the rewardCompleted and finished flags decide how a close is reported, so
 * only the first close-type callback reports.
 */
package jp.obnotia.vamp.mediation.fan;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPLogger;
import jp.obnotia.vamp.VAMPPrivacySettings;
import jp.obnotia.vamp.mediation.AdNetworkErrorInfo;
import jp.obnotia.vamp.mediation.AdapterConfiguration;
import jp.obnotia.vamp.mediation.AdapterEventListener;
import jp.obnotia.vamp.mediation.Event;
import jp.obnotia.vamp.mediation.RTBAdapter;

public class FANAdapter implements RTBAdapter {

  /**
   * Created anew by each load and released by destroy, so it is null before the first load and
   * after destroy.
   */
  @Nullable public RewardedVideoAd rewardedVideoAd;
  @Nullable public AdapterConfiguration adapterConfiguration;
  /**
   * Set by prepare; each listener callback compares the incoming ad's placement id against its
   * value and ignores ads that differ.
   */
  @Nullable public PlacementId placementId;
  @Nullable public AdapterEventListener eventListener;

  public final String adapterName = "FANAdapter";
  public final VAMPLogger logger = new VAMPLogger(adapterName);

  /**
   * Set when the video completes; read on close to choose between the completed event and an error
   * event.
   */
  public boolean rewardCompleted = false;
  /**
   * Whichever of onRewardedVideoClosed and onRewardedVideoActivityDestroyed fires first sets this
   * and reports; the other then returns early, so a close is reported once.
   */
  public boolean finished = false;

  /**
   * One listener instance is passed to every load; its callbacks read and write the adapter's
   * fields through the enclosing instance.
   */
  public final RewardedVideoAdListener rewardedVideoListener;

  public FANAdapter() {
    rewardedVideoListener = new RewardedVideoAdExtendedListener() {
      @Override
      public void onRewardedVideoCompleted() {
        logger.d("onRewardedVideoCompleted called.");

        if (eventListener != null) {
          eventListener.onEvent(new Event(8));
        }
        // Recorded so that a later close reports Event(16) instead of Event(18).
        rewardCompleted = true;
      }

      @Override
      public void onRewardedVideoClosed() {
        logger.d("onRewardedVideoClosed called");
        if (finished) {
          return;
        }
        finished = true;

        // Closing without a prior completion is reported as USER_CANCEL in Event(18); a completed
        // video gives Event(16).
        if (!rewardCompleted) {
          if (eventListener != null) {
            final AdNetworkErrorInfo errorInfo = new AdNetworkErrorInfo.Builder(
                    "onRewardedVideoClosed",
                    VAMPError.USER_CANCEL
            ).setErrorMessage("onRewardedVideoCompleted was not called before closing an endcard."
            ).build();
            eventListener.onEvent(new Event(18, errorInfo));
          }
        } else {
          if (eventListener != null) {
            eventListener.onEvent(new Event(16));
          }
        }
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        final String placementId = ad.getPlacementId();
        logger.d("onLoggingImpression called. placementId=" + placementId);

        // Impressions for any other placement are dropped without an event.
        if (placementId.equals(FANAdapter.this.placementId.value)) {
          if (eventListener != null) {
            eventListener.onEvent(new Event(4));
          }
        }
      }

      @Override
      public void onAdLoaded(Ad ad) {
        logger.d("onAdLoaded called. placementId=" + ad.getPlacementId());

        if (ad.getPlacementId().equals(FANAdapter.this.placementId.value)) {
          if (eventListener != null) {
            eventListener.onEvent(new Event(1));
          }
        }
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        logger.d(String.format(
                "%s called. placementId=%s errorCode=%s errorMessage=%s",
                "onError",
                ad.getPlacementId(),
                adError.getErrorCode(),
                adError.getErrorMessage())
        );

        if (!ad.getPlacementId().equals(FANAdapter.this.placementId.value)) {
          return;
        }

        if (eventListener != null) {
          final VAMPError vampError;
          // 1001 is the no-fill error code
          if (adError.getErrorCode() == 1001) {
            vampError = VAMPError.NO_ADSTOCK;
          } else {
            vampError = VAMPError.ADNETWORK_ERROR;
          }

          // The network code is stored as text, so 1001 becomes "1001", next to the network's own
          // message.
          final AdNetworkErrorInfo errorInfo = new AdNetworkErrorInfo.Builder(
                  "onError",
                  vampError
          ).setAdNetworkErrorCode(adError.getErrorCode() + ""
          ).setAdNetworkErrorMessage(adError.getErrorMessage()
          ).build();

          eventListener.onEvent(new Event(2, errorInfo));
        }
      }

      @Override
      public void onAdClicked(Ad ad) {
        logger.d("onAdClicked called. placementId=" + ad.getPlacementId());

        if (ad.getPlacementId().equals(FANAdapter.this.placementId.value)) {
          if (eventListener != null) {
            eventListener.onEvent(new Event(64));
          }
        }
      }

      @Override
      public void onRewardedVideoActivityDestroyed() {
        logger.d("onRewardedVideoActivityDestroyed called.");
        if (finished) {
          return;
        }
        finished = true;

        // Unlike a close, a destroyed activity without completion is reported as ADNETWORK_ERROR
        // rather than USER_CANCEL.
        if (!rewardCompleted) {
          if (eventListener != null) {
            final AdNetworkErrorInfo errorInfo = new AdNetworkErrorInfo.Builder(
                    "onRewardedVideoActivityDestroyed",
                    VAMPError.ADNETWORK_ERROR
            ).setErrorMessage("NO onRewardedVideoCompleted when endcard is closed. "
            ).build();
            eventListener.onEvent(new Event(18, errorInfo));
          }
        } else {
          if (eventListener != null) {
            eventListener.onEvent(new Event(16));
          }
        }
      }
    };
  }

  @Override
  public boolean prepare(@NonNull Context context,
                         @NonNull AdapterConfiguration adapterConfiguration,
                         @NonNull AdapterEventListener eventListener
  ) {
    logger.d("MediationService: " + AdSettings.getMediationService());

    // The SDK is initialized only when it reports not initialized; no init listener is attached
    // here, so prepare does not wait for a result.
    if (!AudienceNetworkAds.isInitialized(context)) {
      AudienceNetworkAds
              .buildInitSettings(context)
              .initialize();
    }

    this.adapterConfiguration = adapterConfiguration;
    this.eventListener = eventListener;

    final boolean isTestMode = adapterConfiguration.isTestMode();
    final boolean isDebugMode = adapterConfiguration.isDebugMode();

    // A null, empty or blank ad id fails here and prepare returns false; the configuration and
    // listener are already stored, but placementId keeps its earlier value.
    try {
      placementId = new PlacementId(adapterConfiguration.getAdID());

      if (isTestMode) {
        // Test mode prefixes the id with a test ad type, so "123_456" becomes
        // "VID_HD_16_9_15S_APP_INSTALL#123_456".
        placementId = new PlacementId("VID_HD_16_9_15S_APP_INSTALL#" + placementId.value);
      }
    } catch (InvalidParameterException exception) {
      logger.w(String.format("Failed to prepare %s. placementId is invalid.", adapterName));
      return false;
    }

    // Each setter is called only with true, so these settings are switched on here and never
    // switched off.
    if (isDebugMode) {
      AdSettings.setDebugBuild(isDebugMode);
    }
    if (isTestMode) {
      AdSettings.setTestMode(isTestMode);
      logger.d(String.format("isTestMode:%s", AdSettings.isTestMode(context)));
    }

    // COPPA
    if (adapterConfiguration.getChildDirected() != VAMPPrivacySettings.ChildDirected.UNKNOWN) {
      // UNKNOWN leaves the SDK setting untouched; TRUE turns mixed audience on and FALSE turns it
      // off.
      AdSettings.setMixedAudience(
              adapterConfiguration.getChildDirected() == VAMPPrivacySettings.ChildDirected.TRUE);
      if (isDebugMode) {
        logger.d("isMixedAudience:" + AdSettings.isMixedAudience());
      }
    }
    logger.d(String.format("%s is prepared. \nplacementId:%s\n", adapterName, placementId));
    return true;
  }

  @Override
  public boolean isReady() {
    // False before the first load, after destroy, and while a load is pending or has failed.
    return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
  }

  @Nullable
  @Override
  public Map<String, String> collectParametersForAdRequest(@NonNull Context context) {
    // Returns null, not an empty map, when bidding is off, so no bidder token is fetched.
    if (!VAMP.useMetaAudienceNetworkBidding()) {
      return null;
    }

    // The mediation service name joins the SDK version with the adapter version and is set before
    // the bidder token is fetched.
    AdSettings.setMediationService("OBNOTIA_" + VAMP.SDKVersion() + ":6.13.7.1");
    String bidderToken = BidderTokenProvider.getBidderToken(context);

    Map<String, String> bidderParams = new HashMap<>();
    // The token goes under adgext_fanbuyeruid; bidding test mode adds adgext_testmode=1.
    bidderParams.put("adgext_fanbuyeruid", bidderToken);

    if (VAMP.isMetaAudienceNetworkBiddingTestMode()) {
      bidderParams.put("adgext_testmode", "1");
    }

    return bidderParams;
  }

  @Override
  public void load(@NonNull Context context) {
    // Requires a successful prepare; otherwise one null-parameter error event names both fields
    // and no ad is created.
    if (placementId == null || adapterConfiguration == null) {
      if (eventListener != null) {
        final Event event = Event.newNullOrEmptyParameterErrorEvent(
                "load", Arrays.asList("adapterConfiguration", "placementId"));
        eventListener.onEvent(event);
      }
      return;
    }

    // Each load builds a fresh ad object bound to the current placement id.
    rewardedVideoAd = new RewardedVideoAd(context, placementId.value);

    final Map<String, String> adParams = adapterConfiguration.getAdParams();

    // The bid response in adm is used only when this adapter won the auction; otherwise a plain
    // load runs even if adm is present.
    if (isRTBRequest() && adParams.containsKey("adm")) {
      final String bidResponse = adParams.get("adm");
      rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
              .withAdListener(rewardedVideoListener)
              .withBid(bidResponse)
              .build());
    } else {
      rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
              .withAdListener(rewardedVideoListener)
              .build());
    }
  }

  @Override
  public void show(@NonNull Context context) {
    // Covers no load yet, a pending load and a failed load; each is reported as NOT_LOADED_AD in
    // Event(2).
    if (!isReady()) {
      logger.e("Check if rewardedVideoAd has been loaded successfully.");
      if (eventListener != null) {
        final AdNetworkErrorInfo errorInfo =
                new AdNetworkErrorInfo.Builder(
                        "show", VAMPError.NOT_LOADED_AD
                ).setErrorMessage("Check if rewardedVideoAd has been loaded successfully."
                ).build();
        eventListener.onEvent(new Event(2, errorInfo));
      }
      return;
    }

    assert rewardedVideoAd != null;
    // A loaded ad can still be expired or invalidated, so showing is refused and reported as
    // ADNETWORK_ERROR.
    if (rewardedVideoAd.isAdInvalidated()) {
      logger.e("isAdInvalidated is true."
              + " Check if ad is already expired or invalidated,"
              + " and do not show ad if that is the case."
              + " You will not get paid to show an invalidated ad.");
      if (eventListener != null) {
        final AdNetworkErrorInfo errorInfo =
                new AdNetworkErrorInfo.Builder("show", VAMPError.ADNETWORK_ERROR
                ).setErrorMessage("isAdInvalidated is true."
                        + " Check if ad is already expired or invalidated,"
                        + " and do not show ad if that is the case."
                        + " You will not get paid to show an invalidated ad."
                ).build();
        eventListener.onEvent(new Event(2, errorInfo));
      }
      return;
    }
    logger.d("video duration:" + rewardedVideoAd.getVideoDuration());
    // Playback results arrive later through rewardedVideoListener.
    rewardedVideoAd.show(rewardedVideoAd.buildShowAdConfig().build());
  }

  @Override
  public void destroy() {
    // The field is nulled, so a second call does nothing and isReady stays false until the next
    // load.
    if (rewardedVideoAd != null) {
      rewardedVideoAd.destroy();
      rewardedVideoAd = null;
    }
  }

  @NonNull
  @Override
  public List<String> getAdNetworkAdIdentifiers() {
    // Empty until prepare sets a placement id; in test mode the list holds the prefixed id.
    return (placementId != null) ? Collections.singletonList(placementId.value)
            : Collections.<String>emptyList();
  }

  @NonNull
  @Override
  public String getAdNetworkName() {
    return "FAN";
  }

  @NonNull
  @Override
  public String getAdNetworkVersion() {
    return "6.13.7";
  }

  @NonNull
  @Override
  public String getAdapterVersion() {
    return "6.13.7.1";
  }

  @Override
  public boolean isSupported() {
    // Requires API level 19 (KitKat) or higher.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  @Override
  public boolean isRTBRequest() {
    // True only when the bidder params name AudienceNetworkBidding as successful_bidder; false
    // with no configuration or no such key.
    if (adapterConfiguration != null) {
      final Map<String, String> bidderParams = adapterConfiguration.getBidderParams();
      if (bidderParams.containsKey("successful_bidder")) {
        return "AudienceNetworkBidding".equals(bidderParams.get("successful_bidder"));
      }
    }
    return false;
  }
}

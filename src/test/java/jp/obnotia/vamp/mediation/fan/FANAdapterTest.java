/*
 * Tests FANAdapter under Robolectric against the com.facebook.ads and host classes in stubs,
 * collecting every event the adapter sends through events::add. Each test prepares adapters
 * through the prepared helpers, then drives load, show, destroy or the adapter's listener
 * directly. It compares the recorded type codes and VAMPError values. Only process-wide static
 * settings carry over between tests, and the @Before method clears them.
 */
package jp.obnotia.vamp.mediation.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPPrivacySettings.ChildDirected;
import jp.obnotia.vamp.mediation.AdapterConfiguration;
import jp.obnotia.vamp.mediation.Event;

@RunWith(RobolectricTestRunner.class)
public class FANAdapterTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * JUnit builds a new test object for every test method, so this list starts empty each time;
   * tests that check several steps clear it themselves in between.
   */
  private final List<Event> events = new ArrayList<>();

  /**
   * These switches live in static fields for the whole process, so each test resets them,
   * including a null mediation service, to keep one test's settings from reaching the next.
   */
  @Before
  public void resetStaticSettings() {
    AdSettings.setTestMode(false);
    AdSettings.setMixedAudience(false);
    AdSettings.setMediationService(null);
    VAMP.setUseMetaAudienceNetworkBidding(false);
    VAMP.setMetaAudienceNetworkBiddingTestMode(false);
  }

  private FANAdapter prepared(String adId, boolean testMode, ChildDirected childDirected,
                              Map<String, String> adParams, Map<String, String> bidderParams) {
    final FANAdapter adapter = new FANAdapter();
    final boolean result = adapter.prepare(context, new AdapterConfiguration(
            adId, testMode, false, childDirected, adParams, bidderParams), events::add);
    // prepare must return true exactly when the ID contains a non-blank character: "  123 " gives
    // true, while null and "   " give false.
    assertEquals(adId != null && !adId.trim().isEmpty(), result);
    return adapter;
  }

  private FANAdapter prepared(String adId) {
    return prepared(adId, false, ChildDirected.UNKNOWN, new HashMap<>(), new HashMap<>());
  }

  /**
   * The cast throws ClassCastException unless the adapter's listener also implements the extended
   * interface, which the close tests need for onRewardedVideoActivityDestroyed.
   */
  private RewardedVideoAdExtendedListener preparedListener() {
    return (RewardedVideoAdExtendedListener) prepared("123").rewardedVideoListener;
  }

  private List<Integer> types() {
    final List<Integer> types = new ArrayList<>();
    events.forEach(event -> types.add(event.type));
    return types;
  }

  /**
   * Asserts that exactly one event, of the given type, was sent and returns its error; an event
   * without errorInfo would throw NullPointerException here.
   */
  private VAMPError onlyError(int type) {
    assertEquals(Collections.singletonList(type), types());
    return events.get(0).errorInfo.error;
  }

  @Test
  public void prepareTrimsAndPrefixesIdAndSetsSdkSettings() {
    assertEquals(Collections.singletonList("123"), prepared("  123 ").getAdNetworkAdIdentifiers());
    assertTrue(AudienceNetworkAds.isInitialized(context));
    assertFalse(AdSettings.isTestMode(context));
    assertFalse(AdSettings.isMixedAudience());

    final FANAdapter testAdapter = prepared("123", true, ChildDirected.TRUE, new HashMap<>(),
            new HashMap<>());
    // With test mode on, the fixed prefix and # go before the trimmed ID, and prepare turns on the
    // SDK's static test mode and, for ChildDirected.TRUE, mixed audience.
    assertEquals(Collections.singletonList("VID_HD_16_9_15S_APP_INSTALL#123"),
            testAdapter.getAdNetworkAdIdentifiers());
    assertTrue(AdSettings.isTestMode(context));
    assertTrue(AdSettings.isMixedAudience());

    // ChildDirected.FALSE must turn mixed audience back off after the TRUE case above, so prepare
    // sets the static flag both ways rather than only raising it.
    prepared("123", false, ChildDirected.FALSE, new HashMap<>(), new HashMap<>());
    assertFalse(AdSettings.isMixedAudience());
  }

  @Test
  public void prepareRejectsNullAndBlankIds() {
    assertTrue(prepared(null).getAdNetworkAdIdentifiers().isEmpty());
    assertTrue(prepared("   ").getAdNetworkAdIdentifiers().isEmpty());
  }

  @Test
  public void biddingParametersFollowTheHostSwitches() {
    final FANAdapter adapter = prepared("123");
    // With bidding switched off the adapter returns null, not an empty map.
    assertNull(adapter.collectParametersForAdRequest(context));

    VAMP.setUseMetaAudienceNetworkBidding(true);
    final Map<String, String> params = adapter.collectParametersForAdRequest(context);
    assertEquals(Collections.singletonMap("adgext_fanbuyeruid",
            BidderTokenProvider.getBidderToken(context)), params);
    // Collecting parameters also sets the SDK's mediation service; with the stubs' SDKVersion of
    // 5.0.0 it reads OBNOTIA_5.0.0:6.13.7.1.
    assertEquals("OBNOTIA_" + VAMP.SDKVersion() + ":6.13.7.1", AdSettings.getMediationService());

    VAMP.setMetaAudienceNetworkBiddingTestMode(true);
    assertEquals("1", adapter.collectParametersForAdRequest(context).get("adgext_testmode"));
  }

  @Test
  public void loadBeforePrepareSendsParameterErrorAndLoadsNothing() {
    // A blank ID makes prepare fail, so load sends one type-2 event naming the load method and
    // never creates a RewardedVideoAd.
    final FANAdapter adapter = prepared(" ");
    adapter.load(context);
    assertEquals(Collections.singletonList(2), types());
    assertEquals("load", events.get(0).errorInfo.method);
    assertNull(adapter.rewardedVideoAd);
  }

  @Test
  public void loadedAdPlaysAsImpressionCompleteClose() {
    final FANAdapter adapter = prepared("123");
    // The stub fires onAdLoaded inside loadAd, so the ad is ready as soon as load returns and show
    // plays at once.
    adapter.load(context);
    assertTrue(adapter.isReady());
    adapter.show(context);
    // Type codes in call order: 1 from onAdLoaded, then 4, 8 and 16 from the impression,
    // completion and close that the stub's show fires.
    assertEquals(Arrays.asList(1, 4, 8, 16), types());
  }

  @Test
  public void bidIsUsedOnlyWhenAudienceNetworkWonTheAuction() {
    final Map<String, String> adParams = Collections.singletonMap("adm", "BID");
    final String[] bidders = {"AudienceNetworkBidding", "OtherBidding", null};
    final String[] bids = {"bid=BID", "bid=null", "bid=null"};
    for (int i = 0; i < bidders.length; i++) {
      // Cleared each round so get(0) reads this round's loadAd log line, not an earlier adapter's.
      ShadowLog.clear();
      final Map<String, String> bidderParams = new HashMap<>();
      if (bidders[i] != null) {
        bidderParams.put("successful_bidder", bidders[i]);
      }
      final FANAdapter adapter = prepared("123", false, ChildDirected.UNKNOWN, adParams,
              bidderParams);
      assertEquals(i == 0, adapter.isRTBRequest());
      adapter.load(context);
      // The stub logs the bid it was given: bid=BID only when Audience Network won, bid=null for
      // another winner or no winner even though adm is set.
      assertTrue(ShadowLog.getLogsForTag("RewardedVideoAd").get(0).msg.endsWith(bids[i]));
    }
  }

  @Test
  public void showWithoutLoadedAdReportsNotLoaded() {
    final FANAdapter adapter = prepared("123");
    adapter.show(context);
    assertEquals(VAMPError.NOT_LOADED_AD, onlyError(2));

    events.clear();
    adapter.load(context);
    // A second destroy must neither throw nor send an event, and after destroy the loaded ad no
    // longer counts as ready.
    adapter.destroy();
    adapter.destroy();
    assertFalse(adapter.isReady());
    adapter.show(context);
    assertEquals(Arrays.asList(1, 2), types());
    assertEquals(VAMPError.NOT_LOADED_AD, events.get(1).errorInfo.error);
  }

  @Test
  public void expiredAdIsReportedAndNotShown() {
    final FANAdapter adapter = prepared("123");
    adapter.load(context);
    events.clear();
    ShadowSystemClock.advanceBy(Duration.ofHours(1));
    adapter.show(context);
    // An hour reaches the stub's expiry check, which uses >=, so show refuses the ad; isReady
    // still stays true, so readiness does not look at expiry.
    assertEquals(VAMPError.ADNETWORK_ERROR, onlyError(2));
    assertTrue(adapter.isReady());
  }

  @Test
  public void closeOutcomesAreReportedOnce() {
    // Each case takes a fresh adapter, because the first of close and activity-destroyed decides
    // the single result and would otherwise hide the next case.
    final RewardedVideoAdExtendedListener closed = preparedListener();
    closed.onRewardedVideoClosed();
    closed.onRewardedVideoActivityDestroyed();
    assertEquals(VAMPError.USER_CANCEL, onlyError(18));

    events.clear();
    final RewardedVideoAdExtendedListener destroyed = preparedListener();
    destroyed.onRewardedVideoActivityDestroyed();
    destroyed.onRewardedVideoClosed();
    assertEquals(VAMPError.ADNETWORK_ERROR, onlyError(18));

    events.clear();
    final RewardedVideoAdExtendedListener completed = preparedListener();
    // Once the video completed, the activity-destroyed call reports a plain close, type 16,
    // instead of an error.
    completed.onRewardedVideoCompleted();
    completed.onRewardedVideoActivityDestroyed();
    assertEquals(Arrays.asList(8, 16), types());
  }

  @Test
  public void errorsAndClicksForOwnPlacementOnly() {
    final FANAdapter adapter = prepared("123");
    final RewardedVideoAd own = new RewardedVideoAd(context, "123");
    final RewardedVideoAd other = new RewardedVideoAd(context, "456");
    // SDK code 1001 maps to NO_ADSTOCK; any other code, as 2000 below, maps to ADNETWORK_ERROR,
    // with the SDK code as text and its message passed on.
    adapter.rewardedVideoListener.onError(own, new AdError(1001, "No fill"));
    assertEquals(VAMPError.NO_ADSTOCK, onlyError(2));

    events.clear();
    adapter.rewardedVideoListener.onError(own, new AdError(2000, "Server error"));
    assertEquals(VAMPError.ADNETWORK_ERROR, onlyError(2));
    assertEquals("2000", events.get(0).errorInfo.adNetworkErrorCode);
    assertEquals("Server error", events.get(0).errorInfo.adNetworkErrorMessage);

    events.clear();
    // Only this click counts: error, click, load and impression callbacks for placement 456 send
    // nothing.
    adapter.rewardedVideoListener.onAdClicked(own);
    adapter.rewardedVideoListener.onError(other, new AdError(1001, "No fill"));
    adapter.rewardedVideoListener.onAdClicked(other);
    adapter.rewardedVideoListener.onAdLoaded(other);
    adapter.rewardedVideoListener.onLoggingImpression(other);
    assertEquals(Collections.singletonList(64), types());
  }
}

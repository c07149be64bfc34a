/*
 * Acts as the host for one run of FANAdapter, printing each return value and every event to
 * standard output. System properties choose the ad ID, modes and privacy setting, while the
 * bidding switches go into the host's static settings before prepare. The calls follow the host's
 * order: prepare must succeed before identifiers, bid parameters, load, show and destroy, with
 * isReady printed again after destroy.
 */
package jp.obnotia.vamp.mediation.fan;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.VAMPPrivacySettings;
import jp.obnotia.vamp.mediation.AdapterConfiguration;

/**
 * Plays the mediation SDK's part: loads the adapter and runs each job once. Run it with
 * mvn -q test -Dtest=HostExample -DadId=123 [-DtestMode=true] [-DdebugMode=true]
 * [-DchildDirected=TRUE|FALSE|UNKNOWN] [-Dbidding=true] [-Dadm=BID]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

  @Test
  public void run() {
    // Sends Robolectric's captured android.util.Log output, including the loadAd line that shows
    // the bid, to the console.
    ShadowLog.stream = System.out;
    final Context context = RuntimeEnvironment.getApplication();
    final boolean testMode = Boolean.getBoolean("testMode");
    VAMP.setUseMetaAudienceNetworkBidding(Boolean.getBoolean("bidding"));
    // Bidding test mode is only on when both bidding and testMode are set.
    VAMP.setMetaAudienceNetworkBiddingTestMode(Boolean.getBoolean("bidding") && testMode);

    final Map<String, String> adParams = new HashMap<>();
    final Map<String, String> bidderParams = new HashMap<>();
    final String adm = System.getProperty("adm");
    // Passing adm also names Audience Network as the winning bidder, the only case in which the
    // adapter sends it as the bid.
    if (adm != null) {
      adParams.put("adm", adm);
      bidderParams.put("successful_bidder", "AudienceNetworkBidding");
    }
    final AdapterConfiguration configuration = new AdapterConfiguration(
            System.getProperty("adId"), testMode, Boolean.getBoolean("debugMode"),
            VAMPPrivacySettings.ChildDirected.valueOf(System.getProperty("childDirected", "UNKNOWN")),
            adParams, bidderParams);

    final FANAdapter adapter = new FANAdapter();
    System.out.println("isSupported: " + adapter.isSupported());
    final boolean prepared = adapter.prepare(context, configuration, event -> System.out.println(
            "event " + event.type + (event.errorInfo != null ? ": " + event.errorInfo : "")));
    System.out.println("prepare: " + prepared);
    if (!prepared) {
      System.out.println("prepare refused the ad ID");
      return;
    }
    System.out.println("getAdNetworkAdIdentifiers: " + adapter.getAdNetworkAdIdentifiers());
    System.out.println("collectParametersForAdRequest: "
            + adapter.collectParametersForAdRequest(context));
    System.out.println("isRTBRequest: " + adapter.isRTBRequest());
    adapter.load(context);
    System.out.println("isReady: " + adapter.isReady());
    adapter.show(context);
    adapter.destroy();
    System.out.println("isReady after destroy: " + adapter.isReady());
  }
}

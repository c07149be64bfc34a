// Stand-in for the Meta Audience Network SDK (an ad service, not served here): only the members the
// adapter calls, enough to let it run.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public final class BidderTokenProvider {
  private static final String TOKEN = UUID.randomUUID().toString();

  private BidderTokenProvider() {
  }

  public static String getBidderToken(Context context) {
    return TOKEN;
  }
}

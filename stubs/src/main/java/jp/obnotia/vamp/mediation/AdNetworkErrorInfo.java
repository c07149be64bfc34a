// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp.mediation;

import jp.obnotia.vamp.VAMPError;

public final class AdNetworkErrorInfo {
  public final String method;
  public final VAMPError error;
  public final String errorMessage;
  public final String adNetworkErrorCode;
  public final String adNetworkErrorMessage;

  private AdNetworkErrorInfo(Builder builder) {
    method = builder.method;
    error = builder.error;
    errorMessage = builder.errorMessage;
    adNetworkErrorCode = builder.adNetworkErrorCode;
    adNetworkErrorMessage = builder.adNetworkErrorMessage;
  }

  @Override
  public String toString() {
    return String.format("%s %s errorMessage=%s adNetworkErrorCode=%s adNetworkErrorMessage=%s",
            method, error, errorMessage, adNetworkErrorCode, adNetworkErrorMessage);
  }

  public static final class Builder {
    private final String method;
    private final VAMPError error;
    private String errorMessage;
    private String adNetworkErrorCode;
    private String adNetworkErrorMessage;

    public Builder(String method, VAMPError error) {
      this.method = method;
      this.error = error;
    }

    public Builder setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
      return this;
    }

    public Builder setAdNetworkErrorCode(String adNetworkErrorCode) {
      this.adNetworkErrorCode = adNetworkErrorCode;
      return this;
    }

    public Builder setAdNetworkErrorMessage(String adNetworkErrorMessage) {
      this.adNetworkErrorMessage = adNetworkErrorMessage;
      return this;
    }

    public AdNetworkErrorInfo build() {
      return new AdNetworkErrorInfo(this);
    }
  }
}

/*
 * Holds one immutable installation response made of five nullable values: uri, fid, refreshToken,
 * authToken and responseCode. The nested Builder collects these values through chained setters.
 * Its build() passes them to the private constructor, which is the only way an instance is made.
 * equals, hashCode and toString all read every field, so two responses with the same five values
 * compare equal and hash alike.
 */
package app.installations.api;

import androidx.annotation.Nullable;

final class InstallationResponse extends AbstractInstallationResponse {

  private final String uri;

  private final String fid;

  private final String refreshToken;

  private final SpriteGroup authToken;

  private final AbstractInstallationResponse.ResponseCode responseCode;

  /**
   * Stores the arguments exactly as given; any of them may be null, and no field is checked or
   * defaulted here.
   */
  private InstallationResponse(
      @Nullable String uri,
      @Nullable String fid,
      @Nullable String refreshToken,
      @Nullable SpriteGroup authToken,
      @Nullable AbstractInstallationResponse.ResponseCode responseCode) {
    this.uri = uri;
    this.fid = fid;
    this.refreshToken = refreshToken;
    this.authToken = authToken;
    this.responseCode = responseCode;
  }

  @Override
  @Nullable
  public String getUri() {
    return uri;
  }

  @Override
  @Nullable
  public String getFid() {
    return fid;
  }

  @Override
  @Nullable
  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  @Nullable
  public SpriteGroup getAuthToken() {
    return authToken;
  }

  @Override
  @Nullable
  public AbstractInstallationResponse.ResponseCode getResponseCode() {
    return responseCode;
  }

  /**
   * Accepts any AbstractInstallationResponse, not just this class, and compares through its
   * getters, so another implementation with the same five values is equal. Each field is compared
   * null-safely, and null matches only null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AbstractInstallationResponse) {
      AbstractInstallationResponse that = (AbstractInstallationResponse) o;
      return (uri == null ? that.getUri() == null : uri.equals(that.getUri()))
          && (fid == null ? that.getFid() == null : fid.equals(that.getFid()))
          && (refreshToken == null
              ? that.getRefreshToken() == null
              : refreshToken.equals(that.getRefreshToken()))
          && (authToken == null
              ? that.getAuthToken() == null
              : authToken.equals(that.getAuthToken()))
          && (responseCode == null
              ? that.getResponseCode() == null
              : responseCode.equals(that.getResponseCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field's hash in turn by XOR and then multiplies by 1000003 after every field but
    // the last, counting null as 0. Because of that multiply, swapping two field values usually
    // changes the result, and int overflow simply wraps around.
    int h = 1000003;
    h ^= (uri == null) ? 0 : uri.hashCode();
    h *= 1000003;
    h ^= (fid == null) ? 0 : fid.hashCode();
    h *= 1000003;
    h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
    h *= 1000003;
    h ^= (authToken == null) ? 0 : authToken.hashCode();
    h *= 1000003;
    h ^= (responseCode == null) ? 0 : responseCode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "InstallationResponse{uri=" + uri + ", fid=" + fid + ", refreshToken=" + refreshToken
        + ", authToken=" + authToken + ", responseCode=" + responseCode + "}";
  }

  /**
   * Mutable builder whose fields start as null. Setters may be called in any order and return this
   * for chaining, and any field never set stays null in the built response.
   */
  static final class Builder extends AbstractInstallationResponse.Builder {

    private SpriteGroup authToken;

    private String uri;

    private AbstractInstallationResponse.ResponseCode responseCode;

    private String fid;

    private String refreshToken;

    @Override
    public AbstractInstallationResponse.Builder setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setUri(String uri) {
      this.uri = uri;
      return this;
    }

    @Override
    public AbstractInstallationResponse build() {
      // Reads the builder's current values at call time, so calling build() again after another
      // setter yields a second, separate response while the first keeps its values.
      return new InstallationResponse(uri, fid, refreshToken, authToken, responseCode);
    }

    @Override
    public AbstractInstallationResponse.Builder setResponseCode(
        AbstractInstallationResponse.ResponseCode responseCode) {
      this.responseCode = responseCode;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setAuthToken(SpriteGroup authToken) {
      this.authToken = authToken;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setFid(String fid) {
      this.fid = fid;
      return this;
    }
  }
}

/*
 * Holds one process-wide set of configuration strings (a feedback email, privacy and EULA URLs,
 * and three ad unit ids), built through the nested builder and read through a static accessor.
 * init builds the config and stores it in the static instance, and getInstance throws until that
 * has happened, so every reader, such as the app open ad loader, must run after init. The fields
 * are final, so a built config never changes; calling init again swaps in a whole new instance.
 */
package app.genius.common;

public class AGModuleConfig {

  public static AGModuleConfig instance;

  /**
   * Fails fast with IllegalStateException rather than returning null when init has not run yet.
   */
  public static AGModuleConfig getInstance() {
    if (instance == null) {
      throw new IllegalStateException("AGModuleConfig must be initialized first using AGModuleConfig.init()");
    }
    return instance;
  }

  /**
   * Each setter returns the builder itself so calls can be chained, and any field never set stays
   * null.
   */
  public static class Builder {
    public String feedbackEmail;
    public String privacyUrl;
    public String eulaUrl;
    public String adUnitId;
    public String exitAdUnitId;
    public String languageAdUnitId;

    public Builder setFeedbackEmail(String feedbackEmail) {
      this.feedbackEmail = feedbackEmail;
      return this;
    }

    public Builder setPrivacyUrl(String privacyUrl) {
      this.privacyUrl = privacyUrl;
      return this;
    }

    public Builder setEulaUrl(String eulaUrl) {
      this.eulaUrl = eulaUrl;
      return this;
    }

    public Builder setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
      return this;
    }

    public Builder setExitAdUnitId(String exitAdUnitId) {
      this.exitAdUnitId = exitAdUnitId;
      return this;
    }

    public Builder setLanguageAdUnitId(String languageAdUnitId) {
      this.languageAdUnitId = languageAdUnitId;
      return this;
    }

    public AGModuleConfig build() {
      // Only these three are required; adUnitId, exitAdUnitId and languageAdUnitId may stay null.
      if (feedbackEmail == null || privacyUrl == null || eulaUrl == null) {
        throw new IllegalStateException("Required fields must not be null");
      }
      return new AGModuleConfig(this);
    }
  }

  public final String feedbackEmail;
  public final String privacyUrl;
  public final String eulaUrl;
  public final String adUnitId;
  public final String exitAdUnitId;
  public final String languageAdUnitId;

  /**
   * Only references are assigned, so later setter calls on the same builder do not change this
   * object.
   */
  public AGModuleConfig(Builder builder) {
    this.feedbackEmail = builder.feedbackEmail;
    this.privacyUrl = builder.privacyUrl;
    this.eulaUrl = builder.eulaUrl;
    this.adUnitId = builder.adUnitId;
    this.exitAdUnitId = builder.exitAdUnitId;
    this.languageAdUnitId = builder.languageAdUnitId;
  }

  /**
   * If build throws, the assignment never happens, so the earlier instance, or null, stays in
   * place.
   */
  public static void init(Builder builder) {
    instance = builder.build();
  }

  public String getFeedbackEmail() {
    return feedbackEmail;
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  public String getEulaUrl() {
    return eulaUrl;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public String getExitAdUnitId() {
    return exitAdUnitId;
  }

  public String getLanguageAdUnitId() {
    return languageAdUnitId;
  }
}

package app.genius.common;

public class AGModuleConfig {

  public static AGModuleConfig instance;

  public static AGModuleConfig getInstance() {
    if (instance == null) {
      // Callers fail fast here rather than reading a null config.
      throw new IllegalStateException("AGModuleConfig must be initialized first using AGModuleConfig.init()");
    }
    return instance;
  }

  /**
   * Setters return this for chaining; each build() call gives a separate config.
   */
  public static class Builder {
    public String clientId;
    public String apiKey;
    public String projectId;
    public String adUnitId;
    public String environment;
    public String baseUrl;

    public Builder setClientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder setApiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    public Builder setProjectId(String projectId) {
      this.projectId = projectId;
      return this;
    }

    public Builder setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
      return this;
    }

    public Builder setEnvironment(String environment) {
      this.environment = environment;
      return this;
    }

    public Builder setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public AGModuleConfig build() {
      // Only these three are required; adUnitId, environment and baseUrl may stay null.
      if (clientId == null || apiKey == null || projectId == null) {
        throw new IllegalStateException("Required fields must not be null");
      }
      return new AGModuleConfig(this);
    }
  }

  public final String clientId;
  public final String apiKey;
  public final String projectId;
  public final String adUnitId;
  public final String environment;
  public final String baseUrl;

  /**
   * Values are copied at construction, so later setter calls on the same builder do not change
   * this config.
   */
  public AGModuleConfig(Builder builder) {
    this.clientId = builder.clientId;
    this.apiKey = builder.apiKey;
    this.projectId = builder.projectId;
    this.adUnitId = builder.adUnitId;
    this.environment = builder.environment;
    this.baseUrl = builder.baseUrl;
  }

  public static void init(Builder builder) {
    // Replaces any earlier instance; if build() throws, the previous instance is kept.
    instance = builder.build();
  }

  public String getClientId() {
    return clientId;
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getProjectId() {
    return projectId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public String getEnvironment() {
    return environment;
  }

  public String getBaseUrl() {
    return baseUrl;
  }
}

package app.api;

import apkmanager.stringen.v1.StringTable;

import play.api.Api;

import account.client.Preconditions;

import app.keys.KeyedValue;

import tasks.Result;

/**
 * Represents a call that is executed against an API client and reports to a
 * {@link Result}, together with the features it requires.
 */
public abstract class FeatureRequest {
  public final boolean autoResolve;
  public final int requestCode;
  public final KeyedValue[] getFeatures() {
    return this.features;
  }
  public final KeyedValue[] features;

  public abstract void execute(Api.AnyClient client, Result result);

  public boolean isAutoResolve() {
    return autoResolve;
  }

  /** Creates a new builder for {@link FeatureRequest}. */
  public static FeatureRequestBuilder newBuilder() {
    return new FeatureRequestBuilder();
  }

  public final int getRequestCode() {
    return this.requestCode;
  }

  public FeatureRequest(KeyedValue[] getFeatures, boolean autoResolve, int requestCode) {
    this.features = getFeatures;
    this.autoResolve = ((getFeatures != null) && (autoResolve));
    this.requestCode = requestCode;
  }

  /**
   * Builder for {@link FeatureRequest}.
   */
  public static class FeatureRequestBuilder {
    public Binding listenerHolder;
    public KeyedValue[] features;

    // Optional.
    public boolean autoResolve = Boolean.TRUE;
    public int requestCode = 0;

    public static Binding getListenerHolder(FeatureRequestBuilder builder) {
      return builder.listenerHolder;
    }

    public FeatureRequest build() {
      Preconditions.checkArgumentWithMessage(listenerHolder != null, StringTable._se_v1("")
              .intern());

      return new FeatureRequestImpl(this, features, autoResolve, requestCode);
    }

    public FeatureRequestBuilder setListenerHolder(Binding listener) {
      listenerHolder = listener;
      return this;
    }

    /**
     * Sets should trigger resolution or not.
     * @param booleanValue whether to trigger resolution
     */
    public FeatureRequestBuilder setAutoResolve(boolean booleanValue) {
      autoResolve = booleanValue;
      return this;
    }

    /**
     * Sets features.
     * @param value features
     */
    public FeatureRequestBuilder setFeatures(KeyedValue... value) {
      features = value;
      return this;
    }

    /**
     * Sets request code.
     * @param value request code
     */
    public FeatureRequestBuilder setRequestCode(int value) {
      requestCode = value;
      return this;
    }

    public FeatureRequestBuilder() {}
  }
}

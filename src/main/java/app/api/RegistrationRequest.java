package app.api;

import apkmanager.stringen.v1.StringTable;

import account.client.Preconditions;

import app.keys.KeyedValue;

/**
 * Internal use registration/unregistration request. 
 */
public class RegistrationRequest {
  /* registration method used by clients */
  public final ListenerRegistrar registration;

  /* unregistration method used by clients */
  public final ListenerUnregistrar unregistration;

  /* runnable taken from the builder, a no-op by default */
  public final Runnable completionRunnable;

  public RegistrationRequest(
      ListenerRegistrar registration, ListenerUnregistrar unregistration, Runnable task) {
    this.registration = registration;
    this.unregistration = unregistration;
    this.completionRunnable = task;
  }

  /** Creates a new builder for {@link RegistrationRequest}. */
  public static RegisterRequestBuilder newBuilder() {
    return new RegisterRequestBuilder();
  }

  /**
   * Builder for {@link RegistrationRequest}.
   */
  public static class RegisterRequestBuilder {
    public Binding registerMethod;
    public Binding unregisterMethod;
    public KeyedValue[] features;

    public boolean autoResolve = true;
    public int requestCode;

    public Runnable completionRunnable = NoOpRunnable.INSTANCE;
    public ListenerHolder listenerRegistry;

    public static Binding getRegisterMethod(RegisterRequestBuilder builder) {
      return builder.registerMethod;
    }

    public static Binding getUnregisterMethod(RegisterRequestBuilder builder) {
      return builder.unregisterMethod;
    }

    /**
     * Sets the methods to register a listener.
     *
     * <p>This method is required and no default value is provided.</p>
     *
     * @param value method
     */
    public RegisterRequestBuilder setRegisterMethod(Binding value) {
      registerMethod = value;
      return this;
    }

    /**
     * Sets the methods to unregister a listener.
     *
     * <p>This method is required and no default value is provided.</p>
     *
     * @param value method
     */
    public RegisterRequestBuilder setUnregisterMethod(Binding value) {
      unregisterMethod = value;
      return this;
    }

    /**
     * Sets the holder for registered listener.
     *
     * <p>This method is required and no default value is provided.</p>
     *
     * @param value holder
     */
    public RegisterRequestBuilder setListenerRegistry(
        ListenerHolder value) {
      listenerRegistry = value;
      return this;
    }

    /**
     * Returns a new {@link RegistrationRequest}.
     */
    public RegistrationRequest build() {
        Preconditions.checkArgumentWithMessage(registerMethod != null, StringTable._se_v1("")
                .intern());

      Preconditions.checkArgumentWithMessage(unregisterMethod != null, StringTable._se_v1("")
              .intern());

      Preconditions.checkArgumentWithMessage(listenerRegistry != null, StringTable._se_v1("")
              .intern());

      ListenerHolder.ListenerKey key = (ListenerHolder.ListenerKey) Preconditions
          .checkNotNullWithMessage(listenerRegistry.getKeyValue(),StringTable._se_v1("")
                  .intern());

      return new RegistrationRequest(
          new RegisterTask(this, listenerRegistry, features, autoResolve, requestCode), new UnregisterTask(this, key),
          completionRunnable);
    }

    public RegisterRequestBuilder() {}

    /**
     * Sets request code.
     * @param value int
     */
    public RegisterRequestBuilder setRequestCode(int value) {
      requestCode = value;
      return this;
    }
  }
}

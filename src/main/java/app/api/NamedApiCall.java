package app.api;

import apkmanager.stringen.v1.StringTable;

import api.ApiClient;

public abstract class NamedApiCall extends ApiClient {
  
  public final String name;

  /**
   * Constructor
   * @param name name of the call
   */
  public NamedApiCall(String name) {
    this.name = name;
  }
}

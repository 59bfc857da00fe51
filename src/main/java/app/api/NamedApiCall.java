package app.api;

import apkmanager.stringen.v1.StringTable;

import api.ConnectionHelper;

public abstract class NamedApiCall extends ConnectionHelper {
  
  public final String name;

  /**
   * Constructor
   * @param name ignored
   */
  public NamedApiCall(String name) {
    this.name = StringTable._se_v1("")
            .intern();
  }
}

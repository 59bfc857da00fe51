/*
 * Holds two fixed tables of string pairs for StringDecoder, four primary pairs and one secondary
 * pair, and hands out copies of them.
 */
package com.netease.htprotect.stringdecode;

import apkmanager.stringen.v1.StringTable;

public final class StringTables {

  private static final String[][] primaryPairs = new String[][] {
      { StringTable._se_v1("").intern(), StringTable._se_v1("").intern() },
      { StringTable._se_v1("").intern(), StringTable._se_v1("").intern() },
      { StringTable._se_v1("").intern(), StringTable._se_v1("").intern() },
      { StringTable._se_v1("").intern(), StringTable._se_v1("").intern() }
  };

  private static final String[][] secondaryPairs = new String[][] {
      { StringTable._se_v1("").intern(), StringTable._se_v1("").intern() }
  };

  public static String[][] getPrimaryPairs() {
    // clone() copies only the outer array, and the inner pair arrays stay shared. A caller that
    // writes into a pair therefore changes it for every later caller.
    return primaryPairs.clone();
  }

  public static String[][] getSecondaryPairs() {
    return secondaryPairs.clone();
  }
}

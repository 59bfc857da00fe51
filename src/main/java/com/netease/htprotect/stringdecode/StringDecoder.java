/*
 * Builds one shared DecodeRule when the class loads, and decode hands text to it. It is a
 * RuleDecoder over six rules in a fixed array order: two pair tables from StringTables, a table
 * whose entries all map to the empty string, two numeric-reference escapers and a DefaultRule.
 */
package com.netease.htprotect.stringdecode;

import apkmanager.stringen.v1.StringTable;

public final class StringDecoder {

  public static final DecodeRule decoder;

  static {

    // Each getter returns a fresh outer array, so each PairRule gets its own copy of the list of
    // pairs.
    String[][] replacementsArray = StringTables.getPrimaryPairs();
    PairRule primaryRule = new PairRule(replacementsArray);

    replacementsArray = StringTables.getSecondaryPairs();
    PairRule secondaryRule = new PairRule(replacementsArray);

    // Each of these entries is replaced by an empty string.
    replacementsArray = new String[][] { { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" },
        { StringTable._se_v1("").intern(), "" }
    };
    PairRule specialRule = new PairRule(replacementsArray);

    // This escaper selects code points 127 through 132 inclusive.
    DecodeRule codePointsRule = NumericRefEscaper.ofOutside(127, (132));

    // This one selects 134 through 159, so 133 falls between the two escaper ranges.
    DecodeRule codeUnitsRule = NumericRefEscaper.ofOutside(134, (159));

    DecodeRule defaultRule = new DefaultRule();

    decoder = new RuleDecoder(new DecodeRule[] { primaryRule, secondaryRule, specialRule, codePointsRule,
        codeUnitsRule, defaultRule });
  }

  public static String decode(String text) {
    // The static block has already run, so the decoder is built once and shared by every call.
    return decoder.decode(text);
  }
}

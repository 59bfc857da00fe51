/* Stand-in for a ThumbPlayer SDK report event under its obfuscated name (not served): it keeps the values set on it. */
package com.tencent.thumbplayer.tcmedia.d.b_2;

public class m_2 {
}

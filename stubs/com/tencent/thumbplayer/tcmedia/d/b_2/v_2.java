/* Stand-in for a ThumbPlayer SDK report event under its obfuscated name (not served): it keeps the values set on it. */
package com.tencent.thumbplayer.tcmedia.d.b_2;

public class v_2 {
    public float speed;

    public void a(float value) {
        speed = value;
    }
}

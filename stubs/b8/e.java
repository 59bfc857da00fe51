/*
 * Stand-in for SVGAPlayer-Android's dynamic entity (obfuscated name, not served): keeps which layers are hidden.
 */
package b8;

import java.util.HashMap;
import java.util.Map;

public class e {
    public final Map<String, Boolean> hidden = new HashMap<>();

    public void l(boolean value, String forKey) {
        hidden.put(forKey, value);
    }
}

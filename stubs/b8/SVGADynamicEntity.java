/*
 * Stand-in for SVGAPlayer-Android's SVGADynamicEntity, in a shrunk package with shrunk member names (not served): keeps
 * which layers are hidden.
 */
package b8;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    public final Map<String, Boolean> hidden = new HashMap<>();

    public void l(boolean value, String forKey) {
        hidden.put(forKey, value);
    }
}

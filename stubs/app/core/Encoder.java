// Stand-in for the attribution SDK's literal encoder behind StringKeys. Like the apkmanager.stringen
// stand-ins it hands back the text it is given.
package app.core;

public abstract class Encoder {
    public static String encode(String text) {
        return text;
    }
}

// Stand-in for the OAID helper's provider for a vendor without an id service: it has no id.
package app.core;

public class PlainVendorHelper extends BaseVendorHelper {
}

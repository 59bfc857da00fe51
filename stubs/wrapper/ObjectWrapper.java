/*
 * Stand-in for the Play-services-style client's object-wrapper interface (not served; the code also called it
 * dynamic.IWrapper and remote.PreviewSurface): an object handed across as a binder.
 */
package wrapper;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}

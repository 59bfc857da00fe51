// Stand-in for the OAID helper's reflective vendor provider; hands on to the netease reflective reader.
package app.core;

import android.content.Context;

import com.netease.htprotect.deviceid.ReflectiveIdReader;

public class ReflectiveIdProvider implements IdProvider {
    @Override
    public String fetchId(Context context) {
        return ReflectiveIdReader.getIdViaReflection(context);
    }
}

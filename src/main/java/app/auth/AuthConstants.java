package app.auth;

import apkmanager.stringen.v1.H6997a9be;

import com.google.android.gms.common.api.Scope;

public abstract class AuthConstants {

    public static final r4.a_2.g firstClientKey = new r4.a_2.g();
    public static final r4.a_2.g secondClientKey = new r4.a_2.g();
    public static final r4.a_2.a_3 firstCallbacks = new g5.b_2();
    public static final r4.a_2.a_3 secondCallbacks = new g5.c_2();
    public static final Scope firstScope = new Scope(H6997a9be._se_v1("").intern());
    public static final Scope secondScope = new Scope(H6997a9be._se_v1("").intern());
    public static final r4.a_2 firstApi = new r4.a_2(H6997a9be._se_v1("").intern(), firstCallbacks, firstClientKey);
    public static final r4.a_2 secondApi = new r4.a_2(H6997a9be._se_v1("").intern(), secondCallbacks, secondClientKey);
}

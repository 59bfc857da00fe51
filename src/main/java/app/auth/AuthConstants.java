/*
 * Holds two parallel sets of Play services API wiring: each Api is built from a name string, its
 * own client builder and its own ClientKey, with a Scope beside each. Static fields initialise in
 * textual order, so the keys and builders must stay declared above the Api fields that read them.
 */
package app.auth;

import apkmanager.stringen.v1.H6997a9be;

import com.google.android.gms.common.api.Scope;

import play.api.Api;

public abstract class AuthConstants {

    public static final Api.ClientKey firstClientKey = new Api.ClientKey();
    public static final Api.ClientKey secondClientKey = new Api.ClientKey();
    public static final Api.AbstractClientBuilder firstCallbacks = new g5.b_2();
    public static final Api.AbstractClientBuilder secondCallbacks = new g5.b_2();
    public static final Scope firstScope = new Scope(H6997a9be._se_v1("").intern());
    public static final Scope secondScope = new Scope(H6997a9be._se_v1("").intern());
    public static final Api firstApi = new Api(H6997a9be._se_v1("").intern(), firstCallbacks, firstClientKey);
    public static final Api secondApi = new Api(H6997a9be._se_v1("").intern(), secondCallbacks, secondClientKey);
}

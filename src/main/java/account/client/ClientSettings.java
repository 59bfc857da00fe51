/*
 * Holds per-client connection settings: account, requested scopes, allowed scopes, calling
 * package, root tag and auth options, plus a mutable request id. ClientSettingsBuilder collects
 * the account, scopes, calling package and root tag. It passes them to the constructor with no
 * options map, zero gravity, no view and default AuthOptions. The constructor wraps the scopes in
 * an unmodifiable view and derives allowedScopes as an unmodifiable copy that starts from those
 * scopes.
 */
package account.client;

import android.accounts.Account;
import android.view.View;

import androidx.collection.ArraySet;

import apkmanager.stringen.v1.StringTable;

import auth.AuthOptions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ClientSettings {

    public static final class ClientSettingsBuilder {
        public Account account;
        public final AuthOptions options;
        /**
         * Created lazily by addScopes, so build passes null when no scopes were added, and the
         * constructor turns that into an empty set.
         */
        public ArraySet scopes;
        public String callingPackage;
        public String rootTag;

        public ClientSettingsBuilder() {
            this.options = AuthOptions.DEFAULT;
        }

        public ClientSettings build() {
            return new ClientSettings(this.account, this.scopes, null, 0, null, this.callingPackage, this.rootTag, this.options, false);
        }

        public ClientSettingsBuilder setCallingPackage(String callingPackage) {
            this.callingPackage = callingPackage;
            return this;
        }

        public final ClientSettingsBuilder addScopes(Collection scopes) {
            if (this.scopes == null) {
                this.scopes = new ArraySet();
            }
            // Repeated calls accumulate, and duplicates collapse because the backing store is a
            // set.
            this.scopes.addAll(scopes);
            return this;
        }

        public final ClientSettingsBuilder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public final ClientSettingsBuilder setRootTag(String rootTag) {
            this.rootTag = rootTag;
            return this;
        }
    }

    public final Account account;
    public final Set scopes;
    public final Set allowedScopes;
    public final Map optionsMap;
    public final View view;
    public final int gravity;
    public final String callingPackage;
    public final String rootTag;
    public final AuthOptions options;
    /**
     * The only mutable field; it is null until setRequestId is called.
     */
    public Integer requestId;

    public ClientSettings(Account account, Set scopes, Map map, int gravity, View view, String callingPackage, String rootTag, AuthOptions options, boolean ignored) {
        this.account = account;
        // The wrapper is a view over the caller's set, not a copy. If the builder's ArraySet gains
        // scopes after build, they show through this field.
        this.scopes = scopes != null ? Collections.unmodifiableSet(scopes) : Collections.EMPTY_SET;
        if (map == null) {
            map = Collections.EMPTY_MAP;
        }
        this.optionsMap = map;
        this.view = view;
        this.gravity = gravity;
        this.callingPackage = callingPackage;
        this.rootTag = rootTag;
        // A null options argument falls back to AuthOptions.DEFAULT.
        this.options = options == null ? AuthOptions.DEFAULT : options;
        // allowedScopes is seeded from a copy, so it does not follow later changes to the input
        // set. With the empty map that the builder always supplies, the loop body never runs and
        // allowedScopes equals the requested scopes.
        HashSet i = new HashSet(this.scopes);
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            android.support.v4.media.a_2.a(it.next());
            throw null;
        }
        this.allowedScopes = Collections.unmodifiableSet(i);
    }

    public Account getAccount() {
        return this.account;
    }

    /**
     * Returns the configured account if there is one. Otherwise each call creates a new Account
     * from two StringTable entries.
     */
    public Account getDefaultAccount() {
        Account a = this.account;
        if (a != null) {
            return a;
        }
        return new Account(StringTable.lookup("").intern(), StringTable.lookup("").intern());
    }

    public Set getAllowedScopes() {
        return this.allowedScopes;
    }

    public String getCallingPackage() {
        return this.callingPackage;
    }

    public Set getScopes() {
        return this.scopes;
    }

    public final AuthOptions getOptions() {
        return this.options;
    }

    public final Integer getRequestId() {
        return this.requestId;
    }

    public final String getRootTag() {
        return this.rootTag;
    }

    public final void setRequestId(Integer num) {
        this.requestId = num;
    }
}

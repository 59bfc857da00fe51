/*
 * Stand-in for the Play-services-style client's store of the signed-in account (not served). A sign-in service
 * is not rebuilt: nothing here signs in, so there is no saved account unless one was kept.
 */
package storage;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInStore {
    private static SignInStore instance;
    private GoogleSignInAccount savedAccount;

    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) {
            instance = new SignInStore();
        }
        return instance;
    }

    public synchronized GoogleSignInAccount getSavedAccount() {
        return savedAccount;
    }
}

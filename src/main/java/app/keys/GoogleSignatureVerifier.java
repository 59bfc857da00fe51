/*
 * Checks whether an installed package is signed with one of the KnownSignatures tokens. A lazily
 * created singleton, guarded by the class lock, registers the application context with
 * TokenRegistry on its first creation. The signature checks themselves are static and read only
 * the PackageInfo they are given.
 */
package app.keys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import account.client.Preconditions;

public class GoogleSignatureVerifier {
    public static GoogleSignatureVerifier instance;
    public final Context context;

    public GoogleSignatureVerifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleSignatureVerifier getInstance(Context context) {
        Preconditions.checkNotNull(context);
        synchronized(GoogleSignatureVerifier.class) {
            if(GoogleSignatureVerifier.instance == null) {
                TokenRegistry.initAppContext(context);
                GoogleSignatureVerifier.instance = new GoogleSignatureVerifier(context);
            }
        }

        return GoogleSignatureVerifier.instance;
    }

    /**
     * Returns the first token equal to the package's sole signature. It returns null when
     * signatures are absent, when there is not exactly one signature (zero or several, which is
     * logged), or when no token matches.
     */
    public static final HashedToken getMatchingSignature(PackageInfo packageInfo, HashedToken... hashedTokens) {
        if(packageInfo.signatures != null) {
            if(packageInfo.signatures.length != 1) {
                Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
                return null;
            }

            ByteSignature byteSignature = new ByteSignature(packageInfo.signatures[0].toByteArray());
            for(int index = 0; index < hashedTokens.length; ++index) {
                if(hashedTokens[index].equals(byteSignature)) {
                    return hashedTokens[index];
                }
            }
        }

        return null;
    }

    public static final boolean isGoogleSigned(PackageInfo packageInfo, boolean matchAll) {
        if(matchAll && packageInfo != null) {
            // The listed packages may only match every known signature when installed as system apps
            if(StringTable._se_v1("").intern().equals(packageInfo.packageName)
                    || StringTable._se_v1("").intern().equals(packageInfo.packageName)) {
                // A listed package that lacks applicationInfo, or lacks these flag bits, is
                // downgraded to the single-token check below.
                matchAll = packageInfo.applicationInfo != null && (packageInfo.applicationInfo.flags & 129) != 0;
            }
        }

        if(packageInfo != null && packageInfo.signatures != null) {
            // With matchAll the signature may match any KnownSignatures entry; without it only
            // entry 0 counts. For example, a listed package without the flags that is signed with
            // entry 1 is reported as unsigned.
            HashedToken matchingSignature = matchAll ? GoogleSignatureVerifier.getMatchingSignature(packageInfo, KnownSignatures.signatures) : GoogleSignatureVerifier.getMatchingSignature(packageInfo, KnownSignatures.signatures[0]);

            if (matchingSignature != null) {
                return true;
            }

            return false;
        }

        return false;
    }
}

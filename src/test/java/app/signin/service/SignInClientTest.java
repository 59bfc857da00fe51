/*
 * Drives a sign-in client through ApiConnectionHandler against a local Binder service and checks
 * what the connection callbacks receive. signIn first connects the handler. It then moves the
 * built client into a connected state with the service Binder as its interface and calls
 * onConnected. The Binder reads the ResolveAccountRequest and calls the client back on transaction
 * 8 with a response carrying its status code and an account-accessor binder. Results records
 * whatever the handler reports, and each test picks the status the service answers with.
 */
package app.signin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import account.client.ClientSettings;
import account.client.IAccountAccessor;
import account.client.ServiceClient;
import app.api.ApiConnectionHandler;
import app.api.ConnectionCallbacks;
import app.keys.ResultStatus;
import client.ResolveAccountResult;
import ipc.ParcelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SignInClientTest {

    /** The sign-in service a bind would reach: answers transaction 12 through the callbacks it is given. */
    static final class SignInService extends Binder {
        /**
         * Binder returned inside the ResolveAccountResult; the success test checks that the
         * accessor handed to the callbacks wraps this exact object.
         */
        final Binder accountAccessor = new Binder();
        final int answerCode;
        /**
         * Set on each accepted transaction so signIn can check the account name and session id the
         * client sent.
         */
        ResolveAccountRequest request;

        SignInService(int answerCode) {
            this.answerCode = answerCode;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Returning false tells Binder the transaction is not handled, so only code 12 is
            // answered.
            if (code != 12) {
                return false;
            }
            // Consumes the interface token the client wrote; the reads after it follow the
            // client's write order, the request first and then the callbacks binder.
            data.enforceInterface("");
            request = ParcelUtils.readParcelable(data, ResolveAccountRequest.CREATOR);
            IBinder callbacks = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            Parcel answerReply = Parcel.obtain();
            answer.writeInterfaceToken("");
            // The outer status is the code this service was built with, while the nested account
            // result always carries SUCCESS.
            ParcelUtils.writeParcelable(answer, new SignInResultResponse(1, new ResultStatus(answerCode),
                    new ResolveAccountResult(2, accountAccessor, ResultStatus.SUCCESS)));
            // A local Binder runs transact in this thread, so the callback fires before this
            // method returns; readException rethrows anything the callback side wrote, failing the
            // test instead of losing it.
            callbacks.transact(8, answer, answerReply, 0);
            answerReply.readException();
            answer.recycle();
            answerReply.recycle();
            // Writes the no-exception header the client reads back from reply.
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Records every callback in arrival order as one list: an error as its int status code, a
     * connection as its accessor, a suspension as a string.
     */
    static final class Results implements ConnectionCallbacks {
        final List<Object> seen = new ArrayList<>();

        @Override public void reportError(ResultStatus status) { seen.add(status.getStatusCode()); }
        @Override public void onConnected(IAccountAccessor accessor, Set scopes) { seen.add(accessor); }
        @Override public void onConnectionSuspended(int cause) { seen.add("suspended"); }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Object> signIn(SignInService service) {
        Account account = new Account("user@example.com", "com.example");
        ClientSettings settings = new ClientSettings.ClientSettingsBuilder().setAccount(account).build();
        ApiConnectionHandler handler = new ApiConnectionHandler(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()), settings);
        Results results = new Results();

        // No scope is requested, so the handler builds the client and reports that sign-in is required.
        handler.connect(results);
        idle();
        // With no scope requested, the only report is reportError with status 4.
        assertEquals(List.of(4), results.seen);
        results.seen.clear();
        SignInClient client = (SignInClient) handler.client;

        // As if the bind had reached the sign-in service.
        assertTrue(ServiceClient.setStateIfCurrent(client, 1, 4, client.createServiceInterface(service)));
        // idle then runs whatever the handler posted to the main looper, so the service call and
        // its answer have happened before the checks below.
        handler.onConnected(null);
        idle();

        // The request must carry the account from ClientSettings and the settings' request id as
        // its session id.
        assertEquals("user@example.com", service.request.callController.account.name);
        assertEquals((int) settings.getRequestId(), service.request.callController.sessionId);
        return results.seen;
    }

    @Test
    public void resolvedAccountReachesTheCallbacks() {
        SignInService service = new SignInService(0);
        // Status 0 yields exactly one onConnected entry, whose accessor wraps the service's
        // accountAccessor binder.
        List<Object> seen = signIn(service);
        assertEquals(1, seen.size());
        assertNotNull(seen.get(0));
        assertSame(service.accountAccessor, ((IAccountAccessor) seen.get(0)).asBinder());
    }

    @Test
    public void failedSignInReportsTheServiceStatus() {
        // Status 8 reaches reportError as 8, and nothing else is recorded.
        assertEquals(List.of(8), signIn(new SignInService(8)));
    }
}

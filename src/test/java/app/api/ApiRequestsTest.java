/*
 * Robolectric tests for listener holders and for the request builders that wrap register,
 * unregister and feature calls. The first test shows that a holder posts each notification to its
 * looper and reads its listener only when the posted task runs. The second checks that built
 * requests run the given lambdas with the client and result passed in, and that the listener keys
 * line up.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.keys.KeyedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import play.api.Api;

import tasks.Result;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Test
    public void listenerHolderDeliversToItsListenerUntilCleared() {
        List<Object> seen = new ArrayList<>();
        ListenerHolder.HolderNotifier notifier = new ListenerHolder.HolderNotifier() {
            @Override public void onSuccess(Object listener) { seen.add(listener); }
            @Override public void onFailure() { seen.add("gone"); }
        };
        Object listener = new Object();
        ListenerHolder holder = ListenerHolders.createHolder(listener, Looper.getMainLooper(), "location");
        // The holder's key equals one built from the same listener and type.
        assertEquals(ListenerHolders.createKey(listener, "location"), holder.getKeyValue());

        // execute only posts to the looper; nothing reaches the notifier until idle.
        holder.execute(notifier);
        holder.clear();
        holder.execute(notifier);
        shadowOf(Looper.getMainLooper()).idle();
        // The first call ran after clear() too: each call reads the listener when it runs.
        assertEquals(List.of("gone", "gone"), seen);

        ListenerHolder live = ListenerHolders.createHolder(listener, Looper.getMainLooper(), "location");
        live.execute(notifier);
        shadowOf(Looper.getMainLooper()).idle();
        // A holder that is never cleared passes its own listener to onSuccess.
        assertSame(listener, seen.get(2));

        try {
            // createKey rejects this type argument with IllegalArgumentException.
            ListenerHolders.createKey(listener, "");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void buildersMakeRequestsThatRunTheirCalls() {
        Api.AnyClient client = new Api.AnyClient() { };
        Result result = new Result();
        List<String> calls = new ArrayList<>();
        KeyedValue feature = new KeyedValue("feature", 2L);

        // The lambda records whether it got this very client and result, giving "call truetrue".
        FeatureRequest request = FeatureRequest.newBuilder()
                .setListenerHolder((c, r) -> calls.add("call " + (c == client) + (r == result)))
                .setFeatures(feature).setRequestCode(5).build();
        request.execute(client, result);
        assertEquals(5, request.getRequestCode());
        assertTrue(request.isAutoResolve());
        // A request with only a call, and no features or request code, is not auto-resolving.
        assertFalse(FeatureRequest.newBuilder().setListenerHolder((c, r) -> { }).build().isAutoResolve());

        ListenerHolder holder = ListenerHolders.createHolder(new Object(), Looper.getMainLooper(), "updates");
        RegistrationRequest registration = RegistrationRequest.newBuilder()
                .setRegisterMethod((c, r) -> calls.add("register"))
                .setUnregisterMethod((c, r) -> calls.add("unregister"))
                .setListenerRegistry(holder).build();
        // Both halves of the registration carry the holder's key.
        assertEquals(holder.getKeyValue(), registration.registration.getListenerKey());
        assertEquals(holder.getKeyValue(), registration.unregistration.getListenerKey());
        registration.registration.registerListener(client, result);
        registration.unregistration.unregisterListener(client, result);
        // Calls run in the order they were made: the feature call, then register, then unregister.
        assertEquals(List.of("call truetrue", "register", "unregister"), calls);

        try {
            // Without an unregister method, build() throws IllegalArgumentException.
            RegistrationRequest.newBuilder().setRegisterMethod((c, r) -> { }).setListenerRegistry(holder).build();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

/*
 * Checks that a MessageForwarder wrapped around a MessageCenter turns an onMessage call into
 * message 10002 on the owner's Handler, with the name and value joined into one string as obj.
 */
package com.netease.htprotect.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeteaseMessageForwarderTest {

    @Test
    public void listenerCallsReachTheOwnersHandlerAsMessage10002() {
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        new MessageForwarder(new MessageCenter(handler)).onMessage("state", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(10002, received.get(0).what);
        assertEquals("state3", received.get(0).obj);
    }
}

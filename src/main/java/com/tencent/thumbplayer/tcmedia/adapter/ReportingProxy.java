/*
 * Puts a dynamic proxy in front of a player adapter. Each call through the proxy first posts an
 * event chosen by method name to the engine; then, for the method names in handlerClasses, the
 * caller's listener goes to the CallbackDispatcher and ReportingListener takes its place in the
 * arguments; then the real adapter is invoked. ReportingListener, also set as the adapter's
 * lifecycle callback, turns adapter callbacks into engine events and passes each on to the
 * dispatcher. Failures are rethrown or logged, and a logged failure returns a default value for
 * the method's return type.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import apkmanager.stringen.v1.H6997a9be;

import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.d.b_2.BufferEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.SeekStartEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.DrmEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.ErrorEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.StartEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.CompletionEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.StatisticEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.SetCallbackEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.FlowParamsEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.PreparedEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.q_2;
import com.tencent.thumbplayer.tcmedia.d.b_2.r_2;
import com.tencent.thumbplayer.tcmedia.d.b_2.SeekCompleteEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.TrackEvent;
import com.tencent.thumbplayer.tcmedia.d.b_2.SpeedEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.ReportEngine;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

// Wraps a player adapter in a dynamic proxy that posts its calls and callbacks as events.
public class ReportingProxy implements InvocationHandler {
    /**
     * Maps a proxied method name to the listener type used to find the dispatcher method of the
     * same name; four names, each paired with one listener interface.
     */
    private static final Map<String, Class> handlerClasses;

    static {
        handlerClasses = new HashMap<>();
        handlerClasses.put(H6997a9be._se_v1("").intern(), PlayerEvents.EventListener.class);
        handlerClasses.put(H6997a9be._se_v1("").intern(), PlayerEvents.ErrorListener.class);
        handlerClasses.put(H6997a9be._se_v1("").intern(), PlayerEvents.DrmListener.class);
        handlerClasses.put(H6997a9be._se_v1("").intern(), PlayerEvents.StateListener.class);
    }

    private PlayerAdapter player;
    private ReportEngine engine;
    private CallbackDispatcher statsSink;
    /**
     * One listener per proxy, serving both as the adapter's lifecycle callback and as the
     * replacement argument for mapped methods.
     */
    private ReportingListener listener = new ReportingListener();

    public ReportingProxy(PlayerAdapter player, ReportEngine engine) {
        this.statsSink = new CallbackDispatcher(H6997a9be._se_v1("").intern());
        this.player = player;
        this.engine = engine;
        // Set on the adapter directly, not through the proxy, so this call posts no event and is
        // not forwarded.
        this.player.setLifecycleCallback(listener);
    }

    /**
     * Static accessors the inner listener uses to reach the adapter, engine and dispatcher.
     */
    public static PlayerAdapter a(ReportingProxy handler) {
        return handler.player;
    }

    public static ReportEngine b(ReportingProxy handler) {
        return handler.engine;
    }

    public static CallbackDispatcher c(ReportingProxy handler) {
        return handler.statsSink;
    }

    /**
     * Used only after a failed call: false, 0, 0L or 0f for four return type names from the string
     * table, and null for any other type.
     */
    private static Object defaultValueFor(Method method) {
        String returnType = method.getReturnType().getName();
        if (returnType.equals(H6997a9be._se_v1("").intern())) {
            return false;
        }
        if (returnType.equals(H6997a9be._se_v1("").intern())) {
            return 0;
        }
        if (returnType.equals(H6997a9be._se_v1("").intern())) {
            return 0L;
        }
        if (returnType.equals(H6997a9be._se_v1("").intern())) {
            return 0f;
        }

        return null;
    }

    /**
     * Chooses an event by method name before the real call; unlisted names post nothing, and the
     * first listed name only reaches an empty handler.
     */
    private void dispatchMethod(Method method, Object[] args) {
        String name = method.getName();
        if (name.equals(H6997a9be._se_v1("").intern())) {
            handleNoop(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postSimpleEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postFlowParamsEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postStartEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postStatisticEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postCallbackEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postTrackEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postSpeedEvent(args);
        } else if (name.equals(H6997a9be._se_v1("").intern())) {
            postCompletionEvent(args);
        }
    }

    private void handleNoop(Object[] args) {
    }

    private void forwardToStatsSink(Method method, Object[] args) {
        // The dispatcher method is looked up by the same name, with the mapped listener type as
        // its single parameter.
        if (!handlerClasses.containsKey(method.getName())) {
            return;
        }
        try {
            statsSink.getClass()
                    .getMethod(method.getName(), handlerClasses.get(method.getName()))
                    .invoke(statsSink, args[0]);
            // Replaces the argument in the same array invoke later passes to the adapter, so the
            // adapter gets ReportingListener; if lookup or the call fails, the original argument
            // stays.
            args[0] = listener;
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
    }

    private void postTrackEvent(Object[] args) {
        TrackEvent trackEvent = new TrackEvent();
        // args[0] is used both as the track number and as the index into getTrackInfos().
        trackEvent.b((int) args[0]);
        // The proxy passes boxed arguments, so args[1] must be a Long for this unboxing cast.
        trackEvent.a((long) args[1]);
        trackEvent.a(player.getTrackInfos()[(int) args[0]]);
        engine.b().a(trackEvent);
    }

    private void postSpeedEvent(Object[] args) {
        SpeedEvent speedEvent = new SpeedEvent();
        speedEvent.a((float) args[0]);
        engine.b().a(speedEvent);
    }

    private void postSimpleEvent(Object[] args) {
        r_2 simpleEvent = new r_2();
        engine.b().a(simpleEvent);
    }

    private void postCompletionEvent(Object[] args) {
        engine.b().a(new CompletionEvent());
    }

    private void postStatisticEvent(Object[] args) {
        StatisticEvent playEvent = new StatisticEvent();
        TPGeneralPlayFlowParams playFlowParams = player.getFlowParams();
        // An empty params object replaces a null one, so the event always carries flow and
        // statistic params.
        playEvent.a(playFlowParams == null ? new TPGeneralPlayFlowParams() : playFlowParams);
        TPDynamicStatisticParams dynamicStatisticParams = player.getDynamicStatistics(false);
        playEvent.a(dynamicStatisticParams == null ? new TPDynamicStatisticParams() : dynamicStatisticParams);
        engine.b().a(playEvent);
    }

    private void postFlowParamsEvent(Object[] args) {
        FlowParamsEvent playFlowEvent = new FlowParamsEvent();
        TPGeneralPlayFlowParams playFlowParams = player.getFlowParams();
        playFlowEvent.a(playFlowParams == null ? new TPGeneralPlayFlowParams() : playFlowParams);
        TPDynamicStatisticParams dynamicStatisticParams = player.getDynamicStatistics(false);
        playFlowEvent.a(dynamicStatisticParams == null ? new TPDynamicStatisticParams() : dynamicStatisticParams);
        engine.b().a(playFlowEvent);
    }

    private void postCallbackEvent(Object[] args) {
        engine.b().a(new SetCallbackEvent());
    }

    private void postStartEvent(Object[] args) {
        engine.b().a(new StartEvent());
    }

    /**
     * Created on first call to a() and reused afterwards.
     */
    private Object proxyInstance;

    /**
     * Synchronized so concurrent first calls build one proxy; it implements only the interfaces
     * the adapter's own class declares, not those declared only by superclasses.
     */
    public synchronized Object a() {
        if (proxyInstance == null) {
            proxyInstance = Proxy.newProxyInstance(
                    player.getClass().getClassLoader(),
                    player.getClass().getInterfaces(),
                    this
            );
        }

        return proxyInstance;
    }

    /**
     * Event posting and forwarding run before the real call, so an exception there, such as a bad
     * cast or index, reaches the Throwable catch and the adapter is not called.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            dispatchMethod(method, args);
            forwardToStatsSink(method, args);
            // Method.invoke wraps anything the adapter throws in an InvocationTargetException.
            return method.invoke(this.player, args);
        } catch (InvocationTargetException ite) {
            // The adapter's own exception is rethrown unwrapped; only a wrapper without a cause is
            // logged and falls through to the default value.
            if (ite.getTargetException() != null) {
                throw ite.getTargetException();
            } else {
                TPLogUtil.e(H6997a9be._se_v1("").intern(), new StringBuilder(H6997a9be._se_v1("").intern()).append(method.getName()).append(H6997a9be._se_v1("").intern()).append(ite.toString()).toString());
            }
        } catch (Throwable t) {
            TPLogUtil.e(H6997a9be._se_v1("").intern(), new StringBuilder(H6997a9be._se_v1("").intern()).append(method.getName()).append(H6997a9be._se_v1("").intern()).append(t.toString()).toString());
        }
        // Reached only after a logged failure, since a successful call returns above.
        return defaultValueFor(method);
    }

    /**
     * Receives the adapter's callbacks: each one posts an engine event, where one applies, and
     * then calls the dispatcher method of the same name with the same arguments.
     */
    public class ReportingListener implements PlayerEvents.DrmCallback,
            PlayerEvents.LifecycleCallback, PlayerEvents.ErrorCallback,
            PlayerEvents.EventCallback, PlayerEvents.StateCallback {
        /**
         * Private, so only the enclosing proxy creates one.
         */
        private ReportingListener() {}

        @Override
        public void onDrmInfo(TPDrmInfo drmInfo) {
            DrmEvent drmEvent = new DrmEvent();
            drmEvent.a(drmInfo);
            ReportingProxy.b(ReportingProxy.this).b().a(drmEvent);
            ReportingProxy.c(ReportingProxy.this).onDrmInfo(drmInfo);
        }

        @Override
        public void onStateChanged() {
            // Posts an empty q_2 event before the dispatcher hears the change.
            q_2 completionEvent = new q_2();
            ReportingProxy.b(ReportingProxy.this).b().a(completionEvent);
            ReportingProxy.c(ReportingProxy.this).onStateChanged();
        }

        @Override
        public void onLifecycle() {
            PreparedEvent preparedEvent = new PreparedEvent();
            // The event records the adapter's player type and duration at the moment of the
            // callback.
            preparedEvent.b(ReportingProxy.a(ReportingProxy.this).getPlayerType());
            preparedEvent.a(ReportingProxy.a(ReportingProxy.this).getDuration());
            ReportingProxy.b(ReportingProxy.this).b().a(preparedEvent);

            ReportingProxy.c(ReportingProxy.this).onLifecycle();
        }

        /**
         * The event carries error type and code plus flow and statistic params, empty when the
         * adapter returns null; param1 and param2 only go to the dispatcher.
         */
        @Override
        public void onError(@TPCommonEnum.TPErrorType int errorType, int errorCode, long param1, long param2) {
            ErrorEvent eventItem = new ErrorEvent();
            eventItem.c(errorCode);
            eventItem.b(errorType);
            TPGeneralPlayFlowParams playFlowParams = ReportingProxy.a(ReportingProxy.this).getFlowParams();
            eventItem.a(playFlowParams == null ? new TPGeneralPlayFlowParams() : playFlowParams);
            TPDynamicStatisticParams dynamicStatisticParams = ReportingProxy.a(ReportingProxy.this).getDynamicStatistics(false);
            eventItem.a(dynamicStatisticParams == null ? new TPDynamicStatisticParams() : dynamicStatisticParams);
            ReportingProxy.b(ReportingProxy.this).b().a(eventItem);

            ReportingProxy.c(ReportingProxy.this).onError(errorType, errorCode, param1, param2);
        }

        @Override
        public void onEvent(int infoID, long info1, long info2, Object extraInfo) {
            // Only ids 200, 201 and 4 post events; every id, matched or not, still reaches the
            // dispatcher below.
            switch (infoID) {
                case 200 : {
                    onSeekStarted(info1, info2, extraInfo);
                    break;
                }
                case 201 :{
                    onBufferEvent(info1, info2, extraInfo);
                    break;
                }
                case 4 : {
                    onSeekComplete(info1, info2, extraInfo);
                    break;
                }
            }
            ReportingProxy.c(ReportingProxy.this).onEvent(infoID, info1, info2, extraInfo);
        }

        private void onSeekComplete(long info1, long info2, Object extraInfo) {
            SeekCompleteEvent seekCompleteEvent = new SeekCompleteEvent();
            // extraInfo must be a boxed Long and info2 is narrowed to an int; info1 is not used.
            seekCompleteEvent.a((long)extraInfo);
            seekCompleteEvent.b((int)info2);
            ReportingProxy.b(ReportingProxy.this).b().a(seekCompleteEvent);
        }

        private void onBufferEvent(long info1, long info2, Object downloadInfo) {
            // The info values and download info are ignored; the event is posted empty.
            ReportingProxy.b(ReportingProxy.this).b().a(new BufferEvent());
        }

        private void onSeekStarted(long info1, long info2, Object reserveInfo) {
            // Posted empty; none of the arguments are recorded.
            ReportingProxy.b(ReportingProxy.this).b().a(new SeekStartEvent());
        }
    }
}

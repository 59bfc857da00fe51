/*
 * Keeps one shared object per Class in a static concurrent map, created lazily by a caller's
 * factory, and gives each instance a one-shot start flag. getOrCreate reads the map without a
 * lock, then reads it again inside a lock on the Class, so concurrent first calls for one key run
 * the factory once. start2 flips the flag atomically, so the first caller gets true and later
 * callers get false.
 */
package app.player2;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StartOnceComponent {

    // 存储不同类的唯一实例（用Class作为key）
    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    // 防重复调用控制
    protected final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 类级单例获取/创建
     *
     * @param clazz    单例类Class
     * @param factory  实例创建工厂
     */
    @SuppressWarnings("unchecked")
    public static <T> T getOrCreate(Class<T> clazz,
                                       java.util.function.Supplier<T> factory) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            // The second lookup catches a thread that stored the instance while this one waited
            // for the lock. If the factory throws, nothing is stored and the exception propagates,
            // so a later call tries again.
            synchronized (clazz) {
                instance = instances.get(clazz);
                if (instance == null) {
                    AppLogger.info( StringTable._se_v1(""      ).intern()+clazz.getSimpleName());
                    instance = factory.get();
                    instances.put(clazz, instance);
                    logInstanceCreated(clazz);
                }
            }
        }
        // The cast is unchecked, so a factory object of another type fails with ClassCastException
        // at the caller's assignment.
        return (T) instance;
    }

    public static void logInstanceCreated(Class<?> clazz) {
        AppLogger.debug( StringTable._se_v1(""      ).intern());
        AppLogger.debug(  StringTable._se_v1(""      ).intern() +clazz.getName());
        // put has already run, so the size logged includes the class just created.
        AppLogger.debug( StringTable._se_v1(""      ).intern() +instances.size());
        AppLogger.debug(  StringTable._se_v1(""      ).intern() + Thread.currentThread().getName());
        AppLogger.debug( StringTable._se_v1(""      ).intern());
    }

    /**
     * 启动方法（子类可覆写/调用）
     */
    public boolean start2() {
        // Only the call that changes false to true gets true. No shown code resets the flag, so
        // each later call logs the warning and returns false.
        boolean isFirstStart = started.compareAndSet(false, true);
        if (!isFirstStart) {
            AppLogger.warn( getClass().getSimpleName() +StringTable._se_v1(""      ).intern());
        }
        return isFirstStart;
    }

    public boolean isStarted() {
        return started.get();
    }
}

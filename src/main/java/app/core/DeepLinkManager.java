package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import app.config.SdkConfig;
import app.callback.LinkCallback;
import app.callback.Callback;
import app.model.ParsedResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkManager {

    public static abstract class Holder {
        public static DeepLinkManager instance = new DeepLinkManager();
    }

    public final AppComponent dataStore;
    public EventTracker eventTracker;

    public DeepLinkManager() {
        dataStore = new MemoryDataStore();
        eventTracker = new EventTracker(dataStore);
    }

    /**
     * Выполняет разбор json строки полученной в ответе.
     *
     * @param data JSON с данными в теле ответа.
     * @return Разобранный json или значения по умолчанию.
     *
     * @throws JSONException если произошла ошибка парсинга.
     */
    public final ParsedResult parseParams(String data) throws JSONException {
        ParsedResult result = new ParsedResult();
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = new JSONObject(data);
            String primary = StringTable._se_v1("").intern();
            if (json.has(primary)) {
                result.setPrimary(json.optString(primary));
            } else {
                primary = StringTable._se_v1("").intern();
                if (json.has(primary)) {
                    result.setPrimary(json.optString(primary));
                }
            }

            String secondary = StringTable._se_v1("").intern();
            if (json.has(secondary)) {
                result.setSecondary(json.optString(secondary));
            } else {
                secondary = StringTable._se_v1("").intern();
                if (json.has(secondary)) {
                    result.setSecondary(json.optString(secondary));
                }
            }
        }

        return result;
    }

    /**
     * Передаёт событие в трекер событий.
     *
     * @param eventMillis Время наступления события в миллисекундах.
     */
    public void trackEvent(String eventName, long eventMillis, Map params) {
        if (Logger.debugEnabled) {
            Logger.debug(StringTable._se_v1("").intern());
        }
        eventTracker.recordEvent(eventName, eventMillis, params);
    }

    public final void handleUri(Uri uri, LinkCallback listener) {
        if (Logger.debugEnabled) {
            Logger.debug(StringTable._se_v1("").intern());
        }

        System.currentTimeMillis();
        new UriResolver(dataStore, uri, new ResultCallback(this, listener, uri)).execute();
        System.currentTimeMillis();
    }

    public void start() {
        eventTracker.registerLifecycle();
    }

    public void reportUri(Uri uri) {
        new LinkReportJob(dataStore, uri).execute();
    }

    /**
     * Инициализация SDK.
     *
     * @param config Настройки; если null, используются настройки по умолчанию.
     * @param context Слабая ссылка, передаваемая загрузчику системной информации.
     * @param appId Не используется.
     */
    public void initialize(SdkConfig config, WeakReference context, long appId) {
        if (config == null) {
            config = SdkConfig.createDefault();
        }

        dataStore.getRepository().registerParamsProvider(new ParamsProvider(dataStore.createInfo(), config));

        dataStore.getRepository().registerIdSource(new IdRotator());
        SystemInfoLoader systemInfoLoader = new SystemInfoLoader(dataStore, context);
        Context application = AppContextHolder.getInstance().getContext();
        systemInfoLoader.setSources(new ContextCallback(application, config));

        systemInfoLoader.execute();
        new ConfigRequest(dataStore).execute();

        eventTracker.startThread();

        System.currentTimeMillis();
    }

    public static ParsedResult parseData(DeepLinkManager manager, String body) throws JSONException {
        return manager.parseParams(body);
    }

    /**
     * Запускает задачу получения данных и передаёт результат в функцию обратного вызова.
     *
     * @param refresh <b>true</b>, если сохранённые данные необходимо обновить.
     * @param tries Количество попыток.
     * @param listener Функция обратного вызова для получения данных.
     */
    public void fetchData(boolean refresh, int tries, Callback listener) {
        if (Logger.debugEnabled) {
            Logger.debug(StringTable._se_v1("").intern());
        }

        System.currentTimeMillis();
        SyncJob syncJob = new SyncJob(this.dataStore, refresh, new JsonResponseHandler(this, listener));
        syncJob.setAttempts(tries);
        syncJob.execute();
        System.currentTimeMillis();

    }

    /**
     * Записывает сессию в трекер событий.
     */
    public void stop() {
        if (Logger.debugEnabled) {
            Logger.debug(StringTable._se_v1("").intern());
        }
        eventTracker.recordSession();
    }

    /**
     * Возвращает экземпляр данного класса.
     *
     * @return Экземпляр данного класса.
     */
    public static DeepLinkManager getInstance() {
        return Holder.instance;
    }

    /**
     * Обрабатывает полученный интент.
     * <P>
     * Извлекает Uri из интента, вызывает {@link #handleUri(Uri, LinkCallback)}.
     *
     * @param intent Интент для обработки.
     * @param listener Функция обратного вызова для получения данных.
     */
    public void handleIntent(Intent intent, LinkCallback listener) {
        Uri data = intent.getData();
        handleUri(data, listener);
    }

    /**
     * Записывает событие без дополнительных параметров.
     *
     * @param eventName Название события.
     * @param eventMillis Дата события в миллисекундах.
     */
    public void track(String eventName, long eventMillis) {
        trackEvent(eventName, eventMillis, null);
    }
}

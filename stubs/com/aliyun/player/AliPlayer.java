// Stand-in for the Aliyun player SDK (not served), at device level: keeps what it is told, loads the source when
// prepared (2xx: a clip of DURATION ms, else an error), then reports position each second of main-looper time.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AliPlayer implements IPlayer {
    public static final long DURATION = 20 * 60 * 1000L;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<String> subtitles = new ArrayList<>();
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private boolean loop;
    private float speed = 1f;
    private int state = idle, generation;
    private long position;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnStateChangedListener onStateChanged;
    private OnLoadingStatusListener onLoading;

    public PlayerConfig getConfig() { return config; }

    public void setConfig(PlayerConfig config) { this.config = config; }

    public void setDataSource(UrlSource source) { this.source = source; }

    public UrlSource getDataSource() { return source; }

    public void setLoop(boolean loop) { this.loop = loop; }

    public boolean isLoop() { return loop; }

    public void setSpeed(float speed) { this.speed = speed; }

    public float getSpeed() { return speed; }

    public void addExtSubtitle(String url) { subtitles.add(url); }

    public List<String> getExtSubtitles() { return subtitles; }

    public int getState() { return state; }

    public long getCurrentPosition() { return position; }

    public long getDuration() { return state >= prepared && state != stopped && state != error ? DURATION : 0; }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setOnStateChangedListener(OnStateChangedListener l) { onStateChanged = l; }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { onLoading = l; }

    public void prepare() {
        int gen = ++generation;
        position = 0;
        if (onLoading != null) onLoading.onLoadingBegin();
        String uri = source == null ? null : source.getUri();
        PlayerConfig c = config;
        new Thread(() -> {
            String failure = load(uri, c);
            main.post(() -> {
                if (gen != generation) return;
                if (onLoading != null) onLoading.onLoadingEnd();
                setState(failure == null ? prepared : error);
                if (failure != null && onError != null) onError.onError(new ErrorInfo(failure));
                if (failure == null && onPrepared != null) onPrepared.onPrepared();
            });
        }).start();
    }

    private static String load(String uri, PlayerConfig c) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(uri).openConnection();
            http.setConnectTimeout(c.mNetworkTimeout);
            http.setReadTimeout(c.mNetworkTimeout);
            if (c.mUserAgent != null && !c.mUserAgent.isEmpty()) http.setRequestProperty("User-Agent", c.mUserAgent);
            for (String header : c.getCustomHeaders()) {
                String[] pair = header.split(":", 2);
                if (pair.length == 2) http.setRequestProperty(pair[0].trim(), pair[1].trim());
            }
            int status = http.getResponseCode();
            http.disconnect();
            return status / 100 == 2 ? null : "HTTP " + status;
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) return;
        setState(started);
        main.removeCallbacks(tick);
        main.postDelayed(tick, 1000);
    }

    public void pause() {
        if (state != started) return;
        main.removeCallbacks(tick);
        setState(paused);
    }

    public void stop() {
        generation++;
        main.removeCallbacks(tick);
        position = 0;
        setState(stopped);
    }

    public void release() { stop(); }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, DURATION));
        info(InfoCode.CurrentPosition, position);
    }

    private void tick() {
        position = Math.min(DURATION, position + (long) (1000 * speed));
        info(InfoCode.CurrentPosition, position);
        info(InfoCode.BufferedPosition, Math.min(DURATION, position + 30_000));
        if (state != started) return;
        if (position == DURATION && loop) position = 0;
        if (position < DURATION) {
            main.postDelayed(tick, 1000);
        } else {
            setState(completion);
            if (onCompletion != null) onCompletion.onCompletion();
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) onInfo.onInfo(new InfoBean(code, value));
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
    }
}

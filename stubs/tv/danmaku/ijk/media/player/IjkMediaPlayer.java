// Stand-in for ijkplayer-java's IjkMediaPlayer (native, not served): checks and times the source, decodes nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private String dataSource;
    private IMediaDataSource mediaDataSource;
    private int state = IDLE;
    private int generation;
    private long durationMs;
    private long positionMs;
    private long startedAt;
    private boolean looping;
    private boolean rendered;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    /** The native libraries cannot be loaded on a JVM; playback here needs none. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Native profiling hook: nothing to profile without the native player. */
    public static void native_profileBegin(String libName) {
    }

    /** Options tune the native decoder and network layer, which are not here: no effect. */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDataSource(String path) {
        checkState(state == IDLE, "setDataSource");
        dataSource = path;
        state = INITIALIZED;
    }

    public void setDataSource(IMediaDataSource source) {
        checkState(state == IDLE, "setDataSource");
        mediaDataSource = source;
        state = INITIALIZED;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** Nothing is drawn, so the surface is not kept. */
    public void setSurface(Surface surface) {
    }

    /** Opens the source off the main thread, then reports prepared or an error on the main thread. */
    @Override
    public void prepareAsync() {
        checkState(state == INITIALIZED || state == STOPPED, "prepareAsync");
        state = PREPARING;
        final int gen = generation;
        new Thread(() -> {
            long duration = 0;
            Exception failure = null;
            try {
                duration = probe();
            } catch (IOException | RuntimeException e) {
                failure = e;
            }
            final long found = duration;
            final boolean failed = failure != null;
            main.post(() -> {
                if (gen != generation) {
                    return;
                }
                if (failed) {
                    fail(MEDIA_ERROR_IO);
                } else {
                    durationMs = found;
                    state = PREPARED;
                    if (onPrepared != null) {
                        onPrepared.onPrepared(this);
                    }
                }
            });
        }, "IjkMediaPlayer-prepare").start();
    }

    private long probe() throws IOException {
        if (mediaDataSource != null) {
            return mp4DurationMs(mediaDataSource);
        }
        if (dataSource == null) {
            throw new FileNotFoundException("no data source");
        }
        String path = dataSource.startsWith("file://") ? dataSource.substring(7) : dataSource;
        if (!path.contains("://")) {
            File file = new File(path);
            if (!file.isFile()) {
                throw new FileNotFoundException(path);
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                return mp4DurationMs(new IMediaDataSource() {
                    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                        in.seek(position);
                        return in.read(buffer, offset, size);
                    }

                    public long getSize() throws IOException {
                        return in.length();
                    }

                    public void close() {
                    }
                });
            }
        }
        // An HTTP source is only checked for a status below 400 and gets duration 0, so tick never
        // reports completion for it; ijkplayer reads the stream and finds its real duration.
        if (path.startsWith("http")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
            } finally {
                connection.disconnect();
            }
            return 0;
        }
        // rtsp and other stream servers: the server must accept a connection.
        URI uri = URI.create(path);
        // Only a TCP connect within 5 s is tried, to the URI's port or else 554 for rtsp and 1935
        // for the rest; no stream protocol is spoken, unlike ijkplayer.
        int port = uri.getPort() > 0 ? uri.getPort() : "rtsp".equals(uri.getScheme()) ? 554 : 1935;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 5000);
        }
        return 0;
    }

    /** The movie duration from an MP4/MOV moov/mvhd box, or 0 for other containers. */
    private static long mp4DurationMs(IMediaDataSource src) throws IOException {
        long pos = 0;
        long end = src.getSize();
        byte[] b = new byte[32];
        while (pos + 8 <= end && src.readAt(pos, b, 0, 8) == 8) {
            long size = be(b, 0, 4);
            String type = new String(b, 4, 4, StandardCharsets.US_ASCII);
            int header = 8;
            if (size == 1 && src.readAt(pos + 8, b, 0, 8) == 8) {
                size = be(b, 0, 8);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                break;
            }
            if ("moov".equals(type)) {
                end = pos + size;
                pos += header;
                continue;
            }
            if ("mvhd".equals(type) && src.readAt(pos + header, b, 0, 32) >= 20) {
                boolean v1 = b[0] == 1;
                long timescale = v1 ? be(b, 20, 4) : be(b, 12, 4);
                long duration = v1 ? be(b, 24, 8) : be(b, 16, 4);
                return timescale > 0 ? duration * 1000 / timescale : 0;
            }
            pos += size;
        }
        return 0;
    }

    private static long be(byte[] b, int off, int len) {
        long v = 0;
        for (int i = 0; i < len; i++) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }

    private void fail(int what) {
        state = ERROR;
        main.removeCallbacks(tick);
        boolean handled = onError != null && onError.onError(this, what, 0);
        if (!handled && onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED && state != STARTED) {
            return;
        }
        if (state == COMPLETED) {
            positionMs = 0;
        }
        if (state != STARTED) {
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            main.post(tick);
        }
        // Rendering start is posted once per player on the first start, though nothing is drawn;
        // ijkplayer sends it when the first video frame is shown.
        if (!rendered) {
            rendered = true;
            main.post(() -> {
                if (onInfo != null && state == STARTED) {
                    onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    /** Each second of play: buffering news, and completion (or a loop) at the end of the media. */
    private void tick() {
        if (state != STARTED) {
            return;
        }
        if (durationMs > 0 && getCurrentPosition() >= durationMs) {
            if (looping) {
                positionMs = 0;
                startedAt = SystemClock.uptimeMillis();
            } else {
                positionMs = durationMs;
                state = COMPLETED;
                if (onCompletion != null) {
                    onCompletion.onCompletion(this);
                }
                return;
            }
        }
        if (onBufferingUpdate != null) {
            // A fixed 100, or 0 when the duration is unknown, stands in for the buffering percent
            // that ijkplayer reports from its buffer.
            onBufferingUpdate.onBufferingUpdate(this, durationMs > 0 ? 100 : 0);
        }
        long remaining = durationMs > 0 ? durationMs - getCurrentPosition() : 1000;
        main.postDelayed(tick, Math.max(1, Math.min(1000, remaining)));
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            positionMs = getCurrentPosition();
            state = PAUSED;
            main.removeCallbacks(tick);
        }
    }

    public void stop() {
        if (state == STARTED || state == PAUSED || state == PREPARED || state == COMPLETED) {
            state = STOPPED;
            positionMs = 0;
            main.removeCallbacks(tick);
        }
    }

    /** Drops the source and the listeners; a prepare still under way reports nothing. */
    public void release() {
        generation++;
        main.removeCallbacks(tick);
        state = END;
        positionMs = 0;
        dataSource = null;
        mediaDataSource = null;
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public void seekTo(long msec) {
        if (state < PREPARED || state > COMPLETED) {
            return;
        }
        positionMs = durationMs > 0 ? Math.max(0, Math.min(msec, durationMs)) : Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        if (state == COMPLETED) {
            state = PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return positionMs;
        }
        // The position is the wall-clock time since start or seek, added to the saved position,
        // rather than the decoder's clock as in ijkplayer.
        long position = positionMs + SystemClock.uptimeMillis() - startedAt;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return state >= PREPARED && state <= COMPLETED ? durationMs : 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Only the duration is filled; ijkplayer's getMediaInfo also gives the player name, the
        // decoders and the full parsed metadata.
        MediaInfo info = new MediaInfo();
        info.mMeta = new IjkMediaMeta();
        info.mMeta.mDurationUS = durationMs * 1000;
        return info;
    }

    private void checkState(boolean ok, String call) {
        if (!ok) {
            throw new IllegalStateException(call + " called in state " + state);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}

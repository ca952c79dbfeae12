/*
 * Abstract base for a named sound with a play count. Subclasses supply its id, input stream,
 * preparation and duration, and getDuration wraps the subclass's getDurationMS in a cache.
 */
package sounds.robin.com.soundsfw3.model;

import android.media.MediaPlayer;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class Sound {
    private final String name;
    private final int plays;

    public Sound(String name, int plays) {
        this.name = name;
        this.plays = plays;
    }

    public Sound(String name) {
        this(name, 0);
    }

    public String getName() {
        return name;
    }

    public int getPlays() {
        return plays;
    }

    private Long cachedDuration;

    /**
     * Only a positive duration is cached. A result of 0 or -1 is returned as 0, and getDurationMS
     * is asked again on the next call.
     */
    public final long getDuration(Context context) {
        if (cachedDuration == null) {
            long duration = getDurationMS(context);
            if (duration > 0) {
                cachedDuration = duration;
            }
        }
        return cachedDuration != null ? cachedDuration : 0L;
    }

    public abstract String createId();

    public abstract MediaPlayer prepare(Context context);

    public abstract InputStream openInputStream(Context context) throws FileNotFoundException;

    public abstract long getDurationMS(Context context);

    /**
     * The duration of a prepared player, which is then released; -1 when there is no player.
     */
    protected static long durationOf(MediaPlayer player) {
        if (player == null) {
            return -1L;
        }
        long duration = player.getDuration();
        player.release();
        return duration;
    }
}

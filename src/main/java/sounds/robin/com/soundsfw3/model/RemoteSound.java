/*
 * A community sound. Its file is downloaded from url into the cache (getFile) before it plays.
 */
package sounds.robin.com.soundsfw3.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class RemoteSound extends Sound {
    private final String id;
    private final String url;

    public RemoteSound(String id, String name, String url, int plays) {
        super(name, plays);
        this.id = id;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * This only names the cache file, cache/community/<id>; it downloads nothing, so the file
     * holds audio only after something has written there. mkdirs makes the folder ready for that
     * writer.
     */
    public File getFile(Context context) {
        File dir = new File(context.getCacheDir(), "community");
        dir.mkdirs();
        return new File(dir, id);
    }

    @Override
    public String createId() {
        // The server's id is used as it stands, without a prefix like "asset:" or "file:", and it
        // names the cache file too.
        return id;
    }

    @Override
    public MediaPlayer prepare(Context context) {
        // MediaPlayer.create returns null while the cache file is missing or unreadable.
        return MediaPlayer.create(context, Uri.fromFile(getFile(context)));
    }

    @Override
    public InputStream openInputStream(Context context) throws FileNotFoundException {
        // This throws FileNotFoundException until the file has been downloaded into the cache.
        return new FileInputStream(getFile(context));
    }

    @Override
    public long getDurationMS(Context context) {
        return durationOf(prepare(context));
    }
}

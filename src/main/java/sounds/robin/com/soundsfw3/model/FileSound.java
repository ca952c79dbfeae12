/*
 * A sound file the app holds, named after the file.
 */
package sounds.robin.com.soundsfw3.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileSound extends Sound {
    private final File file;

    public FileSound(File file) {
        // The name drops the last dot and what follows it, so "bell.ring.wav" gives "bell.ring"
        // and a name without a dot stays whole.
        super(file.getName().replaceFirst("\\.[^.]*$", ""));
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String createId() {
        // The id keeps the full file name, extension included, so "a.wav" and "a.mp3" share the
        // name "a" but get different ids, and an id lasts only while the file keeps its name.
        return "file:" + file.getName();
    }

    @Override
    public MediaPlayer prepare(Context context) {
        return MediaPlayer.create(context, Uri.fromFile(file));
    }

    @Override
    public InputStream openInputStream(Context context) throws FileNotFoundException {
        // This throws FileNotFoundException once the file is gone, for example after
        // SoundManager.removeSound deleted it; SoundUriStore.get catches it as an IOException.
        return new FileInputStream(file);
    }

    @Override
    public long getDurationMS(Context context) {
        return durationOf(prepare(context));
    }
}

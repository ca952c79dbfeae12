/*
 * A sound bundled with the app as a raw resource. Resource id 0 holds no sound: it stands for the
 * community list's generate tile.
 */
package sounds.robin.com.soundsfw3.model;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.InputStream;

public final class AssetSound extends Sound {
    private final int assetResourceId;

    public AssetSound(String name, int assetResourceId) {
        super(name);
        this.assetResourceId = assetResourceId;
    }

    public int getAssetResourceId() {
        return assetResourceId;
    }

    @Override
    public String createId() {
        // Resource ids change between builds, names don't.
        return "asset:" + getName();
    }

    @Override
    public MediaPlayer prepare(Context context) {
        return MediaPlayer.create(context, assetResourceId);
    }

    @Override
    public InputStream openInputStream(Context context) {
        return context.getResources().openRawResource(assetResourceId);
    }

    @Override
    public long getDurationMS(Context context) {
        return durationOf(prepare(context));
    }
}

/*
 * A FileProvider subclass with no behaviour of its own; its Companion holder has only a private
 * constructor and no members.
 */
package sounds.robin.com.soundsfw3.utils;

import androidx.core.content.FileProvider;

public final class ExternalFileProvider extends FileProvider {

    public static final ExternalFileProvider.Companion Companion = new ExternalFileProvider.Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}

// Stand-in for androidx.emoji's EmojiCompat: init keeps one instance for the configuration; no emoji font or
// metadata is loaded, so text shows with the system's own emoji.
package androidx.emoji.text;

public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    /** The first call makes the instance; later calls return it unchanged. */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) instance = new EmojiCompat();
            }
        }
        return instance;
    }

    public abstract static class Config {
    }
}

// Stand-in for androidx.emoji's BundledEmojiCompatConfig: a configuration naming the bundled font, which this
// stand-in does not load.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
    }
}

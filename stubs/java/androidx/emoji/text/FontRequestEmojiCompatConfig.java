// Stand-in for androidx.emoji:emoji (FontRequestEmojiCompatConfig), which the registry does not
// serve. The font request is not fetched: the platform's own emoji are used (see EmojiCompat).
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}

// Stand-in for androidx.emoji:emoji (EmojiTextView), which the registry does not serve: a plain
// AppCompatTextView that shows its text (the platform draws the emoji).
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for androidx.emoji:emoji-appcompat (EmojiAppCompatButton), which the registry does not serve: a plain
// AppCompatButton that shows its text (the platform draws the emoji).
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class EmojiAppCompatButton extends AppCompatButton {

    public EmojiAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

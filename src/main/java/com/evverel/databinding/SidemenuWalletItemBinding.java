/*
 * Binds the side menu wallet row. inflate builds R.layout.sidemenu_wallet_item, and bind finds the
 * etvCoinsCount EmojiAppCompatTextView by ID under the LinearLayout root and wraps both, failing
 * if that view is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SidemenuWalletItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView etvCoinsCount;

  private SidemenuWalletItemBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView etvCoinsCount) {
    this.rootView = rootView;
    this.etvCoinsCount = etvCoinsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuWalletItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToParent false, so the root stays detached. It is added to parent here
   * only when requested, and parent must then be non-null.
   */
  @NonNull
  public static SidemenuWalletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_wallet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuWalletItemBinding bind(@NonNull View rootView) {
    int id = R.id.etvCoinsCount;
    // Searched among the root's descendants. On a miss, the error names the view, as in "Missing
    // required view with ID: com.evverel:id/etvCoinsCount".
    EmojiAppCompatTextView etvCoinsCount = ViewBindings.findChildViewById(rootView, id);
    if (etvCoinsCount == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException when the root is not a LinearLayout.
    return new SidemenuWalletItemBinding((LinearLayout) rootView, etvCoinsCount);
  }
}

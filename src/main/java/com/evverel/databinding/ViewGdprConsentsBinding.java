/*
 * Holds direct references to the controls of the GDPR consents layout: an agree-to-all button,
 * five consent checkboxes and a separator. inflate places the layout's views straight into a
 * caller's parent and passes that parent to bind. bind looks up each required child by ID and
 * builds the holder, or throws with the name of the first ID it could not find. All references are
 * final, so one holder stays tied to one view tree.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.CheckBoxWithError;

public final class ViewGdprConsentsBinding implements ViewBinding {
  /**
   * For a holder made through inflate, this is the parent that was passed in, because the layout's
   * children are added directly to that parent rather than under a root of their own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView btnAgreeToAll;

  @NonNull
  public final CheckBoxWithError checkBoxAdsConsent;

  @NonNull
  public final CheckBoxWithError checkBoxParentConsent;

  @NonNull
  public final CheckBoxWithError checkBoxPrivacyPolicy;

  @NonNull
  public final CheckBoxWithError checkBoxTermsOfUse;

  @NonNull
  public final CheckBoxWithError checkBoxThirdPartiesConsent;

  @NonNull
  public final View separatorAgreeToAll;

  private ViewGdprConsentsBinding(@NonNull View rootView, @NonNull AppCompatTextView btnAgreeToAll,
      @NonNull CheckBoxWithError checkBoxAdsConsent, @NonNull CheckBoxWithError checkBoxParentConsent,
      @NonNull CheckBoxWithError checkBoxPrivacyPolicy, @NonNull CheckBoxWithError checkBoxTermsOfUse,
      @NonNull CheckBoxWithError checkBoxThirdPartiesConsent, @NonNull View separatorAgreeToAll) {
    this.rootView = rootView;
    this.btnAgreeToAll = btnAgreeToAll;
    this.checkBoxAdsConsent = checkBoxAdsConsent;
    this.checkBoxParentConsent = checkBoxParentConsent;
    this.checkBoxPrivacyPolicy = checkBoxPrivacyPolicy;
    this.checkBoxTermsOfUse = checkBoxTermsOfUse;
    this.checkBoxThirdPartiesConsent = checkBoxThirdPartiesConsent;
    this.separatorAgreeToAll = separatorAgreeToAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the content to parent and returns parent
   * itself, so bind has to search within parent.
   */
  @NonNull
  public static ViewGdprConsentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not enforce anything at run time, so a null parent is rejected here,
    // before inflation, with a message that names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_gdpr_consents, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGdprConsentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, and any null result breaks out of this
    // block, which skips the remaining lookups and the constructor. For example, if
    // checkBoxParentConsent is absent, the first two lookups succeed, the third fails, and the
    // exception names checkBoxParentConsent.
    missingId: {
      id = R.id.btnAgreeToAll;
      AppCompatTextView btnAgreeToAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeToAll == null) {
        break missingId;
      }

      id = R.id.checkBoxAdsConsent;
      CheckBoxWithError checkBoxAdsConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAdsConsent == null) {
        break missingId;
      }

      id = R.id.checkBoxParentConsent;
      CheckBoxWithError checkBoxParentConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxParentConsent == null) {
        break missingId;
      }

      id = R.id.checkBoxPrivacyPolicy;
      CheckBoxWithError checkBoxPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.checkBoxTermsOfUse;
      CheckBoxWithError checkBoxTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTermsOfUse == null) {
        break missingId;
      }

      id = R.id.checkBoxThirdPartiesConsent;
      CheckBoxWithError checkBoxThirdPartiesConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxThirdPartiesConsent == null) {
        break missingId;
      }

      id = R.id.separatorAgreeToAll;
      View separatorAgreeToAll = ViewBindings.findChildViewById(rootView, id);
      if (separatorAgreeToAll == null) {
        break missingId;
      }

      return new ViewGdprConsentsBinding(rootView, btnAgreeToAll, checkBoxAdsConsent,
          checkBoxParentConsent, checkBoxPrivacyPolicy, checkBoxTermsOfUse,
          checkBoxThirdPartiesConsent, separatorAgreeToAll);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

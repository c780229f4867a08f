/*
 * Binds a layout whose root is a ConstraintLayout to typed fields: two LinearLayout containers, an
 * ImageView, two AbextView texts, and the root under two names. The static bind method looks up
 * five children by id in a fixed order. The root is cast rather than looked up, and the first
 * missing child ends in a NullPointerException that names its id.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class NewErrorEmptyDataViewBinding implements ViewBinding {
  
  public final ConstraintLayout root;
  
  public final LinearLayout btnContactUs;
  
  public final LinearLayout btnWhatsapp;
  
  public final ImageView imageViewIcon;
  
  /**
   * The same object as root, since bind casts the one rootView reference for both.
   */
  public final ConstraintLayout contentRoot;
  
  public final AbextView textViewInstructions;
  
  public final AbextView textViewTitle;
  
  public NewErrorEmptyDataViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnContactUs, @NonNull LinearLayout btnWhatsapp,
      @NonNull ImageView imageViewIcon, @NonNull ConstraintLayout contentRoot,
      @NonNull AbextView textViewInstructions, @NonNull AbextView textViewTitle) {
    this.root = rootView;
    this.btnContactUs = btnContactUs;
    this.btnWhatsapp = btnWhatsapp;
    this.imageViewIcon = imageViewIcon;
    this.contentRoot = contentRoot;
    this.textViewInstructions = textViewInstructions;
    this.textViewTitle = textViewTitle;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static NewErrorEmptyDataViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out past the return with id set to the id that found nothing; if both
    // text views were missing, only textViewInstructions would be named, because it is checked
    // first.
    missingId: {
      id = R.id.btn_contact_us;
      LinearLayout btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      LinearLayout btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      // A direct cast rather than a lookup, so a root of another type throws ClassCastException
      // here, after the two buttons and the icon have already been found.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.textViewInstructions;
      AbextView textViewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstructions == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AbextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new NewErrorEmptyDataViewBinding((ConstraintLayout) rootView, btnContactUs,
          btnWhatsapp, imageViewIcon, contentRoot, textViewInstructions, textViewTitle);
    }
    // Only a break reaches here; getResourceName converts the numeric id into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

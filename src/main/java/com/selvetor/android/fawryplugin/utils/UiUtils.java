/*
 * Holds shared screen helpers for the plugin: a loading spinner, screen measurements, error text
 * on input fields, the soft keyboard, fragment transactions on the platform fragment manager, and
 * custom dialogs. The spinner is kept in one static field, so show and hide calls share that
 * state. Fragment helpers default to the container id that BaseActivity exposes, and
 * getCurrentFragment reads that same container back. Every dialog overload ends in the
 * string-based showDialog, which fills the custom layout, wires the buttons and sizes the window
 * through adjustDialogWidth.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

public class UiUtils {
	/**
	 * Holds the most recently shown spinner. A second show call overwrites this reference, so
	 * hideProgressDialog dismisses only the latest one. Hiding before any show does nothing.
	 */
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Activity activity) {
		// A new dialog is built on each call and tied to the given activity. Because it is not
		// cancelable, the user cannot dismiss it; it stays up until hideProgressDialog is called.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.alert_loading_contents));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		progressDialog.show();
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public static float getScreenWidth(Activity context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Returns the raw display width in pixels. It is widened to float to match the other
		// measurement helpers.
		return displaymetrics.widthPixels;
	}

	public static float getNeglectRegion(Activity context) {
		float neglectRegion = 0f;

		// The item padding is counted once for each side. For example, a padding of 16 px gives 32
		// px.
		neglectRegion = context.getResources().getDimensionPixelSize(R.dimen.horz_item_padding) * 2;

		return neglectRegion;
	}

	public static float getScreenHeight(Activity context) {
		float screenHeight = 0;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		screenHeight = displaymetrics.heightPixels;

		// don't include the region of height space excluded
		// by some views on the screen as top bar and bottom button.
		float neglectRegion = getNeglectRegion(context);

		// Example: with heightPixels 1920 and a neglect region of 32, the result is 1888.
		screenHeight -= neglectRegion;

		return screenHeight;
	}

	public static void setTextInputLayoutErrorMessage(FawryPluginCustomTextInputLayout textInputLayout,
			String errorMesaage) {
		if (textInputLayout != null) {
			// Error display is switched on before the message is set, so the text shows even if
			// errors were disabled earlier. A null layout is ignored.
			textInputLayout.setErrorEnabled(true);
			textInputLayout.setError(errorMesaage);
		}
	}

	public static void setTextInputLayoutErrorMessage(FawryPluginCustomTextInputLayout textInputLayout,
			int resourceId, Context context) {
		setTextInputLayoutErrorMessage(textInputLayout, context.getString(resourceId));
	}

	public static void setTextInputLayoutErrorToNull(FawryPluginCustomTextInputLayout textInputLayout) {
		if (textInputLayout != null) {
			// The message is cleared first and the error area is then disabled. This collapses the
			// space that the error took up.
			textInputLayout.setError("");
			textInputLayout.setErrorEnabled(false);
		}
	}

	public static void showSoftKeyBoard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard rather than opening it, so calling this while the keyboard is
		// already shown may hide it.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideSoftKeyBoard(Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view is needed only for its window token; it must be attached to a window for the
		// keyboard to close.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(),
				0);
	}

	public static void setDrawableToImageView(Context context, ImageView imageView, int drawableId) {
		imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
	}

	public static void addFragmentToFragment(Fragment parentFragment, int containerViewId, Fragment fragmentToAdd,
											 boolean addToBackStack, String tag) {

		FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
		FragmentTransaction transaction = childFragmentManager.beginTransaction();
		// Uses the parent's child fragment manager, so the new fragment lives and is removed with
		// the parent fragment.
		transaction.add(containerViewId, fragmentToAdd, tag);
		if (addToBackStack) {
			// The back-stack entry is always named with an empty string, unlike the activity
			// helper, which uses the tag.
			transaction.addToBackStack("");
		}
		transaction.commit();
	}

	public static void addFragmentToActivity(AppCompatActivity activity,
											 Fragment fragmentToAdd,
											 boolean add,
											 boolean addToBackStack) {
		// Delegates with BaseActivity's frame container and a null tag, so the fragment cannot be
		// found later by tag.
		addFragmentToActivity(activity,
				fragmentToAdd,
				BaseActivity.FRAME_LAYOUT_CONTAINER,
				add,
				addToBackStack,
				null);
	}

	public static void addFragmentToActivity(AppCompatActivity activity,
											 Fragment fragmentToAdd,
											 boolean add,
											 boolean addToBackStack, String tag) {
		addFragmentToActivity(activity,
				fragmentToAdd,
				BaseActivity.FRAME_LAYOUT_CONTAINER,
				add,
				addToBackStack,
				tag);
	}

	public static void addFragmentToActivity(
			AppCompatActivity activity,
			Fragment fragmentToAdd,
			int containerViewId,
			boolean add,
			boolean addToBackStack,
			String tag) {
		// Uses the platform android.app fragment manager, not the AppCompat one. Fragments added
		// here must therefore be android.app.Fragment, and getCurrentFragment finds them there.
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// add stacks the new fragment on top of whatever the container holds, while replace
		// removes the current fragment first.
		if (add) {
			fragmentTransaction.add(containerViewId, fragmentToAdd, tag);
		} else {
			fragmentTransaction.replace(containerViewId, fragmentToAdd, tag);
		}
		if (addToBackStack) {
			// The tag doubles as the back-stack entry name and may be null.
			fragmentTransaction.addToBackStack(tag);
		}

		fragmentTransaction.commit();
	}

	public static Fragment getCurrentFragment(Activity activity) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		// Returns whichever fragment currently sits in the shared frame container, or null if it
		// is empty.
		return fragmentManager.findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);
	}

	public static void showDialog(Activity activity,
								  int titleResource,
								  int messageResource,
								  int okBtnResource,
								  int cancelBtnResource,
								  Runnable okBtnRun,
								  Runnable cancelBtnRun,
								  boolean cancelable) {
		String title    = activity.getString(titleResource);
		String message  = activity.getString(messageResource);
		String okBtn    = activity.getString(okBtnResource);
		String cancelBtn = activity.getString(cancelBtnResource);
		// All four resource ids must resolve. The cancel text is then never null, so this overload
		// always shows both buttons.
		showDialog(activity, title, message, okBtn, cancelBtn, okBtnRun, cancelBtnRun, cancelable);
	}

	public static void showDialog(final Activity activity, FawryException exception,
								  boolean cancelable) {
		// Falls back to the title "Exception" when the exception carries none.
		String title   = exception.getExceptionTitle() == null ? "Exception" : exception.getExceptionTitle() ;
		String message = exception.getExceptionMessage();
		String okBtn   = "close";
		String cancelBtn = null;
		showDialog(activity,title, message,
				okBtn, cancelBtn,
				cancelable ? new CloseActivityRunnable(activity) : null, null, false);
	}

	public static void showDialog(final Activity activity, Exception exception) {
		String title   = "Exception" ;
		String message = exception.getMessage();
		String okBtn   = "close";
		String cancelBtn = null;
		// Shows the exception's own message with a single close button that always runs a
		// CloseActivityRunnable. The dialog cannot be dismissed by back or by tapping outside it.
		showDialog(activity,title, message,
				okBtn, cancelBtn,
				new CloseActivityRunnable(activity), null, false);
	}

	public static void showDialog(Activity activity, final String title, final String message,
								  final String txtOkBtn, String txtCancelBtn,
								  final Runnable okBtnRun, final Runnable cancelBtnRun,
								  boolean cancelable) {

		final Dialog alert = new Dialog(activity);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.custom_dialog_layout);
		// The width is set after setContentView so that the window already exists when it is
		// resized.
		adjustDialogWidth(activity, alert);

		alert.setCancelable(cancelable);

		TextView titleTxt = (TextView) alert.findViewById(R.id.custom_dialog_title_id);
		titleTxt.setText(title);

		TextView msgTxt = (TextView) alert.findViewById(R.id.custom_dialog_message_id);
		msgTxt.setText(message);
		alert.setCancelable(cancelable);

		Button okBtn   = (Button) alert.findViewById(R.id.custom_dialog_okBtn_id);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it can still act while the dialog is
				// showing. With a null callback, the button only closes the dialog.
				if (okBtnRun != null) {
					okBtnRun.run();
				}
				alert.dismiss();
			}
		});

		// The OK button is hidden for both null and empty text. The cancel button below is hidden
		// only for null, so an empty string still shows a blank cancel button.
		if (txtOkBtn != null && ! txtOkBtn.equals("")) {
			okBtn.setText(txtOkBtn);
			okBtn.setVisibility(View.VISIBLE);
		} else {
			okBtn.setVisibility(View.GONE);
		}

		Button cancelBtn = (Button) alert.findViewById(R.id.custom_dialog_cancelBtn_id);
		if (txtCancelBtn == null) {
			cancelBtn.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) okBtn.getLayoutParams();
			// With cancel hidden, the OK button gets a fixed width of 150 pixels instead of
			// sharing the row.
			layoutParams.width = 150;
			okBtn.setLayoutParams(layoutParams);
		} else {
			cancelBtn.setText(txtCancelBtn);
		}

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelBtnRun != null) {
					cancelBtnRun.run();
				}
				alert.dismiss();
			}
		});


		okBtn.setAllCaps(true);
		cancelBtn.setAllCaps(true);

		alert.show();

	}

	public static void showDialogForTestingOnly(Activity activity, String message) {
		final Dialog alert = new Dialog(activity);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses a separate layout that has a search field. The button behaves like the main
		// dialog's OK button but takes no callback.
		alert.setContentView(R.layout.custom_dialog_layout_for_testing);
		adjustDialogWidth(activity, alert);

		alert.setCancelable(true);

		TextView titleTxt = (TextView) alert.findViewById(R.id.custom_dialog_title_id);
		titleTxt.setText("for testing");

		final TextView msgTxt = (TextView) alert.findViewById(R.id.custom_dialog_message_id);

		EditText searchEditText = (EditText) alert.findViewById(R.id.search_edit_text);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || s.toString().isEmpty()) {
					return;
				}

				// Matching ignores case: the search text and the message are both lowercased, and
				// the highlights are applied to the original message. Each change rebuilds the
				// spannable from the plain message, so earlier highlights are not carried over.
				String searchString = s.toString().toLowerCase();
				int index = message.indexOf(message, 0);
				Spannable spannable = new SpannableString(message);

				int startIndex = 0;
				while (startIndex < msgTxt.length() && index != -1) {
					index = message.toLowerCase().indexOf(searchString, startIndex);

					if (index != -1) {
						spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + searchString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						msgTxt.setText(spannable, TextView.BufferType.SPANNABLE);
					} else {
						return;
					}

					// Resumes one character after the last match, so overlapping matches are found
					// as well. For example, "aa" in "aaa" matches at indexes 0 and 1.
					startIndex = index + 1;
				}

			}
		});

		msgTxt.setText(message);
		alert.setCancelable(true);

		Button okBtn = (Button) alert.findViewById(R.id.custom_dialog_okBtn_id);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				alert.dismiss();
			}
		});

		okBtn.setAllCaps(true);

		alert.show();

	}

	public static void adjustDialogWidth(Context context, Dialog alert) {
		// Set width to 90% of screen width.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// Example: a 1080 px wide screen gives a width of 972 px.
		int screenWidth = (int)(metrics.widthPixels * 0.90f);
		// Keeps the window's current height attribute, so only the width changes.
		int screenHeight = alert.getWindow().getAttributes().height;

		alert.getWindow().setLayout(screenWidth, screenHeight);
	}
}

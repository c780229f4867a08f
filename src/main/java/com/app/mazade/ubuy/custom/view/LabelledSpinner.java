package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.telsavio.R;

import java.util.ArrayList;

/**
 * Vertical layout with a label above a spinner. The view registers itself as the spinner's
 * selection listener, but its selection callbacks do nothing.
 */
public class LabelledSpinner extends LinearLayout implements AdapterView.OnItemSelectedListener {

	/* Label */
	public TextView label;

	/* Underlying spinner */
	public Spinner spinner;

	/* Color to use for label */
	public int color;

	/* Interface definition for a callback to be invoked when an item is successfully chosen for the spinner */
	public interface OnItemChosenListener {
	}

	public LabelledSpinner(Context context) {
		this(context, null);
	}

	public LabelledSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Initializes underlying widget and parameters using the provided attributes
	 */
	public final void init(Context context, AttributeSet attrs) {
		/* Retrieve the set attribute values */
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.LabelledSpinner, 0, 0);
		// Indexes 0 and 1 follow the attribute order in the LabelledSpinner styleable. The label
		// text is null when that attribute is not set.
		String labelText = a.getString(0);
		color = a.getColor(1,
				getResources().getColor(
						R.color.ubuy_black));
		// Both values are read before the TypedArray is recycled, because it must not be used
		// afterwards.
		a.recycle();

		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.widget_labelled_spinner, this, true);

		// This runs after inflation, so the layout's children are already attached to this view.
		setOrientation(LinearLayout.VERTICAL);
		// This replaces earlier layout params with full width and content height.
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// This relies on the inflated layout having the label as child 0 and the spinner as child
		// 1. Any other order makes these casts throw ClassCastException.
		label = (TextView) this.getChildAt(0);
		label.setText(labelText);
		label.setTextColor(color);

		spinner = (Spinner) this.getChildAt(1);
		spinner.setOnItemSelectedListener(this);
	}

	/**
	 * Set the listener for the item selections; the listener is not stored
	 */
	public void setOnItemChosenListener(OnItemChosenListener listener) {
	}

	/**
	 * Set items from a string array
	 */
	public void setItemsArray(int range) {
		// Uses the platform's standard item and dropdown layouts, the same ones the list overload
		// uses.
		setItemsFromResource(range, android.R.layout.simple_spinner_item,
				android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Set items from an array list
	 */
	public void setItemsArray(ArrayList<String> range) {
		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_spinner_item, range);

		itemsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(itemsAdapter);
	}

	/**
	 * Set custom spinner adapter for spinner
	 */
	public void setCustomAdapter(SpinnerAdapter adapter) {
		spinner.setAdapter(adapter);
	}

	/**
	 * Set the label color for the widget from a color resource
	 */
	public void setColor(int color) {
		// Takes a color resource id, not a color value. The color field keeps the value resolved
		// in init.
		label.setTextColor(this.getResources().getColor(color));
	}

	/**
	 * Set the label text from a string resource
	 */
	public void setLabelText(int range) {
		// The argument is a string resource id, not the text itself.
		label.setText(getResources().getString(range));
	}

	/**
	 * Sets the label text from a char sequence
	 */
	public void setLabelText(CharSequence text) {
		label.setText(text);
	}

	/**
	 * Sets the selection for the spinner
	 */
	public void setSelection(int index) {
		spinner.setSelection(index);
	}

	/**
	 * Sets the items for the spinner from a resource and the given layouts
	 */
	public final void setItemsFromResource(int stringArray, int simpleSpinnerItem,
									  int simpleSpinnerDropdown) {
		ArrayAdapter<CharSequence> itemsAdapter = ArrayAdapter
				.createFromResource(getContext(), stringArray,
						simpleSpinnerItem);

		itemsAdapter.setDropDownViewResource(simpleSpinnerDropdown);

		spinner.setAdapter(itemsAdapter);
	}

	/**
	 * Gets the current item listener for the spinner; always null
	 */
	public OnItemChosenListener getOnItemChosenListener() {
		return null;
	}

	public TextView getLabel() {
		return label;
	}

	public Spinner getSpinner() {
		return spinner;
	}

	/**
	 * Returns the color resolved from attributes in init. setColor does not change it.
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Gets the current text of the label
	 */
	public CharSequence getLabelText() {
		return label.getText();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
							   int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

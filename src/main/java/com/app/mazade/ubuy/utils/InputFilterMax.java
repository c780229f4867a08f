package com.app.mazade.ubuy.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class InputFilterMax implements InputFilter {

    public float minValue;
    public float maxValue;
    public TextView targetView;

    public InputFilterMax(float minValue,float maxValue){
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public final boolean isInRange(float input, String newVal){
        if(this.minValue>this.maxValue){
            if(input >= this.maxValue && input <= this.minValue) {
                if(input == 0 && (newVal.length() == 1 || newVal.length() == 0))
                /*
                  The above condition is for checking if we only have
                  "0" as a value or the value is being cleared
                 */
                    return true;
                else if (input > 0 || newVal.charAt(1) == '.')
                /*
                  The above condition accepts a positive value, or a
                  leading zero followed by a decimal point
                 */
                    return true;
                else {
                    return false;
                }
            }else{
                return false;
            }
        }else{
            /*
               For this condition, we only need to check the value of the
               variable "input" is in between variables min and max value.

               Example: min= -988, max = -100,
               so if input = -110, it should allow this as
               input is in between our min value and max value i.e -988 and -100.
             */
            return input >= this.minValue && input <= this.maxValue;
        }
    }

    public void setTargetView(TextView targetView){
        this.targetView = targetView;
    }

    public final void setTargetVisibility(int visibility){
        if(this.targetView!=null)
            this.targetView.setVisibility(visibility);
    }

    // This method is from the InputFilter class which we
    // are implementing/inheriting in this custom class
    // we have created.
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String value = source.subSequence(start,end).toString();
            String newVal = dest.toString().substring(0,dstart)+value+dest.toString().substring(dend,dest.toString().length());
            String[] parts = newVal.toString().split("\\.");
            if (parts.length > 1 && parts[1].length() > 2) {
                return "";
            }
            float input = NumberUtils.toFloat(newVal);
            if(this.isInRange(input,newVal)) {
                setTargetVisibility(View.GONE);
                return null;
            }
        } catch (NumberFormatException nfe) { ExceptionUtils.logException(nfe); }
        setTargetVisibility(View.VISIBLE);
        return "";
    }
}

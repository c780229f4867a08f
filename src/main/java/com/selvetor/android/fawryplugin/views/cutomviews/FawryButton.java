package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;

/**
 * Class that represent the FAWRY BUTTON that starts the payment activity when clicked
 */
public class FawryButton extends AppCompatImageButton {
    public FawryButton(Context context) {
        super(context);
        init(context,null);
    }

    public FawryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FawryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    public Context context;

    /**
     * Initializes the Fawry Button
     * @param ctx the Context used to read the attributes and start the payment
     * @param attrs the XML attributes of the button, may be null
     */
    public void init(final Context ctx,AttributeSet attrs) {
        // attrs is null from the one-argument constructor. The TypedArray then yields default
        // values.
        TypedArray attrsArray = ctx.obtainStyledAttributes(attrs, R.styleable.fawry_button_style, 0, 0);
        // Removes the default button background so only the logo image shows.
        setBackground(null);
        try {
            int selectedStyle = attrsArray.getInt(R.styleable.fawry_button_style_button_style, 0);
            // The XML attribute is compared to the enum ordinal, so attribute values must follow
            // FawrySdk.Styles declaration order. Otherwise the global FawrySdk.styles decides. A
            // style other than STYLE1 or STYLE2 leaves no image.
            if(selectedStyle == FawrySdk.Styles.STYLE1.ordinal()){
                setImageResource(R.drawable.merchant_logo);
            }else{
                if(FawrySdk.styles == FawrySdk.Styles.STYLE1){
                    setImageResource(R.drawable.merchant_logo);
                }else if(FawrySdk.styles == FawrySdk.Styles.STYLE2){
                    setImageResource(R.drawable.header_logo);
                }

            }
        }finally {
            // Recycled in finally so the TypedArray is released even if setting the image throws.
            attrsArray.recycle();
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FawrySdk.startPaymentActivity(ctx);
            }
        });
    }
}

/*
 * Sells a store-credit gift card. It loads the card product, draws a two-column grid of preset
 * amounts plus a last cell where any amount can be typed, and adds the chosen amount to the cart.
 * Two requests share onSuccess and are told apart by request code: 1000076 loads the product into
 * giftCardData and builds the grid, and 1000077 adds the card to the cart and stores the returned
 * quote id. onClick reads giftCardData and the grid, so adding does nothing until the product
 * reply has arrived. When the send-to-friend box is ticked, the recipient's name and email are
 * also checked and sent.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.GiftCardProduct;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.InputFilterMinMax;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.SelctedGridLayout;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import org.json.JSONObject;

public class UCreditGiftCardActivity extends BaseActivity implements Runnable{
	public Context context;
	/**
	 * Null until the 1000076 reply arrives; onClick and addGiftCardToCart read its product id,
	 * amount buttons and minimum value.
	 */
	public BaseData<GiftCardProduct> giftCardData;
	public RequestedServiceDataModel requestService;
	public Handler handler = new Handler ();
	public ImageLoader imageLoader;
	public ImageView giftCardImage;
	public SelctedGridLayout amountGrid;
	/**
	 * Assigned only while the grid is built in onSuccess, from inside the last cell's layout.
	 */
	public EditText customAmountInput;
	public TextView addToCartButton;
	public CheckBox sendToFriendCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		setContentView(R.layout.activity_u_credit_gift_card);
		context = this;
		Intent intent = new Intent (UCreditGiftCardActivity.this, UCreditGiftCardActivity.class);
		intent.putExtras(getIntent());
		setupNavigationDrawer(41, intent);
		setupViews();
		// The make_default checkbox acts as the send-to-friend switch; its label is set in
		// onSuccess.
		sendToFriendCheckBox = (CheckBox) findViewById(R.id.make_default);
		giftCardImage = (ImageView) findViewById(R.id.gift_card_image); 
		amountGrid = (SelctedGridLayout)findViewById(R.id.buttons_grid);
		addToCartButton = (TextView) findViewById(R.id.add_to_cart);
		findViewById(R.id.add_to_cart).setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		// Grid cells and their listeners are created only when this request's reply arrives.
		requestGiftCardProduct ();
	}
	
	public final void setupViews() {
	}
	
	public void requestGiftCardProduct () {
		try {
			requestService = new RequestedServiceDataModel(this,this);
			BaseRequestData bsreqdata = new BaseRequestData();
			bsreqdata.setRequestCode(1000076);	
			requestService.setRequestData(bsreqdata);
			requestService.setResponseType(new TypeToken<BaseData<GiftCardProduct>>() {}.getType());
			requestService.setPath(Utils.getBaseUrl(context) + "getgiftcardproduct");
			requestService.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
			requestService.addParam("customer_id", PreferenceConnector.getCustomerId(context));
			requestService.execute();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}
	
	/**
	 * Posts the card to the cart at the given price string, reusing the saved quote id and the
	 * website id (default "1"). The product id comes from giftCardData, so the product reply must
	 * already have arrived.
	 */
	public void addGiftCardToCart (String amount) {
		
		try {
			requestService = new RequestedServiceDataModel(this,this);
			BaseRequestData bsreqdata = new BaseRequestData();
			bsreqdata.setRequestCode(1000077);
			requestService.setRequestData(bsreqdata);
			requestService.setResponseType(new TypeToken<BaseData<QuateData>>() {}.getType());
			requestService.setPath(Utils.getBaseUrl(context) + "addProductToCartGiftCard");
			requestService.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
			requestService.addParam("website_id",  PreferenceConnector.getString2(this, "website_id", "1"));
			requestService.addParam("customer_id", PreferenceConnector.getCustomerId(context));
			requestService.addParam("quote_id", PreferenceConnector.getQuoteId(context));
			requestService.addParam("product_id", this.giftCardData.getData().product_id);
			requestService.addParam("price", amount);
			// The friend details go into one JSON object under info_buyRequest, which repeats the
			// amount. If building that object throws, the exception is logged and execute is never
			// reached.
			if (sendToFriendCheckBox.isChecked()) {
				JSONObject jObject = new JSONObject ();
				jObject.put("send_friend", ((EditText)findViewById(R.id.name)).getText().toString());
				jObject.put("recipient_email", ((EditText)findViewById(R.id.email)).getText().toString());
				jObject.put("message", ((EditText)findViewById(R.id.message)).getText().toString());
				jObject.put("amount", amount);
				requestService.addParam("info_buyRequest", jObject);
			}
			requestService.execute();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.add_to_cart) {
			// getselected gives -1 when no cell is chosen; otherwise it gives the child index,
			// which follows the order in which the cells were added.
			int childno = amountGrid.getselected();
			String amount;
			if (childno == -1) {
				SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_selected_gift_value), R.string.ok_caps, 0);
				return;
			} else if (childno == amountGrid.getChildCount() - 1) {
				// the last grid cell holds the custom amount input
				if (giftCardData == null) return;
				// Both values are compared with their fractions, and the typed text is sent as is.
				String customAmount = customAmountInput.getText().toString();
				// With a minimum of 10, typing 7.5 gives 7.5 < 10 and shows the minimum-value
				// message; typing 25 passes, and "25" is sent.
				float amountValue = NumberUtils.toFloat(customAmount);
				if (amountValue < NumberUtils.toFloat(giftCardData.getData().credit_value.from.value)) {
					SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_minimum_gift_value), R.string.ok_caps, 0);
					return;
				} else {
					amount = customAmount;
				}
			} else {
				if (giftCardData == null) return;
				// Preset cells were added in button order starting at index 0, so the grid index
				// maps straight onto the buttons list.
				amount = giftCardData.getData().credit_value.buttons.get(childno).value;
			}
			
			// Recipient checks run only when sending to a friend. The name must be non-blank after
			// trimming, and the email is checked for emptiness and format without trimming. Any
			// failure returns before the request and skips super.onClick.
			if (sendToFriendCheckBox.isChecked()) {
				String name = ((EditText)findViewById(R.id.name)).getText().toString();
				String emailAddress = ((EditText)findViewById(R.id.email)).getText().toString();
				 if (name.trim().length() == 0) {
					SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_recipient_name), R.string.ok_caps, 0);
					return;
				} else if (emailAddress.length() == 0) {
					SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_recipient_email_address), R.string.ok_caps, 0);
					return;
				} else if (!Utils.isValidEmail(emailAddress)) {
					SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter__valid_recipient_email_address), R.string.ok_caps, 0);
					return;
				} 
			} 
			addGiftCardToCart(amount);
		}
		
		super.onClick(view);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onSuccess(BaseResponseData response, BaseRequestData reqbase) {
		super.onSuccess(response, reqbase);
		switch (reqbase.getRequestCode()) {
		case 1000076:
			LayoutInflater inflater = getLayoutInflater();
			giftCardData = (BaseData<GiftCardProduct>) response;
			// Fills in the image, title and range text. The range string is formatted with the
			// currency code and from value, then the currency code and to value.
			imageLoader.displayImage(giftCardData.getData().image, giftCardImage);
			TextView title = (TextView) findViewById(R.id.title);
			TextView range = (TextView) findViewById(R.id.range);
			TextView checkBoxText = (TextView) findViewById(R.id.checkbox_text);
			checkBoxText.setText(R.string.send_gift_card_to_friend);
			range.setText(StringUtils.format(getResources().getString(R.string.range), giftCardData.getData().currency_code,
					giftCardData.getData().credit_value.from.value, giftCardData.getData().currency_code, giftCardData.getData().credit_value.to.value));
			title.setText(giftCardData.getData().name);
			
			// Each cell is half the screen width minus 30dp; if 30dp came to 90px on a 1080px
			// screen, each cell would be (1080 - 90) / 2 = 495px wide.
			int width = (ScreenUtils.getScreenWidth(this) - (int)ScreenUtils.dpToPx(30.0F, this)) / 2;
			int column = 0;
			int index = 0;
			// two columns: one cell per preset amount, plus a final cell for a custom amount
			for (int i = 0; i <= giftCardData.getData().credit_value.buttons.size(); i++ ) {
				// After every second cell the column wraps to 0 and the row index grows. With 3
				// buttons, the cells land at (row 0, col 0), (0, 1) and (1, 0), and the custom
				// cell at (1, 1).
				if (column == 2) {
					index++;
					column = 0;
				}
				if (i == giftCardData.getData().credit_value.buttons.size()) {
					View girdCells = inflater.inflate(R.layout.item_gift_amount_enter, null);					
					GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams ();
					layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
					layoutParams.width = width ;
					customAmountInput = (EditText) girdCells.findViewById(R.id.value);
					// The typed amount gets an InputFilterMinMax built from "1" and the card's
					// upper value; the card's lower value is checked later in onClick.
					customAmountInput.setFilters(new InputFilter[]{ new InputFilterMinMax("1", giftCardData.getData().credit_value.to.value)});
					layoutParams.setGravity(Gravity.CENTER);
					layoutParams.columnSpec = GridLayout.spec(column);
					layoutParams.rowSpec = GridLayout.spec(index);
					girdCells.setLayoutParams(layoutParams);
					amountGrid.addView(girdCells);
					
				} else { 
					View girdCells = inflater.inflate(R.layout.item_gift_amount, null);
					GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams ();
					layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
					layoutParams.width = width ;
					TextView value = (TextView) girdCells.findViewById(R.id.value);
					value.setText(giftCardData.getData().currency_code + " " + giftCardData.getData().credit_value.buttons.get(i).value);
					layoutParams.setGravity(Gravity.CENTER);
					layoutParams.columnSpec = GridLayout.spec(column);
					layoutParams.rowSpec = GridLayout.spec(index);
					girdCells.setLayoutParams(layoutParams);
					amountGrid.addView(girdCells);
				}
				column ++;
			}
			// The listeners are attached only after all cells exist, so the last child index is
			// always the custom cell.
			amountGrid.setTabClick ();
			amountGrid.setOnItemSelectListener(new SelctedGridLayout.OnItemSelectListener() {
				
				@Override
				public void onItemSelect(int i, View v, View v1) {
					// Picking a preset clears any typed amount and hides the keyboard, so no stale
					// custom value is left on screen.
					if (i != amountGrid.getChildCount() - 1) {
						customAmountInput.setText("");
						Utils.hideKeyboard(UCreditGiftCardActivity.this);
					} 
					
				}
			});
			
			customAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFoces) {
					if (hasFoces) {
						// Focusing the input selects the custom cell, so onClick reads the typed
						// amount.
						amountGrid.setselected(amountGrid.getChildCount() - 1);
					}
					
				}
			});
			
			customAmountInput.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the input also selects the custom cell. Returning false leaves the
					// touch unconsumed, so the EditText still handles it normally.
					amountGrid.setselected(amountGrid.getChildCount() - 1);
					return false;
				}
			});
			break;

		case 1000077:
			BaseData<QuateData> quateData = (BaseData<QuateData>) response;
			// The returned quote id is saved to preferences and written to the database under the
			// current website id. The last argument is 0 when the amazon preference is true or
			// unset, and 1 when it is false.
			PreferenceConnector.setQuoteId(context, quateData.getData().getQuoteId());
			if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
				 databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), quateData.getData().getQuoteId(), 0);
			}else {
				databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), quateData.getData().getQuoteId(), 1);
			}
			Utils.showAddToCartDialog(response.getMessage(), context, new ImageChoose() {
				
				@Override
				public void onChoose(int i) {
					// option 3 opens the cart
					if (3 == i) {
						Intent intent = new Intent(context, MyCartWishActivity.class);
						context.startActivity(intent);
					} else {
						((BaseActivity)context).continueShopping();
					}
					
				}
			});
			break;
		}
	}
	
	@Override
	public void onSuccess(String response, BaseRequestData bdata) {
		super.onSuccess(response, bdata);
	
	}
	
	@Override
	public void onFailure(String response, BaseRequestData bdata) {
		super.onFailure(response, bdata);
	}
	
	@Override
	public void onNoNetwork(String error, BaseRequestData response) {
		super.onNoNetwork(error, response);
	}

	@Override
	public void run() {
		
	}
	
	

}

/*
 * Builds the HTML document for the embedded card form from a PaymentCardViewConfig and returns it
 * as one string. The page language comes from the device locale, and a missing text direction is
 * filled in from that language. The script base URL is read from ConfigManager. Every style, text
 * and session value is then interpolated into a JavaScript config object passed to cybeFen.init.
 * Inside the page, results of the submit, validate and validateSubmit functions, plus card BIN and
 * card height changes, are forwarded through small wrapper functions to a host object named
 * Android. The caller's config may be changed as a side effect, because its direction field is
 * rewritten in place.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.content.Context
import com.cybefen.sdk.entity.PaymentCardViewConfig
import com.cybefen.sdk.network.ConfigManager
import java.util.Locale

/**
 * Keeps the script base URL in a field between setEnvironment and the template. Each generateHTML
 * call rebuilds the whole page, so nothing from an earlier page carries over except that field,
 * which is overwritten on every call.
 */
class HtmlPage(val context: Context) {
    /**
     * Set by setEnvironment at the start of each generateHTML call and read only by the template's
     * script src, so the page always points at the base URL current at generation time.
     */
    private var environment: String = ""

    // Converts an ARGB color to "#rrggbb" by dropping the alpha byte
    private fun getColor(color: Int): String {
        // toHexString drops leading zeros, so padding to eight digits is what makes removing the
        // first two characters strip exactly the alpha byte. For example, fully transparent blue
        // 0x000000FF gives "ff", which pads to "000000ff" and becomes "#0000ff". A negative Int
        // such as 0x80FF0000 already gives eight digits, "80ff0000", and becomes "#ff0000". Output
        // digits are lowercase.
        return "#${Integer.toHexString(color).padStart(8, '0').removeRange(0, 2)}"
    }

    private fun setEnvironment() {
        // Reads the ConfigManager value on every call rather than once at construction, so a base
        // URL changed between two generateHTML calls takes effect on the next page.
        environment = ConfigManager.embeddedPaymentBaseURL
    }

    /**
     * Returns the complete page. Booleans such as hideCardIcons and label.display are emitted as
     * bare JavaScript true or false literals. cardHeight and tokenHeight are emitted as bare
     * numbers, size fields get a "px" suffix, and colors pass through getColor. Strings are placed
     * between double quotes exactly as they are stored. The direction field of the passed config
     * is written before the template reads it, so the emitted direction always matches the value
     * left in the config object.
     */
    fun generateHTML(config: PaymentCardViewConfig): String {
        // Only a default locale whose language equals Arabic yields "ar", and every other locale,
        // for example French or Urdu, yields "en". The result sets the html lang attribute and
        // chooses the default direction. Comparing against Locale("ar").language, instead of a
        // literal, uses the same normalised form that Locale.getDefault() reports.
        val language: String = if (Locale.getDefault().language == Locale("ar").language) "ar" else "en"
        // An empty direction, or "initial" or "inherit" in any letter case, is replaced with "rtl"
        // for Arabic and "ltr" otherwise. For example, "Inherit" on an English device becomes
        // "ltr". Any other value, such as "RTL" or "auto", is kept exactly as given, without
        // lowercasing, and passed to the page unchanged.
        if (config.cardViewStyle.direction.isEmpty() ||config.cardViewStyle.direction.lowercase() == "initial"
            ||config.cardViewStyle.direction.lowercase() == "inherit"
        ) config.cardViewStyle.direction = if (language == "ar") "rtl" else "ltr"
        // This must run before the template string below is built, because the template reads
        // environment for the script src. Moving it after the return expression would emit
        // whatever URL the previous call left in the field.
        setEnvironment()
        // The page calls methods on a JavaScript object named Android, so renaming any
        // callExecutePayment, callValidate, callSubmit, return...Failed, onCardBinChanged or
        // onCardHeightChanged breaks that bridge. submit, validate and validateSubmit all call
        // cybeFen.submit and differ only in which callback gets the result. The height
        // observer's if condition is evaluated in Kotlin and emitted as a literal true or false.
        // It reports the card element's height on every DOM or attribute change only when
        // tokenHeight differs from cardHeight.
        return """
          <!DOCTYPE html>
          <html lang="$language">
          
          <head>
              <meta charset="UTF-8">
              <meta http-equiv="X-UA-Compatible" content="IE=edge">
              <meta name="viewport" content="width=device-width, initial-scale=1.0">
              <title>Payment Page</title>
              <style></style>
          </head>
          
          <body style="background-color:${getColor(config.cardViewStyle.backgroundColor)};">
              <script src="$environment/cardview/v2/session.js"></script>
              <div id="card-element"></div>
            
          
          <script type="text/javascript">
              function callExecutePayment(sessionId) {
                Android.callExecutePayment(sessionId);
              }
              function returnPaymentFailed(error) {
                Android.returnPaymentFailed(error);
              }
              function callValidate(cardBrand, sessionId, cardIdentifier, cardToken){
                Android.callValidate(cardBrand, sessionId, cardIdentifier, cardToken);
              }
              function returnValidateFailed(error) {
                Android.returnValidateFailed(error);
              }
              function callSubmit(cardBrand, sessionId, cardIdentifier, cardToken){
                Android.callSubmit(cardBrand, sessionId, cardIdentifier, cardToken);
              }
              function returnSubmitFailed(error) {
                Android.returnSubmitFailed(error);
              }
              function onCardBinChanged(bin) {
                Android.onCardBinChanged(bin);
              }  
              function onCardHeightChanged(height) {
                Android.onCardHeightChanged(height);
              }
          </script>
              <script>
                  var config = {
                      countryCode: "${config.countryCode}",
                      sessionId: "${config.sessionId}",
                      cardViewId: "card-element",
                      onCardBinChanged: handleBinChanges,
                      style: {
                          hideCardIcons: ${config.cardViewStyle.hideCardIcons},
                          direction: "${config.cardViewStyle.direction}",
                          cardHeight: ${config.cardViewStyle.cardHeight},
                          tokenHeight: ${config.cardViewStyle.tokenHeight},
                          input: {
                              color: "${getColor(config.cardViewStyle.input.color)}",
                              fontSize: "${config.cardViewStyle.input.fontSize}px",
                              fontFamily: "${config.cardViewStyle.input.fontFamily.value}",
                              inputHeight: "${config.cardViewStyle.input.inputHeight}px",
                              inputMargin: "${config.cardViewStyle.input.inputMargin}px",
                              borderColor: "${getColor(config.cardViewStyle.input.borderColor)}",
                              borderWidth: "${config.cardViewStyle.input.borderWidth}px",
                              borderRadius: "${config.cardViewStyle.input.borderRadius}px",
                              outerRadius: "${config.cardViewStyle.input.outerRadius}px",
                              boxShadow: "${config.cardViewStyle.input.boxShadow}",
                              placeHolder: {
                                  holderName: "${config.cardViewStyle.input.placeHolder.holderName}",
                                  cardNumber: "${config.cardViewStyle.input.placeHolder.cardNumber}",
                                  expiryDate: "${config.cardViewStyle.input.placeHolder.expiryDate}",
                                  securityCode: "${config.cardViewStyle.input.placeHolder.securityCode}",
                              }
                          },
                          text: {
                              saveCard: "${config.cardViewStyle.text.saveCardText}",
                              addCard: "${config.cardViewStyle.text.addCardText}",
                              deleteAlert: {
                                  title: "${config.cardViewStyle.text.deleteAlertText.title}",
                                  message: "${config.cardViewStyle.text.deleteAlertText.message}",
                                  confirm: "${config.cardViewStyle.text.deleteAlertText.confirm}",
                                  cancel: "${config.cardViewStyle.text.deleteAlertText.cancel}",
                              }
                          },
                          label: {
                              display: ${config.cardViewStyle.label.display},
                              color: "${getColor(config.cardViewStyle.label.color)}",
                              fontSize: "${config.cardViewStyle.label.fontSize}px",
                              fontFamily: "${config.cardViewStyle.label.fontFamily.value}",
                              fontWeight: "${config.cardViewStyle.label.fontWeight.value}",
                              text: {
                                  holderName: "${config.cardViewStyle.label.text.holderName}",
                                  cardNumber: "${config.cardViewStyle.label.text.cardNumber}",
                                  expiryDate: "${config.cardViewStyle.label.text.expiryDate}",
                                  securityCode: "${config.cardViewStyle.label.text.securityCode}",
                              },
                          },
                          error: {
                              borderColor: "${getColor(config.cardViewStyle.error.borderColor)}",
                              borderRadius: "${config.cardViewStyle.error.borderRadius}px",
                              boxShadow: "${config.cardViewStyle.error.boxShadow}",
                          },
                      },
                  };
                  this.cybeFen.init(config);
    
                  function submit(currency) {
                      this.cybeFen.submit(currency)
                          .then(function(response) {
                              var cardBrand = response.cardBrand;
                              callExecutePayment(response.sessionId);
                          })
                          .catch(function(error) {
                              returnPaymentFailed(error);
                          });
                         
                  };
                  
                  function validate(currency) {
                      this.cybeFen.submit(currency)
                          .then(function(response) { 
                              callValidate(response.cardBrand, response.sessionId, response.cardIdentifier, response.cardToken);
                          })
                          .catch(function(error) {
                              returnValidateFailed(error);
                          });
                         
                  };

                  function validateSubmit(currency) {
                      this.cybeFen.submit(currency)
                          .then(function(response) { 
                              callSubmit(response.cardBrand, response.sessionId, response.cardIdentifier, response.cardToken);
                          })
                          .catch(function(error) {
                              returnSubmitFailed(error);
                          });
                  };
                  
                  function fill(cardNumber, month, year) {
                    this.cybeFen.fill({number: cardNumber, month: month, year: year});
                  };
                  
                  function handleBinChanges(bin) {
                    onCardBinChanged(bin);
                  };
                  
                  if (${config.cardViewStyle.tokenHeight != config.cardViewStyle.cardHeight.toFloat()}) {
                  	var targetDiv = document.getElementById('card-element');
                  	var observer = new MutationObserver(function (mutations) {
                  		var divSize = targetDiv.getBoundingClientRect();
                  		onCardHeightChanged(divSize.height);
                  	});
                  	observer.observe(targetDiv, { attributes: true, childList: true, subtree: true });
                  }

              </script>
          
          </body>
          
          </html>
            """
    }
}

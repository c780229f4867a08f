/*
 * Exposes each operation of the product advertising SOAP port as one asynchronous method: the
 * caller passes a request object and a callback, and the method hands both to the inherited
 * invoke, along with the response class to decode into. No method returns a value or keeps state
 * of its own. Results and failures reach the caller only through the callback, which is typed to
 * the matching response class. Adding an operation means writing one more method that pairs its
 * request type with its response type in the same way.
 */
package com.amazon.webservices.awsecommerceservice._2011_08_01.client;

import com.amazon.webservices.awsecommerceservice._2011_08_01.BrowseNodeLookup;
import com.amazon.webservices.awsecommerceservice._2011_08_01.BrowseNodeLookupResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartAdd;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartAddResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartClear;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartClearResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartCreate;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartCreateResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartGet;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartGetResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartModify;
import com.amazon.webservices.awsecommerceservice._2011_08_01.CartModifyResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.ItemLookup;
import com.amazon.webservices.awsecommerceservice._2011_08_01.ItemLookupResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.ItemSearch;
import com.amazon.webservices.awsecommerceservice._2011_08_01.ItemSearchResponse;
import com.amazon.webservices.awsecommerceservice._2011_08_01.SimilarityLookup;
import com.amazon.webservices.awsecommerceservice._2011_08_01.SimilarityLookupResponse;
import com.dranora.nano.ws.NanoSOAPClient;
import com.dranora.nano.ws.SOAPServiceCallback;

public class AWSECommerceServicePortType_SOAPClient extends NanoSOAPClient {

    public void browseNodeLookup(BrowseNodeLookup request, SOAPServiceCallback<BrowseNodeLookupResponse> callback) {
        // The Class argument tells the base client which runtime type to build from the reply,
        // since the callback's type parameter is erased at run time.
        super.invoke(request, callback, BrowseNodeLookupResponse.class);
    }

    /**
     * The cart methods follow the same pattern; this client keeps no cart state between calls, so
     * each request object must carry whatever the operation needs.
     */
    public void cartAdd(CartAdd request, SOAPServiceCallback<CartAddResponse> callback) {
        super.invoke(request, callback, CartAddResponse.class);
    }

    public void cartClear(CartClear request, SOAPServiceCallback<CartClearResponse> callback) {
        super.invoke(request, callback, CartClearResponse.class);
    }

    public void cartCreate(CartCreate request, SOAPServiceCallback<CartCreateResponse> callback) {
        super.invoke(request, callback, CartCreateResponse.class);
    }

    public void cartGet(CartGet request, SOAPServiceCallback<CartGetResponse> callback) {
        super.invoke(request, callback, CartGetResponse.class);
    }

    public void cartModify(CartModify request, SOAPServiceCallback<CartModifyResponse> callback) {
        super.invoke(request, callback, CartModifyResponse.class);
    }

    public void itemLookup(ItemLookup request, SOAPServiceCallback<ItemLookupResponse> callback) {
        super.invoke(request, callback, ItemLookupResponse.class);
    }

    public void itemSearch(ItemSearch request, SOAPServiceCallback<ItemSearchResponse> callback) {
        super.invoke(request, callback, ItemSearchResponse.class);
    }

    public void similarityLookup(SimilarityLookup request, SOAPServiceCallback<SimilarityLookupResponse> callback) {
        super.invoke(request, callback, SimilarityLookupResponse.class);
    }

}

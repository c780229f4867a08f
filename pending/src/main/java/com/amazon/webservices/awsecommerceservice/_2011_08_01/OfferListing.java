/*
 * Holds one offer listing as a plain data object that an annotation-driven XML binder maps to and
 * from the OfferListing element in the service namespace; each public field is one child element,
 * and its @Order value fixes that element's position, from 0 for the identifier to 8 for the last
 * flag.
 */
package com.amazon.webservices.awsecommerceservice._2011_08_01;

import com.amazon.webservices.awsecommerceservice._2011_08_01.offerlisting.AvailabilityAttributes;
import com.dranora.nano.annotation.Element;
import com.dranora.nano.annotation.Order;
import com.dranora.nano.annotation.RootElement;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * <p>Java class for OfferListing complex type.
 */
@RootElement(name = "OfferListing", namespace = "http://webservices.amazon.com/AWSECommerceService/2011-08-01")
public class OfferListing implements Serializable {

    private static final long serialVersionUID = -1;

    @Element(name = "OfferListingId")
    @Order(0)
    public String offerListingId;

    @Element(name = "Price")
    @Order(1)
    public Price price;

    @Element(name = "SalePrice")
    @Order(2)
    public Price salePrice;

    @Element(name = "AmountSaved")
    @Order(3)
    public Price amountSaved;

    /**
     * Kept as a BigInteger, so the whole-number percentage is not bounded by the range of int.
     */
    @Element(name = "PercentageSaved")
    @Order(4)
    public BigInteger percentageSaved;

    @Element(name = "Availability")
    @Order(5)
    public String availability;

    @Element(name = "AvailabilityAttributes")
    @Order(6)
    public AvailabilityAttributes availabilityAttributes;

    /**
     * The eligibility flags are boxed Integer values, so null can stand for an element that was
     * absent.
     */
    @Element(name = "IsEligibleForSuperSaverShipping")
    @Order(7)
    public Integer isEligibleForSuperSaverShipping;

    @Element(name = "IsEligibleForPrime")
    @Order(8)
    public Integer isEligibleForPrime;

}

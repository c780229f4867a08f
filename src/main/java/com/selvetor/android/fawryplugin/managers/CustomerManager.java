/*
 * Keeps one lazily made instance whose CustomerData
 * ShippingManager.startShippingCalculationRequest attaches to its request; the value stays null
 * until setCustomerData runs, and nothing here clears it.
 */
package com.selvetor.android.fawryplugin.managers;

import com.selvetor.android.fawryplugin.models.CustomerData;

/**
 * Holds the paying customer for the current payment flow.
 */
public class CustomerManager {
    private static CustomerManager instance;
    private CustomerData customerData;

    public static CustomerManager getInstance() {
        if (instance == null) {
            instance = new CustomerManager();
        }
        return instance;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }
}

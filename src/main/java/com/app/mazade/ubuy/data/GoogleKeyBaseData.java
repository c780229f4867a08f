package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

/**
 * A response type carrying a message object and a key string.
 */
public class GoogleKeyBaseData extends BaseResponseData {

    private Message message;
    private String key;


}

package com.app.mazade.ubuy.delegates;

import com.app.mazade.ubuy.request.BaseResponseData;

/** Told the drawer or category entry that was picked, with its position and level. */
public interface NavigationDrawerCallbacks {
    void onNavigationResponse(BaseResponseData response, int position, int level);
}

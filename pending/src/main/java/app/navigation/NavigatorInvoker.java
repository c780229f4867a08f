/*
 * Function1 adapter that invoke applies to one back-stack entry: it casts its argument to
 * NavBackStackEntry and passes it to Navigator.b, with the stored navigator, the stored NavOptions
 * and a null third argument. An argument of any other type throws ClassCastException, and the
 * constructor's extras argument is not stored.
 */
package app.navigation;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

import kotlin.jvm.functions.Function1;

public final class NavigatorInvoker implements Function1 {
    public final Navigator navigator;
    public final NavOptions options;

    public NavigatorInvoker(Navigator navigator, NavOptions options, Navigator.Extras extras) {
        this.navigator = navigator;
        this.options = options;
    }

    @Override
    public final Object invoke(Object entry) {
        return Navigator.b(this.navigator, this.options, null, (NavBackStackEntry) entry);
    }
}

/*
 * Dagger component contract that can inject a Fragment or a TamaraPaymentViewModel; its Builder
 * takes an AppModule before build creates the component.
 */
package co.aldarix.sdk.di;

import androidx.fragment.app.Fragment;

import co.aldarix.sdk.ui.TamaraPaymentViewModel;

public interface AppComponent
{
    void inject(final Fragment fragment);
    
    void inject(final TamaraPaymentViewModel viewModel);
    
    public interface Builder
    {
        Builder appModule(final AppModule appModule);
        
        AppComponent build();
    }
}

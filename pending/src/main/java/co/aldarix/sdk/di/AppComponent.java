package co.aldarix.sdk.di;

import androidx.fragment.app.Fragment;

import co.aldarix.sdk.ui.TamaraPaymentViewModel;

public interface AppComponent
{
    void inject(final Fragment p0);
    
    void inject(final TamaraPaymentViewModel p0);
    
    /**
     * Setting appModule is optional, because build creates a default module.
     */
    public interface Builder
    {
        Builder appModule(final AppModule p0);
        
        AppComponent build();
    }
}

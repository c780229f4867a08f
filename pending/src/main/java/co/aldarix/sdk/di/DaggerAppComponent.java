/*
 * Dagger component implementation that wires the checkout repository. The constructor runs
 * initialize once, building singleton-scoped providers for the executors, the checkout service and
 * the repository, the last built from the first two. inject on a view model sets its repository
 * from the shared provider; inject on a Fragment does nothing. The Builder supplies a default
 * AppModule when none is given.
 */
package co.aldarix.sdk.di;

import androidx.fragment.app.Fragment;

import co.aldarix.sdk.AppExecutors;
import co.aldarix.sdk.AppExecutors_Factory;
import co.aldarix.sdk.api.CheckOutService;
import co.aldarix.sdk.repository.CheckOutRepository;
import co.aldarix.sdk.repository.CheckOutRepository_Factory;
import co.aldarix.sdk.ui.TamaraPaymentViewModel;
import co.aldarix.sdk.ui.TamaraPaymentViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent
{
    private Provider<AppExecutors> appExecutorsProvider;
    private Provider<CheckOutRepository> checkOutRepositoryProvider;
    private Provider<CheckOutService> provideTamaraServiceProvider;
    
    private DaggerAppComponent(final AppModule appModule) {
        this.initialize(appModule);
    }
    
    public static AppComponent.Builder builder() {
        return new Builder();
    }
    
    public static AppComponent create() {
        return new Builder().build();
    }
    
    private void initialize(final AppModule appModule) {
        // DoubleCheck wraps each factory so its first get creates the instance and later calls
        // reuse it, giving one executor set, service and repository per component.
        this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
        final Provider<CheckOutService> tamaraServiceProvider = DoubleCheck.provider(AppModule_ProvideTamaraServiceFactory.create(appModule));
        this.provideTamaraServiceProvider = tamaraServiceProvider;
        // Must come after the other two providers exist, because the repository factory captures
        // both of them; the service provider is passed from the local variable.
        this.checkOutRepositoryProvider = DoubleCheck.provider(CheckOutRepository_Factory.create(this.appExecutorsProvider, tamaraServiceProvider));
    }
    
    private TamaraPaymentViewModel injectTamaraPaymentViewModel(final TamaraPaymentViewModel tamaraPaymentViewModel) {
        TamaraPaymentViewModel_MembersInjector.injectRepository(tamaraPaymentViewModel, this.checkOutRepositoryProvider.get());
        return tamaraPaymentViewModel;
    }
    
    @Override
    public void inject(final Fragment fragment) {
    }
    
    @Override
    public void inject(final TamaraPaymentViewModel tamaraPaymentViewModel) {
        this.injectTamaraPaymentViewModel(tamaraPaymentViewModel);
    }
    
    public static final class Builder implements AppComponent.Builder
    {
        private AppModule appModule;
        
        private Builder() {
        }
        
        @Override
        public AppComponent build() {
            // Calling appModule first is optional; without it a fresh AppModule is used.
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerAppComponent(this.appModule);
        }
        
        @Override
        public Builder appModule(final AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}

/*
 * Puts a CheckOutRepository into a TamaraPaymentViewModel that already exists. injectMembers takes
 * one repository from the provider and hands it to injectRepository, which writes the view model's
 * repository field directly. Because the field is assigned from this class, it has to stay visible
 * within this package.
 */
package co.aldarix.sdk.ui;

import co.aldarix.sdk.repository.CheckOutRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TamaraPaymentViewModel_MembersInjector implements MembersInjector<TamaraPaymentViewModel> {
    private final Provider<CheckOutRepository> repositoryProvider;

    public TamaraPaymentViewModel_MembersInjector(
            Provider<CheckOutRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<TamaraPaymentViewModel> create(
            Provider<CheckOutRepository> repositoryProvider) {
        return new TamaraPaymentViewModel_MembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(TamaraPaymentViewModel instance) {
        // Each injection makes a new get() call, so whether view models share one repository
        // depends on the Provider passed in.
        injectRepository(instance, repositoryProvider.get());
    }

    public static void injectRepository(TamaraPaymentViewModel instance,
            CheckOutRepository repository) {
        instance.repository = repository;
    }
}

/*
 * Sets the view-model factory on a TalkCallSetupPermissionsFragment. The instance form keeps a
 * provider and resolves it inside injectMembers, and the static method assigns the field directly.
 */
package zendesk.talk.android.internal.call.setup.permissions;

import dagger.MembersInjector;
import javax.inject.Provider;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupPermissionsFragment_MembersInjector implements MembersInjector<TalkCallSetupPermissionsFragment> {
  /**
   * Read once per injectMembers call, so whether fragments share a view-model factory depends on
   * this provider.
   */
  private final Provider<TalkCallSetupViewModelFactory> viewModelFactoryProvider;

  public TalkCallSetupPermissionsFragment_MembersInjector(
      Provider<TalkCallSetupViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(TalkCallSetupPermissionsFragment instance) {
    // Delegates to the static method, so both paths assign the field the same way.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TalkCallSetupPermissionsFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

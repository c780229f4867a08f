/*
 * Wires the talk feature's object graph: from a caller-supplied CoreModule it builds providers for
 * networking, audio, Bluetooth, permissions, line status and access tokens, and hands out the root
 * talk object plus two child components, one for the call-setup screens and one for the active
 * call. The constructor runs initialize once, which links each Provider to the ones it depends on.
 * A handful of providers are wrapped in DoubleCheck so one instance is shared for the component's
 * life. The create methods build fresh objects on each call but reuse the shared Retrofit and
 * call-audio manager. Child components reach the parent's state through the static accessors and
 * their enclosing-instance reference.
 */
package zendesk.talk.android.internal;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import zendesk.core.ApplicationConfiguration;
import zendesk.core.CoreModule;
import zendesk.core.CoreModule_GetApplicationConfigurationFactory;
import zendesk.core.CoreModule_GetApplicationContextFactory;
import zendesk.core.CoreModule_GetRestServiceProviderFactory;
import zendesk.core.RestServiceProvider;
import zendesk.talk.android.internal.call.ActiveCallChecker;
import zendesk.talk.android.internal.call.ActiveCallChecker_Factory;
import zendesk.talk.android.internal.call.CallComponent;
import zendesk.talk.android.internal.call.CallStopwatch;
import zendesk.talk.android.internal.call.CallStopwatch_Factory;
import zendesk.talk.android.internal.call.ProximitySensor;
import zendesk.talk.android.internal.call.ProximitySensor_Factory;
import zendesk.talk.android.internal.call.StopwatchTimeFormatter;
import zendesk.talk.android.internal.call.TalkCallActivity;
import zendesk.talk.android.internal.call.TalkCallActivity_MembersInjector;
import zendesk.talk.android.internal.call.TalkCallListener;
import zendesk.talk.android.internal.call.TalkCallListener_Factory;
import zendesk.talk.android.internal.call.TalkCallStarter;
import zendesk.talk.android.internal.call.TalkCallStarter_Factory;
import zendesk.talk.android.internal.call.TalkCallStateDistinctChecker_Factory;
import zendesk.talk.android.internal.call.TalkCallStateProcessor_Factory;
import zendesk.talk.android.internal.call.TalkCallViewModel;
import zendesk.talk.android.internal.call.TalkCallViewModelFactory;
import zendesk.talk.android.internal.call.TalkCallViewModel_Factory;
import zendesk.talk.android.internal.call.audio.AudioDeviceComparator_Factory;
import zendesk.talk.android.internal.call.audio.AudioFocusFacade;
import zendesk.talk.android.internal.call.audio.AudioFocusFacade_Factory;
import zendesk.talk.android.internal.call.audio.AudioFocusManager;
import zendesk.talk.android.internal.call.audio.AudioFocusManagerFactory;
import zendesk.talk.android.internal.call.audio.AudioFocusManagerFactory_Factory;
import zendesk.talk.android.internal.call.audio.AudioFocusRequestFactory;
import zendesk.talk.android.internal.call.audio.AudioFocusRequestFactory_Factory;
import zendesk.talk.android.internal.call.audio.CallAudioManager;
import zendesk.talk.android.internal.call.audio.CallAudioManagerImpl;
import zendesk.talk.android.internal.call.audio.CallAudioManagerImpl_Factory;
import zendesk.talk.android.internal.call.audio.OreoChecker;
import zendesk.talk.android.internal.call.audio.OreoChecker_Factory;
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothDeviceManager;
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothDeviceManager_Factory;
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothHeadsetProvider;
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothHeadsetProvider_Factory;
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothShutdownEventProvider;
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothShutdownEventProvider_Factory;
import zendesk.talk.android.internal.call.audio.bluetooth.DeviceStateChangesEventProvider;
import zendesk.talk.android.internal.call.audio.bluetooth.DeviceStateChangesEventProvider_Factory;
import zendesk.talk.android.internal.call.audio.bluetooth.EnableScoJob;
import zendesk.talk.android.internal.call.audio.bluetooth.EnableScoJob_Factory;
import zendesk.talk.android.internal.call.audio.bluetooth.ExistingDeviceEventProvider;
import zendesk.talk.android.internal.call.audio.bluetooth.ExistingDeviceEventProvider_Factory;
import zendesk.talk.android.internal.call.creator.CallCreator;
import zendesk.talk.android.internal.call.creator.CallCreator_Factory;
import zendesk.talk.android.internal.call.creator.ConnectOptionsFactory;
import zendesk.talk.android.internal.call.creator.ConnectOptionsFactory_Factory;
import zendesk.talk.android.internal.call.creator.TwilioCallFactory;
import zendesk.talk.android.internal.call.creator.TwilioCallFactory_Factory;
import zendesk.talk.android.internal.call.gsm.GsmStateProvider;
import zendesk.talk.android.internal.call.gsm.GsmStateProvider_Factory;
import zendesk.talk.android.internal.call.interactor.TalkCallInteractor;
import zendesk.talk.android.internal.call.interactor.TalkCallInteractor_Factory;
import zendesk.talk.android.internal.call.service.PendingIntentFactory;
import zendesk.talk.android.internal.call.service.TalkCallNotification;
import zendesk.talk.android.internal.call.service.TalkCallService;
import zendesk.talk.android.internal.call.service.TalkCallService_MembersInjector;
import zendesk.talk.android.internal.call.setup.TalkCallSetupActivity;
import zendesk.talk.android.internal.call.setup.TalkCallSetupActivity_MembersInjector;
import zendesk.talk.android.internal.call.setup.TalkCallSetupBottomSheet;
import zendesk.talk.android.internal.call.setup.TalkCallSetupBottomSheet_MembersInjector;
import zendesk.talk.android.internal.call.setup.TalkCallSetupComponent;
import zendesk.talk.android.internal.call.setup.TalkCallSetupStateProcessor_Factory;
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModel;
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModel_Factory;
import zendesk.talk.android.internal.call.setup.consent.TalkCallSetupConsentFragment;
import zendesk.talk.android.internal.call.setup.consent.TalkCallSetupConsentFragment_MembersInjector;
import zendesk.talk.android.internal.call.setup.errors.TalkCallSetupAgentOfflineFragment;
import zendesk.talk.android.internal.call.setup.errors.TalkCallSetupAgentOfflineFragment_MembersInjector;
import zendesk.talk.android.internal.call.setup.errors.TalkCallSetupServerErrorFragment;
import zendesk.talk.android.internal.call.setup.errors.TalkCallSetupServerErrorFragment_MembersInjector;
import zendesk.talk.android.internal.call.setup.permissions.PermissionHelper;
import zendesk.talk.android.internal.call.setup.permissions.PermissionHelper_Factory;
import zendesk.talk.android.internal.call.setup.permissions.TalkCallSetupPermissionsFragment;
import zendesk.talk.android.internal.call.setup.permissions.TalkCallSetupPermissionsFragment_MembersInjector;
import zendesk.talk.android.internal.config.BuildConfigDataProvider;
import zendesk.talk.android.internal.config.BuildConfigDataProvider_Factory;
import zendesk.talk.android.internal.http.HttpModule_ProvideOkHttpFactory;
import zendesk.talk.android.internal.http.HttpModule_ProvideRetrofitFactory;
import zendesk.talk.android.internal.http.HttpModule_ProvideUserAgentInterceptorFactory;
import zendesk.talk.android.internal.http.LoggingCustomNetworkConfig;
import zendesk.talk.android.internal.http.LoggingCustomNetworkConfig_Factory;
import zendesk.talk.android.internal.http.UserAgentAndClientHeadersInterceptor;
import zendesk.talk.android.internal.status.LineStatusModule;
import zendesk.talk.android.internal.status.LineStatusModule_ProvideLineStatusServiceFactory;
import zendesk.talk.android.internal.status.LineStatusProvider;
import zendesk.talk.android.internal.status.LineStatusProvider_Factory;
import zendesk.talk.android.internal.status.LineStatusResponseMapper;
import zendesk.talk.android.internal.status.LineStatusResponseMapper_Factory;
import zendesk.talk.android.internal.status.LineStatusRestService;
import zendesk.talk.android.internal.token.AccessTokenModule;
import zendesk.talk.android.internal.token.AccessTokenModule_ProvideAccessTokenServiceFactory;
import zendesk.talk.android.internal.token.AccessTokenProvider;
import zendesk.talk.android.internal.token.AccessTokenProvider_Factory;
import zendesk.talk.android.internal.token.AccessTokenResponseMapper;
import zendesk.talk.android.internal.token.AccessTokenResponseMapper_Factory;
import zendesk.talk.android.internal.token.AccessTokenRestService;
import zendesk.talk.android.internal.utils.FlowBroadcastReceiver;
import zendesk.talk.android.internal.utils.FlowBroadcastReceiver_Factory;

/**
 * Root component, built only through Factory.create because its constructor is private. Each
 * instance owns its own set of memoized objects, so two components built from the same CoreModule
 * share no HTTP client, Retrofit or call-audio manager.
 */
public final class DaggerTalkComponent implements TalkComponent {
    /**
     * The Provider fields are filled by initialize in dependency order; before initialize runs
     * every one of them is null.
     */
    public Provider<AccessTokenRestService> accessTokenRestServiceProvider;
    public Provider<AccessTokenProvider> accessTokenProviderProvider;
    public Provider<ConnectOptionsFactory> connectOptionsFactoryProvider;
    public Provider<TwilioCallFactory> twilioCallFactoryProvider;
    public Provider<AudioFocusManagerFactory> audioFocusManagerFactoryProvider;
    public Provider<AudioFocusManager> audioFocusManagerProvider;
    public Provider<AudioFocusFacade> audioFocusFacadeProvider;
    public Provider<TalkCallListener> talkCallListenerProvider;
    public Provider<CallCreator> callCreatorProvider;
    /**
     * Not wrapped in DoubleCheck, so this component does not cache what it yields; both child
     * components receive this same provider object through the static accessor.
     */
    public Provider<ZendeskTalk> zendeskTalkProvider;
    public Provider<TelephonyManager> telephonyManagerProvider;
    public Provider<PowerManager> powerManagerProvider;
    public Provider<ActiveCallChecker> activeCallCheckerProvider;
    public Provider<Gson> gsonProvider;
    public Provider<ApplicationConfiguration> applicationConfigurationProvider;
    public Provider<RestServiceProvider> restServiceProviderProvider;
    public Provider<UserAgentAndClientHeadersInterceptor> userAgentInterceptorProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<Context> applicationContextProvider;
    public Provider<AudioManager> audioManagerProvider;
    public Provider<FlowBroadcastReceiver> flowBroadcastReceiverProvider;
    public Provider<DeviceStateChangesEventProvider> deviceStateChangesEventProvider;
    public Provider<BluetoothHeadsetProvider> bluetoothHeadsetProvider;
    public Provider<ExistingDeviceEventProvider> existingDeviceEventProvider;
    public Provider<BluetoothShutdownEventProvider> bluetoothShutdownEventProvider;
    public Provider<EnableScoJob> enableScoJobProvider;
    public Provider<BluetoothManager> bluetoothManagerProvider;
    public Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider;
    public Provider<CallAudioManagerImpl> callAudioManagerImplProvider;
    public Provider<CallAudioManager> callAudioManagerProvider;
    public Provider<TalkRestServiceProvider> talkRestServiceProvider;
    public Provider<LineStatusRestService> provideLineStatusServiceProvider;
    public Provider<LineStatusProvider> lineStatusProviderProvider;
    public Provider<PermissionHelper> permissionHelperProvider;
    /**
     * The modules are kept because the create methods call the module factory methods directly
     * instead of going through the Provider fields.
     */
    public final CoreModule coreModule;
    public final LineStatusModule lineStatusModule;
    public final AccessTokenModule accessTokenModule;
    public final AndroidModule androidModule;

    /**
     * Assigns every Provider field. Order matters: each factory's create receives the current
     * value of a field, so a dependency such as okHttpClientProvider must be assigned before
     * retrofitProvider is built from it, otherwise the later factory would hold null. The modules
     * arrive as parameters, so this method does not read the module fields, though the constructor
     * sets them first anyway.
     */
    public final void initialize(SerializationModule serializationModule, CoreModule coreModule,
            LineStatusModule lineStatusModule, AccessTokenModule accessTokenModule, AndroidModule androidModule) {
        // The Gson provider is the only use of serializationModule, which is why that module is
        // not kept in a field.
        this.gsonProvider = SerializationModule_ProvideGsonFactory.create(serializationModule);
        this.applicationConfigurationProvider = CoreModule_GetApplicationConfigurationFactory.create(coreModule);
        this.restServiceProviderProvider = CoreModule_GetRestServiceProviderFactory.create(coreModule);
        // DoubleCheck memoizes the first instance it produces, so the interceptor, the HTTP client
        // and Retrofit below are each built once per component and shared by every consumer, for
        // example by both the line status and access token services.
        this.userAgentInterceptorProvider = DoubleCheck.provider(HttpModule_ProvideUserAgentInterceptorFactory.create());
        // The client depends on core's REST service provider and on the interceptor, so both
        // fields must already be set here.
        this.okHttpClientProvider = DoubleCheck.provider(HttpModule_ProvideOkHttpFactory.create(this.restServiceProviderProvider,
                this.userAgentInterceptorProvider));
        // Retrofit needs Gson and the application configuration as well as the shared client; all
        // three are assigned above, and moving this line earlier would pass a null Provider.
        this.retrofitProvider = DoubleCheck.provider(HttpModule_ProvideRetrofitFactory.create(this.gsonProvider,
                this.applicationConfigurationProvider, this.okHttpClientProvider));
        // The application context feeds the system-service providers and most of the Bluetooth
        // providers below, so it is assigned before any of them.
        this.applicationContextProvider = CoreModule_GetApplicationContextFactory.create(coreModule);
        this.audioManagerProvider = AndroidModule_ProvideAudioManagerFactory.create(androidModule,
                this.applicationContextProvider);
        this.flowBroadcastReceiverProvider = FlowBroadcastReceiver_Factory.create(this.applicationContextProvider);
        this.deviceStateChangesEventProvider = DeviceStateChangesEventProvider_Factory.create(this.flowBroadcastReceiverProvider);
        this.bluetoothHeadsetProvider = BluetoothHeadsetProvider_Factory.create(this.applicationContextProvider);
        this.existingDeviceEventProvider = ExistingDeviceEventProvider_Factory.create(this.applicationContextProvider);
        this.bluetoothShutdownEventProvider = BluetoothShutdownEventProvider_Factory.create(this.flowBroadcastReceiverProvider);
        // CoroutineDispatchersImpl_Factory.create() is called again at each use here rather than
        // being stored in a field.
        this.enableScoJobProvider = EnableScoJob_Factory.create((Provider) CoroutineDispatchersImpl_Factory.create(),
                this.audioManagerProvider);
        this.bluetoothManagerProvider = AndroidModule_ProvideBluetoothManagerFactory.create(androidModule,
                this.applicationContextProvider);
        // The Bluetooth device manager takes the four event providers, the SCO job, the audio and
        // Bluetooth managers, dispatchers and the context, so every one of those fields must be
        // assigned before this line.
        this.bluetoothDeviceManagerProvider = BluetoothDeviceManager_Factory.create(this.deviceStateChangesEventProvider,
                this.bluetoothHeadsetProvider, this.existingDeviceEventProvider, this.bluetoothShutdownEventProvider,
                this.enableScoJobProvider, this.audioManagerProvider, (Provider) CoroutineDispatchersImpl_Factory.create(),
                this.bluetoothManagerProvider, this.applicationContextProvider);
        this.callAudioManagerImplProvider = CallAudioManagerImpl_Factory.create(this.audioManagerProvider,
                this.bluetoothDeviceManagerProvider, AudioDeviceComparator_Factory.create());
        // Wrapping the implementation provider in DoubleCheck makes every CallAudioManager
        // request, including the one taken by the call factory method further down, return the
        // same instance for the component's life; callAudioManagerImplProvider itself stays
        // uncached.
        this.callAudioManagerProvider = DoubleCheck.provider(this.callAudioManagerImplProvider);
        // Combines core's REST service provider, the shared Retrofit and a logging network config;
        // the line status and access token services below are both derived from it.
        this.talkRestServiceProvider = TalkRestServiceProvider_Factory.create(this.restServiceProviderProvider,
                this.retrofitProvider, (Provider) LoggingCustomNetworkConfig_Factory.create());
        // Module methods receive the module instance passed to initialize; the same holds for
        // accessTokenModule and androidModule further down.
        this.provideLineStatusServiceProvider = LineStatusModule_ProvideLineStatusServiceFactory.create(lineStatusModule,
                this.talkRestServiceProvider);
        this.lineStatusProviderProvider = LineStatusProvider_Factory.create(this.provideLineStatusServiceProvider,
                LineStatusResponseMapper_Factory.create(), (Provider) CoroutineDispatchersImpl_Factory.create());
        this.permissionHelperProvider = PermissionHelper_Factory.create(this.applicationContextProvider);
        this.accessTokenRestServiceProvider = AccessTokenModule_ProvideAccessTokenServiceFactory.create(accessTokenModule,
                this.talkRestServiceProvider);
        this.accessTokenProviderProvider = AccessTokenProvider_Factory.create(this.accessTokenRestServiceProvider,
                AccessTokenResponseMapper_Factory.create());
        // Connect options rest only on build-config data, which has no dependencies of its own.
        this.connectOptionsFactoryProvider = ConnectOptionsFactory_Factory.create((Provider) BuildConfigDataProvider_Factory.create());
        this.twilioCallFactoryProvider = TwilioCallFactory_Factory.create(this.applicationContextProvider,
                this.callAudioManagerProvider);
        // The audio focus manager factory combines an API-level check, the audio manager and a
        // focus request factory; the AndroidModule method on the next line derives the
        // AudioFocusManager from it.
        this.audioFocusManagerFactoryProvider = AudioFocusManagerFactory_Factory.create(OreoChecker_Factory.create(),
                this.audioManagerProvider, AudioFocusRequestFactory_Factory.create());
        this.audioFocusManagerProvider = AndroidModule_ProvideAudioFocusManagerFactory.create(androidModule,
                this.audioFocusManagerFactoryProvider);
        this.audioFocusFacadeProvider = AudioFocusFacade_Factory.create(this.audioManagerProvider,
                this.audioFocusManagerProvider);
        // The listener needs the audio focus facade, which in turn needs both the audio manager
        // and the audio focus manager, so these three assignments must stay in this order.
        this.talkCallListenerProvider = TalkCallListener_Factory.create(this.audioFocusFacadeProvider);
        // The call creator is the deepest node: it needs the access token provider, connect
        // options, call factory, dispatchers and listener, all assigned above.
        this.callCreatorProvider = CallCreator_Factory.create(this.accessTokenProviderProvider,
                this.connectOptionsFactoryProvider, this.twilioCallFactoryProvider,
                (Provider) CoroutineDispatchersImpl_Factory.create(), this.talkCallListenerProvider);
        // Ties together line status, permissions and call creation, so it must come after all
        // three; the child components read it through the matching static accessor.
        this.zendeskTalkProvider = ZendeskTalk_Factory.create(this.lineStatusProviderProvider, this.permissionHelperProvider,
                this.callCreatorProvider);
        // The telephony and power managers are not used elsewhere in this method; they are
        // assigned for the call component, which reads them through the static accessors.
        this.telephonyManagerProvider = AndroidModule_ProvideTelephonyManagerFactory.create(androidModule,
                this.applicationContextProvider);
        this.powerManagerProvider = AndroidModule_ProvidePowerManagerFactory.create(androidModule,
                this.applicationContextProvider);
        // Memoized here in the parent, so the call view model and the call service share one
        // checker across every call component created from this component.
        this.activeCallCheckerProvider = DoubleCheck.provider(ActiveCallChecker_Factory.create());
    }

    private DaggerTalkComponent(SerializationModule serializationModule, CoreModule coreModule,
            LineStatusModule lineStatusModule, AccessTokenModule accessTokenModule, AndroidModule androidModule) {
        // Stores the modules before initialize because the create methods and the child components
        // read these fields later.
        this.coreModule = coreModule;
        this.lineStatusModule = lineStatusModule;
        this.accessTokenModule = accessTokenModule;
        this.androidModule = androidModule;
        this.initialize(serializationModule, coreModule, lineStatusModule, accessTokenModule, androidModule);
    }

    // Accessors used by the subcomponents.
    public static Provider getActiveCallCheckerProvider(DaggerTalkComponent component) {
        // Returns the memoized provider itself, so callers share its single instance.
        return component.activeCallCheckerProvider;
    }

    /**
     * Unlike the provider accessors, this builds a new PermissionHelper on every call.
     */
    public static PermissionHelper getPermissionHelper(DaggerTalkComponent component) {
        return component.createPermissionHelper();
    }

    /**
     * Lets child components read the application context straight from CoreModule without a
     * Provider field of their own.
     */
    public static CoreModule getCoreModule(DaggerTalkComponent component) {
        return component.coreModule;
    }

    public static Provider getTelephonyManagerProvider(DaggerTalkComponent component) {
        return component.telephonyManagerProvider;
    }

    public static Provider getApplicationContextProvider(DaggerTalkComponent component) {
        return component.applicationContextProvider;
    }

    /**
     * The setup component feeds this provider to its view model factory and the call component
     * feeds it to its interactor factory.
     */
    public static Provider getZendeskTalkProvider(DaggerTalkComponent component) {
        return component.zendeskTalkProvider;
    }

    public static Provider getPowerManagerProvider(DaggerTalkComponent component) {
        return component.powerManagerProvider;
    }

    /**
     * Public entry point; the returned Factory requires a non-null CoreModule.
     */
    public static TalkComponent.Factory factory() {
        return new DaggerTalkComponent.Factory();
    }

    @Override
    public CallComponent.Factory callComponentFactory() {
        // Each call returns a new factory, and each create on it yields a separate call component
        // with its own memoized interactor.
        return new DaggerTalkComponent.CallComponentFactory();
    }

    @Override
    public TalkCallSetupComponent.Factory talkCallSetupComponentFactory() {
        // Returns a fresh factory per call; each setup component it creates owns its own view
        // model provider.
        return new DaggerTalkComponent.TalkCallSetupComponentFactory();
    }

    /**
     * Builds a new root object on each call from freshly created line status, permission and call
     * creator objects. For example, two calls give two distinct objects whose REST services still
     * share this component's single Retrofit instance, because createTalkRestServiceProvider takes
     * it from the memoized retrofitProvider.
     */
    @Override
    public ZendeskTalk zendeskTalk() {
        return new ZendeskTalk(this.createLineStatusProvider(), this.createPermissionHelper(), this.createCallCreator());
    }

    /**
     * Direct-construction counterpart of accessTokenProviderProvider: it builds the REST service
     * and a new response mapper on each call.
     */
    public final AccessTokenProvider createAccessTokenProvider() {
        return new AccessTokenProvider(this.createAccessTokenRestService(), new AccessTokenResponseMapper());
    }

    public final AccessTokenRestService createAccessTokenRestService() {
        return AccessTokenModule_ProvideAccessTokenServiceFactory.provideAccessTokenService(this.accessTokenModule,
                this.createTalkRestServiceProvider());
    }

    /**
     * Builds a new facade each call. createAudioFocusManagerFactory also calls createAudioManager,
     * so one facade triggers two module calls for an AudioManager.
     */
    public final AudioFocusFacade createAudioFocusFacade() {
        return new AudioFocusFacade(this.createAudioManager(), this.createAudioFocusManager());
    }

    public final AudioFocusManager createAudioFocusManager() {
        return AndroidModule_ProvideAudioFocusManagerFactory.provideAudioFocusManager(this.androidModule,
                this.createAudioFocusManagerFactory());
    }

    public final AudioFocusManagerFactory createAudioFocusManagerFactory() {
        return new AudioFocusManagerFactory(new OreoChecker(), this.createAudioManager(), new AudioFocusRequestFactory());
    }

    /**
     * Reads the context straight from CoreModule and passes it to the module method; nothing is
     * cached here.
     */
    public final AudioManager createAudioManager() {
        return AndroidModule_ProvideAudioManagerFactory.provideAudioManager(this.androidModule,
                CoreModule_GetApplicationContextFactory.getApplicationContext(this.coreModule));
    }

    /**
     * Rebuilds the whole call-creation chain each time: token provider, connect options, call
     * factory, dispatchers and a listener with its own audio focus facade.
     */
    public final CallCreator createCallCreator() {
        return new CallCreator(this.createAccessTokenProvider(), this.createConnectOptionsFactory(),
                this.createTwilioCallFactory(), new CoroutineDispatchersImpl(), this.createTalkCallListener());
    }

    public final ConnectOptionsFactory createConnectOptionsFactory() {
        return new ConnectOptionsFactory(new BuildConfigDataProvider());
    }

    public final LineStatusProvider createLineStatusProvider() {
        return new LineStatusProvider(this.createLineStatusRestService(), new LineStatusResponseMapper(),
                new CoroutineDispatchersImpl());
    }

    public final LineStatusRestService createLineStatusRestService() {
        return LineStatusModule_ProvideLineStatusServiceFactory.provideLineStatusService(this.lineStatusModule,
                this.createTalkRestServiceProvider());
    }

    public final PermissionHelper createPermissionHelper() {
        return new PermissionHelper(CoreModule_GetApplicationContextFactory.getApplicationContext(this.coreModule));
    }

    public final TalkCallListener createTalkCallListener() {
        return new TalkCallListener(this.createAudioFocusFacade());
    }

    /**
     * Builds a new wrapper per call but takes Retrofit from the memoized retrofitProvider, so the
     * HTTP client and its interceptor are shared by all REST services.
     */
    public final TalkRestServiceProvider createTalkRestServiceProvider() {
        return new TalkRestServiceProvider(CoreModule_GetRestServiceProviderFactory.getRestServiceProvider(this.coreModule),
                this.retrofitProvider.get(), new LoggingCustomNetworkConfig());
    }

    /**
     * The CallAudioManager comes from the memoized provider, so every call factory built here uses
     * the same audio manager.
     */
    public final TwilioCallFactory createTwilioCallFactory() {
        return new TwilioCallFactory(CoreModule_GetApplicationContextFactory.getApplicationContext(this.coreModule),
                this.callAudioManagerProvider.get());
    }

    /**
     * Setup-screen child component. As an inner class it reaches the parent through
     * DaggerTalkComponent.this; its private constructor runs initialize so the view model provider
     * is set before any inject call.
     */
    public final class TalkCallSetupComponentImpl implements TalkCallSetupComponent {
        /**
         * One provider per setup component; each injection wraps it in a new view model factory.
         */
        public Provider<TalkCallSetupViewModel> talkCallSetupViewModelProvider;

        public final TalkCallSetupActivity injectTalkCallSetupActivity(TalkCallSetupActivity activity) {
            TalkCallSetupActivity_MembersInjector.injectViewModelFactory(activity, this.createViewModelFactory());
            // The helper comes from the parent's static accessor, which builds a new one for every
            // injection.
            TalkCallSetupActivity_MembersInjector.injectPermissionHelper(activity,
                    DaggerTalkComponent.getPermissionHelper(DaggerTalkComponent.this));
            return activity;
        }

        private TalkCallSetupComponentImpl() {
            this.initialize();
        }

        /**
         * Each public inject overload forwards to the matching typed method, which returns the
         * same instance it was given.
         */
        @Override
        public void inject(TalkCallSetupAgentOfflineFragment fragment) {
            this.injectTalkCallSetupAgentOfflineFragment(fragment);
        }

        @Override
        public void inject(TalkCallSetupBottomSheet sheet) {
            this.injectTalkCallSetupBottomSheet(sheet);
        }

        @Override
        public void inject(TalkCallSetupServerErrorFragment fragment) {
            this.injectTalkCallSetupServerErrorFragment(fragment);
        }

        @Override
        public void inject(TalkCallSetupConsentFragment fragment) {
            this.injectTalkCallSetupConsentFragment(fragment);
        }

        @Override
        public void inject(TalkCallSetupPermissionsFragment fragment) {
            this.injectTalkCallSetupPermissionsFragment(fragment);
        }

        @Override
        public void inject(TalkCallSetupActivity instance) {
            this.injectTalkCallSetupActivity(instance);
        }

        public final void initialize() {
            // Combines a state processor factory with the parent's root-object provider; it is not
            // wrapped in DoubleCheck here.
            this.talkCallSetupViewModelProvider = TalkCallSetupViewModel_Factory.create(
                    TalkCallSetupStateProcessor_Factory.create(),
                    DaggerTalkComponent.getZendeskTalkProvider(DaggerTalkComponent.this));
        }

        /**
         * The fragments and the bottom sheet each receive a new TalkCallSetupViewModelFactory, and
         * every one wraps the same view model provider.
         */
        public final TalkCallSetupAgentOfflineFragment injectTalkCallSetupAgentOfflineFragment(TalkCallSetupAgentOfflineFragment fragment) {
            TalkCallSetupAgentOfflineFragment_MembersInjector.injectViewModelFactory(fragment, this.createViewModelFactory());
            return fragment;
        }

        public final TalkCallSetupBottomSheet injectTalkCallSetupBottomSheet(TalkCallSetupBottomSheet sheet) {
            TalkCallSetupBottomSheet_MembersInjector.injectViewModelFactory(sheet, this.createViewModelFactory());
            return sheet;
        }

        public final TalkCallSetupConsentFragment injectTalkCallSetupConsentFragment(TalkCallSetupConsentFragment fragment) {
            TalkCallSetupConsentFragment_MembersInjector.injectViewModelFactory(fragment, this.createViewModelFactory());
            return fragment;
        }

        public final TalkCallSetupPermissionsFragment injectTalkCallSetupPermissionsFragment(TalkCallSetupPermissionsFragment fragment) {
            TalkCallSetupPermissionsFragment_MembersInjector.injectViewModelFactory(fragment, this.createViewModelFactory());
            return fragment;
        }

        public final TalkCallSetupServerErrorFragment injectTalkCallSetupServerErrorFragment(TalkCallSetupServerErrorFragment fragment) {
            TalkCallSetupServerErrorFragment_MembersInjector.injectViewModelFactory(fragment, this.createViewModelFactory());
            return fragment;
        }

        public final TalkCallSetupViewModelFactory createViewModelFactory() {
            return new TalkCallSetupViewModelFactory(this.talkCallSetupViewModelProvider);
        }
    }

    /**
     * Holds no state; create builds a new setup component bound to the parent instance that
     * produced this factory.
     */
    public final class TalkCallSetupComponentFactory implements TalkCallSetupComponent.Factory {
        private TalkCallSetupComponentFactory() {
        }

        @Override
        public TalkCallSetupComponent create() {
            return new DaggerTalkComponent.TalkCallSetupComponentImpl();
        }
    }

    /**
     * Call child component. Its interactor is memoized per instance, so the view model factory and
     * the service injected by the same component get one interactor, while another component
     * created from the parent gets its own.
     */
    public final class CallComponentImpl implements CallComponent {
        public Provider<CallStopwatch> callStopwatchProvider;
        public Provider<GsmStateProvider> gsmStateProvider;
        /**
         * Wrapped in DoubleCheck in initialize; it is the only memoized provider in this
         * component.
         */
        public Provider<TalkCallInteractor> talkCallInteractorProvider;
        public Provider<TalkCallStarter> talkCallStarterProvider;
        public Provider<ProximitySensor> provideProximitySensorProvider;
        public Provider<TalkCallViewModel> talkCallViewModelProvider;

        /**
         * Order matters as in the parent: the stopwatch and GSM state providers feed the
         * interactor, and the interactor, starter and proximity sensor feed the view model
         * provider, so each field is set before use.
         */
        public final void initialize() {
            this.callStopwatchProvider = CallStopwatch_Factory.create((Provider) CoroutineDispatchersImpl_Factory.create(),
                    SystemTimeProvider_Factory.create());
            // The telephony manager and application context come from the parent's providers
            // through the static accessors.
            this.gsmStateProvider = GsmStateProvider_Factory.create(
                    DaggerTalkComponent.getTelephonyManagerProvider(DaggerTalkComponent.this),
                    (Provider) CoroutineDispatchersImpl_Factory.create(),
                    DaggerTalkComponent.getApplicationContextProvider(DaggerTalkComponent.this));
            // Also takes the parent's root-object provider and new state processor and
            // distinct-checker factories.
            this.talkCallInteractorProvider = DoubleCheck.provider(TalkCallInteractor_Factory.create(
                    DaggerTalkComponent.getZendeskTalkProvider(DaggerTalkComponent.this),
                    TalkCallStateProcessor_Factory.create(), TalkCallStateDistinctChecker_Factory.create(),
                    this.callStopwatchProvider, this.gsmStateProvider, (Provider) CoroutineDispatchersImpl_Factory.create()));
            this.talkCallStarterProvider = TalkCallStarter_Factory.create(
                    DaggerTalkComponent.getApplicationContextProvider(DaggerTalkComponent.this));
            this.provideProximitySensorProvider = ProximitySensor_Factory.create(
                    DaggerTalkComponent.getPowerManagerProvider(DaggerTalkComponent.this));
            // Handed the memoized interactor provider and the parent's memoized active call
            // checker provider.
            this.talkCallViewModelProvider = TalkCallViewModel_Factory.create(this.talkCallInteractorProvider,
                    this.talkCallStarterProvider, this.provideProximitySensorProvider,
                    DaggerTalkComponent.getActiveCallCheckerProvider(DaggerTalkComponent.this));
        }

        /**
         * The activity gets a new view model factory and its own StopwatchTimeFormatter; the
         * notification builds a separate formatter.
         */
        public final TalkCallActivity injectTalkCallActivity(TalkCallActivity activity) {
            TalkCallActivity_MembersInjector.injectViewModelFactory(activity, this.createViewModelFactory());
            TalkCallActivity_MembersInjector.injectStopwatchTimeFormatter(activity, new StopwatchTimeFormatter());
            return activity;
        }

        /**
         * The notification and pending intent factory are new per injection, but the interactor
         * comes from the memoized provider, so it is the same object held by
         * talkCallInteractorProvider for this component.
         */
        public final TalkCallService injectTalkCallService(TalkCallService service) {
            TalkCallService_MembersInjector.injectNotification(service, this.createTalkCallNotification());
            TalkCallService_MembersInjector.injectPendingIntentFactory(service, this.createPendingIntentFactory());
            TalkCallService_MembersInjector.injectInteractor(service, this.talkCallInteractorProvider.get());
            // The accessor returns a raw Provider, so its result is cast; the checker is the
            // parent-wide memoized instance.
            TalkCallService_MembersInjector.injectActiveCallChecker(service,
                    (ActiveCallChecker) DaggerTalkComponent.getActiveCallCheckerProvider(DaggerTalkComponent.this).get());
            return service;
        }

        /**
         * Private, so only CallComponentFactory.create builds it; initialize runs before any
         * inject call can reach the providers.
         */
        private CallComponentImpl() {
            this.initialize();
        }

        @Override
        public void injectActivity(TalkCallActivity activity) {
            this.injectTalkCallActivity(activity);
        }

        @Override
        public void injectService(TalkCallService service) {
            this.injectTalkCallService(service);
        }

        /**
         * Both the pending intent factory and the notification read the application context
         * straight from the parent's CoreModule rather than through a Provider.
         */
        public final PendingIntentFactory createPendingIntentFactory() {
            return new PendingIntentFactory(CoreModule_GetApplicationContextFactory.getApplicationContext(
                    DaggerTalkComponent.getCoreModule(DaggerTalkComponent.this)));
        }

        public final TalkCallNotification createTalkCallNotification() {
            return new TalkCallNotification(CoreModule_GetApplicationContextFactory.getApplicationContext(
                    DaggerTalkComponent.getCoreModule(DaggerTalkComponent.this)), new StopwatchTimeFormatter());
        }

        /**
         * A new view model factory per activity injection, each wrapping this component's single
         * view model provider.
         */
        public final TalkCallViewModelFactory createViewModelFactory() {
            return new TalkCallViewModelFactory(this.talkCallViewModelProvider);
        }
    }

    /**
     * Holds no state; each create returns a new call component, so the activity and service share
     * an interactor only when both are injected by the same returned instance.
     */
    public final class CallComponentFactory implements CallComponent.Factory {
        private CallComponentFactory() {
        }

        @Override
        public CallComponent create() {
            return new DaggerTalkComponent.CallComponentImpl();
        }
    }

    /**
     * Only CoreModule comes from the caller; the other four modules are new no-argument instances,
     * so each component gets its own.
     */
    public static final class Factory implements TalkComponent.Factory {
        @Override
        public TalkComponent create(CoreModule coreModule) {
            // Throws NullPointerException for a null CoreModule before any construction starts.
            Preconditions.checkNotNull(coreModule);
            return new DaggerTalkComponent(new SerializationModule(), coreModule, new LineStatusModule(),
                    new AccessTokenModule(), new AndroidModule());
        }

        /**
         * Private; instances come only from DaggerTalkComponent.factory().
         */
        private Factory() {
        }
    }
}

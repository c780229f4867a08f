/*
 * Supplies Gson to the component by delegating to SerializationModule.provideGson and rejecting a
 * null result.
 */
package zendesk.talk.android.internal;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializationModule_ProvideGsonFactory implements Factory<Gson> {
    public final SerializationModule module;

    public SerializationModule_ProvideGsonFactory(SerializationModule module) {
        this.module = module;
    }

    public static SerializationModule_ProvideGsonFactory create(SerializationModule module) {
        return new SerializationModule_ProvideGsonFactory(module);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null; get calls
     * this on every request, so nothing is cached.
     */
    public static Gson provideGson(SerializationModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideGson());
    }

    @Override
    public Gson get() {
        return provideGson(this.module);
    }
}

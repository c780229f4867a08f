/*
 * Supplies the UserAgentAndClientHeadersInterceptor from HttpModule.provideUserAgentInterceptor,
 * which takes no inputs. One shared factory object serves all callers, but each get call runs the
 * module method again.
 */
package zendesk.talk.android.internal.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideUserAgentInterceptorFactory implements Factory<UserAgentAndClientHeadersInterceptor> {
  @Override
  public UserAgentAndClientHeadersInterceptor get() {
    return provideUserAgentInterceptor();
  }

  public static HttpModule_ProvideUserAgentInterceptorFactory create() {
    return InstanceHolder.getInstance();
  }

  public static UserAgentAndClientHeadersInterceptor provideUserAgentInterceptor() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideUserAgentInterceptor());
  }

  /**
   * Loaded by the JVM only on first use of create, so INSTANCE is built lazily and only once.
   */
  public static final class InstanceHolder {
    public static final HttpModule_ProvideUserAgentInterceptorFactory INSTANCE = new HttpModule_ProvideUserAgentInterceptorFactory();

    public static HttpModule_ProvideUserAgentInterceptorFactory getInstance() {
      return INSTANCE;
    }
  }
}

package runner;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the phone: hosts the app in Robolectric. Before the app's Application is created it
 * starts the backend stand-in on a free local port and points the app's server setting
 * (AppContext.SERVER_PROPERTY) at it. The backend and this class stay outside Robolectric's
 * sandbox, so tests and the app share the one running backend. The phone's network sends requests
 * for the upload service's picture host (AVATAR_HOST, where the app loads avatars from) to the
 * backend stand-in, which serves what the upload stand-in stored.
 */
public class AppRunner extends RobolectricTestRunner {

    public static final BackendServer BACKEND = BackendServer.start(0);
    static final String AVATAR_HOST = "avatars-uploads.example";

    static {
        System.setProperty("jvdian.server", BACKEND.baseUrl());
        final ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return AVATAR_HOST.equals(uri.getHost()) ? Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", BACKEND.port()))) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquireClass(AppRunner.class.getName())
                .build();
    }
}

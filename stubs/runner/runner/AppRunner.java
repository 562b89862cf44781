package runner;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Stand-in for the phone: hosts the app in Robolectric. Before the app's Application is created it
 * starts the backend stand-in on a free local port and points the app's server setting
 * (AppContext.SERVER_PROPERTY) at it. The backend and this class stay outside Robolectric's
 * sandbox, so tests and the app share the one running backend.
 */
public class AppRunner extends RobolectricTestRunner {

    public static final BackendServer BACKEND = BackendServer.start(0);

    static {
        System.setProperty("jvdian.server", BACKEND.baseUrl());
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

package sdk.cloud.common.context;

import android.content.Context;

/** The application context the network layer was started with. */
public final class AppContext {

    private static volatile Context context;

    private AppContext() {
    }

    public static final class Init {

        private Init() {
        }

        public static void init(Context appContext) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        }
    }
}

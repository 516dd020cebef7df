package pririfen.mobile;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.util.MergedConfiguration;
import android.view.ViewRootImpl;
import android.window.ActivityWindowInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * On a phone a window relayout reports a configuration change only when the configuration
 * changed; under Robolectric a window flag change (FLAG_SHOW_WHEN_LOCKED) forces one, and the Holo
 * action bar then replaces its title view. Here a relayout dispatches only a real change.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class SteadyConfiguration extends ShadowViewRootImpl {

    @Implementation
    protected void performConfigurationChange(MergedConfiguration configuration, boolean force, int displayId,
            ActivityWindowInfo windowInfo) {
        reflector(ViewRootImplReflector.class, realObject).performConfigurationChange(configuration, false, displayId, windowInfo);
    }

    @ForType(ViewRootImpl.class)
    interface ViewRootImplReflector {
        @Direct
        void performConfigurationChange(MergedConfiguration configuration, boolean force, int displayId,
                ActivityWindowInfo windowInfo);
    }
}

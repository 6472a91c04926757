package pt.lanvolix.jadwalsholatdanadzanotomatis.widget;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Service that redraws the large home-screen widget, as SmallWidgetProviderService does for the
 * small one.
 */
public class LargeWidgetProviderService extends SmallWidgetProviderService {

    public LargeWidgetProviderService() {
        // Set in the no-argument constructor the system uses, so they hold before any lifecycle
        // callback runs.
        layoutId = R.layout.widget_layout_large;
        providerClass = LargeWidgetProvider.class;
    }
}

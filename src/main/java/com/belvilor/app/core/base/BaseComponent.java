package com.belvilor.app.core.base;

import android.content.Context;

import com.belvilor.smartpark.manager.app.AppContextProvider;

/** Base of the app-wide components of the older framework: they work with the application context. */
public class BaseComponent {

    /** The application context, taken when the component is made. */
    protected Context context = AppContextProvider.getInstance().getContext();
}

/*
 * Stand-in for the alnonia analytics tracker (a closed SDK that is not in the folders), written
 * from its callers in the plugins. It sends and records nothing.
 */
package com.alnonia.tracker;

import android.app.Application;
import android.content.Context;

public class AlnoniaWebDissector {
    private static AlnoniaWebDissector instance;

    public static synchronized AlnoniaWebDissector getInstance() {
        if (instance == null) {
            instance = new AlnoniaWebDissector();
        }
        return instance;
    }

    public void setUrls(String[] urls) {
    }

    public void setApplication(Application application) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void setServiceId(String serviceId) {
    }

    public void setChannel(String channel) {
    }

    public void trackException(Exception e, Context context) {
    }
}

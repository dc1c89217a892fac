/*
 * Stand-in for the web analytics tracker com.alnonia.tracker.AlnoniaWebDissector of the outside
 * analytics SDK (not in the folders, served by no registry), written from its callers only. It is
 * plain: it takes the set-up (upload URLs, application, app version, service id, channel) and
 * records nothing, sends nothing.
 */
package com.alnonia.tracker;

import android.app.Application;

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
}

/*
 * Binder that hands bound clients in the same process the ShowDialogService instance through
 * getService.
 */
package tv.pelbevex.ott.app;

import android.os.Binder;

class ServiceBinder extends Binder {

    final ShowDialogService service;

    ServiceBinder(ShowDialogService service) {
        this.service = service;
    }

    public ShowDialogService getService() {
        return this.service;
    }
}

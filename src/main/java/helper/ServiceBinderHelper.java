package helper;

import android.app.Service;
import android.os.Binder;
import android.os.IBinder;

/**
 * Hands a bound service to the activity that bound it: the service returns a ServiceBinder for
 * itself from onBind, and the activity gets the service back with getService.
 */
public class ServiceBinderHelper {

    public static class ServiceBinder extends Binder {
        private final Service service;

        public ServiceBinder(Service service) {
            this.service = service;
        }
    }

    @SuppressWarnings("unchecked")
    public static <S extends Service> S getService(IBinder binder) {
        return (S) ((ServiceBinder) binder).service;
    }
}

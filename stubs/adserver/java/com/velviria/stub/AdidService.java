// Stand-in for Google Play services' advertising-ID service (test scope): a Binder that answers
// transaction 1 with the id and transaction 2 with the limit-ad-tracking flag, bound through
// Robolectric for the service's intent.
package com.velviria.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdidService extends Binder {

    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public volatile String id;
    public volatile boolean limit;

    private AdidService(String id, boolean limit) {
        this.id = id;
        this.limit = limit;
    }

    /** Binds the service, giving this id and limit-ad-tracking flag. */
    public static AdidService install(Application app, String id, boolean limit) {
        AdidService service = new AdidService(id, limit);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".ads.identifier.service.AdvertisingIdService"), service);
        return service;
    }

    /** Leaves the device without the service: binding to it fails. */
    public static void none(Application app) {
        shadowOf(app).declareActionUnbindable(ACTION);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) reply.writeString(id);
        else reply.writeInt(limit ? 1 : 0);
        return true;
    }
}

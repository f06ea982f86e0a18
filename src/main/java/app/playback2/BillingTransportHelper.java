/*
 * Gathers unrelated roles that share the fields host and initFailed. It logs Play Billing payloads
 * through the Google data transport, hands Glide resources to a recycler, filters app wall
 * GiftEntity lists, serves as the menu callback of a toolbar action bar, and holds a screen-on
 * receiver behind the lock-screen preference. initFailed is the init-failure flag for logging, a
 * reentrancy guard for dispatch and onCloseMenu, and the include-anchor switch for m.
 */
package app.playback2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.u_2;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.DecorToolbar;

import app.common.AppHelper;
import app.query.MediaQuery;
import app.resource.RecycleCallback;
import app.model.SettingsChangedEvent;
import app.transport.PayloadTransformer;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import com.bumptech.glide.load.engine.Resource;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzji;
import com.prisario.appwall.GiftEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * host and initFailed mean different things depending on the constructor: a Handler for mode 3, a
 * Transport, a GiftEntity anchor, a toolbar ActionBar, or a u_2 receiver. Each method casts host to one of
 * these types, so it must only be called on an instance built to match.
 */
public final class BillingTransportHelper implements MenuPresenter.Callback, MediaQuery {
    /**
     * Built lazily with mode 0, so host starts null, which registerScreenReceiver reads as no
     * receiver registered.
     */
    public static BillingTransportHelper instance;
    public boolean initFailed;
    public Object host;

    /**
     * Mode 3 makes host a main-looper Handler driven by RecycleCallback, the handler that dispatch
     * falls back to; any other mode leaves host null.
     */
    public BillingTransportHelper(int mode) {
        switch (mode) {
            case 3:
                this.host = new Handler(Looper.getMainLooper(), new RecycleCallback());
                return;
            default:
                this.initFailed = false;
                return;
        }
    }

    public static BillingTransportHelper getInstance() {
        if (instance == null) {
            synchronized (BillingTransportHelper.class) {
                if (instance == null) {
                    instance = new BillingTransportHelper(0);
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable while setting up the transport sets initFailed, after which logEvent only logs
     * a skip message.
     */
    public BillingTransportHelper(Context context) {
        try {
            TransportRuntime.initialize(context);
            this.host = TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE).getTransport("PLAY_BILLING_LIBRARY", zzji.class, Encoding.of("proto"), new PayloadTransformer(2));
        } catch (Throwable unused) {
            this.initFailed = true;
        }
    }

    /**
     * includeAnchor, stored in initFailed, decides whether m starts at the anchor's own index or
     * the one after it.
     */
    public BillingTransportHelper(GiftEntity anchor, boolean includeAnchor) {
        this.host = anchor;
        this.initFailed = includeAnchor;
    }

    public BillingTransportHelper(ActionBar actionBar) {
        this.host = actionBar;
    }

    /** Reads a field of the toolbar action bar, which AppCompat keeps package-private. */
    private static Object toolbarField(Object actionBar, String name) {
        try {
            // getDeclaredField looks only at the exact runtime class, so host must be an instance
            // of the class that declares the field, not a subclass.
            Field field = actionBar.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(actionBar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void logEvent(zzji payload) {
        if (this.initFailed) {
            zzc.zzn("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        try {
            ((Transport) this.host).send(Event.ofData(payload));
        } catch (Throwable unused) {
            zzc.zzn("BillingLogger", "logging failed.");
        }
    }

    public final void dispatch(Resource resource, boolean deferred) {
        // initFailed is true while a resource is being recycled. A resource dispatched during that
        // recycle on the same thread (the lock is reentrant) is therefore posted as message 1 to
        // the handler, as every deferred one is.
        synchronized (this) {
            if (!this.initFailed && !deferred) {
                this.initFailed = true;
                resource.recycle();
                this.initFailed = false;
            } else {
                ((Handler) this.host).obtainMessage(1, resource).sendToTarget();
            }
        }
    }

    @Override
    public final Object m(ArrayList list) {
        ArrayList result = new ArrayList();
        GiftEntity anchor = (GiftEntity) this.host;
        if (anchor != null) {
            int i = this.initFailed ? anchor.index : anchor.index + 1;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                GiftEntity entity = (GiftEntity) it.next();
                if (!entity.hidden && entity.index >= i && entity.index <= 0 && entity.packageName != null && !entity.installed) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = (Window.Callback) toolbarField(this.host, "mWindowCallback");
        if (callback != null) {
            callback.onMenuOpened(108, menu);
            return true;
        }
        return false;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // initFailed blocks a nested onCloseMenu while popups are dismissed and the panel close is
        // reported, and is reset afterwards.
        if (this.initFailed) {
            return;
        }
        this.initFailed = true;
        ((DecorToolbar) toolbarField(this.host, "mDecorToolbar")).dismissPopupMenus();
        Window.Callback callback = (Window.Callback) toolbarField(this.host, "mWindowCallback");
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
        this.initFailed = false;
    }

    /**
     * Unregisters any current receiver and clears host, then registers again only if the
     * lock-screen preference is still on, so the preference's current value takes effect. The
     * SettingsChangedEvent goes out even when no Application is available.
     */
    public final void release() {
        Context application = ActivityLifecycleTracker.getInstance().getApplication();
        if (application != null) {
            u_2 receiver = (u_2) this.host;
            if (receiver != null) {
                application.unregisterReceiver(receiver);
                this.host = null;
            }
            registerScreenReceiver(application);
        }
        PlayerManager.getInstance().dispatchCustomEvent(new SettingsChangedEvent());
    }

    public final void registerScreenReceiver(Context context) {
        // The preference defaults to on before Android Q; the null check on host prevents a second
        // registration.
        if (PreferenceHelper.getPreferences().getBoolean("preference_lock_screen", !AppHelper.isAndroidQOrLater()) && this.host == null) {
            this.host = new u_2(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            if (Build.VERSION.SDK_INT >= 26) {
                com.google.firebase.concurrent.Api26Impl.registerNotExported(context, (u_2) this.host, intentFilter);
            } else {
                context.registerReceiver((u_2) this.host, intentFilter);
            }
        }
    }
}

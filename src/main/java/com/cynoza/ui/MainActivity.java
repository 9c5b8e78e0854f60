/*
 * Entry activity that routes each incoming intent to the web container or the login screen,
 * depending on whether the user session reports a login. When the intent carries a type extra it
 * logs a notification-opened analytics event, and it forwards the intent's extras to the chosen
 * screen. Results come back through onActivityResult, which turns a successful login into a web
 * container launch and otherwise finishes. The interactor and the initializer come from Koin
 * lazily.
 */
package com.cynoza.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cynoza.analytics.Analytics;
import unnamed.AnalyticsExtensions;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppInitializer;
import unnamed.CardReaderIntentFactory;
import unnamed.MainInteractor;

public final class MainActivity extends AppCompatActivity {
    /**
     * Both lazies resolve from Koin on the first getValue, so no lookup happens until onCreate or
     * a result needs them.
     */
    public final Lazy initializerLazy = LazyKt.lazy(new InitializerProvider(this, null, null));
    public final Lazy sessionLazy = LazyKt.lazy(new SessionProvider(this, null, null));

    public final void routeIntent(Intent intent) {
        // Comparing the nullable Boolean against TRUE treats a null intent as having no type
        // extra, so no event is logged for it.
        if (Intrinsics.areEqual(intent == null ? null : Boolean.valueOf(intent.hasExtra("type")), Boolean.TRUE)) {
            Analytics.Event event = Analytics.Event.USER_NOTIFICATIONS_OPENED;
            Bundle bundle = new Bundle();
            String type = intent.getStringExtra("type");
            // A type extra that is not a string yields null and is left out of the bundle, but the
            // event is still logged.
            if (type != null) {
                bundle.putString("type", type);
            }

            AnalyticsExtensions.logEvent(this, event, bundle);
        }

        MainInteractor interactor = (MainInteractor) this.sessionLazy.getValue();
        CardReaderIntentFactory navigator = interactor.navigator;
        Pair destination;
        // Logged-in users go to the web container (request 821), others to login first (request 820).
        if (interactor.userSession.isUserLoggedIn(false)) {
            Intent target = new Intent("android.intent.action.VIEW")
                    .setClassName(navigator.context, "com.cynoza.webview.ui.WebContainerActivity");
            destination = new Pair<>(target, 821);
        } else {
            Intent target = new Intent("android.intent.action.VIEW")
                    .setClassName(navigator.context, "com.cynoza.login.ui.LoginActivity");
            destination = new Pair<>(target, 820);
        }

        Intent target = (Intent) destination.getFirst();
        int requestCode = ((Number) destination.getSecond()).intValue();
        // Extras are copied onto the target after it is chosen, so the login or web container
        // screen sees the same extras as this intent.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                target.putExtras(extras);
            }
        }

        this.startActivityForResult(target, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the web container opens, without the original
        // extras. Any other result, including the web container returning, finishes this activity.
        if (requestCode == 820 && resultCode == RESULT_OK) {
            CardReaderIntentFactory navigator = ((MainInteractor) this.sessionLazy.getValue()).navigator;
            Intent target = new Intent("android.intent.action.VIEW")
                    .setClassName(navigator.context, "com.cynoza.webview.ui.WebContainerActivity");
            this.startActivityForResult(target, 821);
        } else {
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.routeIntent(this.getIntent());
        ((AppInitializer) this.initializerLazy.getValue()).initialize();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While finishing, the intent is relaunched with startActivity instead of being routed by
        // this instance, which is about to go away.
        if (this.isFinishing()) {
            this.startActivity(intent);
        } else {
            this.routeIntent(intent);
        }

    }

}

/*
 * Supplies a two-valued day/night state to a TwilightOwner from one of two sources, chosen by
 * constructor. Mode 0 reads the PowerManager's power-save flag; mode 1 works out night from
 * sunrise and sunset at the last known location and caches the answer with its next change time.
 * getIntentFilter names the broadcasts that should trigger a re-read, and refresh asks the owner
 * to reapply day/night.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public final class TwilightStateProvider extends ParameterizedValue {
    /**
     * Set by the constructor: 0 means power-save based and 1 means twilight based; it also decides
     * how source is cast.
     */
    public final int mode;
    public final TwilightOwner owner;
    /**
     * Holds a PowerManager in mode 0 and a ListenerDispatcher in mode 1.
     */
    public final Object source;

    public TwilightStateProvider(TwilightOwner owner, ListenerDispatcher manager) {
        super(owner);
        this.mode = 1;
        this.owner = owner;
        this.source = manager;
    }

    public TwilightStateProvider(TwilightOwner owner, Context context) {
        super(owner);
        this.mode = 0;
        this.owner = owner;
        // The service name "power" is the PowerManager service, taken from the application context
        // so no activity is retained.
        this.source = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    @Override
    public final IntentFilter getIntentFilter() {
        switch (this.mode) {
            case 0:
                final IntentFilter filter = new IntentFilter();
                // Power-save mode changes the answer only when this broadcast fires.
                filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return filter;

            default:
                final IntentFilter intentFilter = new IntentFilter();
                // Clock and timezone changes, plus the minute tick, can move the current time
                // across a sunrise or sunset boundary.
                intentFilter.addAction("android.intent.action.TIME_SET");
                intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter.addAction("android.intent.action.TIME_TICK");
                return intentFilter;
        }
    }

    @Override
    public final int getState() {
        switch (mode) {
            case 0:
                // Returns 2 for power-save on and 1 for off, the same values the twilight branch
                // uses for night and day.
                return ((PowerManager) this.source).isPowerSaveMode() ? 2 : 1;

            default:
                final ListenerDispatcher listenerDispatcher = (ListenerDispatcher) this.source;
                final TwilightCache cache = (TwilightCache) listenerDispatcher.twilightState;
                final long nextUpdate = cache.nextUpdate;
                final long currentTimeMillis = System.currentTimeMillis();
                boolean isNight = false;
                // A cached answer is reused until its nextUpdate time passes; after that it is
                // recomputed.
                if (nextUpdate > currentTimeMillis) {
                    isNight = cache.isNight;
                } else {
                    final Context context = (Context) listenerDispatcher.context;
                    Location lastKnownLocation = null;

                    // The network fix is read only with coarse permission (result 0 means
                    // granted), and a failing provider is logged and treated as no fix.
                    if (CursorUtil.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        final LocationManager locationManager = (LocationManager) listenerDispatcher.locationManager;
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastKnownLocation = locationManager.getLastKnownLocation("network");
                            }
                        } catch (final Exception ex) {
                            Log.d("TwilightManager", "Failed to get last known location", ex);
                        }
                    }

                    Location location;
                    // The GPS fix needs fine permission; without it, or if the provider is off or
                    // throws, location stays null.
                    if (CursorUtil.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        final LocationManager locationManager2 = (LocationManager) listenerDispatcher.locationManager;
                        try {
                            if (locationManager2.isProviderEnabled("gps")) {
                                location = locationManager2.getLastKnownLocation("gps");
                            } else {
                                location = null;
                            }
                        } catch (Exception ex2) {
                            Log.d("TwilightManager", "Failed to get last known location", ex2);
                            location = null;
                        }
                    } else {
                        location = null;
                    }

                    // Keep the newer of the GPS and network fixes
                    pickNewest:
                    {
                        // Example: GPS time 1000 and network 900 keep GPS; with equal times, or
                        // with only a network fix, the network fix wins.
                        if (location != null && lastKnownLocation != null) {
                            if (location.getTime() > lastKnownLocation.getTime()) {
                                break pickNewest;
                            }
                        } else if (location != null) {
                            break pickNewest;
                        }
                        location = lastKnownLocation;
                    }
                    if (location != null) {
                        final long now = System.currentTimeMillis();
                        // One calculator instance is created lazily and shared, and each calculate
                        // call overwrites its sunrise, sunset and state fields.
                        if (TwilightCalculator.instance == null) {
                            TwilightCalculator.instance = new TwilightCalculator();
                        }
                        final TwilightCalculator calculator = TwilightCalculator.instance;
                        calculator.calculate(location.getLatitude(), location.getLongitude(), now - 86400000L);
                        calculator.calculate(location.getLatitude(), location.getLongitude(), now);
                        // State 1 from today's calculation marks night; otherwise isNight keeps
                        // its initial false.
                        if (calculator.state == 1) {
                            isNight = true;
                        }
                        // Today's values are copied out before the next call replaces them with
                        // tomorrow's.
                        final long todaySunrise = calculator.sunrise;
                        final long todaySunset = calculator.sunset;
                        calculator.calculate(location.getLatitude(), location.getLongitude(), now + 86400000L);
                        final long tomorrowSunrise = calculator.sunrise;
                        long nextUpdateTime;
                        // A value of -1 means no sunrise or sunset today, so the next check falls
                        // back to twelve hours ahead.
                        if (todaySunrise != -1L && todaySunset != -1L) {
                            // Example: now after today's sunset waits for tomorrow's sunrise, now
                            // between sunrise and sunset waits for sunset, and now before sunrise
                            // waits for sunrise; one minute is added so the recheck lands just
                            // past the boundary.
                            if (now > todaySunset) {
                                nextUpdateTime = tomorrowSunrise;
                            } else if (now > todaySunrise) {
                                nextUpdateTime = todaySunset;
                            } else {
                                nextUpdateTime = todaySunrise;
                            }
                            nextUpdateTime += 60000L;
                        } else {
                            nextUpdateTime = now + 43200000L;
                        }

                        // The cache is written only when a location was found, so the hour-based
                        // fallback below is recomputed on every call.
                        cache.isNight = isNight;
                        cache.nextUpdate = nextUpdateTime;
                    } else {
                        Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                        // Field 11 is the hour of day in 24-hour form; for example 23 or 5 count
                        // as night and 7 counts as day.
                        final int hour = Calendar.getInstance().get(11);
                        if (hour < 6 || hour >= 22) {
                            isNight = true;
                        }
                    }
                }
                return isNight ? 2 : 1;
        }
    }

    @Override
    public final void refresh() {
        switch (this.mode) {
            case 0:
                // Both modes ask the owner to reapply day/night with the same two flags.
                this.owner.applyDayNight(true, true);
                return;
            default:
                this.owner.applyDayNight(true, true);
        }
    }
}

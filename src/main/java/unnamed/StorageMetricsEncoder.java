/*
 * Writes the storage metrics of a StorageMetricsEvent into an encoder context under one named
 * field. The static block builds that field's descriptor once, named "storageMetrics", with an
 * unmodifiable annotation map keyed by EncodedAnnotation whose value is built with tag 1.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StorageMetricsEncoder implements SF {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
    public static final fq STORAGE_METRICS_DESCRIPTOR;

    static {
        AlertDialogBuilder builder = AlertDialogBuilder.create();
        builder.tag = 1;
        HashMap map = Maps.hashMapOf(EncodedAnnotation.class, builder.build());
        STORAGE_METRICS_DESCRIPTOR = new fq("storageMetrics", Maps.unmodifiable(map));
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        // Both arguments are cast unchecked, so another value or context type throws
        // ClassCastException.
        StorageMetricsEvent event = (StorageMetricsEvent)value;
        TF context = (TF)encoderContext;
        StorageMetrics metrics = event.storageMetrics;
        context.add(STORAGE_METRICS_DESCRIPTOR, metrics);
    }
}

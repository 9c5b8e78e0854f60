/*
 * Accepts files whose names start with the MixpanelAPI_ prefix; the directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class MixpanelFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith("com.mixpanel.android.mpmetrics.MixpanelAPI_");
    }
}

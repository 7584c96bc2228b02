/*
 * Reads a whole asset file into a string and decodes it as UTF-8.
 */
package os.sdk.ad.med.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * The text of an asset, or "" when it cannot be read.
     */
    public static String readContent(Context context, String name) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reading in 4096-byte chunks handles assets of any size; read returns -1 only at the
            // end of the stream.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps intact any multi-byte UTF-8 character that straddles
            // a chunk boundary.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

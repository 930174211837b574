package garmevo.infogeonlib.ImageDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helper for the image downloads.
 */
public class Utils {

    /** Copies every byte of is to os; the caller closes both. */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }
}

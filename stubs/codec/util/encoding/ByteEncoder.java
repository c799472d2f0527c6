// Stand-in for the codec.util.encoding library: standard Base64 without line breaks.
package codec.util.encoding;

import android.util.Base64;

public class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

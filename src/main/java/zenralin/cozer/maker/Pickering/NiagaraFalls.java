package zenralin.cozer.maker.Pickering;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Key generator: derives a 256-bit key from two strings and stores it in the preferences.
 */
public class NiagaraFalls {

    /**
     * The key is the SHA-256 digest of both strings, saved Base64-encoded with setBIT128.
     */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String first, String second, Context context) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The strings are joined before hashing, so ("ab", "c") and ("a", "bc") give the same
        // 32-byte key.
        byte[] key = digest.digest((first + second).getBytes("UTF-8"));
        new AppPreferences(context).setBIT128(Base64.encodeToString(key, Base64.NO_WRAP));
    }
}

/*
 * Makes random session ids and turns URL query strings into ContentValues.
 */
package app.util;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 会话 id 与查询串解析
 */
public final class SessionUtils {

    public static String generateSessionId() {
        // A random UUID with its dashes removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * "a=1&b=x" gives {a: "1", b: "x"}; values are URL-decoded.
     */
    public static ContentValues parseQuery(String query) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(query)) {
            return values;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Skips a pair with no "=" or an empty key, such as "=x" where eq is 0. A repeated key
            // overwrites the earlier value. Keys are not decoded.
            if (eq > 0) {
                values.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }
}

/*
 * Reads a line-based definition file into a map keyed by the text before each line's first colon.
 * The source is the stream passed in or, when that is null, the bundled kfmt.dat asset. The
 * constructor picks the source, parses it and closes both the reader and the stream. On a read
 * error datItems is left null, so callers must check it before use.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import app.upload.DatFileItem;
import app.util.ArrayMap2;
import app.util.SdkLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class DatLoader {
    public ArrayMap2<String,DatFileItem> datItems;

    public DatLoader(Context context, InputStream inputStream) {
        String message;
        BufferedReader reader = null;

        try {
            if (inputStream != null) {
                message = "加载传入的dat文件流";
            } else {
                // The asset stream opened here is assigned to inputStream, so the finally block
                // closes it as well.
                inputStream = context.getAssets().open("kfmt.dat");
                message = "加载getAssets文件流";
            }

            SdkLog.logDebug(message);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            this.parseDat(reader);
        } catch (IOException e) {
            this.datItems = null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                SdkLog.logException(e);
            }
        }

    }

    private void parseDat(BufferedReader reader) throws IOException {
        this.datItems = new ArrayMap2<>();

        String line;
        while((line = reader.readLine()) != null) {
            int colonIndex;
            // Example: the line "login:a,b" is stored under the key "login" with the whole line as
            // rawData; an empty line or one without a colon is only reported through throwIfDebug
            // and then skipped.
            if (!TextUtils.isEmpty(line) && line.contains(":")) {
                colonIndex = line.indexOf(":");
                String key = line.substring(0, colonIndex);
                DatFileItem item = new DatFileItem();
                item.eventName = key;
                item.rawData = line;
                this.datItems.put(key, item);
            } else {
                SdkLog.throwIfDebug("kfmt.dat 文件可能被篡改，请检查");
            }
        }

    }
}

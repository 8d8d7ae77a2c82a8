package app.upload;

import java.util.List;

/**
 * kfmt.dat 中的一行：name:id field:type ...
 */
public final class DatFileItem {
    public String eventName;
    /**
     * The whole line, parsed on first use and then dropped.
     */
    public String rawData;
    /**
     * -1 until rawData is parsed.
     */
    public int version = -1;
    public List<String> fields;
}

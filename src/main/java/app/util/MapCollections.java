package app.util;

import java.util.Map;

/**
 * The index-based view of an array map that its adapters fill in.
 */
public abstract class MapCollections {

    public abstract int size();

    public abstract int indexOfKey(Object key);

    public abstract Object getEntry(int index, int offset);

    public abstract Object setValueAt(int index, Object value);

    public abstract void removeAt(int index);

    public abstract void put(Object key, Object value);

    public abstract void clear();

    public abstract int indexOf(Object value);

    public abstract Map getMap();
}

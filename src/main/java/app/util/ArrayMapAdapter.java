/*
 * Exposes an ArrayMap2 through the MapCollections interface by delegating lookups, puts, removals
 * and clears to the wrapped map. It also reads and writes that map's backing array directly, where
 * the value of entry index sits at slot 2*index+1.
 */
package app.util;

import java.util.Map;

public final class ArrayMapAdapter extends MapCollections {
    public final ArrayMap2 map;

    public ArrayMapAdapter(ArrayMap2 map) {
        this.map = map;
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final int indexOfKey(Object key) {
        return key == null ? map.indexOfNull() : map.indexOf(key, key.hashCode());
    }

    @Override
    public final Object getEntry(int index, int offset) {
        // The slot is computed as 2*index+offset. For index 3 and offset 1 this reads array[7].
        return map.array[(index << 1) + offset];
    }

    @Override
    public final Object setValueAt(int index, Object object) {
        int valueIndex = (index << 1) + 1;
        Object[] array = map.array;
        Object old = array[valueIndex];
        array[valueIndex] = object;
        return old;
    }

    @Override
    public final void removeAt(int index) {
        map.removeAt(index);
    }

    @Override
    public final void put(Object key, Object value) {
        map.put(key, value);
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final int indexOf(Object value) {
        return map.indexOfValue(value);
    }

    @Override
    public final Map getMap() {
        return map;
    }

}

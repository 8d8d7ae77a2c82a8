/*
 * A Map kept in one flat Object array and searched linearly, so each lookup scans every entry. put
 * overwrites a key it finds, or else appends a pair at the end and doubles the array when it is
 * full. removeAt shifts the later pairs down. entrySet iterates over the live array. A null key is
 * allowed and is found by indexOfNull.
 */
package app.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A small map keeping keys and values side by side in one array: key i at 2i, value i at 2i+1.
 */
public class ArrayMap2<K, V> extends AbstractMap<K, V> {
    /**
     * Holds two slots per entry. Only the first 2*size slots are in use; the slots after them stay
     * null.
     */
    public Object[] array = new Object[8];
    public int size;

    public int indexOfNull() {
        for (int i = 0; i < size; i++) {
            if (array[i << 1] == null) return i;
        }
        return -1;
    }

    /**
     * Checks the hash before equals, so most mismatches are rejected cheaply. The caller passes in
     * key.hashCode().
     */
    public int indexOf(Object key, int hash) {
        for (int i = 0; i < size; i++) {
            Object k = array[i << 1];
            if (k != null && k.hashCode() == hash && k.equals(key)) return i;
        }
        return -1;
    }

    /**
     * A null key gets its own scan, because indexOf would call hashCode on it.
     */
    public int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(array[(i << 1) + 1], value)) return i;
        }
        return -1;
    }

    @Override
    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    @Override
    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V old = (V) array[(index << 1) + 1];
            array[(index << 1) + 1] = value;
            return old;
        }
        // The array is full: with size 4, all 8 slots are used, so the fifth new key copies
        // everything into 16 slots.
        if ((size << 1) == array.length) {
            Object[] grown = new Object[array.length * 2];
            System.arraycopy(array, 0, grown, 0, array.length);
            array = grown;
        }
        array[size << 1] = key;
        array[(size << 1) + 1] = value;
        size++;
        return null;
    }

    /**
     * No bounds check, so index must lie in [0, size).
     */
    public V removeAt(int index) {
        V old = (V) array[(index << 1) + 1];
        // Moves every later pair down by one pair. For size 3, removing index 0 copies 4 slots
        // from position 2 to position 0.
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        // Clears the now-duplicated last pair so the old key and value are no longer referenced.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    @Override
    public void clear() {
        // Goes back to the initial 8 slots instead of keeping the larger array.
        array = new Object[8];
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                // Reads size and array live, with no check for concurrent modification. Each entry
                // is a fresh SimpleEntry, so setValue on it does not change the map, and remove is
                // not supported.
                return new Iterator<Map.Entry<K, V>>() {
                    int next;

                    @Override
                    public boolean hasNext() {
                        return next < size;
                    }

                    @Override
                    public Map.Entry<K, V> next() {
                        int i = next++;
                        return new SimpleEntry<>((K) array[i << 1], (V) array[(i << 1) + 1]);
                    }
                };
            }

            @Override
            public int size() {
                return size;
            }
        };
    }
}

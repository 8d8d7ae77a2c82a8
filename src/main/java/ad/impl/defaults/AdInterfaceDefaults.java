package ad.impl.defaults;

import com.eldatix.gamecenter.ad.impl.AdInterface;

/**
 * {@link AdInterface} 的默认方法提供者，使其接口中的默认方法成为真正的默认。
 */
public final class AdInterfaceDefaults {

    /**
     * Returns null, so callers must cope with having no ad entity.
     */
    public static Object $default$getAdEntity(AdInterface adInterface) {
        return null;
    }

    public static void $default$destroy(AdInterface adInterface) {
    }
}

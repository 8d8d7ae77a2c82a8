/*
 * Pins down the order in which AbstractAdLoader walks an ad position's ids. Recorder replaces both
 * network implementations with a fake that logs each try as network:adsId and succeeds only for
 * ids in filled, and it keeps the last listener callback in result. As the tests check, the multi
 * list goes first when isMultiAds is 1 and an entry with resource 99 is skipped. The common list
 * then runs on the detail's own network, and the walk stops at the first fill or ends in error -1.
 * The last test uses the real self-rendered feed loader.
 */
package com.eldatix.gamecenter.ad;

import static com.eldatix.gamecenter.ad.AdHost.detail;
import static com.eldatix.gamecenter.ad.AdHost.multi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.gamecenter.common.LibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    /** Notes each try as network:adsId; only the ads ids in filled have an ad. */
    static final class Recorder extends AbstractAdLoader {
        /**
         * Every try is kept, in order, including the failed ones.
         */
        final List<String> tried = new ArrayList<>();
        final List<String> filled;
        /**
         * Stays null until the loader calls back; on success it holds the ads id the loader last
         * set on the param.
         */
        String result;

        Recorder(ADBean.DetailBean detail, String... filled) {
            // The loader changes the param's ad code id on each try, which is how network() and
            // the success text see the current ads id.
            super(new AdParam.Builder().setAdCode("code").build(), detail);
            this.filled = Arrays.asList(filled);
            setAdLoadListener(new AdLoadListener() {
                @Override
                public void loadAdSuccess(View adView) {
                    result = "loaded " + mAdParam.getAdCodeId();
                }

                @Override
                public void loadAdError(String code, String message) {
                    result = "error " + code;
                }
            });
        }

        private AdInterface<?> network(String name) {
            return (param, listener) -> {
                tried.add(name + ":" + param.getAdCodeId());
                if (filled.contains(param.getAdCodeId())) listener.loadAdSuccess(null);
                else listener.loadAdError("20001", "no ad");
            };
        }

        @Override
        public AdInterface<?> createGdtAdImpl() {
            return network("gdt");
        }

        @Override
        public AdInterface<?> createTTAdImpl() {
            return network("tt");
        }
    }

    @Test
    public void multiListFirstSkippingUnknownNetworksThenCommonList() {
        // Multi list m1 (10), m2 (99) and m3 (15), then common list c1 to c3 on resource 15. tt:m1
        // fails, m2 is skipped, gdt:m3 fails and gdt:c1 fails. gdt:c2 then fills, so c3 is never
        // tried.
        ADBean.DetailBean d = multi(multi(multi(detail(1, "code", 15, "c1", "c2", "c3"), 10, "m1"), 99, "m2"), 15, "m3");
        Recorder loader = new Recorder(d, "c2", "c3");
        loader.loadAd();
        assertEquals(Arrays.asList("tt:m1", "gdt:m3", "gdt:c1", "gdt:c2"), loader.tried);
        assertEquals("loaded c2", loader.result);
    }

    @Test
    public void multiListWithoutCommonListEndsInError() {
        ADBean.DetailBean d = multi(detail(1, "code", 15), 10, "m1");
        // A null common list, not just an empty one, must still end the walk.
        d.commonSwitch = null;
        Recorder loader = new Recorder(d);
        loader.loadAd();
        assertEquals(Arrays.asList("tt:m1"), loader.tried);
        // The fake's own error code 20001 is not passed on; the end of the walk reports -1.
        assertEquals("error -1", loader.result);
    }

    @Test
    public void commonListUsesTheDetailsNetworkWhenMultiIsOff() {
        ADBean.DetailBean d = multi(detail(1, "code", 10, "c1", "c2"), 15, "m1");
        // multi() switched the multi list on, so this turns it off again and m1 must be ignored.
        // Resource 10 then sends c1 and c2 to tt.
        d.isMultiAds = 0;
        Recorder loader = new Recorder(d);
        loader.loadAd();
        assertEquals(Arrays.asList("tt:c1", "tt:c2"), loader.tried);
        assertEquals("error -1", loader.result);
    }

    @Test
    public void aNetworkWithoutAnAdHandsOnToTheNext() {
        // GDT serves no self-rendered ad; Pangle's stand-in answers with its placeholder
        LibraryManager.adLibrary(RuntimeEnvironment.getApplication());
        // The real implementations need a context; ad type 3 is passed as given.
        AdParam param = new AdParam.Builder().setContext(RuntimeEnvironment.getApplication()).setAdCode("auto").setAdType(3).build();
        // The detail itself has resource 0. The multi list tries gdt-1 on GDT, which has no ad,
        // and then tt-2 on Pangle.
        AutoRenderFeedLoader loader = new AutoRenderFeedLoader(param, multi(multi(detail(1, "auto", 0), 15, "gdt-1"), 10, "tt-2"));
        List<View> views = new ArrayList<>();
        loader.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadAdSuccess(View adView) {
                views.add(adView);
            }

            @Override
            public void loadAdError(String code, String message) {
            }
        });
        loader.loadAd();
        // The placeholder arrives through the main looper, so the looper is run before the checks.
        AdHost.run(100);
        assertEquals(1, views.size());
        assertTrue(AdHost.showsAd(views.get(0)));
        // The param is left holding the ads id that filled, and getAdInterface() holds the
        // implementation that served it.
        assertEquals("tt-2", param.getAdCodeId());
        assertEquals(TTAutoRenderFeedImpl.class, loader.getAdInterface().getClass());
    }
}

/*
 * Models the ad request JSON built by KlevinManager.generateAdParam: Gson turns the public field
 * names placements, pos_id and ad_count into JSON keys, so renaming a field changes the output.
 */
package com.eldatix.gamecenter.ad.model;

import java.util.List;

/**
 * 奎恩广告参数对象
 */
public class KleinAdParam {

    public List<RequestParam> placements;

    public KleinAdParam(List<RequestParam> placements) {
        this.placements = placements;
    }

    public List<RequestParam> getPlacements() {
        return placements;
    }

    public void setPlacements(List<RequestParam> placements) {
        this.placements = placements;
    }

    /**
     * One placement entry: the position id and the number of ads requested for it.
     */
    public static class RequestParam {
        public int pos_id;
        public int ad_count;

        public RequestParam(int pos_id, int ad_count) {
            this.pos_id = pos_id;
            this.ad_count = ad_count;
        }

        public int getAd_count() {
            return ad_count;
        }

        public int getPos_id() {
            return pos_id;
        }

        public void setAd_count(int ad_count) {
            this.ad_count = ad_count;
        }

        public void setPos_id(int pos_id) {
            this.pos_id = pos_id;
        }
    }
}

// Stand-in for the ad SDK's request parameters: the ad position codes.
package com.lorvonix.lib.advert.data;

public class AdvertParams {
    public final int[] ids;

    private AdvertParams(int[] ids) {
        this.ids = ids;
    }

    public static class Builder {
        private final int[] ids;

        public Builder(int... ids) {
            this.ids = ids;
        }

        public AdvertParams builder() {
            return new AdvertParams(ids);
        }
    }
}

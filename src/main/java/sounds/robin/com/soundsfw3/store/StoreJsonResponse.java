/*
 * Plain holders that JsonHelper fills from the store JSON: a data object holding an array of apps,
 * each with an image name, display name, priority, store link and rating.
 */
package sounds.robin.com.soundsfw3.store;

import com.google.gson.annotations.Expose;

public class StoreJsonResponse {
    @Expose
    public Data data;

    public class Data {
        @Expose
        public App[] apps;

        public class App {
            @Expose
            public String image;

            @Expose
            public String name;

            @Expose
            public Integer prio;

            @Expose
            public String store_url;

            @Expose
            public Integer rating;
        }
    }
}

/*
 * Plain holders that JsonHelper fills from the store JSON: a data object holding an array of apps,
 * each with an image name, display name, priority and store link.
 */
package sounds.robin.com.soundsfw3.store;

import W5.a_2;

public class StoreJsonResponse {
    @a_2
    public Data data;

    public class Data {
        @a_2
        public App[] apps;

        public class App {
            @a_2
            public String image;

            @a_2
            public String name;

            @a_2
            public Integer prio;

            @a_2
            public String store_url;
        }
    }
}

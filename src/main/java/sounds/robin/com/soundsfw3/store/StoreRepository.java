/*
 * Builds the store's item list from a JSON raw resource bundled with the app. loadItems first maps
 * every raw resource whose name starts with ic_launcher_ to its id, then parses the JSON into
 * StoreJsonResponse, sorts the apps and turns each app with a known icon into a StoreItem. A
 * single instance is kept through Companion.getInstance, and it holds the context given on the
 * first call.
 */
package sounds.robin.com.soundsfw3.store;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import json.JsonHelper;

import sounds.robin.com.soundsfw3.R;

public final class StoreRepository {
    public static final Companion Companion = new Companion();

    private static StoreRepository INSTANCE;

    private final Context context;

    public StoreRepository(Context context) {
        this.context = context;
    }

    public final List<StoreItem> loadItems() {
        try {
            // Map icon names to raw resource IDs (reflection)
            HashMap<String, Integer> iconMap = new HashMap<>();
            for (Field field : R.raw.class.getFields()) {
                String name = field.getName();
                if (name.startsWith("ic_launcher_")) {
                    // getInt on a static field ignores its object argument and yields the resource
                    // id.
                    iconMap.put(name, field.getInt(field));
                }
            }
            StoreJsonResponse json = JsonHelper.Companion.getInstance()
                    .fromJson(readRawResource(), StoreJsonResponse.class);
            if (json != null && json.data != null && json.data.apps != null) {
                List<StoreJsonResponse.Data.App> sortedApps = new ArrayList<>(Arrays.asList(json.data.apps));
                // Lower prio comes first, and ties fall back to name order: for example, prio 1 B,
                // prio 1 A and prio 0 C sort to C, A, B.
                Collections.sort(sortedApps, (o1, o2) -> {
                    if (!Objects.equals(o1.prio, o2.prio)) {
                        return o1.prio - o2.prio;
                    }
                    return o1.name.compareTo(o2.name);
                });
                List<StoreItem> items = new ArrayList<>(sortedApps.size());
                for (StoreJsonResponse.Data.App app : sortedApps) {
                    Integer iconId = iconMap.get(app.image);
                    // Each item gets span count 4, and an image with no matching ic_launcher_
                    // resource gets icon 0.
                    StoreItem item = new StoreItem(
                            app.name,
                            iconId != null ? iconId : 0,
                            app.store_url,
                            4,
                            app.rating != null ? app.rating : 0
                    );
                    // Apps whose icon was not found are left out of the result.
                    if (item.getIcon() != 0) {
                        items.add(item);
                    }
                }
                return items;
            }
            // Missing data or apps yields an empty list, not null.
            return new ArrayList<>();
        } catch (IllegalAccessException e) {
            // The throw only satisfies the compiler; sneakyThrow itself throws the
            // IllegalAccessException unchecked.
            throw sneakyThrow(e);
        }
    }

    private String readRawResource() {
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.ad_data_json)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;

            // Copies the whole resource in 1024-byte chunks, and toString then decodes it with the
            // platform default charset.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            return outputStream.toString();
        } catch (Exception e) {
            // Any failure while opening or reading returns null instead of throwing.
            return null;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class Companion {
        private Companion() {
        }

        public final StoreRepository getInstance(Context appContext) {
            // Later calls return the first instance and ignore their argument.
            if (INSTANCE == null) {
                INSTANCE = new StoreRepository(appContext);
            }
            return INSTANCE;
        }
    }
}

/*
 * Immutable list entry for one store app, holding its title, raw icon resource id, store link and
 * span count and star rating, and identified by its title.
 */
package sounds.robin.com.soundsfw3.store;

import adapter.ListItem;

public final class StoreItem extends ListItem {
    private final String title;
    private final int icon;
    private final String storeUrl;
    private final int spanCount;
    private final int rating;

    public StoreItem(String title, int icon, String storeUrl, int spanCount, int rating) {
        super();
        this.title = title;
        this.icon = icon;
        this.storeUrl = storeUrl;
        this.spanCount = spanCount;
        this.rating = rating;
    }

    @Override
    public int getStableId() {
        // Two items with the same title get the same id, and a null title throws
        // NullPointerException.
        return title.hashCode();
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isItemSame(ListItem other) {
        // This class declares no equals of its own, so the comparison uses the inherited one.
        return this.equals(other);
    }

    public final int getIcon() {
        return icon;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    public final int getRating() {
        return rating;
    }

    public final String getStoreUrl() {
        return storeUrl;
    }

    public final String getTitle() {
        return title;
    }
}

/*
 * Fragment showing the store's apps as a two-column grid. After its layout is inflated, it asks
 * the shared StoreRepository for items and hands them to a ModelAdapter that binds each StoreItem
 * with the grid_item_store layout.
 */
package sounds.robin.com.soundsfw3.store;

import adapter.ModelAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import sounds.robin.com.soundsfw3.R;

public final class StoreFragment extends Fragment {
    /**
     * Resolved on first use, which needs the fragment to be attached, since requireContext throws
     * otherwise.
     */
    private final Lazy<StoreRepository> repository =
            LazyKt.lazy(() -> StoreRepository.Companion.getInstance(requireContext().getApplicationContext()));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid is filled here because the view passed in is the freshly inflated layout that
        // holds appGrid.
        populateGrid(view);
    }

    private void populateGrid(View view) {
        RecyclerView gridView = view.findViewById(R.id.appGrid);
        List<StoreItem> loaded = getRepository().loadItems();
        // A null result becomes an empty list, so the adapter always receives a list.
        List<StoreItem> items = loaded == null ? Collections.<StoreItem>emptyList() : loaded;
        gridView.setAdapter(new ModelAdapter(
                requireContext(),
                Collections.singletonMap(StoreItem.class, R.layout.grid_item_store),
                (List) items
        ));
        gridView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    private StoreRepository getRepository() {
        return repository.getValue();
    }
}

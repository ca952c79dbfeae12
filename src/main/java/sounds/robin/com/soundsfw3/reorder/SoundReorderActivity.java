/*
 * Screen for reordering the sounds held by SoundManager: a vertical RecyclerView lists one
 * SoundItem per sound, and touching a row's drag handle starts an ItemTouchHelper drag for that
 * sound. Each move step moves the dragged entry in the shared items list, tells the adapter, and
 * saves the full order back through SoundManager.updateSoundOrder. The views, list and adapter are
 * lazy, so they are first built during onCreate, after setContentView.
 */
package sounds.robin.com.soundsfw3.reorder;

import adapter.BindableView;
import adapter.ModelAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import soundlist.OnDragHandleTouchListener;
import soundlist.SoundItem;

import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.manager.SoundManager;
import sounds.robin.com.soundsfw3.model.Sound;

import util.ListUtils;

public final class SoundReorderActivity extends AppCompatActivity {
    /**
     * Built together with the activity. ReorderTouchCallback is an inner class so its callbacks
     * can reach this activity's list and adapter.
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ReorderTouchCallback());
    /**
     * A Lazy keeps whatever its first access returns, so these lookups must not run before
     * setContentView in onCreate, or a null would be kept.
     */
    private final Lazy<RecyclerView> recyclerView = LazyKt.lazy(() -> findViewById(R.id.recyclerView));
    private final Lazy<MaterialToolbar> toolbar = LazyKt.lazy(() -> findViewById(R.id.toolbar));
    /**
     * Copied into a mutable ArrayList. The adapter receives this same list, so clearing, refilling
     * and moving items in it change what the adapter shows once it is notified.
     */
    private final Lazy<List<SoundItem>> items = LazyKt.lazy(() -> new ArrayList<>(buildItems()));
    private final Lazy<ModelAdapter> adapter = LazyKt.lazy(() -> new ModelAdapter(
            this,
            Collections.singletonMap(SoundItem.class, R.layout.reorder_sound_listitem_view),
            (List) getItems()
    ));

    public final RecyclerView getRecyclerView() {
        return recyclerView.getValue();
    }

    private MaterialToolbar getToolbar() {
        return toolbar.getValue();
    }

    private List<SoundItem> getItems() {
        return items.getValue();
    }

    private ModelAdapter getAdapter() {
        return adapter.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupRecyclerView touches the lazy views.
        setContentView(R.layout.activity_sound_reorder);
        setupRecyclerView();
        setupListeners();
    }

    private void setupRecyclerView() {
        getRecyclerView().setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getRecyclerView().setAdapter(getAdapter());
        itemTouchHelper.attachToRecyclerView(getRecyclerView());
    }

    private void setupListeners() {
        findViewById(R.id.btnDone).setOnClickListener(view -> {
            // Rebuild the items from the stored order and save it
            getItems().clear();
            getItems().addAll(buildItems());
            saveOrder(getItems());
            // The whole list was replaced, so a full refresh is used rather than per-item
            // notifications.
            getAdapter().notifyDataSetChanged();
        });
        // Leaving needs no save, because every move step has already saved the order.
        getToolbar().setNavigationOnClickListener(view -> finish());
    }

    private void saveOrder(List<SoundItem> items) {
        // Keeps the list's current order: for rows A, B, C, the sounds are passed as A, B, C.
        List<Sound> sounds = new ArrayList<>(items.size());
        for (SoundItem item : items) {
            sounds.add(item.getSound());
        }
        SoundManager.INSTANCE.updateSoundOrder(sounds);
    }

    /**
     * Every callback except the drag-handle one is a no-op, since this screen only reorders.
     */
    private List<SoundItem> buildItems() {
        List<SoundItem> soundItems = new ArrayList<>();
        for (Sound sound : SoundManager.INSTANCE.getSounds()) {
            soundItems.add(new SoundItem(sound, view -> { }, () -> { },
                    favorited -> { }, () -> { }, 0, false, false, 0.0F,
                    new OnDragHandleTouchListener() {
                        @Override
                        public void onDragHandleTouch(BindableView view) {
                            // The sound is captured rather than a position, so the lookup finds
                            // the row's current index even after earlier moves.
                            startDragForSound(sound);
                        }
                    }, null, false, null, null, null, false, false));
        }
        return soundItems;
    }

    private void startDragForSound(Sound sound) {
        // NO_POSITION marks "not found". A linear Objects.equals search over the items gives idx 2
        // for a sound in third place.
        int idx = RecyclerView.NO_POSITION;
        int index = 0;
        for (SoundItem item : getItems()) {
            if (Objects.equals(item.getSound(), sound)) {
                idx = index;
                break;
            }
            index++;
        }
        if (idx == RecyclerView.NO_POSITION) return;
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(idx);
        // When findViewHolderForAdapterPosition yields no holder for that index, no drag starts.
        if (viewHolder == null) return;
        itemTouchHelper.startDrag(viewHolder);
    }

    // --- ItemTouchHelper Callback for Drag & Drop ---
    private final class ReorderTouchCallback extends ItemTouchHelper.SimpleCallback {
        ReorderTouchCallback() {
            // Only allow drag, no swipe
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The dragged row is dimmed to half opacity, and clearView sets it back to full when
            // the drag ends, so the two must stay paired.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(0.5f);
                }
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Not used
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                itemView.setAlpha(1.0f);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // For [A, B, C] with from 0 and to 1, the list becomes [B, A, C]; the adapter is told,
            // and that order is saved at once on every step.
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Move the item in the list and save the new order
            ListUtils.move(getItems(), from, to);
            getAdapter().notifyItemMoved(from, to);
            saveOrder(getItems());
            // Returning true reports the move as done.
            return true;
        }
    }
}

/*
 * Row view for the reorder list: it shows a sound's title, and when the item carries a drag-handle
 * callback, it passes a touch-down on the handle to that callback so the owner can start a drag.
 */
package sounds.robin.com.soundsfw3.reorder;

import adapter.BindableView;
import adapter.ListItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import soundlist.SoundItem;

import sounds.robin.com.soundsfw3.R;

public final class ReorderSoundListitemView extends FrameLayout implements BindableView {
    private ImageView imgDragHandle;
    private TextView txtTitle;

    public ReorderSoundListitemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(ListItem item, int position) {
        // Items of any type other than SoundItem throw ClassCastException here.
        bindSound((SoundItem) item, position);
    }

    public void bindSound(SoundItem model, int position) {
        txtTitle.setText(model.getSound().getName());
        // A listener is always set, even a no-op one, so a recycled row never keeps the previous
        // item's handle callback.
        if (model.getOnDragHandleTouch() == null) {
            imgDragHandle.setOnTouchListener((view, event) -> false);
        } else {
            imgDragHandle.setOnTouchListener((view, event) -> {
                // Only the down event is consumed; later move and up events return false.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    model.getOnDragHandleTouch().onDragHandleTouch(this);
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up once after inflation, so bindSound called before this point
        // would find them null.
        txtTitle = findViewById(R.id.txtTitle);
        imgDragHandle = findViewById(R.id.imgDragHandle);
    }
}

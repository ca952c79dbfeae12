/*
 * A LinearLayout list row for divider items, whose look comes entirely from its layout. Binding
 * only casts the item and checks that the model is non-null; it reads nothing from the model.
 */
package sounds.robin.com.soundsfw3.views;

import kotlin.jvm.internal.Intrinsics;

import grid.GridDividerModel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import adapter.BindableView;
import adapter.ListItem;

public final class GridDividerView extends LinearLayout implements BindableView {
    public GridDividerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void bind(ListItem item, int position) {
        // A ListItem that is not a GridDividerModel throws ClassCastException here.
        bindModel((GridDividerModel) item, position);
    }

    public void bindModel(GridDividerModel model, int position) {
        // A null model throws here, even though the model is otherwise unused.
        Intrinsics.checkNotNullParameter(model, "model");
    }

}

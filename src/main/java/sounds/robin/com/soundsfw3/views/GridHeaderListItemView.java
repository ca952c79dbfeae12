/*
 * A header row that shows a title and an optional secondary button. The child views are looked up
 * in onFinishInflate, so bind must run only after inflation, or the fields are still null. Each
 * bind replaces both click listeners, so a recycled row never keeps the actions of the model it
 * showed before. The whole row triggers the model's primary action, and the button triggers its
 * optional secondary action.
 */
package sounds.robin.com.soundsfw3.views;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import grid.GridHeaderModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.BindableView;
import adapter.ListItem;

import sounds.robin.com.soundsfw3.R;

public final class GridHeaderListItemView extends LinearLayout implements BindableView {

    private TextView txtTitle;
    private Button btnSecondary;

    public GridHeaderListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private static final void onPrimaryClick(GridHeaderModel model, View view) {
        // The primary action is invoked with no null check, so a model must always supply one.
        model.getOnClick().invoke();
    }

    private static final void onSecondaryClick(GridHeaderModel model, View view) {
        Function0 action = model.getOnSecondaryClick();
        // A null secondary action makes the button click do nothing.
        if (action != null) {
            action.invoke();
        }
    }

    @Override
    public void bind(ListItem item, int position) {
        // The cast gives a GridHeaderModel static type, so this call picks the typed overload
        // below rather than recursing.
        bind((GridHeaderModel) item, position);
    }

    public void bind(GridHeaderModel model, int position) {
        Intrinsics.checkNotNullParameter(model, "model");
        txtTitle.setText(model.getTitle());
        setOnClickListener(view -> {
            onPrimaryClick(model, view);
        });
        // With no secondary text the button is GONE and takes no space.
        btnSecondary.setVisibility(model.getSecondaryText() == null ? View.GONE : View.VISIBLE);
        String secondaryText = model.getSecondaryText();
        if (secondaryText == null) {
            // Null becomes an empty string, so a row without secondary text clears any text left
            // from an earlier bind.
            secondaryText = "";
        }
        btnSecondary.setText(secondaryText);
        btnSecondary.setOnClickListener(view -> {
            onSecondaryClick(model, view);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.txtTitle = findViewById(R.id.txtTitle);
        this.btnSecondary = findViewById(R.id.btnSecondary);
    }
}

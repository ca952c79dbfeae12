/*
 * A card row for an app in the store list. Binding loads the app icon from this package's
 * resources with Picasso, sets the title, shows as many of the five stars as the rating, and makes
 * a click open the app's Play Store page. The child views are looked up in onFinishInflate, and
 * public getters and setters expose them to other code.
 */
package sounds.robin.com.soundsfw3.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import adapter.BindableView;
import adapter.ListItem;

import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.store.StoreItem;

import kotlin.collections.CollectionsKt;

public final class StoreItemView extends FrameLayout implements BindableView {

    private ImageView imgApp;
    private TextView txtName;
    private List<View> stars;
    private CardView cardStoreItem;

    public StoreItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNull(context);
    }

    private static final void openStore(StoreItemView storeItemView, StoreItem model, View view) {
        Context context = storeItemView.getContext();
        // The app id is read from the "id" query parameter of the model's store URL.
        String appId = Uri.parse(model.getStoreUrl()).getQueryParameter("id");
        try {
            // Tries the market: scheme first. If no app handles it, ActivityNotFoundException
            // falls back to the web page, and if that also fails the error is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
            } catch (ActivityNotFoundException e2) {
                Log.e(StoreItemView.class.getSimpleName(), "Could not open play store for " + appId);
            }
        }
    }

    @Override
    public void bind(ListItem item, int position) {
        bind((StoreItem) item, position);
    }

    public void bind(StoreItem model, int position) {
        Intrinsics.checkNotNullParameter(model, "model");
        // The icon value becomes the last path segment of an android.resource URI in this app's
        // own package.
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + model.getIcon());
        Log.d(StoreItemView.class.getSimpleName(), "Loading " + uri);
        // fit() scales the image to imgApp's laid-out size, so the load waits until the view has
        // been measured.
        Picasso.get().load(uri).fit().into(this.imgApp);
        this.txtName.setText(model.getTitle());
        int size = this.stars.size();
        // Star i is visible only when i is below the rating. A rating of 3 shows stars 0 to 2 and
        // hides 3 and 4; a rating of 0 or less hides all five, and a rating above 5 shows all
        // five.
        for (int index = 0; index < size; index++) {
            this.stars.get(index).setVisibility(index < model.getRating() ? View.VISIBLE : View.GONE);
        }
        setOnClickListener(view -> {
            openStore(this, model, view);
        });
    }

    public final CardView getCardStoreitem() {
        return this.cardStoreItem;
    }

    public final ImageView getImgApp() {
        return this.imgApp;
    }

    public final TextView getTxtName() {
        return this.txtName;
    }

    public final List<View> getStars() {
        return this.stars;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields below are then set by explicit findViewById calls.
        ButterKnife.inject(this);
        this.imgApp = findViewById(R.id.imgApp);
        this.txtName = findViewById(R.id.txtName);
        this.cardStoreItem = findViewById(R.id.cardStoreitem);
        // The order in this list decides which star each rating step controls, starting with
        // ratingStar1.
        this.stars = CollectionsKt.listOf(new View[]{findViewById(R.id.ratingStar1), findViewById(R.id.ratingStar2), findViewById(R.id.ratingStar3), findViewById(R.id.ratingStar4), findViewById(R.id.ratingStar5)});
    }

    public final void setCardStoreitem(CardView cardView) {
        this.cardStoreItem = cardView;
    }

    public final void setImgApp(ImageView imageView) {
        this.imgApp = imageView;
    }

    public final void setTxtName(TextView textView) {
        this.txtName = textView;
    }

    public final void setStars(List<? extends View> list) {
        // The given list is stored, not copied, so later changes to it affect the next bind.
        this.stars = (List<View>) list;
    }
}

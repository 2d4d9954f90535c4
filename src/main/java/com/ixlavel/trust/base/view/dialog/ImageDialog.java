/*
 * Full-image dialog fragment: the builder keeps the image url both in a direct field reference and
 * in the fragment arguments, then shows the dialog non-cancelably. After bindView finds the image
 * view and button stub, afterViewBind reads the url, loads the image with a listener that drives
 * the loading indicator, and inflates a single button that dismisses the dialog.
 */
package com.ixlavel.trust.base.view.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.R;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.FitHeightImageView;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;

public class ImageDialog extends BizDialogFragment<BizViewModel> {

    private FitHeightImageView imageView;
    private ViewStub btnStub;

    public static ImageDialogBuilder newBuilder(FragmentActivity activity) {
        return new ImageDialogBuilder(activity);
    }

    public static class ImageDialogBuilder {
        private final FragmentActivity activity;
        private String imageUrl;

        private ImageDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ImageDialogBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * The dialog is shown at once via showFor; the url also goes into arguments because a
         * fragment recreated by the system keeps its arguments but not this builder reference.
         */
        public ImageDialog build() {
            ImageDialog dialog = new ImageDialog();
            dialog.builder = this;
            Bundle args = new Bundle();
            args.putString(KEY_IMAGE_URL, imageUrl);
            dialog.setArguments(args);
            dialog.showFor(activity);
            dialog.setCancelable(false);
            return dialog;
        }
    }

    private static final String KEY_IMAGE_URL = "image_url";

    /**
     * Set only by build; null when the fragment was created any other way, such as by system
     * recreation.
     */
    private ImageDialogBuilder builder;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_image;
    }

    @Override
    public void onViewModelObserver() {
        // 不监听
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // Prefers the live builder and falls back to the saved argument; both hold the same url
        // when the dialog came from newBuilder.
        String imageUrl = builder != null ? builder.imageUrl : getArguments().getString(KEY_IMAGE_URL);
        ImageLoader.loadWithListener(imageUrl, new ImageListener() {
            @Override
            public void onSizeReady(int width, int height) {
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // Loading is shown when loading starts and hidden when it ends. A failure
                // switches it to the error state.
                getLoading().show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                getLoading().showRetry();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource) {
                // The bitmap is set here on success and the indicator hidden only then, so a
                // failure leaves the retry state shown.
                imageView.setImageBitmap(resource);
                getLoading().hide();
            }
        });
        // Loads the same url straight into the view as a request separate from the listener call
        // above.
        ImageLoader.loadInto(imageView, imageUrl);

        // The stub is inflated here, so this must run once per view: inflating the same ViewStub a
        // second time throws, since it has already replaced itself.
        ShapeButton dialogBtn = btnStub.inflate().findViewById(R.id.dialog_btn);
        dialogBtn.setText("知道了");
        dialogBtn.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_06));
        // The single button only closes the dialog; callers get no callback for it.
        dialogBtn.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void bindView(View view) {
        imageView = findViewById(R.id.iv_image_dialog_content);
        btnStub = findViewById(R.id.vs_image_dialog_btn);
    }
}

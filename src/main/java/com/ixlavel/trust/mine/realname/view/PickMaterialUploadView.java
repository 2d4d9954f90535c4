/*
 * Compound view for picking and showing one uploaded material image, with an optional title, a
 * sample picture, a delete button and a pass/reject badge. The host feeds an image by URL or by
 * bytes, which hides the pick area and disables the frame; an empty URL or null bytes resets it
 * instead. setResult only acts while an image is shown. Taps on the frame or the delete button
 * first reset the view and then go to the PickMaterialUploadListener, which has to pick or clear
 * the material itself.
 */
package com.ixlavel.trust.mine.realname.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavel.trust.base.view.layout.CircleFrameLayout;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;

public class PickMaterialUploadView extends RelativeLayout
{
    private TextView titleText;
    private CircleFrameLayout materialLayout;
    private ImageView materialImage;
    private View pickLayout;
    private TextView pickLabel;
    private TextView resultText;
    private ImageView deleteButton;

    /**
     * Receives frame and delete taps; when null, a tap only resets the view.
     */
    private PickMaterialUploadListener listener;
    /**
     * Sample drawable for the empty state; 0 means none, so the image view is hidden while empty.
     */
    private int samplePicRes = 0;
    /**
     * True from a successful show call until the next reset; setResult checks it.
     */
    private boolean hasMaterial = false;

    public PickMaterialUploadView(Context context)
    {
        this(context, null);
    }

    public PickMaterialUploadView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public PickMaterialUploadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * An empty or null URL counts as removal and restores the empty state through resetState.
     */
    public void showImageUrl(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            resetState();
        }
        else
        {
            hasMaterial = true;
            // Disabling the frame stops tap-to-pick while an image is shown; a rejected result or
            // a reset enables it again.
            materialLayout.setEnabled(false);
            pickLayout.setVisibility(GONE);
            ImageLoader.loadInto(materialImage, url);
            materialImage.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
    }

    public void showImageBytes(byte[] imageBytes)
    {
        if (imageBytes == null)
        {
            resetState();
        }
        else
        {
            hasMaterial = true;
            materialLayout.setEnabled(false);
            pickLayout.setVisibility(GONE);
            // Decodes the whole array at full size, with no sampling.
            Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            materialImage.setImageBitmap(bmp);
            materialImage.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
    }

    /**
     * An empty title is ignored, so any earlier title and its visibility stay as they were.
     */
    public void setTitle(String title)
    {
        if (!StringUtils.isEmpty(title))
        {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the drawable at once but leaves visibility alone; resetState later shows or hides the
     * image by this value.
     */
    public void setSamplePicRes(int sampleRes)
    {
        this.samplePicRes = sampleRes;
        if (sampleRes != 0)
        {
            materialImage.setImageResource(sampleRes);
        }
    }

    /**
     * Does nothing until an image is shown. After that the delete button always hides. A pass
     * locks the frame, while a reject keeps the image, re-enables the frame and shows the pick
     * area relabelled for a retry.
     */
    public void setResult(boolean isPass)
    {
        if (!hasMaterial)
        {
            return;
        }
        deleteButton.setVisibility(GONE);
        resultText.setVisibility(VISIBLE);
        if (isPass)
        {
            materialLayout.setEnabled(false);
            resultText.setBackgroundResource(R.drawable.background_upload_material_result_pass);
            resultText.setText("审核通过");
            pickLayout.setVisibility(GONE);
        }
        else
        {
            materialLayout.setEnabled(true);
            pickLayout.setVisibility(VISIBLE);
            resultText.setBackgroundResource(R.drawable.background_upload_material_result_reject);
            resultText.setText("审核未通过");
            pickLabel.setText("点击重新识别");
        }
    }

    public void setOnPickMaterialUploadListener(PickMaterialUploadListener listener)
    {
        this.listener = listener;
    }

    private int getRootLayoutId()
    {
        return R.layout.view_pick_material_upload;
    }

    /**
     * Inflates the layout into this view before binding, because bindViews looks the children up
     * by id.
     */
    private void initView(Context context)
    {
        if (getRootLayoutId() != -1)
        {
            LayoutInflater.from(context).inflate(getRootLayoutId(), this);
            bindViews();
            bindEvents();
        }
    }

    private void bindViews()
    {
        titleText = findViewById(R.id.tv_pick_material_upload_title);
        materialLayout = findViewById(R.id.layout_pick_material_upload_material);
        materialImage = findViewById(R.id.iv_pick_material_upload_image);
        pickLayout = findViewById(R.id.layout_pick_material_upload_pick);
        pickLabel = findViewById(R.id.tv_pick_material_upload_pick_label);
        resultText = findViewById(R.id.tv_pick_material_upload_result);
        deleteButton = findViewById(R.id.iv_pick_material_upload_delete);
    }

    private void bindEvents()
    {
        materialLayout.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    private void resetState()
    {
        hasMaterial = false;
        resultText.setVisibility(GONE);
        materialLayout.setEnabled(true);
        deleteButton.setVisibility(GONE);
        // With no sample, the empty state shows only the pick area; with one, the sample fills the
        // image behind it.
        if (samplePicRes == 0)
        {
            materialImage.setVisibility(GONE);
        }
        else
        {
            materialImage.setVisibility(VISIBLE);
            materialImage.setImageResource(samplePicRes);
        }
        pickLayout.setVisibility(VISIBLE);
    }

    private final DebounceClickListener clickListener = new DebounceClickListener()
    {
        @Override
        public void onDebouncedClick(View v)
        {
            // The reset runs before the callback for both buttons, so when the listener runs the
            // view is already empty and hasMaterial is false.
            resetState();
            if (listener != null)
            {
                // The frame only gets taps while enabled, which means while empty or after a
                // rejected result.
                if (v == materialLayout)
                {
                    listener.onMaterialClick(PickMaterialUploadView.this);
                }
                else if (v == deleteButton)
                {
                    listener.onDeleteClick(PickMaterialUploadView.this);
                }
            }
        }
    };

    public interface PickMaterialUploadListener
    {
        void onMaterialClick(PickMaterialUploadView view);

        void onDeleteClick(PickMaterialUploadView view);
    }
}

/*
 * Binds payment vouchers into cells. The add placeholder entry is drawn as an add button, and real
 * vouchers are drawn as images with an optional delete badge. Add, preview and delete taps go to
 * the single VoucherActionListener set by setListener. That listener may be null; each tap checks
 * for it and does nothing without one.
 */
package com.ixlavel.trust.invest.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.pay.order.model.PaymentVoucher;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.SimpleLoadMoreAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;

import java.util.List;

public class PaymentVoucherAdapter extends SimpleLoadMoreAdapter<PaymentVoucher> {

    private VoucherActionListener listener;

    /**
     * Only the context-only constructor is public, so every outside instance uses the voucher item
     * layout.
     */
    private PaymentVoucherAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    private PaymentVoucherAdapter(Context context, int layoutResId, List<PaymentVoucher> data) {
        super(context, layoutResId, data);
    }

    public PaymentVoucherAdapter(Context context) {
        this(context, R.layout.view_payment_voucher_item);
    }

    /**
     * One shared listener for the add cell, because that tap needs no position or voucher.
     */
    private DebounceClickListener addClickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener != null) {
                listener.onAddClick();
            }
        }
    };


    @Override
    protected void bindView(int position, ViewHolder holder, PaymentVoucher voucher) {
        // Each branch sets the click handler and the delete visibility, because a recycled cell
        // still carries the state of its previous item.
        if (voucher != null) {

            ImageView voucherView = (ImageView) holder.findView(R.id.iv_payment_voucher_item_voucher);
            ImageView deleteView = (ImageView) holder.findView(R.id.iv_payment_voucher_item_delete);

            if (voucher.isAddItem) {
                ImageLoader.loadInto(voucherView, R.drawable.ic_add_voucher);
                voucherView.setOnClickListener(addClickListener);
                deleteView.setVisibility(View.GONE);
            } else {
                // The same placeholder colour serves as both the loading image and the error
                // image.
                int resId = R.color.color_place_holder;
                ImageLoader.loadWithPlaceholderAndError(voucherView, voucher.imageUrl, resId, resId);

                // Reports the adapter position. That position counts the add entry if the data
                // contains one, so the listener must map it against the same list.
                voucherView.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onPreview(position);
                        }
                    }
                });

                // Only vouchers marked canDelete get a delete handler and a visible badge; for the
                // others the handler is cleared, so a recycled cell cannot delete the wrong
                // voucher.
                if (voucher.canDelete) {
                    deleteView.setOnClickListener(new DebounceClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if (listener != null) {
                                listener.onDelete(voucher);
                            }
                        }
                    });
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setOnClickListener(null);
                    deleteView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(VoucherActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three cell actions: onPreview receives the tapped position, onDelete the
     * voucher object, and onAddClick nothing.
     */
    public interface VoucherActionListener {
        void onPreview(int position);

        void onDelete(PaymentVoucher voucher);

        void onAddClick();
    }
}

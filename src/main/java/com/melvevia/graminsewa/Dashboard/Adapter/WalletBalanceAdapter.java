/*
 * Binds a list of wallet name-and-amount pairs to rows inflated from a layout the caller chooses,
 * so one adapter can serve different row designs.
 */
package com.melvevia.graminsewa.Dashboard.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.graminsewa.Api.Object.BalanceType;
import com.melvevia.graminsewa.R;
import com.melvevia.graminsewa.Util.Utility;

import java.util.ArrayList;

/**
 * Lists the wallets with their amounts, in the row layout it is given.
 */
public class WalletBalanceAdapter extends RecyclerView.Adapter<WalletBalanceAdapter.MyViewHolder> {
    /**
     * The caller's list is kept, not copied, so changes to it show only after the adapter is
     * notified.
     */
    private final ArrayList<BalanceType> mList;
    /**
     * The layout must contain views with ids walletName and walletAmount. Otherwise those views
     * are null and binding throws.
     */
    private final int layout;

    public WalletBalanceAdapter(ArrayList<BalanceType> mList, int layout) {
        this.mList = mList;
        this.layout = layout;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BalanceType item = mList.get(position);
        holder.walletName.setText(item.getName());
        // The amount is turned into text by Double.toString before formatting, so 250 becomes
        // 250.0 and 10,000,000 becomes 1.0E7.
        holder.walletAmount.setText(Utility.INSTANCE.formatedAmountWithRupees("" + item.getAmount()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView walletName, walletAmount;

        MyViewHolder(View view) {
            super(view);
            walletName = view.findViewById(R.id.walletName);
            walletAmount = view.findViewById(R.id.walletAmount);
        }
    }
}

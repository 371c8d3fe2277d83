/*
 * Shows a customer's vehicles in a RecyclerView and narrows them by a search text. The Filter does
 * nothing off the main thread: publishResults stores the query and calls notifyDataSetChanged, and
 * the data observer registered in the constructor then rebuilds mFilterList from mList through
 * that query. mList is the screen's own list object, so when the screen changes it and calls
 * notifyDataSetChanged, the rows follow and stay narrowed by the last search. The Recharge and
 * Remove buttons on each row hand that row's vehicle back to the activity.
 */
package com.melvevia.graminsewa.FastagIssue.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.graminsewa.Api.Object.FasTagVehicleList;
import com.melvevia.graminsewa.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.graminsewa.R;
import com.melvevia.graminsewa.Util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The customer's vehicles. The full list is the one the screen fills; the search text narrows what
 * is shown to the vehicles whose VRN, description or class contains it.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> implements Filterable {
    /**
     * The screen's own list, read in place and never copied, so the screen's edits reach this
     * adapter once it notifies a change.
     */
    private final ArrayList<FasTagVehicleList> mList;
    /**
     * What getItemCount and onBindViewHolder read. It is either mList itself or a new list holding
     * a subset of mList's items.
     */
    private List<FasTagVehicleList> mFilterList;
    private final FasTagIssuenceLoginActivity mContext;
    /**
     * Starts empty, so a change notified before any search shows the whole list.
     */
    private CharSequence query = "";

    public VehicleListAdapter(ArrayList<FasTagVehicleList> mList, FasTagIssuenceLoginActivity mContext) {
        this.mList = mList;
        // Until the first notified change, the full list is shown as it is.
        this.mFilterList = mList;
        this.mContext = mContext;
        // Every change, a new list from the screen or a new search text, is shown through the
        // current search text.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // This is the only place the narrowed list is rebuilt. Any path that changes query
                // or mList has to end in notifyDataSetChanged, or the rows shown go stale.
                mFilterList = filtered(query);
            }
        });
    }

    /**
     * The text is lower-cased in Locale.US and trimmed; when it is empty, mList itself comes back.
     * Otherwise each item's VRN, description and class are joined with spaces, lower-cased, and
     * kept when the text occurs anywhere in them. For example, "dl02" keeps "DL02CD5678 Light
     * Commercial Vehicle (VC5) VC5" and drops the DL01 vehicle.
     */
    private List<FasTagVehicleList> filtered(CharSequence constraint) {
        String text = constraint.toString().toLowerCase(Locale.US).trim();
        if (text.isEmpty()) {
            return mList;
        }
        ArrayList<FasTagVehicleList> result = new ArrayList<>();
        for (FasTagVehicleList item : mList) {
            // Fields are joined with single spaces, so a query can match across the end of one
            // field and the start of the next.
            if (("" + item.getVrn() + " " + item.getVehDesc() + " " + item.getVehClass()).toLowerCase(Locale.US).contains(text)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vehicle_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position counts rows in the narrowed list, not in mList.
        FasTagVehicleList item = mFilterList.get(position);
        holder.vrn.setText("" + item.getVrn());
        holder.desc.setText("" + item.getVehDesc());
        holder.className.setText("Class : " + item.getVehClass());
        // Utility formats the balance with the rupee sign and two decimals, so 450 shows as "₹
        // 450.00".
        holder.balance.setText(Utility.INSTANCE.formatedAmountWithRupees("" + item.getAvailableBal()));
        // These listeners are set again on every bind, so a recycled holder calls back with the
        // vehicle it shows now.
        holder.rechargeBtn.setOnClickListener(v -> mContext.RechargeClick(item));
        holder.removeBtn.setOnClickListener(v -> mContext.confirmationDialog(item));
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this on a worker thread. Returning empty results keeps mList from
                // ever being read off the main thread.
                return new FilterResults();
            }

            // The data observer narrows the list through the new query.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The query has to be stored before the notify, because the observer reads it
                // during that call.
                query = constraint;
                notifyDataSetChanged();
            }
        };
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per inflated row and then reused on every bind.
         */
        final TextView vrn, desc, className, balance, rechargeBtn, removeBtn;

        MyViewHolder(View view) {
            super(view);
            vrn = view.findViewById(R.id.vrn);
            desc = view.findViewById(R.id.desc);
            className = view.findViewById(R.id.className);
            balance = view.findViewById(R.id.balance);
            rechargeBtn = view.findViewById(R.id.rechargeBtn);
            removeBtn = view.findViewById(R.id.removeBtn);
        }
    }
}

/*
 * Shows recently looked-up customers, one name and number per row. A row tap goes to recentLogin
 * on FasTagIssuenceLoginActivity, and only when that is the activity the adapter was given. The
 * rows are read by position straight from the caller's list, so any change to that list needs a
 * notify from the caller.
 */
package com.melvevia.graminsewa.FundTransactions.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.graminsewa.Api.Object.RecentDmrLogin;
import com.melvevia.graminsewa.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.graminsewa.R;

import java.util.ArrayList;

/**
 * Lists the customers looked up recently; a tap looks the number up again on the screen that
 * shows the list.
 */
public class RecentDmrLoginAdapter extends RecyclerView.Adapter<RecentDmrLoginAdapter.MyViewHolder> {
    private final ArrayList<RecentDmrLogin> mList;
    /**
     * Held as a plain Activity so other screens can host the list. Only
     * FasTagIssuenceLoginActivity reacts to taps.
     */
    private final Activity mContext;

    public RecentDmrLoginAdapter(ArrayList<RecentDmrLogin> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recent_login, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item is captured when the row is bound, so the tap reports the customer the row
        // shows at that moment.
        RecentDmrLogin item = mList.get(position);
        holder.name.setText(item.getName());
        holder.number.setText(item.getNumber());
        holder.itemView.setOnClickListener(v -> {
            // On any other activity the tap does nothing, and no cast is tried.
            if (mContext instanceof FasTagIssuenceLoginActivity) {
                ((FasTagIssuenceLoginActivity) mContext).recentLogin(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name, number;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
        }
    }
}

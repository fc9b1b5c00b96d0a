/*
 * Binds a list of chips to rows of item_chip, showing each chip's title, creation date and a claim
 * state whose text and colour depend on whether is_claim equals 1. The adapter keeps the caller's
 * list itself, not a copy, so changes made to it show up once the adapter is notified. Each bind
 * installs two click handlers: the row passes the chip id and its current position to the
 * OnChipClickListener, and the Details view starts RewardActivity directly with the chip attached.
 */
package com.brirorex.freechips.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirorex.freechips.R;
import com.brirorex.freechips.RewardActivity;
import com.brirorex.freechips.model.GetChipsModel;

import java.util.List;

/**
 * Rows over the list it is given: title, date and claim state. A tap on the row goes to the
 * listener; its Details view opens RewardActivity with the row's chip as "chippdata".
 */
public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ChipHolder> {

    private final List<GetChipsModel.DataBean> chips;
    private final Context context;
    private final OnChipClickListener listener;

    public ChipsAdapter(List<GetChipsModel.DataBean> chips, Context context,
                        OnChipClickListener listener) {
        this.chips = chips;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChipHolder holder, int position) {
        final GetChipsModel.DataBean chip = chips.get(position);
        holder.title.setText(chip.getTitle());
        holder.date.setText(chip.getCreated_at());
        // Only the value 1 counts as claimed; 0 or any other number shows the not-claimed text and
        // colour.
        boolean claimed = chip.getIs_claim() == 1;
        holder.status.setText(claimed ? R.string.claimed : R.string.not_claimed);
        holder.status.setTextColor(context.getResources()
                .getColor(claimed ? R.color.claimed : R.color.not_claimed));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at bind time, so it stays right
                // if rows have moved since binding; it is RecyclerView.NO_POSITION (-1) once the
                // row is no longer in the adapter.
                listener.onChipClick(chip.getId(), holder.getAdapterPosition());
            }
        });
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DataBean is Serializable, so the whole chip travels in the intent under the key
                // "chippdata", and the receiving screen has to read it under that same key.
                context.startActivity(new Intent(context, RewardActivity.class)
                        .putExtra("chippdata", chip));
            }
        });
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView title, date, status, details;

        ChipHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvChipTitle);
            date = itemView.findViewById(R.id.tvChipDate);
            status = itemView.findViewById(R.id.tvChipStatus);
            details = itemView.findViewById(R.id.tvDetails);
        }
    }
}

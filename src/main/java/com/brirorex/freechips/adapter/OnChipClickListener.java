/*
 * Receives the tapped chip's server id and the row's adapter position.
 */
package com.brirorex.freechips.adapter;

/**
 * A tap on a chip row: the chip's id and the row's position.
 */
public interface OnChipClickListener {
    void onChipClick(int id, int pos);
}

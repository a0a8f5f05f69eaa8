package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the unserved ConvenientBanner library's item click listener (stubs/, see README): told the
 * position of the tapped banner item.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

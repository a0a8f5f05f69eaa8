package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the unserved ConvenientBanner library's item click listener (stubs/, see README), under the name its
 * implementers use: told the position of the tapped banner item.
 */
public interface a_2 {
    void a(int position);
}

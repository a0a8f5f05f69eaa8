package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the banner library's item-click listener, not served (stubs/, see README): its implementers name it
 * a_2 with a(int).
 */
public interface a_2 {

    void a(int position);
}

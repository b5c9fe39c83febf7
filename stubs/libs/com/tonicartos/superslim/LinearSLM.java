/*
 * Stand-in for superslim 0.4 (com.tonicartos.superslim; not project code: no registry serves it, and it is
 * built on the old support RecyclerView), a small working replacement with the members the app calls: a
 * vertical list of sections, each row knowing its section layout and its section's first position, whose
 * first row is the section's header. Headers scroll with their rows (they do not stick at the top).
 */
package com.tonicartos.superslim;

/** The linear section layout: the section's rows one under the other. */
public final class LinearSLM {

    public static final int ID = 1;

    private LinearSLM() {
    }
}

/*
 * Stand-in for OnItemClickViewListener of the JitPack-only "easyrecyclerview" library, which no
 * registry here serves: told which row (and which view in it) was tapped.
 */
package com.jude.easyrecyclerview.adapter;

import android.view.View;

public interface OnItemClickViewListener {
    void onItemClick(int position, View view);
}

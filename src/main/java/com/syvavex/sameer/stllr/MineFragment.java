/*
 * Empty fragment whose newInstance returns a new, argument-less instance.
 */
package com.syvavex.sameer.stllr;

import android.support.v4.app.Fragment;

public class MineFragment extends Fragment {

    public static MineFragment newInstance(){
        return new MineFragment();
    }
}

/*
 * Fragment with no members of its own, so it keeps every default.
 */
package com.lanrezo.ppmonitor.fragment;

import android.app.Fragment;

public class HelpFragment extends Fragment {
}

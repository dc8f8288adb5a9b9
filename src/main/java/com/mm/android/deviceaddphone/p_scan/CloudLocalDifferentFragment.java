/*
 * A static help page. onCreateView inflates a shared layout, sets the title, hooks the back image
 * to this fragment's click handler, and fills the body with the two explanations separated by a
 * blank line.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmoudle.R;

/**
 * Help for the add-edit screen: what adding only to the phone (local) or only to the cloud means.
 * Back pops this fragment off the back stack.
 */
public class CloudLocalDifferentFragment extends Fragment implements View.OnClickListener {

    /**
     * Takes no arguments, because the page keeps no state of its own.
     */
    public static Fragment newInstance() {
        return new CloudLocalDifferentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the bind_by_other layout, which must contain the title_center, title_left_image
        // and bind_text ids; otherwise findViewById returns null and the setText or listener call
        // throws.
        View view = inflater.inflate(R.layout.bind_by_other_layout, container, false);
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        // Only the back image is registered, so onClick sees no other view.
        titleLeft.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.bind_text)).setText(getString(R.string.device_add_only_to_local)
                + "\n\n" + getString(R.string.device_add_only_to_cloud));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        }
    }
}

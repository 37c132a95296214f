// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): the drama widget's
// fragment, a solid-colour view with a short text.
package com.bytedance.sdk.djx.standin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DramaPlaceholderFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a dark frame with a fixed label; unlike the real drama widget, nothing is loaded or
        // played.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        TextView text = new TextView(inflater.getContext());
        text.setText("短剧 (stand-in)");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}

/*
 * Shows a single image in a fragment: the drawable resource id comes from the inherited bundle
 * under the key IMAGE and is set on the one ImageView found in finId.
 */
package com.example.wallpaper.main.fragment.start;

import android.os.Bundle;
import android.widget.ImageView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;

public class LntroduceFragment extends MyFragment {


    private ImageView introduce_image;


    /**
     * Nests the caller's bundle under the key BUNDLE in a fresh arguments bundle, instead of using
     * the caller's bundle as the arguments itself.
     */
    public static LntroduceFragment newInstance(Bundle bundle) {
        LntroduceFragment fragment = new LntroduceFragment();
        Bundle b = new Bundle();
        b.putBundle("BUNDLE", bundle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();
        }
    }

    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_lntroduce;
    }


    @Override
    protected void finId() {
        introduce_image = findView(R.id.introduce_image);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void action() {
        // Bundle.getInt gives 0 when the IMAGE key is absent.
        int img = bundle.getInt("IMAGE");
        introduce_image.setImageResource(img);
    }


}

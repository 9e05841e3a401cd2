/*
 * Shows one image of an identification item as a page. create packs the page number, item, pager
 * type and identification type into the arguments, onCreate unpacks them, and onCreateView loads
 * that page's image with Glide. A tap opens the item's detail screen when pagerType is 0, or a
 * full-screen image view when it is 1. Both are passed the same page and item. Other pager types
 * ignore taps.
 */
package com.jalnenor.identificationapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IdentificationDetailActivity;
import com.jalnenor.identificationapp.activities.IdentificationImageFullScreenActivity;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.bumptech.glide.Glide;

/**
 * A fragment containing a simple view.
 */
public class ImagePageFragment extends Fragment {
    /**
     * These keys name both the fragment arguments and the extras passed to the activities opened
     * on tap, so both sides read them through the same constants.
     */
    public static final String ARG_PAGE = "page";
    public static final String ARG_ITEM = "item";
    public static final String ARG_PAGER_TYPE = "pager_type";

    private int page;
    private int identificationType;
    private int pagerType;
    private IdentificationModel item;

    @InjectView(R.id.image_page) ImageView image;

    /**
     * Use this factory rather than the constructor. onCreate reads every value from
     * getArguments(), which is null for a fragment built without them. Arguments are also what
     * Android restores when it recreates the fragment.
     */
    public static ImagePageFragment create(int pageNumber, IdentificationModel item, int pagerType, int identificationType) {
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putInt(DashboardActivity.IDENTIFICATION_TYPE, identificationType);
        args.putSerializable(ARG_ITEM, item);
        args.putInt(ARG_PAGER_TYPE, pagerType);
        fragment.setArguments(args);
        return fragment;
    }

    public ImagePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page indexes into item.getImages(), so it must be between 0 and the image count minus
        // one.
        page = getArguments().getInt(ARG_PAGE);
        item = (IdentificationModel) getArguments().getSerializable(ARG_ITEM);
        pagerType = getArguments().getInt(ARG_PAGER_TYPE);
        identificationType = getArguments().getInt(DashboardActivity.IDENTIFICATION_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_image_page, container, false);
        ButterKnife.inject(this, rootView);
        // thumbnail(0.2f) first shows a copy of the image at 20% size, then the full image fades
        // in over it.
        Glide.with(getActivity())
                .load(item.getImages().get(page).getFullPath())
                .thumbnail(0.2f)
                .animate(R.anim.abc_fade_in)
                .into(image);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the detail screen gets the identification type. The full-screen view gets
                // just the page and the item.
                switch (pagerType) {
                    case 0:
                        Log.i("TAG", "This page was clicked: " + page);
                        Intent intent = new Intent(view.getContext(), IdentificationDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ARG_PAGE, page);
                        bundle.putInt(DashboardActivity.IDENTIFICATION_TYPE, identificationType);
                        bundle.putSerializable(ARG_ITEM, item);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                        break;
                    case 1:
                        Intent intentFull = new Intent(view.getContext(), IdentificationImageFullScreenActivity.class);
                        Bundle bundleFull = new Bundle();
                        bundleFull.putInt(ARG_PAGE, page);
                        bundleFull.putSerializable(ARG_ITEM, item);
                        intentFull.putExtras(bundleFull);
                        view.getContext().startActivity(intentFull);
                        break;
                }
            }
        });

        return rootView;
    }

    /**
     * Returns the image index this page was created with.
     */
    public int getPageNumber() {
        return page;
    }
}

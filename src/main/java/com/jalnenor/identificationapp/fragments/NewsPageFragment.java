/*
 * Shows one item of the application-wide latestNews list as a page. create stores a page index in
 * the arguments, onCreate reads it back, and onCreateView inflates the layout, binds the views
 * through Butter Knife and fills the image, date, title and intro text from the item at that
 * index. Tapping anywhere on the page opens the item's link in an external viewer, but only when
 * the link is a valid URL.
 */
package com.jalnenor.identificationapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.bumptech.glide.Glide;

public class NewsPageFragment extends Fragment {
    public static final String ARG_PAGE = "page";
    @InjectView(R.id.newsImage)
    ImageView newsImage;
    @InjectView(R.id.newsDate)
    TextView newsDate;
    @InjectView(R.id.newsTitle)
    TextView newsTitle;
    @InjectView(R.id.newsDescription)
    TextView newsDescription;
    private int pageNumber;

    /**
     * The index goes through the arguments Bundle rather than a field so it survives when the
     * framework recreates the fragment. It must be a valid position in latestNews by the time the
     * view is built.
     */
    public static NewsPageFragment create(int pageNumber) {
        NewsPageFragment fragment = new NewsPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)
                inflater.inflate(R.layout.fragment_news_page, container, false);
        // Injection must come before the field accesses below, because until then newsImage and
        // the text views are still null.
        ButterKnife.inject(this, rootView);
        Log.d("", App.getInstance().latestNews.get(pageNumber).getImage().getFullPathConstructed().toString());
        // Glide loads the image asynchronously into newsImage and uses the application, not the
        // fragment, as its context.
        Glide.with(App.getInstance()).load(App.getInstance().latestNews.get(pageNumber).getImage().getFullPathConstructed())

                .into(newsImage);
        newsDate.setText(App.getInstance().latestNews.get(pageNumber).getUpdateDate(true));
        newsTitle.setText(App.getInstance().latestNews.get(pageNumber).getTitle());
        newsDescription.setText(App.getInstance().latestNews.get(pageNumber).getIntroText());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = App.getInstance().latestNews.get(pageNumber).getUrl();
                Log.i("TAG", "This page was clicked: " + pageNumber + url);

                // Only a non-empty string that URLUtil accepts as a valid URL is opened. A null,
                // empty or invalid link makes the tap do nothing.
                if (url != null && !url.isEmpty()) {
                    if (URLUtil.isValidUrl(url)) {

                        // The suffix resource is appended to the link text as it stands, so the
                        // intent receives the link followed directly by the suffix.
                        url = url + getString(R.string.external_link_suffix);

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Returns the index read in onCreate, or 0 before onCreate has run.
     */
    public int getPageNumber() {
        return pageNumber;
    }
}

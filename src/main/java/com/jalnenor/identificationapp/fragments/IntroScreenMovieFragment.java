/*
 * Shows one of three intro screens, each with a title, a description and a looping video played
 * from a raw resource onto a TextureView. newInstance caches fragments by index in a static list.
 * onCreate picks the texts and video for the index, and onCreateView fills the texts and registers
 * the fragment as the texture's listener. When the surface becomes available, a MediaPlayer is
 * prepared asynchronously and starts looping. onPause releases it, and a new player is made only
 * in onSurfaceTextureAvailable.
 */
package com.jalnenor.identificationapp.fragments;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;

import java.util.ArrayList;

public class IntroScreenMovieFragment extends Fragment implements TextureView.SurfaceTextureListener {
    /**
     * Null until a surface is available and again after onPause.
     */
    public MediaPlayer mVideoPlayer;
    /**
     * Video length in milliseconds, set when preparation finishes. It stays 0 until then.
     */
    public int duration = 0;

    String title;
    String description;
    int videoResId;
    int screenIndex;

    /**
     * Static, so it is shared by every instance and outlives any one activity. A cached fragment
     * comes back with the fields it had before.
     */
    public static ArrayList<IntroScreenMovieFragment> fragmentList = new ArrayList<>();

    /**
     * Create a new instance of IntroScreenMovieFragment, providing "num" as an argument.
     */
    public static IntroScreenMovieFragment newInstance(int index) {


        // Reuses the cached fragment at index when there is one; else a new one is appended,
        // which lands at index as the screens are made in order.
        if (fragmentList.size() > index) {
            return fragmentList.get(index);
        } else {
            IntroScreenMovieFragment f = new IntroScreenMovieFragment();
            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", index);
            f.setArguments(args);

            fragmentList.add(f);
            return f;
        }
    }

    /**
     * Empty constructor required for fragment subclasses
     */
    public IntroScreenMovieFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexes other than 0 to 2 leave the title and description null and videoResId 0.
        screenIndex = getArguments() != null ? getArguments().getInt("num") : 0;
        //Depending on the screen index select what to show in each screen
        switch (screenIndex) {
            case 0:
                title = getActivity().getString(R.string.intro_weeds_title);
                description = getActivity().getString(R.string.intro_weeds_description);
                videoResId = R.raw.weeds;
                break;
            case 1:
                title = getActivity().getString(R.string.intro_products_title);
                description = getActivity().getString(R.string.intro_products_description);
                videoResId = R.raw.products;
                break;
            case 2:
                title = getActivity().getString(R.string.intro_alerts_title);
                description = getActivity().getString(R.string.intro_alerts_description);
                videoResId = R.raw.product_alerts;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_intro_screen_movie, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.introMovieTitle);
        TextView tvDescription = (TextView) rootView.findViewById(R.id.introMovieDescription);
        TextureView mTextureMovie = (TextureView) rootView.findViewById(R.id.introTextureView);
        mTextureMovie.setBackgroundColor(Color.WHITE);
        mTextureMovie.setSurfaceTextureListener(this);

        tvTitle.setText(title);
        tvDescription.setText(description);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            Uri video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + videoResId);
            mVideoPlayer = new MediaPlayer();
            mVideoPlayer.setDataSource(getActivity(), video);
            mVideoPlayer.setSurface(new Surface(surfaceTexture));
            // Preparation runs in the background. Start, looping and the duration are all handled
            // in the prepared callback.
            mVideoPlayer.prepareAsync();
            mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();
                    mp.start();
                    mp.setLooping(true);
                }
            });
        } catch (Exception e) {
            Log.e("MEDIA-PLAYER", "text: "+ e.getMessage());
        }
    }



    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

    /**
     * Returning false means the fragment, not the TextureView, is responsible for releasing the
     * SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPause() {
        // The player is released whether playing, paused or still preparing.
        if(mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        // The player is released before the superclass pause runs.
        super.onPause();
    }


}

/*
 * Runs the first-launch setup screen. It asks the API for content newer than the stored
 * last-updated date and keeps the reply in the App instance. It then either starts media downloads
 * or first asks whether to download over mobile data. While downloads run, three runnables share
 * one main-thread Handler: one advances the intro layout in timed steps, one rotates the movie
 * pager, and one polls Storage every 200 ms. The polling runnable updates the bar and six icons,
 * and retries failed media up to three times. When polling ends, it records completion and shows
 * the get-started button, which opens the dashboard.
 */
package com.jalnenor.identificationapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.androidpagecontrol.PageControl;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.IntroScreenMoviesAdapter;
import com.jalnenor.identificationapp.fragments.IntroScreenMovieFragment;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.models.Media;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.Network;
import com.jalnenor.identificationapp.utils.Preference;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroScreenActivity extends FragmentActivity {

    /**
     * These views are filled by ButterKnife.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.introProgressBar) ProgressBar mProgressbar;
    @InjectView(R.id.introLayoutLoading) LinearLayout introLayoutLoading;
    @InjectView(R.id.introLayoutBear) LinearLayout introLayoutBear;
    @InjectView(R.id.introLayoutMovies) LinearLayout introLayoutMovies;
    @InjectView(R.id.introProgressTitle) TextView introProgressTitle;
    @InjectView(R.id.introMoviesViewPager) ViewPager mIntroMoviesViewPager;
    @InjectView(R.id.introMoviesPageControl) PageControl mIntroMoviesPageControl;
    @InjectView(R.id.introProgressList) FrameLayout introProgressList;
    @InjectView(R.id.getStarted) RelativeLayout introGetStarted;
    /**
     * The order of the ids fixes the array order that progressRunnable indexes by step, 0 to 5.
     */
    @InjectViews({R.id.intro_progress_list_icon_1, R.id.intro_progress_list_icon_2, R.id.intro_progress_list_icon_3, R.id.intro_progress_list_icon_4, R.id.intro_progress_list_icon_5, R.id.intro_progress_list_icon_6})ImageView[] progressIcons;
    /**
     * This is the delay in milliseconds between intro steps, and also before a refetch after the
     * mobile-data dialog is cancelled.
     */
    public static final int DELAY_INTRO_STEPS = 5000;
    /**
     * The 200 ms value is the download polling period; the 5000 ms value is the movie switch delay
     * used when a fragment reports a duration of 0.
     */
    public static final int DELAY_UPDATE_PROGRESS = 200, DELAY_SWITCH_VIDEOS = 5000;
    View decorView;
    Context activityContext;
    IntroScreenMoviesAdapter moviesAdapter;
    /**
     * The flag is set true when downloads end. Being static, it outlives this activity instance.
     */
    public static boolean appInstallFinished = false;

    @OnClick(R.id.getStarted)void onGetStartedClicked(View v) {
        openDashboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because inject looks the views up in this content.
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        activityContext = this;
        // The Retrofit callback arrives later on the main thread, after the pager and adapter
        // below are set up.
        fetchContent();
        decorView = getWindow().getDecorView();
        moviesAdapter = new IntroScreenMoviesAdapter(getSupportFragmentManager());
        mIntroMoviesViewPager.setAdapter(moviesAdapter);
        // The pager retains up to four pages on each side of the current one instead of destroying
        // them.
        mIntroMoviesViewPager.setOffscreenPageLimit(4);
        mIntroMoviesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("", "page ="+position);
                // Recording swipes here makes the automatic rotation continue from the page the
                // user chose, because switchMovieRunnable reads currentPage.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIntroMoviesPageControl.setViewPager(mIntroMoviesViewPager);


    }

    /**
     * This is set by the dialog's Wi-Fi button so that onResume knows the user went to settings.
     */
    boolean wifiSettingsOpened = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the Wi-Fi settings before anything was downloaded: try loading again
        if(wifiSettingsOpened && Storage.downloads == null) {
            // The flag is cleared so each trip to settings leads to one refetch, 6 s after
            // resuming.
            wifiSettingsOpened = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchContent();
                }
            }, 6000);
        }
        // The resumed flag gates whether the mobile-data dialog may be shown.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The content is kept in the App instance, where startDownloads and progressRunnable read it
     * back.
     */
    private void onContentReceived(Content content) {
        App.getInstance().mContent = content;
        if (Network.isWifiEnabled() || Preference.getDownloadOver3G()) {
            startDownloads();
        } else {
            showDownloadOver3GDialog();
        }
    }
    /**
     * The batch must be set before progressRunnable first runs, because the runnable subtracts
     * batch.size() from the total. This method is also called from the dialog's OK button.
     */
    private void startDownloads() {
        introStepRunnable.run();
        batch = App.getInstance().mContent.getMedia();
        Storage.startDownloadMedia(batch);
        progressRunnable.run();
    }

    /**
     * Reads the content.json asset into a buffer sized by available(), decodes it as UTF-8 and
     * parses it with Gson; returns null on an IOException.
     */
    public Content loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("content.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return new Gson().fromJson(json, Content.class);
    }



    /**
     * The request passes the stored last-updated date. On success, the content goes through
     * onContentLoaded to onContentReceived; on failure, the error is logged and a dialog appears
     * whose OK button finishes the activity.
     */
    private void fetchContent() {
        App.getInstance().api.getMobileAppContents(Preference.getLastLastUpdatedDate(), new Callback<Content>() {
            @Override
            public void success(Content content, Response response) {
                onContentLoaded(content, response);
            }

            public void onContentLoaded(Content content, Response response) {
                onContentReceived(content);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("IntroScreenActivity", "Could not download json over network: " + error.getMessage());
                Crashlytics.log(error.getMessage());
                Crashlytics.logException(error.getCause());
                // activityContext is used because inside this callback, this refers to the
                // callback and not to the activity.
                AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
                dialog.setTitle("No Internet Connection");
                dialog.setMessage("A connection to internet is required for the first load of the app. Please connect to internet");
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The Handler is created with the activity on the main thread. Every timed runnable posts
     * here, so one removeCallbacksAndMessages(null) call stops them all.
     */
    private Handler handler = new Handler();
    int currentPage = 0;
    /**
     * For example, at 0 s step 0 only schedules itself. At 5 s, step 1 shows the progress list. At
     * 10 s, step 2 hides the bear and starts the movies. introStep then becomes 3, and since no
     * case matches, nothing is posted again.
     */
    int introStep = 0;
    /**
     * Starting at -1 makes the first poll always update an icon. retriesLeft allows three extra
     * passes over failed media.
     */
    int lastProgressStep=-1, retriesLeft = 3;
    Runnable introStepRunnable = new Runnable() {
        @Override
        public void run() {
            switch (introStep) {
                case 0:
                    handler.postDelayed(introStepRunnable, DELAY_INTRO_STEPS);
                    break;
                case 1:
                    introLayoutLoading.setVisibility(View.GONE);
                    introProgressList.setVisibility(View.VISIBLE);

                    handler.postDelayed(introStepRunnable, DELAY_INTRO_STEPS);
                    break;
                case 2:
                    introLayoutBear.setVisibility(View.GONE);
                    switchMovieRunnable.run();
                    break;
            }
            introStep++;
        }
    };
    Runnable switchMovieRunnable = new Runnable() {
        @Override
        public void run() {
            // The wrap sends rotation back to page 0 after page 2, so the automatic cycle covers
            // pages 0, 1 and 2.
            if(currentPage == 3)
                currentPage = 0;

            mIntroMoviesViewPager.setCurrentItem(currentPage, true);
            // The fragment is looked up by index in the static list, which must already hold a
            // fragment at currentPage.
            IntroScreenMovieFragment fragment = IntroScreenMovieFragment.fragmentList.get(currentPage);
            currentPage++;
            // A nonzero duration is used as the delay in milliseconds before the next page.
            if(fragment.duration != 0) {
                handler.postDelayed(switchMovieRunnable, fragment.duration);
            } else {
                handler.postDelayed(switchMovieRunnable, DELAY_SWITCH_VIDEOS);
            }
        }
    };

    /**
     * This counts media finished across all passes, not just within the current batch.
     */
    private int downloadedCount= 0;
    /**
     * The list that Storage.downloads indexes: all media, then each batch of retried failures.
     */
    ArrayList<Media> batch;
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling continues while the count is below the total media count; a retry resets the
            // count to 0 to re-enter this branch.
            if(downloadedCount < App.getInstance().mContent.getMedia().size()) {
                 // Media outside the current batch finished in an earlier pass.
                 downloadedCount = App.getInstance().mContent.getMedia().size() - batch.size() + Storage.getProgressed();

                 // For example, with 10 media: in the first pass the batch is 10 and 7 have
                 // progressed, giving 10-10+7=7. A retry batch of 3 with 1 progressed gives
                 // 10-3+1=8, so prog is 0.8 and the bar shows 80.
                 final float prog = ((float) downloadedCount)/App.getInstance().mContent.getMedia().size();
                 Log.i("", "prog="+prog);
                 mProgressbar.setProgress((int)(prog*100));

                 // Each of the six icons stands for one sixth of the total progress
                 int step = (int) (prog/.166666666666666666);
                 // For example, prog 0.8 gives 0.8/0.1667=4.8, so step 4 and the title reads
                 // "Downloading 5 of 6". A prog of 1.0 gives step 6, which the clamp below turns
                 // into 5.
                 if(lastProgressStep != step) {
                     lastProgressStep = step;
                     step = Math.min(Math.max(step,0),5);
                     // The current step's icon switches to the in-progress drawable and spins
                     // every 700 ms until it is replaced.
                     progressIcons[step].setImageDrawable(getResources().getDrawable(R.drawable.ic_load_progress));
                     RotateAnimation rotate = new RotateAnimation(
                             0, 360,
                             RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                             RotateAnimation.RELATIVE_TO_SELF, 0.5f
                     );
                     rotate.setInterpolator(new LinearInterpolator());
                     rotate.setRepeatCount(Animation.INFINITE);
                     rotate.setDuration(700);
                     progressIcons[step].startAnimation(rotate);
                     introProgressTitle.setText("Downloading "+(step+1)+" of 6");
                     // The icon just before the current step is marked complete and its spin is
                     // stopped.
                     if(step-1>=0) {
                         progressIcons[step - 1].setImageDrawable(getResources().getDrawable(R.drawable.ic_load_complete));
                         progressIcons[step - 1].setAnimation(null);
                     }
                 }

                 handler.postDelayed(progressRunnable, DELAY_UPDATE_PROGRESS);
            } else {
                // Storage picks out which media of the current batch failed; these become the next
                // batch if retries remain.
                ArrayList<Media> failedArray = Storage.getFailedArray(batch);
                if(failedArray.size()>0 && retriesLeft >0){
                    Log.e("", "retry "+retriesLeft +"fialed media= "+failedArray.size()+"=> "+failedArray);
                    retriesLeft--;
                    batch = failedArray;
                    downloadedCount = 0;
                    Storage.startDownloadMedia(batch);
                    // Polling resumes with the count reset, so the loop only ends when Storage
                    // reports the whole batch progressed.
                    handler.postDelayed(progressRunnable, DELAY_UPDATE_PROGRESS);
                } else {
                    Log.e("", "download finished retry="+retriesLeft +"fialed media size= "+failedArray.size());
                    // This is reached when nothing failed or all three retries are spent.
                    appInstallFinished = true;
                    introGetStarted.setVisibility(View.VISIBLE);
                    Preference.setInitialDownloadComplete();
                    Preference.setLastLastUpdatedDate("false");
                    Storage.updateLastUpdatedDateWithNow();
                    // Clears every pending callback on this handler, including the movie rotation
                    // and intro steps, so nothing keeps firing after completion; the steps' layouts
                    // are left as the last step leaves them.
                    handler.removeCallbacksAndMessages(null);
                    // Only the loading views are hidden, so the movie layout and the get-started
                    // button stay on screen.
                    introLayoutLoading.setVisibility(View.GONE);
                    introLayoutBear.setVisibility(View.GONE);
                    introProgressList.setVisibility(View.INVISIBLE);
                    introProgressTitle.setVisibility(View.GONE);
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * On Lollipop and later, finishAfterTransition lets the activity's exit transition run before
     * it closes; earlier versions finish at once.
     */
    private void openDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            finish();
        else finishAfterTransition();
    }


    /**
     * This is true between onResume and onPause.
     */
    private boolean resumed = false;
    AlertDialog over3GDialog;
    /**
     * The dialog is built once and reused. OK saves the mobile-data preference and starts
     * downloads. The Wi-Fi button opens settings and marks the flag that onResume checks.
     * Cancelling, by back or by touching outside, refetches after 5 s, which asks again if there
     * is still no Wi-Fi and the preference is unset.
     */
    private void showDownloadOver3GDialog() {

        if(over3GDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.download_over_3g_quesiton)
                    .setTitle(R.string.download_over_3g_title)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Preference.setDownloadOver3G(true);
                            startDownloads();
                        }
                    })
                    .setNeutralButton(R.string.turn_on_wifi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            wifiSettingsOpened = true;
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });

            over3GDialog = builder.create();
            over3GDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchContent();
                        }
                    }, DELAY_INTRO_STEPS);
                }
            });
            over3GDialog.setCancelable(true);
            over3GDialog.setCanceledOnTouchOutside(true);
        }
        // The dialog is shown only while the activity is resumed and not already showing it.
        if(!over3GDialog.isShowing() && resumed)
            over3GDialog.show();
    }



    @Override
    protected void onDestroy() {
        // Nothing is polled, stepped or switched for a screen that is gone. The movie fragments
        // are kept for a screen made again, which finds them in the list.
        handler.removeCallbacksAndMessages(null);
        if (isFinishing())
            IntroScreenMovieFragment.fragmentList.clear();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates the layout, lets Calligraphy
        // handle the fonts of every inflated view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

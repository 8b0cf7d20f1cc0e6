/*
 * Shows a bottom sheet that asks the user for a star rating and then sends them on according to
 * that rating. Each rating change swaps the Lottie animation and the texts, and stores the value
 * in userRate. The button then reads userRate. A rating of exactly 4 or 5 leads to the Play in-app
 * review flow or the store listing, chosen by the "rate_app_mode" preference. Any other value
 * opens an email chooser. Every path marks feedback as given through Photoshare and dismisses the
 * sheet. The context, preferences and static review manager come from the context constructor or,
 * on recreation, from onAttach, and onCreateView depends on them.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class CustomRateUsDialog extends BottomSheetDialogFragment {

    public TextView subtitleView, titleView;
    public LottieAnimationView lottieView;
    public AppCompatRatingBar ratingBar;
    public AppCompatButton rateButton;
    /**
     * The field is static, so every new dialog replaces the manager for all instances, and
     * getReviewManager returns whichever one was created last.
     */
    private static ReviewManager reviewManager;
    /**
     * Stays 0 until the user moves the bar, so pressing the button first takes the email path.
     */
    private float userRate = 0;
    private String MAIL_TO = "support@mail.example";
    public String rateMode;
    public Context context;
    public SharedPreferences preferences;
    /**
     * Used by setPackage to limit the email chooser to this mail app's package.
     */
    public final String EMAIL = "com.google.android.gm";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.custom_rate_us_dialog, container,false);
        lottieView = view.findViewById(R.id.ratingImg);
        ratingBar = view.findViewById(R.id.ratingBar);
        rateButton = view.findViewById(R.id.rateNowBtn);
        subtitleView = view.findViewById(R.id.subtitle);
        titleView = view.findViewById(R.id.title);
        // Relies on preferences set in the constructor or onAttach. "1" means the in-app review flow, and any
        // other value opens the store listing.
        rateMode = preferences.getString("rate_app_mode", "1");

        Log.e("rate_app_mode", ""+rateMode);

        // The button keeps an unselected background until the first rating change gives it the
        // selected one.
        rateButton.setBackgroundResource(R.drawable.round_un_select);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The bands are inclusive upper bounds. A rating of 0 or 1 uses emoji1, and 3.5
                // falls into the "<= 4" band. The first three bands share the apologetic texts and
                // the last two share the thank-you texts and the store button label.
                if (rating <= 1) {
                    lottieView.setAnimation(R.raw.emoji1);
                    lottieView.loop(true);
                    lottieView.animate();
                    rateButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    subtitleView.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    titleView.setText("Oh No!");
                    rateButton.setText("Rate Now");
                } else if (rating <= 2) {
                    lottieView.setAnimation(R.raw.emoji2);
                    lottieView.loop(true);
                    lottieView.animate();
                    rateButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    titleView.setText("Oh No!");
                    subtitleView.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    rateButton.setText("Rate Now");
                } else if (rating <= 3) {
                    lottieView.setAnimation(R.raw.emoji3);
                    lottieView.loop(true);
                    lottieView.animate();
                    rateButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    titleView.setText("Oh No!");
                    subtitleView.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    rateButton.setText("Rate Now");

                } else if (rating <= 4) {
                    lottieView.setAnimation(R.raw.emoji4);
                    lottieView.loop(true);
                    lottieView.animate();
                    rateButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    titleView.setText("We loved to hear from you!");
                    subtitleView.setText("Thanks for your valuable feedback.");
                    rateButton.setText("Rate on Google play");

                } else if (rating <= 5) {
                    rateButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    lottieView.setAnimation(R.raw.emoji5);
                    lottieView.loop(true);
                    lottieView.animate();
                    titleView.setText("We loved to hear from you!");
                    subtitleView.setText("Thanks for your valuable feedback.");
                    rateButton.setText("Rate on Google play");
                }
                // animate() on its own only returns a view animator. The animation actually starts
                // through runAnimation, which calls playAnimation.
                runAnimation(CustomRateUsDialog.this, lottieView);
                setUserRate(CustomRateUsDialog.this, rating);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exact values of 4 or 5 take the review route. Every other stored value,
                // including 0 and fractional ratings, falls to the email branch.
                if (getUserRate(CustomRateUsDialog.this) == 5 || getUserRate(CustomRateUsDialog.this) == 4) {

                    if (rateMode.equals("1")) {
                        // The request runs asynchronously. dismiss() below runs right away, and
                        // the listener later relies only on the context field and the static
                        // manager, not on this sheet's views.
                        Task<ReviewInfo> request = getReviewManager().requestReviewFlow();
                        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete( Task<ReviewInfo> task) {
                                if (task.isSuccessful()) {
                                    // We can get the ReviewInfo object
                                    Log.e("TAG","Task is successful");
                                    Photoshare.updateFeedBackGivenPreference(context, true);
                                    ReviewInfo reviewInfo = task.getResult();
                                    // The cast requires the stored context to be an Activity. The
                                    // feedback flag is set only when the review info request
                                    // succeeds.
                                    Task<Void> flow = getReviewManager().launchReviewFlow((Activity) context, reviewInfo);
                                    flow.addOnCompleteListener(task2 -> {
                                        // Nothing to do once the review flow has finished
                                    });
                                }
                            }
                        });
                        dismiss();

                    } else {
                        Photoshare.updateFeedBackGivenPreference(context, true);
                        try {
                            // Tries the market URI first and falls back to the web listing when no
                            // app handles it.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.cameraapp")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.cameraapp")));
                        }
                        dismiss();

                    }
                } else {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Selfie Beauty Camera");
                    email.putExtra(Intent.EXTRA_TEXT, "Give us feedback");
                    email.putExtra(Intent.EXTRA_CC, new String[]{"cc@mail.example"});
                    email.setType("text/html");
                    email.setPackage(EMAIL);
                    // The feedback flag is set after startActivity returns, so an exception thrown
                    // here would leave it unset.
                    context.startActivity(Intent.createChooser(email, "Send mail"));
                    Photoshare.updateFeedBackGivenPreference(context, true);
                    dismiss();
                }
            }
        });

        return view;
    }

    /**
     * Preferences and the review manager must be set here or, when the system recreates the sheet
     * through the no-argument constructor, in onAttach, because onCreateView reads them.
     */
    public CustomRateUsDialog(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Assigns the static manager shared by all instances.
        this.reviewManager = ReviewManagerFactory.create(context);
    }

    /**
     * Used when the system recreates the fragment; onAttach then fills the fields this constructor
     * leaves empty.
     */
    public CustomRateUsDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard keeps a context given to the constructor and only fills in the fields when the
        // sheet was recreated without one.
        if (this.context == null) {
            this.context = context;
            this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.reviewManager = ReviewManagerFactory.create(context);
        }
    }

    private void animateImage(LottieAnimationView lottieView) {
        lottieView.loop(true);
        lottieView.playAnimation();
    }

    public static void runAnimation(CustomRateUsDialog customRateUsDialog, LottieAnimationView lottieView) {
        customRateUsDialog.animateImage(lottieView);
    }

    public static float getUserRate(CustomRateUsDialog dialog) {
        return dialog.userRate;
    }

    public static float setUserRate(CustomRateUsDialog dialog , float rating) {
        // Returns the assigned rating, which the listener ignores.
        return dialog.userRate = rating;
    }

    public static ReviewManager getReviewManager() {
        return reviewManager;
    }

}

/*
 * Drives a live wallpaper's OpenGL scene and its settings dialogs, keeping nearly all state in
 * static fields that Background and Foreground also read. The constructor stores the context and
 * runs init, which loads preference keys from resources, reads saved settings into this class and
 * Background, lists the bundled images and loads the first textures. The GL callbacks then run in
 * turn. initialize builds the ShaderManager and textures once per surface, and resize reloads
 * textures when the size changes. drawFrame handles reload and restart flags, turns a long enough
 * horizontal swipe into a background change and draws the scene. The static dialog methods show
 * purchase and rating prompts and start share, store and email activities through intents, logging
 * analytics events along the way.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavan.intentlivewallpaper.LiveWallpaperSettings;
import com.lansavan.intentlivewallpaper.OpenGLES2WallpaperService;
import com.lansavan.intentlivewallpaperlite.R;

import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer extends BaseRenderer {

    public static MessageHelper logger = null;

    /**
     * Reset to -1 by init and initialize so the next resize always sees a new size; Background and
     * Foreground divide them for the aspect ratio.
     */
    public static int viewWidth, viewHeight; // current viewport dimensions

    static String fullVersionProductId = "full_version";
    public static boolean updateIntervalEnabled = false;
    public static float refreshRate;
    /**
     * init sets it to 0 for a negative targetFps and otherwise to 1000/targetFps truncated, for
     * example 33 for 30 fps.
     */
    public static long frameIntervalMs;
    /**
     * Uptime in seconds, set in init and again whenever the rating dialog opens.
     */
    public static long lastUpdateSeconds;
    public static long lastSampleTime;

    public static SceneRenderer sceneRenderer;
    public static GL10 gl;

    /*
        Preferences
     */
    private static String prefRatedKey, prefBackgroundKey, prefBackgroundImageKey, prefBackgroundPathKey, prefUpdateIntervalKey, prefFpsKey;

    /**
     * Filled from resources by loadResourceStrings and also used as preference keys; init reads
     * the transition, performance, quality and toggle settings under them, so loadResourceStrings
     * must run before those reads.
     */
    public static String transitionSettingsLabel,
            transitionSpeedLabel,
            outOfTentLabel,
            quickSettingsLabel,
            performanceLabel,
            texturesQualityLabel,
            aboutLabel,
            versionLabel,
            shareLabel,
            moreLabel,
            fullVersionLabel;

    public static Analytics analytics;

    public static float screenWidth;
    public static float screenHeight;

    static String pendingPath = "";

    public static String backgroundName = "";
    public static LiveWallpaperSettings settings = null;
    public static Activity activity = null;

    public static byte renderState = 0;

    public static boolean ready = false;

    /*
        Rating dialog with Google Play
     */
    private static AlertDialog.Builder ratingDialogBuilder = null;
    /**
     * The rating flow keeps the builder and the shown dialog static so the follow-up dialog's
     * buttons can reuse the builder and dismiss the first dialog.
     */
    private static AlertDialog ratingDialog = null;

    /*
        Touch position data, in pixels
     */
    public static float touchStartX = 0f, touchStartY = 0f;
    /**
     * drawFrame divides touchCurrentX - touchStartX by viewWidth to decide whether a swipe
     * switches the background.
     */
    public static float touchCurrentX = 0f, touchCurrentY = 0f;
    public static float touchPrevX = 0f, touchPrevY = 0f;

    public static boolean dragged = false;
    /**
     * Cleared by drawFrame once a swipe switches the background; Background.loadBackground starts
     * the fade only while this is still true.
     */
    public static boolean swipeInProgress = false;

    /*
        Time loop
     */
    public static long timeWrapPeriod = Long.MAX_VALUE;

    public static float targetFps = 30;
    /**
     * Uptime in ms modulo timeWrapPeriod, taken once per frame and used as the clock for
     * Background's fade timeline.
     */
    public static long lastDrawTime = 0;

    public static float shakeStrength = 0f;
    /**
     * Stays -1 until a rating is confirmed and saved under prefRatedKey; it is the fallback for
     * init's read of that key.
     */
    public static float savedRating = -1f;
    public static float selectedRating = -1f;
    public static boolean ratingDialogShown = false;

    public static boolean quickSettingsEnabled = true;
    /**
     * 0 turns off the animated fade in Background.drawContent; 2 adds the together offset; other
     * non-zero values fade and slide only.
     */
    public static int transitionMode = 2;
    public static boolean outOfTentMode = false;

    /**
     * When true after a first surface exists, texture loads are replaced by releaseTexture calls.
     */
    public static boolean loadInMemory = false;
    /**
     * Set at the end of init so the first drawFrame binds shaders and restores the scene.
     */
    public static boolean needToRestart = false;

    /**
     * Makes the next destroyed-surface reload in drawFrame log one select_content event.
     */
    public static boolean pendingSelectEvent = false;

    /**
     * Cleared by drawFrame once the shown slot and the loaded slot agree, and set again after a
     * swipe switch.
     */
    public static boolean keepDrawing = true;

    /**
     * Unlike surfaceCreated, this stays true after the first surface, so with loadInMemory set
     * later surfaces release textures instead of loading.
     */
    public static boolean surfaceCreatedOnce = false;

    /**
     * drawFrame does nothing while this is true.
     */
    public static boolean initializing = false;

    public static Preferences preferences = null;

    /**
     * Created in initialize for each new surface; Background and Foreground fetch their program
     * from it.
     */
    public static ShaderManager effects = null;

    public WallpaperRenderer(Context context) {
        WallpaperRenderer.context = context;
        init();
    }

    /**
     * Order matters: loadResourceStrings must come before the Preferences reads because they use
     * its keys, and a Background must already exist because setTransitionDuration and
     * loadBackground use its timeline and textures.
     */
    public void init() {
        initializing = true;

        AppContext.context = context;

        logger = new MessageHelper("WallpaperRenderer", context);
        logger.toastIfVisible("WallpaperRenderer: onInit()", false);

        analytics = Analytics.getInstance(context);

        // Get display screen dimensions
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen size in pixels from the display metrics; the viewport size arrives later through
        // resize.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        AdManager.release();

        // Load strings from resources
        loadResourceStrings();

        // Load preferences
        preferences = new Preferences(WallpaperRenderer.context);
        // Init scene renderer
        sceneRenderer = new SceneRenderer();
        // Set display refresh rate
        WindowManager wm = (WindowManager) WallpaperRenderer.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        refreshRate = display.getRefreshRate();
        // Load global settings from preferences
        targetFps = 30f;
        // 30 is the fallback passed to the performance lookup.
        targetFps = preferences.getFloat(performanceLabel, targetFps);

        savedRating = preferences.getFloat(prefRatedKey, savedRating);

        Background.fadeDuration = preferences.getFloat(texturesQualityLabel, Background.fadeDuration);

        // The setters also aim useAltTexture at the hidden slot; the reload flags are then cleared
        // because init loads both images itself below.
        Background.setCurrentIndex(preferences.getInt(prefBackgroundImageKey, Background.getCurrentIndex()));
        Background.setCustomImagePath(preferences.getString(prefBackgroundPathKey, Background.getCustomImagePath()));
        Background.needToReload = false;
        Foreground.needToReload = false;

        transitionMode = preferences.getInt(transitionSettingsLabel, transitionMode);
        // The current timeline length (0.8 s on a fresh Background) is the fallback for the saved
        // speed.
        Background.setTransitionDuration(preferences.getFloat(transitionSpeedLabel, Background.getTransitionDuration()));
        outOfTentMode = preferences.getBoolean(outOfTentLabel, outOfTentMode);
        quickSettingsEnabled = preferences.getBoolean(quickSettingsLabel, quickSettingsEnabled);

        updateIntervalEnabled = preferences.getBoolean(prefUpdateIntervalKey, false);

        // Set global settings
        frameIntervalMs = targetFps < 0 ? 0 : (long)(1000f / targetFps);
        // -1 never matches a real size, so the first resize always stores the new size and reloads
        // textures.
        viewWidth = -1;  // Reset width
        viewHeight = -1;  // Reset height

        // Init base files
        try { // Get list of background files from assets
            // If listing throws, both counts keep their previous values and the foreground listing
            // is skipped too.
            Background.setBackgroundFiles(context.getAssets().list("textures/background"));
            Foreground.setForegroundFiles(context.getAssets().list("textures/foreground"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First load, into the slots chosen by the setters above.
        Background.loadBackground();
        Foreground.loadForeground();

        // With timeWrapPeriod at Long.MAX_VALUE, the modulo leaves the uptime seconds unchanged.
        lastUpdateSeconds = SystemClock.uptimeMillis() / 1000 % timeWrapPeriod;

        logger.toastIfVisible("end onInit()", false);

        initializing = false;

        // Forces drawFrame to bind shaders and restore the scene on its first run.
        needToRestart = true;
    }

    /**
     * Shared by drawFrame and resize. With loadInMemory set after a first surface it releases both
     * textures; otherwise it reloads both images from their current index or custom path.
     */
    void loadBackgrounds() {
        logger.toastIfVisible("LoadInMemory()", false);
        onPause();

        if (loadInMemory && surfaceCreatedOnce) {
            Background.releaseTexture();
            Foreground.releaseTexture();
        } else {
            Background.loadBackground();
            Foreground.loadForeground();
        }
    }

    @Override
    void drawFrame(GL10 gl, int pass) {
        if (!initializing) {
            // Get current time
            lastDrawTime = SystemClock.uptimeMillis() % timeWrapPeriod;

            // A destroyed surface forces a full reload of both layers; a set
            // Background.needToReload stays set and is handled on a later frame.
            if (OpenGLES2WallpaperService.destroyed) {
                logger.toastIfVisible("onDrawFrame(): NeedToReload", false);
                loadBackgrounds();
                OpenGLES2WallpaperService.destroyed = false;
                // Logged here so the event names the image just loaded; the index in the name is
                // 0-based while the asset file is 1-based.
                if (pendingSelectEvent) {
                    Bundle params = new Bundle();
                    if (Background.getCustomImagePath().length() > 0) {
                        params.putString("item_name", "Own background image");
                    } else {
                        params.putString("item_name", "Background" + String.valueOf(Background.getCurrentIndex()));
                    }
                    analytics.logEvent("select_content", params);
                    pendingSelectEvent = false;
                }
            } else if (Background.needToReload) {
                logger.toastIfVisible("onDrawFrame(): Background.NeedToReload", false);
                Background.loadBackground();
                Background.needToReload = false;
            }

            // Runs on the first frame after init; effects already exists because initialize
            // precedes any drawFrame.
            if (needToRestart) {
                logger.toastIfVisible("onDrawFrame(): NeedToRestart", false);
                sceneRenderer.bindShaders(effects);
                sceneRenderer.restoreState();
                needToRestart = false;
            }

            if (swipeInProgress) {
                // A new swipe is ignored while a fade is still playing, so the slots cannot change
                // mid-blend.
                if (!Background.fadeTimeline.isRunning()) {
                    // Worked: with viewWidth 1080, start 200 and current 600 give 0.37, past 0.3,
                    // so the previous image loads and swipeOffset becomes -0.37.
                    float swipeDeltaNormalized = (touchCurrentX - touchStartX) / viewWidth;
                    if (swipeDeltaNormalized > 0.3f) {
                        Background.cycleBackground(false);
                        // loadBackground runs before swipeInProgress is cleared, because that flag
                        // is what makes it start the fade.
                        Background.loadBackground();
                        Background.needToReload = false;
                        // Negated delta: a right swipe gives a negative offset and a left swipe a
                        // positive one.
                        Background.swipeOffset = -swipeDeltaNormalized;
                        swipeInProgress = false;
                        keepDrawing = true;
                    } else if (swipeDeltaNormalized < -0.3f) {
                        Background.cycleBackground(true);
                        Background.loadBackground();
                        Background.needToReload = false;
                        Background.swipeOffset = -swipeDeltaNormalized;
                        swipeInProgress = false;
                        keepDrawing = true;
                    }
                }
            } else {
                // Once drawContent has committed the loaded slot, nothing is animating and
                // keepDrawing drops.
                if (Background.useAltTexture == Background.currentTextureFlag) {
                    keepDrawing = false;
                }
            }

            sceneRenderer.draw(); // render the frame
        }
    }

    @Override
    void resize(GL10 gl, int width, int height) {
        logger.toastIfVisible("onSurfaceChanging()", false);
        sceneRenderer.update();
        // surfaceCreated is true only between initialize and the first resize after it, so a fresh
        // surface always reloads, even at the same size.
        if (surfaceCreated || width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            surfaceCreated = false;
            // Enables source-alpha blending for the layered quads.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            loadBackgrounds();
            // Textures were just reloaded, so the destroyed flag is cleared to keep drawFrame from
            // reloading them again.
            OpenGLES2WallpaperService.destroyed = false;
        } else {
            logger.toastIfAlert("Surface changed but already handled", false);
        }
    }

    @Override
    void initialize(GL10 gl) {
        logger.toastIfVisible("onSurfaceCreated()", false);
        this.gl = gl;
        // Forces the following resize to take its reload path.
        viewWidth = -1;
        viewHeight = -1;
        if (!surfaceCreated) {
            logger.toastIfVisible("onSurfaceCreated(): !mSurfaceCreated == true", false);
            // A new ShaderManager is built and its programs loaded for each new surface, before
            // any texture work.
            effects = new ShaderManager(context);
            logger.toastIfVisible("onSurfaceCreated(): loadEffects", false);
            effects.loadPrograms("shaders");
            if (loadInMemory && surfaceCreatedOnce) {
                logger.toastIfVisible("onSurfaceCreated(): Background.toVideoMemory()", false);
                Background.releaseTexture();
                Foreground.releaseTexture();
            } else {
                logger.toastIfVisible("onSurfaceCreated(): Background.change()", false);
                Background.loadBackground();
                Foreground.loadForeground();
            }
            sceneRenderer.restoreState();

            surfaceCreated = true;
            surfaceCreatedOnce = true;
        }
    }

    public void onPause() {

    }

// ----------------------------------------------------------------------------------------------
//     Preferences and settings
// ----------------------------------------------------------------------------------------------

    public static void loadResourceStrings() {
        Resources resources = context.getResources();

        prefRatedKey = resources.getString(R.string.prefRated);

        prefFpsKey = resources.getString(R.string.prefFPS);

        // Load background settings
        prefBackgroundKey = resources.getString(R.string.prefBackground);
        prefBackgroundImageKey = resources.getString(R.string.prefBackgroundImage);
        prefBackgroundPathKey = resources.getString(R.string.prefBackgroundPath);

        transitionSettingsLabel = resources.getString(R.string.prefTransitionSettings);
        transitionSpeedLabel = resources.getString(R.string.prefTransitionSpeed);
        outOfTentLabel = resources.getString(R.string.prefOutOfTent);
        quickSettingsLabel = resources.getString(R.string.prefQuickSettings);
        performanceLabel = resources.getString(R.string.prefPerformance);
        texturesQualityLabel = resources.getString(R.string.prefTexturesQuality);

        aboutLabel = resources.getString(R.string.prefAbout);
        versionLabel = resources.getString(R.string.prefVersion);
        shareLabel = resources.getString(R.string.prefShare);
        moreLabel = resources.getString(R.string.prefMore);
        fullVersionLabel = resources.getString(R.string.prefFullVersion);

        prefUpdateIntervalKey = resources.getString(R.string.prefUpdateInterval);
    }

// ----------------------------------------------------------------------------------------------
//     Dialogs
// ----------------------------------------------------------------------------------------------

    /*
        Ask user to buy full version
     */
    public static AlertDialog showFullVersionDialog() {
        // Buy logs a view_item event and opens the store page named by the full_id resource;
        // cancel just closes. The returned dialog is already shown.
        AlertDialog.Builder builder = logger.createDialog(context.getString(R.string.full_version_dialog_title),
                context.getString(R.string.full_version_dialog_text));

        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.buy_word),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Bundle params = new Bundle();
                        params.putString("item_name", "Buy FULL clicked");
                        analytics.logEvent("view_item", params);
                        openStore(context.getString(R.string.full_id), context);
                    }
                });
        builder.setNegativeButton(context.getString(R.string.cancel_word),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        return builder.show();
    }

    /**
     * Strings come from BaseRenderer.context while the chooser starts from the passed context;
     * FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
     */
    public static void shareApp(Context context){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, BaseRenderer.context.getString(R.string.shared_name));
        intent.putExtra(Intent.EXTRA_TEXT, BaseRenderer.context.getString(R.string.shared_text) + " https://play.google.com/store/apps/details?id=com.example.app");

        Intent shareIntent = Intent.createChooser(intent, BaseRenderer.context.getString(R.string.sharewith));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(shareIntent);
    }

    /**
     * getPackageInfo throws when the store package is missing, which switches to the web prefix;
     * appName is appended to whichever prefix wins.
     */
    public static void openStore(String appName, Context context) {
        String link = null;
        try {
            // Check if the Play Store app is installed
            context.getPackageManager().getPackageInfo("com.android.vending", 0);

            // Build the Play Store link of the app
            link = "market://" + appName;
        }
        catch (Exception e) {
            // This is the actual link that is opened in the web browser
            link = "https://play.google.com/store/apps/" + appName;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(intent);
    }

    /*
        Ask user to leave rating in Google play
     */
    public static void rateApp() {
        // Called after the rating dialog sets savedRating, so the event carries the confirmed
        // value.
        Bundle params = new Bundle();
        params.putString("value", "Rated: " + String.valueOf(savedRating));
        analytics.logEvent("view_item", params);
        String link = "https://play.google.com/store/apps/details?id=com.example.app";
        // The web link is the default; it is replaced only when the store package lookup succeeds.
        try {
            // Check if the Play Store app is installed
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            // Build the Play Store link of the app
            link = "market://details?id=com.example.app";
        } catch (Exception e) {
            // Keep the web link, opened in the browser
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(intent);
    }

    public static void sendEmail() {
        // First targets one specific mail app's compose screen; if starting it throws, a generic
        // ACTION_SEND intent with the same address, subject and body is started instead.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);

            i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email)});
            i.setData(Uri.parse(context.getString(R.string.email)));
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            i.setType("plain/text");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.emailmessage));

            context.startActivity(i);
        } catch (Exception e) { // if GMail is not installed default email client
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email)});
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.emailmessage));
            i.setType("plain/text");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            context.startActivity(i);
        }
    }

    /**
     * Returns null when logger has no Activity or the layout fails to inflate; otherwise it shows
     * the dialog, marks it shown and resets lastUpdateSeconds to now.
     */
    public static AlertDialog showRatingDialog() {
        AlertDialog result = null;
        if (logger.getActivity() != null) {
            try {
                // A fresh builder each time, so the follow-up dialog never reuses an old one.
                ratingDialogBuilder = null;
                ratingDialogBuilder = new AlertDialog.Builder(logger.getActivity());
                final View ratingDialogView = LayoutInflater.from(logger.getActivity()).inflate(R.layout.rank_app, null);
                if (ratingDialogView == null) return result;
                ratingDialogBuilder.setView(ratingDialogView);
                RatingBar ratingBar = ratingDialogView.findViewById(R.id.ratingBar);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
                        selectedRating = ratingValue;
                        // Threshold 3.9: 4 stars and up lead to the store confirmation, 3.5 and
                        // below to the email suggestion.
                        showAfterRatingDialog(ratingDialogBuilder, (selectedRating > 3.9));
                    }
                });
            } catch (Exception ex) {
                // Setup errors are only reported; the builder is still shown below.
                logger.toastIfFailed(ex.getMessage(), true);
            }

            ratingDialogBuilder.create();
            ratingDialog = ratingDialogBuilder.show();
            ratingDialogShown = true;
            lastUpdateSeconds = SystemClock.uptimeMillis() / 1000 % timeWrapPeriod;
            result = ratingDialog;
        }

        return result;
    }

    /**
     * Swaps the builder's view for the follow-up layout, sets one positive button, then shows a
     * second dialog from the static builder. Both button paths save selectedRating under
     * prefRatedKey, where init reads it back, and dismiss the first dialog.
     */
    public static void showAfterRatingDialog(AlertDialog.Builder ratingDialogBuilder, boolean googlePlay) {
        try {
            final View afterRatingDialogView = LayoutInflater.from(logger.getActivity()).inflate(R.layout.after_rank_app, null);
            if (afterRatingDialogView != null) {
                ratingDialogBuilder.setView(afterRatingDialogView);
                // googlePlay is true for ratings above 3.9.
                if (googlePlay) {
                    final TextView confirmationTextView = afterRatingDialogView.findViewById(R.id.confirmActionTextView);
                    confirmationTextView.setText(context.getString(R.string.confirmation_googleplay));
                    ratingDialogBuilder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            savedRating = selectedRating;

                            preferences.putFloat(prefRatedKey, savedRating);

                            rateApp();

                            // Dismisses the first rating dialog through the static reference and
                            // clears ratingDialogShown so it can be offered again.
                            if (ratingDialog != null) ratingDialog.dismiss();
                            ratingDialog = null;
                            ratingDialogShown = false;
                        }
                    });
                } else {
                    final TextView confirmationTextView = afterRatingDialogView.findViewById(R.id.confirmActionTextView);
                    confirmationTextView.setText(context.getString(R.string.email_suggestions));
                    ratingDialogBuilder.setPositiveButton(context.getString(R.string.write_email), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The email app is started before the rating is saved.
                            sendEmail();

                            savedRating = selectedRating;

                            preferences.putFloat(prefRatedKey, savedRating);

                            if (ratingDialog != null) ratingDialog.dismiss();
                            ratingDialog = null;
                            ratingDialogShown = false;
                        }
                    });
                }
                // Shows through the static builder, the same object showRatingDialog passes in.
                WallpaperRenderer.ratingDialogBuilder.show();
            }
        } catch (Exception exception) {
            logger.toastIfFailed(exception.getMessage(), true);
        }
    }

    /**
     * Set by initialize and cleared by resize; it gates both, so each new surface is set up once.
     */
    private boolean surfaceCreated = false;

}

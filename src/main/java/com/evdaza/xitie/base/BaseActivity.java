/*
 * Base screen for the app's activities: onCreate fixes portrait orientation and styles the action
 * bar, then, unless a subclass opts out of layout, checks the login state and may redirect to
 * another screen and finish. Only when it stays does it build the photo proxy, session and image
 * options, restore photo state, load a layout named after the class and call onReady. Subclasses
 * and fragments drive dialogs, progress overlays and photo actions through numeric codes given to
 * dispatchEvent. Back presses can be turned into a press-twice-to-exit rule, and intents with
 * control extras can close the process, restart at login or finish the screen.
 */
package com.evdaza.xitie.base;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.R;
import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.StatusPoller;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.ui.login.LoginActivity;
import com.evdaza.xitie.ui.login.LogoActivity;
import com.evdaza.xitie.widget.OnScrollStateChangedListener;
import com.zenvivel.strong.photo.OnPhotosSelectedListener;
import com.zenvivel.strong.photo.PhotoProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends SherlockFragmentActivity implements OnScrollStateChangedListener {

    /**
     * Session from the application, set only in initComponents, so it stays null when the screen
     * redirects or skips layout.
     */
    protected StatusPoller session;

    private ImageLoader imageLoader;
    private PhotoProxy photoProxy;
    private DisplayImageOptions displayOptions;

    /**
     * Time in milliseconds of the back press that last showed the exit tip; -1 means no tip has
     * been shown yet.
     */
    private long lastBackPressTime = -1;
    /**
     * When true, onKeyDown takes over the back and search keys; subclasses turn it on through
     * setBackToExit.
     */
    private boolean backToExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hook that runs before super.onCreate and before any layout or redirect.
        preCreate();
        super.onCreate(savedInstanceState);
        // Gives the window's decor view a known id so dispatchEvent code 4 can add the progress
        // fragment over the whole window.
        getWindow().getDecorView().setId(R.id.content_parent_id);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayUseLogoEnabled(false);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red500_color)));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When a subclass returns false here, or the login check redirects, the components stay
        // null; the null checks on photoProxy in later methods cover that case.
        if (needsLayout()) {
            if (!checkLoginAndRedirect()) {
                initComponents();
                // Photo state is restored before the layout and onReady so the subclass sees it at
                // once.
                restorePhotoState(savedInstanceState);
                setLayoutByClassName();
                onReady();
            }
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    protected void preCreate() {

    }

    /**
     * Override to return false to skip the login check, the components and the layout.
     */
    protected boolean needsLayout() {
        return true;
    }

    /**
     * Called last in onCreate, after the layout is set.
     */
    protected void onReady() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The action bar's home button calls onHomePressed, which by default finishes this
            // screen.
            case android.R.id.home:
                handled = true;
                onHomePressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected void onHomePressed() {
        finish();
    }

    protected void restorePhotoState(Bundle savedInstanceState) {
        if (savedInstanceState != null && photoProxy != null) {
            photoProxy.restoreState(savedInstanceState);
        }
    }

    /**
     * Creates the per-screen objects; the image loader is the library's shared instance.
     */
    private void initComponents() {
        photoProxy = new PhotoProxy(BaseActivity.this);
        session = getXiTieApp().getSession();
        imageLoader = ImageLoader.getInstance();

        // Every state (empty URI, loading, failure) shows the same default picture; RGB_565 uses
        // less memory per pixel than ARGB_8888, and the fade-in lasts 200 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_default_photo)
                .showImageOnLoading(R.drawable.pic_default_photo)
                .showImageOnFail(R.drawable.pic_default_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .build();
    }

    public StatusPoller getSession() {
        return session;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restorePhotoState in onCreate, which reads this state back.
        if (photoProxy != null) {
            photoProxy.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // force_close ends the screen and then the whole process, so the checks below never
            // run.
            boolean forceClose = intent.getBooleanExtra("force_close", false);
            if (forceClose) {
                finish();
                System.exit(0); // 只能退出本虚拟机,立即中止程序
            }
            // force_update only finishes this screen.
            boolean forceUpdate = intent.getBooleanExtra("force_update", false);
            if (forceUpdate) {
                finish();
            }
            // goto_login finishes this screen and opens login.
            boolean gotoLogin = intent.getBooleanExtra("goto_login", false);
            if (gotoLogin) {
                finish();
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            }
        }
    }

    /**
     * Maps the "startActivity" extra to a screen and starts it; returns true when a known name
     * matched so the caller can finish this screen. Null intents, missing extras and unknown names
     * start nothing and return false.
     */
    protected boolean handleStartActivityExtra(Intent intent) {
        boolean shouldFinish = false;
        if (intent != null) {
            String activityName = intent.getStringExtra("startActivity");
            if (activityName != null) {
                if (activityName.equals("HomeActivity")) {
                    shouldFinish = true;
                    startActivity(new Intent(BaseActivity.this, HomeActivity.class));
                } else if (activityName.equals("LogoActivity")) {
                    shouldFinish = true;
                    startActivity(new Intent(BaseActivity.this, LogoActivity.class));
                } else if (activityName.equals("LoginActivity")) {
                    shouldFinish = true;
                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    onBeforeExit();
                }
            }
        }
        return shouldFinish;
    }

    /**
     * When not logged in it routes to the logo screen; otherwise it follows any "startActivity"
     * extra. In either case it finishes this screen and returns true so onCreate stops before
     * building the layout.
     */
    private boolean checkLoginAndRedirect() {
        boolean shouldFinish = false;
        if (!isLoggedIn()) {
            shouldFinish = true;
            navigateTo("LogoActivity");
        } else if (handleStartActivityExtra(getIntent())) {
            shouldFinish = true;
        }
        if (shouldFinish) {
            finish();
        }
        return shouldFinish;
    }

    /**
     * Reaches the named screen through the base activity of the current top task, when that task
     * belongs to this app; otherwise nothing happens.
     */
    public void navigateTo(String activity) {
        ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mgr.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName baseActivity = taskList.get(0).baseActivity;
            ComponentName topActivity = taskList.get(0).topActivity;
            AppUtils.log("baseActivity:" + baseActivity + ", activity:" + activity + ", component:" + getComponentName());
            if (baseActivity.getPackageName().equals(this.getPackageName())) {
                Intent intent = new Intent();
                intent.setComponent(baseActivity);
                
                // Unless both the target and the task base are the home screen, the base is
                // brought to the top with everything above it cleared and told, through the extra,
                // which screen to open; handleStartActivityExtra there starts it.
                if (!activity.equals("HomeActivity") || !baseActivity.equals(new ComponentName(this, HomeActivity.class))) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("startActivity", activity);
                } else {
                    // Home is already the base, so it is reused as is and gets the intent through
                    // onNewIntent with no extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                // If the base is already on top, this is that screen, so the extra is handled here
                // directly rather than restarting it; it finishes only when the app reports a
                // normal start.
                if (topActivity.equals(baseActivity)) {
                    handleStartActivityExtra(intent);
                    if (getXiTieApp().isNormalStart()) {
                        finish();
                    }
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics agent in pairs.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Login state is the application's normal-start flag.
     */
    protected boolean isLoggedIn() {
        return this.getXiTieApp().isNormalStart();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    protected void showError(String error) {
    	
    }

    /**
     * Loads the layout whose name is the class name lower-cased without its last eight characters.
     */
    protected void setLayoutByClassName() {
        String className = this.getClass().getSimpleName();
        // drop the trailing "Activity" to get the layout name
        int end = className.length() - 8;
        // For example, ProfileActivity has 15 characters, end is 7, and the layout looked up is
        // "profile". getIdentifier returns 0 when no such layout exists, and setContentView(0)
        // then throws, which is caught below.
        int resId = getResources().getIdentifier(className.toLowerCase(Locale.ENGLISH).substring(0, end), "layout", getPackageName());
        try {
            setContentView(resId);
        } catch (Exception e) {
            e.printStackTrace();
            showError("No Layout Resource!");
        }
    }

    public void dispatchEventCode(int code) {
        dispatchEvent(code, null, -1);
    }

    public final void dispatchEvent(int code, Object data) {
        dispatchEvent(code, data, -1);
    }

    /**
     * Does nothing once the screen is finishing. Code 2 expects a ConfirmDialog and code 4 a
     * String or null in data; codes 3 and 9 pass data and id on to the photo proxy; unknown codes
     * are ignored.
     */
    public final void dispatchEvent(int code, Object data, int id) {
        if (!isFinishing()) {
            switch (code) {
                case 2: // confirm dialog
                    ConfirmDialog conf = (ConfirmDialog) data;
                    if (conf != null) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(BaseActivity.this).setIcon(android.R.drawable.ic_dialog_info);
                        if (conf.title != null) {
                            ab.setTitle(conf.title);
                        }
                        if (conf.message != null) {
                            ab.setMessage(conf.message);
                        }
                        // A negative button is always added, with the cancel string when no text
                        // is set.
                        if (conf.negativeText != null) {
                            ab.setNegativeButton(conf.negativeText, conf.negativeListener);
                        } else {
                            ab.setNegativeButton(R.string.cancel, conf.negativeListener);
                        }
                        // The positive button appears only when a listener is set.
                        if (conf.positiveListener != null) {
                            if (conf.positiveText != null) {
                                ab.setPositiveButton(conf.positiveText, conf.positiveListener);
                            } else {
                                ab.setPositiveButton(R.string.ok, conf.positiveListener);
                            }
                        }
                        ab.show();
                    }
                    break;
                case 3:
                case 9: // events handled by the photo proxy
                    if (photoProxy != null)
                        photoProxy.show(code, data, id);
                    break;
                case 4: // show progress fragment
                    Bundle args = new Bundle();
                    if (data != null) {
                        args.putString("message", (String) data);
                    } else {
                        args.putString("message", getString(R.string.loading_more_data));
                    }
                    // Tag "progressing" keeps a single overlay: showFragment returns the existing
                    // one instead of adding another, and code 5 removes it by the same tag.
                    showFragment(this, ProgressFragment.class.getName(), args,  "progressing", R.id.content_parent_id);
                    break;
                case 5: // hide progress fragment
                    removeFragment("progressing");
                    break;
                case 6:
                    if (photoProxy != null)
                        photoProxy.takePhoto();
                    break;
                case 7:
                    if (photoProxy != null)
                        photoProxy.startCrop(null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        forwardActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Protected so subclasses can intercept; by default every result goes to the photo proxy.
     */
    protected void forwardActivityResult(int requestCode, int resultCode, Intent intent) {
        if (photoProxy != null)
            photoProxy.onActivityResult(requestCode, resultCode, intent);
    }

    public void onListResult(int event, ArrayList<String> results) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a modal progress dialog tagged "progress" that the user cannot cancel; dismissProgress
     * finds it by that tag.
     */
    public void showProgress(String message) {
        FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(message);
        progress.setCancelable(false);
        progress.show(fm.beginTransaction(), "progress");
    }

    public void dismissProgress() {
        FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment progress = (ProgressDialogFragment)fm.findFragmentByTag("progress");
        if (progress != null) {
            progress.dismiss();
        }
    }

    public XiTieApplication getXiTieApp() {
        return (XiTieApplication)getApplicationContext();
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public void setPhotoListener(OnPhotosSelectedListener listener) {
        if (photoProxy != null)
            photoProxy.setOnPhotosSelectedListener(listener);
    }

    protected void setBackToExit(boolean backToExit) {
        this.backToExit = backToExit;
    }

    /**
     * Adds the fragment without putting it on the back stack.
     */
    public Fragment showFragment(Context context, String clazz, Bundle arguments, String tag, int holderId) {
        return showFragment(context, clazz, arguments, tag, holderId, false);
    }

    /**
     * Returns the fragment already holding the tag without changing anything, otherwise
     * instantiates the class with the arguments, adds it to the holder view and commits. A null
     * tag always creates a new fragment.
     */
    public Fragment showFragment(Context context, String clazz, Bundle arguments, String tag, int holderId, boolean addToBack) {
        FragmentTransaction ft = null;
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            fragment = null;
            if (tag != null) {
                fragment = fm.findFragmentByTag(tag);
            }
            if (fragment == null) {
                fragment = Fragment.instantiate(context, clazz, arguments);
                ft.add(holderId, fragment, tag);
                if (addToBack) {
                    ft.addToBackStack(null);
                }
                ft.commit();
            }
        return fragment;
    }

    /**
     * Removes the fragment with the tag if there is one; a null or unknown tag does nothing.
     */
    public void removeFragment(String tag) {
        FragmentTransaction ft = null;
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            fragment = null;
            if (tag != null) {
                fragment = fm.findFragmentByTag(tag);
            }
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
    }

    public Fragment findFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = null;
        if (tag != null) {
            fragment = fm.findFragmentByTag(tag);
        }
        return fragment;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search is swallowed; back exits only on a second press within the window, clearing
        // AppConfig.forceClose before finishing.
        if (backToExit) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (!handleDoubleBackPress()) {
                    onBeforeExit();
                    AppConfig.forceClose = false;
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Returns true when the tip was shown and the press should not exit. The first press, or one
     * more than 2500 ms after the last tip, shows the tip and stamps the time; a press within 2500
     * ms returns false. For example, presses at 0 and 2000 ms exit, while at 0 and 3000 ms the
     * second press shows the tip again.
     */
    private boolean handleDoubleBackPress() {
        boolean showTip = true;
        boolean timeExceed = true;
        long currentTime = System.currentTimeMillis();
        if (lastBackPressTime != -1 && currentTime - lastBackPressTime <= 2500)
            timeExceed = false;
        if (timeExceed) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getString(R.string.push_again_to_exit),
                    Toast.LENGTH_SHORT).show();
        } else {
            showTip = false;
        }
        return showTip;
    }
    
    private void onBeforeExit() {
    }
}

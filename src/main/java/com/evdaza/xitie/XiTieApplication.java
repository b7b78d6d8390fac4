/*
 * The process-wide application object: onCreate records it as the static instance, sets up the
 * image loader with default settings and creates the single StatusPoller. Other code, such as
 * AppConfig.init, reaches the context through getInstance, which returns null until onCreate has
 * run.
 */
package com.evdaza.xitie;

import android.app.Application;

import com.evdaza.xitie.service.StatusPoller;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class XiTieApplication extends Application {
    private static XiTieApplication instance;

    /**
     * One poller for the whole process, created before any activity starts.
     */
    private StatusPoller session;
    // true once this process has gone through LogoActivity
    private boolean normalStart;

    public static XiTieApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        session = new StatusPoller(this);
    }

    public StatusPoller getSession() {
        return session;
    }

    public boolean isNormalStart() {
        return normalStart;
    }

    public void setNormalStart(boolean normalStart) {
        this.normalStart = normalStart;
    }
}

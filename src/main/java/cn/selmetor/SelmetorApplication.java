package cn.selmetor;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SelmetorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // displayImage throws until the loader is initialised, whichever activity starts first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

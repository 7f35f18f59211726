package mobi.obtenix.lib.analyze;

public final class BuildConfig {
    public static final String APPLICATION_ID = "mobi.obtenix.lib.analyze";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = false;
}

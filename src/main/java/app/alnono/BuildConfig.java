package app.alnono;

public final class BuildConfig {
    public static final String APPLICATION_ID = "app.alnono";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final String API_PATH = "api";
    public static final String API_HOST = "https://admin.placeholder-host.example";
    public static final String API_BASE_URL = "https://admin.placeholder-host.example/api/";
    public static final int VERSION_CODE = 137;
    public static final String VERSION_NAME = "1.2.6";
    public static final boolean DEBUG = false;
}

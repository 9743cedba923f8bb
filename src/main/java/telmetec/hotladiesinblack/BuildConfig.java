package telmetec.hotladiesinblack;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

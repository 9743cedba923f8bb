package telmetec.hotladiesinblack;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int image001=0x7f020001;
        public static final int image002=0x7f020002;
        public static final int image003=0x7f020003;
        public static final int image004=0x7f020004;
        public static final int image005=0x7f020005;
        public static final int image006=0x7f020006;
        public static final int image007=0x7f020007;
        public static final int image008=0x7f020008;
        public static final int image009=0x7f020009;
        public static final int image010=0x7f02000a;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int prefs_prefcat=0x7f040002;
        public static final int prefs_title=0x7f040001;
    }
    public static final class xml {
        public static final int wallpaper=0x7f030000;
        public static final int wallpaper_settings=0x7f030001;
    }
}

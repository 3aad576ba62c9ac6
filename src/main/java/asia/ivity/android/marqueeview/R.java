package asia.ivity.android.marqueeview;

public final class R {
    public static final class attr {
        public static final int autoStart = 2130772183;
        public static final int pause_marqueeview = 2130772182;
        public static final int speed_marqueeview = 2130772181;
    }

    public static final class layout {
        public static final int layout = 2130968608;
    }

    public static final class styleable {
        public static final int asia_ivity_android_marqueeview_MarqueeView_autoStart = 2;
        public static final int asia_ivity_android_marqueeview_MarqueeView_pause_marqueeview = 1;
        public static final int asia_ivity_android_marqueeview_MarqueeView_speed_marqueeview = 0;
        public static final int[] asia_ivity_android_marqueeview_MarqueeView = new int[]{R.attr.speed_marqueeview, R.attr.pause_marqueeview, R.attr.autoStart};
    }
}

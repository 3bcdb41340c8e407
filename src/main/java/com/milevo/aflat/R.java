package com.milevo.aflat;

public final class R {
    public static final class color {
        public static final int notification_template_icon_bg = 0x7f090000;
        public static final int notification_template_icon_low_bg = 0x7f090001;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }
    public static final class id {
        public static final int notification_background = 0x7f0c0078;
        public static final int notification_icon = 0x7f0c0077;
        public static final int notification_info = 0x7f0c0081;
        public static final int notification_line1 = 0x7f0c0079;
        public static final int notification_line3 = 0x7f0c007f;
        public static final int notification_progress = 0x7f0c007e;
        public static final int notification_right_icon = 0x7f0c0082;
        public static final int notification_text = 0x7f0c0080;
        public static final int notification_text2 = 0x7f0c007d;
        public static final int notification_time = 0x7f0c007b;
        public static final int notification_title = 0x7f0c007a;
        public static final int status_bar_latest_event_content = 0x7f0c0076;
        public static final int time = 0x7f0c007c;
    }
    public static final class layout {
        public static final int notification_layout = 0x7f030024;
    }
    public static final class string {
        public static final int app_name = 0x7f070022;
    }
}

package com.wellavan.x5yx;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int fjwl_btn_login = 0x7f040001;
        public static final int fjwl_login = 0x7f040003;
        public static final int fjwl_splash = 0x7f040004;
        public static final int ic_launcher_round = 0x7f040007;
        private drawable() {}
    }

    public static final class style {
        public static final int fjwl_AppTheme = 0x7f09000e;
        public static final int SplashTheme = 0x7f090000;
        private style() {}
    }

    public static final class color {
        public static final int black = 0x7f020000;
        private color() {}
    }

    public static final class id {
        public static final int mainX5WebView = 0x7f05001f;
        public static final int loginImage = 0x7f05001e;
        public static final int welcomeImage = 0x7f050033;

        private id() {}
    }

    public static final class layout {

        public static final int fjwl_activity_main = 0x7f070000;
        public static final int fjwl_activity_splash = 0x7f070001;

        private layout() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0b0000;
        public static final int provide_file_paths = 0x7f0b0001;
        private xml() {}
    }
}

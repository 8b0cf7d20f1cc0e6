package com.veldevia.multitouch;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int transparent = 2131100042;

        private color() {
        }
    }

    public static final class drawable {
        public static final int border_for_sticker_text = 2131231070;
        public static final int clipart_ic_background = 2131231187;
        public static final int ic_clipart_cancel = 2131231579;
        public static final int ic_clipart_rotate = 2131231580;
        public static final int ic_clipart_scale = 2131231581;
        public static final int ic_launcher = 2131231585;

        private drawable() {
        }
    }

    public static final class id {
        public static final int clipart = 2131362251;
        public static final int del = 2131362281;
        public static final int image = 2131362468;
        public static final int rotate = 2131363033;
        public static final int scale = 2131363047;

        private id() {
        }
    }

    public static final class layout {
        public static final int clipart = 2131558473;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886214;
        public static final int hello_world = 2131886316;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951635;

        private style() {
        }
    }
}

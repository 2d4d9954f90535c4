package com.syvilor.common.toolbar;

public final class R {
    private R() { }

    public static final class layout {
        public static final int widget_in_toolbar = 2131493205;
        public static final int toolbar_back_layout = 2131493139;

        private layout() { }
    }

    public static final class id {
        public static final int tool_bar = 2131297184;
        public static final int tool_root = 2131297185;
        public static final int left_wrapper = 2131296802;
        public static final int center_wrapper = 2131296439;
        public static final int right_wrapper = 2131297030;
        public static final int titlebar_left_bt_back = 2131297177;
        public static final int titlebar_menu_text = 2131297178;
        public static final int immersion_status_bar_view = 2131296596;
        public static final int immersion_navigation_bar_view = 2131296595;

        private id() { }
    }

    public static final class drawable {
        public static final int ic_navigation_back = 2131230984;
        public static final int ic_arrow_down_black = 2131230898;
        public static final int ic_arrow_up_black = 2131230901;

        private drawable() { }
    }

    public static final class dimen {
        public static final int menu_icon_padding = 2131165413;
        public static final int menu_icon_size = 2131165414;

        private dimen() { }
    }
}

package com.renvonia.common.base.page;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int sbl_activity_backward_enter = 0x7f010032;
        public static final int sbl_activity_backward_exit = 0x7f010033;
        public static final int sbl_activity_forward_enter = 0x7f010034;
        public static final int sbl_activity_forward_exit = 0x7f010035;
        public static final int sbl_activity_swipeback_enter = 0x7f010036;
        public static final int sbl_activity_swipeback_exit = 0x7f010037;

        private anim() {
        }
    }

    public static final class attr {
        public static final int font = 0x7f040199;
        public static final int fontProviderAuthority = 0x7f04019b;
        public static final int fontProviderCerts = 0x7f04019c;
        public static final int fontProviderFetchStrategy = 0x7f04019d;
        public static final int fontProviderFetchTimeout = 0x7f04019e;
        public static final int fontProviderPackage = 0x7f04019f;
        public static final int fontProviderQuery = 0x7f0401a0;
        public static final int fontStyle = 0x7f0401a2;
        public static final int fontWeight = 0x7f0401a4;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600ff;
        public static final int notification_icon_bg_color = 0x7f060100;
        public static final int ripple_material_light = 0x7f060117;
        public static final int secondary_text_default_material_light = 0x7f060119;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07005c;
        public static final int compat_button_inset_vertical_material = 0x7f07005d;
        public static final int compat_button_padding_horizontal_material = 0x7f07005e;
        public static final int compat_button_padding_vertical_material = 0x7f07005f;
        public static final int compat_control_corner_material = 0x7f070060;
        public static final int menu_icon_padding = 0x7f0700e5;
        public static final int menu_icon_size = 0x7f0700e6;
        public static final int notification_action_icon_size = 0x7f0701aa;
        public static final int notification_action_text_size = 0x7f0701ab;
        public static final int notification_big_circle_margin = 0x7f0701ac;
        public static final int notification_content_margin_start = 0x7f0701ad;
        public static final int notification_large_icon_height = 0x7f0701ae;
        public static final int notification_large_icon_width = 0x7f0701af;
        public static final int notification_main_column_padding_top = 0x7f0701b0;
        public static final int notification_media_narrow_margin = 0x7f0701b1;
        public static final int notification_right_icon_size = 0x7f0701b2;
        public static final int notification_right_side_padding_top = 0x7f0701b3;
        public static final int notification_small_icon_background_padding = 0x7f0701b4;
        public static final int notification_small_icon_size_as_large = 0x7f0701b5;
        public static final int notification_subtext_size = 0x7f0701b6;
        public static final int notification_top_pad = 0x7f0701b7;
        public static final int notification_top_pad_large_text = 0x7f0701b8;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_down_black = 0x7f0800b2;
        public static final int ic_arrow_up_black = 0x7f0800b5;
        public static final int ic_navigation_back = 0x7f080108;
        public static final int notification_action_background = 0x7f080183;
        public static final int notification_bg = 0x7f080184;
        public static final int notification_bg_low = 0x7f080185;
        public static final int notification_bg_low_normal = 0x7f080186;
        public static final int notification_bg_low_pressed = 0x7f080187;
        public static final int notification_bg_normal = 0x7f080188;
        public static final int notification_bg_normal_pressed = 0x7f080189;
        public static final int notification_icon_background = 0x7f08018a;
        public static final int notification_template_icon_bg = 0x7f08018b;
        public static final int notification_template_icon_low_bg = 0x7f08018c;
        public static final int notification_tile_bg = 0x7f08018d;
        public static final int notify_panel_notification_icon_bg = 0x7f08018e;
        public static final int sbl_shadow = 0x7f08019a;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 0x7f09003d;
        public static final int action_divider = 0x7f09003f;
        public static final int action_image = 0x7f090040;
        public static final int action_text = 0x7f090046;
        public static final int actions = 0x7f090047;
        public static final int async = 0x7f09005a;
        public static final int blocking = 0x7f090065;
        public static final int center_wrapper = 0x7f0900b7;
        public static final int chronometer = 0x7f0900c2;
        public static final int forever = 0x7f09011a;
        public static final int icon = 0x7f09013f;
        public static final int icon_group = 0x7f090140;
        public static final int immersion_navigation_bar_view = 0x7f090153;
        public static final int immersion_status_bar_view = 0x7f090154;
        public static final int info = 0x7f090155;
        public static final int italic = 0x7f090179;
        public static final int left_wrapper = 0x7f090222;
        public static final int line1 = 0x7f090224;
        public static final int line3 = 0x7f090225;
        public static final int normal = 0x7f0902a2;
        public static final int notification_background = 0x7f0902a3;
        public static final int notification_main_column = 0x7f0902a4;
        public static final int notification_main_column_container = 0x7f0902a5;
        public static final int right_icon = 0x7f090303;
        public static final int right_side = 0x7f090305;
        public static final int right_wrapper = 0x7f090306;
        public static final int text = 0x7f09037d;
        public static final int text2 = 0x7f09037e;
        public static final int time = 0x7f090394;
        public static final int title = 0x7f090395;
        public static final int titlebar_left_bt_back = 0x7f090399;
        public static final int titlebar_menu_text = 0x7f09039a;
        public static final int tool_bar = 0x7f0903a0;
        public static final int tool_root = 0x7f0903a1;

        private id() {
        }
    }

    public static final class integer {
        public static final int bga_sbl_anim_duration = 0x7f0a0003;
        public static final int status_bar_notification_info_maxnum = 0x7f0a001e;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c00d5;
        public static final int notification_action_tombstone = 0x7f0c00d6;
        public static final int notification_template_custom_big = 0x7f0c00dd;
        public static final int notification_template_icon_group = 0x7f0c00de;
        public static final int notification_template_part_chronometer = 0x7f0c00e2;
        public static final int notification_template_part_time = 0x7f0c00e3;
        public static final int toolbar_back_layout = 0x7f0c0113;
        public static final int widget_in_toolbar = 0x7f0c0155;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10001f;
        public static final int status_bar_notification_info_overflow = 0x7f100114;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f11017e;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f11017f;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110181;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110184;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110186;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f110275;
        public static final int Widget_Compat_NotificationActionText = 0x7f110276;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {
                0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e,
                0x7f04019f, 0x7f0401a0, 0x7f0401a1
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f040199, 0x7f0401a2, 0x7f0401a3,
                0x7f0401a4, 0x7f04049d
        };

        private styleable() {
        }
    }
}

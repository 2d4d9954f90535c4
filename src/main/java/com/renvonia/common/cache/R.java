package com.renvonia.common.cache;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 2130968985;
    public static final int fontProviderAuthority = 2130968987;
    public static final int fontProviderCerts = 2130968988;
    public static final int fontProviderFetchStrategy = 2130968989;
    public static final int fontProviderFetchTimeout = 2130968990;
    public static final int fontProviderPackage = 2130968991;
    public static final int fontProviderQuery = 2130968992;
    public static final int fontStyle = 2130968994;
    public static final int fontWeight = 2130968996;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131099903;
    public static final int notification_icon_bg_color = 2131099904;
    public static final int notification_material_background_media_default_color = 2131099905;
    public static final int primary_text_default_material_dark = 2131099920;
    public static final int ripple_material_light = 2131099927;
    public static final int secondary_text_default_material_dark = 2131099928;
    public static final int secondary_text_default_material_light = 2131099929;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165276;
    public static final int compat_button_inset_vertical_material = 2131165277;
    public static final int compat_button_padding_horizontal_material = 2131165278;
    public static final int compat_button_padding_vertical_material = 2131165279;
    public static final int compat_control_corner_material = 2131165280;
    public static final int notification_action_icon_size = 2131165610;
    public static final int notification_action_text_size = 2131165611;
    public static final int notification_big_circle_margin = 2131165612;
    public static final int notification_content_margin_start = 2131165613;
    public static final int notification_large_icon_height = 2131165614;
    public static final int notification_large_icon_width = 2131165615;
    public static final int notification_main_column_padding_top = 2131165616;
    public static final int notification_media_narrow_margin = 2131165617;
    public static final int notification_right_icon_size = 2131165618;
    public static final int notification_right_side_padding_top = 2131165619;
    public static final int notification_small_icon_background_padding = 2131165620;
    public static final int notification_small_icon_size_as_large = 2131165621;
    public static final int notification_subtext_size = 2131165622;
    public static final int notification_top_pad = 2131165623;
    public static final int notification_top_pad_large_text = 2131165624;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131231107;
    public static final int notification_bg = 2131231108;
    public static final int notification_bg_low = 2131231109;
    public static final int notification_bg_low_normal = 2131231110;
    public static final int notification_bg_low_pressed = 2131231111;
    public static final int notification_bg_normal = 2131231112;
    public static final int notification_bg_normal_pressed = 2131231113;
    public static final int notification_icon_background = 2131231114;
    public static final int notification_template_icon_bg = 2131231115;
    public static final int notification_template_icon_low_bg = 2131231116;
    public static final int notification_tile_bg = 2131231117;
    public static final int notify_panel_notification_icon_bg = 2131231118;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action0 = 2131296309;
    public static final int action_container = 2131296317;
    public static final int action_divider = 2131296319;
    public static final int action_image = 2131296320;
    public static final int action_text = 2131296326;
    public static final int actions = 2131296327;
    public static final int async = 2131296346;
    public static final int blocking = 2131296357;
    public static final int cancel_action = 2131296422;
    public static final int chronometer = 2131296450;
    public static final int end_padder = 2131296516;
    public static final int forever = 2131296538;
    public static final int icon = 2131296575;
    public static final int icon_group = 2131296576;
    public static final int info = 2131296597;
    public static final int italic = 2131296633;
    public static final int line1 = 2131296804;
    public static final int line3 = 2131296805;
    public static final int media_actions = 2131296881;
    public static final int normal = 2131296930;
    public static final int notification_background = 2131296931;
    public static final int notification_main_column = 2131296932;
    public static final int notification_main_column_container = 2131296933;
    public static final int right_icon = 2131297027;
    public static final int right_side = 2131297029;
    public static final int status_bar_latest_event_content = 2131297107;
    public static final int text = 2131297149;
    public static final int text2 = 2131297150;
    public static final int time = 2131297172;
    public static final int title = 2131297173;

    private id() {
    }
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131361797;
    public static final int status_bar_notification_info_maxnum = 2131361822;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131493077;
    public static final int notification_action_tombstone = 2131493078;
    public static final int notification_media_action = 2131493079;
    public static final int notification_media_cancel_action = 2131493080;
    public static final int notification_template_big_media = 2131493081;
    public static final int notification_template_big_media_custom = 2131493082;
    public static final int notification_template_big_media_narrow = 2131493083;
    public static final int notification_template_big_media_narrow_custom = 2131493084;
    public static final int notification_template_custom_big = 2131493085;
    public static final int notification_template_icon_group = 2131493086;
    public static final int notification_template_lines_media = 2131493087;
    public static final int notification_template_media = 2131493088;
    public static final int notification_template_media_custom = 2131493089;
    public static final int notification_template_part_chronometer = 2131493090;
    public static final int notification_template_part_time = 2131493091;

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name = 2131755039;
    public static final int status_bar_notification_info_overflow = 2131755284;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131820926;
    public static final int TextAppearance_Compat_Notification_Info = 2131820927;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131820928;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820929;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820930;
    public static final int TextAppearance_Compat_Notification_Media = 2131820931;
    public static final int TextAppearance_Compat_Notification_Time = 2131820932;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131820933;
    public static final int TextAppearance_Compat_Notification_Title = 2131820934;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131820935;
    public static final int Widget_Compat_NotificationActionContainer = 2131821173;
    public static final int Widget_Compat_NotificationActionText = 2131821174;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily = { 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int FontFamily_fontProviderSystemFontFamily = 6;
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968985, 2130968994, 2130968995, 2130968996, 2130969757 };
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

    private styleable() {
    }
  }
}

package org.acra.http;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131689550;


    }


    public static final class styleable {
        private styleable() {
        }
        public static final int[] FontFamily = { 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903281 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130903274, 2130903282, 2130903283, 2130903284, 2130903602 };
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

    }


    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131755292;
        public static final int TextAppearance_Compat_Notification_Info = 2131755293;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755295;
        public static final int TextAppearance_Compat_Notification_Time = 2131755298;
        public static final int TextAppearance_Compat_Notification_Title = 2131755300;
        public static final int Widget_Compat_NotificationActionContainer = 2131755472;
        public static final int Widget_Compat_NotificationActionText = 2131755473;


    }


    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131427400;
        public static final int notification_action_tombstone = 2131427401;
        public static final int notification_template_custom_big = 2131427408;
        public static final int notification_template_icon_group = 2131427409;
        public static final int notification_template_part_chronometer = 2131427413;
        public static final int notification_template_part_time = 2131427414;


    }


    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131296272;


    }


    public static final class id {
        private id() {
        }

        public static final int action_container = 2131230774;
        public static final int action_divider = 2131230776;
        public static final int action_image = 2131230777;
        public static final int action_text = 2131230783;
        public static final int actions = 2131230784;
        public static final int async = 2131230800;
        public static final int blocking = 2131230811;
        public static final int chronometer = 2131230845;
        public static final int forever = 2131230940;
        public static final int icon = 2131230965;
        public static final int icon_group = 2131230966;
        public static final int info = 2131230999;
        public static final int italic = 2131231005;
        public static final int line1 = 2131231019;
        public static final int line3 = 2131231020;
        public static final int normal = 2131231074;
        public static final int notification_background = 2131231075;
        public static final int notification_main_column = 2131231076;
        public static final int notification_main_column_container = 2131231077;
        public static final int right_icon = 2131231127;
        public static final int right_side = 2131231128;
        public static final int tag_transition_group = 2131231210;
        public static final int text = 2131231219;
        public static final int text2 = 2131231220;
        public static final int time = 2131231259;
        public static final int title = 2131231260;


    }


    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131165382;
        public static final int notification_bg = 2131165383;
        public static final int notification_bg_low = 2131165384;
        public static final int notification_bg_low_normal = 2131165385;
        public static final int notification_bg_low_pressed = 2131165386;
        public static final int notification_bg_normal = 2131165387;
        public static final int notification_bg_normal_pressed = 2131165388;
        public static final int notification_icon_background = 2131165389;
        public static final int notification_template_icon_bg = 2131165391;
        public static final int notification_template_icon_low_bg = 2131165392;
        public static final int notification_tile_bg = 2131165393;
        public static final int notify_panel_notification_icon_bg = 2131165394;


    }


    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131100491;
        public static final int compat_button_inset_vertical_material = 2131100492;
        public static final int compat_button_padding_horizontal_material = 2131100493;
        public static final int compat_button_padding_vertical_material = 2131100494;
        public static final int compat_control_corner_material = 2131100495;
        public static final int notification_action_icon_size = 2131100608;
        public static final int notification_action_text_size = 2131100609;
        public static final int notification_big_circle_margin = 2131100610;
        public static final int notification_content_margin_start = 2131100611;
        public static final int notification_large_icon_height = 2131100612;
        public static final int notification_large_icon_width = 2131100613;
        public static final int notification_main_column_padding_top = 2131100614;
        public static final int notification_media_narrow_margin = 2131100615;
        public static final int notification_right_icon_size = 2131100616;
        public static final int notification_right_side_padding_top = 2131100617;
        public static final int notification_small_icon_background_padding = 2131100618;
        public static final int notification_small_icon_size_as_large = 2131100619;
        public static final int notification_subtext_size = 2131100620;
        public static final int notification_top_pad = 2131100621;
        public static final int notification_top_pad_large_text = 2131100622;


    }


    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131034237;
        public static final int notification_icon_bg_color = 2131034238;
        public static final int ripple_material_light = 2131034250;
        public static final int secondary_text_default_material_light = 2131034252;


    }


    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;


    }


    public static final class attr {
        private attr() {
        }

        public static final int font = 2130903274;
        public static final int fontProviderAuthority = 2130903276;
        public static final int fontProviderCerts = 2130903277;
        public static final int fontProviderFetchStrategy = 2130903278;
        public static final int fontProviderFetchTimeout = 2130903279;
        public static final int fontProviderPackage = 2130903280;
        public static final int fontProviderQuery = 2130903281;
        public static final int fontStyle = 2130903282;
        public static final int fontWeight = 2130903284;


    }


}

package androidx.fragment;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 0x7F01001C;

        private anim() {
        }
    }

    public static final class animator {

        public static int fragment_close_enter = 0x7F020003;
        public static int fragment_close_exit = 0x7F020004;
        public static int fragment_fade_enter = 0x7F020005;
        public static int fragment_fade_exit = 0x7F020006;
        public static int fragment_open_enter = 0x7F020007;
        public static int fragment_open_exit = 0x7F020008;

        private animator() {
        }
    }

    public static final class attr {
        public static int alpha = 0x7F03002A;
        public static int font = 0x7F0301A2;
        public static int fontProviderAuthority = 0x7F0301A4;
        public static int fontProviderCerts = 0x7F0301A5;
        public static int fontProviderFetchStrategy = 0x7F0301A6;
        public static int fontProviderFetchTimeout = 0x7F0301A7;
        public static int fontProviderPackage = 0x7F0301A8;
        public static int fontProviderQuery = 0x7F0301A9;
        public static int fontStyle = 0x7F0301AB;
        public static int fontVariationSettings = 0x7F0301AC;
        public static int fontWeight = 0x7F0301AD;
        public static int ttcIndex = 0x7F03041E;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7F050242;
        public static int notification_icon_bg_color = 0x7F050243;
        public static int ripple_material_light = 0x7F05024E;
        public static int secondary_text_default_material_light = 0x7F050250;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7F060057;
        public static int compat_button_inset_vertical_material = 0x7F060058;
        public static int compat_button_padding_horizontal_material = 0x7F060059;
        public static int compat_button_padding_vertical_material = 0x7F06005A;
        public static int compat_control_corner_material = 0x7F06005B;
        public static int compat_notification_large_icon_max_height = 0x7F06005C;
        public static int compat_notification_large_icon_max_width = 0x7F06005D;
        public static int notification_action_icon_size = 0x7F060228;
        public static int notification_action_text_size = 0x7F060229;
        public static int notification_big_circle_margin = 0x7F06022A;
        public static int notification_content_margin_start = 0x7F06022B;
        public static int notification_large_icon_height = 0x7F06022C;
        public static int notification_large_icon_width = 0x7F06022D;
        public static int notification_main_column_padding_top = 0x7F06022E;
        public static int notification_media_narrow_margin = 0x7F06022F;
        public static int notification_right_icon_size = 0x7F060230;
        public static int notification_right_side_padding_top = 0x7F060231;
        public static int notification_small_icon_background_padding = 0x7F060232;
        public static int notification_small_icon_size_as_large = 0x7F060233;
        public static int notification_subtext_size = 0x7F060234;
        public static int notification_top_pad = 0x7F060235;
        public static int notification_top_pad_large_text = 0x7F060236;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 0x7F0700A2;
        public static int notification_bg = 0x7F0700A3;
        public static int notification_bg_low = 0x7F0700A4;
        public static int notification_bg_low_normal = 0x7F0700A5;
        public static int notification_bg_low_pressed = 0x7F0700A6;
        public static int notification_bg_normal = 0x7F0700A7;
        public static int notification_bg_normal_pressed = 0x7F0700A8;
        public static int notification_icon_background = 0x7F0700A9;
        public static int notification_template_icon_bg = 0x7F0700AA;
        public static int notification_template_icon_low_bg = 0x7F0700AB;
        public static int notification_tile_bg = 0x7F0700AC;
        public static int notify_panel_notification_icon_bg = 0x7F0700AD;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 0x7F08000F;
        public static int accessibility_custom_action_0 = 0x7F080010;
        public static int accessibility_custom_action_1 = 0x7F080011;
        public static int accessibility_custom_action_10 = 0x7F080012;
        public static int accessibility_custom_action_11 = 0x7F080013;
        public static int accessibility_custom_action_12 = 0x7F080014;
        public static int accessibility_custom_action_13 = 0x7F080015;
        public static int accessibility_custom_action_14 = 0x7F080016;
        public static int accessibility_custom_action_15 = 0x7F080017;
        public static int accessibility_custom_action_16 = 0x7F080018;
        public static int accessibility_custom_action_17 = 0x7F080019;
        public static int accessibility_custom_action_18 = 0x7F08001A;
        public static int accessibility_custom_action_19 = 0x7F08001B;
        public static int accessibility_custom_action_2 = 0x7F08001C;
        public static int accessibility_custom_action_20 = 0x7F08001D;
        public static int accessibility_custom_action_21 = 0x7F08001E;
        public static int accessibility_custom_action_22 = 0x7F08001F;
        public static int accessibility_custom_action_23 = 0x7F080020;
        public static int accessibility_custom_action_24 = 0x7F080021;
        public static int accessibility_custom_action_25 = 0x7F080022;
        public static int accessibility_custom_action_26 = 0x7F080023;
        public static int accessibility_custom_action_27 = 0x7F080024;
        public static int accessibility_custom_action_28 = 0x7F080025;
        public static int accessibility_custom_action_29 = 0x7F080026;
        public static int accessibility_custom_action_3 = 0x7F080027;
        public static int accessibility_custom_action_30 = 0x7F080028;
        public static int accessibility_custom_action_31 = 0x7F080029;
        public static int accessibility_custom_action_4 = 0x7F08002A;
        public static int accessibility_custom_action_5 = 0x7F08002B;
        public static int accessibility_custom_action_6 = 0x7F08002C;
        public static int accessibility_custom_action_7 = 0x7F08002D;
        public static int accessibility_custom_action_8 = 0x7F08002E;
        public static int accessibility_custom_action_9 = 0x7F08002F;
        public static int action_container = 0x7F080037;
        public static int action_divider = 0x7F080039;
        public static int action_image = 0x7F08003A;
        public static int action_text = 0x7F080040;
        public static int actions = 0x7F080041;
        public static int async = 0x7F08004F;
        public static int blocking = 0x7F080059;
        public static int chronometer = 0x7F08006C;
        public static int dialog_button = 0x7F08008C;
        public static int forever = 0x7F0800B7;
        public static int fragment_container_view_tag = 0x7F0800B8;
        public static int icon = 0x7F0800C9;
        public static int icon_group = 0x7F0800CA;
        public static int info = 0x7F0800D0;
        public static int italic = 0x7F0800D3;
        public static int line1 = 0x7F0800DC;
        public static int line3 = 0x7F0800DD;
        public static int normal = 0x7F080123;
        public static int notification_background = 0x7F080124;
        public static int notification_main_column = 0x7F080125;
        public static int notification_main_column_container = 0x7F080126;
        public static int right_icon = 0x7F080144;
        public static int right_side = 0x7F080145;
        public static int special_effects_controller_view_tag = 0x7F080170;
        public static int tag_accessibility_actions = 0x7F080185;
        public static int tag_accessibility_clickable_spans = 0x7F080186;
        public static int tag_accessibility_heading = 0x7F080187;
        public static int tag_accessibility_pane_title = 0x7F080188;
        public static int tag_screen_reader_focusable = 0x7F08018C;
        public static int tag_transition_group = 0x7F08018E;
        public static int tag_unhandled_key_event_manager = 0x7F08018F;
        public static int tag_unhandled_key_listeners = 0x7F080190;
        public static int text = 0x7F080196;
        public static int text2 = 0x7F080197;
        public static int time = 0x7F0801A9;
        public static int title = 0x7F0801AA;
        public static int view_tree_lifecycle_owner = 0x7F0801C1;
        public static int view_tree_saved_state_registry_owner = 0x7F0801C3;
        public static int view_tree_view_model_store_owner = 0x7F0801C4;
        public static int visible_removing_fragment_view_tag = 0x7F0801C6;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7F090035;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 0x7F0B001C;
        public static int notification_action = 0x7F0B005C;
        public static int notification_action_tombstone = 0x7F0B005D;
        public static int notification_template_custom_big = 0x7F0B005E;
        public static int notification_template_icon_group = 0x7F0B005F;
        public static int notification_template_part_chronometer = 0x7F0B0060;
        public static int notification_template_part_time = 0x7F0B0061;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7F0E008B;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7F0F01B5;
        public static int TextAppearance_Compat_Notification_Info = 0x7F0F01B6;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7F0F01B7;
        public static int TextAppearance_Compat_Notification_Time = 0x7F0F01B8;
        public static int TextAppearance_Compat_Notification_Title = 0x7F0F01B9;
        public static int Widget_Compat_NotificationActionContainer = 0x7F0F0310;
        public static int Widget_Compat_NotificationActionText = 0x7F0F0311;

        private style() {
        }
    }

    public static final class styleable {


        public static int[] ColorStateListItem = new int[]{
                android.R.attr.color,
                android.R.attr.alpha,
                android.R.attr.lStar,
                0x7F03002A,
                0x7F030201
        };
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = new int[]{
                0x7F0301A4,
                0x7F0301A5,
                0x7F0301A6,
                0x7F0301A7,
                0x7F0301A8,
                0x7F0301A9,
                0x7F0301AA
        };
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int[] FontFamilyFont = new int[]{
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings,
                0x7F0301A2,
                0x7F0301AB,
                0x7F0301AC,
                0x7F0301AD,
                0x7F03041E
        };
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] Fragment = new int[]{
                android.R.attr.name,
                android.R.attr.id,
                android.R.attr.tag
        };
        public static int Fragment_android_name = 0;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_tag = 2;
        public static int[] FragmentContainerView = new int[]{
                android.R.attr.name,
                android.R.attr.tag
        };
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int[] GradientColor = new int[]{
                android.R.attr.startColor,
                android.R.attr.endColor,
                android.R.attr.type,
                android.R.attr.centerX,
                android.R.attr.centerY,
                android.R.attr.gradientRadius,
                android.R.attr.tileMode,
                android.R.attr.centerColor,
                android.R.attr.startX,
                android.R.attr.startY,
                android.R.attr.endX,
                android.R.attr.endY
        };
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int[] GradientColorItem = new int[]{
                android.R.attr.color,
                android.R.attr.offset
        };
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        private styleable() {
        }
    }
}

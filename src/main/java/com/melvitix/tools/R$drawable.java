/*
 * Holds a flat table of named int identifiers for drawables, read as static fields, with no
 * methods and no instance state. All fields but one are compile-time constants, so javac copies
 * their values into every class that reads them, and changing a value here does not reach those
 * classes until they are recompiled. The one exception, shape_stroke_ffd409_8, is a blank final
 * that the static initializer fills in, so its readers load the field at run time and that
 * initializer runs first. The values rise strictly in declaration order and no two are equal, so
 * any value identifies exactly one field.
 */
package com.melvitix.tools;

/**
 * Declared final, so no subclass can add or shadow identifiers; with no constructor declared,
 * javac supplies a public no-argument one, but every member is static and an instance carries
 * nothing.
 */
public final class R$drawable {
    /**
     * Lowest value in the table, and the values climb from here in declaration order; through
     * abc_vector_test each field is the previous one plus 1, e.g. 0x7f070009 then 0x7f07000a.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070009;
    public static final int abc_action_bar_item_background_material = 0x7f07000a;
    public static final int abc_btn_borderless_material = 0x7f07000b;
    public static final int abc_btn_check_material = 0x7f07000c;
    public static final int abc_btn_check_material_anim = 0x7f07000d;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000f;
    public static final int abc_btn_colored_material = 0x7f070010;
    public static final int abc_btn_default_mtrl_shape = 0x7f070011;
    public static final int abc_btn_radio_material = 0x7f070012;
    public static final int abc_btn_radio_material_anim = 0x7f070013;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070014;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070015;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070016;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070017;
    public static final int abc_cab_background_internal_bg = 0x7f070018;
    public static final int abc_cab_background_top_material = 0x7f070019;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07001a;
    public static final int abc_control_background_material = 0x7f07001b;
    public static final int abc_dialog_material_background = 0x7f07001c;
    public static final int abc_edit_text_material = 0x7f07001d;
    public static final int abc_ic_ab_back_material = 0x7f07001e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001f;
    public static final int abc_ic_clear_material = 0x7f070020;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_go_search_api_material = 0x7f070022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_overflow_material = 0x7f070025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070026;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070027;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070028;
    public static final int abc_ic_search_api_material = 0x7f070029;
    public static final int abc_ic_star_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_black_48dp = 0x7f07002c;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002d;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002e;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002f;
    public static final int abc_ic_voice_search_api_material = 0x7f070030;
    public static final int abc_item_background_holo_dark = 0x7f070031;
    public static final int abc_item_background_holo_light = 0x7f070032;
    public static final int abc_list_divider_material = 0x7f070033;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070034;
    public static final int abc_list_focused_holo = 0x7f070035;
    public static final int abc_list_longpressed_holo = 0x7f070036;
    public static final int abc_list_pressed_holo_dark = 0x7f070037;
    public static final int abc_list_pressed_holo_light = 0x7f070038;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070039;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07003a;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f07003b;
    public static final int abc_list_selector_disabled_holo_light = 0x7f07003c;
    public static final int abc_list_selector_holo_dark = 0x7f07003d;
    public static final int abc_list_selector_holo_light = 0x7f07003e;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003f;
    public static final int abc_popup_background_mtrl_mult = 0x7f070040;
    public static final int abc_ratingbar_indicator_material = 0x7f070041;
    public static final int abc_ratingbar_material = 0x7f070042;
    public static final int abc_ratingbar_small_material = 0x7f070043;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070045;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070046;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070047;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070048;
    public static final int abc_seekbar_thumb_material = 0x7f070049;
    public static final int abc_seekbar_tick_mark_material = 0x7f07004a;
    public static final int abc_seekbar_track_material = 0x7f07004b;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f07004c;
    public static final int abc_spinner_textfield_background_material = 0x7f07004d;
    public static final int abc_switch_thumb_material = 0x7f07004e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004f;
    public static final int abc_tab_indicator_material = 0x7f070050;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070051;
    public static final int abc_text_cursor_material = 0x7f070052;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070053;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070054;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070055;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070056;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070057;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070058;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f07005a;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005b;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005c;
    public static final int abc_textfield_search_material = 0x7f07005d;
    public static final int abc_vector_test = 0x7f07005e;
    /**
     * The sequence skips a value here: abc_vector_test is 0x7f07005e and this is 0x7f070060, so no
     * field holds 0x7f07005f, and adding an offset to a neighbour is not a valid way to reach
     * another identifier.
     */
    public static final int avd_hide_password = 0x7f070060;
    public static final int avd_show_password = 0x7f070061;
    /**
     * From here on the gaps widen, e.g. 0x7f070061 to 0x7f07007c is a jump of 27, so declaration
     * order gives ascending values but says nothing about how far apart they are.
     */
    public static final int bg_f6f6f6_8 = 0x7f07007c;
    public static final int bg_ff5b3e_25 = 0x7f070083;
    public static final int bg_item_tag = 0x7f070087;
    public static final int bg_tag_gray_dedede = 0x7f070094;
    public static final int bg_view_catalog = 0x7f07009e;
    public static final int bg_white_tl_tr = 0x7f0700a6;
    /**
     * The eight btn_ fields that start here are consecutive, 0x7f0700ab through 0x7f0700b2, after
     * a gap of 5 from bg_white_tl_tr at 0x7f0700a6.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700ab;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700ac;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700ad;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700ae;
    public static final int btn_radio_off_mtrl = 0x7f0700af;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b0;
    public static final int btn_radio_on_mtrl = 0x7f0700b1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700b2;
    public static final int design_bottom_navigation_item_background = 0x7f0700b6;
    public static final int design_fab_background = 0x7f0700b7;
    public static final int design_ic_visibility = 0x7f0700b8;
    public static final int design_ic_visibility_off = 0x7f0700b9;
    public static final int design_password_eye = 0x7f0700ba;
    public static final int design_snackbar_background = 0x7f0700bb;
    /**
     * Jumps from 0x7f0700bb to 0x7f07015a, a gap of 159; the six ic_ fields that follow run
     * consecutively up to 0x7f07015f.
     */
    public static final int ic_launcher_background = 0x7f07015a;
    public static final int ic_launcher_foreground = 0x7f07015b;
    public static final int ic_mtrl_checked_circle = 0x7f07015c;
    public static final int ic_mtrl_chip_checked_black = 0x7f07015d;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07015e;
    public static final int ic_mtrl_chip_close_circle = 0x7f07015f;
    /**
     * The twenty-two fields from here through notify_panel_notification_icon_bg are consecutive,
     * 0x7f070239 to 0x7f07024e, after a jump of 218 from ic_mtrl_chip_close_circle.
     */
    public static final int mtrl_dialog_background = 0x7f070239;
    public static final int mtrl_dropdown_arrow = 0x7f07023a;
    public static final int mtrl_ic_arrow_drop_down = 0x7f07023b;
    public static final int mtrl_ic_arrow_drop_up = 0x7f07023c;
    public static final int mtrl_ic_cancel = 0x7f07023d;
    public static final int mtrl_ic_error = 0x7f07023e;
    public static final int mtrl_popupmenu_background = 0x7f07023f;
    public static final int mtrl_popupmenu_background_dark = 0x7f070240;
    public static final int mtrl_tabs_default_indicator = 0x7f070241;
    public static final int navigation_empty_icon = 0x7f070242;
    public static final int notification_action_background = 0x7f070243;
    public static final int notification_bg = 0x7f070244;
    public static final int notification_bg_low = 0x7f070245;
    public static final int notification_bg_low_normal = 0x7f070246;
    public static final int notification_bg_low_pressed = 0x7f070247;
    public static final int notification_bg_normal = 0x7f070248;
    public static final int notification_bg_normal_pressed = 0x7f070249;
    public static final int notification_icon_background = 0x7f07024a;
    public static final int notification_template_icon_bg = 0x7f07024b;
    public static final int notification_template_icon_low_bg = 0x7f07024c;
    public static final int notification_tile_bg = 0x7f07024d;
    public static final int notify_panel_notification_icon_bg = 0x7f07024e;
    public static final int shape_bottom_navigation_dot = 0x7f07025f;
    /**
     * Declared with no initializer, which makes it a blank final instead of a constant variable;
     * unlike its neighbours it cannot be a case label in a switch or part of another constant
     * expression, and each read goes through the field. Its value, set in the static block below,
     * is 0x7f07027d, which sits between 0x7f07025f above and 0x7f070286 below and so keeps the
     * table in ascending order.
     */
    public static final int shape_stroke_ffd409_8;
    /**
     * A gap of 9 above this value (0x7f070286 minus 0x7f07027d); the three fields from here to the
     * end are consecutive.
     */
    public static final int test_custom_background = 0x7f070286;
    public static final int tooltip_frame_dark = 0x7f070287;
    public static final int tooltip_frame_light = 0x7f070288;

    static {
        // Java requires exactly one assignment to the blank final, and removing it stops the class
        // from compiling. The block runs once, on the first active use of the class, such as a
        // read of this field. A read of any other field does not start it, because javac has
        // already copied that value into the reading class.
        shape_stroke_ffd409_8 = 0x7f07027d;
    }
}

/*
 * Gives each drawable name here a fixed, distinct int identifier, so other code can refer to a
 * drawable by name instead of by number. Every field is a constant variable, so javac copies its
 * value into each class that reads it; changing a number here changes nothing in a caller until
 * that caller is recompiled. Names appear in alphabetical order, values rise in the same order,
 * and every value shares the high bits 0x7f07. The class holds only data: there is no changing
 * state, no method to call and no call order to keep.
 */
package com.google.android.material;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; code reaches its members as static fields, for example R$drawable.abc_vector_test.
 */
public final class R$drawable {
    /**
     * The lowest value is 0x7f070028, which is 0x7f070000 + 0x28 = 2131165184 + 40 = 2131165224 in
     * decimal. That is below 0x80000000, so every constant here is a positive int. Because these
     * are constant expressions, they can serve as switch case labels, and the compiler rejects a
     * switch that repeats a label; no two fields here share a value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static final int abc_action_bar_item_background_material = 0x7f070029;
    public static final int abc_btn_borderless_material = 0x7f07002a;
    public static final int abc_btn_check_material = 0x7f07002b;
    public static final int abc_btn_check_material_anim = 0x7f07002c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
    public static final int abc_btn_colored_material = 0x7f07002f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070030;
    public static final int abc_btn_radio_material = 0x7f070031;
    public static final int abc_btn_radio_material_anim = 0x7f070032;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
    public static final int abc_cab_background_internal_bg = 0x7f070037;
    public static final int abc_cab_background_top_material = 0x7f070038;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
    /**
     * The abc_ run has no gaps: 79 fields step by one from 0x7f070028 to 0x7f070076, because 0x76
     * - 0x28 = 78, plus one for the first.
     */
    public static final int abc_control_background_material = 0x7f07003a;
    public static final int abc_dialog_material_background = 0x7f07003b;
    public static final int abc_edit_text_material = 0x7f07003c;
    public static final int abc_ic_ab_back_material = 0x7f07003d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;
    public static final int abc_ic_clear_material = 0x7f07003f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;
    public static final int abc_ic_go_search_api_material = 0x7f070041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;
    public static final int abc_ic_menu_overflow_material = 0x7f070044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;
    public static final int abc_ic_search_api_material = 0x7f070048;
    public static final int abc_ic_voice_search_api_material = 0x7f070049;
    public static final int abc_item_background_holo_dark = 0x7f07004a;
    public static final int abc_item_background_holo_light = 0x7f07004b;
    public static final int abc_list_divider_material = 0x7f07004c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
    public static final int abc_list_focused_holo = 0x7f07004e;
    public static final int abc_list_longpressed_holo = 0x7f07004f;
    public static final int abc_list_pressed_holo_dark = 0x7f070050;
    public static final int abc_list_pressed_holo_light = 0x7f070051;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070055;
    public static final int abc_list_selector_holo_dark = 0x7f070056;
    public static final int abc_list_selector_holo_light = 0x7f070057;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;
    public static final int abc_popup_background_mtrl_mult = 0x7f070059;
    public static final int abc_ratingbar_indicator_material = 0x7f07005a;
    public static final int abc_ratingbar_material = 0x7f07005b;
    public static final int abc_ratingbar_small_material = 0x7f07005c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;
    public static final int abc_seekbar_thumb_material = 0x7f070062;
    public static final int abc_seekbar_tick_mark_material = 0x7f070063;
    public static final int abc_seekbar_track_material = 0x7f070064;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;
    public static final int abc_spinner_textfield_background_material = 0x7f070066;
    public static final int abc_star_black_48dp = 0x7f070067;
    public static final int abc_star_half_black_48dp = 0x7f070068;
    public static final int abc_switch_thumb_material = 0x7f070069;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
    public static final int abc_tab_indicator_material = 0x7f07006b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
    public static final int abc_text_cursor_material = 0x7f07006d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070070;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_material = 0x7f070075;
    public static final int abc_vector_test = 0x7f070076;
    /**
     * The run breaks here: abc_vector_test is 0x7f070076 and avd_hide_password is 0x7f07007a, four
     * apart. Code must not work out one identifier from another by adding an offset, and must not
     * assume the values fill a range.
     */
    public static final int avd_hide_password = 0x7f07007a;
    public static final int avd_show_password = 0x7f07007b;
    /**
     * Fourteen values are skipped between avd_show_password at 0x7f07007b and this field at
     * 0x7f07008a. The eight btn_ fields then follow one another without a gap up to 0x7f070091.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07008a;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07008b;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07008c;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07008d;
    public static final int btn_radio_off_mtrl = 0x7f07008e;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07008f;
    public static final int btn_radio_on_mtrl = 0x7f070090;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070091;
    /**
     * The five design_ fields run without a gap from 0x7f0700a7 to 0x7f0700ab, 0x16 above the last
     * btn_ value.
     */
    public static final int design_fab_background = 0x7f0700a7;
    public static final int design_ic_visibility = 0x7f0700a8;
    public static final int design_ic_visibility_off = 0x7f0700a9;
    public static final int design_password_eye = 0x7f0700aa;
    public static final int design_snackbar_background = 0x7f0700ab;
    /**
     * The ic_ fields step unevenly. ic_arrow_back_black_24 at 0x7f0700b9 is six below
     * ic_call_answer at 0x7f0700bf, and ic_call_answer_video_low at 0x7f0700c2 is two below
     * ic_call_decline at 0x7f0700c4. A table keyed by these values therefore needs a map or a
     * switch, not an array indexed by value minus a base.
     */
    public static final int ic_arrow_back_black_24 = 0x7f0700b9;
    public static final int ic_call_answer = 0x7f0700bf;
    public static final int ic_call_answer_low = 0x7f0700c0;
    public static final int ic_call_answer_video = 0x7f0700c1;
    public static final int ic_call_answer_video_low = 0x7f0700c2;
    public static final int ic_call_decline = 0x7f0700c4;
    public static final int ic_call_decline_low = 0x7f0700c5;
    public static final int ic_clear_black_24 = 0x7f0700c8;
    public static final int ic_clock_black_24dp = 0x7f0700c9;
    public static final int ic_keyboard_black_24dp = 0x7f0700cd;
    /**
     * The three ic_m3_chip_ fields run from 0x7f0700d3 to 0x7f0700d5. The ic_mtrl_ fields that
     * follow start three higher, at 0x7f0700d8.
     */
    public static final int ic_m3_chip_check = 0x7f0700d3;
    public static final int ic_m3_chip_checked_circle = 0x7f0700d4;
    public static final int ic_m3_chip_close = 0x7f0700d5;
    public static final int ic_mtrl_checked_circle = 0x7f0700d8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700d9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700da;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700db;
    public static final int ic_search_black_24 = 0x7f0700df;
    /**
     * This field sits alone at 0x7f0700ea, eleven above ic_search_black_24 at 0x7f0700df and three
     * below m3_avd_hide_password at 0x7f0700ed.
     */
    public static final int indeterminate_static = 0x7f0700ea;
    /**
     * From here the longest unbroken run begins. Eleven m3_ fields (0x7f0700ed to 0x7f0700f7), ten
     * material_ fields (0x7f0700f8 to 0x7f070101) and thirty-seven mtrl_ fields (0x7f070102 to
     * 0x7f070126) step by one with no gaps, 58 fields in all.
     */
    public static final int m3_avd_hide_password = 0x7f0700ed;
    public static final int m3_avd_show_password = 0x7f0700ee;
    public static final int m3_bottom_sheet_drag_handle = 0x7f0700ef;
    public static final int m3_password_eye = 0x7f0700f0;
    public static final int m3_popupmenu_background_overlay = 0x7f0700f1;
    public static final int m3_radiobutton_ripple = 0x7f0700f2;
    public static final int m3_selection_control_ripple = 0x7f0700f3;
    public static final int m3_tabs_background = 0x7f0700f4;
    public static final int m3_tabs_line_indicator = 0x7f0700f5;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0700f6;
    public static final int m3_tabs_transparent_background = 0x7f0700f7;
    public static final int material_cursor_drawable = 0x7f0700f8;
    public static final int material_ic_calendar_black_24dp = 0x7f0700f9;
    public static final int material_ic_clear_black_24dp = 0x7f0700fa;
    public static final int material_ic_edit_black_24dp = 0x7f0700fb;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700fc;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700fd;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700fe;
    /**
     * The values pass 0x7f0700ff at the next field. The part below 0x7f07 no longer fits in a
     * single byte, so nothing may hold these identifiers in anything narrower than an int.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700ff;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070100;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070101;
    public static final int mtrl_bottomsheet_drag_handle = 0x7f070102;
    /**
     * A name that is a prefix of another sorts first, so mtrl_checkbox_button comes before
     * mtrl_checkbox_button_checked_unchecked, and its value, 0x7f070103, is lower by one.
     */
    public static final int mtrl_checkbox_button = 0x7f070103;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f070104;
    public static final int mtrl_checkbox_button_icon = 0x7f070105;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f070106;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f070107;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f070108;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f070109;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f07010a;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f07010b;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f07010c;
    public static final int mtrl_dialog_background = 0x7f07010d;
    public static final int mtrl_dropdown_arrow = 0x7f07010e;
    public static final int mtrl_ic_arrow_drop_down = 0x7f07010f;
    public static final int mtrl_ic_arrow_drop_up = 0x7f070110;
    public static final int mtrl_ic_cancel = 0x7f070111;
    public static final int mtrl_ic_check_mark = 0x7f070112;
    public static final int mtrl_ic_checkbox_checked = 0x7f070113;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f070114;
    public static final int mtrl_ic_error = 0x7f070115;
    public static final int mtrl_ic_indeterminate = 0x7f070116;
    public static final int mtrl_navigation_bar_item_background = 0x7f070117;
    public static final int mtrl_popupmenu_background = 0x7f070118;
    public static final int mtrl_popupmenu_background_overlay = 0x7f070119;
    /**
     * The ten mtrl_switch_thumb fields run from 0x7f07011a to 0x7f070123 in name order, so their
     * order follows spelling, not any grouping by state.
     */
    public static final int mtrl_switch_thumb = 0x7f07011a;
    public static final int mtrl_switch_thumb_checked = 0x7f07011b;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f07011c;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f07011d;
    public static final int mtrl_switch_thumb_pressed = 0x7f07011e;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f07011f;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f070120;
    public static final int mtrl_switch_thumb_unchecked = 0x7f070121;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f070122;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f070123;
    public static final int mtrl_switch_track = 0x7f070124;
    public static final int mtrl_switch_track_decoration = 0x7f070125;
    public static final int mtrl_tabs_default_indicator = 0x7f070126;
    /**
     * One value is skipped: mtrl_tabs_default_indicator is 0x7f070126 and this field is
     * 0x7f070128, so 0x7f070127 belongs to no field here.
     */
    public static final int navigation_empty_icon = 0x7f070128;
    /**
     * The twelve notification_ fields run without a gap from 0x7f070129 to 0x7f070134.
     * notify_panel_notification_icon_bg then skips 0x7f070135.
     */
    public static final int notification_action_background = 0x7f070129;
    public static final int notification_bg = 0x7f07012a;
    public static final int notification_bg_low = 0x7f07012b;
    public static final int notification_bg_low_normal = 0x7f07012c;
    public static final int notification_bg_low_pressed = 0x7f07012d;
    public static final int notification_bg_normal = 0x7f07012e;
    public static final int notification_bg_normal_pressed = 0x7f07012f;
    public static final int notification_icon_background = 0x7f070130;
    public static final int notification_oversize_large_icon_bg = 0x7f070131;
    public static final int notification_template_icon_bg = 0x7f070132;
    public static final int notification_template_icon_low_bg = 0x7f070133;
    public static final int notification_tile_bg = 0x7f070134;
    public static final int notify_panel_notification_icon_bg = 0x7f070136;
    /**
     * Eight values are skipped before this field, from 0x7f070137 to 0x7f07013e. The two
     * tooltip_frame_ fields then end the class at 0x7f070141. Of the 282 values from 0x7f070028 to
     * 0x7f070141, 188 belong to fields here.
     */
    public static final int test_level_drawable = 0x7f07013f;
    public static final int tooltip_frame_dark = 0x7f070140;
    public static final int tooltip_frame_light = 0x7f070141;
    
    /**
     * Declaring this private constructor stops the compiler from adding a public no-argument one.
     * As a result, new R$drawable() compiles only inside this class, and nothing here calls it.
     */
    private R$drawable() {
    }
}

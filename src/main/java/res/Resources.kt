/*
 * Gathers resource ids as compile-time constants in three groups: theme attributes, color
 * resources and drawables. Kotlin inlines each const val at its use sites, so code that reads
 * Drawables.abc_edit_text_material compiles to the id number itself rather than to a field read on
 * the object. Because const val needs a compile-time constant, these declarations build only while
 * the referenced R fields stay final constants.
 */
package res

import com.example.planb.R
import com.example.planb.R.color
import com.example.planb.R.drawable

/**
 * Theme attribute ids; all but the last come from the platform's android.R.attr.
 */
object Attrs {
    const val colorAccent = android.R.attr.colorAccent
    const val colorButtonNormal = android.R.attr.colorButtonNormal
    const val colorControlActivated = android.R.attr.colorControlActivated
    const val colorControlHighlight = android.R.attr.colorControlHighlight
    const val colorControlNormal = android.R.attr.colorControlNormal
    /**
     * Unlike the lines above, this attribute is looked up in the app's own generated R class.
     */
    const val colorSwitchThumbNormal = R.attr.colorSwitchThumbNormal
}

/**
 * Color resource ids, each named exactly as its field in R.color.
 */
object Colors {
    /**
     * Each value is an int id, not a color; turning it into a color needs a Context or Resources.
     */
    const val abc_tint_btn_checkable = color.abc_tint_btn_checkable
    const val abc_tint_default = color.abc_tint_default
    const val abc_tint_edittext = color.abc_tint_edittext
    const val abc_tint_seek_thumb = color.abc_tint_seek_thumb
    const val abc_tint_spinner = color.abc_tint_spinner
    const val abc_tint_switch_track = color.abc_tint_switch_track
}

/**
 * Drawable resource ids, each constant named exactly as its R.drawable field.
 */
object Drawables {
    const val abc_ab_share_pack_mtrl_alpha = drawable.abc_ab_share_pack_mtrl_alpha
    const val abc_btn_borderless_material = drawable.abc_btn_borderless_material
    const val abc_btn_check_material = drawable.abc_btn_check_material
    /**
     * The _anim entries sit beside the plain drawables of the same name and hold separate ids.
     */
    const val abc_btn_check_material_anim = drawable.abc_btn_check_material_anim
    const val abc_btn_colored_material = drawable.abc_btn_colored_material
    const val abc_btn_default_mtrl_shape = drawable.abc_btn_default_mtrl_shape
    const val abc_btn_radio_material = drawable.abc_btn_radio_material
    const val abc_btn_radio_material_anim = drawable.abc_btn_radio_material_anim
    const val abc_cab_background_internal_bg = drawable.abc_cab_background_internal_bg
    const val abc_cab_background_top_mtrl_alpha = drawable.abc_cab_background_top_mtrl_alpha
    const val abc_edit_text_material = drawable.abc_edit_text_material
    const val abc_ic_commit_search_api_mtrl_alpha = drawable.abc_ic_commit_search_api_mtrl_alpha
    const val abc_ic_menu_copy_mtrl_am_alpha = drawable.abc_ic_menu_copy_mtrl_am_alpha
    const val abc_ic_menu_cut_mtrl_alpha = drawable.abc_ic_menu_cut_mtrl_alpha
    const val abc_ic_menu_paste_mtrl_am_alpha = drawable.abc_ic_menu_paste_mtrl_am_alpha
    const val abc_ic_menu_selectall_mtrl_alpha = drawable.abc_ic_menu_selectall_mtrl_alpha
    const val abc_ic_menu_share_mtrl_alpha = drawable.abc_ic_menu_share_mtrl_alpha
    const val abc_menu_hardkey_panel_mtrl_mult = drawable.abc_menu_hardkey_panel_mtrl_mult
    const val abc_popup_background_mtrl_mult = drawable.abc_popup_background_mtrl_mult
    const val abc_seekbar_thumb_material = drawable.abc_seekbar_thumb_material
    const val abc_seekbar_tick_mark_material = drawable.abc_seekbar_tick_mark_material
    const val abc_spinner_mtrl_am_alpha = drawable.abc_spinner_mtrl_am_alpha
    const val abc_spinner_textfield_background_material = drawable.abc_spinner_textfield_background_material
    const val abc_switch_thumb_material = drawable.abc_switch_thumb_material
    const val abc_switch_track_mtrl_alpha = drawable.abc_switch_track_mtrl_alpha
    const val abc_tab_indicator_material = drawable.abc_tab_indicator_material
    const val abc_text_cursor_material = drawable.abc_text_cursor_material
    /**
     * Text select handles come in left, middle and right, each with a dark and a light id, six
     * constants in all.
     */
    const val abc_text_select_handle_left_mtrl_dark = drawable.abc_text_select_handle_left_mtrl_dark
    const val abc_text_select_handle_left_mtrl_light = drawable.abc_text_select_handle_left_mtrl_light
    const val abc_text_select_handle_middle_mtrl_dark = drawable.abc_text_select_handle_middle_mtrl_dark
    const val abc_text_select_handle_middle_mtrl_light = drawable.abc_text_select_handle_middle_mtrl_light
    const val abc_text_select_handle_right_mtrl_dark = drawable.abc_text_select_handle_right_mtrl_dark
    const val abc_text_select_handle_right_mtrl_light = drawable.abc_text_select_handle_right_mtrl_light
    /**
     * The textfield constants cover default and activated ids for both plain and search fields.
     */
    const val abc_textfield_activated_mtrl_alpha = drawable.abc_textfield_activated_mtrl_alpha
    const val abc_textfield_default_mtrl_alpha = drawable.abc_textfield_default_mtrl_alpha
    const val abc_textfield_search_activated_mtrl_alpha = drawable.abc_textfield_search_activated_mtrl_alpha
    const val abc_textfield_search_default_mtrl_alpha = drawable.abc_textfield_search_default_mtrl_alpha
    const val abc_textfield_search_material = drawable.abc_textfield_search_material
}

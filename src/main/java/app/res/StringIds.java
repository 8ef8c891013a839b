/*
 * Holds a flat table of named int constants, one per string entry, and nothing else. There is no
 * logic, lookup or mutable state, so other code only reads a field by name and passes the number
 * on to whatever resolves it.
 */
package app.res;

/**
 * The class is final, so no subclass can add or shadow ids. The public constructor still permits
 * instances, though every member is static and an instance carries nothing.
 */
public final class StringIds {
    /**
     * Each field is a compile-time constant, so javac copies its value into every class that reads
     * it. After changing a number here, code that uses it must be recompiled or it keeps the old
     * value.
     */
    public static final int abc_action_bar_home_description = 2131492902;
    public static final int abc_action_bar_up_description = 2131492903;
    public static final int abc_action_menu_overflow_description = 2131492904;
    public static final int abc_action_mode_done = 2131492905;
    public static final int abc_activity_chooser_view_see_all = 2131492906;
    public static final int abc_activitychooserview_choose_application = 2131492907;
    public static final int abc_capital_off = 2131492908;
    public static final int abc_capital_on = 2131492909;
    public static final int abc_font_family_body_1_material = 2131492910;
    public static final int abc_font_family_body_2_material = 2131492911;
    public static final int abc_font_family_button_material = 2131492912;
    public static final int abc_font_family_caption_material = 2131492913;
    public static final int abc_font_family_display_1_material = 2131492914;
    public static final int abc_font_family_display_2_material = 2131492915;
    public static final int abc_font_family_display_3_material = 2131492916;
    public static final int abc_font_family_display_4_material = 2131492917;
    public static final int abc_font_family_headline_material = 2131492918;
    public static final int abc_font_family_menu_material = 2131492919;
    public static final int abc_font_family_subhead_material = 2131492920;
    public static final int abc_font_family_title_material = 2131492921;
    public static final int abc_menu_alt_shortcut_label = 2131492922;
    public static final int abc_menu_ctrl_shortcut_label = 2131492923;
    public static final int abc_menu_delete_shortcut_label = 2131492924;
    public static final int abc_menu_enter_shortcut_label = 2131492925;
    public static final int abc_menu_function_shortcut_label = 2131492926;
    public static final int abc_menu_meta_shortcut_label = 2131492927;
    public static final int abc_menu_shift_shortcut_label = 2131492928;
    public static final int abc_menu_space_shortcut_label = 2131492929;
    public static final int abc_menu_sym_shortcut_label = 2131492930;
    public static final int abc_prepend_shortcut_label = 2131492931;
    public static final int abc_search_hint = 2131492932;
    public static final int abc_searchview_description_clear = 2131492933;
    public static final int abc_searchview_description_query = 2131492934;
    public static final int abc_searchview_description_search = 2131492935;
    public static final int abc_searchview_description_submit = 2131492936;
    public static final int abc_searchview_description_voice = 2131492937;
    public static final int abc_shareactionprovider_share_with = 2131492938;
    public static final int abc_shareactionprovider_share_with_application = 2131492939;
    public static final int abc_toolbar_collapse_description = 2131492940;
    /**
     * The values climb by one from 2131492902 up to 2131492940, then jump to 2131493022 and
     * 2131493025. A value therefore cannot be found by adding an offset to another field; read the
     * field by name.
     */
    public static final int search_menu_title = 2131493022;
    public static final int status_bar_notification_info_overflow = 2131493025;

    public StringIds() {
    }
}

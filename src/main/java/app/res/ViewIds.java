/*
 * Declares another read-only table of int constants, named like views, tags and layout options,
 * with no methods or state. Code elsewhere reads these fields to refer to those items by number.
 */
package app.res;

/**
 * Nothing here runs at class load beyond assigning the literals. Because the class is final, the
 * set cannot be extended by subclassing.
 */
public final class ViewIds {
    /**
     * Each value is a constant expression, so it may appear as a case label in a switch over an
     * id. The values in this file are all distinct, which keeps such a switch free of duplicate
     * labels.
     */
    public static final int action_bar = 2131230813;
    public static final int action_bar_activity_content = 2131230814;
    public static final int action_bar_container = 2131230815;
    public static final int action_bar_root = 2131230816;
    public static final int action_bar_spinner = 2131230817;
    public static final int action_bar_subtitle = 2131230818;
    public static final int action_bar_title = 2131230819;
    public static final int action_container = 2131230820;
    public static final int action_context_bar = 2131230821;
    public static final int action_divider = 2131230822;
    public static final int action_image = 2131230823;
    public static final int action_menu_divider = 2131230824;
    public static final int action_menu_presenter = 2131230825;
    public static final int action_mode_bar = 2131230826;
    public static final int action_mode_bar_stub = 2131230827;
    public static final int action_mode_close_button = 2131230828;
    public static final int action_text = 2131230829;
    public static final int actions = 2131230830;
    public static final int activity_chooser_view_content = 2131230831;
    /**
     * Values ascend in declaration order but skip numbers: actions is 2131230830 and
     * activity_chooser_view_content is 2131230831, then add is 2131230833. No id can be derived
     * from its neighbour by adding one.
     */
    public static final int add = 2131230833;
    public static final int alertTitle = 2131230836;
    public static final int async = 2131230839;
    public static final int blocking = 2131230842;
    public static final int bottom = 2131230845;
    public static final int buttonPanel = 2131230851;
    public static final int checkbox = 2131230855;
    public static final int chronometer = 2131230856;
    /**
     * Fields are declared in ascending character order of their names, and the values rise in the
     * same order. For example, text2 comes before textSpacerNoButtons, and titleDividerNoCustom
     * comes before title_template, because uppercase sorts before underscore.
     */
    public static final int content = 2131230860;
    public static final int contentPanel = 2131230861;
    public static final int custom = 2131230863;
    public static final int customPanel = 2131230864;
    public static final int decor_content_parent = 2131230866;
    public static final int default_activity_button = 2131230867;
    public static final int edit_query = 2131230870;
    public static final int end = 2131230871;
    public static final int expand_activities_button = 2131230872;
    public static final int expanded_menu = 2131230873;
    public static final int forever = 2131230877;
    public static final int group_divider = 2131230878;
    public static final int home = 2131230879;
    public static final int icon = 2131230881;
    public static final int icon_group = 2131230882;
    public static final int image = 2131230885;
    public static final int info = 2131230887;
    public static final int italic = 2131230889;
    public static final int left = 2131230892;
    public static final int line1 = 2131230895;
    public static final int line3 = 2131230896;
    public static final int listMode = 2131230897;
    public static final int list_item = 2131230898;
    public static final int message = 2131230900;
    public static final int multiply = 2131230902;
    public static final int none = 2131230904;
    public static final int normal = 2131230905;
    public static final int notification_background = 2131230906;
    public static final int notification_main_column = 2131230907;
    public static final int notification_main_column_container = 2131230908;
    public static final int parentPanel = 2131230912;
    public static final int progress_circular = 2131230915;
    public static final int progress_horizontal = 2131230916;
    public static final int radio = 2131230917;
    public static final int right = 2131230918;
    public static final int right_icon = 2131230919;
    public static final int right_side = 2131230920;
    public static final int screen = 2131230921;
    public static final int scrollIndicatorDown = 2131230922;
    public static final int scrollIndicatorUp = 2131230923;
    public static final int scrollView = 2131230924;
    public static final int search_badge = 2131230925;
    public static final int search_bar = 2131230926;
    public static final int search_button = 2131230927;
    public static final int search_close_btn = 2131230928;
    public static final int search_edit_frame = 2131230929;
    public static final int search_go_btn = 2131230930;
    public static final int search_mag_icon = 2131230931;
    public static final int search_plate = 2131230932;
    public static final int search_src_text = 2131230933;
    public static final int search_voice_btn = 2131230934;
    public static final int select_dialog_listview = 2131230935;
    public static final int shortcut = 2131230936;
    public static final int spacer = 2131230940;
    public static final int split_action_bar = 2131230941;
    public static final int src_atop = 2131230942;
    public static final int src_in = 2131230943;
    public static final int src_over = 2131230944;
    public static final int start = 2131230946;
    public static final int submenuarrow = 2131230947;
    public static final int submit_area = 2131230948;
    public static final int tabMode = 2131230950;
    /**
     * There is a gap of ten here, from tabMode's 2131230950 to 2131230960. The ids are sparse, so
     * a lookup keyed on them needs a map or switch rather than an array indexed by value minus the
     * first id.
     */
    public static final int tag_transition_group = 2131230960;
    public static final int tag_unhandled_key_event_manager = 2131230961;
    public static final int tag_unhandled_key_listeners = 2131230962;
    public static final int text = 2131230964;
    public static final int text2 = 2131230965;
    public static final int textSpacerNoButtons = 2131230966;
    public static final int textSpacerNoTitle = 2131230967;
    public static final int time = 2131230971;
    public static final int title = 2131230972;
    public static final int titleDividerNoCustom = 2131230973;
    public static final int title_template = 2131230974;
    public static final int top = 2131230977;
    public static final int topPanel = 2131230978;
    public static final int uniform = 2131230979;
    public static final int up = 2131230980;
    /**
     * wrap_content, the last field, holds the largest value, 2131230986. With action_bar's
     * 2131230813 as the smallest, the table spans 174 numbers but declares only 105 fields.
     */
    public static final int wrap_content = 2131230986;

    /**
     * The public no-argument constructor allows instances, which hold no state since every field
     * is static.
     */
    public ViewIds() {
    }
}

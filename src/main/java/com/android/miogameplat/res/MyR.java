/*
 * Mirrors Android's generated resource ids into plain static int fields, grouped by resource type,
 * so other code can read MyR.layout.x or MyR.id.x where it would read R.layout.x or R.id.x. The
 * JVM initializes each nested class on the first read of one of its fields, and its initializers
 * then copy the matching R members in textual order. The classes share no state and need no call
 * order. None of the fields is final, so none is a compile-time constant: every read goes through
 * the field at run time, and any code can assign a new value that all later readers will see.
 */
package com.android.miogameplat.res;

import com.android.miogameplat.R;

/**
 * Holds copies of the resource ids from R, to be used instead of R.id.xxx,
 * etc.
 */
public final class MyR {

    /**
     * Declares no fields, so no attribute ids are mirrored. Code that needs an attribute id must
     * read R.attr directly, or add a field here in the same name-for-name style as the tables
     * below.
     */
    public static final class attr {

    }

    /**
     * Layout ids, meant for calls such as Activity.setContentView or LayoutInflater.inflate that
     * build a view tree. Each initializer names the R member with the same identifier. If a layout
     * file is deleted or renamed, this class fails to compile instead of the app failing at run
     * time with a missing-resource error.
     */
    public static final class layout {
        /**
         * Login screen layout. Views inside it are looked up through the MyR.id table, for example
         * com_android_miogameplat_id_ID_EDIT_ACCOUNT and com_android_miogameplat_id_ID_BTN_LOGIN.
         * The layout file decides which ids it really contains, and findViewById returns null for
         * an id the inflated tree lacks, so callers must check that result.
         */
        public static int com_android_miogameplat_user_login = R.layout.com_android_miogameplat_user_login;
        public static int com_android_miogameplat_layout_success_toast = R.layout.com_android_miogameplat_layout_success_toast;
        public static int com_android_miogameplat_alert_dialog = R.layout.com_android_miogameplat_alert_dialog;
        public static int com_android_miogameplat_layout_payment = R.layout.com_android_miogameplat_layout_payment;
        public static int com_android_miogameplat_layout_wap_pay = R.layout.com_android_miogameplat_layout_wap_pay;
        /**
         * These two layouts come as a pair because a spinner adapter takes one layout for the
         * closed row and another, set with setDropDownViewResource, for each row of the open list.
         * The id table has spinner_text/spinner_image and spinner_drop_text/spinner_drop_image
         * entries named to match this split.
         */
        public static int com_android_miogameplat_layout_spinner_item = R.layout.com_android_miogameplat_layout_spinner_item;
        public static int com_android_miogameplat_layout_spinner_dropitem = R.layout.com_android_miogameplat_layout_spinner_dropitem;
        /**
         * As with every field here, the value is an int handle, not a View. Each inflate of this
         * id builds a new view tree, so state held in views from an earlier inflate is not carried
         * over.
         */
        public static int com_android_miogameplat_pay_main = R.layout.com_android_miogameplat_pay_main;

        /**
         * The names mark these two as test layouts, but they sit in the same table as the rest.
         * Their XML files must stay in the resources for this class to compile, because the
         * initializers reference R members directly.
         */
        public static int com_android_miogameplat_test_layout = R.layout.com_android_miogameplat_test_layout;
        public static int com_android_miogameplat_test_listitem_layout = R.layout.com_android_miogameplat_test_listitem_layout;

        /**
         * The id table's com_android_miogameplat_waiting_text and the color table's
         * waiting_dialog_back_color and waiting_dialog_text_color share this waiting naming. A
         * caller can use them together when it inflates this layout and fills in its text.
         */
        public static int com_android_miogameplat_waiting_layout = R.layout.com_android_miogameplat_waiting_layout;

    }

    /**
     * Drawable ids, resolved with calls such as Resources.getDrawable, View.setBackgroundResource
     * or ImageView.setImageResource. The int says nothing about whether the file behind it is a
     * bitmap, a shape or a state-list XML. Name parts like png_, shape and selector hint at the
     * kind, but the resource file decides.
     */
    public static final class drawable {
        public static int com_android_miogameplat_drawables = R.drawable.com_android_miogameplat_drawables;
        public static int com_android_miogameplat_drawable_roundrectangle_background = R.drawable.com_android_miogameplat_drawable_roundrectangle_background;
        public static int com_android_miogameplat_drawable_border = R.drawable.com_android_miogameplat_drawable_border;
        public static int com_android_miogameplat_drawable_pay_main_shape = R.drawable.com_android_miogameplat_drawable_pay_main_shape;
        public static int com_android_miogameplat_pay_box_shape = R.drawable.com_android_miogameplat_pay_box_shape;
        public static int com_android_miogameplat_pay_box_title_shape = R.drawable.com_android_miogameplat_pay_box_title_shape;
        public static int com_android_miogameplat_pay_dropdown_button = R.drawable.com_android_miogameplat_pay_dropdown_button;
        /**
         * Button drawables come in small families: a base image, an _on image and a _selector.
         * Each member gets its own field, so code can set the selector as a background and let the
         * framework swap images on press, or set the base or _on image directly to fix one look.
         * The green button, the link text and the by_button entries below follow similar naming.
         */
        public static int com_android_miogameplat_pay_gray_btn = R.drawable.com_android_miogameplat_pay_gray_btn;
        public static int com_android_miogameplat_pay_gray_btn_on = R.drawable.com_android_miogameplat_pay_gray_btn_on;
        public static int com_android_miogameplat_pay_gray_btn_selector = R.drawable.com_android_miogameplat_pay_gray_btn_selector;
        public static int com_android_miogameplat_pay_link_text_on = R.drawable.com_android_miogameplat_pay_link_text_on;
        public static int com_android_miogameplat_pay_link_text_selector = R.drawable.com_android_miogameplat_pay_link_text_selector;
        public static int com_android_miogameplat_pay_green_btn = R.drawable.com_android_miogameplat_pay_green_btn;
        public static int com_android_miogameplat_pay_green_btn_on = R.drawable.com_android_miogameplat_pay_green_btn_on;
        public static int com_android_miogameplat_pay_green_btn_selector = R.drawable.com_android_miogameplat_pay_green_btn_selector;
        /**
         * Three edit-text drawables, the unsuffixed one beside _off and _on variants. Whether the
         * unsuffixed id is a state list choosing between the other two is decided by the drawable
         * file, not by this table, so check the XML before swapping one id for another.
         */
        public static int com_android_miogameplat_pay_edittext = R.drawable.com_android_miogameplat_pay_edittext;
        public static int com_android_miogameplat_pay_edittext_off = R.drawable.com_android_miogameplat_pay_edittext_off;
        public static int com_android_miogameplat_pay_edittext_on = R.drawable.com_android_miogameplat_pay_edittext_on;
        /**
         * Checked and unchecked images plus a separate checkbox_btn entry. A caller that sets the
         * images by hand must pick one by the box's checked state. A caller that sets the _btn id
         * once leaves that choice to whatever the _btn drawable file defines.
         */
        public static int com_android_miogameplat_pay_checkbox_checked = R.drawable.com_android_miogameplat_pay_checkbox_checked;
        public static int com_android_miogameplat_pay_checkbox_unchecked = R.drawable.com_android_miogameplat_pay_checkbox_unchecked;
        public static int com_android_miogameplat_pay_checkbox_btn = R.drawable.com_android_miogameplat_pay_checkbox_btn;
        /**
         * Uses normal/selected suffixes instead of the _on style above. Keep each right-hand name
         * exactly as R spells it: the field name on the left can change freely, but the R member
         * on the right must exist or compilation fails.
         */
        public static int com_android_miogameplat_pay_button_main_normal = R.drawable.com_android_miogameplat_pay_button_main_normal;
        public static int com_android_miogameplat_pay_button_main_selected = R.drawable.com_android_miogameplat_pay_button_main_selected;
        public static int com_android_miogameplat_pay_dash_line = R.drawable.com_android_miogameplat_pay_dash_line;
        public static int com_android_miogameplat_pay_by_button = R.drawable.com_android_miogameplat_pay_by_button;
        public static int com_android_miogameplat_pay_by_button_on = R.drawable.com_android_miogameplat_pay_by_button_on;
        public static int com_android_miogameplat_pay_by_button_selector = R.drawable.com_android_miogameplat_pay_by_button_selector;
        /**
         * The exit and help selectors sit above the png_ images with the same stems. The id table
         * has com_android_miogameplat_btn_exit and com_android_miogameplat_btn_help, views a
         * caller can give either the selector or a single fixed image.
         */
        public static int com_android_miogameplat_pay_exit_selector = R.drawable.com_android_miogameplat_pay_exit_selector;
        public static int com_android_miogameplat_pay_help_selector = R.drawable.com_android_miogameplat_pay_help_selector;
        /**
         * png_ prefixed images for the exit and help buttons, each in a plain form and an _on
         * form. They are separate fields from the selectors above, so replacing an image file here
         * changes only what these ids resolve to, not the selector ids.
         */
        public static int com_android_miogameplat_png_pay_exit = R.drawable.com_android_miogameplat_png_pay_exit;
        public static int com_android_miogameplat_png_pay_exit_on = R.drawable.com_android_miogameplat_png_pay_exit_on;
        public static int com_android_miogameplat_png_pay_help = R.drawable.com_android_miogameplat_png_pay_help;
        public static int com_android_miogameplat_png_pay_help_on = R.drawable.com_android_miogameplat_png_pay_help_on;
        public static int com_android_miogameplat_png_pay_title = R.drawable.com_android_miogameplat_png_pay_title;
        public static int com_android_miogameplat_png_pay_top_line_bg = R.drawable.com_android_miogameplat_png_pay_top_line_bg;
        /**
         * Images named by colour: blue, yellow with a pressed variant, and a white background,
         * plus drawable_yellow_button a few lines below. Like the button families above, the
         * pressed variant has its own id, so code can show either state directly.
         */
        public static int com_android_miogameplat_png_blue = R.drawable.com_android_miogameplat_png_blue;
        public static int com_android_miogameplat_png_yellow = R.drawable.com_android_miogameplat_png_yellow;
        public static int com_android_miogameplat_png_yellow_pressed = R.drawable.com_android_miogameplat_png_yellow_pressed;
        public static int com_android_miogameplat_png_white_bg = R.drawable.com_android_miogameplat_png_white_bg;
        public static int com_android_miogameplat_drawable_yellow_button = R.drawable.com_android_miogameplat_drawable_yellow_button;
        public static int com_android_miogameplat_png_pay_title_bg = R.drawable.com_android_miogameplat_png_pay_title_bg;
        /**
         * A pair of result icons. The id table has com_android_miogameplat_id_dialog_result_icon,
         * whose image a caller can switch between these two ids with ImageView.setImageResource,
         * choosing by outcome instead of inflating a different layout.
         */
        public static int com_android_miogameplat_png_pay_success_icon = R.drawable.com_android_miogameplat_png_pay_success_icon;
        public static int com_android_miogameplat_png_pay_fail_icon = R.drawable.com_android_miogameplat_png_pay_fail_icon;
        public static int com_android_miogameplat_drawable_login_success = R.drawable.com_android_miogameplat_drawable_login_success;
        /**
         * Spinner state images in two forms: drawable_spinner_select/unselect and
         * png_spinner_selected/unselected. They are four distinct resources, so a change to one
         * file does not affect the other three ids.
         */
        public static int com_android_miogameplat_drawable_spinner_select = R.drawable.com_android_miogameplat_drawable_spinner_select;
        public static int com_android_miogameplat_drawable_spinner_unselect = R.drawable.com_android_miogameplat_drawable_spinner_unselect;
        public static int com_android_miogameplat_png_spinner_selected = R.drawable.com_android_miogameplat_png_spinner_selected;
        public static int com_android_miogameplat_png_spinner_unselected = R.drawable.com_android_miogameplat_png_spinner_unselected;
        public static int com_android_miogameplat_drawable_customer_service = R.drawable.com_android_miogameplat_drawable_customer_service;
        public static int com_android_miogameplat_drawable_round_corner_transparent_back = R.drawable.com_android_miogameplat_drawable_round_corner_transparent_back;
        public static int com_android_miogameplat_confirm = R.drawable.com_android_miogameplat_confirm;
        /**
         * Short-named drawables cft, czk, dx, hf, lt, yd, ye, yl and zfb are kept as named.
         * Several stems come back in the id table as pay_by_czk, pay_by_zfb, pay_by_cft, pay_by_ye
         * and pay_by_yl, so a button's view id and its icon id can be matched by stem when wiring
         * a choice list.
         */
        public static int com_android_miogameplat_cft = R.drawable.com_android_miogameplat_cft;
        public static int com_android_miogameplat_czk = R.drawable.com_android_miogameplat_czk;
        public static int com_android_miogameplat_dx = R.drawable.com_android_miogameplat_dx;
        public static int com_android_miogameplat_hf = R.drawable.com_android_miogameplat_hf;
        public static int com_android_miogameplat_lt = R.drawable.com_android_miogameplat_lt;
        /**
         * Card-number and password icons. The id table has
         * com_android_miogameplat_id_payment_edit_no and
         * com_android_miogameplat_id_payment_edit_passwd as the input fields they can sit beside.
         * The icons are independent ids, so either can be set or left out per field.
         */
        public static int com_android_miogameplat_png_card_number_icon = R.drawable.com_android_miogameplat_png_card_number_icon;
        public static int com_android_miogameplat_png_password_icon = R.drawable.com_android_miogameplat_png_password_icon;
        public static int com_android_miogameplat_yd = R.drawable.com_android_miogameplat_yd;
        public static int com_android_miogameplat_ye = R.drawable.com_android_miogameplat_ye;
        public static int com_android_miogameplat_yl = R.drawable.com_android_miogameplat_yl;
        public static int com_android_miogameplat_zfb = R.drawable.com_android_miogameplat_zfb;
        /**
         * Two drawables without the com_android_miogameplat_ prefix, copied under their R names
         * like the rest. Every name in these tables has to equal the resource file name R was
         * generated from, because R's identifiers come from those file names.
         */
        public static int ic_action_search = R.drawable.ic_action_search;
		public static int ic_launcher = R.drawable.ic_launcher;
    }

    /**
     * Raw resource ids. A raw file is packed as-is without compilation, so reading it is left
     * entirely to the caller.
     */
    public static final class raw {
        /**
         * Resources.openRawResource with this id returns the file's bytes as an InputStream, which
         * the caller must close. The int carries no content itself, so how the bytes are parsed is
         * set by the code that opens the stream, not by this table.
         */
        public static int server_trust = R.raw.server_trust;
    }

    /**
     * Color ids, not colours. Before an int from here can be passed to setTextColor(int) or
     * setBackgroundColor(int), it must be resolved, for example with Resources.getColor. Passing
     * the id itself compiles, since both are ints, but the id is then read as an ARGB value and
     * paints an unrelated colour.
     */
    public static final class color {
        public static int com_android_miogameplat_color_normal_black = R.color.com_android_miogameplat_color_normal_black;
        public static int com_android_miogameplat_color_normal_blue = R.color.com_android_miogameplat_color_normal_blue;
        /**
         * normal_gary and alertdlg_gary are two separate colour resources. Editing one colour
         * value leaves what the other field resolves to unchanged, even though the names look like
         * variants of one shade.
         */
        public static int com_android_miogameplat_color_normal_gary = R.color.com_android_miogameplat_color_normal_gary;
        public static int com_android_miogameplat_color_alertdlg_gary = R.color.com_android_miogameplat_color_alertdlg_gary;
        public static int com_android_miogameplat_color_normal_yellow = R.color.com_android_miogameplat_color_normal_yellow;
        public static int com_android_miogameplat_color_button_highlight_text = R.color.com_android_miogameplat_color_button_highlight_text;
        public static int com_android_miogameplat_color_button_darkness_text = R.color.com_android_miogameplat_color_button_darkness_text;
        public static int com_android_miogameplat_color_normal_white = R.color.com_android_miogameplat_color_normal_white;
        public static int com_android_miogameplat_color_normal_red = R.color.com_android_miogameplat_color_normal_red;
        public static int com_android_miogameplat_color_input_hint = R.color.com_android_miogameplat_color_input_hint;
        public static int com_android_miogameplat_color_wallet_border = R.color.com_android_miogameplat_color_wallet_border;
        public static int com_android_miogameplat_color_customer_service = R.color.com_android_miogameplat_color_customer_service;
        /**
         * Popup and waiting dialogs each get a back colour and a text colour. Keep each pair in
         * step when editing the colour files: this table only hands out the ids, and it does
         * nothing to keep text readable against its background.
         */
        public static int com_android_miogameplat_popup_dialog_back_color = R.color.com_android_miogameplat_popup_dialog_back_color;
        public static int com_android_miogameplat_waiting_dialog_back_color = R.color.com_android_miogameplat_waiting_dialog_back_color;
        public static int com_android_miogameplat_waiting_dialog_text_color = R.color.com_android_miogameplat_waiting_dialog_text_color;
        public static int com_android_miogameplat_popup_dialog_text_color = R.color.com_android_miogameplat_popup_dialog_text_color;
    }
    /**
     * String ids, turned into text with Context.getString or passed straight to methods that
     * accept an id, such as TextView.setText(int) and Toast.makeText. Translations live in
     * per-locale values folders, and the id stays the same for every language, so localizing never
     * requires touching this table.
     */
    public static final class string {
        /**
         * Field order in this class only sets the order the initializers run when the class is
         * first touched. Each initializer reads an independent R member, so reordering or
         * regrouping lines changes no value.
         */
        public static int com_android_miogameplat_str_account_name = R.string.com_android_miogameplat_str_account_name;
        public static int com_android_miogameplat_str_account_hint = R.string.com_android_miogameplat_str_account_hint;
        public static int com_android_miogameplat_str_register = R.string.com_android_miogameplat_str_register;
        public static int com_android_miogameplat_str_forgot_passwd = R.string.com_android_miogameplat_str_forgot_passwd;
        public static int com_android_miogameplat_str_account_login = R.string.com_android_miogameplat_str_account_login;
        public static int com_android_miogameplat_str_myaccount = R.string.com_android_miogameplat_str_myaccount;
        public static int com_android_miogameplat_str_accountremind = R.string.com_android_miogameplat_str_accountremind;
        public static int com_android_miogameplat_str_mobile_format_error = R.string.com_android_miogameplat_str_mobile_format_error;
        public static int com_android_miogameplat_str_unlogin = R.string.com_android_miogameplat_str_unlogin;
        /**
         * Balance strings appear in two places: 50 and 100 yuan here, 20 and 30 yuan further down.
         * The amounts are part of the resource names, not ints in this class, so any amount
         * arithmetic has to be done elsewhere and not parsed from these ids.
         */
        public static int com_android_miogameplat_str_balance_50yuan = R.string.com_android_miogameplat_str_balance_50yuan;
        public static int com_android_miogameplat_str_balance_100yuan = R.string.com_android_miogameplat_str_balance_100yuan;
        public static int com_android_miogameplat_str_button_complete = R.string.com_android_miogameplat_str_button_complete;
        /**
         * Network and input error messages. Callers usually pass the id to a toast or dialog,
         * which resolves it at display time. The string shown is therefore in whatever locale is
         * active then, not when this class was initialized.
         */
        public static int com_android_miogameplat_str_network_err = R.string.com_android_miogameplat_str_network_err;
        public static int com_android_miogameplat_str_get_checkcode = R.string.com_android_miogameplat_str_get_checkcode;
        public static int com_android_miogameplat_str_please_select = R.string.com_android_miogameplat_str_please_select;
        public static int com_android_miogameplat_str_phone_null = R.string.com_android_miogameplat_str_phone_null;
        public static int com_android_miogameplat_str_wallet_tip = R.string.com_android_miogameplat_str_wallet_tip;
        public static int com_android_miogameplat_str_cardno_cannot_be_empty = R.string.com_android_miogameplat_str_cardno_cannot_be_empty;
        public static int com_android_miogameplat_str_card_password_cannot_be_empty = R.string.com_android_miogameplat_str_card_password_cannot_be_empty;
        public static int com_android_miogameplat_str_upgrade = R.string.com_android_miogameplat_str_upgrade;
        /**
         * The str_repeated_* entries here and the str_err_repeated_* entries further down are
         * distinct resources with separate texts. Which of the two a screen shows is the caller's
         * choice, and changing one text does not change the other.
         */
        public static int com_android_miogameplat_str_repeated_nickname = R.string.com_android_miogameplat_str_repeated_nickname;
        public static int com_android_miogameplat_str_repeated_email = R.string.com_android_miogameplat_str_repeated_email;
        public static int com_android_miogameplat_str_repeated_mobile = R.string.com_android_miogameplat_str_repeated_mobile;
        public static int com_android_miogameplat_str_mobile_hint = R.string.com_android_miogameplat_str_mobile_hint;
        public static int com_android_miogameplat_str_input_phone = R.string.com_android_miogameplat_str_input_phone;
        public static int com_android_miogameplat_str_password_ack_hint = R.string.com_android_miogameplat_str_password_ack_hint;
        /**
         * A version value kept as a string resource. Code reading it gets the text from getString,
         * not from this int, which is only a handle. The same holds for
         * com_android_miogameplat_channel_id below: its value is text in the resources, and this
         * table holds just its id.
         */
        public static int com_android_miogameplat_version = R.string.com_android_miogameplat_version;
        public static int com_android_miogameplat_str_refresh = R.string.com_android_miogameplat_str_refresh;
        public static int com_android_miogameplat_str_goforum = R.string.com_android_miogameplat_str_goforum;
        public static int com_android_miogameplat_str_mygrade = R.string.com_android_miogameplat_str_mygrade;
        public static int com_android_miogameplat_str_myname = R.string.com_android_miogameplat_str_myname;
        public static int com_android_miogameplat_str_myjifen = R.string.com_android_miogameplat_str_myjifen;
        public static int com_android_miogameplat_str_mycash = R.string.com_android_miogameplat_str_mycash;
        public static int com_android_miogameplat_str_buycash = R.string.com_android_miogameplat_str_buycash;
        public static int com_android_miogameplat_str_upgrade_confirm = R.string.com_android_miogameplat_str_upgrade_confirm;
        public static int com_android_miogameplat_str_register_email = R.string.com_android_miogameplat_str_register_email;
        public static int com_android_miogameplat_str_register_phone = R.string.com_android_miogameplat_str_register_phone;
        public static int com_android_miogameplat_str_register_username = R.string.com_android_miogameplat_str_register_username;
        public static int com_android_miogameplat_str_register_now = R.string.com_android_miogameplat_str_register_now;
        public static int com_android_miogameplat_str_registering = R.string.com_android_miogameplat_str_registering;
        public static int com_android_miogameplat_str_register_success = R.string.com_android_miogameplat_str_register_success;
        public static int com_android_miogameplat_str_login_guest = R.string.com_android_miogameplat_str_login_guest;
        public static int com_android_miogameplat_str_reset_passwd = R.string.com_android_miogameplat_str_reset_passwd;
        public static int com_android_miogameplat_str_checking_upgrade = R.string.com_android_miogameplat_str_checking_upgrade;
        public static int com_android_miogameplat_str_upgrade_dlg_title = R.string.com_android_miogameplat_str_upgrade_dlg_title;
        public static int com_android_miogameplat_str_logining = R.string.com_android_miogameplat_str_logining;
        public static int com_android_miogameplat_str_err_repeated_nickname = R.string.com_android_miogameplat_str_err_repeated_nickname;
        public static int com_android_miogameplat_str_err_repeated_email = R.string.com_android_miogameplat_str_err_repeated_email;
        public static int com_android_miogameplat_str_err_repeated_mobile = R.string.com_android_miogameplat_str_err_repeated_mobile;
        public static int com_android_miogameplat_str_err_user = R.string.com_android_miogameplat_str_err_user;
        public static int com_android_miogameplat_str_err_password = R.string.com_android_miogameplat_str_err_password;
        public static int com_android_miogameplat_str_err_undefine = R.string.com_android_miogameplat_str_err_undefine;
        public static int com_android_miogameplat_str_get_checkcode_error = R.string.com_android_miogameplat_str_get_checkcode_error;
        public static int com_android_miogameplat_str_input_email = R.string.com_android_miogameplat_str_input_email;
        public static int com_android_miogameplat_str_input_checkcode = R.string.com_android_miogameplat_str_input_checkcode;
        public static int com_android_miogameplat_str_input_username = R.string.com_android_miogameplat_str_input_username;
        public static int com_android_miogameplat_str_balance_20yuan = R.string.com_android_miogameplat_str_balance_20yuan;
        public static int com_android_miogameplat_str_balance_30yuan = R.string.com_android_miogameplat_str_balance_30yuan;
        /**
         * Validation messages about recharge amounts. The limits their names mention are not
         * enforced by anything here; whatever check shows these messages must hold its own bounds,
         * and those bounds should match the message text if either one is changed.
         */
        public static int com_android_miogameplat_str_recharge_amount_less_than_10 = R.string.com_android_miogameplat_str_recharge_amount_less_than_10;
        public static int com_android_miogameplat_str_recharge_amount_must_integer = R.string.com_android_miogameplat_str_recharge_amount_must_integer;
        public static int com_android_miogameplat_str_error = R.string.com_android_miogameplat_str_error;
        public static int com_android_miogameplat_str_no_need_upgrade = R.string.com_android_miogameplat_str_no_need_upgrade;
        public static int com_android_miogameplat_channel_id = R.string.com_android_miogameplat_channel_id;
        public static int com_android_miogameplat_str_check_code_err = R.string.com_android_miogameplat_str_check_code_err;
        public static int com_android_miogameplat_str_check_code_not_send = R.string.com_android_miogameplat_str_check_code_not_send;
        public static int com_android_miogameplat_str_no_check_upgrade_failure = R.string.com_android_miogameplat_str_no_check_upgrade_failure;
        public static int com_android_miogameplat_str_user_account = R.string.com_android_miogameplat_str_user_account;
        public static int com_android_miogameplat_str_user_password = R.string.com_android_miogameplat_str_user_password;
        public static int com_android_miogameplat_str_checkdetail = R.string.com_android_miogameplat_str_checkdetail;
        public static int com_android_miogameplat_str_check_code_sent = R.string.com_android_miogameplat_str_check_code_sent;
        /**
         * Two context strings plus check_code_sent and reget_checkcode. When a screen needs the
         * two parts shown as one message, the caller must fetch both ids and join the texts; this
         * table keeps no link between them.
         */
        public static int com_android_miogameplat_str_check_code_context_1 = R.string.com_android_miogameplat_str_check_code_context_1;
        public static int com_android_miogameplat_str_check_code_context_2 = R.string.com_android_miogameplat_str_check_code_context_2;
        public static int com_android_miogameplat_str_reget_checkcode = R.string.com_android_miogameplat_str_reget_checkcode;
        public static int com_android_miogameplat_str_nickname_hint = R.string.com_android_miogameplat_str_nickname_hint;
        public static int com_android_miogameplat_str_authcode_hint = R.string.com_android_miogameplat_str_authcode_hint;
        public static int com_android_miogameplat_str_reset_passwd_ok = R.string.com_android_miogameplat_str_reset_passwd_ok;
        public static int com_android_miogameplat_str_reset_passwd_fail = R.string.com_android_miogameplat_str_reset_passwd_fail;
        public static int com_android_miogameplat_str_resetting_passwd=R.string.com_android_miogameplat_str_resetting_passwd;
        public static int com_android_miogameplat_str_change_mobile = R.string.com_android_miogameplat_str_change_mobile;
        public static int com_android_miogameplat_str_change_nickname = R.string.com_android_miogameplat_str_change_nickname;
        public static int com_android_miogameplat_str_change_nickname_ok = R.string.com_android_miogameplat_str_change_nickname_ok;
        public static int com_android_miogameplat_str_change_mobile_ok = R.string.com_android_miogameplat_str_change_mobile_ok;
        public static int com_android_miogameplat_str_change_nickname_fail = R.string.com_android_miogameplat_str_change_nickname_fail;
        public static int com_android_miogameplat_str_change_mobile_fail = R.string.com_android_miogameplat_str_change_mobile_fail;
        public static int com_android_miogameplat_str_changing_mobile = R.string.com_android_miogameplat_str_changing_mobile;
        public static int com_android_miogameplat_str_changing_nickname = R.string.com_android_miogameplat_str_changing_nickname;
        public static int com_android_miogameplat_str_getting_checkcode = R.string.com_android_miogameplat_str_getting_checkcode;
        public static int com_android_miogameplat_str_password_hint = R.string.com_android_miogameplat_str_password_hint;
        /**
         * Strings for the charge screen: title, style and card-type labels, fee and unit text. The
         * style_sms, style_card and style_alipay entries below name the kinds of charge a caller
         * can label with these ids.
         */
        public static int com_android_miogameplat_str_charge_title_text = R.string.com_android_miogameplat_str_charge_title_text;
        public static int com_android_miogameplat_str_charge_style = R.string.com_android_miogameplat_str_charge_style;
        public static int com_android_miogameplat_str_charge_card_type = R.string.com_android_miogameplat_str_charge_card_type;
        public static int com_android_miogameplat_str_charge_fee = R.string.com_android_miogameplat_str_charge_fee;
        public static int com_android_miogameplat_str_yuan = R.string.com_android_miogameplat_str_yuan;
        public static int com_android_miogameplat_str_charge_input_no = R.string.com_android_miogameplat_str_charge_input_no;
        public static int com_android_miogameplat_str_charge_input_passwd = R.string.com_android_miogameplat_str_charge_input_passwd;
        public static int com_android_miogameplat_str_one_yuan_equals_ten_coins = R.string.com_android_miogameplat_str_one_yuan_equals_ten_coins;
        public static int com_android_miogameplat_str_charge_propotion = R.string.com_android_miogameplat_str_charge_propotion;
        public static int com_android_miogameplat_str_pay_with_phone_fee = R.string.com_android_miogameplat_str_pay_with_phone_fee;
        public static int com_android_miogameplat_str_sms_charge_tip = R.string.com_android_miogameplat_str_sms_charge_tip;
        public static int com_android_miogameplat_str_charge_style_sms = R.string.com_android_miogameplat_str_charge_style_sms;
        public static int com_android_miogameplat_str_charge_style_card = R.string.com_android_miogameplat_str_charge_style_card;
        public static int com_android_miogameplat_str_charge_style_alipay = R.string.com_android_miogameplat_str_charge_style_alipay;
        public static int com_android_miogameplat_str_charge_tip1 = R.string.com_android_miogameplat_str_charge_tip1;
        public static int com_android_miogameplat_str_charge_tip2 = R.string.com_android_miogameplat_str_charge_tip2;
        public static int com_android_miogameplat_str_charge_tip3 = R.string.com_android_miogameplat_str_charge_tip3;
        public static int com_android_miogameplat_str_card_charge_text = R.string.com_android_miogameplat_str_card_charge_text;
        /**
         * A run of card-issuer labels. When these ids feed a spinner, its order comes from how the
         * adapter's list is built, not from the order of these declarations, so reordering here
         * changes nothing on screen.
         */
        public static int com_android_miogameplat_str_charge_telecom = R.string.com_android_miogameplat_str_charge_telecom;
        public static int com_android_miogameplat_str_charge_unicom = R.string.com_android_miogameplat_str_charge_unicom;
        public static int com_android_miogameplat_str_charge_junnet = R.string.com_android_miogameplat_str_charge_junnet;
        public static int com_android_miogameplat_str_charge_zongyou = R.string.com_android_miogameplat_str_charge_zongyou;
        public static int com_android_miogameplat_str_charge_sndacard = R.string.com_android_miogameplat_str_charge_sndacard;
        public static int com_android_miogameplat_str_charge_sohu = R.string.com_android_miogameplat_str_charge_sohu;
        public static int com_android_miogameplat_str_charge_wanmei = R.string.com_android_miogameplat_str_charge_wanmei;
        public static int com_android_miogameplat_str_charge_ypcard = R.string.com_android_miogameplat_str_charge_ypcard;
        public static int com_android_miogameplat_str_charge_qqcard = R.string.com_android_miogameplat_str_charge_qqcard;
        public static int com_android_miogameplat_str_charge_netease = R.string.com_android_miogameplat_str_charge_netease;
        public static int com_android_miogameplat_str_charge_tianxia = R.string.com_android_miogameplat_str_charge_tianxia;
        public static int com_android_miogameplat_str_charge_zhengtu = R.string.com_android_miogameplat_str_charge_zhengtu;
        public static int com_android_miogameplat_str_charge_jiuyou = R.string.com_android_miogameplat_str_charge_jiuyou;
        public static int com_android_miogameplat_str_charge_szx = R.string.com_android_miogameplat_str_charge_szx;
        public static int com_android_miogameplat_str_charge_no_and_passwd = R.string.com_android_miogameplat_str_charge_no_and_passwd;
        public static int com_android_miogameplat_str_charge_tianhong = R.string.com_android_miogameplat_str_charge_tianhong;
        /**
         * Card tips are named by the same stems as some charge labels: junnet, unicom, zhengtu,
         * telecom and snda match charge_* entries, and mobile pairs with a tip only. A caller
         * showing a label and its tip can map one to the other by stem.
         */
        public static int com_android_miogameplat_str_card_tip_junnet = R.string.com_android_miogameplat_str_card_tip_junnet;
        public static int com_android_miogameplat_str_charge_submit = R.string.com_android_miogameplat_str_charge_submit;
        public static int com_android_miogameplat_str_my_wallet = R.string.com_android_miogameplat_str_my_wallet;
        public static int com_android_miogameplat_str_your_current_balance_is = R.string.com_android_miogameplat_str_your_current_balance_is;
        public static int com_android_miogameplat_str_card_tip_unicom = R.string.com_android_miogameplat_str_card_tip_unicom;
        public static int com_android_miogameplat_str_card_tip_zhengtu = R.string.com_android_miogameplat_str_card_tip_zhengtu;
        public static int com_android_miogameplat_str_card_tip_telecom = R.string.com_android_miogameplat_str_card_tip_telecom;
        public static int com_android_miogameplat_str_cannot_pay = R.string.com_android_miogameplat_str_cannot_pay;
        public static int com_android_miogameplat_str_card_tip_mobile = R.string.com_android_miogameplat_str_card_tip_mobile;
        public static int com_android_miogameplat_str_card_tip_snda = R.string.com_android_miogameplat_str_card_tip_snda;
        public static int com_android_miogameplat_str_card_recharge = R.string.com_android_miogameplat_str_card_recharge;
        public static int com_android_miogameplat_str_pay_please_check = R.string.com_android_miogameplat_str_pay_please_check;
        public static int com_android_miogameplat_str_param_error = R.string.com_android_miogameplat_str_param_error;
        public static int com_android_miogameplat_str_user_does_not_auth = R.string.com_android_miogameplat_str_user_does_not_auth;
        public static int com_android_miogameplat_str_user_does_not_found = R.string.com_android_miogameplat_str_user_does_not_found;
        public static int com_android_miogameplat_str_wrong_encryption = R.string.com_android_miogameplat_str_wrong_encryption;
        public static int com_android_miogameplat_str_user_account_null = R.string.com_android_miogameplat_str_user_account_null;
        public static int com_android_miogameplat_str_user_pwd_null = R.string.com_android_miogameplat_str_user_pwd_null;
        /**
         * Strings for the payment screen: order, provider name and phone, account name and
         * balance, item name, price and content. The id table has tv_* views (cpname, cpphone,
         * pay_name, price, content, balance) with matching stems to receive them.
         */
        public static int com_android_miogameplat_str_pay_szf_pay_title = R.string.com_android_miogameplat_str_pay_szf_pay_title;
        public static int com_android_miogameplat_str_pay_product_order= R.string.com_android_miogameplat_str_pay_product_order;
        public static int com_android_miogameplat_str_pay_cp_name = R.string.com_android_miogameplat_str_pay_cp_name;
        public static int com_android_miogameplat_str_pay_cp_phone = R.string.com_android_miogameplat_str_pay_cp_phone;
        public static int com_android_miogameplat_str_pay_account_name = R.string.com_android_miogameplat_str_pay_account_name;
        public static int com_android_miogameplat_str_pay_account_balance = R.string.com_android_miogameplat_str_pay_account_balance;
        public static int com_android_miogameplat_str_pay_pay_name = R.string.com_android_miogameplat_str_pay_pay_name;
        public static int com_android_miogameplat_str_pay_pay_price = R.string.com_android_miogameplat_str_pay_pay_price;
        public static int com_android_miogameplat_str_pay_pay_content = R.string.com_android_miogameplat_str_pay_pay_content;
        public static int com_android_miogameplat_str_pay_account_pwd = R.string.com_android_miogameplat_str_pay_account_pwd;
        public static int com_android_miogameplat_str_pay_go_pay = R.string.com_android_miogameplat_str_pay_go_pay;
        public static int com_android_miogameplat_str_pay_check_button = R.string.com_android_miogameplat_str_pay_check_button;
        public static int com_android_miogameplat_str_pay_not_complete = R.string.com_android_miogameplat_str_pay_not_complete;
        public static int com_android_miogameplat_str_pay_success = R.string.com_android_miogameplat_str_pay_success;
        /**
         * success_amount is a separate resource from pay_success. If its text holds format
         * placeholders, the caller must fill them with Context.getString(id, args...); the int
         * itself never carries the amount.
         */
        public static int com_android_miogameplat_str_pay_success_amount = R.string.com_android_miogameplat_str_pay_success_amount;
        public static int com_android_miogameplat_str_pay_fail = R.string.com_android_miogameplat_str_pay_fail;
        public static int com_android_miogameplat_str_any_amount = R.string.com_android_miogameplat_str_any_amount;
        public static int com_android_miogameplat_str_pay_manaul_login = R.string.com_android_miogameplat_str_pay_manaul_login;
        public static int com_android_miogameplat_str_pay_failed = R.string.com_android_miogameplat_str_pay_failed;
        public static int com_android_miogameplat_str_call_customer_service = R.string.com_android_miogameplat_str_call_customer_service;
        /**
         * money_unit here, pay_unit and yuan elsewhere are three separate unit strings. Changing
         * how a unit is shown in one screen means finding which of the three that screen reads.
         */
        public static int com_android_miogameplat_str_pay_money_unit = R.string.com_android_miogameplat_str_pay_money_unit;
        public static int com_android_miogameplat_str_to_apipay = R.string.com_android_miogameplat_str_to_apipay;
        public static int com_android_miogameplat_str_to_tenpay = R.string.com_android_miogameplat_str_to_tenpay;
        public static int com_android_miogameplat_str_more_pay = R.string.com_android_miogameplat_str_more_pay;
        /**
         * Ensure and Cancel have no prefix and are copied under their R names. Cancel and
         * com_android_miogameplat_str_cancel a few lines down are different fields backed by
         * different resources, so editing one text leaves the other as it was.
         */
        public static int Ensure = R.string.Ensure;
        public static int Cancel = R.string.Cancel;
        public static int com_android_miogameplat_str_query_balance_failure = R.string.com_android_miogameplat_str_query_balance_failure;
        public static int com_android_miogameplat_str_other_recharge = R.string.com_android_miogameplat_str_other_recharge;
        public static int com_android_miogameplat_str_amount_less = R.string.com_android_miogameplat_str_amount_less;
        public static int com_android_miogameplat_str_order_failed = R.string.com_android_miogameplat_str_order_failed;
        public static int com_android_miogameplat_str_order_number = R.string.com_android_miogameplat_str_order_number;
        public static int com_android_miogameplat_str_balance_pay = R.string.com_android_miogameplat_str_balance_pay;
        public static int com_android_miogameplat_str_cancel = R.string.com_android_miogameplat_str_cancel;
        public static int com_android_miogameplat_str_cancel_title_text = R.string.com_android_miogameplat_str_cancel_title_text;
        public static int com_android_miogameplat_str_pay_usercharge_newlink = R.string.com_android_miogameplat_str_pay_usercharge_newlink;
        public static int com_android_miogameplat_str_unkown_error = R.string.com_android_miogameplat_str_unkown_error;
        public static int com_android_miogameplat_str_app_name = R.string.com_android_miogameplat_str_app_name;
        /**
         * Install confirmation title and hint, also unprefixed. Like every string id here, they
         * can be passed to AlertDialog.Builder methods such as setTitle(int) and setMessage(int),
         * which look up the text themselves.
         */
        public static int confirm_install = R.string.confirm_install;
        public static int confirm_install_hint = R.string.confirm_install_hint;
        public static int com_android_miogameplat_str_pay_unit = R.string.com_android_miogameplat_str_pay_unit;
        public static int com_android_miogameplat_str_wrong_amount_of_recharge_cards = R.string.com_android_miogameplat_str_wrong_amount_of_recharge_cards;
        public static int com_android_miogameplat_str_wrong_authcode = R.string.com_android_miogameplat_str_wrong_authcode;
        public static int com_android_miogameplat_str_over_max_recharge_cards = R.string.com_android_miogameplat_str_over_max_recharge_cards;
        public static int com_android_miogameplat_str_wrong_password = R.string.com_android_miogameplat_str_wrong_password;
        public static int com_android_miogameplat_str_account_balance = R.string.com_android_miogameplat_str_account_balance;
        public static int com_android_miogameplat_str_check_code_null = R.string.com_android_miogameplat_str_check_code_null;
        public static int com_android_miogameplat_str_invalid_recharge_cards = R.string.com_android_miogameplat_str_invalid_recharge_cards;
        public static int com_android_miogameplat_str_login = R.string.com_android_miogameplat_str_login;
        public static int com_android_miogameplat_str_pay_swtich_account = R.string.com_android_miogameplat_str_pay_swtich_account;
        /**
         * Quick-amount labels are declared in name order (100, 10, 30, 50), not numeric order. Any
         * list built from them gets its order from the building code.
         */
        public static int com_android_miogameplat_str_quick_100yuan = R.string.com_android_miogameplat_str_quick_100yuan;
        public static int com_android_miogameplat_str_quick_10yuan = R.string.com_android_miogameplat_str_quick_10yuan;
        public static int com_android_miogameplat_str_quick_30yuan = R.string.com_android_miogameplat_str_quick_30yuan;
        public static int com_android_miogameplat_str_quick_50yuan = R.string.com_android_miogameplat_str_quick_50yuan;
        public static int com_android_miogameplat_str_register_method = R.string.com_android_miogameplat_str_register_method;
        /**
         * SMS amount labels, again in name order (10, 2, 4, 5). The values appear only in the
         * names, so as with the quick amounts, charging logic cannot rely on this class for the
         * numbers.
         */
        public static int com_android_miogameplat_str_sms_10yuan = R.string.com_android_miogameplat_str_sms_10yuan;
        public static int com_android_miogameplat_str_sms_2yuan = R.string.com_android_miogameplat_str_sms_2yuan;
        public static int com_android_miogameplat_str_sms_4yuan = R.string.com_android_miogameplat_str_sms_4yuan;
        public static int com_android_miogameplat_str_sms_5yuan = R.string.com_android_miogameplat_str_sms_5yuan;
        public static int com_android_miogameplat_str_sms_pay_tip = R.string.com_android_miogameplat_str_sms_pay_tip;
        public static int com_android_miogameplat_str_swtich_account_text = R.string.com_android_miogameplat_str_swtich_account_text;
        public static int com_android_miogameplat_str_use_balance_pay = R.string.com_android_miogameplat_str_use_balance_pay;
        public static int com_android_miogameplat_str_wrong_user = R.string.com_android_miogameplat_str_wrong_user;
        /**
         * Last string id. A field added to this table needs a matching string in the resources, or
         * the R reference in its initializer will not compile.
         */
        public static int com_android_miogameplat_str_your_current_balance = R.string.com_android_miogameplat_str_your_current_balance;
    }

    /**
     * View ids, used with findViewById, and tag keys. Android encodes the resource type in each
     * id, so an id here never equals a string, layout or drawable id from the other tables, even
     * where the names overlap, as swtich_account_text does in both the string and id tables.
     */
    public static final class id {
        public static int com_android_miogameplat_id_account_name = R.id.com_android_miogameplat_id_account_name;
        public static int com_android_miogameplat_id_account_password = R.id.com_android_miogameplat_id_account_password;
        /**
         * The upper-case part (ID_EDIT_ACCOUNT, ID_BTN_LOGIN and so on) is part of the resource
         * name and must match the android:id in the layout exactly, since R's identifiers are
         * generated from it.
         */
        public static int com_android_miogameplat_id_ID_EDIT_ACCOUNT = R.id.com_android_miogameplat_id_ID_EDIT_ACCOUNT;
        public static int com_android_miogameplat_id_ID_EDIT_PWD = R.id.com_android_miogameplat_id_ID_EDIT_PWD;
        public static int com_android_miogameplat_id_ID_BTN_LOGIN = R.id.com_android_miogameplat_id_ID_BTN_LOGIN;
        public static int com_android_miogameplat_id_ID_BTN_REGISTER = R.id.com_android_miogameplat_id_ID_BTN_REGISTER;
        public static int com_android_miogameplat_id_ID_BTN_TUORIST_LOGIN = R.id.com_android_miogameplat_id_ID_BTN_TUORIST_LOGIN;
        /**
         * Generic container names: linearLayout1 to 4 and textView1 further down. Ids are
         * per-name, not per-layout, so if several layouts declare the same generic id,
         * findViewById returns whichever match it finds first in the tree it searches.
         */
        public static int com_android_miogameplat_id_linearLayout1 = R.id.com_android_miogameplat_id_linearLayout1;
        public static int com_android_miogameplat_id_linearLayout2 = R.id.com_android_miogameplat_id_linearLayout2;
        public static int com_android_miogameplat_id_swtich_account_text = R.id.com_android_miogameplat_id_swtich_account_text;
        public static int com_android_miogameplat_id_linearLayout3 = R.id.com_android_miogameplat_id_linearLayout3;
        public static int com_android_miogameplat_id_linearLayout4 = R.id.com_android_miogameplat_id_linearLayout4;
        /**
         * Dialog views for the title, order number, balance amount, button, text labels, a fail
         * tip, success and fail layouts, and a result icon and text. A caller typically makes one
         * of the two layouts visible and fills the rest from the string table's order and balance
         * entries.
         */
        public static int com_android_miogameplat_id_dialog_title = R.id.com_android_miogameplat_id_dialog_title;
        public static int com_android_miogameplat_id_dialog_order_number = R.id.com_android_miogameplat_id_dialog_order_number;
        public static int com_android_miogameplat_id_dialog_balance_amount = R.id.com_android_miogameplat_id_dialog_balance_amount;
        public static int com_android_miogameplat_id_dialog_button = R.id.com_android_miogameplat_id_dialog_button;
        public static int com_android_miogameplat_id_dialog_balance_text = R.id.com_android_miogameplat_id_dialog_balance_text;
        public static int com_android_miogameplat_id_dialog_order_text = R.id.com_android_miogameplat_id_dialog_order_text;
        public static int com_android_miogameplat_id_dialog_fail_tip = R.id.com_android_miogameplat_id_dialog_fail_tip;
        public static int com_android_miogameplat_id_dialog_fail_layout = R.id.com_android_miogameplat_id_dialog_fail_layout;
        public static int com_android_miogameplat_id_dialog_success_layout = R.id.com_android_miogameplat_id_dialog_success_layout;
        public static int com_android_miogameplat_id_dialog_result_icon = R.id.com_android_miogameplat_id_dialog_result_icon;
        public static int com_android_miogameplat_id_dialog_result_text = R.id.com_android_miogameplat_id_dialog_result_text;
        /**
         * Spinner view ids that line up with the two spinner layouts in MyR.layout: the drop_ pair
         * belongs in each open-list row, the plain pair in the closed row. An adapter's getView
         * and getDropDownView each need to look up the pair for their own layout.
         */
        public static int com_android_miogameplat_id_spinner_drop_image = R.id.com_android_miogameplat_id_spinner_drop_image;
        public static int com_android_miogameplat_id_spinner_drop_text = R.id.com_android_miogameplat_id_spinner_drop_text;
        public static int com_android_miogameplat_id_spinner_text = R.id.com_android_miogameplat_id_spinner_text;
        public static int com_android_miogameplat_id_spinner_image = R.id.com_android_miogameplat_id_spinner_image;
        public static int com_android_miogameplat_id_textView1 = R.id.com_android_miogameplat_id_textView1;
        public static int com_android_miogameplat_pay_way_container = R.id.com_android_miogameplat_pay_way_container;
        /**
         * Each payment choice has two ids, with and without a trailing 1, such as pay_by_czk and
         * pay_by_czk1. They are separate view ids, so a click handler comparing View.getId must
         * test both forms when both are clickable.
         */
        public static int com_android_miogameplat_pay_by_czk = R.id.com_android_miogameplat_pay_by_czk;
        public static int com_android_miogameplat_pay_by_zfb = R.id.com_android_miogameplat_pay_by_zfb;
        public static int com_android_miogameplat_pay_by_cft = R.id.com_android_miogameplat_pay_by_cft;
        public static int com_android_miogameplat_pay_by_ye = R.id.com_android_miogameplat_pay_by_ye;
        public static int com_android_miogameplat_pay_by_czk1 = R.id.com_android_miogameplat_pay_by_czk1;
        public static int com_android_miogameplat_pay_by_zfb1 = R.id.com_android_miogameplat_pay_by_zfb1;
        public static int com_android_miogameplat_pay_by_cft1 = R.id.com_android_miogameplat_pay_by_cft1;
        public static int com_android_miogameplat_pay_by_ye1 = R.id.com_android_miogameplat_pay_by_ye1;
        /**
         * Because these fields are not final, they cannot be used as case labels in a switch over
         * View.getId; click dispatch on these ids has to use if/else comparisons.
         */
        public static int com_android_miogameplat_pay_btn = R.id.com_android_miogameplat_pay_btn;
        public static int com_android_miogameplat_more_pay_btn = R.id.com_android_miogameplat_more_pay_btn;
        public static int com_android_miogameplat_tv_balance = R.id.com_android_miogameplat_tv_balance;
        public static int com_android_miogameplat_tv_pay_name = R.id.com_android_miogameplat_tv_pay_name;
        public static int com_android_miogameplat_tv_pname = R.id.com_android_miogameplat_tv_pname;
        public static int com_android_miogameplat_tv_price = R.id.com_android_miogameplat_tv_price;
        public static int com_android_miogameplat_bottom_area = R.id.com_android_miogameplat_bottom_area;
        public static int com_android_miogameplat_main_title_ly = R.id.com_android_miogameplat_main_title_ly;
        public static int com_android_miogameplat_title_img = R.id.com_android_miogameplat_title_img;
        public static int com_android_miogameplat_btn_help = R.id.com_android_miogameplat_btn_help;
        public static int com_android_miogameplat_btn_exit = R.id.com_android_miogameplat_btn_exit;
        public static int com_android_miogameplat_cp_arrow = R.id.com_android_miogameplat_cp_arrow;
        public static int com_android_miogameplat_main_info_ly = R.id.com_android_miogameplat_main_info_ly;
        public static int com_android_miogameplat_user_active_ly = R.id.com_android_miogameplat_user_active_ly;
        /**
         * Tab and main-area containers: tab1_ly, main_1, main_2, tab2_ly. Switching tabs by
         * visibility means looking up each container by its own id. No link between a tab and its
         * content is kept here.
         */
        public static int com_android_miogameplat_tab1_ly = R.id.com_android_miogameplat_tab1_ly;
        public static int com_android_miogameplat_main_1 = R.id.com_android_miogameplat_main_1;
        public static int com_android_miogameplat_main_2 = R.id.com_android_miogameplat_main_2;
        public static int com_android_miogameplat_tab2_ly = R.id.com_android_miogameplat_tab2_ly;
        public static int com_android_miogameplat_money_ly = R.id.com_android_miogameplat_money_ly;
        public static int com_android_miogameplat_tv_renminbi = R.id.com_android_miogameplat_tv_renminbi;
        public static int com_android_miogameplat_tv_username = R.id.com_android_miogameplat_tv_username;
        public static int com_android_miogameplat_tv_username_text = R.id.com_android_miogameplat_tv_username_text;
        public static int com_android_miogameplat_tv_balance_text = R.id.com_android_miogameplat_tv_balance_text;
        public static int com_android_miogameplat_fast_pay_ly = R.id.com_android_miogameplat_fast_pay_ly;
        public static int com_android_miogameplat_fast_pay_btn = R.id.com_android_miogameplat_fast_pay_btn;
        /**
         * A waiting view and, further down, a progressbar and a textview id. These generic ids can
         * exist in more than one layout, so lookups should start from the intended root view.
         */
        public static int com_android_miogameplat_waiting_view = R.id.com_android_miogameplat_waiting_view;
        public static int com_android_miogameplat_scroll_area = R.id.com_android_miogameplat_scroll_area;
        public static int com_android_miogameplat_main_cp_ly = R.id.com_android_miogameplat_main_cp_ly;
        public static int com_android_miogameplat_main_chargepoint_ly = R.id.com_android_miogameplat_main_chargepoint_ly;
        public static int com_android_miogameplat_main_cpphone_ly = R.id.com_android_miogameplat_main_cpphone_ly;
        public static int com_android_miogameplat_main_arrow = R.id.com_android_miogameplat_main_arrow;
        public static int com_android_miogameplat_main_box = R.id.com_android_miogameplat_main_box;
        public static int com_android_miogameplat_main_content_ly = R.id.com_android_miogameplat_main_content_ly;
        public static int com_android_miogameplat_progressbar = R.id.com_android_miogameplat_progressbar;
        public static int com_android_miogameplat_textview = R.id.com_android_miogameplat_textview;
        public static int com_android_miogameplat_switch_user_btn = R.id.com_android_miogameplat_switch_user_btn;
        public static int com_android_miogameplat_pay_ways = R.id.com_android_miogameplat_pay_ways;
        /**
         * pay_tip_ex and pay_tip are separate views. Text set on one does not appear in the other,
         * so a message meant for both must be set on each.
         */
        public static int com_android_miogameplat_pay_tip_ex = R.id.com_android_miogameplat_pay_tip_ex;

        public static int com_android_miogameplat_pay_tip = R.id.com_android_miogameplat_pay_tip;
        public static int com_android_miogameplat_id_payment_top = R.id.com_android_miogameplat_id_payment_top;
        public static int com_android_miogameplat_id_payment_style_text = R.id.com_android_miogameplat_id_payment_style_text;
        public static int com_android_miogameplat_id_payment_tip = R.id.com_android_miogameplat_id_payment_tip;
        public static int com_android_miogameplat_id_payment_amount_text = R.id.com_android_miogameplat_id_payment_amount_text;
        /**
         * Two spinners on the payment screen, for the amount and for the card type. Each needs its
         * own adapter, and a selection read from one says nothing about the other.
         */
        public static int com_android_miogameplat_id_payment_spinner_amount = R.id.com_android_miogameplat_id_payment_spinner_amount;
        public static int com_android_miogameplat_id_payment_spinner_cardtype = R.id.com_android_miogameplat_id_payment_spinner_cardtype;
        /**
         * The number/password container and its two edit fields. The string table has
         * cardno_cannot_be_empty and card_password_cannot_be_empty, named for checks on these
         * fields before submit.
         */
        public static int com_android_miogameplat_id_payment_no_and_passwd = R.id.com_android_miogameplat_id_payment_no_and_passwd;
        public static int com_android_miogameplat_id_payment_edit_no = R.id.com_android_miogameplat_id_payment_edit_no;
        public static int com_android_miogameplat_id_payment_cancel = R.id.com_android_miogameplat_id_payment_cancel;
        public static int com_android_miogameplat_id_payment_edit_passwd = R.id.com_android_miogameplat_id_payment_edit_passwd;
        public static int com_android_miogameplat_id_payment_submit = R.id.com_android_miogameplat_id_payment_submit;
        /**
         * id_wap_pay here, pay_wap and the pay_wap_webview ids below are different view ids from
         * the layout_wap_pay layout id, even though their stems match. A view id cannot be passed
         * where a layout id is expected.
         */
        public static int com_android_miogameplat_id_wap_pay = R.id.com_android_miogameplat_id_wap_pay;
        public static int com_android_miogameplat_id_important_tip1 = R.id.com_android_miogameplat_id_important_tip1;
        public static int com_android_miogameplat_id_success_text = R.id.com_android_miogameplat_id_success_text;
        /**
         * Three dialog tip views, numbered like the string table's charge_tip1 to 3. The numbering
         * is only in the names; a caller fills each view from whichever string it chooses.
         */
        public static int com_android_miogameplat_id_dialog_tip1 = R.id.com_android_miogameplat_id_dialog_tip1;
        public static int com_android_miogameplat_id_dialog_tip2 = R.id.com_android_miogameplat_id_dialog_tip2;
        public static int com_android_miogameplat_id_dialog_tip3 = R.id.com_android_miogameplat_id_dialog_tip3;

        public static int com_android_miogameplat_id_dialog_account_name = R.id.com_android_miogameplat_id_dialog_account_name;
        public static int com_android_miogameplat_id_dialog_account_text = R.id.com_android_miogameplat_id_dialog_account_text;
        public static int com_android_miogameplat_id_dialog_balance = R.id.com_android_miogameplat_id_dialog_balance;

        public static int com_android_miogameplat_pay_user_charge = R.id.com_android_miogameplat_pay_user_charge;
        /**
         * Test view ids, kept alongside the test layouts. Their entries in R exist only while some
         * layout declares them, so they stay in step with the test layout files.
         */
        public static int com_android_miogameplat_test_textview = R.id.com_android_miogameplat_test_textview;
        public static int com_android_miogameplat_test_listview = R.id.com_android_miogameplat_test_listview;

        /**
         * A tag key, not a view. View.setTag(int, Object) throws for keys that are not resource
         * ids, which is why keys like this one are declared as ids. tag_first and tag_second let
         * one view carry two tagged objects side by side.
         */
        public static int tag_first = R.id.tag_first;

        public static int tag_second = R.id.tag_second;
        /**
         * Waiting overlay views for the wap pay screen. They pair with
         * com_android_miogameplat_wap_pay_progressbar below, which has its own id and must be
         * shown and hidden separately.
         */
        public static int com_android_miogameplat_wap_pay_waiting = R.id.com_android_miogameplat_wap_pay_waiting;
        public static int com_android_miogameplat_wap_pay_waiting_text = R.id.com_android_miogameplat_wap_pay_waiting_text;
        /**
         * These two use the shorter com_android_miogame_ prefix. The name must still match R
         * exactly, so a search for the longer prefix will not find them.
         */
        public static int com_android_miogame_main_area = R.id.com_android_miogame_main_area;
        public static int com_android_miogame_pay_phoneno_edittext = R.id.com_android_miogame_pay_phoneno_edittext;
        public static int com_android_miogameplat_pay_phoneno_confirm = R.id.com_android_miogameplat_pay_phoneno_confirm;
        public static int com_android_miogameplat_box_title = R.id.com_android_miogameplat_box_title;
        public static int com_android_miogameplat_pay_input_tip = R.id.com_android_miogameplat_pay_input_tip;
        public static int com_android_miogameplat_pay_input_phoneno = R.id.com_android_miogameplat_pay_input_phoneno;
        public static int com_android_miogameplat_pay_wap = R.id.com_android_miogameplat_pay_wap;
        public static int com_android_miogameplat_pay_wap_webview_ly = R.id.com_android_miogameplat_pay_wap_webview_ly;
        public static int com_android_miogameplat_pay_wap_webview = R.id.com_android_miogameplat_pay_wap_webview;
        public static int com_android_miogameplat_wap_pay_progressbar = R.id.com_android_miogameplat_wap_pay_progressbar;
        /**
         * yl and yl1 follow the two-id pattern of the other pay_by entries, declared apart from
         * them. Any handler covering every pay choice has to include this pair too.
         */
        public static int com_android_miogameplat_pay_by_yl = R.id.com_android_miogameplat_pay_by_yl;
        public static int com_android_miogameplat_pay_by_yl1 = R.id.com_android_miogameplat_pay_by_yl1;
        /**
         * Each payment detail has a value view and a _text view, such as tv_content and
         * tv_content_text. They are separate ids, so a value set on one does not appear on the
         * other.
         */
        public static int com_android_miogameplat_tv_content = R.id.com_android_miogameplat_tv_content;
        public static int com_android_miogameplat_tv_content_text = R.id.com_android_miogameplat_tv_content_text;
        public static int com_android_miogameplat_tv_cpname = R.id.com_android_miogameplat_tv_cpname;
        public static int com_android_miogameplat_tv_cpname_text = R.id.com_android_miogameplat_tv_cpname_text;
        public static int com_android_miogameplat_tv_cpphone = R.id.com_android_miogameplat_tv_cpphone;
        public static int com_android_miogameplat_tv_cpphone_text = R.id.com_android_miogameplat_tv_cpphone_text;
        public static int com_android_miogameplat_tv_pay_name_text = R.id.com_android_miogameplat_tv_pay_name_text;
        /**
         * A view id, despite the register wording. It is not a layout id and cannot be inflated.
         */
        public static int com_android_miogameplat_user_register = R.id.com_android_miogameplat_user_register;
        /**
         * Last id. A field added to this table needs a view or item in the resources declaring the
         * same id name, or its R reference fails to compile.
         */
        public static int com_android_miogameplat_waiting_text = R.id.com_android_miogameplat_waiting_text;
    }
}

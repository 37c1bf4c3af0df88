package com.velnerix.sdk;

public final class R {

    public static final class anim {
        public static final int alpha_in = 2130968576;
    }

    public static final class color {
        public static final int bocop_dialog_bg = 2131034129;
        public static final int fontcolor_essential = 2131034130;
        public static final int white = 2131034115;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int fontsize_essential = 2131099655;
        public static final int fontsize_title = 2131099656;
    }

    public static final class drawable {
        public static final int dialog_bocop_loading_rotate_anim_img = 2130837552;
        public static final int dialog_bocop_loaing_bg = 2130837553;
        public static final int ic_launcher = 2130837572;
    }

    public static final class id {
        public static final int fl = 2131296498;
        public static final int iv_route = 2131296495;
        public static final int tv = 2131296496;
        public static final int tv_point = 2131296497;
        public static final int tv_frag = 2131296499;
    }

    public static final class layout {
        public static final int activity_main = 2130903046;
        public static final int frag_main = 2130903064;
        public static final int view_custom_loding_dialog_layout = 2130903085;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int Dialog_bocop = 2131230725;
        public static final int font_essential = 2131230726;
        public static final int font_essential_white = 2131230727;
        public static final int font_title = 2131230728;
        public static final int font_title_white = 2131230729;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int cancel = 2131165206;
        public static final int hello_world = 2131165186;
        public static final int is_exit_app = 2131165207;
        public static final int network_connect_err = 2131165209;
        public static final int network_no_data = 2131165213;
        public static final int network_ok = 2131165211;
        public static final int network_program_err = 2131165212;
        public static final int network_timeout = 2131165210;
        public static final int not_network = 2131165208;
        public static final int ok = 2131165205;
        public static final int settings = 2131165204;
    }
}

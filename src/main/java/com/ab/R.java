package com.ab;

public final class R {

    public static final class color {
        public static final int black = 2131034116;
        public static final int blue = 2131034114;
        public static final int crop_background = 2131034127;
        public static final int gray = 2131034117;
        public static final int gray_black = 2131034120;
        public static final int gray_light = 2131034119;
        public static final int gray_white = 2131034118;
        public static final int green = 2131034113;
        public static final int list_divider = 2131034124;
        public static final int orange = 2131034123;
        public static final int pink = 2131034122;
        public static final int red = 2131034112;
        public static final int transparent = 2131034125;
        public static final int white = 2131034115;
        public static final int window_bg = 2131034126;
        public static final int yellow = 2131034121;
    }

    public static final class drawable {
        public static final int btn_gray_f = 2130837527;
        public static final int btn_gray_n = 2130837528;
        public static final int btn_green_f = 2130837529;
        public static final int btn_green_n = 2130837530;
        public static final int button_selector_gray = 2130837531;
        public static final int button_selector_green = 2130837532;
        public static final int button_selector_left = 2130837533;
        public static final int button_selector_right = 2130837534;
        public static final int ic_empty = 2130837570;
        public static final int ic_error = 2130837571;
        public static final int ic_launcher = 2130837572;
        public static final int ic_stub = 2130837573;
        public static final int left_f = 2130837578;
        public static final int left_n = 2130837579;
        public static final int right_f = 2130837609;
        public static final int right_n = 2130837610;
    }

    public static final class layout {
        public static final int activity_main = 2130903046;
        public static final int crop_image = 2130903058;
    }

    public static final class string {
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int cancelBtn = 2131165188;
        public static final int hello_world = 2131165186;
        public static final int okBtn = 2131165187;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class id {
        public static final int action_settings = 2131296515;
        public static final int cancelBtn = 2131296423;
        public static final int crop_image = 2131296420;
        public static final int layout_bottom = 2131296421;
        public static final int okBtn = 2131296424;
        public static final int rotateLeft = 2131296422;
        public static final int rotateRight = 2131296425;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}

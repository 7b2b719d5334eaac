package org.zensalor.tools.qr;

public final class R {
    public static final class color {
        public static final int black = 0x7f07003a;
        public static final int blue = 0x7f070037;
        public static final int btn_pass = 0x7f070033;
        public static final int gray = 0x7f070039;
        public static final int green = 0x7f070038;
        public static final int holo_blue_bright = 0x7f070049;
        public static final int holo_blue_dark = 0x7f070043;
        public static final int holo_blue_light = 0x7f070040;
        public static final int holo_green_dark = 0x7f070044;
        public static final int holo_green_light = 0x7f070041;
        public static final int holo_orange_dark = 0x7f070048;
        public static final int holo_orange_light = 0x7f070047;
        public static final int holo_purple = 0x7f070046;
        public static final int holo_red_dark = 0x7f070045;
        public static final int holo_red_light = 0x7f070042;
        public static final int hui = 0x7f07003c;
        public static final int item_pass = 0x7f07003f;
        public static final int lightgray = 0x7f07003e;
        public static final int orange = 0x7f070035;
        public static final int possible_result_points = 0x7f07004c;
        public static final int red = 0x7f07003b;
        public static final int result_view = 0x7f07004d;
        public static final int title_bg = 0x7f07003d;
        public static final int transparent = 0x7f070034;
        public static final int viewfinder_frame = 0x7f07004a;
        public static final int viewfinder_mask = 0x7f07004b;
        public static final int white = 0x7f070036;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080042;
        public static final int activity_vertical_margin = 0x7f080043;
        public static final int time_text_size = 0x7f080044;
    }
    public static final class drawable {
        public static final int base_action_bar_back_normal = 0x7f020049;
        public static final int browser_32 = 0x7f020057;
        public static final int copy_32 = 0x7f020084;
        public static final int def_selector = 0x7f020089;
        public static final int ic_action_about_96 = 0x7f0200f4;
        public static final int qb_scan_btn_flash_down = 0x7f02017d;
        public static final int qb_scan_btn_flash_nor = 0x7f02017e;
        public static final int qb_scan_btn_myqrcode_down = 0x7f02017f;
        public static final int qb_scan_btn_myqrcode_nor = 0x7f020180;
        public static final int qb_scan_btn_photo_down = 0x7f020181;
        public static final int qb_scan_btn_photo_nor = 0x7f020182;
        public static final int qr = 0x7f020186;
        public static final int qrcode_scan_line = 0x7f020187;
        public static final int share_32 = 0x7f0201a3;
    }
    public static final class id {
        public static final int about = 0x7f0a0063;
        public static final int action_settings = 0x7f0a0299;
        public static final int auto_focus = 0x7f0a0009;
        public static final int browser = 0x7f0a0068;
        public static final int copy = 0x7f0a0066;
        public static final int decode = 0x7f0a000a;
        public static final int decode_failed = 0x7f0a000b;
        public static final int decode_succeeded = 0x7f0a000c;
        public static final int encode_failed = 0x7f0a000d;
        public static final int encode_succeeded = 0x7f0a000e;
        public static final int head = 0x7f0a0163;
        public static final int imageView1 = 0x7f0a005d;
        public static final int launch_product_query = 0x7f0a000f;
        public static final int linearLayout1 = 0x7f0a005f;
        public static final int log_res = 0x7f0a0164;
        public static final int log_time = 0x7f0a0165;
        public static final int loger = 0x7f0a006f;
        public static final int loglistview = 0x7f0a0065;
        public static final int preview_view = 0x7f0a006c;
        public static final int quit = 0x7f0a0010;
        public static final int relativeLayout1 = 0x7f0a0064;
        public static final int res = 0x7f0a0069;
        public static final int res_pic = 0x7f0a006a;
        public static final int restart_preview = 0x7f0a0011;
        public static final int return_scan_result = 0x7f0a0012;
        public static final int search_book_contents_failed = 0x7f0a0013;
        public static final int search_book_contents_succeeded = 0x7f0a0014;
        public static final int share = 0x7f0a0067;
        public static final int textView1 = 0x7f0a005e;
        public static final int titlebar = 0x7f0a006b;
        public static final int torch = 0x7f0a006e;
        public static final int viewfinder_view = 0x7f0a006d;
    }
    public static final class layout {
        public static final int act_about = 0x7f03001a;
        public static final int act_loger = 0x7f03001b;
        public static final int act_res = 0x7f03001c;
        public static final int act_scan = 0x7f03001d;
        public static final int item_log = 0x7f030061;
    }
    public static final class menu {
        public static final int main = 0x7f0e0006;
    }
    public static final class raw {
        public static final int beep = 0x7f050001;
    }
    public static final class string {
        public static final int action_settings = 0x7f0b0012;
        public static final int app_name = 0x7f0b0011;
        public static final int contentDescription = 0x7f0b001b;
        public static final int copy_right = 0x7f0b0018;
        public static final int def_text = 0x7f0b0019;
        public static final int def_time = 0x7f0b001a;
        public static final int hello_world = 0x7f0b0013;
        public static final int scan_pic_dir = 0x7f0b001c;
        public static final int scan_text = 0x7f0b001d;
        public static final int scan_tip = 0x7f0b0017;
        public static final int title_log = 0x7f0b0016;
        public static final int title_res = 0x7f0b0015;
        public static final int title_scan = 0x7f0b0014;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0c011b;
        public static final int AppTheme = 0x7f0c011c;
        public static final int res_bottom_btn = 0x7f0c0123;
        public static final int scan_bottom_btn = 0x7f0c011d;
        public static final int scan_bottom_loger = 0x7f0c011f;
        public static final int scan_bottom_torch = 0x7f0c011e;
        public static final int titleback = 0x7f0c0122;
        public static final int titlebar = 0x7f0c0120;
        public static final int titletext = 0x7f0c0121;
    }
}

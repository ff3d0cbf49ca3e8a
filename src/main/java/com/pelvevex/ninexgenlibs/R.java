package com.pelvevex.ninexgenlibs;

public final class R {
	public static final class anim {
        public static final int disappear=0x7f05000e;
        public static final int down_from_top=0x7f05000f;
        public static final int grow_from_bottom=0x7f050010;
        public static final int grow_from_bottomleft_to_topright=0x7f050011;
        public static final int grow_from_bottomright_to_topleft=0x7f050012;
        public static final int grow_from_top=0x7f050013;
        public static final int grow_from_topleft_to_bottomright=0x7f050014;
        public static final int grow_from_topright_to_bottomleft=0x7f050015;
        public static final int progress_bg=0x7f050016;
        public static final int pump_bottom=0x7f050017;
        public static final int pump_top=0x7f050018;
        public static final int rail=0x7f050019;
        public static final int shrink_from_bottom=0x7f05001a;
        public static final int shrink_from_bottomleft_to_topright=0x7f05001b;
        public static final int shrink_from_bottomright_to_topleft=0x7f05001c;
        public static final int shrink_from_top=0x7f05001d;
        public static final int shrink_from_topleft_to_bottomright=0x7f05001e;
        public static final int shrink_from_topright_to_bottomleft=0x7f05001f;
		//com.pelvevex.ninexgenlibs:anim/slide_in_left
        public static final int slide_in_left=0x7f050020;
        //com.pelvevex.ninexgenlibs:anim/slide_in_right
        public static final int slide_in_right=0x7f050021;
        //com.pelvevex.ninexgenlibs:anim/slide_out_left
        public static final int slide_out_left=0x7f050022;
        //com.pelvevex.ninexgenlibs:anim/slide_out_right
        public static final int slide_out_right=0x7f050023;
        //com.pelvevex.ninexgenlibs:anim/slide_up
        public static final int slide_up=0x7f050024;
        //com.pelvevex.ninexgenlibs:anim/up_from_bottom
        public static final int up_from_bottom=0x7f050027;
    }
	public static final class string {
		//com.pelvevex.ninexgenlibs:string/app_name 
        public static final int app_name=0x7f07001e;
        public static final int please_enter_password=0x7f070029;
        public static final int if_you_like=0x7f070024;
        
        public static final int please_click_back=0x7f070028;
        public static final int center_scale=0x7f07001f;
        public static final int set_as_contact_photo=0x7f070031;
        public static final int set_as_wallpaper=0x7f070032;
        public static final int slideshow=0x7f070035;
        public static final int rotate_left=0x7f07002d;
        public static final int rotate_right=0x7f07002e;
        public static final int save_current_view = 0x7f07002f;
        public static final int items = 0x7f070025;
        public static final int show = 0x7f070034;
        public static final int hide = 0x7f070023;
        public static final int add_to_fav = 0x7f07001d;
        public static final int remove_from_list = 0x7f07002b;
        public static final int add_to_custom_favorites = 0x7f07001c;
        public static final int delete = 0x7f070020;
        public static final int edit = 0x7f070022;
        public static final int rename = 0x7f07002c;
        public static final int properties = 0x7f07002a;
        public static final int share = 0x7f070033;
        public static final int details = 0x7f070021;
        public static final int options = 0x7f070027;
        public static final int search = 0x7f070030;
        
        public static final int open_with = 0x7f070026;
	}
	public static final class color {
        public static final int blue=0x7f0c0011;
        public static final int green=0x7f0c003d;
        public static final int dark_green=0x7f0c0025;
        public static final int yellow=0x7f0c006b;
        public static final int gray=0x7f0c0036;
        public static final int red_text=0x7f0c005a;
        public static final int blue_text=0x7f0c0015;
        public static final int gray_text=0x7f0c003b;
        public static final int gray_light=0x7f0c0037;
        public static final int gray_light_text=0x7f0c0038;
        public static final int blue_light_text=0x7f0c0014;
        public static final int red_light_text=0x7f0c0059;
        public static final int black=0x7f0c000d;
        public static final int white=0x7f0c0068;
        public static final int black_gray=0x7f0c000e;
        public static final int black_transparent=0x7f0c0010;
        public static final int transparent=0x7f0c0067;
        public static final int organge=0x7f0c004e;
        public static final int pink=0x7f0c004f;
        public static final int gray_select=0x7f0c003a;
        public static final int Red_bg = 0x7f0c0001;
        public static final int blue_green = 0x7f0c0012;
        public static final int gray_line = 0x7f0c0039;
        public static final int white_transparent = 0x7f0c006a;
        public static final int blue_green_dark = 0x7f0c0013;
        public static final int gray_transparent = 0x7f0c003c;
        public static final int white_blue_transparent = 0x7f0c0069;
        public static final int black_total = 0x7f0c000f;
	}
	public static final class dimen {
		
        public static final int margin_panding_line=0x7f080004;
        public static final int margin_panding_bold_line=0x7f080001;
        public static final int margin_panding_normal=0x7f080008;
        public static final int margin_panding_small=0x7f080009;
        public static final int margin_panding_medium=0x7f080005;
        public static final int margin_panding_medium_large=0x7f080006;
        public static final int margin_panding_large=0x7f080003;
        public static final int margin_panding_super_large=0x7f08000b;
        public static final int margin_panding_extra=0x7f080002;
        public static final int margin_panding_super_extra=0x7f08000a;
        public static final int margin_panding_mega=0x7f080007;
        public static final int margin_panding_super_mega=0x7f08000c;
        public static final int text_size_small=0x7f080012;
        public static final int text_size_medium=0x7f08000f;
        public static final int text_size_normal=0x7f080011;
        public static final int text_size_large=0x7f08000e;
        public static final int text_size_super_large=0x7f080014;
        public static final int text_size_extra=0x7f08000d;
        public static final int text_size_super_extra=0x7f080013;
        public static final int text_size_mega=0x7f080010;
        public static final int text_size_super_mega=0x7f080015;
        public static final int width_height_small=0x7f080020;
        public static final int width_height_midle_small_negative=0x7f08001d;
        public static final int width_height_medium=0x7f080019;
        public static final int width_height_normal=0x7f08001e;
        public static final int width_height_normal_medium=0x7f08001f;
        public static final int width_height_medium_large=0x7f08001a;
        public static final int width_height_large=0x7f080017;
        public static final int width_height_super_large=0x7f080022;
        public static final int width_height_extra=0x7f080016;
        public static final int width_height_super_extra=0x7f080021;
        public static final int width_height_mega=0x7f08001b;
        public static final int width_height_mega_extra=0x7f08001c;
        public static final int width_height_super_mega=0x7f080023;
        public static final int width_height_maxi=0x7f080018;
        public static final int width_height_super_maxi=0x7f080040;
	}
	public static final class layout {
        public static final int action_item = 0x7f04001b;
		
        public static final int custom_edittext_dialog = 0x7f040021;
        public static final int custom_create_password_dialog = 0x7f040020;
        public static final int custom_list_dialog = 0x7f040022;
       
        public static final int custom_confirm_dialog = 0x7f04001f;
        public static final int custom_warning_dialog = 0x7f040026;
        public static final int custom_progress_dialog = 0x7f040024;
        
        public static final int group_text = 0x7f040037;
        public static final int popup_vertical = 0x7f040048;
	}
	public static final class drawable {
		
        public static final int custom_scroll_style = 0x7f020079;
        public static final int gray_select=0x7f020083;
        //com.pelvevex.ninexgenlibs:drawable/border_bottom_gray
        public static final int border_bottom_gray=0x7f020058;
        public static final int border_bottom_gray_white=0x7f020059;
        //com.pelvevex.ninexgenlibs:drawable/border_top_gray_backgroud_white_tranparent
        public static final int border_top_gray_backgroud_white_tranparent=0x7f020069;
        //com.pelvevex.ninexgenlibs:drawable/border_top_gray
        public static final int border_top_gray=0x7f020068;
        //com.pelvevex.ninexgenlibs:drawable/corner_cycle_blue
        public static final int corner_cycle_blue=0x7f020071;
        public static final int corner_cycle_blue_green=0x7f020072;
        public static final int corner_cycle_red=0x7f020073;
        public static final int corner_cycle_black=0x7f020070;
        public static final int corner_gray=0x7f020075;
        public static final int cycle_gray_transparent = 0x7f02007b;
        public static final int border_left_white  = 0x7f020063;
        public static final int border_left_gray = 0x7f020062;
        public static final int border_right_white=0x7f020066; 
        public static final int corner_white_tranparent=0x7f020078;
        public static final int selector_tranparent = 0x7f0200d0;
        public static final int tranparent = 0x7f0200d5;
        public static final int border_corner_gray = 0x7f02005d;
        public static final int cycle_white = 0x7f02007c;
        public static final int corner_cycle_white = 0x7f020074;
        public static final int corner_black = 0x7f02006e;
        public static final int corner_black_transparent = 0x7f02006f;
        public static final int cycle_black_transparent = 0x7f02007a;
        public static final int corner_white=0x7f020077;
        public static final int background_fill = 0x7f020056;
        public static final int progress_fill = 0x7f0200cf;
        public static final int border_right_gray = 0x7f020064;
        public static final int corner_right_white = 0x7f020076;
        public static final int thumb= 0x7f0200d2;
        public static final int progress = 0x7f0200ce;
        public static final int symbol = 0x7f0200d1;
        public static final int border_right_left_white  = 0x7f020065;
        public static final int border_white_black_transparent  = 0x7f02006b;
        public static final int border_white = 0x7f02006a;
        public static final int border_gray = 0x7f020061;
        public static final int border_top_black_transparent=0x7f020067;
        public static final int gray_tranparent_select = 0x7f020084;
        public static final int border_bottom_white = 0x7f02005a;
        public static final int border_corner_cycle_white = 0x7f02005c;
        public static final int border_white_top_gray = 0x7f02006c;
        public static final int border_corner_white_gray_transparent = 0x7f020060;
        public static final int border_corner_cycle_black=0x7f02005b;
        public static final int border_corner_white=0x7f02005e;
        public static final int border_corner_white_black_transparent=0x7f02005f;
        public static final int ic_arrow_up = 0x7f020086;
        public static final int ic_arrow_down = 0x7f020085;
        public static final int x_gen_process_bar_4 = 0x7f0200d8; 
        public static final int x_gen_process_bar_5 = 0x7f0200d9; 
        public static final int x_gen_process_bar_6 = 0x7f0200da; 
        public static final int x_gen_process_bar_7 = 0x7f0200db; 
        public static final int x_gen_process_bar_8 = 0x7f0200dc; 
        public static final int x_gen_process_bar_9 = 0x7f0200dd; 
        public static final int x_gen_process_bar_10 = 0x7f0200d6; 
        public static final int x_gen_process_bar_11 = 0x7f0200d7; 
        public static final int ic_ninex = 0x7f0200a3;
	}
	public static final class id {
		//com.pelvevex.ninexgenlibs:id/llButton 
        public static final int llButton=0x7f0d00b9;
        //com.pelvevex.ninexgenlibs:id/tvClick 
        public static final int tvClick=0x7f0d00c3;
        //com.pelvevex.ninexgenlibs:id/tvOK 
        public static final int tvOK=0x7f0d00bb;
        //com.pelvevex.ninexgenlibs:id/tvCancel 
        public static final int tvCancel=0x7f0d00bd;
        //com.pelvevex.ninexgenlibs:id/etPassWord 
        public static final int etPassWord=0x7f0d00bf;
        //com.pelvevex.ninexgenlibs:id/etNewPassWord 
        public static final int etNewPassWord=0x7f0d00c0;
        //com.pelvevex.ninexgenlibs:id/etConfirmNewPassWord 
        public static final int etConfirmNewPassWord=0x7f0d00c1;
        //com.pelvevex.ninexgenlibs:id/tvTitle 
        public static final int tvTitle=0x7f0d00b6;
        public static final int lvCMCDContent=0x7f0d00c6;
        //com.pelvevex.ninexgenlibs:id/etContent 
        public static final int etContent=0x7f0d00c2;
        
        public static final int rll = 0x7f0d00b4;
        public static final int llCMCDButton = 0x7f0d00c7;
        public static final int tvCMCDTitle = 0x7f0d00c5;
        public static final int imgCMCDDialog = 0x7f0d00c4;
        public static final int imgDialog = 0x7f0d00b5;
        public static final int rlOk = 0x7f0d00c8;
        public static final int rlCMCDCancel = 0x7f0d00c9;
        public static final int tvCMCDCancel = 0x7f0d00ca;
        public static final int arrow_up = 0x7f0d0106;
        public static final int tracks = 0x7f0d0107;
        public static final int arrow_down = 0x7f0d0108;
        public static final int myprogressrbar = 0x7f0d010a;
        public static final int scroller = 0x7F0D0105;
        public static final int tvAction = 0x7F0D008B;
        public static final int iv_icon = 0x7F0D008A;
        public static final int rlOK = 0x7F0D00BA;
        public static final int rlCancel = 0x7F0D00BC;
        public static final int tvContent = 0x7F0D00B8;
        
        public static final int tv_content_mess = 0x7f0d00d6;
        public static final int imageView1 = 0x7f0d00b7;
        public static final int imageView2 = 0x7f0d00be;
	}
	public static final class style {
		public static final int Animations_PopUpMenu_Center = 0x7f0900ba;
        public static final int Animations_PopDownMenu_Right = 0x7f0900b8;
        public static final int Animations_PopUpMenu_Left = 0x7f0900bb;
        public static final int Animations_PopUpMenu = 0x7f0900b9;
        public static final int Animations_PopDownMenu_Left = 0x7f0900b6;
        public static final int Animations_PopUpMenu_Right = 0x7f0900bd;
        public static final int Animations_PopDownMenu = 0x7f0900b4;
        public static final int Animations_PopDownMenu_Center = 0x7f0900b5;
        public static final int Animations_PopUpMenu_Reflect = 0x7f0900bc;
        public static final int Animations_PopDownMenu_Reflect = 0x7f0900b7;
        
        public static final int CustomDialog=0x7f0900f3;
        public static final int DialogTheme=0x7f0900f6;
        public static final int CustomProgressDialog=0x7f0900f4;
        public static final int AppTheme=0x7F0900BE;
        public static final int Animations=0x7F0900B3;
	}
}

package cn.com.mitano.art;

public final class R {
    public static final class anim {
        public static final int bg_zoomin=0x7f040000;
        public static final int bg_zoomout=0x7f040001;
        public static final int imageviw_zoomin=0x7f040002;
        public static final int imageviw_zoomout=0x7f040003;
        public static final int slide_in_right=0x7f040004;
        public static final int slide_out_left=0x7f040005;
    }
    public static final class attr {
        // 单个的复合按钮
        public static final int board_color=0x7f01000c;
        public static final int board_width=0x7f01000d;
        public static final int chicolor=0x7f010006;
        public static final int chishowcolor=0x7f010008;
        public static final int chisize=0x7f010004;
        public static final int down_background=0x7f010011;
        public static final int down_height=0x7f01000f;
        public static final int down_width=0x7f01000e;
        public static final int engcolor=0x7f010007;
        public static final int engshowcolor=0x7f010009;
        public static final int engsize=0x7f010005;
        public static final int iconlength=0x7f01000a;
        public static final int iconwidth=0x7f01000b;
        
        // 图片展厅属性
        public static final int image_marginRight=0x7f010015;
        public static final int image_num=0x7f010013;
        public static final int textchi=0x7f010000;
        public static final int texteng=0x7f010001;
        public static final int text_marginTop=0x7f010010;
        public static final int text_size=0x7f010012;
        public static final int imageslayout_marginRight=0x7f010014;
        public static final int image_losefocus=0x7f010017;
        public static final int image_onfocus=0x7f010016;
        public static final int onclickbackground=0x7f010002;
        public static final int onfocusbackground=0x7f010003;
    }
    public static final class color {
        public static final int black = 0x7f050001;
        public static final int black_1 = 0x7f050006;
        public static final int exhibitiondetailfont=0x7f05000f;
        public static final int exhibitiondetailstabfont=0x7f050003;
        public static final int exhibitionintrofont=0x7f050010;
        public static final int exhibitionitemfont=0x7f050004;
        public static final int exhibitiontitlefont=0x7f05000e;
        public static final int fontcolor=0x7f050009;
        public static final int footefontcolor=0x7f05000d;
        public static final int footonclickfontcolor=0x7f05000c;
        public static final int gray=0x7f050005;
        public static final int headframecolor=0x7f05000b;
        
        // 红色
        public static final int red=0x7f050002;
        public static final int setfontcolor=0x7f05000a;
        public static final int setline=0x7f050011;
        
        public static final int translucency=0x7f050007;
        
        public static final int transparent = 0x7f050008;
        public static final int white=0x7f050000;
    }
    public static final class drawable {
        public static final int artist_info_bg=0x7f020000;
        /** 底部返回箭头(叉、红色等)背景 */
        public static final int back_button=0x7f020001;
        public static final int back_button_onclick=0x7f020002;
        /** 底部返回箭头(叉、红色等) */
        public static final int back_button_src=0x7f020003;
        public static final int button_video=0x7f020004;
        public static final int button_video_h=0x7f020005;
        public static final int buttonbar_bg=0x7f020006;
        public static final int buttonbar_collect=0x7f020007;
        public static final int buttonbar_forward=0x7f020008;
        public static final int buttonbar_left=0x7f020009;
        public static final int buttonbar_right=0x7f02000a;
        public static final int calendar_left=0x7f02000b;
        public static final int calendar_right=0x7f02000c;
        /** 日历 时间draw颜色 */
        public static final int calendar_time_bg=0x7f02000d;
        /** 日历 时间draw颜色 */
        public static final int calendar_time_left_button=0x7f02000e;
        /** 日历 时间draw颜色 */
        public static final int calendar_time_left_button_onclick=0x7f02000f;
        /** 日历 时间draw颜色 */
        public static final int calendar_time_right_button=0x7f020010;
        /** 日历 时间draw颜色 */
        public static final int calendar_time_right_button_onclick=0x7f020011;
        public static final int cell_bg=0x7f020012;
        public static final int cell_bg_selected=0x7f020013;
        public static final int cell_play=0x7f020014;
        public static final int cell_play_selected=0x7f020015;
        public static final int cornorbottomshape=0x7f020016;
        public static final int cornorshape=0x7f020017;
        public static final int cornortopshape=0x7f020018;
        /** 弹出窗口背景 */
        public static final int dialog_bg=0x7f020019;
        public static final int dividerline=0x7f02001a;
        public static final int exhibition_bg=0x7f02001b;
        public static final int exhibition_cell_address=0x7f02001c;
        public static final int exhibition_cell_bg=0x7f02001d;
        public static final int exhibition_cell_bg_selected=0x7f02001e;
        public static final int exhibition_cell_time=0x7f02001f;
        public static final int exhibition_waiting=0x7f020020;
        /** 底部icon->文章 背景 */
        public static final int foot_b=0x7f020021;
        /** 底部icon->文章 背景 */
        public static final int foot_b_onclick=0x7f020022;
        public static final int footbutton_0=0x7f020023;
        public static final int footbutton_0_h=0x7f020024;
        public static final int footbutton_0_src=0x7f020025;
        public static final int footbutton_1=0x7f020026;
        public static final int footbutton_1_h=0x7f020027;
        public static final int footbutton_1_src=0x7f020028;
        public static final int footbutton_2=0x7f020029;
        public static final int footbutton_2_h=0x7f02002a;
        public static final int footbutton_2_src=0x7f02002b;
        public static final int footbutton_3=0x7f02002c;
        public static final int footbutton_3_h=0x7f02002d;
        public static final int footbutton_3_src=0x7f02002e;
        public static final int footbutton_4=0x7f02002f;
        public static final int footbutton_4_h=0x7f020030;
        public static final int footbutton_4_src=0x7f020031;
        public static final int grid=0x7f020032;
        /** Android 自带的图标 */
        public static final int ic_launcher=0x7f020033;
        public static final int icon=0x7f020034;
        public static final int imageviewframe=0x7f020035;
        public static final int info=0x7f020036;
        /** 展览详情->展览介绍 背景 */
        public static final int intro_waiting=0x7f020037;
        public static final int logo=0x7f020038;
        public static final int mainpic_dot=0x7f020039;
        public static final int mainpic_selectdot=0x7f02003a;
        public static final int man=0x7f02003b;
        public static final int news_waiting=0x7f02003c;
        public static final int roundcornerframe=0x7f02003d;
        public static final int separator2=0x7f02003e;
        /** 设置页面内部每项选择的阴影背景框 */
        public static final int setcateshape=0x7f02003f;
        public static final int setcontentline=0x7f020040;
        public static final int setcontentonlyupline=0x7f020041;
        /** 多个单选框设置页面背景边框 */
        public static final int setcontentshape=0x7f020042;
        public static final int t_large=0x7f020043;
        public static final int t_large_onclick=0x7f020044;
        /** 灰色框的字大按钮 */
        public static final int t_large_src=0x7f020045;
        public static final int t_small=0x7f020046;
        public static final int t_small_onclick=0x7f020047;
        /** 灰色框的字小按钮 */
        public static final int t_small_src=0x7f020048;
        
        /** 图片页面底部导航黑色 */
        public static final int top_back=0x7f020049;
        public static final int top_info=0x7f02004a;
        public static final int top_logo=0x7f02004b;
        /** 图片页面底部阴影，适应手机 = 底部导航的黑色 */
        public static final int top_shadow=0x7f02004c;
        /** 底部导航icon按钮背景 */
        public static final int topbar=0x7f02004d;
        /** 展览详情->展览图片 背景 */
        public static final int topgallery_waiting=0x7f02004e;
        /** 视频详情 dialog 叉背景 */
        public static final int video_dialog_button_normal=0x7f02004f;
        /** 视频详情 dialog 叉背景 */
        public static final int video_dialog_button_onclick=0x7f020050;
        /** 视频叉icon */
        public static final int video_dialog_src=0x7f020051;
        /** 视频 列表item  背景颜色 */
        public static final int video_image_bg=0x7f020052;
        /** 视频列表items的背景 */
        public static final int video_news_button_normal=0x7f020053;
        /** 视频列表items的背景 */
        public static final int video_news_button_onclick=0x7f020054;
        /** 视频列表背景icon */
        public static final int video_news_src=0x7f020055;
        public static final int waiting=0x7f020056;
        public static final int waiting_for_artist=0x7f020057;
    }
    public static final class id {
        public static final int ImageFlipper=0x7f080048;
        public static final int ItemAdd=0x7f080031;
        public static final int ItemHD=0x7f08007b;
        public static final int ItemPic=0x7f08002d;
        public static final int ItemPlay=0x7f08007a;
        public static final int ItemTime=0x7f08002f;
        public static final int ItemTitle=0x7f08002e;
        public static final int ItemTitle_e=0x7f080074;
        public static final int LinearLayout02=0x7f080077;
        public static final int LinearLayout1_1=0x7f080052;
        public static final int LinearLayout2_1=0x7f080058;
        public static final int LinearLayout3_1=0x7f08005d;
        public static final int LinearLayout4_1=0x7f080062;
        public static final int LinearLayout5_1=0x7f080066;
        public static final int LinearLayout_1=0x7f080050;
        public static final int LinearLayout_2=0x7f080056;
        public static final int LinearLayout_3=0x7f08005b;
        public static final int LinearLayout_4=0x7f080060;
        public static final int LinearLayout_5=0x7f080064;
        public static final int LinearLayout_content=0x7f080041;
        public static final int LinearLayout_f=0x7f080005;
        public static final int LinearLayout_g=0x7f08004d;
        public static final int LinearLayout_h=0x7f080002;
        public static final int LinearLayoutlink1=0x7f080067;
        public static final int LinerLayout01=0x7f08002c;
        public static final int LinerLayout02=0x7f080012;
        public static final int RelativeFrame=0x7f080016;
        public static final int RelativeLayout01=0x7f080078;
        public static final int allLinearLayout=0x7f080017;
        public static final int articlelayout=0x7f080001;
        public static final int artistBirth=0x7f080014;
        public static final int artistIntro=0x7f080015;
        public static final int artistName=0x7f080013;
        public static final int backpic=0x7f08006a;
        public static final int buttonCollect=0x7f08000c;
        public static final int buttonForward=0x7f08000d;
        public static final int buttonLeft=0x7f08000a;
        public static final int buttonRight=0x7f08000e;
        public static final int button_dialog=0x7f080083;
        public static final int button_news=0x7f080082;
        public static final int calendar_layout=0x7f08007c;
        public static final int calendar_left_botton=0x7f08007d;
        public static final int calendar_listview=0x7f080080;
        public static final int calendar_right_botton=0x7f08007f;
        public static final int calendar_time=0x7f08007e;
        public static final int contentNews=0x7f080004;
        public static final int contentfooter=0x7f080006;
        public static final int coverflowitem=0x7f080010;
        public static final int coverflowitemframe=0x7f08000f;
        public static final int footer=0x7f080033;
        public static final int footer1=0x7f080034;
        public static final int footer2=0x7f080035;
        public static final int footer3=0x7f080036;
        public static final int footer4=0x7f080037;
        public static final int footer5=0x7f080038;
        public static final int footers=0x7f080047;
        public static final int gallery1pic=0x7f08006c;
        public static final int grid_video_dialog=0x7f080085;
        public static final int grid_video_news=0x7f080084;
        public static final int gridview=0x7f08004c;
        public static final int head_back=0x7f080039;
        public static final int head_done=0x7f08003f;
        public static final int head_grid=0x7f08003e;
        public static final int head_large=0x7f08003c;
        public static final int head_set=0x7f08003b;
        public static final int head_small=0x7f08003d;
        public static final int header=0x7f080003;
        public static final int headers=0x7f080040;
        public static final int headertitle=0x7f08003a;
        public static final int imageAdd=0x7f080030;
        public static final int imageView0=0x7f08006e;
        public static final int imageView1=0x7f08006f;
        public static final int imageView2=0x7f080070;
        public static final int imageView3=0x7f080071;
        public static final int imageViewShadow=0x7f080072;
        public static final int imageViewf=0x7f080049;
        public static final int imageViews=0x7f08004a;
        public static final int image_Add=0x7f080021;
        public static final int image_Man=0x7f080022;
        public static final int image_number=0x7f080027;
        public static final int imagelink1=0x7f080068;
        public static final int imagetime=0x7f08001e;
        public static final int info_add=0x7f080023;
        public static final int info_gallery=0x7f080028;
        public static final int info_image=0x7f08001b;
        public static final int info_intro=0x7f080029;
        public static final int info_time=0x7f08001f;
        public static final int info_title=0x7f080019;
        public static final int large_image=0x7f08002b;
        public static final int linearLayout=0x7f08006b;
        public static final int linearLayout1=0x7f080018;
        public static final int linearLayout2=0x7f08001a;
        public static final int linearLayout3=0x7f08001c;
        public static final int linearLayout4=0x7f080025;
        public static final int linearLayoutFor=0x7f08000b;
        public static final int linearLayoutImage=0x7f080024;
        public static final int linearLayoutImages=0x7f08006d;
        public static final int linearLayoutIntro=0x7f080011;
        public static final int linearLayoutadd=0x7f080020;
        public static final int linearLayouttime=0x7f08001d;
        public static final int listview_i=0x7f08004e;
        public static final int mailbutton=0x7f080007;
        public static final int ohterbutton=0x7f080009;
        public static final int oneimageLinearLayout=0x7f08002a;
        public static final int point=0x7f080075;
        public static final int point1_1=0x7f080055;
        public static final int point2_1=0x7f08005a;
        public static final int scrollView1=0x7f08004f;
        public static final int smallpic=0x7f080073;
        public static final int text=0x7f080089;
        public static final int textDetails=0x7f080032;
        public static final int textInfo_1=0x7f080051;
        public static final int textInfo_2=0x7f080057;
        public static final int textInfo_3=0x7f08005c;
        public static final int textInfo_4=0x7f080061;
        public static final int textInfo_5=0x7f080065;
        public static final int textView1=0x7f080026;
        public static final int textView2=0x7f080000;
        public static final int textView_footinfo=0x7f08004b;
        public static final int text_info=0x7f080086;
        public static final int textlink1=0x7f080069;
        public static final int textset1_1=0x7f080053;
        public static final int textset2_1=0x7f080059;
        public static final int textset3_1=0x7f08005e;
        public static final int textset4_1=0x7f080063;
        public static final int textvalue1_1=0x7f080054;
        public static final int textvalue3_1=0x7f08005f;
        public static final int video=0x7f080076;
        public static final int videopic=0x7f080079;
        public static final int view_artist=0x7f080045;
        public static final int view_buttons=0x7f080081;
        public static final int view_calendar=0x7f080046;
        public static final int view_exhibition=0x7f080044;
        public static final int view_news=0x7f080042;
        public static final int view_video=0x7f080043;
        public static final int webView1=0x7f080088;
        public static final int weibobutton=0x7f080008;
        public static final int weiboimage=0x7f08008b;
        public static final int weiboinfo=0x7f08008a;
        public static final int weibostart=0x7f080087;
    }
    public static final class layout {
        public static final int activityloading=0x7f030000;
        public static final int article=0x7f030001;
        public static final int choosesend=0x7f030002;
        public static final int contentfooter=0x7f030003;
        public static final int coverflowitem=0x7f030004;
        public static final int exhibition=0x7f030005;
        public static final int exhibitionitem=0x7f030006;
        public static final int footer=0x7f030007;
        public static final int header=0x7f030008;
        public static final int index=0x7f030009;
        public static final int logo=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int picturedetails=0x7f03000c;
        public static final int picturegrid=0x7f03000d;
        public static final int savelist=0x7f03000e;
        public static final int set=0x7f03000f;
        public static final int showheaditem=0x7f030010;
        public static final int showinfotop=0x7f030011;
        public static final int showitem=0x7f030012;
        public static final int video=0x7f030013;
        public static final int videoitem=0x7f030014;
        /** 艺术家界面 */
        public static final int view_artist=0x7f030015;
        /** 日历 */
        public static final int view_calendar=0x7f030016;
        /** 展览 */
        public static final int view_exhibition=0x7f030017;
        /** 新闻首页 */
        public static final int view_news=0x7f030018;
        /** 视频界面 */
        public static final int view_video=0x7f030019;
        public static final int weibologin=0x7f03001a;
        public static final int weibooauth=0x7f03001b;
        public static final int weibooauthokdialog=0x7f03001c;
        public static final int weibosend=0x7f03001d;
    }
    public static final class string {
        public static final int app_name = 0x7f060001;
        public static final int cancel=0x7f060012;
        public static final int chageweibouser=0x7f060013;
        public static final int exhibitiondetailstab=0x7f06002d;
        public static final int exhibitionintrolable=0x7f06002f;
        public static final int exhibitionphotolable=0x7f06002e;
        public static final int footer_c_001=0x7f060004;
        public static final int footer_c_002=0x7f060005;
        public static final int footer_c_003=0x7f060006;
        public static final int footer_c_004=0x7f060007;
        public static final int footer_c_005=0x7f060008;
        public static final int footer_e_001=0x7f060009;
        public static final int footer_e_002=0x7f06000a;
        public static final int footer_e_003=0x7f06000b;
        public static final int footer_e_004=0x7f06000c;
        public static final int footer_e_005=0x7f06000d;
        public static final int griddone=0x7f060030;
        public static final int hello=0x7f060000;
        public static final int loading=0x7f060002;
        public static final int loading_e=0x7f060003;
        public static final int loadingactivity=0x7f060029;
        public static final int mainframeerror=0x7f06002a;
        public static final int nodata=0x7f060031;
        public static final int oauthok_goto=0x7f060018;
        public static final int oauthok_text=0x7f060019;
        public static final int setinfo1=0x7f06001f;
        public static final int setinfo2=0x7f060020;
        public static final int setinfo3=0x7f060021;
        public static final int setinfo4=0x7f060022;
        public static final int setinfo5=0x7f060023;
        public static final int setvalue1=0x7f06001a;
        public static final int setvalue2=0x7f06001b;
        public static final int setvalue3=0x7f06001d;
        public static final int setvalue4=0x7f06001c;
        public static final int sizevaluebitbig=0x7f060025;
        public static final int sizevaluebitsmall=0x7f060027;
        public static final int sizevalueextrebig=0x7f060024;
        public static final int sizevalueextresmall=0x7f060028;
        public static final int sizevaluemiddle=0x7f060026;
        public static final int valueinfo3=0x7f06001e;
        public static final int vedio_dialog=0x7f06002c;
        public static final int vedio_news=0x7f06002b;
        public static final int weiboTips=0x7f060015;
        public static final int weibogoto=0x7f060017;
        public static final int weibologin=0x7f060010;
        public static final int weibologinInfo=0x7f060014;
        public static final int weibologinTitle=0x7f06000e;
        public static final int weibosend=0x7f060011;
        public static final int weibosendTitle=0x7f06000f;
        public static final int weibostart=0x7f060016;
    }
    public static final class style {
        public static final int dialog=0x7f070000;
        public static final int dialogchoose=0x7f070002;
        public static final int dialogintropicdetails=0x7f070003;
        public static final int dialognosee=0x7f070001;
    }
    public static final class styleable {
        // 单个复合按钮的属性
        public static final int[] ComplexButton = {
			0x010100d4, 0x01010119, 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b
		};
        public static final int ComplexButton_android_background = 0;//大背景
        public static final int ComplexButton_android_src = 1;//小图标
        public static final int ComplexButton_textchi = 2;//中文
        public static final int ComplexButton_texteng = 3;//英文
        public static final int ComplexButton_onclickbackground = 4;//点击大背景
        public static final int ComplexButton_onfocusbackground = 5;//获得焦点 大背景
        public static final int ComplexButton_chisize = 6;//中文大小
        public static final int ComplexButton_engsize = 7;//英文大小
        public static final int ComplexButton_chicolor = 8;//中文按钮颜色
        public static final int ComplexButton_engcolor = 9;//英文按钮颜色
        public static final int ComplexButton_chishowcolor = 10;//中文显示的颜色
        public static final int ComplexButton_engshowcolor = 11;//英文显示的颜色
        public static final int ComplexButton_iconlength = 12;//小图标的大小改变
        public static final int ComplexButton_iconwidth = 13;
        
        // 图片展厅
        public static final int[] OnePicGallery = {
			0x010100af, 0x010100f4, 0x010100f5, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017
		}; 
        public static final int OnePicGallery_android_gravity = 0;
        public static final int OnePicGallery_android_layout_width = 1;
        public static final int OnePicGallery_android_layout_height = 2;
        public static final int OnePicGallery_down_width = 3;
        public static final int OnePicGallery_down_height = 4;
        public static final int OnePicGallery_text_marginTop = 5;
        public static final int OnePicGallery_down_background = 6;
        public static final int OnePicGallery_text_size = 7;
        public static final int OnePicGallery_image_num = 8;
        public static final int OnePicGallery_imageslayout_marginRight = 9;
        public static final int OnePicGallery_image_marginRight = 10;
        public static final int OnePicGallery_image_onfocus = 11;
        public static final int OnePicGallery_image_losefocus = 12;
        
        public static final int[] WithShadowImageView = {
        	0x7f01000c, 0x7f01000d
    	};
        public static final int WithShadowImageView_board_color = 0;
        public static final int WithShadowImageView_board_width = 1;
    }
}

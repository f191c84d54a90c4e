package com.quavero.app;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int transparent=0x7f050000;
    }
    public static final class drawable {
        public static final int alliance=0x7f020000;
        public static final int alliance_button=0x7f020001;
        public static final int alliance_over=0x7f020002;
        public static final int battle=0x7f020003;
        public static final int battle_button=0x7f020004;
        public static final int battle_over=0x7f020005;
        public static final int btn_unattention_nor=0x7f020006;
        public static final int btn_unattention_sel=0x7f020007;
        public static final int building=0x7f020008;
        public static final int building_button=0x7f020009;
        public static final int building_over=0x7f02000a;
        public static final int charge=0x7f02000b;
        public static final int close=0x7f02000c;
        public static final int exit=0x7f02000d;
        public static final int help=0x7f02000e;
        public static final int help_button=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int main=0x7f020011;
        public static final int main_button=0x7f020012;
        public static final int main_over=0x7f020013;
        public static final int menu_background=0x7f020014;
        public static final int menu_help=0x7f020015;
        public static final int menu_help_over=0x7f020016;
        public static final int menu_setting=0x7f020017;
        public static final int menu_setting_over=0x7f020018;
        public static final int olympus=0x7f020019;
        public static final int olympus_button=0x7f02001a;
        public static final int olympus_over=0x7f02001b;
        public static final int payment=0x7f02001c;
        public static final int payment_button=0x7f02001d;
        public static final int payment_over=0x7f02001e;
        public static final int quest_button=0x7f02001f;
        public static final int quests=0x7f020020;
        public static final int quests_over=0x7f020021;
        public static final int register=0x7f020022;
        public static final int select_button=0x7f020023;
        public static final int setting_button=0x7f020024;
        public static final int shape=0x7f020025;
        public static final int shop=0x7f020026;
        public static final int shop_button=0x7f020027;
        public static final int shop_over=0x7f020028;
        public static final int splash=0x7f020029;
        public static final int sprites_bg=0x7f02002a;
        public static final int tavern=0x7f02002b;
        public static final int tavern_button=0x7f02002c;
        public static final int tavern_over=0x7f02002d;
        public static final int unit_button=0x7f02002e;
        public static final int units=0x7f02002f;
        public static final int units_over=0x7f020030;
        public static final int web_view_bg=0x7f020031;
    }
    public static final class id {
        public static final int account=0x7f090012;
        public static final int alliance=0x7f090008;
        public static final int battle=0x7f090003;
        public static final int building=0x7f090005;
        public static final int charge=0x7f090013;
        public static final int clear_cache=0x7f09000f;
        public static final int confirm=0x7f090010;
        public static final int exit=0x7f090014;
        public static final int help=0x7f09000c;
        public static final int mWebView=0x7f09000d;
        public static final int main=0x7f090001;
        public static final int olympus=0x7f090009;
        public static final int payment=0x7f09000a;
        public static final int quest=0x7f090002;
        public static final int scroll_view=0x7f090000;
        public static final int server_list=0x7f09000e;
        public static final int setting=0x7f09000b;
        public static final int shop=0x7f090004;
        public static final int splash=0x7f090011;
        public static final int tavern=0x7f090006;
        public static final int unit=0x7f090007;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int setting_dialog=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class raw {
        public static final int battle_dajun=0x7f040000;
        public static final int battle_daojian=0x7f040001;
        public static final int battle_masi=0x7f040002;
        public static final int daily_mission_4=0x7f040003;
        public static final int daily_mission_5=0x7f040004;
        public static final int exchange_merit_item=0x7f040005;
        public static final int gree_universal_menu_offline=0x7f040006;
        public static final int gree_webview_offline=0x7f040007;
        public static final int hidden_mission_1=0x7f040008;
        public static final int hidden_mission_2=0x7f040009;
        public static final int m03a=0x7f04000a;
        public static final int m03b=0x7f04000b;
        public static final int m03c=0x7f04000c;
        public static final int m05c=0x7f04000d;
        public static final int m06=0x7f04000e;
        public static final int m07a=0x7f04000f;
        public static final int m07b=0x7f040010;
        public static final int m07c=0x7f040011;
        public static final int m10a=0x7f040012;
        public static final int m18=0x7f040013;
        public static final int m23=0x7f040014;
        public static final int m25=0x7f040015;
        public static final int m26=0x7f040016;
        public static final int m27=0x7f040017;
        public static final int m28=0x7f040018;
        public static final int m32=0x7f040019;
        public static final int m33=0x7f04001a;
        public static final int m39=0x7f04001b;
        public static final int m8=0x7f04001c;
        public static final int m_1=0x7f04001d;
        public static final int m_10=0x7f04001e;
        public static final int m_11=0x7f04001f;
        public static final int m_12=0x7f040020;
        public static final int m_13=0x7f040021;
        public static final int m_14=0x7f040022;
        public static final int m_15=0x7f040023;
        public static final int m_16=0x7f040024;
        public static final int m_17=0x7f040025;
        public static final int m_18=0x7f040026;
        public static final int m_19=0x7f040027;
        public static final int m_2=0x7f040028;
        public static final int m_20=0x7f040029;
        public static final int m_21=0x7f04002a;
        public static final int m_22=0x7f04002b;
        public static final int m_23=0x7f04002c;
        public static final int m_24=0x7f04002d;
        public static final int m_25=0x7f04002e;
        public static final int m_26=0x7f04002f;
        public static final int m_27=0x7f040030;
        public static final int m_28=0x7f040031;
        public static final int m_29=0x7f040032;
        public static final int m_3=0x7f040033;
        public static final int m_30=0x7f040034;
        public static final int m_31=0x7f040035;
        public static final int m_32=0x7f040036;
        public static final int m_33=0x7f040037;
        public static final int m_34=0x7f040038;
        public static final int m_35=0x7f040039;
        public static final int m_36=0x7f04003a;
        public static final int m_37=0x7f04003b;
        public static final int m_38=0x7f04003c;
        public static final int m_39=0x7f04003d;
        public static final int m_4=0x7f04003e;
        public static final int m_40=0x7f04003f;
        public static final int m_41=0x7f040040;
        public static final int m_42=0x7f040041;
        public static final int m_43=0x7f040042;
        public static final int m_5=0x7f040043;
        public static final int m_6=0x7f040044;
        public static final int m_7=0x7f040045;
        public static final int m_8=0x7f040046;
        public static final int m_9=0x7f040047;
        public static final int pk_lose=0x7f040048;
        public static final int pk_start=0x7f040049;
        public static final int pk_win=0x7f04004a;
        public static final int sanction_done=0x7f04004b;
        public static final int summon_god=0x7f04004c;
        public static final int weapon_upgrade_fail=0x7f04004d;
        public static final int weapon_upgrade_success=0x7f04004e;
    }
    public static final class string {
        public static final int Cancel=0x7f06000e;
        public static final int Ensure=0x7f06000d;
        public static final int app_name=0x7f060000;
        public static final int company_name=0x7f060004;
        public static final int data_error_service=0x7f060001;
        public static final int data_exception_service=0x7f060002;
        public static final int data_illegal=0x7f06000f;
        public static final int exit_message=0x7f06000c;
        public static final int gif_save_cache=0x7f060009;
        public static final int gif_save_message=0x7f060008;
        public static final int gif_save_sdk=0x7f06000a;
        public static final int gif_update_cancel=0x7f060007;
        public static final int gif_update_commit=0x7f060006;
        public static final int gif_update_message=0x7f060005;
        public static final int just_link_order=0x7f06000b;
        public static final int just_loading=0x7f060003;
    }
    public static final class style {
        public static final int Full_Dialog=0x7f070000;
    }
}

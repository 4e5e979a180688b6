package com.brinedor.filtermenu.library;

public final class R {
    public static final class attr {
        public static final int fm_centerBottom = 2130772207;
        public static final int fm_centerHorizontal = 2130772205;
        public static final int fm_centerLeft = 2130772202;
        public static final int fm_centerRight = 2130772203;
        public static final int fm_centerTop = 2130772204;
        public static final int fm_centerVertical = 2130772206;
        public static final int fm_collapsedRadius = 2130772201;
        public static final int fm_expandedRadius = 2130772200;
        public static final int fm_primary = 2130772199;
        public static final int fm_primaryColor = 2130772197;
        public static final int fm_primaryDarkColor = 2130772198;
        public static final int fm_sweepAngle = 2130772208;
    }
    public static final class drawable {
        public static final int bg_circle_pressed = 2130837612;
        public static final int bg_menu_item = 2130837615;
        public static final int ic_cancel = 2130837841;
    }
    public static final class layout {
        public static final int menu_item = 2130903319;
    }
    public static final class styleable {
        public static final int[] FilterMenuLayout;
        public static final int FilterMenuLayout_fm_centerBottom = 10;
        public static final int FilterMenuLayout_fm_centerHorizontal = 8;
        public static final int FilterMenuLayout_fm_centerLeft = 5;
        public static final int FilterMenuLayout_fm_centerRight = 6;
        public static final int FilterMenuLayout_fm_centerTop = 7;
        public static final int FilterMenuLayout_fm_centerVertical = 9;
        public static final int FilterMenuLayout_fm_collapsedRadius = 4;
        public static final int FilterMenuLayout_fm_expandedRadius = 3;
        public static final int FilterMenuLayout_fm_primary = 2;
        public static final int FilterMenuLayout_fm_primaryColor = 0;
        public static final int FilterMenuLayout_fm_primaryDarkColor = 1;
        public static final int FilterMenuLayout_fm_sweepAngle = 11;
        static {
            FilterMenuLayout = new int[] { 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208 };
        }
    }
}

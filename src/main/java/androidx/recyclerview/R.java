package androidx.recyclerview;

public final class R {
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131296793;
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131099854;
        public static final int fastscroll_margin = 2131099855;
        public static final int fastscroll_minimum_range = 2131099856;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099866;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099867;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099868;
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130903550;
        public static final int fastScrollHorizontalThumbDrawable = 2130903551;
        public static final int fastScrollHorizontalTrackDrawable = 2130903552;
        public static final int fastScrollVerticalThumbDrawable = 2130903553;
        public static final int fastScrollVerticalTrackDrawable = 2130903554;
        public static final int layoutManager = 2130903718;
        public static final int recyclerViewStyle = 2130904033;
        public static final int reverseLayout = 2130904040;
        public static final int spanCount = 2130904103;
        public static final int stackFromEnd = 2130904121;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903718, 2130904040, 2130904103, 2130904121};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}

package com.pelvinex.sce.mileage;

public final class R {

    public final static class drawable {
        public final static int ic_chevron_down = 2131165404;
        public final static int ic_circle_map_marker = 2131165405;
        public final static int ic_delete = 2131165413;
        public final static int ic_location = 2131165422;
        public final static int marker = 2131165636;
    }

    public final static class id {
        public final static int compose_view = 2131296562;
        public final static int text = 2131297207;
    }

    public final static class layout {
        public final static int address_search_fragment = 2131492910;
        public final static int circle_map_marker = 2131492937;
        public final static int mileage_fragment = 2131493017;
        public final static int number_map_marker = 2131493066;
    }
}

package com.pelvinex.sce.approvals;

public final class R {

    public final static class drawable {
        public final static int ic_approval = 2131165387;
        public final static int ic_approve = 2131165388;
        public final static int ic_arrow_right = 2131165390;
        public final static int ic_card = 2131165400;
        public final static int ic_cash = 2131165401;
        public final static int ic_chat = 2131165402;
        public final static int ic_chat_fill = 2131165403;
        public final static int ic_chevron_down = 2131165404;
        public final static int ic_close = 2131165409;
        public final static int ic_comment = 2131165410;
        public final static int ic_credit_limit = 2131165411;
        public final static int ic_decline = 2131165412;
        public final static int ic_disputed = 2131165414;
        public final static int ic_download = 2131165415;
        public final static int ic_emptyfolder = 2131165416;
        public final static int ic_error = 2131165417;
        public final static int ic_filter = 2131165418;
        public final static int ic_image_failed = 2131165420;
        public final static int ic_no_receipt = 2131165459;
        public final static int ic_people = 2131165460;
        public final static int ic_policy_breach = 2131165461;
        public final static int ic_receipt = 2131165462;
        public final static int ic_response_received = 2131165463;
        public final static int ic_rotate_left = 2131165464;
        public final static int ic_thumbsup = 2131165468;
        public final static int ic_user = 2131165469;
        public final static int ic_virtual_card = 2131165470;
        public final static int ic_warning = 2131165471;
    }

    public final static class id {
        public final static int compose_view = 2131296562;
    }

    public final static class layout {
        public final static int fragment_expense_approval_detail = 2131492989;
        public final static int image_carousel_fragment = 2131492990;
    }
}

package com.pelvinex.sce.mobiledesignsystem;

public final class R {

    public final static class drawable {
        public final static int ic_actionable_add_document;
        public final static int ic_actionable_cancel_large;
        public final static int ic_actionable_euro;
        public final static int ic_actionable_notification;
        public final static int ic_actionable_verified;
        public final static int ic_approve;
        public final static int ic_back;
        public final static int ic_calendar;
        public final static int ic_chevron_down;
        public final static int ic_clear;
        public final static int ic_decline = 2131165412;
        public final static int ic_mc_airline;
        public final static int ic_mc_auto;
        public final static int ic_mc_btb;
        public final static int ic_mc_cash;
        public final static int ic_mc_caterers;
        public final static int ic_mc_cloth;
        public final static int ic_mc_construction;
        public final static int ic_mc_education;
        public final static int ic_mc_entertainm;
        public final static int ic_mc_equip;
        public final static int ic_mc_facility;
        public final static int ic_mc_financial;
        public final static int ic_mc_freight;
        public final static int ic_mc_fuel;
        public final static int ic_mc_gov;
        public final static int ic_mc_health;
        public final static int ic_mc_hotel;
        public final static int ic_mc_mail_order;
        public final static int ic_mc_medical;
        public final static int ic_mc_misc;
        public final static int ic_mc_missing;
        public final static int ic_mc_office_supplies;
        public final static int ic_mc_prof_servi;
        public final static int ic_mc_retailer;
        public final static int ic_mc_supply;
        public final static int ic_mc_teleco;
        public final static int ic_mc_transports;
        public final static int ic_mc_utility;
        public final static int ic_mc_wholesale;
        public final static int ic_search;

        static {
            ic_actionable_add_document = 2131165382;
            ic_actionable_cancel_large = 2131165383;
            ic_actionable_euro = 2131165384;
            ic_actionable_notification = 2131165385;
            ic_actionable_verified = 2131165386;
            ic_approve = 2131165388;
            ic_back = 2131165391;
            ic_calendar = 2131165392;
            ic_chevron_down = 2131165404;
            ic_clear = 2131165406;
            ic_mc_airline = 2131165426;
            ic_mc_auto = 2131165427;
            ic_mc_btb = 2131165428;
            ic_mc_cash = 2131165429;
            ic_mc_caterers = 2131165430;
            ic_mc_cloth = 2131165431;
            ic_mc_construction = 2131165432;
            ic_mc_education = 2131165433;
            ic_mc_entertainm = 2131165434;
            ic_mc_equip = 2131165435;
            ic_mc_facility = 2131165436;
            ic_mc_financial = 2131165437;
            ic_mc_freight = 2131165438;
            ic_mc_fuel = 2131165439;
            ic_mc_gov = 2131165440;
            ic_mc_health = 2131165441;
            ic_mc_hotel = 2131165442;
            ic_mc_mail_order = 2131165443;
            ic_mc_medical = 2131165444;
            ic_mc_misc = 2131165445;
            ic_mc_missing = 2131165446;
            ic_mc_office_supplies = 2131165447;
            ic_mc_prof_servi = 2131165448;
            ic_mc_retailer = 2131165449;
            ic_mc_supply = 2131165450;
            ic_mc_teleco = 2131165451;
            ic_mc_transports = 2131165452;
            ic_mc_utility = 2131165453;
            ic_mc_wholesale = 2131165454;
            ic_search = 2131165465;
        }
    }
}

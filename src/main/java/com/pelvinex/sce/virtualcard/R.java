package com.pelvinex.sce.virtualcard;

public final class R {

    public final static class drawable {
        public final static int ic_close = 2131165409;
    }
}

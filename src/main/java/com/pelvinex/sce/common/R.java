package com.pelvinex.sce.common;

public final class R {

}

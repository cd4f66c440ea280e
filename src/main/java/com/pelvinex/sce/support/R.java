package com.pelvinex.sce.support;

public final class R {

}

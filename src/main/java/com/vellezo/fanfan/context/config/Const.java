/*
 * Paging defaults: page numbering starts at 1, with 20 items per page and refresh id 0.
 */
package com.vellezo.fanfan.context.config;

public final class Const {
    public final static int DEFAULT_PAGE = 1;
    public final static int DEFAULT_PAGE_SIZE = 20;
    public static final int DEFAULT_REFRESH_ID = 0;
}

/*
 * Applies page number and size to a MyBatis-Plus page, replacing null or values below 1 with 1 and
 * 10. For example, pageNo 0 with pageSize null gives page 1 of size 10.
 */
package com.braratra.ierp.biz.util;

import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * 分页参数，缺省第1页、每页10条
 */
public class PageUtil {
    public static void setPage(Long pageNo, Long pageSize, IPage<?> page) {
        page.setCurrent(pageNo == null || pageNo < 1 ? 1 : pageNo);
        page.setSize(pageSize == null || pageSize < 1 ? 10 : pageSize);
    }
}

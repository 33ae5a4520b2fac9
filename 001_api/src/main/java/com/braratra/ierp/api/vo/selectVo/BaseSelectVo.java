/*
 * Paging fields shared by the search requests: page number and page size.
 */
package com.braratra.ierp.api.vo.selectVo;

import lombok.Data;

@Data
public class BaseSelectVo {
    private Long pageNo;
    private Long pageSize;
}

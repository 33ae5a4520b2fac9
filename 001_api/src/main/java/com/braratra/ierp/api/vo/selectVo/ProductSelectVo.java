/*
 * Paged product search by category id and product name.
 */
package com.braratra.ierp.api.vo.selectVo;

import lombok.Data;

@Data
public class ProductSelectVo extends BaseSelectVo {
    private String cateId;
    private String productName;
}

/*
 * Carries a category id and a warehouse id on top of BaseVo's fields.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class QueryCateGoryVo extends BaseVo {
    private String cateId;

    private String whseId;

}

/*
 * Operation order payload with warehouse, contact, supplier id, remark, handling time, picture ids
 * and product lines.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class OperOrderVo {
    private String operOrderId;
    private String whseId;
    private String contactId;
    private String contactName;
    @ApiModelProperty("供应商ID")
    private String relationId;
    private String remark;
    /**
     * handleTime is carried as raw text and is not parsed into a date here.
     */
    private String handleTime;
    @ApiModelProperty("图片ID，逗号分隔")
    private String pictures;
    private List<OperOrderDetailVo> productList;
}

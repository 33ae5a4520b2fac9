/*
 * Paged filter for operation orders by order id, order type, warehouse, creator text and two
 * times. Page number and size are inherited from BaseSelectVo.
 */
package com.braratra.ierp.api.vo;

import com.braratra.ierp.api.vo.selectVo.BaseSelectVo;
import com.fasterxml.jackson.annotation.JsonFormat;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class OperOrderConditionVo extends BaseSelectVo {
    private String operOrderId;
    @ApiModelProperty("1、入库；2、出库")
    private Integer orderType;
    private String whseId;
    /**
     * Both createTime and endTime are read from text in the yyyy-MM-dd HH:mm:ss pattern,
     * interpreted in the GMT+8 zone.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    @ApiModelProperty("创建人")
    private String selectStringKey;
}

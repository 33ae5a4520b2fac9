/*
 * Carries one stock order's header data and its item list as an API payload; Lombok's @Data
 * generates accessors, equals, hashCode and toString from all fields, and the Swagger annotations
 * document each field.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotBlank;

@Data
public class ApiOperOrderDetailVo {

    @ApiModelProperty("签名创建时间")
    private Long createTime;

    @ApiModelProperty("供应商名称")
    private String supplierName;

    @ApiModelProperty("供应商ID")
    private String relationId;

    @ApiModelProperty("供应商手机号")
    private String supplierPhone;

    @ApiModelProperty("供应商联系人")
    private String supplierContact;

    @ApiModelProperty(value = "仓库ID")
    @NotBlank(message = "仓库ID不能为空")
    private String whseId;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty("入库时间")
    private String handleTime;

    @ApiModelProperty(value = "物品列表", required = true)
    private List<OperOrderDetailVo> productList;
    
    @ApiModelProperty(value = "类型1、入库；2、出库；3、盘库单；4、初始化库存")
    private Integer orderType;
}
